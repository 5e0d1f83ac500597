/*
 * Declares three callbacks, with no return values, for script code to trigger on the host.
 */
package com.ralleren.gamebox.ui.activity;

/**
 * js调用接口
 */
public interface JsBridgeListener {
    void reloadOtherGame(String url);
    void jsCallExitDialog();
    void jsCallRefresh();
}
