package com.duowan.mobile;

/**
 * Loads a native library of the SDKs. Where the library is absent it throws
 * UnsatisfiedLinkError, as System.loadLibrary does, and the callers carry on without it.
 */
public class NativeLoader {

    public static void load(String name) {
        System.loadLibrary(name);
    }
}
