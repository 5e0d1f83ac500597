/*
 * Holds banner settings in package-private fields that classes in this package read directly and
 * that only the nested Builder fills. The Builder starts from defaults, loads the two indicator
 * drawables through its context, and build copies every setting into a new PagerOptions before
 * dropping its context reference.
 */
package com.ralleren.gamebox.ui.views.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralleren.gamebox.R;

public final class PagerOptions {
    /**
     * Slot 0 holds the normal drawable and slot 1 the selected one.
     */
    Drawable[] indicatorDrawables;

    int indicatorPadding;

    /**
     * -1 tells IndicatorView to keep its current layout size.
     */
    int indicatorSize;

    int indicatorGravity;

    int indicatorGap;

    boolean autoPlay;

    boolean canLoop;

    int selectedWidth;

    ViewPager.PageTransformer pageTransformer;

    int interval;

    int scrollDuration;

    int pageMargin;

    int normalWidth;

    /**
     * Private so instances come only from Builder.build.
     */
    private PagerOptions() {
    }

    public static class Builder {
        private Drawable[] indicatorDrawables;

        private int indicatorPadding;

        private int indicatorSize;

        private int indicatorGravity;

        private int indicatorGap;

        private boolean autoPlay;

        private boolean canLoop;

        private int selectedWidth;

        private ViewPager.PageTransformer pageTransformer;

        private int interval;

        private int scrollDuration;

        private int pageMargin;

        private int normalWidth;

        private Context context;

        public Builder(Context context) {
            this.indicatorDrawables = new Drawable[2];
            // Defaults: 8 px indicator padding, autoplay on, 3000 ms interval, 800 ms scroll, -1
            // for page margin and indicator size; looping stays off.
            this.indicatorPadding = 8;
            this.autoPlay = true;
            this.interval = 3000;
            this.scrollDuration = 800;
            this.pageMargin = -1;
            this.indicatorSize = -1;
            this.context = context;
            // Must run after the context is assigned, since the drawables are loaded through it.
            setIndicatorDrawables(R.drawable.indicator_normal_default, R.drawable.indicator_selected_default);
        }

        public PagerOptions build() {
            PagerOptions options = new PagerOptions();
            options.canLoop = canLoop;
            options.selectedWidth = selectedWidth;
            options.normalWidth = normalWidth;
            options.indicatorPadding = indicatorPadding;
            // The array itself is handed over, so the options and builder share it.
            options.indicatorDrawables = indicatorDrawables;
            options.indicatorSize = indicatorSize;
            options.indicatorGravity = indicatorGravity;
            options.indicatorGap = indicatorGap;
            options.autoPlay = autoPlay;
            options.pageTransformer = pageTransformer;
            options.interval = interval;
            options.scrollDuration = scrollDuration;
            options.pageMargin = pageMargin;
            // Releases the context so the finished builder no longer holds it.
            this.context = null;
            return options;
        }

        public Builder setIndicatorDrawables(@DrawableRes int normal, @DrawableRes int selected) {
            this.indicatorDrawables[0] = ContextCompat.getDrawable(context, normal);
            this.indicatorDrawables[1] = ContextCompat.getDrawable(context, selected);
            return this;
        }

        public Builder setIndicatorGap(int gap) {
            this.indicatorGap = gap;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setSelectedWidth(int selectedWidth) {
            this.selectedWidth = selectedWidth;
            return this;
        }

        public Builder setNormalWidth(int normalWidth) {
            this.normalWidth = normalWidth;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }
    }
}
