package com.ralleren.gamebox.ui.views.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A banner: pages from a list, turned one after the other every interval while auto-play is on,
 * with an indicator row whose selected dot follows the page.
 */
public class BannerPager<T> extends FrameLayout {
    private final BannerViewPager viewPager;
    private final LinearLayout indicatorRow;
    private PagerOptions options;
    private BannerPagerAdapter<T> adapter;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, options.interval);
            }
        }
    };

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicatorRow, rowParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(adapter == null ? 0 : adapter.getRealPosition(position));
            }
        });
    }

    public void setPagerOptions(PagerOptions options) {
        this.options = options;
        if (options.pageMargin >= 0) {
            viewPager.setPageMargin(options.pageMargin);
        }
        if (options.pageTransformer != null) {
            viewPager.setPageTransformer(true, options.pageTransformer);
        }
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            ViewPagerScroller pagerScroller = new ViewPagerScroller(getContext());
            pagerScroller.setDuration(options.scrollDuration);
            scroller.set(viewPager, pagerScroller);
        } catch (ReflectiveOperationException e) {
            // the platform's own scroll speed stays
        }
    }

    @SuppressWarnings("unchecked")
    public void setPages(List<T> data, ViewHolderCreator creator) {
        adapter = new BannerPagerAdapter<T>(data, creator);
        adapter.setViewPager(viewPager);
        adapter.setLoop(options != null && options.canLoop && data.size() > 1);
        viewPager.setAdapter(adapter);
        indicatorRow.removeAllViews();
        if (options == null || data.size() <= 1) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            IndicatorView dot = new IndicatorView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = options.indicatorGap / 2;
            indicatorRow.addView(dot, params);
            dot.applyOptions(options);
        }
        selectIndicator(adapter.getRealPosition(viewPager.getCurrentItem()));
    }

    private void selectIndicator(int index) {
        if (options == null) {
            return;
        }
        for (int i = 0; i < indicatorRow.getChildCount(); i++) {
            IndicatorView dot = (IndicatorView) indicatorRow.getChildAt(i);
            boolean selected = i == index;
            dot.setImageDrawable(options.indicatorDrawables[selected ? 1 : 0]);
            int width = selected ? options.selectedWidth : options.normalWidth;
            if (width > 0) {
                dot.getLayoutParams().width = width;
                dot.requestLayout();
            }
        }
    }

    public boolean isTurning() {
        return turning;
    }

    /** Starts auto-play when the options allow it and there is more than one page. */
    public void startTurning() {
        if (options == null || !options.autoPlay || adapter == null || adapter.getRealCount() <= 1) {
            return;
        }
        turning = true;
        removeCallbacks(turnTask);
        postDelayed(turnTask, options.interval);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
