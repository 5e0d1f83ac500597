/*
 * Opens the app's game and message screens, first turning game URLs into login-jump URLs when a
 * user is signed in. The two authenticate methods read a web token from PluginAuthHelper.
 * Depending on the URL's host, they either build a jump URL that carries the token as ticket and
 * the original URL as an encoded busiUrl, or they hand the URL back unchanged. Because getWebToken
 * replies synchronously, the UrlCallback runs before those methods return. openGameUrl passes its
 * URL through authenticateUrlForDomains before starting GameUrlActivity; the other openers start
 * their activities directly.
 */
package com.ralleren.gamebox.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.session.AppSession;

import com.ralleren.gamebox.revision.fragment.MainFragment;
import com.ralleren.gamebox.ui.activity.GameUrlActivity;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;
import com.ralleren.gamebox.ui.activity.MessageActivity;

import java.net.URLEncoder;

public class PluginNavigator {
    /**
     * Receives the resulting URL: either a jump URL or the unchanged input.
     */
    public interface UrlCallback {
        void run(String authenticateUrl);
    }

    // 游戏地址带上token登录
    public static void authenticateH5Url(Context context, String url, UrlCallback callback) {
        // Signed-out users, hosts that parse empty, empty tokens, unmatched hosts and exceptions
        // all fall back to the original URL.
        if (!AppSession.getInstance().isLoggedIn()) {
            callback.run(url);
            return;
        }
        Log.e("labor", "h5GameUrlToLoginUrl: " + url);
        Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        Log.e("labor", "h5GameUrlgetHost: " + uri.getHost());
        if (!TextUtils.isEmpty(host)) {
            final String busiId = "YOUR_APP_ID";
            // URLEncoder escapes reserved characters, e.g. : / ? & become %3A %2F %3F %26, so the
            // whole original URL fits in a single busiUrl query value.
            final String busiUrl = URLEncoder.encode(url);
            final String action = "authenticate";

            PluginAuthHelper helper = PluginAuthHelper.getInstance();
            try {
                helper.getWebToken(new PluginAuthHelper.ResultCallback() {
                    @Override
                    public void callBack(LocalProto message) {
                        // Only a host containing the first marker gets a jump URL here; this
                        // method has no second-host branch.
                        if (message == null || TextUtils.isEmpty(message.body)) {
                            callback.run(url);
                        } else if (host.contains("gamebox.example")) {
                            final String jumpUrl = String.format("https://lgn.gamebox.example/lgn/jump/authentication.do?appid=%s&ticket=%s&busiId=%s&busiUrl=%s&action=%s&reqDomainList=%s&direct=0", "YOUR_APP_ID", message.body, busiId, busiUrl, action, "lgn.gamebox.example");
                            callback.run(jumpUrl);
                        } else {
                            callback.run(url);
                        }
                    }
                });
            } catch (Exception e) {
                callback.run(url);
            }
        } else {
            callback.run(url);
        }
    }


    /**
     * Launch failures, such as an unresolvable activity, are caught and printed; the title travels
     * as param_title, not through IntentHelper's title extra.
     */
    public static void openGameUrl(final Context context, final String gameUrl, final String title) {
        PluginNavigator.authenticateUrlForDomains(context, gameUrl, new PluginNavigator.UrlCallback() {
            @Override
            public void run(String url) {
                final Intent intent = IntentHelper.createIntent(context, "", GameUrlActivity.class);
                intent.putExtra("param_title", title);
                intent.putExtra("param_url", url);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开H5游戏页面
     *
     * @param url     游戏地址
     * @param channel 渠道
     * @param appId   应用id
     */
    public static void openHtml5Game(Context context, String url, String channel, String appId) {
        // Set before anything else, so it stays true even when the launch below fails.
        MainFragment.needsRefresh = true;

        // A null context falls back to the stored Application, which PluginContext must already
        // hold.
        if (context == null) {
            context = PluginContext.application;
        }

        Intent intent = IntentHelper.createIntent(context, "", Html5GameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("channel", channel);
        intent.putExtra("appId", appId);
        // click_time records the launch moment in epoch milliseconds.
        intent.putExtra("click_time", System.currentTimeMillis());

        // Starting an activity from an Application context needs NEW_TASK; setFlags replaces any
        // flags already on the intent.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开消息页面
     */
    public static void openMessage(Context context, String url, String title, String isReport) {
        // Launches MessageActivity with the URL, the title and the report flag string as extras;
        // failures are only printed.
        final Intent intent = IntentHelper.createIntent(context, "", MessageActivity.class);
        intent.putExtra("param_url", url);
        intent.putExtra("param_title", title);
        intent.putExtra("param_isreport", isReport);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按域名为游戏地址拼接登录鉴权跳转地址
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void authenticateUrlForDomains(Context context, final String url, UrlCallback callback) {
        // Follows the same flow as authenticateH5Url, with a second host marker added.
        if (!AppSession.getInstance().isLoggedIn()) {
            callback.run(url);
            return;
        }
        Uri uri = Uri.parse(url);
        final String host = uri.getHost();

        if(TextUtils.isEmpty(host)){callback.run(url);return;}

        final String busiId = "YOUR_APP_ID";
        final String busiUrl = URLEncoder.encode(url);
        final String action = "authenticate";

        PluginAuthHelper helper = PluginAuthHelper.getInstance();
        try {
            helper.getWebToken(new PluginAuthHelper.ResultCallback() {
                @Override
                public void callBack(LocalProto message) {
                    // Markers are tested in order by substring match, so a host containing both
                    // strings takes the first branch, and any subdomain of a marker's domain also
                    // matches.
                    if (message == null || TextUtils.isEmpty(message.body)) {
                        callback.run(url);
                    } else if (host.contains("gamebox.example")) {
                        final String jumpUrl = String.format("https://lgn.gamebox.example/lgn/jump/authentication.do?appid=%s&ticket=%s&busiId=%s&busiUrl=%s&action=%s&reqDomainList=%s&direct=0", "YOUR_APP_ID", message.body, busiId, busiUrl, action, "lgn.gamebox.example");
                        callback.run(jumpUrl);
                    } else if (host.contains("portal.example")) {
                        final String jumpUrl = String.format("https://lgn.portal.example/lgn/jump/authentication.do?appid=%s&ticket=%s&busiId=%s&busiUrl=%s&action=%s&direct=0&reqDomainList=%s", "YOUR_APP_ID", message.body, busiId, busiUrl, action, "lgn.portal.example");
                        callback.run(jumpUrl);
                    } else {
                        callback.run(url);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while fetching the token, or inside the reply handler, land here
            // and pass on the original URL.
            callback.run(url);
        }
    }

}
