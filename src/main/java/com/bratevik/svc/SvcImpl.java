package com.bratevik.svc;

import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.SvcEvent;
import com.bratevik.protomgr.ProtoMgrImpl;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The service module: native service events become SvcEvent objects for every watcher.
 */
public class SvcImpl implements ISvc {
    private final ProtoMgrImpl mProtoMgr;
    private final CopyOnWriteArraySet<IWatcher> mWatchers = new CopyOnWriteArraySet<IWatcher>();

    public SvcImpl(ProtoMgrImpl protoMgr) {
        mProtoMgr = protoMgr;
    }

    @Override
    public void watch(IWatcher watcher) {
        mWatchers.add(watcher);
    }

    @Override
    public int sendRequest(ProtoReq req) {
        return mProtoMgr.sendRequest(req);
    }

    public void onEvent(int modId, int eventId, byte[] data) {
        ProtoEvent event = ProtoEvent.create(SvcEvent.class, eventId);
        if (event == null) {
            return;
        }
        event.unmarshall(data);
        for (IWatcher watcher : mWatchers) {
            watcher.onEvent(event);
        }
    }
}
