package com.ralleren.gamebox.ui.app;

/**
 * Single callback that GameBoxApp's SDK handler calls after a kick-off toast.
 */
public interface TickOffCallback {
    void tickoff();
}
