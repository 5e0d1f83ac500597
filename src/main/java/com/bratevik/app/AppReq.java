/*
 * Builds subscription requests stamped with the caller's session id and hands them to the context,
 * which forwards them to the session.
 */
package com.bratevik.app;

import com.bratevik.outlet.SessRequest;

public class AppReq {
    AppContext mAppCtx;

    public AppReq(AppContext appCtx) {
        this.mAppCtx = appCtx;
    }

    void subscribeApps(long sid, int[] apps) {
        if (apps == null)
            return;
        SessRequest.SessAppSubcribeReq req = new SessRequest.SessAppSubcribeReq();
        req.mAppIds = apps;
        req.mCmd = 1;
        req.setSid(sid);

        this.mAppCtx.sendRequest(req);
    }

    void cancelSubApps(long sid, int[] apps, Boolean cancelAll) {
        // A null apps list is let through only when cancelAll is true; the request then carries
        // null ids with command 4.
        if (apps == null && !cancelAll)
            return;

        SessRequest.SessAppSubcribeReq req = new SessRequest.SessAppSubcribeReq();
        req.mAppIds = apps;
        req.setSid(sid);
        if (cancelAll) {
            req.mCmd = 4;
        } else {
            req.mCmd = 3;
        }

        this.mAppCtx.sendRequest(req);
    }
}
