/*
 * Ties one session to the app layer: the constructor builds the request, event and data helpers
 * around itself, onEvent routes incoming payloads by type code to the event handler, and
 * subscription calls go through AppReq and back out via sendRequest to the session. Session ids
 * start at zero and change only through rebind.
 */
package com.bratevik.app;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.sess.SessionImpl;

public class AppContext {

    AppData mAppData;
    AppEventHandler mAppEvent;
    AppReq mAppReq;

    SessionImpl mSess;
    long mSid;
    long mAsid;

    public AppContext(SessionImpl session) {
        this.mSess = session;
        mAppReq = new AppReq(this);
        mAppEvent = new AppEventHandler(this);
        mAppData = new AppData(this);
        mSid = 0;
        mAsid = 0;
    }

    /**
     * Null payloads are dropped, and type codes other than the three below are ignored.
     */
    public void onEvent(int type, byte[] payload) {
        if (payload == null) {
            return;
        }
        switch (type) {
            case 10001:
                this.mAppEvent.onJoinRes(payload);
                break;
            case 10007:
                this.mAppEvent.onAppAdd(payload);
                break;

            case 10008: {
                this.mAppEvent.onAppDel(payload);
            }
            break;
        }
    }

    public void sendRequest(ProtoReq req) {
        if (this.mSess == null || req == null) {
            return;
        }
        this.mSess.sendRequest(req);
    }

    public void sendEvent(ProtoEvent evt) {

    }

    /**
     * Call this before subscribeApp or cancelSubApps, which read mSid; otherwise they send sid 0.
     */
    public void rebind(long sid, long asid) {
        mSid = sid;
        mAsid = asid;
    }

    public void subscribeApp(int[] apps) {
        this.mAppReq.subscribeApps(this.mSid, apps);
    }

    public void cancelSubApps(int[] apps, Boolean cancelAll) {
        this.mAppReq.cancelSubApps(this.mSid, apps, cancelAll);
    }

    AppData appData() {
        return this.mAppData;
    }

    AppEventHandler appEvent() {
        return this.mAppEvent;
    }

    AppReq appReq() {
        return this.mAppReq;
    }

    long getAsid() {
        return this.mAsid;
    }

    long getSid() {
        return this.mSid;
    }
}
