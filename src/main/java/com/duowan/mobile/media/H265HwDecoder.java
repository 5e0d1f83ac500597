package com.duowan.mobile.media;

import android.os.Build;

/**
 * Whether the device has a hardware H.265 (HEVC) decoder; see H264HwDecoder.
 */
public class H265HwDecoder {
    private static Boolean supported;

    public static synchronized boolean isSupported() {
        if (supported == null) {
            supported = Build.VERSION.SDK_INT >= 21 && H264HwDecoder.probe("video/hevc");
        }
        return supported;
    }
}
