/*
 * Base for jobs that run doAction2 over and over on a background HandlerThread, using message code
 * 0. The flags are shared with subclasses. enabled decides whether a run does its work, suspended
 * stops subclasses from queueing the next run, and pendingTimeout makes resume restart the loop.
 */
package com.yy.sdk.report.schedual;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.yy.report.util.Logger;
import com.yy.sdk.report.YYBaseAnalyseAgent;

/** 定时执行任务的基类 **/
public abstract class SchedualHandler {

	public static int unitMillis = 1000;

	protected Context context;

	protected YYBaseAnalyseAgent agent;

	protected boolean suspended;

	protected boolean pendingTimeout;

	protected boolean enabled = true;

	/** 构造函数 **/
	public SchedualHandler(Context ctx, YYBaseAnalyseAgent agent) {
		this.context = ctx;
		this.agent = agent;
	}

	/** 构造函数 **/
	public SchedualHandler(Context ctx) {
		this.context = ctx;
	}

	public void disable() {
		this.enabled = false;
	}

	/** 重新开始 **/
	public void resume() {
		enabled = true;
		suspended = false;
		// Only a pending timeout restarts the loop; otherwise resume just clears the flags and
		// queues nothing.
		if (pendingTimeout) {
			this.startHeartBeat();
			Logger.debug("session time out , producer a heartbeat.");
		}
		pendingTimeout = false;
	}

	/** 挂起 **/
	public void suspend() {
		// A run that is already queued still fires once; the subclass then sees the flag and does
		// not queue another.
		suspended = true;
	}

	public void setPendingTimeout(boolean b) {
		pendingTimeout = b;
	}

	protected HeartBeatHandler handler;

	abstract public boolean doAction2();

	public void startHeartBeat() {
		suspended = false;
		enabled = true;

		if (handler == null) {
			HandlerThread actionThread = new HandlerThread("HeartBeatEvent");
			actionThread.start();
			handler = new HeartBeatHandler(actionThread.getLooper());
		}

		handler.removeMessages(0);
		// 启动延时
		handler.sendEmptyMessageDelayed(0, 500);
	}

	protected class HeartBeatHandler extends Handler {
		public HeartBeatHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			doAction2();
		}
	}
}
