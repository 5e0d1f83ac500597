package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the ByteDance ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String custom);
}
