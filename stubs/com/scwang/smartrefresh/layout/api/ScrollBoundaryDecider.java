package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Replacement for SmartRefreshLayout 1.x: says whether the content may be pulled to refresh or to
 * load more.
 */
public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
