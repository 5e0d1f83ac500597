package com.bratevik.report;

import com.bratevik.base.ProtoEvent;
import com.bratevik.login.LoginImpl;
import com.bratevik.outlet.ReportEvent;
import com.bratevik.protomgr.ProtoMgrImpl;

/**
 * The report module has no watchers of its own: its events (crash signal, status, timeouts) go to
 * the watchers of the login module, the SDK's main listeners.
 */
public class ReportImpl {
    private final ProtoMgrImpl mProtoMgr;

    public ReportImpl(ProtoMgrImpl protoMgr) {
        mProtoMgr = protoMgr;
    }

    public void onEvent(int modId, int eventId, byte[] data) {
        ProtoEvent event = ProtoEvent.create(ReportEvent.class, eventId);
        if (event == null) {
            return;
        }
        event.unmarshall(data);
        ((LoginImpl) mProtoMgr.getLogin()).sendEvent(event);
    }
}
