/*
 * A GridView that, when its height is wrap_content, measures tall enough to lay out all of its
 * rows instead of scrolling within a bounded height.
 */
package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class BattleGridView extends GridView {

    public BattleGridView(Context context) {
        super(context);
    }

    public BattleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BattleGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置不滚动
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec = heightMeasureSpec;

        if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT){
            // The top two bits of a measure spec hold the mode, so the largest usable size is
            // Integer.MAX_VALUE >> 2. With AT_MOST, the grid grows to its full content height.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
