package com.duowan.mobile.media;

import com.duowan.mobile.mediaproxy.hardware.utils.DeviceInfo;

/**
 * What the media engine keeps for the whole process, dropped when it is deinitialised.
 */
public class MediaResources {

    public static void release() {
        DeviceInfo.release();
    }
}
