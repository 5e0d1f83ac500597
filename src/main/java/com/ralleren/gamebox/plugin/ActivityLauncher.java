/*
 * Runs the login flow, then opens the activity whose class name arrives in the callback's body,
 * resolved inside the app's own package; a null reply or an empty body opens nothing.
 */
package com.ralleren.gamebox.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 页面启动辅助类
 */
public class ActivityLauncher {

    /**
     * 登录后按回调返回的类名打开页面
     *
     * @param context 上下文
     */
    public static void launchByToken(final Context context) {
        PluginAuthHelper.getInstance().login(new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(LocalProto message) {
                if (message == null || TextUtils.isEmpty(message.body)) {
                    return;
                }
                final Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), message.body);
                // A plain Application context has no task of its own, so Android requires NEW_TASK
                // to start an activity from it.
                if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
