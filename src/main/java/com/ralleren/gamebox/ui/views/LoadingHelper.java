package com.ralleren.gamebox.ui.views;


public class LoadingHelper {

    /**
     * Body states. Ordinals follow declaration order.
     */
    public static enum BodyState {
        Normal,
        Loding,
        Error,
        nodata,
        Gone
    }

}
