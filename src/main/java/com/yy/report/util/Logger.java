/*
 * Writes debug and error lines to the Android log, but only while the static enabled flag is set.
 * Each message can be filled in with String.format in Locale.US. It is then prefixed with the
 * current thread id and with the short class name, method name and line number of a stack frame
 * that formatMessage picks. The static tag is used both as the log tag and as a bracketed prefix.
 */
package com.yy.report.util;

import android.util.Log;

import java.util.Locale;

public class Logger {

    public static boolean enabled;
    
    public static String tag = "Report";
    private static String formatMessage(String message, Object... arguments) {
        // With no arguments the message is used as is, so a literal % in it is not parsed as a
        // format specifier.
        if (arguments != null && arguments.length != 0) {
            message = String.format(Locale.US, message, arguments);
        }

        StackTraceElement[] elements = new Throwable().fillInStackTrace().getStackTrace();
        StringBuffer detail = new StringBuffer();
        // Starts at index 2 to pass over formatMessage and the debug or error method that called
        // it. The first frame examined is then the code that called Logger.
        for (int i = 2; i < elements.length; i++) {
            if (elements[i].getClass().equals(Logger.class)) {
                continue;
            }

            StackTraceElement element = elements[i];
            String name = element.getClassName();
            // Drops the package and then any nested-class part, e.g. com.yy.Foo$Bar becomes
            // Foo$Bar and then Bar.
            name = name.substring(name.lastIndexOf('.') + 1);
            name = name.substring(name.lastIndexOf('$') + 1);
            detail.append(name);
            detail.append(".");
            detail.append(element.getMethodName());
            detail.append("[");
            detail.append(element.getLineNumber());
            detail.append("]");
            break;
        }

        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(),
                detail.toString(), message);
    }

    public static void debug(String message, Object... arguments) {
        if (enabled) {
            Log.d(tag, "[" + tag + "]" + formatMessage(message, arguments));
        }
    }
    
    public static void error(String message, Object... arguments) {
        if (enabled) {
            Log.e(tag, "[" + tag + "]" + formatMessage(message, arguments));
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
