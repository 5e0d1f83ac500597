/*
 * Keeps an AutofitHelper in step with the text view. Each constructor creates the helper for this
 * view and registers the view as its text-size listener. The line-count and text-size setters then
 * forward their values to the helper after updating the view itself.
 */
package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutofitTextView extends TextView implements AutofitHelper.AutofitListener {
    private AutofitHelper autofitHelper;

    public AutofitTextView(Context context) {
        super(context);
        initHelper(context, null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(context, attrs, defStyleAttr);
    }

    private void initHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        AutofitHelper h = AutofitHelper.create(this, attrs, defStyleAttr);
        h.addOnTextSizeChangeListener(this);
        this.autofitHelper = h;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);

        // The superclass constructor runs before initHelper assigns the field and can call these
        // setters, so every forward checks for null first.
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);

        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxlines);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);

        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }

    @Override
    public void onTextSizeChange(float oldTextSize, float newTextSize) {

    }
}
