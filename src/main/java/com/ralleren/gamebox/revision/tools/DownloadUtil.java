/*
 * Opens a URL in an external browser through a system chooser. When that cannot happen it shows an
 * in-app download tip dialog for the same title and URL, or a toast if no dialog can be shown. A
 * single shared instance is reachable through the nested enum.
 */
package com.ralleren.gamebox.revision.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralleren.gamebox.revision.fragment.GameDownloadTipDialogFragment;

/**
 * 下载相关的工具类
 */


public class DownloadUtil {

    /**
     * Enum singleton: the JVM creates INSTANCE, and with it the one DownloadUtil, once when the
     * enum is first initialized.
     */
    public enum DownloadUtilSingleton {
        INSTANCE;

        private DownloadUtil instance;

        DownloadUtilSingleton()
        {
            instance = new DownloadUtil();
        }

        public DownloadUtil getInstance() {
            return instance;
        }
    }

    /**
     * 显示下载等dialog
     *
     * @param title   dialog标题
     * @param url     链接地址
     * @param manager FragmentManager
     */
    public void showDownloadDialog(String title, String url, FragmentManager manager) {
        if (TextUtils.isEmpty(url) || manager == null) {
            return;
        }
        GameDownloadTipDialogFragment mGameDialog = GameDownloadTipDialogFragment.newInstance(title, url);
        // Any fragment already registered under this tag is removed in the same transaction, so
        // the new dialog replaces it rather than stacking on top.
        Fragment prev = manager.findFragmentByTag("GameDownLoadDialogFragment");
        FragmentTransaction transaction = manager.beginTransaction();
        if (prev != null) {
            transaction.remove(prev);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, where a plain commit would throw.
        if (!manager.isDestroyed()) {
            transaction.add(mGameDialog, "GameDownLoadDialogFragment");
            transaction.commitAllowingStateLoss();
        }
    }


    /** * 外部浏览器进行跳转 */
    public void turnToBrowser(Context context, String title, String url, FragmentManager manager) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the chooser.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // 有应用程序可以处理该Intent
            try {
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            } catch (Exception e) {
                //show download dialog
                Log.e("FIRELOG", "turnToBrowser has exception:" + e.getMessage());
                // If starting the chooser fails, the dialog is shown only when both a manager and
                // a URL are present; otherwise the failure is just logged.
                if (manager != null && !TextUtils.isEmpty(url)) {
                    showDownloadDialog(title, url, manager);
                }
            }
        } else {
            // 没有应用程序可以处理该Intent
            if (manager != null && !TextUtils.isEmpty(url)) {
                showDownloadDialog(title, url, manager);
            } else {
                Toast.makeText(context.getApplicationContext(), "未安装浏览器", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
