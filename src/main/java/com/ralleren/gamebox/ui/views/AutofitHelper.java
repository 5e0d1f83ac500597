package com.ralleren.gamebox.ui.views;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks a TextView's text (down to 8sp) until it fits its width in at most maxLines lines, and
 * grows it back up to the size it was given when there is room again.
 */
public class AutofitHelper {

    public interface AutofitListener {
        void onTextSizeChange(float oldTextSize, float newTextSize);
    }

    private final TextView textView;
    private final TextPaint paint = new TextPaint();
    private final float minTextSize;
    private float maxTextSize;
    private int maxLines;
    private boolean fitting;
    private final List<AutofitListener> listeners = new ArrayList<AutofitListener>();

    private AutofitHelper(TextView view) {
        textView = view;
        maxTextSize = view.getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, view.getResources().getDisplayMetrics());
        maxLines = view.getMaxLines() > 0 ? view.getMaxLines() : 1;
    }

    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        final AutofitHelper helper = new AutofitHelper(view);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                helper.autofit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l != or - ol) {
                    helper.autofit();
                }
            }
        });
        return helper;
    }

    public AutofitHelper addOnTextSizeChangeListener(AutofitListener listener) {
        listeners.add(listener);
        return this;
    }

    public AutofitHelper setMaxLines(int lines) {
        maxLines = Math.max(1, lines);
        autofit();
        return this;
    }

    /** The largest size the text may have. */
    public AutofitHelper setTextSize(int unit, float size) {
        if (!fitting) {
            maxTextSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
            autofit();
        }
        return this;
    }

    private void autofit() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        CharSequence text = textView.getText();
        if (width <= 0 || text == null) {
            return;
        }
        float size = maxTextSize;
        while (size > minTextSize && lineCount(text, size, width) > maxLines) {
            size = Math.max(minTextSize, size - 1);
        }
        float old = textView.getTextSize();
        if (size != old) {
            fitting = true;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
            for (AutofitListener listener : listeners) {
                listener.onTextSizeChange(old, size);
            }
        }
    }

    private int lineCount(CharSequence text, float size, int width) {
        paint.set(textView.getPaint());
        paint.setTextSize(size);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true).getLineCount();
    }
}
