package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that remembers whether its page has finished loading.
 */
public class WebViewEx extends WebView {
    private boolean pageReady;

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPageReady() {
        return pageReady;
    }

    public void setPageReady(boolean pageReady) {
        this.pageReady = pageReady;
    }
}
