/*
 * Gives page scripts control over the hosting activity: closing it, starting the login flow,
 * querying its permission check and forcing landscape. The constructor keeps the activity only
 * weakly and registers all four handlers at once, so each is callable as soon as the bridge
 * exists. Every handler reads the activity through the weak reference at call time.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.plugin.PluginContext;

import app.session.AppSession;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UiBridge extends JsBridgeModule {

    WeakReference<FragmentActivity> activityRef = null;

    public UiBridge(FragmentActivity activity) {
        activityRef = new WeakReference<FragmentActivity>(activity);
        registerHandlers();
    }

    public void registerHandlers() {
        registerMethod(popViewHandler);
        registerMethod(gotoHandler);
        registerMethod(closeLoadingHandler);
        registerMethod(screenOrientationHandler);
    }

    JsMethodHandler popViewHandler = new JsMethodHandler() {
        @Override
        public String handle(String data, JsCallback callback) {
            // The activity itself is checked too, since get() yields null once it has been
            // collected.
            FragmentActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity != null) {
                activity.finish();
            }
            return null;
        }

        @Override
        public String getMethodName() {
            return "popViewController";
        }
    };

    /**
     * Only the exact login URI triggers anything. Any other uri, a missing one (which defaults to
     * ""), or data that cannot be parsed is ignored. Null is always returned, and the callback is
     * never called.
     */
    JsMethodHandler gotoHandler = new JsMethodHandler() {
        @Override
        public String handle(String data, JsCallback callback) {
            try {
                JSONObject object = new JSONObject(data);
                String uri = object.optString("uri", "");
                if (uri.equals("yymobile://Login/Login")) {
                    AppSession.setMineOpened(true);
                    // The login helper answers with a proto whose body is used as an activity
                    // class name inside this app's package. A null proto or an empty body opens
                    // nothing.
                    PluginAuthHelper.getInstance().login((LocalProto proto) -> {
                        if (proto != null && !TextUtils.isEmpty(proto.body)) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName(PluginContext.application.getPackageName(), proto.body);
                                // NEW_TASK is needed because the activity is started from the
                                // application context rather than from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PluginContext.application.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            return null;
        }

        @Override
        public String getMethodName() {
            return "goto";
        }
    };

    /**
     * Reports the host's permission check. It answers "false" when the activity is gone or does
     * not implement JsPermissionChecker, and otherwise "true" or "false" from checkPermissions.
     * The return value is always an empty string.
     */
    private JsMethodHandler closeLoadingHandler = new JsMethodHandler() {

        @Override
        public String handle(String data, JsCallback callback) {
            if (activityRef == null || !(activityRef.get() instanceof JsPermissionChecker)) {
                if (callback != null) {
                    callback.onResult("false");
                }
            } else {
                // instanceof is false for null, so reaching this branch means the earlier get()
                // returned a JsPermissionChecker.
                boolean result = ((JsPermissionChecker) activityRef.get()).checkPermissions();
                if (callback != null) {
                    callback.onResult(result ? "true" : "false");
                }
            }
            return "";
        }

        @Override
        public String getMethodName() {
            return "closeLoading";
        }
    };



    private JsMethodHandler screenOrientationHandler = new JsMethodHandler() {

        @Override
        public String handle(String data, JsCallback callback) {

            // 0 equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so landscape is requested
            // whatever data holds.
            int orientation_num = 0;

            activityRef.get().setRequestedOrientation(orientation_num);

            if (callback != null) {
                callback.onResult("0");
            }

            FrameLayout adsContainer = activityRef.get().findViewById(R.id.ads_banner_container);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adsContainer.getLayoutParams();

            // Scaling shrinks the ad banner container to 70% of its width and 50% of its height
            // when drawn, but leaves its layout bounds as they were.
            adsContainer.setScaleX(0.7F);
            adsContainer.setScaleY(0.5F);

            return "";
        }

        @Override
        public String getMethodName() {
            return "setScreenOritation";
        }
    };


    @Override
    public String getModuleName() {
        return "ui";
    }

}
