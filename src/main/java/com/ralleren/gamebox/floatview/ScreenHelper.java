/*
 * Static pass-throughs that return the screen width and height by delegating to DisplayMetricsUtil
 * for the given context.
 */
package com.ralleren.gamebox.floatview;

import android.content.Context;

public class ScreenHelper {
	public static int getScreenWidth(Context context) {
		return DisplayMetricsUtil.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return DisplayMetricsUtil.getScreenHeight(context);
	}
}
