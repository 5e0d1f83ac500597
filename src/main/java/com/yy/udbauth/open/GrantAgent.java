/*
 * Starts requests to the authorization app through BridgeActivity and delivers each result to the
 * listener registered for that request. login and popupMobileToken check that BridgeActivity is
 * declared and that the target activity exists. They then store the listener under a fixed request
 * code, attach the action and the app's parameter bundle, and launch the bridge for result.
 * handleActivityResult later removes that listener from the cache and, on the main thread, maps
 * the result code to onComplete, onCancel or onError.
 */
package com.yy.udbauth.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.yy.udbauth.AUtils;

import org.json.JSONObject;

public class GrantAgent {

    /**
     * Listeners keyed by request code; a new request with the same code replaces the earlier
     * listener, and each entry is removed once its result arrives.
     */
    private SparseArray<OnUIListener> mUIListenerCache = new SparseArray<OnUIListener>();

    /**
     * The context is neither used nor kept.
     */
    public GrantAgent(Context context) {
    }

    /**
     * Returns false when no listener is waiting for requestCode, which tells BridgeActivity to
     * pass the result on itself; otherwise it returns true at once and dispatches 50 ms later on
     * the main looper.
     */
    protected boolean handleActivityResult(int requestCode, int resultCode, final Intent data) {
        final OnUIListener listener = mUIListenerCache.get(requestCode);
        if (listener == null) {
            return false;
        }
        // Removed before dispatch so a registered listener is called at most once for its request.
        mUIListenerCache.remove(requestCode);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (resultCode) {
                case Params.RESULT_CODE_LOGIN_SUCCESS:
                    try {
                        // A missing intent, a missing extra or non-JSON text throws here, and so
                        // does any exception from onComplete itself; all of these end in onError
                        // with RESULT_CODE_JSON_ERROR instead of propagating.
                        String jsonRes = data.getStringExtra(Params.EXTRA_RES_JSON);
                        JSONObject json = new JSONObject(jsonRes);
                        listener.onComplete(json);
                    } catch (Exception e) {
                        listener.onError(Params.RESULT_CODE_JSON_ERROR, Params.getResultCodeReason(Params.RESULT_CODE_JSON_ERROR));
                    }
                    break;
                case Params.RESULT_CODE_CANCEL:
                // 0 is Activity.RESULT_CANCELED, which an activity returns when it finishes
                // without setting a result, for example when the user backs out.
                case 0:
                    listener.onCancel();
                    break;
                // Any other code, for example RESULT_CODE_NO_PARAMS from the bridge, reaches
                // onError with its text from getResultCodeReason.
                default:
                    listener.onError(resultCode, Params.getResultCodeReason(resultCode));
                }
            }
        }, 50);
        return true;
    }

    /**
     * Returns a GrantError code: ACTIVITY_NOT_DECLARED if the host manifest lacks BridgeActivity,
     * GRANT_APP_NOT_EXIST if no supported app exposes the auth activity, and otherwise SUCCESS
     * once the bridge is launched; the outcome itself comes later through the listener.
     */
    protected int login(Activity activity, OnUIListener listener, String appId, String appKey) {
        if (AUtils.isActivityDeclared(activity, BridgeActivity.class)) {
        	Intent intent = Params.getTargetActivityIntent(activity);
            if (intent != null) {
                // The listener is cached before launching so that it is present when the result
                // comes back.
                mUIListenerCache.put(Params.REQUEST_CODE_FOR_LOGIN, listener);
                Bundle param = Params.getBundleParams(activity, appId, appKey);
                intent.putExtra(Params.EXTRA_REQ_ACTION, Params.ACTION_LOGIN);
                intent.putExtra(Params.EXTRA_REQ_ACTION_BUNDLE, param);
                startBridgeActivity(activity, intent, Params.REQUEST_CODE_FOR_LOGIN);
                return GrantError.SUCCESS;
            } else {
                return GrantError.GRANT_APP_NOT_EXIST;
            }
        } else {
            return GrantError.ACTIVITY_NOT_DECLARED;
        }
    }

    /**
     * Follows the same flow as login but uses the popup-token action and its own request code, so
     * both requests can be pending without displacing each other's listener.
     */
    protected int popupMobileToken(Activity activity, OnUIListener listener, String appId, String appKey) {
        if (AUtils.isActivityDeclared(activity, BridgeActivity.class)) {
        	Intent intent = Params.getTargetActivityIntent(activity);
            if (intent != null) {
                mUIListenerCache.put(Params.REQUEST_CODE_FOR_POPUP_MOBILE_TOKEN, listener);
                Bundle param = Params.getBundleParams(activity, appId, appKey);
                intent.putExtra(Params.EXTRA_REQ_ACTION, Params.ACTION_POPUP_MOBILE_TOKEN);
                intent.putExtra(Params.EXTRA_REQ_ACTION_BUNDLE, param);
                startBridgeActivity(activity, intent, Params.REQUEST_CODE_FOR_POPUP_MOBILE_TOKEN);
                return GrantError.SUCCESS;
            } else {
                return GrantError.GRANT_APP_NOT_EXIST;
            }
        } else {
            return GrantError.ACTIVITY_NOT_DECLARED;
        }
    }

    /**
     * The request code is written into the inner intent, which BridgeActivity reads to launch the
     * target, and the same code is used for the outer launch, so both hops report results under
     * the key the listener was cached with.
     */
    protected void startBridgeActivity(Activity activity, Intent intent, int requestCode) {
        intent.putExtra(Params.EXTRA_REQ_REQUEST_CODE, requestCode);
        Intent target = new Intent(activity.getApplicationContext(), BridgeActivity.class);
        target.putExtra(Params.EXTRA_REQ_INTENT, intent);
        activity.startActivityForResult(target, requestCode);
    }
}
