package com.duowan.mobile.utils;

import com.duowan.mobile.Constant;

/**
 * Where a picture of one size goes inside a view of another, for a scale mode.
 */
public class ScaleUtils {

    public static class ScaledRect {
        public int x;
        public int y;
        public int width;
        public int height;

        public ScaledRect(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * AspectFit keeps the whole source visible and centred (bars on two sides); ClipToBounds fills
     * the destination and centres the overflow (negative x or y); any other mode stretches.
     */
    public static ScaledRect computeScaledRect(int srcW, int srcH, int dstW, int dstH, Constant.ScaleMode mode) {
        ScaledRect rect = new ScaledRect(dstW, dstH);
        if (srcW <= 0 || srcH <= 0 || dstW <= 0 || dstH <= 0
                || (mode != Constant.ScaleMode.AspectFit && mode != Constant.ScaleMode.ClipToBounds)) {
            return rect;
        }
        double scaleW = (double) dstW / srcW;
        double scaleH = (double) dstH / srcH;
        double scale = mode == Constant.ScaleMode.AspectFit ? Math.min(scaleW, scaleH) : Math.max(scaleW, scaleH);
        rect.width = (int) Math.round(srcW * scale);
        rect.height = (int) Math.round(srcH * scale);
        rect.x = (dstW - rect.width) / 2;
        rect.y = (dstH - rect.height) / 2;
        return rect;
    }
}
