/*
 * Turns pages by itself once startAutoScroll has been called: it posts scrollRunnable to an
 * AutoScrollTimer, and the runnable moves to the next page, wrapping to the first, then posts
 * itself again every scrollInterval milliseconds. Touch handling stops that loop on down or move
 * and restarts it on up or cancel. It also hands vertical drags back to the parent, and reports a
 * press that barely moved as a click on the current page to ItemClickListener. isAutoScrolling is
 * the shared flag that keeps start and stop from posting or removing the runnable twice.
 */
package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class AutoScrollViewPager extends ViewPager {

    // 滚动间隔时间
    private int scrollInterval = 3000;
    // 是否正在自动滚动中
    private boolean isAutoScrolling = false;

    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();

    private ItemClickListener itemClickListener;
    // 自动滚动帮助类
    private AutoScrollTimer autoScrollTimer = new AutoScrollTimer();

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes over every gesture from ACTION_DOWN onward, so onTouchEvent sees
        // the whole event stream and child page views never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的时候停止滚动
                stopAutoScroll();
                // The down position is the reference point for both the drag-angle test on move
                // and the tap test on up.
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                // 当按下时，请求父 View 不要响应 Touch 事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPoint.x = event.getX();
                currentPoint.y = event.getY();
                // 移动的时候停止滚动
                stopAutoScroll();
                float dx = Math.abs(currentPoint.x - downPoint.x);
                float dy = Math.abs(currentPoint.y - downPoint.y);
                // 1.732 is about tan 60°, so the parent may take over only when the drag is
                // steeper than 60° from horizontal. For example, dx=10 and dy=20 gives 2 > 1.732,
                // so the parent may intercept. dx=0 is excluded to avoid dividing by zero, so a
                // perfectly vertical drag takes the else branch.
                if (dx != 0 && (float) dy / dx > 1.732) {
                    // 表明用户正在上下滑动
                    // 通知父 View 可以响应事件了
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 表明用户正在左右滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 手势被父 View 接管时重新开始滚动
                startAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                // 抬起的时候开始滚动
                startAutoScroll();
                // currentPoint was refreshed from this UP event at the top of the method, so these
                // are the total offsets since ACTION_DOWN.
                float dx1 = Math.abs(downPoint.x - currentPoint.x);
                float dy1 = Math.abs(downPoint.y - currentPoint.y);
                // Movement under 10 px on both axes counts as a tap. Returning true skips super,
                // so the pager does not treat the release as the end of a swipe.
                if (dx1 < 10 && dy1 < 10) {
                    // 完全手指抬起前,没经历过滑动,判定为点击事件
                    notifyItemClick();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 手动广播按下了哪个Item
     */
    public void notifyItemClick() {
        if (itemClickListener != null) {
            PagerAdapter adapter = getAdapter();
            if (adapter == null) {
                return;
            }
            int currentItem = getCurrentItem();
            itemClickListener.onItemClick(currentItem);
        }
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Only the first call after a stop posts the runnable. Repeated calls from UP and CANCEL
        // therefore never queue two loops, which would halve the interval.
        if (!isAutoScrolling) {
            isAutoScrolling = true;
            if (autoScrollTimer != null) {
                autoScrollTimer.postDelayed(scrollRunnable, scrollInterval);
            }
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if (isAutoScrolling) {
            isAutoScrolling = false;
            // Removing the pending callback breaks the self-reposting loop in scrollRunnable.
            autoScrollTimer.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * 当view在屏幕消失时,停止滚动
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stopping here removes the queued runnable, so it does not keep paging a view that is off
        // the window.
        stopAutoScroll();
    }

    /**
     * 自动滚动任务
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            // 得到数据的数量
            PagerAdapter adapter = getAdapter();
            if (adapter == null) {
                return;
            }
            // 得到当前页面的位置
            int currentItem = getCurrentItem();
            // 下一个页面的位置
            // 取总数的余数,防止数组越界
            int count = adapter.getCount();
            // With one page or fewer, check again after scrollInterval so scrolling begins once
            // more pages arrive.
            if (count <= 1) {
                autoScrollTimer.postDelayed(scrollRunnable, scrollInterval);
                return;
            }
            // Wraps to the first page, e.g. count 5 and current 4 gives (4+1)%5 = 0.
            int nextItem = (currentItem + 1) % count;
            // 跳到下一页
            setCurrentItem(nextItem);
            autoScrollTimer.postDelayed(scrollRunnable, scrollInterval);
        }
    };

    public interface ItemClickListener {
        /**
         * 当点击ViewPager的某个Item时的回掉接口
         *
         * @param position 被点击的位置
         */
        void onItemClick(int position);
    }
}
