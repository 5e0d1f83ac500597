/*
 * Serves the "data" JavaScript module with handlers for login state, user id, web ticket, parent
 * mode, token, avatar and page refresh. The constructor registers all of them by name. Each bridge
 * holds the hosting activity weakly and the fragment strongly, and uses the activity for UI-thread
 * work and showing dialogs. Most answers arrive asynchronously through the JsCallback after
 * PluginAuthHelper replies, and dispatch throws away what the handler returns. So JavaScript only
 * receives results through the callback. When no web ticket is available, the login flow is
 * launched and the callback is parked in static fields of two activities, to be answered later.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ralleren.gamebox.plugin.ActivityLauncher;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.plugin.VersionUtil;
import com.ralleren.gamebox.revision.activity.ShowFragmentActivity;
import com.ralleren.gamebox.revision.fragment.BaseHeaderFragment;
import com.ralleren.gamebox.revision.fragment.LazyLoadFragment;
import com.ralleren.gamebox.revision.fragment.ParentModeDialogFragment;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;

import app.session.AppSession;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 数据相关的 JS 方法支持类
 */
public class JsDataBridge extends JsBridgeModule{
    /**
     * A weak reference, so the bridge does not keep the activity alive; get() returns null once
     * the activity is collected.
     */
    WeakReference<FragmentActivity> activityRef = null;
    /**
     * Reloaded by the refresh handler; it is assigned to a LazyLoadFragment variable there, so
     * BaseHeaderFragment must be one.
     */
    BaseHeaderFragment fragment = null;
    public JsDataBridge(FragmentActivity activity, BaseHeaderFragment fragment){
        activityRef = new WeakReference<>(activity);
        this.fragment = fragment;
        // Instance field initializers run before the constructor body, so every handler object
        // already exists when registerHandlers passes it to registerMethod.
        registerHandlers();
    }

    /**
     * Looks up the handler by method name. A null or empty name, or a name with no handler, does
     * nothing. The handler's return value is dropped and null is always returned.
     */
    @Override
    public String dispatch(String method, String params, JsCallback callback){
        if(!TextUtils.isEmpty(method)){
            JsMethodHandler handler = handlers.get(method);
            if(handler != null){
                handler.handle(params, callback);
            }
        }
        return null;
    }

    /**
     * Each handler is registered under the name from its getMethodName. For example,
     * isLoginedHandler answers "isLogined" and parentModeHandler answers "isParentMode".
     */
    public void registerHandlers() {
        registerMethod(isLoginedHandler);
        registerMethod(myUidHandler);
        registerMethod(webTicketHandler);
        registerMethod(parentModeHandler);
        registerMethod(tokenHandler);
        registerMethod(avatarHandler);
        registerMethod(refreshHandler);
    }

    @Override
    public String getModuleName() {
        return "data";
    }

    /**
     * Returns "1" at once, before the reload runs, and never calls the callback.
     */
    private JsMethodHandler refreshHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, final JsCallback callback) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(activityRef != null){
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread because both runnables are posted through
                                // runOnUiThread; a null fragment makes the refresh do nothing.
                                LazyLoadFragment loadFragment = fragment;
                                if(loadFragment != null){
                                    loadFragment.loadData();
                                }
                            }
                        });
                    }
                }
            });
            return "1";
        }
        @Override
        public String getMethodName() {
            return "refresh";
        }
    };

    /**
     * Answers "isParentMode". For a supported app version it asks PluginAuthHelper.isLoggedIn.
     * When that reports true and the dialog is not already showing, it shows or adds
     * ParentModeDialogFragment. The callback then receives "true" or "false".
     */
    private JsMethodHandler parentModeHandler = new JsMethodHandler() {

        @Override
        public String handle(String params, final JsCallback callback) {
            String localVersion = VersionUtil.getVersionName();
            if(com.ralleren.gamebox.util.VersionUtil.isVersionSupported(localVersion)){
                    PluginAuthHelper.getInstance().isLoggedIn(new PluginAuthHelper.ResultCallback() {
                        @Override
                        public void callBack(LocalProto info) {
                            if (null != info && !TextUtils.isEmpty(info.body)) {
                                // parseBoolean gives true only for "true", ignoring case; any
                                // other body, such as "1", counts as false.
                                boolean isLogined = Boolean.parseBoolean(info.body);
                                if (isLogined && !ParentModeDialogFragment.isShowing()) {
                                    FragmentActivity activity = activityRef != null ? activityRef.get() : null;
                                    if (activity != null) {
                                        android.app.FragmentManager fragmentManager = activity.getFragmentManager();
                                        android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                                        // An existing fragment with this tag is shown again
                                        // instead of adding a second one. commitAllowingStateLoss
                                        // still commits after the activity has saved its state,
                                        // but the change can be lost on restore.
                                        android.app.Fragment prev = fragmentManager.findFragmentByTag("ParentModeDialogFragment");
                                        if (prev != null) {
                                            ft.show(prev);
                                        } else {
                                            ft.add(ParentModeDialogFragment.newInstance(activity), "ParentModeDialogFragment");
                                        }
                                        ft.commitAllowingStateLoss();
                                    }
                                }
                                if (null != callback) {
                                    callback.onResult(isLogined ? "true" : "false");
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult("false");
                                }
                            }
                        }
                    });
                } else {
                // An unsupported version answers "false" without asking PluginAuthHelper.
                if (null != callback) {
                    callback.onResult("false");
                }
            }
            return "";
        }
        @Override
        public String getMethodName() {
            return "isParentMode";
        }
    };

    private JsMethodHandler avatarHandler = new JsMethodHandler() {

        @Override
        public String handle(String params, final JsCallback callback) {
            // JSONObject.quote wraps the avatar in double quotes and escapes it, so the callback
            // receives a JSON string literal.
            String avatar = AppSession.getInstance().getLoginInfo().getAvatar();
            if (null != callback) {
                callback.onResult(JSONObject.quote(avatar));
            }
            return "";
        }
        @Override
        public String getMethodName() {
            return "getAvatar";
        }
    };

    private JsMethodHandler tokenHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, final JsCallback callback) {
            // The callback gets the quoted token even when it is empty. Only after that does an
            // empty token start the token-based launch and mark the mine page as opened.
            final String token = AppSession.getInstance().getToken();
            if (null != callback) {
                callback.onResult(JSONObject.quote(token));
            }
            if(TextUtils.isEmpty(token)) {
                ActivityLauncher.launchByToken(PluginContext.application);
                AppSession.setMineOpened(true);
            }
            return "";
        }
        @Override
        public String getMethodName() {
            return "token";
        }
    };

    private JsMethodHandler isLoginedHandler = new JsMethodHandler() {

        @Override
        public String handle(String params, final JsCallback callback) {
            // Answers "isLogined" using PluginAuthHelper.isParentMode. The body is parsed with
            // parseBoolean, and a missing or empty body answers "false". The synchronous return of
            // "false" is discarded by dispatch.
            PluginAuthHelper.getInstance().isParentMode(PluginContext.application, new PluginAuthHelper.ResultCallback() {
                @Override
                public void callBack(LocalProto localProto) {
                    if (localProto != null && !TextUtils.isEmpty(localProto.body)) {
                        try {
                            boolean isLogin = Boolean.parseBoolean(localProto.body);
                            if (callback != null) {
                                callback.onResult(String.valueOf(isLogin));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (callback != null) {
                        callback.onResult("false");
                    }
                }
            });
            return "false";
        }
        @Override
        public String getMethodName() {
            return "isLogined";
        }
    };

    /**
     * Answers "myUid" in two asynchronous steps. First isParentMode must report true; then
     * getLocalInfo supplies the uid. Every failure path hands the callback an empty string.
     */
    private JsMethodHandler myUidHandler = new MyUidHandler();

    class MyUidHandler implements JsMethodHandler {
        @Override
        public String handle(String params, final JsCallback callback) {
            // The synchronous "0" is not the uid; the real answer arrives later through
            // LoginCheckCallback.
            PluginAuthHelper.getInstance().isParentMode(PluginContext.application, new LoginCheckCallback(this, callback));
            return "0";
        }
        @Override
        public String getMethodName() {
            return "myUid";
        }

        /**
         * Keeps the JsCallback so the nested UidCallback can answer it after the second lookup.
         */
        class LoginCheckCallback implements PluginAuthHelper.ResultCallback{
            final JsCallback callback;
            LoginCheckCallback(MyUidHandler handler, JsCallback callback){
                this.callback = callback;
            }

            @Override
            public void callBack(LocalProto localProto) {
                if(localProto != null && !TextUtils.isEmpty(localProto.body)){
                    boolean isLogin = false;
                    try{
                        isLogin = Boolean.parseBoolean(localProto.body);
                    }catch (Exception e){}
                    // Only a true result goes on to the uid lookup; false or an unparsable body
                    // answers "" at once.
                    if(isLogin){
                        PluginAuthHelper.getInstance().getLocalInfo(PluginContext.application, new UidCallback(this));
                    }else{
                        if(this.callback != null){
                            this.callback.onResult("");
                        }
                    }
                }else{
                    if(this.callback != null){
                        this.callback.onResult("");
                    }
                }
            }

            /**
             * Reaches the JsCallback through the enclosing LoginCheckCallback it was built with.
             */
            class UidCallback implements PluginAuthHelper.ResultCallback{
                final LoginCheckCallback outer;
                UidCallback(LoginCheckCallback outer){
                    this.outer  = outer;
                }

                @Override
                public void callBack(LocalProto localProto) {
                    if (null != localProto && !TextUtils.isEmpty(localProto.body)) {
                        try {
                            // The body is passed on as it is, unquoted, unlike the token and web
                            // ticket, which are sent as JSON string literals.
                            String uid = String.valueOf(localProto.body);
                            if (null != outer.callback) {
                                outer.callback.onResult(uid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != outer.callback) {
                                outer.callback.onResult("");
                            }
                        }
                    } else {
                        if (null != outer.callback) {
                            outer.callback.onResult("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Built with this bridge so it can reach activityRef when handling a call.
     */
    private JsMethodHandler webTicketHandler = new WebTicketHandler(this);

    class WebTicketHandler implements JsMethodHandler {
        final JsDataBridge bridge;
        WebTicketHandler(JsDataBridge bridge){
            this.bridge = bridge;
        }

        @Override
        public String handle(String params, final JsCallback callback) {
            // Getting the web token is started on the activity's UI thread.
            bridge.activityRef.get().runOnUiThread(new WebTicketRunnable(this, callback));
            return "";
        }
        @Override
        public String getMethodName() {
            return "webTicket";
        }

        class WebTicketRunnable implements Runnable{
            final JsCallback callback;
            WebTicketRunnable(WebTicketHandler handler, JsCallback callback){
                this.callback = callback;
            }

            @Override
            public void run() {
                // The reply is handled by WebTicketCallback, which reaches the JsCallback through
                // this runnable.
                PluginAuthHelper.getInstance().getWebToken(new WebTicketCallback(this));
            }

            class WebTicketCallback implements PluginAuthHelper.ResultCallback{
                final WebTicketRunnable runnable;
                WebTicketCallback(WebTicketRunnable runnable){
                    this.runnable = runnable;
                }

                @Override
                public void callBack(LocalProto localProto) {
                    // A non-empty body is sent to JavaScript as a quoted JSON string.
                    if (null != localProto && !TextUtils.isEmpty(localProto.body)) {
                        final String webToken = localProto.body;
                        if (null != runnable.callback) {
                            Log.e("labor","callBack");
                            runnable.callback.onResult(JSONObject.quote(webToken));
                        }
                    } else {
                        // With no web token, the login flow is launched and the callback is not
                        // answered now. Instead it is stored in static fields of Html5GameActivity
                        // and ShowFragmentActivity, and their pending flags are set. Those
                        // activities can then answer it after login.
                        ActivityLauncher.launchByToken(PluginContext.application);
                        AppSession.setMineOpened(true);
                        final JsCallback jsCallback = runnable.callback;
                        Html5GameActivity.pendingFileCallbackListener = jsCallback;
                        Html5GameActivity.pendingLoginCheck = true;
                        ShowFragmentActivity.pendingCallback = jsCallback;
                        ShowFragmentActivity.pendingLogin = true;
                    }
                }
            }
        }
    }
}
