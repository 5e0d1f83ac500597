/*
 * Calls onTimeout once if the job stays disabled for timeoutSeconds: disable arms a single 30000
 * ms message and resume removes it. The thread is created in the constructor because disable and
 * resume use the handler without startHeartBeat having run.
 */
package com.yy.sdk.report.schedual;

import android.content.Context;
import android.os.HandlerThread;

/** 用于记录session的生命周期是否逝世 **/
abstract public class SchedualTimeOut extends SchedualHandler {

	public static long timeoutSeconds = 30;

	public SchedualTimeOut(Context ctx) {
		super(ctx);
		HandlerThread actionThread = new HandlerThread("HeartBeatEvent");
		actionThread.start();
		handler = new HeartBeatHandler(actionThread.getLooper());
	}

	@Override
	public boolean doAction2() {
		
		if (!enabled) {
			onTimeout();
		}
		return true;
	}

	@Override
	public void disable() {
		super.disable();
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, timeoutSeconds * 1000L);
	}
	
	@Override
	public void resume() {
		enabled = true;
		suspended = false;
		pendingTimeout = false;
		handler.removeMessages(0);
	}

	abstract public void onTimeout();
}
