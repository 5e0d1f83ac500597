/*
 * Pager that can have swiping switched off and reports taps on its pages. onTouchEvent records
 * where a press starts and, on a release within the touch slop, treats it as a tap: handleEdgeTap
 * pages left or right when the tap lands in a side margin, then the region and the list index from
 * BannerPagerAdapter.getRealPosition go to the OnPageClickListener. Both constructors read the
 * touch slop through init.
 */
package com.ralleren.gamebox.ui.views.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    /**
     * X of the last ACTION_DOWN, reset to 0 after each ACTION_UP.
     */
    private float downX = 0;

    /**
     * Horizontal distance below which a press and release count as a tap rather than a swipe.
     */
    private float touchSlop = 0;

    private boolean scrollable = true;

    private OnPageClickListener pageClickListener;

    public BannerViewPager(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Handle edge tap
     *
     * @param ev MotionEvent
     * @return -1 means left, 1 means right, 0 means center.
     */
    private int handleEdgeTap(@NonNull MotionEvent ev) {
        // Requires margin layout params from the parent; the wider side margin marks both tap
        // edges.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        int margin = Math.max(layoutParams.leftMargin, layoutParams.rightMargin);
        if (ev.getX() < margin) {
            setCurrentItem(getCurrentItem() - 1, true);
            return -1;
        }

        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // Compared against the display width, e.g. 40 px margins on a 1080 px display: x below 40
        // goes back a page, x above 1040 goes forward.
        if (ev.getX() > displayWidth - margin) {
            setCurrentItem(getCurrentItem() + 1, true);
            return 1;
        }

        return 0;
    }

    private void init(@NonNull Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        // With scrolling off, touches are neither intercepted nor handled, so taps are not
        // reported either.
        if (!scrollable) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Only horizontal movement is measured; vertical movement does not cancel a tap.
                float diff = Math.abs(downX - ev.getX());
                if (diff < touchSlop) {
                    //计算 当前点击的区域 -1 左，0 中 1 右
                    int region = handleEdgeTap(ev);
                    PagerAdapter pagerAdapter = getAdapter();
                    if (pagerAdapter instanceof BannerPagerAdapter) {
                        BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter) pagerAdapter;
                        int position = bannerPagerAdapter.getRealPosition(super.getCurrentItem());
                        if (pageClickListener != null) {
                            //通知给外部，点了哪个区域哪个面
                            pageClickListener.onPageClick(region, position);
                        }
                    }
                    // Runs on every tap, even without a BannerPagerAdapter or a listener.
                    performClick();
                }
                downX = 0;
                break;
            default:
                break;
        }

        // The event still reaches ViewPager so dragging behaves as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
