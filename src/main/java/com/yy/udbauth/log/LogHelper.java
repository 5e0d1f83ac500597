package com.yy.udbauth.log;

import android.content.Context;
import android.util.Log;

/**
 * The sign-in SDK's error log: device and init failures, with what was known when they happened.
 */
public class LogHelper {
    private static final String TAG = "UdbAuthLog";
    private static final LogHelper INSTANCE = new LogHelper();
    private String packageName = "";

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
    }

    public void logToDBWithDeviceError(int level, String deviceId, String appId, String uid,
                                       String passport, String context, String message) {
        Log.println(level <= 3 ? Log.ERROR : Log.WARN, TAG, String.format("[%s] app=%s device=%s uid=%s passport=%s ctx=%s %s",
                packageName, appId, deviceId, uid, passport, context, message));
    }
}
