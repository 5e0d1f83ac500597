/*
 * Keeps one floating NDZDFloatLayout overlay in an activity's window. All of its state is static,
 * so show, hide and reattach act on the same view, parameters and window manager. show builds the
 * layout and its parameters and adds it. hide removes it and clears the added flag. reattach
 * re-adds the view that show built, so show has to run first. The added flag stops show and
 * reattach from adding the view a second time.
 */
package com.ralleren.gamebox.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralleren.gamebox.util.SystemUtils;

import com.ralleren.gamebox.revision.activity.ActivityHost;

public class NdzdFloatWindow {

	private static NDZDFloatLayout floatLayout;
	private static boolean added;// 是否已显示
	private static WindowManager windowManager;
	private static WindowManager.LayoutParams wmParams;
	private static boolean ready = false;
	private static ActivityHost callback;

	/**
	 * Main-looper handler: message 0 removes the overlay and message 1 adds it, so either can be
	 * requested from another thread. Failures are printed, not thrown.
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
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returns at once while the overlay is attached, so a repeated call neither replaces the
	 * callback nor builds a new layout.
	 */
	public static void show(Context context, ActivityHost callbackk) {
		if (added) {
			return;
		}
		setCallback(callbackk);
		ready = true;
		wmParams = new WindowManager.LayoutParams();
		// The local shadows the static field, but getWindowManager3 also stores an Activity's
		// window manager in that field, which hide and reattach use.
		WindowManager windowManager = getWindowManager3(context);

		floatLayout = new NDZDFloatLayout(context);
		floatLayout.setListener(callback);
		// An application-level window that lets touches outside it reach the activity beneath,
		// never takes key focus, and may extend past the screen edges.
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = 1;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		wmParams.gravity = Gravity.START | Gravity.TOP;

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Anchored at top-start, with the y offset being 100 dp converted to pixels for this
		// context.
		wmParams.x = -10;
		wmParams.y = SystemUtils.dpToPx(context, 100);
		floatLayout.setLayoutParams(wmParams);
		try {
			windowManager.addView(floatLayout, wmParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		added = true;
	}

	public static boolean isReady() {
		return ready;
	}

	/**
	 * Only an Activity context updates the cached window manager; for any other context, the one
	 * cached by an earlier call is returned.
	 */
	private static WindowManager getWindowManager3(Context context) {
		if (context instanceof Activity) {
			windowManager = (WindowManager) ((Activity) context).getWindowManager();
		}
		return windowManager;
	}

	/**
	 * Removes synchronously on the calling thread; the flag is cleared even when nothing was
	 * attached.
	 */
	public static void hide() {
		if (added) {
			windowManager.removeViewImmediate(floatLayout);
		}
		added = false;
	}

	public static void setCallback(ActivityHost callbackk) {
		callback = callbackk;
	}

	/**
	 * Re-adds the layout and parameters kept by show without rebuilding them; a failed add is
	 * printed, and the flag is set either way.
	 */
	public static void reattach() {
		if (!added) {
			try {
				windowManager.addView(floatLayout, wmParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		added = true;
	}

}
