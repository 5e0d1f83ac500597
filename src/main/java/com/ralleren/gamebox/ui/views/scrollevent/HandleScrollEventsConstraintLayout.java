/*
 * Marks a ConstraintLayout subclass meant for scroll-event handling; it adds no behaviour of its
 * own and only forwards the three standard view constructors to the parent.
 */
package com.ralleren.gamebox.ui.views.scrollevent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The two-argument constructor is the one layout inflation uses, so this view can be declared in
 * XML like any ConstraintLayout.
 */
public class HandleScrollEventsConstraintLayout extends ConstraintLayout {

    public HandleScrollEventsConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public HandleScrollEventsConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HandleScrollEventsConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
