package com.bratevik.outlet;

import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoReq;

public interface ILogin {
    void watch(IWatcher watcher);

    void revoke(IWatcher watcher);

    int sendRequest(ProtoReq req);
}
