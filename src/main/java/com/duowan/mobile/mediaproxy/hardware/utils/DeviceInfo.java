package com.duowan.mobile.mediaproxy.hardware.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * The device facts the media engine chooses settings by, read once at init.
 */
public class DeviceInfo {
    private static String model = "";
    private static int cpuCores;
    private static long totalMemory;

    public static synchronized void init(Context context) {
        model = Build.MANUFACTURER + " " + Build.MODEL;
        cpuCores = Runtime.getRuntime().availableProcessors();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMemory = info.totalMem;
        }
    }

    public static synchronized void release() {
        model = "";
        cpuCores = 0;
        totalMemory = 0;
    }

    public static String getModel() {
        return model;
    }

    public static int getCpuCores() {
        return cpuCores;
    }

    public static long getTotalMemory() {
        return totalMemory;
    }
}
