/*
 * Abstract base for the app's screens: it wires a shared header to back and right-button hooks
 * that subclasses implement, and keeps per-activity housekeeping in the lifecycle. onCreate
 * registers package-install and connectivity receivers, fetches the plugin auth helper and pushes
 * the activity onto ActivityStack, and onDestroy undoes the receivers and the stack entry. Every
 * onResume tries a silent login through a plugin web token; on success it runs the action stored
 * by setPendingRequest and the session-wide activity callback, each then cleared. pendingRequest
 * is shared between callers, the login callbacks and onDestroy, which all clear it.
 */
package com.ralleren.gamebox.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import net.jalvovia.ResponseListener;

import app.activitystack.ActivityStack;
import app.session.AppSession;
import app.report.events.EventReporter;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.component.NetWorkReceiver;
import com.ralleren.gamebox.framework.component.PackageReceiver;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.activity.Action;
import com.ralleren.gamebox.revision.activity.ActionListener;
import com.ralleren.gamebox.revision.bean.LoginInfo;
import com.ralleren.gamebox.revision.tools.AuthRequester;
import com.ralleren.gamebox.util.JsonMapper;

/**
 * 1.提供Header显示以及点击事件接口加入；
 * 2.各种公共显示动作实现；
 */
public abstract class GameBaseActivity extends FragmentActivity
        implements View.OnClickListener, ActivityStack.RestoreListener {

    /**
     * Set to this in onCreate and nulled in onDestroy, so asynchronous callbacks check it before
     * using it as a Context.
     */
    protected FragmentActivity activity;
    protected ImageView headerLeftImage;
    protected ImageView headerRightImage;
    protected TextView headerTitle;
    protected TextView headerPreText;
    /**
     * Assigned from the PluginAuthHelper singleton in onCreate; loginIfNeeded skips login while
     * getPluginLoader returns null.
     */
    protected PluginAuthHelper pluginLoader;
    /**
     * Action to replay once a login succeeds; cleared after it runs, on login error or failure,
     * and on destroy.
     */
    protected Action pendingRequest;

    protected PackageReceiver packageReceiver;
    protected NetWorkReceiver networkReceiver;


    protected abstract void onBackClicked();

    protected abstract void onRightClicked();

    /**
     * Runs only when the mine section is opened, nobody is logged in and a plugin helper exists;
     * otherwise it does nothing. The helper returns a web token, its body is sent to
     * AuthRequester, and the JSON reply is parsed into LoginInfo.
     */
    protected void loginIfNeeded() {
        if (AppSession.isMineOpened() && !AppSession.getInstance().isLoggedIn()
                && getPluginLoader() != null) {

            pluginLoader.getWebToken(new PluginAuthHelper.ResultCallback() {
                @Override
                public void callBack(LocalProto result) {
                    // No token body means no login attempt, and pendingRequest is left untouched
                    // for a later resume.
                    if (result == null || TextUtils.isEmpty(result.body)) {
                        return;
                    }

                    AuthRequester.requestLogin(result.body, new ResponseListener<String>() {
                        @Override
                        public void onErrorResponse(int i, String s, String s1) {
                            // The reply can arrive after onDestroy has nulled activity, so the
                            // toast is shown only while it is still set.
                            if (activity != null) {
                                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                            }
                            pendingRequest = null;
                        }

                        @Override
                        public void onFailed(Exception e) {
                            pendingRequest = null;
                        }

                        @Override
                        public void onResponse(String json, String s1) {
                            LoginInfo loginInfo = JsonMapper.fromJson(json, LoginInfo.class);
                            // An unparsable reply is handled like a transport failure, which drops
                            // the pending action.
                            if (loginInfo == null) {
                                onFailed(null);
                                return;
                            }

                            // Stored before the queued actions run, so they execute against the
                            // logged-in session.
                            AppSession.getInstance().setLoginInfo(loginInfo);

                            // Executed and cleared while holding Action.LOCK, so the queued action
                            // runs once and is then dropped.
                            if (pendingRequest != null) {
                                synchronized (Action.LOCK) {
                                    pendingRequest.execute();
                                    pendingRequest = null;
                                }
                            }
                            ActionListener actionListener =
                                    AppSession.getInstance().getActivityCallback();
                            // The session-wide callback is likewise run and reset under
                            // ActionListener.LOCK, so a later login does not run it again.
                            if (actionListener != null) {
                                synchronized (ActionListener.LOCK) {
                                    actionListener.execute();
                                    AppSession.getInstance().setActivityCallback(null);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    protected PluginAuthHelper getPluginLoader() {
        return pluginLoader;
    }

    public void setPendingRequest(Action pendingRequest) {
        this.pendingRequest = pendingRequest;
    }

    /**
     * headerLeftImage and headerTitle are used without null checks, so the layout must contain
     * those views; the right image and pre-title text are optional. When b is true the right
     * button is shown with rightBtnResId as its background, otherwise it is hidden.
     */
    public void setupHeader(String title, boolean b, int rightBtnResId) {
        headerLeftImage = (ImageView) findViewById(R.id.header_left_img);
        headerPreText = (TextView) findViewById(R.id.header_pre_text);
        headerRightImage = (ImageView) findViewById(R.id.header_right_img);
        headerTitle = (TextView) findViewById(R.id.header_txt);
        // title单独设置
        headerLeftImage.setOnClickListener(this);
        if (headerRightImage != null) {
            headerRightImage.setOnClickListener(this);
        }

        // Text for the pre-title label comes from the launching intent; when the extra is absent
        // the layout's own text is kept, and tapping the label acts like back.
        String str = getIntent().getStringExtra("INTENT_PRE_TITLE_TEXT");
        if (headerPreText != null) {
            if (str != null) {
                headerPreText.setText(str);
            }
            headerPreText.setOnClickListener(this);
        }
        headerTitle.setText(title);
        if (b && headerRightImage != null) {
            headerRightImage.setVisibility(View.VISIBLE);
            headerRightImage.setBackgroundResource(rightBtnResId);
        } else {
            if (headerRightImage != null) {
                headerRightImage.setVisibility(View.GONE);
            }
        }
    }

    protected void openForum() {
        PluginNavigator.openGameUrl(activity,
                "http://bbs.community.example/forum.php?mod=forumdisplay&fid=2060&filter=typeid&typeid=5463",
                "\u8bba\u575b\u516c\u544a");
    }

    /**
     * Fills the current session channel and passport into the query string of the feedback page.
     */
    protected void openFeedback() {
        String url = String.format("http://kf.support.example/s/MobileGame/CustomerService/" +
                "index.html#app?gameId=%s&entryUserId=%s&from=app", AppSession.getInstance()
                .getChannel(), AppSession.getInstance().getPassport());

        PluginNavigator.openGameUrl(activity, url, "\u610f\u89c1\u53cd\u9988");
    }

    protected void openOnlineService() {
        PluginNavigator.openGameUrl(activity,
                "http://kf.game.support.example/login.do?product=MOB_GAME&typeId=43&isRobotOpen=false",
                "\u5728\u7ebf\u5ba2\u670d");
    }

    @Override
    public void onClick(View view) {
        // The left image and pre-title text both route to onBackClicked; apart from the right
        // image, other ids are ignored.
        int id = view.getId();
        if (id == R.id.header_left_img || id == R.id.header_pre_text) {
            onBackClicked();
        } else if (id == R.id.header_right_img) {
            onRightClicked();
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Stored first because the receivers below are registered through this field.
        activity = this;
        Log.d("FIRELOG", "Activity onCreate;");

        EventReporter.init(this);
        packageReceiver = new PackageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data URI, so the filter needs this scheme to
        // match them.
        intentFilter.addDataScheme("package");
        activity.registerReceiver(packageReceiver, intentFilter);

        // 网络监听注册
        networkReceiver = new NetWorkReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, networkFilter);
        // Fetched here so it is ready before onResume calls loginIfNeeded.
        pluginLoader = PluginAuthHelper.getInstance();

        ActivityStack.getInstance().push(this);
    }

    @Override
    public void onDestroy() {
        Log.d("FIRELOG", "Activity destroy;");
        // Each receiver is unregistered once and its field nulled, pairing with the registrations
        // in onCreate.
        if (packageReceiver != null) {
            activity.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        ActivityStack.getInstance().remove(this);
        // Nulled so that login callbacks arriving later skip the toast instead of using a
        // destroyed activity.
        activity = null;

        if (pendingRequest != null) {
            pendingRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("FIRELOG", "Activity onPause;");
        // Stops reporting on pause, pairing with startReporting in onResume.
        EventReporter.stopReporting(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("FIRELOG", "Activity onResume;");
        // Login is attempted on every resume while the conditions checked in loginIfNeeded hold.
        loginIfNeeded();
        EventReporter.startReporting(activity);
    }

    /**
     * Restore hook from ActivityStack.RestoreListener; this base class restores nothing.
     */
    @Override
    public void onRestore(Bundle bundle) {

    }
}
