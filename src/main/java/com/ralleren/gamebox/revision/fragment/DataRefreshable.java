/*
 * Callbacks a parent fragment uses to restore state, refresh data and pass login results.
 */
package com.ralleren.gamebox.revision.fragment;

public interface DataRefreshable {
    void restoreState();
    void refreshData();
    void onLoginResult(String result);
}
