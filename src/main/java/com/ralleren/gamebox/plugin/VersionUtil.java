/*
 * Reads the app's own version code and name through PackageManager, using
 * PluginContext.application, which must be set first. The Text variants only delegate.
 */
package com.ralleren.gamebox.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionUtil {
    public static String getVersionCode() {
        String code = "0";
        PackageManager pm = PluginContext.application.getPackageManager();
        String pkName = PluginContext.application.getPackageName();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(pkName, 0);
            // getLongVersionCode exists from API 28 and includes the major part of the version
            // code; older releases expose only the int versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                code = "" + pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
                code = "" + versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves the default, so callers get "0" instead of an exception;
            // PluginUpdater parses that as version 0.
            e.printStackTrace();
        }
        return code;
    }

    public static String getVersionName() {
        String versionName = "0";
        PackageManager pm = PluginContext.application.getPackageManager();
        String pkName = PluginContext.application.getPackageName();

        try {
            PackageInfo pi = pm.getPackageInfo(pkName, 0);

            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getVersionCodeText() {
        return VersionUtil.getVersionCode();
    }

    public static String getVersionNameText() {
        return VersionUtil.getVersionName();
    }
}
