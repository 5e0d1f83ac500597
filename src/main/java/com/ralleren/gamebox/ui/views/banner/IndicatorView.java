/*
 * Image view for one indicator dot, styled from PagerOptions through applyOptions.
 */
package com.ralleren.gamebox.ui.views.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class IndicatorView extends ImageView {
    public IndicatorView(Context context) {
        super(context);
        init(context);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void applyOptions(@NonNull PagerOptions options) {
        // Starts with slot 0, the normal drawable.
        setImageDrawable(options.indicatorDrawables[0]);
        // Half the padding goes on each side, e.g. padding 8 gives 4 px per side and, with size
        // 20, a 28 px square.
        int padding = options.indicatorPadding >> 1;
        setPadding(padding, padding, padding, padding);
        // -1 keeps the existing layout size; otherwise layout params must already be attached.
        if (options.indicatorSize != -1) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = layoutParams.width = options.indicatorSize + options.indicatorPadding;
            setLayoutParams(layoutParams);
        }
        setScaleType(ScaleType.FIT_XY);
    }
}
