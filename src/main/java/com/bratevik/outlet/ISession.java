package com.bratevik.outlet;

import com.bratevik.base.ISessWatcher;
import com.bratevik.base.ProtoReq;

public interface ISession {
    void watch(ISessWatcher watcher);

    int sendRequest(ProtoReq req);
}
