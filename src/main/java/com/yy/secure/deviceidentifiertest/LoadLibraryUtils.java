package com.yy.secure.deviceidentifiertest;

import android.content.Context;

/**
 * Loads a native library of the app; throws UnsatisfiedLinkError where it is absent.
 */
public class LoadLibraryUtils {

    public static void loadLibrary(Context context, String name) {
        System.loadLibrary(name);
    }
}
