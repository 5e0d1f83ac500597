package com.duowan.mobile.utils;

/**
 * Counts frames and, once per interval, says it is time to report the measured frame rate.
 */
public class FrameGate {
    private long intervalMs = 1000L;
    private long windowStart = -1L;
    private int frames;
    private float rate;

    public void setInterval(long ms) {
        intervalMs = ms;
    }

    /** Called once per frame; true when an interval has passed (currentRate is then fresh). */
    public boolean shouldUpdate() {
        return shouldUpdate(System.nanoTime() / 1000000L);
    }

    boolean shouldUpdate(long nowMs) {
        if (windowStart < 0) {
            windowStart = nowMs;
            frames = 0;
            return false;
        }
        frames++;
        long elapsed = nowMs - windowStart;
        if (elapsed < intervalMs || elapsed <= 0) {
            return false;
        }
        rate = frames * 1000f / elapsed;
        windowStart = nowMs;
        frames = 0;
        return true;
    }

    /** Frames per second over the last full interval. */
    public float currentRate() {
        return rate;
    }
}
