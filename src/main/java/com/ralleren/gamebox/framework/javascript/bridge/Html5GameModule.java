/*
 * Gives the hosted HTML5 game a set of named calls under the module name "h5game": screen
 * orientation, the last plugin URL, an exit dialog, clipboard copy, loading another game,
 * refreshing, and a fixed ads flag. Each call is a JsMethodHandler whose getMethodName supplies
 * the call name, and all of them are registered in the constructor. Handlers answer through the
 * optional callback, the returned string, or both. The activity is held weakly, and handlers that
 * need the game screen fetch the current listener from Html5GameActivity each time they run.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.Surface;

import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.revision.tools.MyOrientationDetector;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;
import com.ralleren.gamebox.ui.activity.JsBridgeListener;

import java.lang.ref.WeakReference;

public class Html5GameModule extends JsBridgeModule {
    /**
     * A weak reference keeps the module from holding the activity alive. Each handler that needs
     * it checks get() for null and skips its work when the activity is gone.
     */
    private WeakReference<Activity> activityRef = null;
    public Html5GameModule(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // Field initializers run before the constructor body, so the handler fields declared below
        // are already built when they are registered here.
        registerMethods();
    }

    /**
     * Read once from the static field at construction. The exit, reload and refresh handlers
     * overwrite it from getJsListener() before use, so a listener set later is still picked up.
     */
    private JsBridgeListener gameController = Html5GameActivity.jsListener;

    /**
     * Registers the seven handlers below, each under the name its getMethodName returns.
     */
    public void registerMethods() {
        registerMethod(screenStateMethod);
        registerMethod(gameCenterChannelMethod);
        registerMethod(exitDialogMethod);
        registerMethod(clipboardMethod);
        registerMethod(reloadGameMethod);
        registerMethod(refreshGameMethod);
        registerMethod(hasAdsParamsMethod);
    }

    private JsMethodHandler gameCenterChannelMethod = new JsMethodHandler() {
        @Override
        public String handle(String arg, JsCallback callback) {
            // The same PluginContext.lastUrl value goes to the callback and to the return value,
            // so synchronous and asynchronous callers see the same string.
            Log.d("FIRELOG", "getGameCenterChannel=" + PluginContext.lastUrl);
            if (callback != null) {
                callback.onResult(PluginContext.lastUrl);
            }
            return PluginContext.lastUrl;
        }

        @Override
        public String getMethodName() {
            return "getGameCenterChannel";
        }
    };

    private JsMethodHandler hasAdsParamsMethod = new JsMethodHandler() {
        @Override
        public String handle(String arg, JsCallback callback) {
            // Answers the constant "true" whatever the argument is.
            if (callback != null) {
                callback.onResult("true");
            }
            return "true";
        }

        @Override
        public String getMethodName() {
            return "getHasAdsParams";
        }
    };

    /**
     * 获取屏幕横竖方向状态
     */
    private JsMethodHandler screenStateMethod = new JsMethodHandler() {
        @Override
        public String handle(String arg, JsCallback callback) {
            // Defaults to "0". Only ROTATION_90 or ROTATION_270 switch it to "1"; for example,
            // ROTATION_270 gives "1" and ROTATION_180 stays "0". When the activity is gone, the
            // callback is not called, but "0" is still returned.
            String screenState = "0";
            Log.d("FIRELOG", "getScreenState " + arg);
            if (activityRef.get() != null) {
                int rotation = new MyOrientationDetector(activityRef.get()).getRotation();
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    screenState = "1";
                }
                Log.d("FIRELOG", "getScreenState=" + screenState);
                if (callback != null) {
                    callback.onResult(screenState);
                }
            }

            return screenState;
        }

        @Override
        public String getMethodName() {
            return "getScreenState";
        }
    };

    private JsMethodHandler exitDialogMethod = new JsMethodHandler() {
        @Override
        public String handle(String arg, JsCallback callback) {
            Log.d("FIRELOG", "showH5GameExitDialog:" + arg);
            Activity activity = activityRef.get();
            // The listener call is posted to the UI thread, and the handler returns "" at once
            // without waiting for the dialog.
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameController = Html5GameActivity.getJsListener();
                    if (gameController != null) {
                        gameController.jsCallExitDialog();
                    }
                }
            });
            return "";
        }

        @Override
        public String getMethodName() {
            return "showH5GameExitDialog";
        }
    };

    private JsMethodHandler clipboardMethod = new JsMethodHandler() {
        @Override
        public String handle(String arg, JsCallback callback) {
            Log.d("FIRELOG", "useClipboard:" + arg);

            // Removes every double-quote character, including any inside the text. For example,
            // the argument "abc" with its quotes becomes abc.
            String content = arg.replace("\"", "");
            Context context = activityRef.get();
            if (context != null) {
                // The callback gets "true" when setPrimaryClip succeeds and "false" on any
                // exception. It gets nothing when the activity is gone, and the return value is ""
                // in every case.
                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", content);
                    clipboard.setPrimaryClip(clip);
                    if (callback != null) {
                        callback.onResult("true");
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onResult("false");
                    }
                }
            }
            return "";
        }

        @Override
        public String getMethodName() {
            return "useClipboard";
        }
    };

    private JsMethodHandler reloadGameMethod = new JsMethodHandler() {

        @Override
        public String handle(String arg, JsCallback callback) {
            Log.d("FIRELOG", "useClipboard:" + arg);

            // The argument is passed through unchanged as the name of the game to load.
            String gameName = arg;
            Activity activity = activityRef.get();
            // Like the exit dialog, the reload is posted to the UI thread and the handler returns
            // before it runs.
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameController = Html5GameActivity.getJsListener();
                    if (gameController != null) {
                        gameController.reloadOtherGame(gameName);
                    }
                }
            });
            return "";
        }

        @Override
        public String getMethodName() {
            return "reloadH5Game";
        }
    };

    private JsMethodHandler refreshGameMethod = new JsMethodHandler() {

        @Override
        public String handle(String arg, JsCallback callback) {
            Log.d("FIRELOG", "refreshGame:" + arg);
            // Unlike the exit and reload handlers, this calls the listener directly on the calling
            // thread.
            gameController = Html5GameActivity.getJsListener();
            if (gameController != null) {
                gameController.jsCallRefresh();
            }
            return "";
        }

        @Override
        public String getMethodName() {
            return "refreshGame";
        }
    };


    @Override
    public String getModuleName() {
        return "h5game";
    }
}
