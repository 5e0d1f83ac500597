package com.ralleren.gamebox.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralleren.gamebox.util.SystemUtils;

@SuppressLint("NewApi")
public class FloatWindow {
	private static boolean	shown;	// 是否已显示

	private static FloatLayout		  floatLayout;
	private static WindowManager	   windowManager;
	private static WindowManager.LayoutParams wmParams;

	public static void updateVisibility(int unReadCount) {
		if (floatLayout == null) {
			return;
		}
		if (unReadCount > 0) {
			floatLayout.setDotVisibility(View.VISIBLE);
		} else {
			floatLayout.setDotVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the main looper, so window changes happen on the UI thread. Codes: 0 and 5 remove, 1
	 * adds, 2 takes an Integer unread count in obj, 3 clears the dot, 4 shows the dot with count
	 * 1, 6 shows tips when obj is 1 and otherwise expands. Exceptions are only printed.
	 */
	private static Handler mhandle = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						windowManager.removeViewImmediate(floatLayout);
						break;
					case 1:
						windowManager.addView(floatLayout, wmParams);
						break;
					case 2:
						updateVisibility((Integer) msg.obj);
						break;
					case 3:
						floatLayout.setDotVisibility(View.GONE);
						updateVisibility(0);
						break;
					case 4:
						if(floatLayout!=null) {
								floatLayout.setDotVisibility(View.VISIBLE);
								floatLayout.setUnreadCount(1);
						}
						break;
					case 5:
						windowManager.removeViewImmediate(floatLayout);
						break;
					case 6:
						if ((int) msg.obj == 1)
							floatLayout.showTips();
						else
							FloatLayout.expand();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public static void show(Context context) {
		if (shown) {
			return;
		}
		wmParams = new WindowManager.LayoutParams();
		// This local shadows the field, but getWindowManager also assigns the field. A
		// non-Activity context returns whatever the field held before.
		WindowManager windowManager = getWindowManager(context);

		floatLayout = new FloatLayout(context);

		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = 1;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		wmParams.gravity = Gravity.START | Gravity.TOP;
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Gravity is START|TOP, so x and y set the top-left corner: 70 dp from the right edge and
		// 200 dp from the bottom.
		wmParams.x = ScreenHelper.getScreenWidth(context) - SystemUtils.dpToPx(context, 70);
		wmParams.y = ScreenHelper.getScreenHeight(context) - SystemUtils.dpToPx(context, 200);
		floatLayout.setWindowParams(wmParams);
		try {
			windowManager.addView(floatLayout, wmParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set even if addView failed, so later show() calls do nothing until hide().
		shown = true;
	}

	private static WindowManager getWindowManager(Context context) {
		if (context instanceof Activity) {
			windowManager = (WindowManager) ((Activity) context).getWindowManager();
		}
		return windowManager;
	}

	public static boolean isShowing() {
		return shown;
	}

	public static void hide() {
		if (shown) {
			windowManager.removeViewImmediate(floatLayout);
		}
		shown = false;
	}

}
