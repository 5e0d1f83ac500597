package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ByteDance ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
