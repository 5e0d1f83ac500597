/*
 * Scroller whose scrolls use a configured duration instead of the one passed in, or zero when
 * instant is set.
 */
package com.ralleren.gamebox.ui.views.banner;

import android.content.Context;
import android.widget.Scroller;

//ViewPager滚动速度配置
public class ViewPagerScroller extends Scroller {

    /**
     * Defaults to 800 ms, matching the builder's scrollDuration.
     */
    private int duration = 800;

    private boolean instant;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, instant ? 0 : this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, instant ? 0 : duration);
    }
}
