package com.duowan.mobile.utils;

import android.util.Log;

/**
 * The SDKs' log front on android.util.Log. The tag is a String, a Class or any object (its class
 * name is used); messages with arguments are String.format patterns.
 */
public class Logger {
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    private static int sLevel = VERBOSE;

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    private static String tag(Object o) {
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof Class) {
            return ((Class<?>) o).getSimpleName();
        }
        return o == null ? "null" : o.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0 || msg == null) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void debug(Object tag, String msg, Object... args) {
        if (sLevel <= DEBUG) {
            Log.d(tag(tag), format(msg, args));
        }
    }

    public static void debugFormat(Object tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void info(Object tag, String msg, Object... args) {
        if (sLevel <= INFO) {
            Log.i(tag(tag), format(msg, args));
        }
    }

    public static void infoFormat(Object tag, String msg, Object... args) {
        info(tag, msg, args);
    }

    public static void i(Object tag, String msg) {
        info(tag, msg);
    }

    public static void warn(Object tag, String msg, Object... args) {
        if (sLevel <= WARN) {
            Log.w(tag(tag), format(msg, args));
        }
    }

    public static void error(Object tag, String msg, Object... args) {
        Log.e(tag(tag), format(msg, args));
    }

    public static void errorFormat(Object tag, String msg, Object... args) {
        error(tag, msg, args);
    }

    public static void errorWithCause(Object tag, String msg, Throwable cause) {
        Log.e(tag(tag), msg, cause);
    }

    public static void e(Object tag, Throwable t) {
        Log.e(tag(tag), String.valueOf(t), t);
    }

    public static void exception(Object tag, Throwable t) {
        e(tag, t);
    }

    public static void logException(Object tag, Throwable t) {
        e(tag, t);
    }
}
