/*
 * Adjusts a view for screens with a display notch through the shared NotchDetector. adaptToNotch
 * prepares the detector for the activity and starts an asynchronous detection. When the listener
 * reports a notch, it either enlarges the view's layout height or sets top padding, chosen by the
 * type code. getInstance lazily creates one shared adapter, which every caller then reuses.
 */
package com.ralleren.gamebox.revision.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import core.view.notch.NotchDetector;
import core.view.notch.NotchScreen;

public class NotchScreenAdapter {
    /**
     * The detector instance is fetched once, when the adapter is constructed.
     */
    private NotchDetector notchDetector = NotchDetector.getInstance();

    public static NotchScreenAdapter instance;

    /**
     * The adapter is created on the first call. The public static field can also be read or
     * replaced directly.
     */
    public static NotchScreenAdapter getInstance() {
        if (instance == null) {
            instance = new NotchScreenAdapter();
        }
        return instance;
    }

    /**
     * @param activity 上下文
     * @param view     需要适配的控件
     * @param type     0 RelativeLayout
     *                 1 LinearLayout
     *                 2 ConstraintLayout
     *                 3 FrameLayout
     *                 10 顶部留出刘海高度
     *                 15 顶部留出一半刘海高度
     */
    public void adaptToNotch(final Activity activity, final View view, final int type) {
        // prepare runs before detect on every call, for the same activity that is then passed to
        // detect.
        notchDetector.prepare(activity);
        notchDetector.detect(activity, new NotchScreen.NotchListener() {
            @Override
            public void onNotchResult(NotchScreen.NotchInfo info) {
                Log.i("AppLog", "Is this screen notch? " + info.hasNotch);
                // A screen without a notch leaves the view unchanged.
                if (info.hasNotch) {
                    // The adjustment repeats once per notch rectangle. For the padding types the
                    // last rectangle's height wins; the height types rebuild from the view's
                    // current measured height.
                    for (Rect rect : info.rects) {
                        Log.i("AppLog", "notch screen Rect =  " + rect.toShortString());
                        switch (type) {
                            case 0:
                                RelativeLayout.LayoutParams layoutParams0;
                                Log.e("TAG", "RelativeLayout.getMeasuredHeight();: " + view.getMeasuredHeight());
                                // The cast must match the parent's layout type, or it throws
                                // ClassCastException inside the listener.
                                layoutParams0 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                // A view not yet measured keeps its height; a measured 120px view
                                // becomes 140px.
                                if (view.getMeasuredHeight() > 0) {
                                    layoutParams0.height = view.getMeasuredHeight() + 20;
                                }
                                view.setLayoutParams(layoutParams0);
                                break;
                            case 1:
                                LinearLayout.LayoutParams layoutParams1;
                                Log.e("TAG", "LinearLayout.getMeasuredHeight();: " + view.getMeasuredHeight());
                                layoutParams1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                                if (view.getMeasuredHeight() > 0) {
                                    // LinearLayout parents get 30px extra, so a measured 120px
                                    // view becomes 150px.
                                    layoutParams1.height = view.getMeasuredHeight() + 30;
                                }
                                view.setLayoutParams(layoutParams1);
                                break;
                            case 2:
                                ConstraintLayout.LayoutParams layoutParams2;

                                Log.e("TAG", "ConstraintLayout.getMeasuredHeight();: " + view.getMeasuredHeight());
                                layoutParams2 = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                                if (view.getMeasuredHeight() > 0) {
                                    layoutParams2.height = view.getMeasuredHeight() + 20;
                                }
                                view.setLayoutParams(layoutParams2);
                                break;
                            case 10:
                                // Type 10 sets the top padding to the notch height and the bottom
                                // to 10, clearing left and right padding. An 80px notch gives a
                                // top padding of 80.
                                view.setPadding(0, rect.height(), 0, 10);
                                break;
                            case 3:
                                // FrameLayout parents get the same extra 20px as types 0 and 2.
                                FrameLayout.LayoutParams framelayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                                if (view.getMeasuredHeight() > 0) {
                                    framelayoutParams.height = view.getMeasuredHeight() + 20;
                                }
                                view.setLayoutParams(framelayoutParams);
                                break;
                            case 15:
                                // Type 15 uses integer half the notch height: 80 gives 40 and 81
                                // also gives 40. Any type not listed changes nothing.
                                view.setPadding(0, rect.height()/2, 0, 10);
                                break;
                        }
                    }
                }
            }
        });
    }

}
