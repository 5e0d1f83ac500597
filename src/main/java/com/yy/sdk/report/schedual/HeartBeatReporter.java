/*
 * Sends a heartbeat event on a background thread. Each run records an event whose duration counts
 * from the agent's session start. It uploads cached data at once under the immediate strategy, and
 * it queues the next run unless suspended.
 */
package com.yy.sdk.report.schedual;

import android.content.Context;
import android.os.HandlerThread;

import com.yy.report.util.Logger;
import com.yy.sdk.report.YYBaseAnalyseAgent;
import com.yy.sdk.report.entity.ReportProtoc;
import com.yy.sdk.report.entity.StrategyEnum;
import com.yy.sdk.report.handler.ReportHandler;

/** 心跳包上报 **/
public class HeartBeatReporter extends SchedualHandler {

	/** 上报周期，秒 **/
	public static int heartBeatPeriod = 60;

	public HeartBeatReporter(Context ctx, YYBaseAnalyseAgent agent) {
		super(ctx, agent);
	}

	@Override
	public boolean doAction2() {
		Logger.debug("HeartBeatReportor:doAction()-workenable:" + enabled);

		if (enabled) {
			long time = System.currentTimeMillis();
			long duration = time - agent.sessionStartTime;
			ReportProtoc.Event e = ReportHandler.buildEvent(
					agent.sessionData, context, "heartbeat", null, duration, 0);
			ReportHandler.recordSession(agent.sessionData, e);

			if (agent.getStrategy() == StrategyEnum.STRATEGY_OF_IMMEDITALY) {
				boolean uploaded = ReportHandler.uploadCachedData();
				Logger.debug("SchedualHandler:heart beat envet produced. %s ",
						String.valueOf(uploaded));
			}
		}

		if (!suspended) {
			handler.removeMessages(0);
			// The 60 s period times 1000 ms gives 60000 ms; the pending message is removed first
			// so that only one run stays queued.
			handler.sendEmptyMessageDelayed(0, heartBeatPeriod * unitMillis);
		}
		return true;
	}

	@Override
	public void startHeartBeat() {
		suspended = false;

		if (handler == null) {
			HandlerThread actionThread = new HandlerThread("HeartBeatEvent");
			actionThread.start();
			handler = new HeartBeatHandler(actionThread.getLooper());
		}
		enabled = true;
		handler.removeMessages(0);
		// Unlike the base class, the first heartbeat is sent at once, without the 500 ms delay.
		handler.sendEmptyMessage(0);
	}
}
