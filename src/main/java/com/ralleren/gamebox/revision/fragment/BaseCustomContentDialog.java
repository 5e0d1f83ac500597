/*
 * Sizes a dialog window from the screen and turns its content view by quarter turns so it reads in
 * a chosen orientation. onViewCreated keeps the content view, and onResume runs applyLayout.
 * applyLayout sets the window size, reads it back, gives the content view that size (swapped for
 * values 1 and 3) and then rotates it. setSize must come before animateRotate, because it computes
 * the offset the rotation uses.
 */
package com.ralleren.gamebox.revision.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.ralleren.gamebox.revision.video.widget.ScreenSize;

public abstract class BaseCustomContentDialog extends BaseDialogFragment {
    protected boolean animate = true;

    /**
     * Uses the system Resources, so the size is that of the whole display in pixels.
     */
    protected static ScreenSize screenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyLayout(orientation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
    }

    private void animateRotate(View view, int orientation) {
        // Orientation 0 to 3 gives 0, 90, 180 or 270 degrees. An 864 by 640 view has offset 112,
        // so orientation 1 shifts it by -112 in X and 112 in Y.
        int rotation = orientation * 90;
        int translation = 0;
        int translationY = 0;
        // 旋转 90° 或 270° 时需平移以保持居中
        if (orientation == 1 || orientation == 3) {
            translation = -offset;
            translationY = offset;
        }
        int duration = animate ? 0 : 200;
        view.animate()
                .rotation(rotation)
                .translationX(translation)
                .translationY(translationY)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(duration)
                .setListener(new AnimationEndListener(BaseCustomContentDialog.this));
    }

    private ScreenSize buildSize(final int orientation) {
        // Window.setLayout in setWindowSize stored the size in these attributes. Swapping them for
        // 1 and 3 lays the view out unrotated before it is turned.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int width = params.width;
        int height = params.height;
        if (orientation == 1 || orientation == 3) {
            width = params.height;
            height = params.width;
        }
        return new ScreenSize(width, height);
    }

    public void applyLayout(final int orientation) {
        if (getDialog() == null)
            return;
        if (getDialog().getWindow() == null)
            return;
        setWindowSize(getDialog().getWindow(), orientation);

        ScreenSize size = buildSize(orientation);
        setSize(size.getWidth(), size.getHeight());
        animateRotate(contentView, orientation);
    }

    protected void setWindowSize(Window window, final int orientation) {
        window.setGravity(Gravity.CENTER);

        ScreenSize screensize = screenSize();
        int width;
        int height;
        // On a 1080 by 1920 screen, orientation 1 gives a 640 by 864 window and orientation 0
        // gives 864 by 640.
        if (orientation == 1 || orientation == 3) {
            width = screensize.getHeight() / 3;
            height = screensize.getWidth() * 4 / 5;
        } else {
            width = screensize.getWidth() * 4 / 5;
            height = screensize.getHeight() / 3;
        }
        window.setLayout(width, height);
    }

    protected View contentView;
    private int offset;

    protected void setSize(int width, int height) {
        contentView.getLayoutParams().width = width;
        contentView.getLayoutParams().height = height;
        contentView.setLayoutParams(contentView.getLayoutParams());
        offset = width / 2 - height / 2;
    }


}
