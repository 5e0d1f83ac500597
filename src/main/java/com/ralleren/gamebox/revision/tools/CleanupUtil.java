/*
 * Clears this app's WebView cookies, choosing the platform call by API level. clearAllCaches runs
 * a fixed series of static reset and release calls on other components, with cookie clearing in
 * the middle.
 */
package com.ralleren.gamebox.revision.tools;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ralleren.gamebox.plugin.PluginUpdater;
import com.ralleren.gamebox.revision.dialog.DialogManager;
import com.ralleren.gamebox.ui.views.scrollevent.GCVideoView;
import app.session.AppSession;
import net.jalvovia.ExecutorHolder;
import net.jalvovia.HostCache;
import app.image.loader.ImageLoader2;
import common.game.app.video.proxy.LogReporter;

/** 用于缓存及cookie的清理 */

public class CleanupUtil {

    /** 删除该app在系统全局中的cookie存储 */
    public static void clearCookies(Context context) {
        // From API 22 on, removeAllCookies with a null callback clears without reporting
        // completion, and flush writes the change to storage; the context is not used on this
        // branch.
        if (Build.VERSION.SDK_INT >= 22) {
            Log.d("FIRELOG","Using clearCookies code for API >=22");
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Log.d("FIRELOG","Using clearCookies code for API <22");
            if(context==null){
                return;
            }
            // Before API 22 the sync manager needs a non-null context, and stopSync followed by
            // sync pushes the removal out right away instead of waiting for a periodic sync.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    /**
     * The same context goes to clearCookies, so below API 22 a null context skips cookie removal
     * while every other call here still runs, in this order.
     */
    public static void clearAllCaches(Context context) {
        HostCache.saveCache(context);


        PluginUpdater.getInstance(context).clearListener();
        AppSession.getInstance().clear();

        clearCookies(context);

        GCVideoView.resetMuteState();

        ImageLoader2.getInstance(null).release();
        ExecutorHolder.shutdown();
        LogReporter.reset();
        DialogManager.release();
    }
}
