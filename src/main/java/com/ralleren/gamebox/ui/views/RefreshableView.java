package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh around a list: pulling the list down from its top further than the trigger
 * distance shows "正在刷新..." and calls the listener once; reset() ends the refresh.
 */
public class RefreshableView extends LinearLayout {

    public interface OnRefreshListener2 {
        void onRefresh();
    }

    private final TextView header;
    private final int trigger;
    private AbsListView listView;
    private OnRefreshListener2 listener;
    private boolean refreshing;
    private float downY;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, trigger / 3, 0, trigger / 3);
        header.setText("正在刷新...");
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh: the header goes and the next pull can refresh again. */
    public void reset() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private boolean listAtTop() {
        return listView == null || listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return !refreshing && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && listAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && ev.getY() - downY > trigger) {
            refreshing = true;
            header.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }
}
