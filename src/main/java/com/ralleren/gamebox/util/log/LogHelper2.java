/*
 * Static wrappers that forward debug and info messages, with an optional throwable for info, to
 * LogWriter after passing each message through unchanged.
 */
package com.ralleren.gamebox.util.log;

public class LogHelper2 {

    public static final void debug(String tag, String msg) {
        LogWriter.d(tag, passThrough(msg));
    }

    public static final void info(String tag, String msg, Throwable e) {
        LogWriter.i(tag, passThrough(msg), e);
    }

    // Returns the message unchanged.
    private static String passThrough(String msg) {
        return msg;
    }
}
