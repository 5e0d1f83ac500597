/*
 * Paints its text with a vertical red gradient by setting a LinearGradient shader on the TextPaint
 * each time the view's size changes.
 */
package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

//线性渐变
public class LinearGradientTextView extends AppCompatTextView {
    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public LinearGradientTextView(Context context) {
        super(context);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int heh =getMeasuredHeight();
        TextPaint paint = getPaint();
        // The gradient runs from the bottom edge (y = measured height) to the top (y = 0), dark,
        // light, dark. Null positions space the three colors evenly, and CLAMP keeps the edge
        // colors beyond the ends. Rebuilding it here keeps it matched to the current height.
        LinearGradient shader = new LinearGradient(0, heh,0,0, new int[]{
                Color.parseColor("#ca2528"),
                Color.parseColor("#fd383c"),
                Color.parseColor("#ca2528")
        }, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

}
