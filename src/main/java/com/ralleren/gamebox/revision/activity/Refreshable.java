package com.ralleren.gamebox.revision.activity;

/**
 * Lets the implementor switch refreshing on or off.
 */
public interface Refreshable {
    void setEnableRefresh(boolean enabled);
}
