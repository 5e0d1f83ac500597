/*
 * Keeps one cancel-all flag per context, starting false; both accessors lock the instance, so
 * reads see the latest write.
 */
package com.bratevik.app;

// app数据
public class AppData {
    AppContext mAppCtx;

    Boolean mCancelAll;

    public AppData(AppContext appCtx) {
        this.mAppCtx = appCtx;
        mCancelAll = false;
    }

    public synchronized Boolean isCancelAppAll() {
        return mCancelAll;
    }

    public synchronized void setCanelAppAll(Boolean canceAll) {
        mCancelAll = canceAll;
    }

}
