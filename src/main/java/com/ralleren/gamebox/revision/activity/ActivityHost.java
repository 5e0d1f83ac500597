/*
 * Callbacks a fragment-hosting screen implements: header click, returned result, content refresh,
 * and running an Action.
 */
package com.ralleren.gamebox.revision.activity;

import android.view.View;

public interface ActivityHost {
    /**
     * 右上角更多按钮点击
     */
    void onHeaderClick(View view);

    void onResultReturned(boolean success, int requestCode, String resultData);

    void refreshContent();

    void handleAction(Action action);
}
