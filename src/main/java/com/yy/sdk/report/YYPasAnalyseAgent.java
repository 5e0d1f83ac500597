package com.yy.sdk.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.yy.report.util.Logger;
import com.yy.report.util.ReportInfo;

@SuppressLint("SetJavaScriptEnabled")
public class YYPasAnalyseAgent extends YYBaseAnalyseAgent {
	public YYPasAnalyseAgent(Context context) {
		super(context);
	}

	@Override
	public void setLogConfig(ReportInfo info) {
		// A change from a non-empty product name starts a new session before the config is
		// applied.
		if ((!TextUtils.isEmpty(sessionBuilder.getPro())) && (!sessionBuilder.getPro().equals(info.appName))) {
			Logger.debug("setProduct->createSession() be called");
			createNewSession2("setProduct()");
		}
		super.setLogConfig(info);
	}
}
