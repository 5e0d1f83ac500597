package com.yy.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.yy.report.util.ReportInfo;
import com.yy.sdk.report.task.Task;

public class YYGasAnalyseAgent extends YYBaseAnalyseAgent {
	public YYGasAnalyseAgent(Context context) {
		super(context);
	}

	@Override
	public void setLogConfig(final ReportInfo info) {
		essentialInfo = info;
		// deviceId is required and is stored as the Gam field.
		if (TextUtils.isEmpty(info.deviceId)) {
			throw new RuntimeException("the variable gamecode of parm (EssentialInfo)info couldn't be null.");
		}
		if (TextUtils.isEmpty(info.channel)) {
			throw new RuntimeException("the variable channel of parm (EssentialInfo)info couldn't be null.");
		}
		if (TextUtils.isEmpty(info.appName)) {
			throw new RuntimeException("the variable product of parm (EssentialInfo)info couldn't be null.");
		}
		if (TextUtils.isEmpty(info.appVersion)) {
			throw new RuntimeException("the variable rso of parm (EssentialInfo)info couldn't be null.");
		}
		// A change of a non-empty Gam value starts a new session before the fields are applied.
		if (!TextUtils.isEmpty(sessionBuilder.getGam())) {
			if (!sessionBuilder.getGam().equals(info.deviceId)) {
				createNewSession2("setGameCode");
			}
		}
		taskScheduler.submit(new Task("setChannel()") {
			@Override
			public void execute() {
				sessionBuilder.mergeSessionData(sessionData);
				sessionBuilder.setCha(info.channel);
				sessionBuilder.setRso(info.appVersion);
				sessionBuilder.setPro(info.appName);
				sessionBuilder.setGam(info.deviceId);
				sessionData = sessionBuilder.build();
				// Runs inside the task, so its exceptions are thrown on the scheduler thread, not
				// to the caller. initReportProcessor below does not wait for this task.
				checkEssentialInfo();
			}
		});
		initReportProcessor();
	}

	@Override
	protected void initSessionData(Context context) {
		super.initSessionData(context);
		// Runs from the base constructor and replaces the "pas" dty.
		sessionBuilder.setDty("gas");
		sessionData = sessionBuilder.build();
	}

	@Override
	protected void checkEssentialInfo() {
		// Gam is checked before the base checks.
		if (TextUtils.isEmpty(sessionData.getGam())) {
			throw new RuntimeException("please call the method of setEssentialInfo() to set basic info.");
		}
		super.checkEssentialInfo();
	}
}
