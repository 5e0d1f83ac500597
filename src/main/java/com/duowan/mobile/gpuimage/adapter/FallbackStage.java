package com.duowan.mobile.gpuimage.adapter;

/**
 * A render stage used instead of the filter pass when it can't run; holds nothing to free.
 */
public class FallbackStage {
    private boolean released;

    public void release() {
        released = true;
    }
}
