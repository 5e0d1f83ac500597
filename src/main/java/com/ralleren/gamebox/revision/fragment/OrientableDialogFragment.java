/*
 * Lays out a dialog for one of four orientation indices, where the index times 90 gives the
 * content rotation in degrees. applyOrientation, run on each resume with the inherited
 * orientation, sizes the window from the screen metrics and then sizes the content view, swapping
 * width and height for indices 1 and 3. It then rotates the content and shifts it by
 * contentOffset. contentView comes from onViewCreated, and contentOffset passes from
 * setContentSize to rotateContent, so these steps must keep this order.
 */
package com.ralleren.gamebox.revision.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.ralleren.gamebox.revision.video.widget.DialogSize;

public abstract class OrientableDialogFragment extends BaseDialogFragment {

	protected View contentView;
	/**
	 * Half the difference between content width and height, computed in setContentSize and used as
	 * the shift for 90 and 270 degree rotations.
	 */
	private int contentOffset;
	/**
	 * While true, the rotation is applied instantly; the first animation end sets it false, so
	 * later orientation changes animate over 200 ms.
	 */
	protected boolean animateOnShow = true;

	/**
	 * Reads the window size set by setWindowLayout and swaps width and height for indices 1 and 3,
	 * so the content is laid out in its unrotated frame before being turned.
	 */
	private DialogSize createDialogSize(int orientation) {
		WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
		int width, height;
		if (orientation == 1 || orientation == 3) {
			width = windowParams.height;
			height = windowParams.width;
		} else {
			width = windowParams.width;
			height = windowParams.height;
		}
		return new DialogSize(width, height);
	}

	protected static DialogSize screenSize() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return new DialogSize(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Example: content 600 wide and 400 high gives contentOffset 100, so index 1 rotates 90
	 * degrees and translates by (-100, 100); indices 0 and 2 use no shift.
	 */
	private void rotateContent(View contentView, int orientation) {
		int degree = orientation * 90, x, y;
		if (orientation == 1 || orientation == 3) {
			x = -contentOffset;
			y = contentOffset;
		} else {
			x = y = 0;
		}
		int duration = (animateOnShow) ? 0 : 200;
		contentView.animate()
				.rotation(degree)
				.translationX(x)
				.translationY(y)
				.setInterpolator(new DecelerateInterpolator())
				.setDuration(duration)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						animateOnShow = false;
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		applyOrientation(orientation);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.contentView = view;
	}

	/**
	 * Uses the system display metrics. On a 1080x1920 screen, index 0 gives an 864x640 window and
	 * index 1 gives 640x864.
	 */
	protected void setWindowLayout(Window window, int orientation) {
		// Reset window
		window.setGravity(Gravity.CENTER);
		DialogSize screenSize = screenSize();
		int winWidth, winHeight;
		if (orientation == 1 || orientation == 3) {
			// Vertical mode
            winWidth = screenSize.getHeight() / 3;
            winHeight = screenSize.getWidth() * 4 / 5;
		} else {
            winWidth = screenSize.getWidth() * 4 / 5;
            winHeight = screenSize.getHeight() / 3;
		}
		window.setLayout(winWidth, winHeight);
	}

	/**
	 * Returns quietly when the dialog or its window does not exist yet. Otherwise window layout,
	 * content sizing and rotation run in that order, because createDialogSize reads the window
	 * size and rotateContent reads the offset.
	 */
	public void applyOrientation(int orientation) {
		if(getDialog()==null){
			return;
		}
		if(getDialog().getWindow()==null){
			return;
		}
		setWindowLayout(getDialog().getWindow(), orientation);
		DialogSize dialogSize = createDialogSize(orientation);
		setContentSize(dialogSize.getWidth(), dialogSize.getHeight());
		rotateContent(contentView, orientation);
	}

	/**
	 * Writes into the existing layout params and reassigns them to request a new layout; integer
	 * division truncates, so width 501 and height 400 give 250 - 200 = 50.
	 */
	protected void setContentSize(int width, int height) {
		contentView.getLayoutParams().width = width;
		contentView.getLayoutParams().height = height;
		contentView.setLayoutParams(contentView.getLayoutParams());
		contentOffset = width / 2 - height / 2;
	}
}
