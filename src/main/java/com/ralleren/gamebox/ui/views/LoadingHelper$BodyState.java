package com.ralleren.gamebox.ui.views;

/**
 * Body states. Ordinals follow declaration order.
 */
public enum LoadingHelper$BodyState {
    Normal,
    Loding,
    Error,
    nodata,
    Gone
}
