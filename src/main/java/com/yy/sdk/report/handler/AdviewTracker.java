package com.yy.sdk.report.handler;

import android.content.Context;

import com.yy.report.util.Logger;

/**
 * Started on its own thread after the daily installed-apps scan. Nothing in this SDK says what an
 * ad view record holds, so it only notes that the scan ran.
 */
public class AdviewTracker implements Runnable {
    private final Context context;

    public AdviewTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        Logger.debug("adview tracker ran for %s", context.getPackageName());
    }
}
