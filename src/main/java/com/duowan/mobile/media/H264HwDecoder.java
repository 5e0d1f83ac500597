package com.duowan.mobile.media;

import android.media.MediaCodec;
import android.os.Build;

import com.duowan.mobile.utils.Logger;

/**
 * Whether the device has a hardware H.264 decoder: the platform's AVC decoder, unless it is one of
 * the software implementations (the same probe as H264SurfaceEncoder's for encoders).
 */
public class H264HwDecoder {
    static final String MIME = "video/avc";
    private static Boolean supported;

    public static synchronized boolean isSupported() {
        if (supported == null) {
            supported = Build.VERSION.SDK_INT >= 18 && probe(MIME);
        }
        return supported;
    }

    static boolean probe(String mime) {
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createDecoderByType(mime);
            String name = codec == null ? null : codec.getName();
            return name != null && !isSoftwareCodec(name);
        } catch (Throwable e) {
            Logger.error("HwDecoder", "find hard decoder for " + mime + " fail, reason:" + e);
            return false;
        } finally {
            if (codec != null) {
                codec.release();
            }
        }
    }

    static boolean isSoftwareCodec(String name) {
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.") || name.startsWith("OMX.PV.")
                || name.startsWith("OMX.ittiam") || name.startsWith("OMX.ffmpeg");
    }
}
