package com.ralleren.gamebox.util.log;

import android.util.Log;

/**
 * Where LogHelper2's messages are written: the platform log.
 */
public class LogWriter {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg, Throwable e) {
        Log.i(tag, msg, e);
    }
}
