package com.dw.android.itna;

import android.content.Context;

/**
 * Stand-in for the native anti-cheat library the protocol SDK asks (only from a native callback,
 * which never comes here without that library): it has no result to give.
 */
public class DwItna {

    public static byte[] exec(Context context, byte[] data, String appName, int type) {
        return new byte[0];
    }
}
