package com.bratevik.base;

public interface ISessWatcher {
    void onEvent(ProtoEvent event);
}
