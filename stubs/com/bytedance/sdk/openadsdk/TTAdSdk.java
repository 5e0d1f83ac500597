package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ByteDance ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoAdNative();
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Every request gets onError: there are no ads here. */
    static class NoAdNative implements TTAdNative {
        static final int NO_AD = 20001;

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }
    }
}
