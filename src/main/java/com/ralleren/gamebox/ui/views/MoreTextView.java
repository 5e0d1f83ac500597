/*
 * Shows text limited to a maximum number of lines, with a toggle label below that expands or
 * collapses it through a height animation. The constructor builds the two child TextViews, then
 * reads the attributes and applies the text. applyText waits for layout to learn the line count,
 * clamps the height, and enables the toggle click only once the text reaches the limit. setText
 * reapplies the stored color, size and line limit to new text.
 */
package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.game.app.ViewStyleable;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;

public class MoreTextView extends LinearLayout {
    /**
     * These are the defaults used when the layout omits an attribute. Field initializers run
     * before the constructor body, so readAttributes already sees them.
     */
    public int defaultTextColor = Color.BLACK;
    public int defaultTextSize = 12;
    public int defaultMaxLines = 3;

    protected int maxLines;
    protected int textColor;
    protected float textSize;
    protected String text;
    protected TextView contentView, toggleView;

    /**
     * Converts dp to pixels, rounding to the nearest value by adding 0.5 before truncating. For
     * example, 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, so 14.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews has to run first because applyText writes to contentView and toggleView.
        initViews();
        readAttributes(context, attrs);
    }

    /**
     * Each call installs a new listener whose own toggled flag starts collapsed. A click flips the
     * flag and animates contentView over 350 ms from its current height to either all lines or
     * maxLines lines. For example, with a line height of 40, 6 lines and a limit of 3, the height
     * grows from 120 to 240 px, a delta of 120.
     */
    protected void bindToggleClick() {
        setOnClickListener(new OnClickListener() {
            boolean toggled = false;

            @Override
            public void onClick(View v) {
                toggled = !toggled;
                // Stops any running animation first, so getHeight reads where the previous
                // animation left the view.
                contentView.clearAnimation();
                final int startHeight = contentView.getHeight();
                final int endHeight;
                if (toggled) {
                    GameBoxEventReporter.reportDetailFullText();
                    endHeight = contentView.getLineHeight() * contentView.getLineCount();
                    toggleView.setText("收起");
                } else {
                    endHeight = contentView.getLineHeight() * maxLines;
                    toggleView.setText("全文");
                }
                final int delta = endHeight - startHeight;
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        contentView.setHeight((int) (startHeight + delta * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                contentView.startAnimation(animation);
            }
        });
    }

    protected void applyText(int color, float size, final int lines, String text) {
        contentView.setTextColor(color);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        contentView.setText(text);

        // The line count is only known after layout, so this listener waits for the next global
        // layout and removes itself so that it runs once. It sets the height to all lines when
        // there are fewer than the limit; otherwise it clamps to the limit and binds the toggle
        // click.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (contentView.getLineCount() < lines) {
                    contentView.setHeight(contentView.getLineHeight() * contentView.getLineCount());
                } else {
                    contentView.setHeight(contentView.getLineHeight() * lines);
                    bindToggleClick();
                }
            }
        });

        post(new Runnable() {
            @Override
            public void run() {
                // The toggle label is shown only when the line count exceeds the limit.
                toggleView.setVisibility(contentView.getLineCount() > lines ? VISIBLE : GONE);
            }
        });

    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        // The indices follow ViewStyleable.moreTextViewAttrs: 0 line limit, 1 text, 2 color, 3
        // size in pixels. The size default of 12 is used as pixels, and applyText also sets it in
        // pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, ViewStyleable.moreTextViewAttrs);
        textColor = array.getColor(2, defaultTextColor);
        textSize = array.getDimensionPixelSize(3, defaultTextSize);
        maxLines = array.getInt(0, defaultMaxLines);

        text = array.getString(1);
        applyText(textColor, textSize, maxLines, text);

        // Recycled only after every value has been read.
        array.recycle();
    }

    protected void initViews() {
        setOrientation(VERTICAL);
        contentView = new TextView(getContext());
        LayoutParams contents = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, contents);

        toggleView = new TextView(getContext());
        int margin = dpToPx(getContext(), 5f);
        toggleView.setPadding(0, margin, 0, 0);
        toggleView.setTextColor(Color.parseColor("#ff6005"));
        toggleView.setTextScaleX(1.1f);
        toggleView.setText("全文");
        LayoutParams toggle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(toggleView, toggle);
    }

    public void setText(CharSequence text) {
        // A null argument stays null instead of becoming the string "null".
        this.text = text == null ? null : text.toString();
        applyText(textColor, textSize, maxLines, this.text);
    }

}
