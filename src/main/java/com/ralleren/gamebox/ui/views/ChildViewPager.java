/*
 * A ViewPager that adds its own horizontal-swipe detection to the normal intercept decision. Every
 * event offered to onInterceptTouchEvent goes to a GestureDetector whose listener answers true
 * only for large, mostly horizontal scroll steps. When canScroll is false, the pager neither
 * intercepts nor handles touches, so events stay with its children or parent.
 */
package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager {

    private boolean canScroll = true;
    private GestureDetector gestureDetector;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean yScroll = false;
        if(canScroll){
            // The detector must see every event, including ACTION_DOWN, to track a gesture, so it
            // is fed before the superclass decision is combined with it.
            yScroll = gestureDetector.onTouchEvent(ev);
            boolean xScroll = super.onInterceptTouchEvent(ev);
            return yScroll || xScroll;
        }else{
            return yScroll;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d("ChildViewPager", "onTouchEvent--isCanScroll=" + canScroll);
        if (!canScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    class ScrollGestureListener implements GestureDetector.OnGestureListener {
        /**
         * e1：第1个ACTION_DOWN MotionEvent
         * e2：最后一个ACTION_MOVE MotionEvent
         * distanceX：滑过的水平距离
         * distanceY：滑过的垂直距离      px单位
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the movement since the previous onScroll call. A step of distanceX -60
            // and distanceY 20 passes both tests and returns true, so the pager intercepts. A step
            // of 40 is ignored whatever its direction.
            if(Math.abs(distanceX) < 50) return false;
            return Math.abs(distanceX) > Math.abs(distanceY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    }
}
