package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
