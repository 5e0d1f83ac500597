/*
 * Base class for the Mjb screens, giving them a shared header options menu, navigation to the
 * search and version screens, a login trigger and top-bar styling. Subclasses call showOptionsMenu
 * from their header button click, and the popup is kept in optionsMenu so a second tap while it is
 * showing does nothing. performLogin raises a global login-needed flag and stores the request
 * before starting login with a callback bound to this activity. The static headerStyle and
 * privacyPolicyUrl fields are shared by every subclass instance.
 */
package com.ralleren.gamebox.revision.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.IntentFactory;
import com.ralleren.gamebox.revision.tools.LayoutAdapter;
import com.ralleren.gamebox.ui.activity.GameBaseActivity;
import com.ralleren.gamebox.ui.activity.VersionActivity;
import base.core.app.lib.account.UserManager;

public abstract class MjbCommonBaseActivity extends GameBaseActivity implements ActivityCallback {
    /**
     * Static and mutable, so a change affects every screen that reads it later;
     * MjbShowFragmentActivity passes it to applyTopbarStyle.
     */
    public static int headerStyle = 2;
    public static String privacyPolicyUrl = "https://web.gamecenter.example/policy_security_sy201911/policy.html";

    /**
     * Holds the most recently built popup; showOptionsMenu replaces it each time a new menu is
     * opened.
     */
    PopupWindow optionsMenu;

    /**
     * If the activity cannot be started, the exception is caught and printed instead of crashing
     * the caller.
     */
    public void openSearch() {
        Intent searchIntent = IntentFactory.createIntent(context, "游戏广场", SearchActivity.class);
        try {
            context.startActivity(searchIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void openVersion() {
        Log.d("FIRELOG", "版本信息");
        Intent versionIntent = IntentFactory.createIntent(context, "", VersionActivity.class);
        try {
            context.startActivity(versionIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns early while a menu is already showing, so repeated taps do not stack popups. Each
     * new call inflates a new content view with one shared click listener.
     */
    public void showOptionsMenu(View v) {
        if (this.optionsMenu != null && this.optionsMenu.isShowing()) {
            return;
        }
        OptionsMenuClickListener optionsMenuClickListener = new OptionsMenuClickListener(this);
        RelativeLayout contentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.gc_options_menu, null);
        TextView tvVersion = contentView.findViewById(R.id.tv_version);
        TextView tvSearch = contentView.findViewById(R.id.tv_search);
        TextView tvCustomerService = contentView.findViewById(R.id.tv_customer_service);
        TextView tvFeedback = contentView.findViewById(R.id.tv_feedback);
        TextView tvForumAnnouncement = contentView.findViewById(R.id.tv_forum_announcement);
        TextView tvPrivacy = contentView.findViewById(R.id.tv_privacy);
        // The search entry is hidden, although it still gets the same listener below.
        tvSearch.setVisibility(View.GONE);

        tvVersion.setOnClickListener(optionsMenuClickListener);
        // The root layout fills the whole popup, so taps on its background reach the same listener
        // as the menu entries.
        contentView.setOnClickListener(optionsMenuClickListener);
        tvSearch.setOnClickListener(optionsMenuClickListener);
        tvCustomerService.setOnClickListener(optionsMenuClickListener);
        tvFeedback.setOnClickListener(optionsMenuClickListener);
        tvForumAnnouncement.setOnClickListener(optionsMenuClickListener);
        tvPrivacy.setOnClickListener(optionsMenuClickListener);


        // Full-screen in both directions and anchored at the top-left corner with no offset, so
        // the layout decides where the visible menu sits.
        this.optionsMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.optionsMenu.setOutsideTouchable(true);
        this.optionsMenu.setFocusable(true);
        // A fully transparent background keeps the popup see-through; on older Android releases a
        // non-null background is also what lets outside touches and the back key dismiss a
        // PopupWindow.
        this.optionsMenu.setBackgroundDrawable(new ColorDrawable(0));
        this.optionsMenu.showAtLocation(v, Gravity.LEFT | Gravity.TOP, 0, 0);
    }


    /**
     * The flag is set and the request stored before login starts, so both are already in place
     * when the login result arrives.
     */
    protected void performLogin(LoginRequest request) {
        UserManager.setNeedLogin(true);
        setLoginRequest(request);
        getLoginManager().login(context, new LoginResultCallback(this));
    }

    /**
     * The top bar gets the caller's style, while the four header children always get style 10
     * whatever style is passed.
     */
    protected void applyTopbarStyle(Activity activity, int style) {
        LayoutAdapter.getInstance().applyStyle(activity, findViewById(R.id.topbar), style);
        LayoutAdapter.getInstance().applyStyle(activity, findViewById(R.id.header_left_img), 10);
        LayoutAdapter.getInstance().applyStyle(activity, findViewById(R.id.header_txt), 10);
        LayoutAdapter.getInstance().applyStyle(activity, findViewById(R.id.header_more), 10);
        LayoutAdapter.getInstance().applyStyle(activity, findViewById(R.id.header_pre_text), 10);
    }
}
