/*
 * Turns touches on the floating icon into drag or tap behaviour for the game activity. A press
 * records where the finger sits relative to the icon's margins, and each move lets the activity
 * reposition the icon and note whether it really moved. A release snaps a dragged icon to an edge;
 * a tap opens the exit flow.
 */
package com.ralleren.gamebox.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 悬浮图标拖动：按下记录偏移，移动时跟随，抬起时贴边或弹出退出框
 */
class FloatIconTouchListener implements View.OnTouchListener {

    final Html5GameActivity activity;

    FloatIconTouchListener(Html5GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.floatIcon.getLayoutParams();
                // Offset from the icon's left and top margins, so later moves keep the grabbed
                // point under the finger.
                activity.dragOffsetX = (int) event.getRawX() - lp.leftMargin;
                activity.dragOffsetY = (int) event.getRawY() - lp.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                activity.dragIcon(event);
                break;
            case MotionEvent.ACTION_UP:
                if (activity.isDragged) {
                    activity.isDragged = false;
                    activity.snapToEdge();
                } else {
                    activity.requestExit();
                }
                break;
        }
        return false;
    }
}
