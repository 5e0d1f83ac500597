/*
 * Draws a filled dot near the top of a radio button after the button's normal drawing, but only
 * while showTip is true. Each constructor builds a Dot that supplies the dot's color, radius and
 * margins.
 */
package com.ralleren.gamebox.ui.views.radiobutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class TipRadioButton extends AppCompatRadioButton {
    private Dot dot;
    private boolean showTip = false;

    public TipRadioButton(Context context) {
        super(context);
        initDot(context);
    }

    private void initDot(Context context) {
        dot = new Dot(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showTip) {
            return;
        }
        // 算出右上角的点所在位置
        float pointX = getWidth() - dot.getRightMargin() - dot.getRadius();
        // By default the center sits margin plus radius in from the right and top edges; width 100
        // and radius 6 give (88, 12).
        float pointY = dot.getTopMargin() + dot.getRadius();

        // Index 1 is the top compound drawable; if it has a positive width the dot moves just
        // right of that icon, with integer division, e.g. width 100, icon 48 and radius 6 give x =
        // 50 + 24 + 6 = 80.
        Drawable drawable = getCompoundDrawables()[1];
        if (null != drawable) {
            int drawW = drawable.getIntrinsicWidth();
            if (drawW > 0) {
                // 图标右侧
                pointX = getWidth() / 2 + drawW / 2 + dot.getRadius();
            }
        }

        // 画小红点
        Paint paint = getPaint();
        // 保存画笔颜色
        int oldColor = paint.getColor();
        // getPaint is the paint the button draws its text with, so its color is put back after the
        // circle; the fill style is left set.
        paint.setColor(dot.getColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pointX, pointY, dot.getRadius(), paint);
        // 还原
        paint.setColor(oldColor);
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDot(context);
    }

    public TipRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDot(context);
    }
}
