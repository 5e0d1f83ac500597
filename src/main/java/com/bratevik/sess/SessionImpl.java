package com.bratevik.sess;

import com.bratevik.base.ISessWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessMicEvent;
import com.bratevik.protomgr.ProtoMgrImpl;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The session module: each native session event becomes the SessEvent of its type and goes to
 * every watcher; unknown types are dropped.
 */
public class SessionImpl implements ISession {
    private final ProtoMgrImpl mProtoMgr;
    private final CopyOnWriteArraySet<ISessWatcher> mWatchers = new CopyOnWriteArraySet<ISessWatcher>();

    public SessionImpl(ProtoMgrImpl protoMgr) {
        mProtoMgr = protoMgr;
    }

    @Override
    public void watch(ISessWatcher watcher) {
        mWatchers.add(watcher);
    }

    @Override
    public int sendRequest(ProtoReq req) {
        return mProtoMgr.sendRequest(req);
    }

    public void onEvent(int modId, int eventId, byte[] data) {
        ProtoEvent event = eventId == 10002 ? new SessMicEvent.ETSessMic()
                : ProtoEvent.create(SessEvent.class, eventId);
        if (event == null) {
            return;
        }
        event.unmarshall(data);
        for (ISessWatcher watcher : mWatchers) {
            watcher.onEvent(event);
        }
    }
}
