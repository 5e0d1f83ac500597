package com.duowan.mobile.media;

import android.os.Handler;

import com.duowan.mobile.mediaproxy.FrameSink;

/**
 * Stand-in for the media SDK's camera and microphone self-test, which needs the device and the
 * native media engine: it keeps its listener and running state and produces no frames.
 */
public class AVDeviceSelfDiagnose {
    private final Handler handler;
    private FrameSink listener;
    private boolean running;

    public AVDeviceSelfDiagnose(Handler handler) {
        this.handler = handler;
    }

    public void setListener(FrameSink listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
