/*
 * Process-wide entry point that keeps the app id and key given to init and forwards login and
 * result handling to a single shared GrantAgent. checkGrantApp works from the context held by
 * Global and does not depend on init.
 */
package com.yy.udbauth.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.udbauth.Global;

public class GrantSDK {

    /**
     * Created lazily in getInstance; volatile so that other threads see the published instance.
     */
    private static volatile GrantSDK sInstance;

    private GrantAgent mGrantAgent;
    private String mAppId;
    private String mAppKey;

    private GrantSDK() {
    }

    public static GrantSDK getInstance() {
        if (sInstance == null) {
            synchronized (GrantSDK.class) {
                sInstance = new GrantSDK();
            }
        }
        return sInstance;
    }

    public int checkGrantApp() {
        return Params.checkGrantApp(Global.getContext());
    }

    /**
     * Called by BridgeActivity; relies on the agent created in init.
     */
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mGrantAgent.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 必须先调用本方法进行初始化
     */
    public void init(Context context, String appId, String appKey) {
        // The agent is created only once; later calls keep it and replace only the id and key,
        // which then apply to subsequent login calls.
        if (mGrantAgent == null) {
            synchronized (GrantSDK.class) {
                mGrantAgent = new GrantAgent(context);
            }
        }
        mAppId = appId;
        mAppKey = appKey;
    }

    /**
     * Uses the id and key from the latest init call and returns a GrantError code.
     */
    public int login(final Activity activity, OnUIListener listener) {
        return mGrantAgent.login(activity, listener, mAppId, mAppKey);
    }
}
