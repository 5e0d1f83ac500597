package com.ralleren.gamebox.framework.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralleren.gamebox.framework.down.DownloadManager;

public class NetWorkReceiver extends BroadcastReceiver {

    private static long lastReceiveTime;
    private static Object lock = new Object();
    NetworkInfo networkInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取wifi连接状态
            networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The lock is static, so all receiver instances share one debounce. Wi-Fi connect broadcasts
            // within 3000 ms of the previous one are dropped, and each dropped one restarts the window.
            synchronized (lock) {
                long currentTime = System.currentTimeMillis();
                if (!networkInfo.isConnected()) {
                    return;
                }
                if (currentTime - lastReceiveTime < 3000) {
                    lastReceiveTime = currentTime;
                    return;
                }
                lastReceiveTime = currentTime;
                // Only a Wi-Fi connection resumes downloads. Mobile data does not.
                if (networkInfo.isConnected()) {
                    DownloadManager.getInstance().resumeAll(context);
                }
            }
        }
    }
}
