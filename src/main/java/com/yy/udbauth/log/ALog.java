package com.yy.udbauth.log;

import android.util.Log;

public class ALog {
    private static final String TAG = "UdbAuth";

    public static void e(Object source, String msg) {
        Log.e(TAG, (source == null ? "" : source.getClass().getSimpleName() + ": ") + msg);
    }
}
