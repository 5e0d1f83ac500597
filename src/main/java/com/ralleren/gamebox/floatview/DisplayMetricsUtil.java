package com.ralleren.gamebox.floatview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class DisplayMetricsUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
