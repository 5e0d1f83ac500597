package com.bratevik.base;

public interface IWatcher {
    void onEvent(ProtoEvent event);
}
