package com.bratevik.outlet;

import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoReq;

public interface ISvc {
    void watch(IWatcher watcher);

    int sendRequest(ProtoReq req);
}
