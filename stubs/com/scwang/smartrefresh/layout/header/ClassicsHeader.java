package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Replacement for SmartRefreshLayout 1.x's classic header: a line of text that tells the state.
 */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        onPull();
    }

    public void onPull() {
        setText("下拉刷新");
    }

    public void onRefreshing() {
        setText("正在刷新...");
    }
}
