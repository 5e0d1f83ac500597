/*
 * Runs an H5 game in a full-screen WebViewEx and ties it to the app's login, reporting and exit
 * flows. onCreate configures the web view and reads the launch intent. It then asks the channel
 * service which JS interface and orientation to use, and authenticates and loads the game URL
 * behind a loading dialog that a 3000 ms timer or checkPermissions dismisses. Lifecycle callbacks
 * send play events with the app id, click time and trace id, pause or resume the web view, and
 * consume the static login-check flag by querying the login plugin before resolving tokens. The
 * floating icon and the back key both lead to the exit dialog, which a stored day can suppress.
 */
package com.ralleren.gamebox.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.activitystack.ActivityStack;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import app.report.events.EventReporter;
import app.session.AppSession;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.javascript.MgamecenterJsInterface;
import com.ralleren.gamebox.framework.javascript.bridge.JsBridgeModule;
import com.ralleren.gamebox.framework.javascript.bridge.JsPermissionChecker;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.MessageEnum;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.bean.AdTaskBean;
import com.ralleren.gamebox.revision.bean.LoginInfo;
import com.ralleren.gamebox.revision.dialog.DialogManager;
import com.ralleren.gamebox.revision.fragment.BaseDialogFragment;
import com.ralleren.gamebox.revision.fragment.H5ExitDialogFragment;
import com.ralleren.gamebox.revision.fragment.MainFragment;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.revision.tools.AuthRequester;
import com.ralleren.gamebox.revision.tools.MyOrientationDetector;
import com.ralleren.gamebox.revision.tools.UrlBuilder;
import com.ralleren.gamebox.ui.views.AutoScrollTimer;
import com.ralleren.gamebox.ui.views.WebViewEx;
import com.ralleren.gamebox.util.GameBoxPrefs;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.JsonMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneResult;
import org.json.JSONObject;

public class Html5GameActivity extends FragmentActivity implements ActivityStack.RestoreListener, JsPermissionChecker {

    /**
     * Shared timer for the snap animation steps and the delayed loading-dialog dismissal; tasks
     * are cancelled and removed by passing the same Runnable.
     */
    final AutoScrollTimer handler = new AutoScrollTimer();
    /**
     * resolveLoginState answers this once with the decoded token as a quoted JSON string and then
     * clears it; onDestroy also clears it.
     */
    public static JsBridgeModule.JsCallback pendingFileCallbackListener;
    /**
     * Checked in onStart and in onResume; whichever sees it true first clears it and asks the
     * login plugin whether parent mode is on.
     */
    public static boolean pendingLoginCheck;
    /**
     * Assigned a fresh H5GameListener each time loadGameUrl runs, and nulled in onDestroy when the
     * web view still exists; being static, it refers to the most recent instance.
     */
    public static JsBridgeListener jsListener;
    /**
     * True once any move of the current gesture shifted the icon by 3 px or more; the touch
     * listener reads it on release to choose between snapping and the exit dialog, then clears it.
     */
    boolean isDragged = false;
    /**
     * Taken from the intent extra "click_time", defaulting to the time initIntentData runs;
     * reloadGame resets it to now, and every event report sends it.
     */
    private long clickTime = 0L;
    /**
     * Stays true until the first onPageStarted, so only the first page's load duration is
     * reported; startTime is re-recorded on each onStart before that.
     */
    private boolean isFirstPageLoad = true;
    private long startTime = 0;
    /**
     * Serves the older openFileChooser hooks, while filePathCallback serves onShowFileChooser;
     * each is answered in onActivityResult and then cleared.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> filePathCallback;
    private String gameChannel;
    private String appId;
    private String traceId;
    private String advertPlaceCode;
    ImageView floatIcon;
    /**
     * Distance from the finger's raw position to the icon's left and top margins, set on touch
     * down and subtracted on each move.
     */
    int dragOffsetX = 0;
    int dragOffsetY = 0;
    private String gameUrl;
    private WebViewEx webView;
    private boolean isAnimating;

    private FragmentActivity hostActivity;
    protected PluginAuthHelper loginPlugin;
    private MyOrientationDetector orientationDetector;
    /**
     * One instance, so the same Runnable can be scheduled, cancelled, run early and removed across
     * loadGameUrl, reloadGame, checkPermissions and onDestroy.
     */
    private Runnable loadingDismissTask = new Runnable() {
        @Override
        public void run() {
            DialogManager.getInstance().dismissDialog();
        }
    };

    static {
        // Set in a static block, so the property is in place process-wide from the moment this
        // class loads, before any instance exists.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * 悬浮图标未贴边时，逐步移动到较近的屏幕边缘
     */
    final void snapToEdge() {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatIcon.getLayoutParams();
        final int startX = lp.leftMargin;
        final Point size = getScreenSize();
        // At 0 or at screen width minus icon width the icon already touches an edge and nothing is
        // scheduled; with a 1080 px screen and a 150 px icon the right edge is 930.
        if (startX == 0 || startX == size.x - lp.width) {
            return;
        }
        Runnable run = new Runnable() {
            // Direction is fixed once, by which half the icon starts in: on a 1080 px screen a
            // start of 400 goes left and 600 goes right.
            final boolean facingLeft = startX < size.x / 2;
            final int step = 50;
            int left = startX;

            @Override
            public void run() {
                if (facingLeft) {
                    left -= step;
                } else {
                    left += step;
                }

                moveIconTo(left, lp.topMargin);

                // Steps of 50 px every 25 ms continue while the unclamped position is strictly
                // inside; moveIconTo clamps the last step onto the edge. Example: a start of 420
                // moves through 370 down to 20, then -30 is drawn at 0 and the loop stops.
                if (left > 0 && left < size.x - lp.width) {
                    handler.schedule(this, 25);
                } else {
                    isAnimating = false;
                }
            }
        };

        handler.schedule(run, 25);
    }

    private void requestAppInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // The stored lastUrl value is sent as the channel, prefixed with "YY_" unless it already
        // equals "YY_YY_DEBUG".
        if (PluginContext.lastUrl.equals("YY_YY_DEBUG")) {
            params.put("channel", PluginContext.lastUrl);
        } else {
            params.put("channel", "YY_" + PluginContext.lastUrl);
        }
        params.put("appId", hostActivity.getIntent().getStringExtra("appId"));
        HttpClient.getInstance().get("http://login.gamebox.example/appChannel/getInfos.do", params, new ResponseListener<String>() {

            // The failure paths register the JS interface without channel data, so the page still
            // gets a bridge; an empty response in onResponse registers nothing.
            @Override
            public void onFailed(Exception e) {
                MgamecenterJsInterface mgamecenterJsInterface = new MgamecenterJsInterface(webView, hostActivity);
                mgamecenterJsInterface.registerJS();
            }

            @Override
            public void onResponse(String result, String extra) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                AdTaskBean task = JsonMapper.fromJson(result, AdTaskBean.class);
                // A body that does not map to AdTaskBean falls back to the same default
                // registration as a network failure.
                if (task == null) {
                    onFailed(null);
                    return;
                }
                MgamecenterJsInterface mgamecenterJsInterface = new MgamecenterJsInterface(webView, hostActivity, task, result);
                mgamecenterJsInterface.registerJS();

                // Orientation 1 forces landscape and scales the banner container to half size; any
                // other value leaves both unchanged.
                if (task.getOriention() == 1) {
                    hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    FrameLayout advertFrameLayout = (FrameLayout) findViewById(R.id.ads_banner_container);
                    FrameLayout.LayoutParams advertLayoutParams = (FrameLayout.LayoutParams) advertFrameLayout.getLayoutParams();
                    advertFrameLayout.setScaleX(0.5f);
                    advertFrameLayout.setScaleY(0.5f);
                }
            }

            @Override
            public void onErrorResponse(int status, String reason, String response) {
                MgamecenterJsInterface mgamecenterJsInterface = new MgamecenterJsInterface(webView, hostActivity);
                mgamecenterJsInterface.registerJS();
            }
        });
    }

    @SuppressLint("NewApi")
    private Point getScreenSize() {
        Display display = hostActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize needs API 13; older devices use the width and height getters. The result bounds
        // every icon move and snap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    /**
     * 获取js监听
     */
    public static JsBridgeListener getJsListener() {
        return jsListener;
    }

    /**
     * 初始化数据
     */
    private void initIntentData() {
        // Enabled and disabled in onResume and onPause, so initIntentData must run in onCreate
        // before those callbacks.
        orientationDetector = new MyOrientationDetector(this);
        String channel = hostActivity.getIntent().getStringExtra("channel");
        this.appId = hostActivity.getIntent().getStringExtra("appId");
        clickTime = hostActivity.getIntent().getLongExtra("click_time", System.currentTimeMillis());
        // A URL already set is kept; only an empty one is filled from the "url" extra, which
        // loadGameUrl then authenticates.
        if (TextUtils.isEmpty(gameUrl)) {
            gameUrl = hostActivity.getIntent().getStringExtra("url");
        }
    }

    /**
     * 获取webToken并上报进入游戏
     */
    private void resolveLoginState() {
        AppSession.setMineOpened(true);
        // Three deferreds, one per plugin request below; the done callback runs only after all
        // three resolve, so a request whose callback never fires stops the whole step.
        DeferredManager dm = new DefaultDeferredManager();
        final Deferred deferred1 = new DeferredObject();
        final Deferred deferred2 = new DeferredObject();
        final Deferred deferred3 = new DeferredObject();

        Promise promise = dm.when(deferred1, deferred2, deferred3);
        promise.done(new DoneCallback<MultipleResults>() {
            public void onDone(MultipleResults mds) {
                if (mds != null) {
                    String string = null;
                    String uid = null;
                    // Results are matched by header, not by position; a null result is skipped,
                    // leaving its variable null.
                    for (OneResult or : mds) {
                        LocalProto data = (LocalProto) or.getResult();
                        if (data == null) {
                            continue;
                        }
                        if (data.header == MessageEnum.GETUID_RES.getValue()) {
                            uid = data.body;
                        } else if (data.header == MessageEnum.GETUSERNAME_RES.getValue()) {
                            String username = data.body;
                        } else if (data.header == MessageEnum.GETTOKEN_SYN_RES.getValue()) {
                            string = data.body;
                            try {
                                // Decoding turns %2B and %2F into '+' and '/', which are then
                                // mapped to '-' and '_': "a%2Bb%2Fc" becomes "a-b_c". A literal
                                // '+' is already a space after decoding and is not mapped.
                                string = URLDecoder.decode(string, "utf-8").replace('+', '-').replace('/', '_');
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The pending JS callback is answered only when a token was found, and is
                    // cleared so it is answered at most once.
                    if (pendingFileCallbackListener != null && !TextUtils.isEmpty(string)) {
                        pendingFileCallbackListener.onResult(JSONObject.quote(string));
                        pendingFileCallbackListener = null;
                    }

                    // A logged-in session reports with its own token; otherwise a fresh web token
                    // is exchanged through AuthRequester for login info, which is stored in the
                    // session before the report is posted.
                    if (AppSession.getInstance().isLoggedIn()) {
                        GameDetailHelper.postEnterReport(AppSession.getInstance().getToken(), appId, "H5", advertPlaceCode);
                    } else {
                        loginPlugin.getWebToken(new PluginAuthHelper.ResultCallback() {
                            @Override
                            public void callBack(LocalProto local) {
                                if (local != null && !TextUtils.isEmpty(local.body)) {
                                    AuthRequester.request(local.body, new ResponseListener<String>() {
                                        @Override
                                        public void onResponse(String json, String s2) {
                                            LoginInfo loginInfo = JsonMapper.fromJson(json, LoginInfo.class);
                                            if (loginInfo == null) {
                                                // Calls this listener's own onFailed, which does
                                                // nothing, so a bad login response skips the report.
                                                onFailed(null);
                                                return;
                                            }

                                            AppSession.getInstance().setLoginInfo(loginInfo);
                                            GameDetailHelper.postEnterReport(loginInfo.getToken(), appId, "H5", advertPlaceCode);
                                        }

                                        @Override
                                        public void onErrorResponse(int i, String s, String s2) {
                                        }

                                        @Override
                                        public void onFailed(Exception e) {
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
        // The requests start only after the done callback is attached; each callback resolves its
        // deferred with whatever the plugin returns, null included.
        loginPlugin.getWebToken(new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(LocalProto proto) {
                deferred1.resolve(proto);
            }
        });

        loginPlugin.getLocalInfo(this, new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(LocalProto proto) {
                deferred2.resolve(proto);
            }
        });

        loginPlugin.returnEmptyToken(new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(LocalProto proto) {
                deferred3.resolve(proto);
            }
        });
    }

    private static void fetchToken(final GameDetailHelper.StringCallback callback) {
        // A logged-out session gets "" at once without the plugin; with a null callback this
        // shortcut is skipped and the plugin is still queried, its result dropped.
        if (!AppSession.getInstance().isLoggedIn() && callback != null) {
            callback.run("");
            return;
        }

        PluginAuthHelper.getInstance().getWebToken(new PluginAuthHelper.ResultCallback() {

            @Override
            public void callBack(LocalProto local) {
                if (local != null && !TextUtils.isEmpty(local.body)) {
                    String token = local.body;
                    if (callback != null) {
                        callback.run(token);
                    }
                } else {
                    if (callback != null) {
                        callback.run("");
                    }
                }
            }
        });
    }

    /**
     * 启动游戏
     */
    private void loadGameUrl() {
        try {
            // The authenticated URL arrives through a callback and replaces gameUrl; loading and
            // reporting are posted to the UI thread because WebView calls must run there.
            PluginNavigator.authenticateH5Url(hostActivity, gameUrl, new PluginNavigator.UrlCallback() {
                @Override
                public void run(String result) {
                    gameUrl = result;
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(gameUrl);
                            traceId = UrlBuilder.generateTraceId();
                            // The trace id is appended only to a parsed copy used to read
                            // advertPlaceCode, so the loaded URL carries no trace id;
                            // AdvertUrlTools supplies a code when the query lacks one.
                            final Uri uri = Uri.parse(UrlBuilder.appendTraceId(gameUrl, traceId));
                            advertPlaceCode = uri.getQueryParameter("advertPlaceCode");
                            if (TextUtils.isEmpty(advertPlaceCode)) {
                                advertPlaceCode = AdvertUrlTools.getAdvertPlaceCode(null);
                            }

                            EventReporter.reportH5Event(hostActivity, appId, clickTime, 1, traceId);
                            ActivityStack.getInstance().push(hostActivity);
                            DialogManager.getInstance().showDialogCore(hostActivity, "请稍候...", false, null);
                            // The loading dialog closes after 3000 ms unless checkPermissions runs
                            // the dismissal earlier.
                            handler.schedule(loadingDismissTask, 3000);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only an exception thrown while starting authentication closes the activity;
            // jsListener is still assigned below.
            finish();
            Log.e("Html5GameActivity", "H5GAMEACTIVITY  oncreate h5GameUrlToLoginUrl err" + e.getMessage());
        }
        jsListener = new H5GameListener();
    }

    final void dragIcon(MotionEvent event) {
        // Example: a press at raw x 500 on an icon whose left margin is 470 gives an offset of 30,
        // so a move to raw x 620 places the icon at 590.
        int toX = (int) event.getRawX() - dragOffsetX;
        int toY = (int) event.getRawY() - dragOffsetY;
        // OR-ing keeps the gesture marked as a drag once any step moved it, even if later steps
        // move less than 3 px.
        isDragged |= moveIconTo(toX, toY);
    }

    /**
     * 移动悬浮图标并限制在屏幕内，返回是否移动了至少3像素
     */
    private boolean moveIconTo(int toX, int toY) {
        final boolean[] moved = new boolean[1];
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatIcon.getLayoutParams();
        int oldX = lp.leftMargin;
        int oldY = lp.topMargin;

        // Clamped to 0 at the left and top, then to screen size minus icon size. Example: a
        // 1080x1920 screen and a 150x150 icon allow x 0 to 930 and y 0 to 1770, so toX -20 becomes
        // 0 and toX 1000 becomes 930.
        lp.leftMargin = toX;
        lp.topMargin = toY;
        if (lp.leftMargin < 0) {
            lp.leftMargin = 0;
        }
        if (lp.topMargin < 0) {
            lp.topMargin = 0;
        }

        Point size = getScreenSize();
        size.x -= lp.width;
        size.y -= lp.height;
        if (lp.leftMargin > size.x) {
            lp.leftMargin = size.x;
        }
        if (lp.topMargin > size.y) {
            lp.topMargin = size.y;
        }

        // Movement is measured after clamping, so pushing against an edge counts as not moved.
        moved[0] = Math.abs(oldX - lp.leftMargin) >= 3 || Math.abs(oldY - lp.topMargin) >= 3;
        floatIcon.setLayoutParams(lp);
        return moved[0];
    }

    private void handleBackRequest() {
        int show = GameBoxPrefs.getExitDialogOff(this);
        // A stored 0 always shows the dialog. Otherwise the dialog stays off only while the stored
        // day of year equals today's; on another day the flag is reset to 0 and the dialog shows.
        if (0 == show) {
            showExitDialog();
        } else {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            int day_ = GameBoxPrefs.getExitDialogDate(Html5GameActivity.this);
            if (day != day_) {
                GameBoxPrefs.setExitDialogOff(this, 0);
                showExitDialog();
            } else {
                finish();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // 10300 is the request code openImageChooser uses; the Uri[] callback gets null when the
        // pick was cancelled or returned no data.
        if (requestCode == 10300) {
            if (filePathCallback != null) {
                String dataString;
                ClipData clipData;
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK && data != null) {
                    dataString = data.getDataString();
                    clipData = data.getClipData();

                    // Multiple picks come through ClipData; when the intent also carries a data
                    // string, that single Uri replaces the list.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }
    }

    private void openImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        try {
            // A chooser that fails to start is only logged.
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void configureWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        //初始化WebView
        if (sdkInt >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.clearCache(false);
        webView.clearHistory();
        // Remote debugging of web content is turned on only for debuggable builds.
        if (sdkInt >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDomStorageEnabled(true);
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets game audio and video start without a user tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (sdkInt >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        // Set after the settings and, in onCreate, before loadGameUrl, so the first navigation
        // already goes through these clients.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebClient());
    }

    /**
     * 显示退出弹窗
     */
    final void requestExit() {
        handleBackRequest();
    }


    /**
     * 弹出退出框
     */
    private void showExitDialog() {
        // A fresh detector reads the current rotation, which the dialog is shown with.
        int rotation = new MyOrientationDetector(this).getRotation();
        FragmentManager fm = getSupportFragmentManager();
        String tagString = "H5GameExitDialogFragment";
        Fragment fragment = fm.findFragmentByTag(tagString);
        // A dialog found under the tag is dismissed and that same instance is shown again with the
        // new rotation; a new one is built only when none exists.
        if (fragment != null) {
            try {
                ((BaseDialogFragment) fragment).dismiss();
            } catch (Exception e) {
                Log.e("Html5GameActivity", "showH5GameExitDialog e" + e.getMessage());
            }
        }
        if (fragment == null) {
            H5ExitDialogFragment h5exitDialogFragment = H5ExitDialogFragment.newInstance();
            h5exitDialogFragment.setExceptGameId(appId);
            h5exitDialogFragment.setHostActivity(this);
            fragment = h5exitDialogFragment;
        }
        try {
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragment).showDialog(fm, rotation);
            }
        } catch (Exception e) {
            Log.e("Html5GameActivity", "showH5GameExitDialog e" + e.getMessage());
        }
    }

    /**
     * 刷新重新加载webview
     */

    public void reloadGame(String url, String gameChannel, String appId) {
        // Set before authentication starts, so it stays set even if loading fails.
        MainFragment.needsRefresh = true;
        try {
            PluginNavigator.authenticateH5Url(hostActivity, url, new PluginNavigator.UrlCallback() {
                @Override
                public void run(String result) {
                    gameUrl = result;
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(gameUrl);
                            // These fields change only once the authenticated URL arrives; until
                            // then reports and the exit dialog use the previous game's values.
                            Html5GameActivity.this.gameChannel = gameChannel;
                            Html5GameActivity.this.appId = appId;
                            clickTime = System.currentTimeMillis();
                            traceId = UrlBuilder.generateTraceId();
                            final Uri uri = Uri.parse(UrlBuilder.appendTraceId(gameUrl, traceId));
                            advertPlaceCode = uri.getQueryParameter("advertPlaceCode");
                            if (TextUtils.isEmpty(advertPlaceCode)) {
                                advertPlaceCode = AdvertUrlTools.getAdvertPlaceCode(null);
                            }

                            // Both events go out with the new trace id and click time, followed by
                            // an enter report with the session token.
                            EventReporter.reportH5Event(hostActivity, appId, clickTime, 5, traceId);
                            EventReporter.reportH5Event(hostActivity, appId, clickTime, 1, traceId);
                            GameDetailHelper.postEnterReport(AppSession.getInstance().getToken(), appId, "H5", advertPlaceCode);
                            DialogManager.getInstance().showDialogCore(hostActivity, "请稍候...", false, null);
                            handler.schedule(loadingDismissTask, 3000);
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e("Html5GameActivity", "0 useOtherURLAndReloadGame err" + e.getMessage());
        }
    }

    @Override
    public boolean checkPermissions(String... permissions) {
        // Cancels the scheduled dismissal and runs it at once, so the loading dialog closes as
        // soon as the bridge checks permissions; every request is granted.
        handler.cancel(loadingDismissTask);
        handler.runTask(loadingDismissTask);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10300) {
            // With no stored callback the result is dropped.
            if (null == uploadCallback && null == filePathCallback) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

            // The Uri[] callback wins when both are stored; the single-Uri one gets the picked
            // Uri, or null on cancel.
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "ClickableViewAccessibility", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags and the no-title feature are applied before super.onCreate and
        // setContentView, since requestWindowFeature must come before content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(1280);
            getWindow().setStatusBarColor(getResources().getColor(R.color.gc_black));
        }
        super.onCreate(savedInstanceState);
        // Set first because every helper below reads it.
        hostActivity = this;
        loginPlugin = PluginAuthHelper.getInstance();
        setContentView(R.layout.activity_html5_game);
        EventReporter.init(hostActivity);
        // The calls below run in order: web view settings, intent data, the channel request whose
        // result arrives later, then the authenticated load.
        webView = (WebViewEx) findViewById(R.id.webView);
        FrameLayout rootLayout = (FrameLayout) findViewById(R.id.activity_framelayout);
        //配置webview
        configureWebView();
        //获取数据
        initIntentData();
        //请求游戏渠道配置
        requestAppInfo();
        //加载游戏
        loadGameUrl();
        // The event is sent only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            EventReporter.reportH5Event(hostActivity, appId, clickTime, 5, traceId);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // Loading a blank page stops the game first; a page that never finished loading is
                // reported as a load failure and the KillProcGuard flag is set.
                webView.loadUrl("about:blank");
                if (!webView.isPageReady()) {
                    GameBoxEventReporter.reportH5LoadFail(TextUtils.isEmpty(appId) ? "unkown" : appId);
                    KillProcGuard.getInstance().setKillProc(true);
                }
                // The view is detached from its parent and stripped before destroy.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeJavascriptInterface("AndroidJSInterface");
                webView.removeAllViews();
                webView.setTag(null);
                webView.clearCache(false);
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
                jsListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

        // These resets run even when the web view was already gone; the exit event and
        // ActivityStack removal follow.
        pendingLoginCheck = false;
        pendingFileCallbackListener = null;
        handler.remove(loadingDismissTask);
        DialogManager.getInstance().dismissDialog();
        EventReporter.reportH5Event(hostActivity, appId, clickTime, 4, traceId);
        ActivityStack.getInstance().remove(this);
        System.gc();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed, so it opens the exit flow instead of finishing
        // directly; other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            requestExit();
            return true;
        }
        return false;

    }

    @Override
    public void onPause() {
        super.onPause();
        EventReporter.reportH5Event(hostActivity, appId, clickTime, 2, traceId);
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process; resumeTimers
            // in onResume undoes it.
            webView.pauseTimers();
        }
        orientationDetector.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventReporter.reportH5Event(hostActivity, appId, clickTime, 3, traceId);

        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }

        // Here only a true parent-mode answer goes on to resolveLoginState; onStart, which also
        // consumes the flag, finishes the activity on false.
        if (pendingLoginCheck) {
            pendingLoginCheck = false;
            loginPlugin.isParentMode(hostActivity, new PluginAuthHelper.ResultCallback() {
                @Override
                public void callBack(final LocalProto local) {
                    if (local != null && !TextUtils.isEmpty(local.body)) {
                        if (Boolean.parseBoolean(local.body)) {
                            resolveLoginState();
                        }
                    }
                }
            });
        }
        orientationDetector.enable();
    }

    @Override
    public void onStart() {
        // The load timer restarts on each start until the first page begins.
        if (isFirstPageLoad) {
            startTime = System.currentTimeMillis();
        }

        if (pendingLoginCheck) {
            pendingLoginCheck = false;
            loginPlugin.isParentMode(hostActivity, new PluginAuthHelper.ResultCallback() {
                @Override
                public void callBack(LocalProto local) {
                    if (local != null && !TextUtils.isEmpty(local.body)) {
                        if (!Boolean.parseBoolean(local.body)) {
                            finish();
                        } else {
                            resolveLoginState();
                        }
                    }
                }
            });
        }

        super.onStart();
    }

    @Override
    public void onRestore(Bundle sharedBundle) {
    }

    /**
     * Bridge listener exposed through jsListener; calls that reach views or dialogs first move to
     * the UI thread.
     */
    private class H5GameListener implements JsBridgeListener {

        @Override
        public void jsCallExitDialog() {
            hostActivity.runOnUiThread(new Runnable() {
                public void run() {
                    requestExit();
                }
            });
        }


        @Override
        public void jsCallRefresh() {
            Log.d("Html5GameActivity", "HTML5GAME--jsCallRefresh");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void reloadOtherGame(final String json) {
            Log.d("Html5GameActivity", "HTML5GAME--reloadOtherGame" + json);
            hostActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // getString throws on a missing key, caught below; present but empty
                        // values are logged and the reload is abandoned.
                        JSONObject jsonObject = new JSONObject(json);
                        final String sUrl = jsonObject.getString("url");
                        final String sChannelId = jsonObject.getString("gameChannel");
                        final String sGameId = jsonObject.getString("gameId");
                        if (TextUtils.isEmpty(sUrl) || TextUtils.isEmpty(sGameId) || TextUtils.isEmpty(sChannelId)) {
                            Log.d("Html5GameActivity", "重载游戏失败,解析json出错:" + json);
                            return;
                        }

                        // The token, or "" when logged out, is added to the URL before finishUrl
                        // and reloadGame, which authenticates it again.
                        fetchToken(new GameDetailHelper.StringCallback() {
                            @Override
                            public void run(String result) {
                                String url = UrlBuilder.buildUrlWithToken(sUrl, result);
                                String finalUrl = UrlBuilder.finishUrl(url);
                                reloadGame(finalUrl, sChannelId, sGameId);
                            }
                        });
                    } catch (Exception e) {
                        Log.d("Html5GameActivity", "重载游戏失败,解析json出错:" + json);
                    }
                }
            });
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Falls back to the app's default icon when the platform supplies no video poster.
            if (super.getDefaultVideoPoster() == null) {
                return BitmapFactory.decodeResource(getResources(), R.drawable.gc_app_default);
            }
            return super.getDefaultVideoPoster();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits this activity to answer the callback, which onActivityResult
            // does with the picked Uris.
            Html5GameActivity.this.filePathCallback = filePathCallback;
            openImageChooser();
            return true;
        }

        /**
         * Not overrides of WebChromeClient; each stores a single-Uri callback that
         * onActivityResult answers after the same image chooser.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadCallback = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadCallback = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadCallback = uploadMsg;
            openImageChooser();
        }

    }


    public class MyWebClient extends WebViewClient {

        /**
         * 打开网络時
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView never navigates on its own. URLs with the
            // fixed pay-gate prefix run a page JavaScript function instead, http, https and about
            // URLs load in this view, and any other scheme goes to an external activity.
            if (url.startsWith("https://pay-gate.gamebox.example/ch/return/weixin/wap2")) {
                view.loadUrl("javascript:process_Tmp_Wx()");
            } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("about")) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intentTOSecondPage = new Intent();
                    intentTOSecondPage.setAction(Intent.ACTION_VIEW);
                    intentTOSecondPage.addCategory(Intent.CATEGORY_BROWSABLE);
                    intentTOSecondPage.setComponent(null);
                    intentTOSecondPage.setData(Uri.parse(url));
                    startActivity(intentTOSecondPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            String url = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            } else {
                url = request.toString();
            }

            // Same routing as the String overload.
            if (url.startsWith("https://pay-gate.gamebox.example/ch/return/weixin/wap2")) {
                view.loadUrl("javascript:process_Tmp_Wx()");
            } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("about")) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intentTOSecondPage = new Intent();
                    intentTOSecondPage.setAction(Intent.ACTION_VIEW);
                    intentTOSecondPage.addCategory(Intent.CATEGORY_BROWSABLE);
                    intentTOSecondPage.setComponent(null);
                    intentTOSecondPage.setData(Uri.parse(url));
                    startActivity(intentTOSecondPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * 页面加载完成后执行
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After onDestroy the field is null, so a late callback does nothing.
            if (webView == null) {
                return;
            }
            // onDestroy reports a load failure when this never ran.
            webView.setPageReady(true);
            // Re-enables the hardware layer except on one device brand, where the layer from
            // configureWebView stays.
            if (!Build.BRAND.toLowerCase().equals("meizu")) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        /**
         * 页面开始加载时执行
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only the first onPageStarted reports, with the time since onStart, and only if
            // startTime was set.
            if (isFirstPageLoad) {
                isFirstPageLoad = false;
                if (startTime != 0) {
                    long value = System.currentTimeMillis() - startTime;
                    GameBoxEventReporter.reportH5LoadDuration(appId, value, traceId);
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            Log.d("Html5GameActivity", "ManyRedirects==");
            // Redirect chains are always continued.
            continueMsg.sendToTarget();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }
}
