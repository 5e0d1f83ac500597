/*
 * Runs the app's main tabbed screen: a TabLayout bound to a ViewPager whose pages come from an
 * "&"-separated tab code string, taken from the intent extra "tabs" or from defaultTabs. onCreate
 * requests permissions, starts plugin authorization (whose success triggers the force-update check
 * and the login check), builds the tabs and loads startup data. Network callbacks then update
 * static GameConst and ConfigBean fields, tab red dots, the VIP float window and the push-message
 * dialog. One AutoScrollTimer handler carries the force-update messages, the periodic
 * host-resolution task and the delayed requests. The fragments list, the icon and title arrays and
 * the tab view lists are parallel by tab position, and setupTabs and refreshTabViews rebuild them
 * together.
 */
package com.ralleren.gamebox.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import net.jalvovia.CookieHttpUtil;
import net.jalvovia.ExecutorHolder;
import net.jalvovia.HostCache;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import app.session.AppSession;
import app.activitystack.ActivityStack;

import com.google.android.material.tabs.TabLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.floatview.FloatWindow;
import com.ralleren.gamebox.floatview.NdzdFloatWindow;
import com.ralleren.gamebox.framework.down.DownloadManager;
import com.ralleren.gamebox.login.udb.AutoLoginUtil;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.plugin.PluginUpdater;
import com.ralleren.gamebox.revision.activity.ActionListener;
import com.ralleren.gamebox.revision.activity.Action;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.activity.GameDownloadManager;
import com.ralleren.gamebox.revision.activity.SearchActivity;
import com.ralleren.gamebox.revision.activity.ShowFragmentActivity;
import com.ralleren.gamebox.revision.adapter.TabFragmentAdapter;
import com.ralleren.gamebox.revision.bean.ConfigBean;
import com.ralleren.gamebox.revision.bean.ForceUpdate;
import com.ralleren.gamebox.revision.bean.LoginInfo;
import com.ralleren.gamebox.revision.bean.ModuleAdverts;
import com.ralleren.gamebox.revision.bean.PushMessage;
import com.ralleren.gamebox.revision.bean.SystemConfig;
import com.ralleren.gamebox.revision.fragment.ActivityWebFragment;
import com.ralleren.gamebox.revision.fragment.ArenaOfValorFragment;
import com.ralleren.gamebox.revision.fragment.DataRefreshable;
import com.ralleren.gamebox.revision.fragment.FileResultListener;
import com.ralleren.gamebox.revision.fragment.GameMineFragment;
import com.ralleren.gamebox.revision.fragment.IndexActivityFragment;
import com.ralleren.gamebox.revision.fragment.LiveBlindBoxFragment;
import com.ralleren.gamebox.revision.fragment.MainFragment;
import com.ralleren.gamebox.revision.fragment.PushMessageDialog;
import com.ralleren.gamebox.revision.fragment.TaskCenterFragment;
import com.ralleren.gamebox.revision.fragment.TaskCenterFragment2;
import com.ralleren.gamebox.revision.fragment.UpdateDialogFragment;
import com.ralleren.gamebox.revision.fragment.YbWebFragment;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.AuthRequester;
import com.ralleren.gamebox.revision.tools.CleanupUtil;
import com.ralleren.gamebox.ui.app.GameBoxApp;
import com.ralleren.gamebox.ui.app.TickOffCallback;
import com.ralleren.gamebox.ui.views.AutoScrollTimer;
import com.ralleren.gamebox.util.ApkInstaller;
import com.ralleren.gamebox.util.GameBoxPrefs;
import com.ralleren.gamebox.util.GameConst;
import com.ralleren.gamebox.util.JsonMapper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameMineActivity extends GameBaseActivity implements ActivityHost, TickOffCallback {
    /**
     * Cleared at the start of every refreshFragments call; loginIfNeeded reads it to decide
     * whether a logged-in user's fragments need refreshing, or whether a web-token login is worth
     * attempting for a logged-out user.
     */
    public static boolean needRefresh = false;
    /**
     * Opened through PluginNavigator when the privacy item of the header popup menu is clicked.
     */
    public static String policyUrl = "https://web.gamebox.example/policy_security_sy201911/policy.html";
    TabLayout tabLayout;
    private ViewPager viewPager;
    private PopupWindow optionsPopup;
    private Dialog exitDialog;
    /**
     * These three defaults line up with the default "MAIN&MINE" tab string; setupTabs replaces
     * them with arrays sized to the parsed tab count, and every reader indexes them by tab
     * position.
     */
    int[] iconNormal = new int[]{R.drawable.gc_nav_game_nor, R.drawable.gc_nav_user_nor};
    int[] iconPressed = new int[]{R.drawable.gc_nav_game_press, R.drawable.gc_nav_user_press};
    String[] tabTitles = new String[]{"游戏", "我"};
    private TabFragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private int initialTabIndex = 0;
    /**
     * One entry per tab, filled in tab order by refreshTabViews; the tab listener and
     * setRedDotVisible index these lists by TabLayout position.
     */
    private ArrayList<ImageView> tabIcons = new ArrayList<>();
    private ArrayList<TextView> tabRedDots = new ArrayList<>();
    /**
     * Built on the looper of the thread constructing the activity, which is the main thread, so
     * the fragment transactions below run on the UI thread even when the update listener calls
     * back from elsewhere.
     */
    private final AutoScrollTimer handler = new AutoScrollTimer(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Messages that arrive after the activity starts finishing, or after it or its
            // FragmentManager is destroyed, are dropped, because a transaction on a dead host
            // would fail.
            if (GameMineActivity.this.isFinishing())
                return false;

            // Activity.isDestroyed only exists from API 17, hence the version check before calling
            // it.
            if (Build.VERSION.SDK_INT >= 17 && GameMineActivity.this.isDestroyed())
                return false;

            FragmentManager fm = GameMineActivity.this.getSupportFragmentManager();
            if (fm.isDestroyed())
                return false;

            // Codes 1299, 1301 and 1303 are posted by the PluginUpdater listener in
            // checkForceUpdate; 3212 and 3213 are not posted by this class, and the handler is
            // also passed to UpdateDialogFragment.newInstance.
            switch (message.what) {
                case 1299: {//强制更新
                    String url = (String) message.obj;
                    FragmentTransaction transaction = fm.beginTransaction();
                    // A visible dialog with the same tag is removed in the same transaction that
                    // adds the new one, so progress and result lookups by this tag target the
                    // newly created dialog.
                    Fragment existing = fm.findFragmentByTag("ForceUpdateDialogFragment");
                    if (null != existing && existing.isVisible()) {
                        transaction.remove(existing);
                    }
                    UpdateDialogFragment fragment = UpdateDialogFragment.newInstance(url, handler);
                    transaction.add(fragment, "ForceUpdateDialogFragment");
                    // commitAllowingStateLoss is used because these messages can arrive after
                    // onSaveInstanceState, where a plain commit throws IllegalStateException.
                    transaction.commitAllowingStateLoss();
                    // The commit only schedules the transaction, so the force flag is set on the
                    // instance before the fragment is attached.
                    fragment.setForceUpdate(true);
                }
                break;
                case 1301: {
                    // Progress is forwarded only when the tagged dialog is visible and implements
                    // FileResultListener; otherwise the update is silently dropped.
                    int progress = message.arg1;
                    Fragment existing = fm.findFragmentByTag("ForceUpdateDialogFragment");
                    if (null != existing && existing.isVisible()) {
                        if (existing instanceof FileResultListener) {
                            ((FileResultListener) existing).onProgress(progress);
                        }
                    }
                }
                break;
                case 1303: {
                    // arg1 is 1 for success and -1 for failure, as set in onResult, so 1 == code
                    // turns it back into a boolean.
                    int code = message.arg1;
                    File file = (File) message.obj;

                    Fragment existing = fm.findFragmentByTag("ForceUpdateDialogFragment");
                    if (null != existing && existing.isVisible()) {
                        if (existing instanceof FileResultListener) {
                            ((FileResultListener) existing).onFileResult(1 == code, file);
                        }
                    }
                }
                break;
                case 3212:
                    loadStartupData();
                    break;
                case 3213:
                    onUpdateCompleted();
                    break;
            }
            return false;
        }
    });
    /**
     * getStringExtra returns null when the extra is absent; every reader goes through
     * TextUtils.isEmpty, so null and "" both fall back to defaultTabs.
     */
    private String tabsParam = "";
    private String defaultTabs = "MAIN&MINE";

    @SuppressLint("WrongConstant")
    private void setupExtras() {
    }

    /**
     * Parses the tab string into fragments, icons and titles by position. For "MAIN&HB&MINE" it
     * yields three pages: MainFragment at 0, IndexActivityFragment at 1 and GameMineFragment at 2.
     * A string without "&", including a single code, returns with nothing changed.
     */
    private void setupTabs(String tabsString) {
        if (TextUtils.isEmpty(tabsString) || !tabsString.contains("&"))
            return;
        String[] tabs = tabsString.split("&");
        fragments.clear();
        // The arrays are reallocated to the number of codes, not to the number of fragments added,
        // and they are indexed by the same loop variable.
        iconNormal = new int[tabs.length];
        iconPressed = new int[tabs.length];
        tabTitles = new String[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].equals("MAIN")) {
                fragments.add(MainFragment.newInstance(this));
                iconNormal[i] = R.drawable.gc_nav_game_nor;
                iconPressed[i] = R.drawable.gc_nav_game_press;
                tabTitles[i] = "游戏";
            } else if (tabs[i].equals("HB")) {
                fragments.add(IndexActivityFragment.newInstance(this));
                iconNormal[i] = R.drawable.gc_nav_activity_nor;
                iconPressed[i] = R.drawable.gc_nav_activity_press;
                tabTitles[i] = "红包";
            } else if (tabs[i].equals("GZHD")) {
                fragments.add(ArenaOfValorFragment.newInstance(this));
                iconNormal[i] = R.drawable.gc_nav_guizu_nor;
                iconPressed[i] = R.drawable.gc_nav_guizu_press;
                tabTitles[i] = "贵族";
            } else if (tabs[i].equals("TASKCENTER")) {
                fragments.add(TaskCenterFragment2.newInstance(this));
                iconNormal[i] = R.drawable.gc_task_grey;
                iconPressed[i] = R.drawable.gc_task_blue;
                tabTitles[i] = "任务";
                // onCreate resets this flag to false before initViews, so it is true only when the
                // current tab string contains TASKCENTER.
                GameConst.taskCenterEnabled = true;
            } else if (tabs[i].equals("MINE")) {
                fragments.add(GameMineFragment.newInstance(this));
                iconNormal[i] = R.drawable.gc_nav_user_nor;
                iconPressed[i] = R.drawable.gc_nav_user_press;
                tabTitles[i] = "我";
            } else if (tabs[i].equals("YB")) {
                fragments.add(YbWebFragment.newInstance(this));
                iconNormal[i] = R.drawable.gc_nav_yb_nor;
                iconPressed[i] = R.drawable.gc_nav_yb_press;
                tabTitles[i] = "Y币";
            } else if (tabs[i].equals("ZBMH")) {
                fragments.add(LiveBlindBoxFragment.newInstance(this));
                iconNormal[i] = R.drawable.gc_nav_gift_nor;
                iconPressed[i] = R.drawable.gc_nav_gift_press;
                tabTitles[i] = "盲盒";
            }
        }
        // The TabLayout was bound with setupWithViewPager in initViews, so its tabs follow the
        // adapter's pages; refreshTabViews below calls getTabAt for every fragment index and needs
        // those tabs to exist.
        pagerAdapter.setFragments(fragments);
        // The limit equals the page count, so every page's fragment stays alive. refreshFragments,
        // notifyFragments and the tab listener all rely on fragments
        // staying in place.
        viewPager.setOffscreenPageLimit(fragments.size());

        refreshTabViews();
    }

    /**
     * Registers the update listener before sending the request, so every callback that
     * PluginUpdater reports becomes a message handled on the handler's looper.
     */
    private void checkForceUpdate() {
        PluginUpdater.getInstance(activity).setListener(new PluginUpdater.UpdateListener() {
            @Override
            public void onUpdateRequired(String s) {
                Message message = Message.obtain();
                message.what = 1299;
                message.obj = s;
                handler.sendMessage(message);
            }

            @Override
            public void onResult(boolean b, File file) {
                Message msg = Message.obtain();
                msg.what = 1303;
                // Encodes the boolean result as 1 or -1 in arg1, which case 1303 decodes.
                msg.arg1 = b ? 1 : -1;
                msg.obj = file;
                handler.sendMessage(msg);
                Log.e("devlog", "mine  forceUpdateFinish");
            }

            @Override
            public void onProgress(int i) {
                Message msg = Message.obtain();
                msg.what = 1301;
                msg.arg1 = i;
                handler.sendMessage(msg);
            }

            @Override
            public void onStatus(String s) {

            }
        });

        HttpClient.getInstance().get("https://api.gamebox.example/others/kcehconisrev.do", null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                ForceUpdate forceUpdate = JsonMapper.fromJson(response, ForceUpdate.class);
                // The response is parsed first; it is used only while the base-class activity
                // reference is set and the JSON parsed to a non-null ForceUpdate.
                if (activity == null) {
                    return;
                }
                if (null == forceUpdate) {
                    return;
                }
                // A status of 1 asks PluginUpdater for version info; the listener registered above
                // then receives whatever it reports. Any other status only logs.
                if (forceUpdate.getStatus() == 1) {//有新版本
                    Log.d("FIRELOG", "触发强更");
                    PluginUpdater.getInstance(activity).requestVersionInfo(1, 1);
                } else {//无新版本
                    Log.d("FIRELOG", "-无-强更");
                }
            }

            @Override
            public void onErrorResponse(int code, String msg, String tag) {
                Log.d("FIRELOG", "kcehconisrev-1-失败的请求:" + code + "," + msg + "," + tag);
            }

            @Override
            public void onFailed(Exception error) {
                Log.d("FIRELOG", "kcehconisrev-2-失败的请求:" + error);
            }
        });

    }

    /**
     * Registers this activity with AutoLoginUtil first so its results come back here. With a
     * stored login record it attempts a credit login; otherwise it schedules a push-message fetch
     * with an empty token.
     */
    private void checkLogin() {
        AutoLoginUtil.getInstance().setGameControllerCallback(this);
        if (GameBoxPrefs.hasLogined(this)) {
            Log.e("FIRELOG", "MIne checkLoginStatus 有过登录记录");
            AutoLoginUtil.getInstance().toUdbCreditLogin();
        } else {
            fetchPushMessage("");
        }
    }

    private void onUpdateCompleted() {
    }

    /**
     * Runs on destroy and on confirmed exit. The keep-alive task is removed first so it cannot
     * reschedule itself; afterwards plugin auth state, caches, the activity stack and download
     * listeners are cleared, and the fragment list is dropped.
     */
    private void releaseResources() {
        handler.removeCallbacks(keepAliveTask);
        // The current kill-process state is reported to PluginAuthHelper here, and the guard is
        // reset only at the end of teardown.
        PluginAuthHelper.getInstance().onLoginStateChanged(this, KillProcGuard.getInstance().checkKillProc());
        CleanupUtil.clearAllCaches(this);
        ActivityStack.getInstance().clear();
        DownloadManager.getInstance().clearListeners(this);
        GameDownloadManager.getInstance().clearListeners();

        // Each slot is nulled before the list reference is dropped, releasing the fragments even
        // if another holder still has the list.
        if (null != fragments && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.set(i, null);
            }
        }

        // After this, refreshFragments returns early because it checks for a null list.
        fragments = null;
        exitDialog = null;
        KillProcGuard.getInstance().resetKillProc();
    }

    /**
     * Reports the quit-dialog event before showing the exit dialog; reached from the back key on
     * the first tab and from onResultReturned when login is mandatory.
     */
    private void handleBackPressed() {
        GameBoxEventReporter.loginQuitDialog();
        showExitDialog();
    }

    private void showExitDialog() {
        // Returns while a dialog is already showing, so repeated back presses do not stack
        // dialogs.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        // The dialog is rebuilt on each call, and exitDialog is replaced, so the button listeners
        // always refer to the current instance.
        exitDialog = new Dialog(activity, R.style.gc_style_dialog);
        exitDialog.setContentView(R.layout.gc_dialog_exit);
        Button confirm_btn = (Button) exitDialog.findViewById(R.id.confirm_btn);
        Button cancle_btn = (Button) exitDialog.findViewById(R.id.cancle_btn);
        exitDialog.show();
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog != null) {
                    try {
                        exitDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog != null) {
                    try {
                        exitDialog.dismiss();
                        // Teardown runs before System.exit(0) ends the process, because exit does
                        // not wait for the normal onDestroy path. Any exception from dismissal or
                        // teardown is caught and only logged, and exit is then skipped.
                        releaseResources();
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Re-resolves hosts every five minutes: 5 * 60 * 1000 = 300000 ms. Removing pending copies
     * first keeps a single scheduled instance even if the task is posted again while one is
     * queued. loadStartupData starts it and releaseResources stops it.
     */
    Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(keepAliveTask);
            HostCache.resolveHosts();
            handler.postDelayed(keepAliveTask, 5 * 60 * 1000);
        }
    };

    /**
     * Compares a server-reported amount with GameConst.vipThreshold, which loadSystemConfig fills
     * from the confBak field of the VIP YY_BG entry. With threshold "100" and response "150.5",
     * 100 <= 150.5, so the float window is shown, the fragments refresh and vipShowing becomes
     * true. An empty response or an empty threshold hides the window and clears both values.
     */
    private void checkVipStatus() {
        CookieHttpUtil.get("https://activity.gamebox.example/GZComplete/sumAmountForChannel.do", null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                if (TextUtils.isEmpty(response) || TextUtils.isEmpty(GameConst.vipThreshold)) {
                    GameConst.vipShowing = false;
                    GameConst.vipThreshold = "";
                    if (FloatWindow.isShowing()) {
                        FloatWindow.hide();
                    }
                } else {
                    // Both strings must parse as doubles; Double.parseDouble throws
                    // NumberFormatException otherwise.
                    if (Double.parseDouble(GameConst.vipThreshold) <= Double.parseDouble(response)) { //显示VIP
                        if (!FloatWindow.isShowing()) {
                            FloatWindow.show(GameMineActivity.this);
                        }
                        GameBoxEventReporter.loginVipFloatBallShow();
                        refreshFragments();
                        GameConst.vipShowing = true;
                    } else {  //不显示VIP
                        if (FloatWindow.isShowing()) {
                            GameConst.vipShowing = false;
                            FloatWindow.hide();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(int i, String s, String s1) {
                Log.e("gameapp", "getIsShowVip.get.onErrorResponse,errorCode:" + i + ",message:" + s + ",data:" + s1);

            }

            @Override
            public void onFailed(Exception error) {
                Log.e("gameapp", "getIsShowVip.get.onFailed,error:" + error);
            }
        });
    }

    /**
     * Stores the parsed advert list in AppSession. An empty or unparsable response keeps whatever
     * adverts were stored before.
     */
    private void loadAdverts() {
        HttpClient.getInstance().get("https://api.gamebox.example/module/adverts.do", null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                List<ModuleAdverts> adverts = JsonMapper.fromJsonArray(response, ModuleAdverts.class);
                if (null == adverts || adverts.isEmpty())
                    return;

                AppSession.getInstance().putModuleAdverts(adverts);
            }

            @Override
            public void onErrorResponse(int code, String msg, String tag) {
            }

            @Override
            public void onFailed(Exception error) {
            }
        });
    }

    /**
     * The phone-state grant is recorded before the request, so the callback can tell a fresh grant
     * from one that already existed.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            hasPhonePermission = false;
        } else {
            hasPhonePermission = true;
        }

        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        // requestEach emits one Permission per requested name, here two, in the order given.
        rxPermissions
                .requestEach(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void accept(Permission permission) { // will emit 2 Permission objects
                        Log.i("FIRELOG", "Permission result " + permission);
                        if (permission.granted) {
                            // A newly granted READ_PHONE_STATE restarts the whole process through
                            // the splash screen, so startup code runs again with the permission in
                            // place.
                            if (permission.name.contains("READ_PHONE_STATE") && !hasPhonePermission) {
                                restartApp();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Toast.makeText(GameMineActivity.this, "需要电话,文件和安装权限进行初始化和更新资源，请授权", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GameMineActivity.this, "需要电话和文件权限进行初始化和更新资源，请授权", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Written only in requestPermissions and read in its callback.
     */
    private boolean hasPhonePermission = false;

    /**
     * Waits 2000 ms on the handler before requesting the push message; a null or empty token is
     * sent as "". A non-null parsed message goes to showPushMessage, and errors are ignored.
     */
    private void fetchPushMessage(final String token) {
        try {
            if (null == handler)
                return;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", TextUtils.isEmpty(token) ? "" : token);
                    HttpClient.getInstance().get("https://api.gamebox.example/message/push.do", params, new ResponseListener<String>() {
                        @Override
                        public void onResponse(String response, String tag) {
                            PushMessage adver = JsonMapper.fromJson(response, PushMessage.class);
                            if (null != adver) {
                                showPushMessage(adver);
                            }
                        }

                        @Override
                        public void onErrorResponse(int code, String msg, String tag) {
                        }

                        @Override
                        public void onFailed(Exception error) {
                        }
                    });
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the server's config entries and dispatches on substrings of each key, in branch order,
     * so a key matching an earlier branch never reaches a later one.
     */
    private void loadSystemConfig() {
        HttpClient.getInstance().get("https://api.gamebox.example/system/conf.do", null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response, String tag) {
                List<SystemConfig> list = JsonMapper.fromJsonArray(response, SystemConfig.class);
                if (null == list || list.isEmpty())
                    return;

                for (SystemConfig sysConf : list) {
                    String configKey = sysConf.getConfKey();
                    // A red-dot key must contain both "REDDOT_" and PluginContext.lastUrl, and its
                    // value carries the time window that isInActivityWindow checks.
                    if (!TextUtils.isEmpty(configKey) && configKey.contains("REDDOT_") && configKey.contains(PluginContext.lastUrl)) {//激活红点
                        // PluginContext.lastUrl is appended as regex text. With a suffix S, key
                        // "REDDOT_HB_S" gives group 1 = "HB", because the greedy \S* backtracks
                        // until "_S" can still match at the end.
                        String patten = "REDDOT_(\\S*)_" + PluginContext.lastUrl;

                        Pattern p = Pattern.compile(patten);
                        Matcher m = p.matcher(configKey);
                        if (m.find()) {
                            String tabName = m.group(1);
                            String val = sysConf.getConfValue();
                            if (!TextUtils.isEmpty(tabName)) {
                                tabName = tabName.trim();
                            }
                            if (!TextUtils.isEmpty(val)) {
                                val = val.trim();
                            }
                            handleRedDot(tabName, val);
                        }

                    } else if (!TextUtils.isEmpty(configKey) && configKey.contains("VIP")) {
                        // checkVipStatus is called once for every VIP entry, after that entry's
                        // values are stored, so with several VIP entries the later calls see more
                        // of the values filled in.
                        if (configKey.contains("YY_BG")) {
                            GameConst.vipBgValue = sysConf.getConfValue();
                            GameConst.vipThreshold = sysConf.getConfBak();
                        } else if (configKey.contains("SELECTION_ONE")) {
                            GameConst.selectionOneValue = sysConf.getConfValue();
                            GameConst.selectionOneBak = sysConf.getConfBak();
                        } else if (configKey.contains("SELECTION_TWO")) {
                            GameConst.selectionTwoValue = sysConf.getConfValue();
                            GameConst.selectionTwoBak = sysConf.getConfBak();
                        }
                        checkVipStatus();
                    } else if (!TextUtils.isEmpty(configKey) && configKey.contains("TAB_ITEM")) {
                        sysConf.getConfValue();
                    } else if (configKey.contains("REDPACKETACT")) {
                        ConfigBean.prizeId = sysConf.getConfValue();
                        ConfigBean.actId = sysConf.getConfDesc();
                        Log.d("gameapp", "getconfig ,str=" + configKey + "prizeId=" + ConfigBean.prizeId + ",actId=" + ConfigBean.actId);
                    } else if (configKey.contains("SHOW_LIVE_GIFT")) {
                        Log.e("gameapp", "SHOW_LIVE_GIFT: " + sysConf.getConfValue());
                        sysConf.getConfValue();
                    } else if (configKey.contains("SHOW_NDZD")) {
                        String value = sysConf.getConfValue();
                        // Only the exact value "1" shows the float guide.
                        if (value.equals("1")) {
                            showFloatGuide();
                        }
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                Log.e("stresssss", "onFailed: " + e);
            }

            @Override
            public void onErrorResponse(int i, String s, String s1) {
            }
        });
    }

    /**
     * Inflates one custom tab view per fragment and records its icon and red-dot views in tab
     * order. Tab 0 starts with its pressed icon. Any earlier listener is removed before the new
     * one is added, so only one TabSelectedListener stays registered.
     */
    private void refreshTabViews() {
        tabIcons.clear();
        tabRedDots.clear();
        for (int i = 0; i < fragments.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tablayout, null, false);
            ImageView ivIcon = view.findViewById(R.id.iv_tab);
            TextView textDot = view.findViewById(R.id.main_tab_reddot);
            TextView tvTitle = view.findViewById(R.id.tv_tab);
            tabIcons.add(ivIcon);
            tabRedDots.add(textDot);
            ivIcon.setImageResource(iconNormal[i]);
            tvTitle.setText(tabTitles[i]);
            if (i == 0) {
                ivIcon.setImageResource(iconPressed[i]);
            }
            // getTabAt(i) must return a tab for every fragment index, which holds once the adapter
            // exposes one page per fragment.
            tabLayout.getTabAt(i).setCustomView(view);
        }

        if (null != tabListener) {
            tabLayout.removeOnTabSelectedListener(tabListener);
            tabListener = null;
        }
        tabListener = new TabSelectedListener();
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    TabSelectedListener tabListener = null;

    /**
     * Decides whether a tab's red dot should show for a window written as "begin|end", both epoch
     * milliseconds. For "1000|2000" at current time 1500, with the stored window unchanged and the
     * tab's flag false, it returns true.
     */
    private boolean isInActivityWindow(String tab, String time) {
        if (TextUtils.isEmpty(time))
            return false;

        // The bar is escaped because String.split takes a regex, where "|" alone would mean
        // alternation.
        String[] timeWindow = time.split("\\|");
        if (null == timeWindow)
            return false;

        if (TextUtils.isEmpty(timeWindow[0]) || TextUtils.isEmpty(timeWindow[1]))
            return false;

        String prefName = "";
        // Only HB, GAME, GZ and MINE map to preference names; any other tab code yields an empty
        // name and returns false.
        switch (tab) {
            case "HB":
                prefName = "hongbao";
                break;
            case "GAME":
                prefName = "maingame";
                break;
            case "GZ":
                prefName = "guizu";
                break;
            case "MINE":
                prefName = "mine";
                break;
        }
        if (TextUtils.isEmpty(prefName))
            return false;

        String lastTimeKey1 = prefName + "_lasttime_1";
        String lastTimeKey2 = prefName + "_lasttime_2";

        long begin = Long.parseLong(timeWindow[0]);
        long end = Long.parseLong(timeWindow[1]);

        long current = System.currentTimeMillis();

        long lastTimeStart = GameBoxPrefs.getLong(this, lastTimeKey1);
        long lastTimeEnd = GameBoxPrefs.getLong(this, lastTimeKey2);

        // a new time window resets the clicked flag
        if (lastTimeStart != begin || lastTimeEnd != end) {
            GameBoxPrefs.setLong(this, lastTimeKey1, begin);
            GameBoxPrefs.setLong(this, lastTimeKey2, end);
            GameBoxPrefs.setBoolean(this, prefName, false);
        }

        // Outside the window the flag is cleared as well as returning false.
        if (current < begin || current > end) {//不在指定的时间内
            GameBoxPrefs.setBoolean(this, prefName, false);
            return false;  //不显示红点
        }

        // Inside the window the dot shows unless the tab's boolean preference is set; this class
        // only writes false to it.
        return !GameBoxPrefs.getBoolean(this, prefName);
    }

    private void initViews() {

        // Cookies are cleared before any view or request is set up.
        CleanupUtil.clearCookies(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        pagerAdapter = new TabFragmentAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the Ndzd float window visible on page 0 only; the tab listener repeats the same
        // rule, so swipes and tab taps behave alike.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (NdzdFloatWindow.isReady()) {
                        NdzdFloatWindow.reattach();
                    }
                } else {
                    if (NdzdFloatWindow.isReady()) {
                        NdzdFloatWindow.hide();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The TabLayout is bound to the pager before setupTabs fills the adapter, so the tabs
        // exist when refreshTabViews sets their custom views.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        if (TextUtils.isEmpty(tabsParam)) {
            setupTabs(defaultTabs);
        } else {
            setupTabs(tabsParam);
        }

        if (initialTabIndex == 1) {
            tabLayout.getTabAt(1).select();
        }

    }

    /**
     * tabPosition must be below tabRedDots.size(); GONE, unlike INVISIBLE, also removes the dot
     * from the tab's layout.
     */
    private void setRedDotVisible(int tabPosition, boolean show) {
        if (show) {
            tabRedDots.get(tabPosition).setVisibility(View.VISIBLE);
        } else {
            tabRedDots.get(tabPosition).setVisibility(View.GONE);
        }
    }

    /**
     * Registered by refreshTabViews; it swaps icons between pressed and normal, clears the red dot
     * of a selected tab, reports position 1 taps, and controls the Ndzd float window.
     */
    class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            int position = tab.getPosition();

            // A reselected TaskCenterFragment2 page is reloaded; the size check keeps positions
            // beyond the list from being read.
            if (fragments.size() > position) {
                if (fragments.get(position) instanceof TaskCenterFragment2) {
                    ((TaskCenterFragment2) fragments.get(position)).reload();
                }
            }

            if (tab.getPosition() == 3) {//任务中心

            } else if (tab.getPosition() == 1) {
                GameBoxEventReporter.clickTapHongbao();
            } else if (tab.getPosition() == 0) {
            } else if (tab.getPosition() == 2) {
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The size check guards the icon swap only; setRedDotVisible on the next line indexes
            // tabRedDots without one.
            if (tabIcons.size() > 0)
                ((ImageView) tabIcons.get(tab.getPosition())).setImageResource(iconPressed[tab.getPosition()]);
            // Selecting a tab always hides its red dot, whatever handleRedDot set.
            setRedDotVisible(tab.getPosition(), false);

            if (tab.getPosition() == 3) {//任务中心
            } else if (tab.getPosition() == 1) {
                GameBoxEventReporter.clickTapHongbao();
            } else if (tab.getPosition() == 0) {
            } else if (tab.getPosition() == 2) {
            }

            if (tab.getPosition() == 0) {
                if (NdzdFloatWindow.isReady()) {
                    NdzdFloatWindow.reattach();
                }
            } else {
                if (NdzdFloatWindow.isReady()) {
                    NdzdFloatWindow.hide();
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            ((ImageView) tabIcons.get(tab.getPosition())).setImageResource(iconNormal[tab.getPosition()]);
        }
    }

    /**
     * Resets needRefresh first, then asks each DataRefreshable fragment to reload. It returns
     * early once releaseResources has nulled the list.
     */
    private void refreshFragments() {
        needRefresh = false;
        if (null == fragments)
            return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof DataRefreshable) {
                ((DataRefreshable) fragment).refreshData();
            }
        }
    }

    /**
     * Passes a login state string to each DataRefreshable fragment; called from onResultReturned
     * with a non-empty state.
     */
    private void notifyFragments(String state) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof DataRefreshable) {
                ((DataRefreshable) fragment).onLoginResult(state);
            }
        }
    }

    /**
     * Converts red-dot names to tab codes (GAME to MAIN, GZ to GZHD, others unchanged), then finds
     * the position in the same tab string that built the tabs. With tabs "MAIN&HB&MINE", "HB"
     * gives 1 and "GZ" gives -1, so no dot is set.
     */
    private void handleRedDot(String tabName, String time) {
        if (TextUtils.isEmpty(tabName))
            return;

        if (isInActivityWindow(tabName, time)) {
            String code = "GAME".equals(tabName) ? "MAIN" : "GZ".equals(tabName) ? "GZHD" : tabName;
            int position = Arrays.asList((TextUtils.isEmpty(tabsParam) ? defaultTabs : tabsParam).split("&")).indexOf(code);
            if (position >= 0)
                setRedDotVisible(position, true);
        }
    }

    /**
     * Reports the event, then shows the Ndzd float window with this activity as host.
     */
    private void showFloatGuide() {
        GameBoxEventReporter.loginBillBall();
        NdzdFloatWindow.show(this, this);
    }

    /**
     * Shows the push dialog only when the stored uid differs from the current user's yyuid, then
     * stores the message JSON and that uid, so a later call for the same user skips the dialog.
     */
    private void showPushMessage(PushMessage message) {
        try {
            if (!GameBoxPrefs.isUid(activity, AppSession.getInstance().getLoginInfo().getYyuid() + "")) {
                GameBoxEventReporter.loginStrongAd();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The transaction is begun before this check; a destroyed manager returns before
                // the message is stamped or stored.
                if (fm.isDestroyed())
                    return;

                message.setShowTime(System.currentTimeMillis());
                GameBoxPrefs.setAdId(activity, message.toJson());
                GameBoxPrefs.setUid(activity, AppSession.getInstance().getLoginInfo().getYyuid() + "");
                transaction.add(PushMessageDialog.newInstance(activity, message), "PushMessageDialogFragment");
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            GameBoxEventReporter.loginStrongAd();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (fm.isDestroyed())
                return;

            message.setShowTime(System.currentTimeMillis());
            GameBoxPrefs.setAdId(activity, message.toJson());
            transaction.add(PushMessageDialog.newInstance(activity, message), "PushMessageDialogFragment");
            transaction.commitAllowingStateLoss();
        }


    }

    @Override
    protected void onBackClicked() {
    }

    /**
     * Opens VersionActivity; a failure to start it is caught and logged.
     */
    public void openVersionPage() {
        Log.e("FIRELOG", "版本信息");
        Intent intent = IntentHelper.createIntent(activity, "", VersionActivity.class);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the tab stored under "index_key"; an out-of-range index is caught by the surrounding
     * try.
     */
    @Override
    public void onRestore(Bundle extras) {
        if (extras != null && extras.containsKey("index_key")) {
            try {
                tabLayout.getTabAt(extras.getInt("index_key")).select();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens SearchActivity, the target of the header menu's search item.
     */
    @Override
    public void refreshContent() {
        Intent intent = IntentHelper.createIntent(activity, "", SearchActivity.class);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRightClicked() {
    }

    /**
     * Clears the session's login info, marks the mine page as opened and refreshes the fragments.
     * If the top activity's name contains Html5GameActivity, that activity is finished; a missing
     * name ends up in the catch.
     */
    @Override
    public void tickoff() {
        AppSession.setMineOpened(true);
        AppSession.getInstance().setLoginInfo(null);
        refreshFragments();
        try {
            String activityName = GameBoxApp.getInstance().getTopActivityName();
            if (activityName.contains("Html5GameActivity")) {
                GameBoxApp.finishActivity(GameBoxApp.getInstance().getTopActivity());
            }
        } catch (Exception e) {
            Log.e("devlog", "退出失败" + e.getCause());
        }
    }

    /**
     * Builds the header options popup on each call unless one is already showing. Its height is
     * the tab bar's y position on screen, so it covers the screen from the top down to the tab
     * bar.
     */
    @Override
    public void onHeaderClick(View v) {
        if (null != optionsPopup && optionsPopup.isShowing())
            return;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click dismisses the popup first; a click on the root view matches no case,
                // so it only closes the menu.
                if (null != optionsPopup && optionsPopup.isShowing()) {
                    optionsPopup.dismiss();
                }

                switch (v.getId()) {
                    case R.id.tv_forum_announcement:
                        GameBoxEventReporter.reportForumNotice();
                        // A logged-out user's forum request is wrapped in an Action, which
                        // handleAction stores and loginIfNeeded runs after login succeeds.
                        if (!AppSession.getInstance().isLoggedIn()) {
                            Action request = new Action() {
                                @Override
                                public void execute() {
                                    openForum();
                                }
                            };
                            handleAction(request);
                        } else {
                            openForum();
                        }
                        break;
                    case R.id.tv_search:
                        refreshContent();
                        break;
                    case R.id.tv_version:
                        openVersionPage();
                        break;
                    case R.id.tv_menu_shake_it_off:
                        //摇一摇反馈 关闭or开启＞
                        int sharkItOff = GameBoxPrefs.getSharkItOff(activity);
                        if (sharkItOff == 0) {
                            sharkItOff = 1;
                        } else {
                            sharkItOff = 0;
                        }
                        GameBoxPrefs.setSharkItOff(activity, sharkItOff);
                        break;
                    case R.id.tv_customer_service:
                        GameBoxEventReporter.reportLoginCustomerService();
                        if (!AppSession.getInstance().isLoggedIn()) {
                            Action request = new Action() {
                                @Override
                                public void execute() {
                                    openOnlineService();
                                }
                            };
                            handleAction(request);
                        } else {
                            openOnlineService();
                        }
                        break;
                    case R.id.tv_feedback:
                        GameBoxEventReporter.reportLoginFeedback();
                        if (!AppSession.getInstance().isLoggedIn()) {
                            Action request = new Action() {
                                @Override
                                public void execute() {
                                    openFeedback();
                                }
                            };
                            handleAction(request);
                        } else {
                            openFeedback();
                        }
                        break;
                    case R.id.tv_privacy:
                        //打开隐私页面
                        GameBoxEventReporter.clickPrivacyAgreement();
                        PluginNavigator.openMessage(GameMineActivity.this, policyUrl, "隐私权保护政策", "1");

                        break;
                }
            }
        };

        RelativeLayout popupView = (RelativeLayout)getLayoutInflater().inflate(R.layout.gc_options_menu, null);
        TextView tv_privacy = popupView.findViewById(R.id.tv_privacy);
        TextView tv_version = popupView.findViewById(R.id.tv_version);
        TextView tv_customer_service = popupView.findViewById(R.id.tv_customer_service);
        TextView tv_search = popupView.findViewById(R.id.tv_search);
        TextView tv_feedback = popupView.findViewById(R.id.tv_feedback);
        TextView tv_forum_announcement = popupView.findViewById(R.id.tv_forum_announcement);
        TextView tv_menu_shake_it_off = popupView.findViewById(R.id.tv_menu_shake_it_off);
        int sharkItOff = GameBoxPrefs.getSharkItOff(activity);
        if (sharkItOff == 0) {
            tv_menu_shake_it_off.setText("关闭摇一摇反馈");
        } else {
            tv_menu_shake_it_off.setText("开启摇一摇反馈");
        }

        tv_privacy.setOnClickListener(onClickListener);
        tv_menu_shake_it_off.setOnClickListener(onClickListener);
        tv_version.setOnClickListener(onClickListener);

        popupView.setOnClickListener(onClickListener);

        tv_search.setOnClickListener(onClickListener);
        tv_forum_announcement.setOnClickListener(onClickListener);
        tv_customer_service.setOnClickListener(onClickListener);
        tv_feedback.setOnClickListener(onClickListener);

        int[] location = new int[2];
        tabLayout.getLocationOnScreen(location);

        // location[1] is the tab bar's top edge in screen coordinates, used as the popup height.
        optionsPopup = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, location[1]);
        optionsPopup.setOutsideTouchable(true);
        optionsPopup.setFocusable(true);
        optionsPopup.setClippingEnabled(false);
        // A background drawable is set together with outside-touchable and focusable, which lets
        // touches outside the popup dismiss it.
        optionsPopup.setBackgroundDrawable(new ColorDrawable(0));
        optionsPopup.showAtLocation(tabLayout, Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    /**
     * Starts the splash activity in a new task from the application context, then kills this
     * process so the app restarts cold.
     */
    public void restartApp() {
        Log.i("FIRELOG", "Permission restartApp ");
        Intent intent = new Intent(GameBoxApp.getInstance(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GameBoxApp.getInstance().startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Stores the action as pending and asks the plugin whether the user is in parent mode. A body
     * of "false" starts a UDB login. A true body checks VIP status, runs loginIfNeeded (which
     * executes the pending action after authentication) and fetches push messages with the session
     * token. A null or empty body does nothing, and the action stays pending.
     */
    @Override
    public void handleAction(final Action actionRequest) {
        AppSession.setMineOpened(true);
        setPendingRequest(actionRequest);
        pluginLoader.isParentMode(activity, new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(LocalProto localProto) {
                if (localProto != null && !TextUtils.isEmpty(localProto.body)) {
                    if (!Boolean.parseBoolean(localProto.body)) {
                        AutoLoginUtil.getInstance().toUdbLogin();
                    } else {
                        checkVipStatus();
                        loginIfNeeded();
                        try {
                            fetchPushMessage(AppSession.getInstance().getLoginInfo().getToken());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResultReturned(boolean mustLogin, int tabIndex, String state) {
        Log.e("gameapp", "leftNav: " + tabIndex);
        if (mustLogin) {
            handleBackPressed();
        } else {
            if (tabIndex == 10) {
                tabLayout.getTabAt(3).select();
            } else if (tabIndex == 20) {
                ShowFragmentActivity.startFragmentActivity(this, "贵族活动", "游戏广场", ActivityWebFragment.class);
            } else if (tabIndex == 30) {
                ShowFragmentActivity.startFragmentActivityWithUrl(this, "活动", "游戏广场", state, TaskCenterFragment.class);
            } else if (tabIndex == 50) {
                tabLayout.getTabAt(2).select();
            } else {
                tabLayout.getTabAt(tabIndex).select();
                if (!TextUtils.isEmpty(state)) {
                    notifyFragments(state);
                }
            }
        }
    }


    /**
     * Logged in: refreshes only if needRefresh is set. Logged out: when the mine page was opened
     * or a refresh is pending, a web token from the plugin is exchanged through AuthRequester for
     * LoginInfo. On success the pending action runs, and 250 ms later the session's activity
     * callback. Every failure path clears pendingRequest, so a stale action never runs after a
     * later login.
     */
    @Override
    protected void loginIfNeeded() {
        if (AppSession.getInstance().isLoggedIn()) {
            if (needRefresh) {
                refreshFragments();
            }
        } else {
            if ((AppSession.isMineOpened() || needRefresh)) {
                pluginLoader.getWebToken(new PluginAuthHelper.ResultCallback() {
                    @Override
                    public void callBack(LocalProto localProto) {
                        if (localProto != null && !TextUtils.isEmpty(localProto.body)) {
                            AuthRequester.request(localProto.body, new ResponseListener<String>() {
                                @Override
                                public void onResponse(String response, String tag) {
                                    LoginInfo info = JsonMapper.fromJson(response, LoginInfo.class);
                                    if (null == info) {
                                        // A response that does not parse to LoginInfo is handled
                                        // as a failure, which only clears the pending action.
                                        onFailed(null);
                                        return;
                                    }

                                    AppSession.getInstance().setLoginInfo(info);
                                    refreshFragments();

                                    // Posting to the handler runs the pending action on the main
                                    // looper after the login info is stored and the fragments are
                                    // refreshed.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != pendingRequest) {
                                                // Executing and clearing happen under Action.LOCK,
                                                // so the action runs once even if another path
                                                // clears or replaces it at the same time.
                                                synchronized (Action.LOCK) {
                                                    pendingRequest.execute();
                                                    pendingRequest = null;
                                                }
                                            }
                                        }
                                    });

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ActionListener listener = AppSession.getInstance().getActivityCallback();
                                            if (null != listener) {
                                                // The callback is cleared from AppSession after it
                                                // runs, so it runs once.
                                                synchronized (ActionListener.LOCK) {
                                                    listener.execute();
                                                    AppSession.getInstance().setActivityCallback(null);
                                                }
                                            }
                                        }
                                    }, 250);
                                }

                                @Override
                                public void onErrorResponse(int code, String msg,String tag) {
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                                    pendingRequest = null;
                                }

                                @Override
                                public void onFailed(Exception error) {
                                    pendingRequest = null;
                                }
                            });
                        } else {
                            pendingRequest = null;
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // ApkInstaller sees every result first; request code 500 additionally selects tab 1.
        ApkInstaller.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500) {
            tabLayout.getTabAt(1).select();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragment state before super.onCreate keeps FragmentManager from
        // recreating old page fragments, so setupTabs builds fresh ones that match the new icon,
        // title and view lists.
        if (null != savedInstanceState) {
            // do not restore saved fragments
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);

        // Reset before initViews so that only a TASKCENTER tab in this instance's tab string turns
        // it back on.
        GameConst.taskCenterEnabled = false;

        // Read before initViews, which chooses between this value and defaultTabs.
        tabsParam = getIntent().getStringExtra("tabs");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_game_main);

        // Registers this activity to receive tickoff calls from the application.
        GameBoxApp.getInstance().setTickOffCallback(this);

        requestPermissions();

        initPluginAuth();

        setupExtras();

        initViews();

        loadStartupData();

        // Attaches GameDownloadManager as a download listener; releaseResources clears both
        // managers' listeners.
        DownloadManager.getInstance().addListener(PluginContext.application.getApplicationContext(), GameDownloadManager.getInstance());
    }

    /**
     * Only a successful auth result starts the force-update check and the login check; a failure
     * does nothing further.
     */
    private void initPluginAuth() {
        PluginAuthHelper.getInstance().callAuthResult(this, new PluginAuthHelper.AuthCallback() {
            @Override
            public void onAuthResult(boolean success, String token) {
                if (success) {
                    checkForceUpdate();
                    checkLogin();
                }
            }
        });
    }

    /**
     * The host cache loads on the executor thread. If it loaded, the first host resolution waits
     * 20 s; otherwise it runs as soon as the handler gets to it. System config and adverts are
     * requested in parallel. Message 3212 runs this again.
     */
    private void loadStartupData() {
        ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (HostCache.loadCache(GameMineActivity.this)) {
                    handler.postDelayed(keepAliveTask, 20 * 1000);
                } else {
                    handler.post(keepAliveTask);
                }
            }
        });

        loadSystemConfig();
        loadAdverts();
    }

    @Override
    public void onDestroy() {
        // Teardown runs after super.onDestroy.
        super.onDestroy();
        releaseResources();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on any tab but the first returns to tab 0; back on tab 0 shows the exit dialog.
        // Returning true consumes the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tabLayout.getSelectedTabPosition() != 0) {
                tabLayout.getTabAt(0).select();
            } else {
                handleBackPressed();
            }

            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each DataRefreshable fragment restores its state on every resume.
        for (Fragment fragment : fragments) {
            if (fragment instanceof DataRefreshable) {
                ((DataRefreshable) fragment).restoreState();
            }
        }

        try {
            // The stored tab is 1-based, and 0 means none: a stored 2 selects tab index 1. The
            // value is reset to 0 after use, so the switch happens once.
            int openTabItem = GameBoxPrefs.getOpenTabItem(this);
            if (openTabItem != 0 && openTabItem > 0) {
                tabLayout.getTabAt(openTabItem - 1).select();
                GameBoxPrefs.setOpenTabItem(this, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
