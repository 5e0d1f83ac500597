/*
 * Holds the color, radius and margins of the small dot that TipRadioButton paints, all fixed once
 * when the object is built.
 */
package com.ralleren.gamebox.ui.views.radiobutton;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ralleren.gamebox.R;

/**
 * RadioButton上小红点的颜色、半径和边距。
 */
public class Dot {
    private int color;
    private int rightMargin;
    private int topMargin;
    private int radius;

    /**
     * The radius is 3dp converted to whole pixels by truncation, and both margins equal it; at
     * density 2.0 radius, top margin and right margin are all 6.
     */
    public Dot(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = (int) (density * 3.0F);
        topMargin = radius;
        rightMargin = topMargin;
        color = ContextCompat.getColor(context, R.color.color_ff4200);
    }

    public int getColor() {
        return color;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRadius() {
        return radius;
    }
}
