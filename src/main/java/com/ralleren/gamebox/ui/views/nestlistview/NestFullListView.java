/*
 * A LinearLayout that always lays its children out vertically: the one- and two-argument
 * constructors chain to the three-argument one, which calls init to set the orientation.
 */
package com.ralleren.gamebox.ui.views.nestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NestFullListView extends LinearLayout {

    public NestFullListView(Context context) {
        this(context, null);
    }

    /**
     * Only setOrientation changes the view; the inflater and list are locals that go away when
     * init returns.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> headerViews = new ArrayList<>();
        setOrientation(VERTICAL);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestFullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
