package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the Tencent ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }
}
