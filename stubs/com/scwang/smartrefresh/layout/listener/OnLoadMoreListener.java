package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Replacement for SmartRefreshLayout 1.x. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
