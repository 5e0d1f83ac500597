/*
 * Exposes a "gameCenter" module of named handlers that web pages call through the JavaScript
 * bridge to check for, launch, download or open games, and to open gift pages, URLs, app channels
 * and pull-to-refresh settings. Each handler parses a JSON string of parameters and returns a
 * string at once. Some also finish their work later, once a game-detail request started by
 * loadGameDetail or loadH5GameDetail answers through a ResponseListener, either through the
 * JsCallback or through a UI action. All handlers share one weakly held host activity, and the
 * constructor registers every handler by its method name.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ralleren.gamebox.framework.javascript.bridge.JsBridgeModule.JsCallback;
import com.ralleren.gamebox.framework.javascript.bridge.JsBridgeModule.JsMethodHandler;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.revision.activity.AllGiftDetailActivity;
import com.ralleren.gamebox.revision.activity.Refreshable;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.GameDetailH5;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.ModuleEnum;
import com.ralleren.gamebox.revision.fragment.ArenaOfValorFragment;
import com.ralleren.gamebox.revision.fragment.IndexActivityFragment;
import com.ralleren.gamebox.revision.fragment.YbWebFragment;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.revision.tools.DownloadUtil;
import com.ralleren.gamebox.ui.activity.PayUrlActivity;
import com.ralleren.gamebox.util.GameBoxPrefs;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SerializationUtil;
import com.ralleren.gamebox.util.SystemUtils;
import com.ralleren.gamebox.util.channel.ApkCommentChannelReader;
import com.ralleren.gamebox.framework.down.DownloadManager;
import app.session.AppSession;
import app.download.GameDownloadDao;
import net.jalvovia.HttpClient;
import net.jalvovia.HttpUtil;
import net.jalvovia.ResponseListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler is an anonymous JsMethodHandler held in a field and paired with the name returned
 * by getMethodName. Results travel as strings such as "true" or "false", so page code has to
 * compare text rather than booleans.
 */
public class GameCenterBridge extends JsBridgeModule {

    /**
     * A weak reference, so the bridge does not keep the activity alive. Once the activity is
     * collected, get() returns null and most handlers pass that null on to GameDetailHelper
     * unchanged.
     */
    WeakReference<FragmentActivity> activityRef = null;

    /**
     * The activity must be stored before handlers run, because several handlers read activityRef
     * inside network callbacks that fire after this constructor returns.
     */
    public GameCenterBridge(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        // Registration happens here, so a bridge is usable as soon as it is built;
        // registerHandlers is public and registers the same handler objects again if called a
        // second time.
        registerHandlers();
    }

    /**
     * Maps the page's disableRefresh flag onto the fragment's enable flag. The two are inverted:
     * true turns refresh off and false turns it on. A null fragment, for example a screen not
     * created yet, is ignored.
     */
    private void setRefreshEnabled(Refreshable fragment, boolean disableRefresh) {
        if (fragment != null) {
            if (disableRefresh) {
                fragment.setEnableRefresh(false);
            } else {
                fragment.setEnableRefresh(true);
            }
        }
    }

    /**
     * Answers "isGameCenter" with "true" unconditionally, both as the return value and through the
     * callback when one is given, so a page can detect the host whether it reads results
     * synchronously or asynchronously.
     */
    private JsMethodHandler gameCenterHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, JsCallback callback) {
            if (callback != null) {
                Log.e("peter", "isGameCenter");
                callback.onResult("true");
            }
            return "true";
        }

        @Override
        public String getMethodName() {
            return "isGameCenter";
        }
    };

    /**
     * Answers "isGameInstalled". If pkgName is present, the installed check is done at once and
     * returned. Otherwise the package name comes from the game-detail request, and only the
     * callback sees that answer; the return value is then "false".
     */
    private JsMethodHandler gameInstalledHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, final JsCallback callback) {
            if (!TextUtils.isEmpty(params)) {
                String packageName = null;
                String gameid = null;
                // Malformed JSON is caught by the outer JSONException handler, leaving the final
                // "false" as the result.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    try {
                        // org.json's getString throws when the key is absent, so a missing pkgName
                        // leaves packageName null and falls through to the gameid lookup instead
                        // of aborting.
                        packageName = jsonObject.getString("pkgName");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(packageName)) {
                        boolean r = SystemUtils.isPackageInstalled(PluginContext.application, packageName);
                        Log.e("FIRELOG", "checkApkExist,packageName=" + packageName + ",r=" + r);
                        if (callback != null) {
                            callback.onResult(String.valueOf(r));
                        }
                        return String.valueOf(r);
                    } else {
                        // A missing gameid throws here and ends in the outer catch, so a request
                        // with neither key returns "false" and never calls the callback.
                        gameid = jsonObject.getString("gameid");
                        if (!TextUtils.isEmpty(gameid)) {
                            final String gameId = gameid;
                            // Asynchronous path: this handler has already decided to return
                            // "false", and the callback later receives "true" or "false" from the
                            // detail response. Example: {"gameid":"42"} for an Android game whose
                            // package is installed returns "false" now and delivers "true" to the
                            // callback later.
                            loadGameDetail(gameId, new ResponseListener<String>() {
                                @Override
                                public void onResponse(String data, String from) {
                                    GameDetail gameDetail = JsonMapper.fromJson(data, GameDetail.class);
                                    // Routing to onFailed when parsing yields null means every
                                    // failure reaches the page as "false", not as silence.
                                    if (gameDetail == null) {
                                        onFailed(new Exception("获取信息失败，请稍后重试"));
                                        return;
                                    }
                                    // Only Android games have a package that can be checked. H5,
                                    // iOS and any other platform value are reported as not
                                    // installed.
                                    switch (gameDetail.getPlatform()) {
                                        case "Android":
                                            boolean r = SystemUtils.isPackageInstalled(PluginContext.application, gameDetail.getPkgName());
                                            if (callback != null) {
                                                callback.onResult(String.valueOf(r));
                                            }
                                            break;
                                        case "H5":
                                            onFailed(null);
                                            break;
                                        case "iOS":
                                            //iOS不支持
                                            onFailed(null);
                                            break;
                                        default:
                                            onFailed(null);
                                            break;
                                    }
                                }

                                @Override
                                public void onErrorResponse(int resultCode, String msg, String from) {
                                    if (callback != null) {
                                        callback.onResult(String.valueOf(false));
                                    }
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    if (callback != null) {
                                        callback.onResult(String.valueOf(false));
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(false);
        }

        @Override
        public String getMethodName() {
            return "isGameInstalled";
        }
    };

    /**
     * Answers "openGameWithoutCheckLocal". An installed package is launched directly. If it is not
     * installed, the game is queued in the download manager without asking. If no package name is
     * given, the game is routed by platform.
     */
    private JsMethodHandler openGameWithoutCheckLocalHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, final JsCallback callback) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String packageName = null;
                    String gameidWithout = null;
                    // pkgName is optional, but gameid is read outside this inner try, so a missing
                    // gameid aborts the whole request through the outer catch with "false" even
                    // when pkgName is valid.
                    try {
                        packageName = jsonObject.getString("pkgName");
                        Log.e("FIRELOG", "openGameWithoutCheckLocal,packageName=" + packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gameidWithout = jsonObject.getString("gameid");

                    if (!TextUtils.isEmpty(packageName)) {
                        boolean r = SystemUtils.isPackageInstalled(PluginContext.application, packageName);
                        // Launch order: the enter report is posted first with the session token
                        // and the advert place code for a null position, then the app is started
                        // from the application context.
                        if (r) {
                            GameDetailHelper.postEnterReport(AppSession.getInstance().getToken(), gameidWithout, "Android", AdvertUrlTools.getAdvertPlaceCode(null));
                            SystemUtils.launchAppByPackage(PluginContext.application, packageName);
                            return String.valueOf(true);
                        } else {
                            final String gameId = gameidWithout;
                            // Not installed: fetch the detail to get the download URL. "true" is
                            // returned right away, meaning the request was started, not that the
                            // download succeeded.
                            loadGameDetail(gameId, new ResponseListener<String>() {
                                @Override
                                public void onResponse(String data, String from) {
                                    GameDetail gameDetail = JsonMapper.fromJson(data, GameDetail.class);
                                    if (gameDetail == null) {
                                        onFailed(new Exception("获取信息失败，请稍后重试"));
                                        return;
                                    }
                                    // The download record is written only while the host activity
                                    // is still alive, even though the download itself only uses
                                    // the application context.
                                    if (activityRef.get() != null) {
                                        GameDownloadDao.insert(PluginContext.application, gameDetail);
                                        // The download record is inserted before the download is
                                        // started. resume is called only when download reports
                                        // true for this URL and game id.
                                        if (DownloadManager.getInstance().download(PluginContext.application, gameDetail.getPkgUrl(), gameDetail.getGameId())) {
                                            DownloadManager.getInstance().resume(PluginContext.application, gameDetail.getPkgUrl());
                                        }
                                    }
                                }

                                @Override
                                public void onErrorResponse(int resultCode, String msg, String from) {
                                    onFailed(new Exception(msg));
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    if (!TextUtils.isEmpty(gameId)) {
                                        GameDetailHelper.openGameDetailById(activityRef.get(), gameId);
                                    } else {
                                        Toast.makeText(PluginContext.application, ex.getMessage() + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            return String.valueOf(true);
                        }
                    } else {
                        // With no package name, the platform from the detail response decides what
                        // happens. This branch still returns the final "false", even when a
                        // request was started.
                        final String gameId = gameidWithout;
                        if (!TextUtils.isEmpty(gameId)) {
                            loadGameDetail(gameId, new ResponseListener<String>() {
                                @Override
                                public void onResponse(String data, String from) {
                                    GameDetail gameDetail = JsonMapper.fromJson(data, GameDetail.class);
                                    if (gameDetail == null) {
                                        onFailed(new Exception("获取信息失败，请稍后重试"));
                                        return;
                                    }
                                    switch (gameDetail.getPlatform()) {
                                        // Android games open their detail page, where install and
                                        // download choices are offered.
                                        case "Android":
                                            GameDetailHelper.openGameDetailById(activityRef.get(), gameId);
                                            break;
                                        case "H5":
                                            // H5 games are entered directly, with a position built
                                            // from the detail's advert place code under the NULL
                                            // module.
                                            GameDetailHelper.handleGameEnter(activityRef.get(), gameDetail, AdvertUrlTools.createPosByCode(ModuleEnum.NULL, gameDetail.getAdvertPlaceCode()));
                                            break;
                                        case "iOS":
                                            //ios不支持
                                            Toast.makeText(PluginContext.application, "不支持的游戏类型", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            Toast.makeText(PluginContext.application, "不支持的游戏类型", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }

                                @Override
                                public void onErrorResponse(int resultCode, String msg, String from) {
                                    Toast.makeText(PluginContext.application, msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    Toast.makeText(PluginContext.application, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(false);
        }

        @Override
        public String getMethodName() {
            return "openGameWithoutCheckLocal";
        }
    };

    /**
     * Answers "openGame". Like openGameWithoutCheckLocal it launches installed packages, but a
     * missing package is only sent to a browser download when it is the game the current session
     * was started for. Any other game opens its detail page.
     */
    private JsMethodHandler openGameHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, JsCallback callback) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String packageName = null;
                    String gameid = null;
                    try {
                        // A missing pkgName is tolerated here; a missing gameid below is not and
                        // ends in the outer catch.
                        packageName = jsonObject.getString("pkgName");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gameid = jsonObject.getString("gameid");

                    if (!TextUtils.isEmpty(packageName)) {
                        boolean r = SystemUtils.isPackageInstalled(PluginContext.application, packageName);
                        // Installed: report the entry, then launch, and return "true" at once.
                        if (r) {
                            GameDetailHelper.postEnterReport(AppSession.getInstance().getToken(), gameid, "Android", AdvertUrlTools.getAdvertPlaceCode(null));
                            SystemUtils.launchAppByPackage(PluginContext.application, packageName);
                            return String.valueOf(true);
                        }
                        // The browser download is offered only when both gameid and pkgName equal
                        // the session's stored game id and package name. Example: gameid "7" with
                        // the session on game "7" and the same package fetches the detail, while
                        // gameid "8" goes straight to the detail page.
                        if (TextUtils.equals(gameid, AppSession.getInstance().getGameId()) && TextUtils.equals(packageName, AppSession.getInstance().getPkgName())) {
                            final String gameId = gameid;
                            loadGameDetail(gameId, new ResponseListener<String>() {
                                @Override
                                public void onResponse(String data, String from) {
                                    GameDetail gameDetail = JsonMapper.fromJson(data, GameDetail.class);
                                    if (gameDetail == null) {
                                        onFailed(new Exception("获取信息失败，请稍后重试"));
                                        return;
                                    }
                                    // turnToBrowser needs a live activity and its fragment
                                    // manager. If the activity is gone, the response is dropped
                                    // silently.
                                    FragmentActivity fragmentActivity = activityRef.get();
                                    if (fragmentActivity != null) {
                                        DownloadUtil.DownloadUtilSingleton.INSTANCE.getInstance()
                                                .turnToBrowser(fragmentActivity, gameDetail.getGameName(), gameDetail.getPkgUrl(), fragmentActivity.getSupportFragmentManager());
                                    }
                                }

                                @Override
                                public void onErrorResponse(int resultCode, String msg, String from) {
                                    onFailed(null);
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    if (!TextUtils.isEmpty(gameId)) {
                                        GameDetailHelper.openGameDetailById(activityRef.get(), gameId);
                                    } else {
                                        Toast.makeText(PluginContext.application, ex.getMessage() + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else if (!TextUtils.isEmpty(gameid)) {
                            GameDetailHelper.openGameDetailById(activityRef.get(), gameid);
                        } else {
                            Toast.makeText(PluginContext.application, "无法打开游戏", Toast.LENGTH_SHORT).show();
                            return String.valueOf(false);
                        }
                        // Reached after starting the session download request or opening the
                        // detail page. Either way the page is told the open was handled.
                        return String.valueOf(true);
                    } else {
                        //没找到游戏的包名
                        final String gameId = gameid;
                        // Same platform routing as openGameWithoutCheckLocal when no package name
                        // is known. The synchronous result in this branch is the final "false".
                        if (!TextUtils.isEmpty(gameId)) {
                            loadGameDetail(gameId, new ResponseListener<String>() {
                                @Override
                                public void onResponse(String data, String from) {
                                    GameDetail gameDetail = JsonMapper.fromJson(data, GameDetail.class);
                                    if (gameDetail == null) {
                                        onFailed(new Exception("获取信息失败，请稍后重试"));
                                        return;
                                    }
                                    switch (gameDetail.getPlatform()) {
                                        case "Android":
                                            GameDetailHelper.openGameDetailById(activityRef.get(), gameId);
                                            break;
                                        case "H5":
                                            GameDetailHelper.handleGameEnter(activityRef.get(), gameDetail, AdvertUrlTools.createPosByCode(ModuleEnum.NULL, gameDetail.getAdvertPlaceCode()));
                                            break;
                                        case "iOS":
                                            //ios不支持
                                            Toast.makeText(PluginContext.application, "不支持的游戏类型", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            Toast.makeText(PluginContext.application, "不支持的游戏类型", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }

                                @Override
                                public void onErrorResponse(int resultCode, String msg, String from) {
                                    Toast.makeText(PluginContext.application, msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    Toast.makeText(PluginContext.application, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(false);
        }

        @Override
        public String getMethodName() {
            return "openGame";
        }
    };

    /**
     * Answers "openGameDetail" by opening the detail page for gameid. It returns "true" only when
     * a non-empty id was found, and "false" for a missing id, empty id or bad JSON.
     */
    private JsMethodHandler openGameDetailHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, JsCallback callback) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String gameid = jsonObject.getString("gameid");
                    if (!TextUtils.isEmpty(gameid)) {
                        GameDetailHelper.openGameDetailById(activityRef.get(), gameid);
                        return String.valueOf(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(false);
        }

        @Override
        public String getMethodName() {
            return "openGameDetail";
        }
    };

    /**
     * Answers "openGiftDetail" by starting the gift detail screen for a game. The screen receives
     * a GameGift that carries only the game id.
     */
    private JsMethodHandler openGiftDetailHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, JsCallback callback) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String gameid = jsonObject.getString("gameid");
                    if (!TextUtils.isEmpty(gameid)) {
                        // The intent is built on the application context, not the activity, so it
                        // works even after the host activity has been collected.
                        Intent intent = IntentHelper.createIntent(PluginContext.application, "", AllGiftDetailActivity.class);
                        GameGift gameGift = new GameGift();
                        gameGift.setGameId(gameid);
                        // The gift travels as a serialized extra under the key the gift screen
                        // reads, instead of as separate fields.
                        intent.putExtra("INTENT_GIFT_DETAIL", SerializationUtil.serialize(gameGift));
                        // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is
                        // started from a non-activity context such as the application.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            PluginContext.application.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // "true" is returned even if startActivity threw, because that exception
                        // is swallowed just above.
                        return String.valueOf(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(false);
        }

        @Override
        public String getMethodName() {
            return "openGiftDetail";
        }
    };

    /**
     * Answers "getAppChannel" with the channel read from an installed package's APK. The answer
     * goes only to the callback; the return value is always "".
     */
    private JsMethodHandler appChannelHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, JsCallback callback) {
            // "none" is the answer for empty params, bad JSON, a missing or uninstalled package,
            // or an empty channel reading.
            String channel = "none";
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String packageName = jsonObject.getString("pkgName");
                    if (!TextUtils.isEmpty(packageName) && SystemUtils.isPackageInstalled(PluginContext.application, packageName)) {
                        String result = ApkCommentChannelReader.getChannelByPackage(PluginContext.application, packageName);
                        if (!TextUtils.isEmpty(result)) {
                            channel = result;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // quote turns the channel into a JSON string literal, with surrounding quotes and
            // escapes, so the callback receives valid JSON. For example, none becomes "none" in
            // quotes, and the page evaluates it as a string rather than an identifier.
            channel = JSONObject.quote(channel);
            if (callback != null) {
                callback.onResult(channel);
            }
            return "";
        }

        @Override
        public String getMethodName() {
            return "getAppChannel";
        }
    };

    /**
     * Issues a GET for one game's detail with the session token and game id. The listener receives
     * the raw response text, which each caller parses as GameDetail itself, so this method has no
     * error handling of its own.
     */
    private void loadGameDetail(String gameId, ResponseListener<String> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppSession.getInstance().getToken());
        params.put("gameId", gameId);
        HttpClient.getInstance().get("https://gamecenter.example/game/detail.do", params, listener);
    }

    /**
     * Registered as "openGameWithoutCheckLocalH5Apk". It works like openGameWithoutCheckLocal, but
     * looks the game up on the H5 detail endpoint and sends its download URL to the browser
     * instead of the download manager.
     */
    private JsMethodHandler openGameH5ApkHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, final JsCallback callback) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String packageName = null;
                    String gameid = null;
                    try {
                        packageName = jsonObject.getString("pkgName");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // gameid is required: a missing key throws into the outer catch, and the
                    // result is "false".
                    gameid = jsonObject.getString("gameid");

                    if (!TextUtils.isEmpty(packageName)) {
                        boolean r = SystemUtils.isPackageInstalled(PluginContext.application, packageName);
                        // An installed package is reported and launched exactly as in the other
                        // open handlers.
                        if (r) {
                            GameDetailHelper.postEnterReport(AppSession.getInstance().getToken(), gameid, "Android", AdvertUrlTools.getAdvertPlaceCode(null));
                            SystemUtils.launchAppByPackage(PluginContext.application, packageName);
                            return String.valueOf(true);
                        } else {
                            final String gameId = gameid;
                            // Not installed: the H5 detail supplies getDownUrl, which is handed to
                            // the browser. The immediate "true" only means the lookup started.
                            loadH5GameDetail(gameId, new ResponseListener<String>() {
                                @Override
                                public void onResponse(String data, String from) {
                                    GameDetailH5 gameDetail = JsonMapper.fromJson(data, GameDetailH5.class);
                                    if (gameDetail == null) {
                                        onFailed(new Exception("获取信息失败，请稍后重试"));
                                        return;
                                    }
                                    FragmentActivity fragmentActivity = activityRef.get();
                                    if (fragmentActivity != null) {
                                        DownloadUtil.DownloadUtilSingleton.INSTANCE.getInstance()
                                                .turnToBrowser(fragmentActivity, gameDetail.getGameName(), gameDetail.getDownUrl(), fragmentActivity.getSupportFragmentManager());
                                    }
                                }

                                // Errors become onFailed, whose non-empty game id opens the detail
                                // page instead of showing a toast.
                                @Override
                                public void onErrorResponse(int resultCode, String msg, String from) {
                                    onFailed(null);
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    if (!TextUtils.isEmpty(gameId)) {
                                        GameDetailHelper.openGameDetailById(activityRef.get(), gameId);
                                    } else {
                                        Toast.makeText(PluginContext.application, ex.getMessage() + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            return String.valueOf(true);
                        }
                    } else {
                        // Without a package name, this is the only branch of this handler that
                        // reports its outcome to the callback: "true" after handing off to the
                        // browser, or "false" on error or failure.
                        final String gameId = gameid;
                        if (!TextUtils.isEmpty(gameId)) {
                            loadH5GameDetail(gameId, new ResponseListener<String>() {
                                @Override
                                public void onResponse(String data, String from) {
                                    GameDetailH5 gameDetail = JsonMapper.fromJson(data, GameDetailH5.class);
                                    if (gameDetail == null) {
                                        onFailed(new Exception("获取信息失败，请稍后重试"));
                                        return;
                                    }
                                    FragmentActivity fragmentActivity = activityRef.get();
                                    // The callback is called only when the activity is still
                                    // alive. If the activity is gone after a successful response,
                                    // the page never gets a result.
                                    if (fragmentActivity != null) {
                                        DownloadUtil.DownloadUtilSingleton.INSTANCE.getInstance()
                                                .turnToBrowser(fragmentActivity, gameDetail.getGameName(), gameDetail.getDownUrl(), fragmentActivity.getSupportFragmentManager());
                                        callback.onResult(String.valueOf(true));
                                    }
                                }

                                @Override
                                public void onErrorResponse(int resultCode, String msg, String from) {
                                    Toast.makeText(PluginContext.application, msg, Toast.LENGTH_SHORT).show();
                                    callback.onResult(String.valueOf(false));
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    Toast.makeText(PluginContext.application, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    callback.onResult(String.valueOf(false));
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also returned right after the no-package request is started, so pages should rely on
            // the callback in that case.
            return String.valueOf(false);
        }

        @Override
        public String getMethodName() {
            return "openGameWithoutCheckLocalH5Apk";
        }
    };

    /**
     * Same kind of detail GET as loadGameDetail, but against the H5 endpoint with extra
     * identifying fields. channel and from are both filled from PluginContext.lastUrl, and mid
     * comes from HttpUtil.
     */
    private void loadH5GameDetail(String gameId, ResponseListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        params.put("gameId", gameId);
        params.put("channel", PluginContext.lastUrl);
        params.put("mid", HttpUtil.getMid());
        params.put("platform", "H5");
        params.put("from", PluginContext.lastUrl);
        HttpClient.getInstance().get("https://h5.gamecenter.example/h5/game/detail.do", params, listener);
    }

    /**
     * Answers "openUrl". The integer type picks how url is opened: 0 in an in-app web screen, 1 in
     * the system browser, 2 as a game entry. Type 3 needs no url and switches the host to a tab.
     */
    private JsMethodHandler openUrlHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, JsCallback callback) {
            Log.e("FIRELOG", "openUrl invoke " + params);
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String url = null;
                    String gameId = null;
                    String gameChannel = null;
                    // The three keys are read in order inside one try, so the first missing key
                    // stops the rest. Example: {"url":"u","type":1} keeps url but leaves gameId
                    // and gameChannel null. A missing url leaves all three null.
                    try {
                        url = jsonObject.getString("url");
                        gameId = jsonObject.getString("gameId");
                        gameChannel = jsonObject.getString("gameChannel");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // type is mandatory: a missing or non-integer value throws into the outer
                    // catch and returns "false".
                    int type = jsonObject.getInt("type");
                    if (!TextUtils.isEmpty(url)) {
                        switch (type) {
                            case 0://在内部打开网页
                                // The in-app screen receives the address under the param_url extra
                                // and is started as a new task from the application context.
                                Intent intent = IntentHelper.createIntent(PluginContext.application, "", PayUrlActivity.class);
                                intent.putExtra("param_url", url);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    PluginContext.application.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1://系统的浏览器打开链接
                                // ACTION_VIEW with the parsed URI lets Android choose the handling
                                // app. Failures to resolve are swallowed, and the result is still
                                // "true".
                                Intent intentOut = new Intent(Intent.ACTION_VIEW);
                                intentOut.setData(Uri.parse(url));
                                intentOut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    PluginContext.application.startActivity(intentOut);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2://打开游戏
                                // A GameDetail is built locally, with no network lookup, from the
                                // id, the url as package URL and the channel. It is entered with a
                                // null position.
                                GameDetail gameDetail = new GameDetail();
                                gameDetail.setGameId(gameId);
                                gameDetail.setPkgUrl(url);
                                gameDetail.setChannelId(gameChannel);
                                GameDetailHelper.handleGameEnter(activityRef.get(), gameDetail, null);
                                break;
                        }
                        // Any non-empty url returns "true", including type values outside 0 to 2,
                        // which do nothing.
                        return String.valueOf(true);
                    } else if (type == 3) {
                        try {
                            int itemTab = jsonObject.getInt("tabItem");
                            GameBoxPrefs.setOpenTabItem(activityRef.get(), itemTab);
                            Log.e("labor", "invoke itemTab:" + itemTab);
                            activityRef.get().finish();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(false);
        }

        @Override
        public String getMethodName() {
            return "openUrl";
        }
    };

    /**
     * Answers "disableRefresh". The action name selects one of three static refresh targets held
     * by fragments, and the flag is applied through setRefreshEnabled.
     */
    private JsMethodHandler disableRefreshHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, JsCallback callback) {
            if (!TextUtils.isEmpty(params)) {
                Log.e("FIRELOG", "invoke  setEnableRefresh  param=" + params);
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String mPage = jsonObject.getString("action");
                    // Both keys are required. A missing action or a non-boolean disableRefresh
                    // throws into the catch, and nothing changes.
                    boolean disableRefresh = jsonObject.getBoolean("disableRefresh");
                    // Unknown action names match none of these branches and are ignored without
                    // any error.
                    if ("hongbao".equals(mPage)) {
                        setRefreshEnabled(IndexActivityFragment.refreshController, disableRefresh);
                    } else if ("guizu".equals(mPage)) {
                        setRefreshEnabled(ArenaOfValorFragment.refreshListener, disableRefresh);
                    } else if ("yb".equals(mPage)) {
                        setRefreshEnabled(YbWebFragment.refreshController, disableRefresh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // null is returned on every path, so the page gets no result value from this method.
            return null;
        }

        @Override
        public String getMethodName() {
            return "disableRefresh";
        }
    };

    /**
     * Adds each handler under the name from its getMethodName. The fields above must already be
     * set, which is guaranteed because field initializers run before the constructor body calls
     * this.
     */
    public void registerHandlers() {
        registerMethod(gameCenterHandler);
        registerMethod(openGameHandler);
        registerMethod(openGameWithoutCheckLocalHandler);
        registerMethod(openGameH5ApkHandler);
        registerMethod(gameInstalledHandler);
        registerMethod(openGameDetailHandler);
        registerMethod(openGiftDetailHandler);
        registerMethod(appChannelHandler);
        registerMethod(openUrlHandler);
        registerMethod(disableRefreshHandler);
    }

    /**
     * The module name under which the page reaches all the handlers above.
     */
    @Override
    public String getModuleName() {
        return "gameCenter";
    }
}
