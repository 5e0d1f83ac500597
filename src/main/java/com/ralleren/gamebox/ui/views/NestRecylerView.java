/*
 * Shares vertical drags between this RecyclerView and a nested RecyclerView set through
 * setNestedView. On each move, updateTouchState checks both layout managers and the drag direction
 * to decide whether this view keeps the event. dispatchTouchEvent then either blocks ancestors
 * from intercepting, or hands the gesture back to them and reports the event as unhandled.
 */
package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//就是两个重叠的recyclerview，根据具体视图来确定由那个recyclerview滚动视图
public class NestRecylerView extends RecyclerView {
    //嵌套的recyclerView
    private RecyclerView nestedView;

    /**
     * Set only on ACTION_DOWN, so each move is compared with the start of the gesture rather than
     * with the previous move.
     */
    private float lastTouchY = 0;
    //手指向下还是向上滑
    private boolean movingDown = true;
    //我还能不能继续滚
    private boolean childConsumesTouch = false;

    private int parentFirstVisible;
    private int childLastVisible;
    private int childFirstVisible;


    public NestRecylerView(Context context) {
        this(context, null);
    }

    public NestRecylerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestRecylerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNestedView(RecyclerView nestedView) {
        this.nestedView = nestedView;
    }

    /**
     * Starts by assuming this view keeps the touch. With a LinearLayoutManager and no items, it
     * gives the gesture away at once. With a nested view, it keeps the touch only when the nested
     * first visible position equals its last completely visible position and this view is not both
     * at position 0 and dragged down; differing positions give the touch away. Without a nested
     * view it keeps the touch.
     */
    private void updateTouchState(float y) {

        RecyclerView.LayoutManager manager = getLayoutManager();

        childConsumesTouch = true;
        movingDown = false;
        if (manager instanceof LinearLayoutManager) {
            parentFirstVisible = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
            int count = manager.getItemCount();
            //如果是空视图，让嵌套的视图滚动顾及嵌套视图滚动条
            if (count == 0) {
                childConsumesTouch = false;
                return;
            }
        }

        // An equal Y counts as moving down.
        movingDown = !(y < lastTouchY);

        if (nestedView != null) {
            RecyclerView.LayoutManager nestManager = nestedView.getLayoutManager();
            if (nestManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) nestManager;
                childLastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                childFirstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            }
            if (childFirstVisible == childLastVisible) {
                if (parentFirstVisible == 0 && movingDown) {
                    childConsumesTouch = false;
                }
            } else {
                childConsumesTouch = false;
            }
        }
    }

    /**
     * DOWN tells ancestors not to intercept. Each MOVE decides again: when this view does not keep
     * the event, ancestors may intercept and false is returned without dispatching the event to
     * this view. UP and CANCEL always release the lock.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                updateTouchState(e.getY());
                if (!childConsumesTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(e);
    }
}
