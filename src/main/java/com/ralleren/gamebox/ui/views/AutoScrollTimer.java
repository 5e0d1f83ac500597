package com.ralleren.gamebox.ui.views;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler (on the current looper unless one is given) with names for delayed tasks: schedule
 * runs a task after a delay, cancel and remove take it back, runTask runs it on this handler's
 * thread.
 */
public class AutoScrollTimer extends Handler {

    public AutoScrollTimer() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public AutoScrollTimer(Looper looper) {
        super(looper);
    }

    public AutoScrollTimer(Handler.Callback callback) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public AutoScrollTimer(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public boolean schedule(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        removeCallbacks(task);
    }

    public void remove(Runnable task) {
        removeCallbacks(task);
    }

    /** Runs the task now when called on this handler's thread, else posts it there. */
    public void runTask(Runnable task) {
        if (Looper.myLooper() == getLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}
