/*
 * Uploads cached report data every reportPeriod seconds (30 s × 1000 ms = 30000 ms) on the base
 * class's background loop. It skips the upload while disabled but keeps rescheduling until
 * suspended.
 */
package com.yy.sdk.report.schedual;

import android.content.Context;

import com.yy.report.util.Logger;
import com.yy.sdk.report.handler.ReportHandler;

/** 计划进行上传 **/
public class SchedualReportor extends SchedualHandler {

	/** 上报周期，秒 **/
	public static int reportPeriod = 30;

	/** 构造函数 **/
	public SchedualReportor(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean doAction2() {
		Logger.debug("SchedualReportor:doAction()-workenable:" + enabled);

		if (enabled) {
			boolean success = ReportHandler.uploadCachedData();
			if (success) {
				Logger.debug("schedual report success.");
			} else {
				Logger.debug("no datas to report.");
			}
		}

		if (!suspended) {
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, reportPeriod * unitMillis);
		}
		return true;
	}
}
