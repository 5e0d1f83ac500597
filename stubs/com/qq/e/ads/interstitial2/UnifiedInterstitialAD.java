package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }

    public int getAdPatternType() {
        return 0;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }
}
