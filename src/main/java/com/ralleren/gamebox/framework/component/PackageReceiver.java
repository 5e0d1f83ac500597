/*
 * Reacts to package-install broadcasts for games that the download database knows. It hands the
 * package name to DownloadManager.start and deletes the cached APK that the game's download URL
 * maps to. Removal and replacement broadcasts are matched but have no handling.
 */
package com.ralleren.gamebox.framework.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.download.GameDownloadDao;

import com.ralleren.gamebox.framework.down.DownloadManager;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.util.FileCache;

import java.io.File;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            //接收安装广播
            String pckName = intent.getDataString().replace("package:", "");
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // Only packages found by GameDownloadDao are handled. The name comes from stripping
            // "package:" from the data string, e.g. "package:com.example.game" becomes
            // "com.example.game".
            GameDetail gameDetail = GameDownloadDao.queryByPackage(context, pckName);
            if (gameDetail != null) {
                DownloadManager.getInstance().start(context, pckName);
                if (!TextUtils.isEmpty(gameDetail.getPkgUrl())) {
                    try {
                        // FileCache derives the APK path from the download URL under
                        // "GameCenter/apk". Games without a URL skip this cleanup, and any
                        // exception is printed, so the receiver still returns normally.
                        FileCache fileCache = new FileCache(context, false, "GameCenter/apk");
                        String apkPath = fileCache.getFilePath(gameDetail.getPkgUrl());
                        File apkFile = new File(apkPath);
                        if (apkFile.exists()) {
                            apkFile.delete();
                            Log.d("FIRELOG", "删除文件：" + apkFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
            //接收卸载广播
        } else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
            //接收替换广播
        }

    }
}
