package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String placementId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onError(new AdError(AdError.NO_AD, "no ad"));
    }

    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD() {
    }
}
