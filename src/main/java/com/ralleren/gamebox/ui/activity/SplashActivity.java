/*
 * Shows a splash screen, fetches a tab configuration in the background, and after a delay opens
 * GameMineActivity, passing the tabs config if it has arrived. Until the first-open preference is
 * set, the privacy dialog appears instead, and the visible go button can reopen it. Agreeing
 * stores the flag and moves on. The delayed launchRunnable and the go button follow the same
 * branches, so a click cancels the pending runnable, and onDestroy cancels it and closes the
 * dialog.
 */
package com.ralleren.gamebox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;

import app.report.events.EventReporter;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.dialog.PrivacyDialog;
import com.ralleren.gamebox.revision.bean.SystemConfig;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.util.GameBoxPrefs;
import com.ralleren.gamebox.util.JsonMapper;

import java.util.List;

public class SplashActivity extends Activity {
    PrivacyDialog.PrivacyListener privacyListener;
    PrivacyDialog privacyDialog;
    TextView splashGoText;
    private final Handler handler = new Handler();
    /**
     * Runs 3500 ms after initData unless the go button is pressed first. A first-open value of 0
     * means the privacy terms have not been accepted yet.
     */
    private final Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            if (GameBoxPrefs.getFirstOpen(SplashActivity.this) == 0) {
                // 协议和隐私政策弹窗信息 查看事件
                GameBoxEventReporter.loginPrivacyPopup();
                /// 立即体验按钮显示
                splashGoText.setVisibility(View.VISIBLE);
                /// 弹窗
                privacyDialog = new PrivacyDialog(SplashActivity.this);
                privacyDialog.setListener(privacyListener);
                privacyDialog.show();
            } else {
                splashGoText.setVisibility(View.GONE);
                Intent mineIntent = new Intent(SplashActivity.this, GameMineActivity.class);
                // tabsConfig is filled asynchronously by loadSystemConfig. If the response has not
                // arrived by now, the extra is simply left out.
                if (!TextUtils.isEmpty(tabsConfig))
                    mineIntent.putExtra("tabs", tabsConfig);
                startActivity(mineIntent);
                finish();
            }
        }
    };
    /**
     * Stays empty until the config response arrives, and stays empty if the request fails.
     */
    private String tabsConfig = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_splash);

        // When the launcher brings an existing task to the front, this extra splash closes at once
        // instead of starting a second flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        initView();
        initData();
    }

    private void initView() {
        splashGoText = findViewById(R.id.gc_splash_go_tv);
    }

    private void initData() {
        privacyListener = new PrivacyDialog.PrivacyListener() {
            @Override
            public void onAgree() {
                /// 进行上报点击同意
                GameBoxEventReporter.clickPrivacyAgree();
                // Setting the flag to 1 makes later launches skip the dialog and go straight on.
                GameBoxPrefs.setFirstOpen(SplashActivity.this, 1);
                Intent intent = new Intent(SplashActivity.this, GameMineActivity.class);
                if (!TextUtils.isEmpty(tabsConfig))
                    intent.putExtra("tabs", tabsConfig);
                startActivity(intent);
                privacyDialog.dismiss();
                finish();
            }

            @Override
            public void onDisagree() {
                /// 进行上报点击不同意
                GameBoxEventReporter.clickPrivacyDisagree();
                // The flag stays 0, so the go button, which launchRunnable left visible, shows the
                // dialog again on the next click.
                privacyDialog.dismiss();
            }
        };

        EventReporter.init(this);
        splashGoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.clickPrivacyInstantExperience();
                // Cancels the pending automatic launch so the dialog or the next activity is not
                // opened twice.
                handler.removeCallbacks(launchRunnable);
                if (GameBoxPrefs.getFirstOpen(SplashActivity.this) == 0) {
                    /// 协议和隐私政策弹窗信息 查看事件
                    GameBoxEventReporter.loginPrivacyPopup();
                    /// 弹窗
                    privacyDialog = new PrivacyDialog(SplashActivity.this);
                    privacyDialog.setListener(privacyListener);
                    privacyDialog.show();
                } else {
                    Intent intent = new Intent(SplashActivity.this, GameMineActivity.class);
                    if (!TextUtils.isEmpty(tabsConfig))
                        intent.putExtra("tabs", tabsConfig);
                    startActivity(intent);
                    finish();
                }
            }
        });

        loadSystemConfig();

        handler.postDelayed(launchRunnable, 3500);
    }

    private void loadSystemConfig() {
        HttpClient.getInstance().get("https://mbgc.vendor.example/system/conf.do", null, new ResponseListener<String>() {

            @Override
            public void onResponse(String s, String s1) {
                // Each entry whose key contains NEW_TAB_CONFIG overwrites tabsConfig, so the last
                // matching entry wins. A null or empty list leaves it unchanged.
                List<SystemConfig> sysList = JsonMapper.fromJsonArray(s, SystemConfig.class);
                if (sysList != null && !sysList.isEmpty()) {
                    for (SystemConfig sys : sysList) {
                        String key = sys.getConfKey();
                        if (!TextUtils.isEmpty(key) && key.contains("NEW_TAB_CONFIG")) {
                            tabsConfig = sys.getConfValue();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(int i, String errorMsg, String s1) {

            }

            @Override
            public void onFailed(Exception exception) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Without this, a runnable still pending after destroy would show a dialog or start an
        // activity from a finished screen.
        handler.removeCallbacks(launchRunnable);
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        super.onDestroy();
    }
}
