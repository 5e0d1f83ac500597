package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the device-identifier (OAID) SDK, which can't be had here: no identifier is supported.
 */
public class MdidSdkHelper {
    /** Tells the listener, at once, that the device has no supported identifier; returns 0 (handled). */
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return 0;
    }
}
