package com.duowan.mobile.media;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A thread with a queue for the media engine's background tasks.
 */
public class TaskQueue {
    private HandlerThread thread;
    private Handler handler;

    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread("MediaTaskQueue");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized boolean post(Runnable task) {
        return handler != null && handler.post(task);
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
