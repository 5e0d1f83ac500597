/*
 * Gives subclasses a shared options popup opened from the header, plus the actions behind its
 * entries: search, customer service, feedback, forum notice, version info and the privacy policy.
 * Customer service, feedback and forum need a logged-in session. Without one, the action is handed
 * to handleAction. handleAction stores the action, then asks the plugin loader about parent mode
 * before choosing between a token launch and loginIfNeeded. Screen launches catch and print
 * exceptions, so a failed start leaves the current screen open. One PopupWindow field stops a
 * second menu from opening while one is showing.
 */
package com.ralleren.gamebox.revision.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.session.AppSession;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.ActivityLauncher;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.NotchScreenAdapter;
import com.ralleren.gamebox.ui.activity.GameBaseActivity;
import com.ralleren.gamebox.ui.activity.VersionActivity;

/**
 * Common base activity with the shared header options menu.
 */
public abstract class CommonBaseActivity extends GameBaseActivity {


    /**
     * Page opened by the privacy entry of the options menu, with its title and a "1" flag.
     */
    public static String PRIVACY_POLICY_URL = "https://web.example/policy_security_sy201911/policy.html";

    public static int MENU_STYLE = 2;

    public void showVersionInfo() {
        Log.d("FIRELOG", "版本信息");

        Intent intent = IntentHelper.createIntent(activity, "", VersionActivity.class);

        try {
            // A failed start, for example an activity missing from the manifest, is printed and
            // otherwise ignored.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens SearchActivity. Used by the menu's search entry and by GameCatalogueActivity's right
     * header button.
     */
    public void refreshContent() {
        Intent intent = IntentHelper.createIntent(activity, "游戏广场", SearchActivity.class);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the most recent popup. It is used only to check whether a menu is showing and to
     * dismiss it, and it is replaced each time a new menu opens.
     */
    private PopupWindow optionsMenu;

    public void onHeaderClick(View view) {


        // A tap while the menu is showing does nothing, so this method puts at most one popup on
        // screen.
        if (optionsMenu != null && optionsMenu.isShowing()) {
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click, including one on the background, dismisses the menu before acting.
                if (optionsMenu != null && optionsMenu.isShowing()) {
                    optionsMenu.dismiss();
                }
                switch (v.getId()) {
                    case R.id.tv_search:
                        refreshContent();
                        break;

                    case R.id.tv_customer_service:
                        GameBoxEventReporter.reportLoginCustomerService();
                        // Without a login, the open is deferred through handleAction and the
                        // listener returns. With a login, it opens immediately. Feedback and forum
                        // below follow the same pattern.
                        if (!AppSession.getInstance().isLoggedIn()) {
                            handleAction(new Action() {
                                @Override
                                public void execute() {
                                    openOnlineService();
                                }
                            });
                            return;
                        } else {
                            openOnlineService();
                        }
                        break;

                    case R.id.tv_feedback: //意见反馈
                        GameBoxEventReporter.reportLoginFeedback();
                        if (!AppSession.getInstance().isLoggedIn()) {
                            handleAction(new Action() {
                                @Override
                                public void execute() {
                                    openFeedback();
                                }
                            });
                            return;
                        } else {
                            openFeedback();
                        }
                        break;

                    case R.id.tv_forum_announcement: // 论坛公告
                        GameBoxEventReporter.reportForumNotice();
                        if (!AppSession.getInstance().isLoggedIn()) {
                            handleAction(new Action() {
                                @Override
                                public void execute() {
                                    openForum();
                                }
                            });
                            return;
                        } else {
                            openForum();
                        }
                        break;

                    case R.id.tv_version: // 版本信息
                        showVersionInfo();
                        break;

                    case R.id.tv_privacy: // 隐私保护政策
                        GameBoxEventReporter.clickPrivacyAgreement();
                        PluginNavigator.openMessage(activity, PRIVACY_POLICY_URL, "隐私权保护政策", "1");
                        break;
                }
            }
        };



        // Inflated with a null parent, so the popup's size comes from the PopupWindow constructor
        // below.
        RelativeLayout mPopContentView= (RelativeLayout) getLayoutInflater().inflate(R.layout.gc_options_menu,null);
        TextView tvVersion = (TextView) mPopContentView.findViewById(R.id.tv_version);
        TextView tvSearch = (TextView) mPopContentView.findViewById(R.id.tv_search);
        TextView tvCustomerService = (TextView) mPopContentView.findViewById(R.id.tv_customer_service);
        TextView tvFeedback = (TextView) mPopContentView.findViewById(R.id.tv_feedback);
        TextView tvForumAnnouncement = (TextView) mPopContentView.findViewById(R.id.tv_forum_announcement);
        TextView tvPrivacy = (TextView) mPopContentView.findViewById(R.id.tv_privacy);


        tvVersion.setOnClickListener(listener);
        // The root layout shares the listener, but its id matches no case, so a tap outside the
        // entries only dismisses the menu.
        mPopContentView.setOnClickListener(listener);
        tvSearch.setOnClickListener(listener);
        tvCustomerService.setOnClickListener(listener);
        tvFeedback.setOnClickListener(listener);
        tvForumAnnouncement.setOnClickListener(listener);
        tvPrivacy.setOnClickListener(listener);


        // The popup fills the screen in both directions, so the transparent root receives taps
        // outside the entries.
        optionsMenu = new PopupWindow(mPopContentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        optionsMenu.setOutsideTouchable(true);
        optionsMenu.setFocusable(true);
        // A color drawable of 0 keeps the full-screen background transparent.
        optionsMenu.setBackgroundDrawable(new ColorDrawable(0));
        // The anchor view only supplies the window. The popup is placed at the top-left corner
        // with no offset.
        optionsMenu.showAtLocation(view, Gravity.LEFT | Gravity.TOP ,0, 0);

    }


    /**
     * Sets the session flag and stores the action through setPendingRequest before the parent-mode
     * query is made.
     */
    protected void handleAction(Action action) {

        AppSession.setMineOpened(true);
        setPendingRequest(action);
        getPluginLoader().isParentMode(activity, new PluginAuthHelper.ResultCallback() {

            @Override
            public void callBack(LocalProto localProto) {
                if (localProto == null || TextUtils.isEmpty(localProto.body)) {
                    return;
                }
                // Boolean.parseBoolean is true only for "true" in any letter case. Any other body,
                // for example "1", takes the token launch path, and true runs loginIfNeeded. A
                // null or empty body stops earlier with neither.
                if (!Boolean.parseBoolean(localProto.body)) {
                    ActivityLauncher.launchByToken(activity);
                } else {
                    loginIfNeeded();
                }
            }
        });
    }

    /**
     * Passes each of the four header views to the notch adapter, with 10 for three of them and 15
     * for the more view.
     */
    protected void adjustHeaderPadding(Activity activity, int txtPaddingDp) {
        NotchScreenAdapter.getInstance().adaptToNotch(activity, findViewById(R.id.header_left_img), 10);
        NotchScreenAdapter.getInstance().adaptToNotch(activity, findViewById(R.id.header_txt), 10);
        NotchScreenAdapter.getInstance().adaptToNotch(activity, findViewById(R.id.header_more), 15);
        NotchScreenAdapter.getInstance().adaptToNotch(activity, findViewById(R.id.header_pre_text), 10);
    }

}
