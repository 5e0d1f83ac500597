/*
 * Shows a long toast on the main thread for one of six missing-field errors, chosen by message
 * code, and only while logging is enabled. showMessage may be called from any thread: it stores
 * the context and posts the code to the main looper.
 */
package com.yy.sdk.report.handler;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.yy.report.util.Logger;

/** 显示toast提示的handler **/
public class ToastHandler extends android.os.Handler {

	private Context context;

	/** 构造函数 **/
	public ToastHandler() {
		super(Looper.getMainLooper());
	}

	/** 显示消息 **/
	public void showMessage(Context ctx, int type) {
		// The context sits in a field that is read later on the main thread, so a second call that
		// arrives before the first is handled replaces the context for both.
		context = ctx;
		sendEmptyMessage(type);
	}

	/** 重写handleMessage(Message msg) **/
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (!Logger.enabled) {
			// 日志未启用时，不进行消息显示
			return;
		}

		switch (msg.what) {
		case 1:
			Toast.makeText(context, "Product cannot be null",
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(context, "EventId cannot be null",
					Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(context, "SessionId cannot be null",
					Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(context, "DataType cannot be null",
					Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(context, "Channel cannot be null", Toast.LENGTH_LONG)
					.show();
			break;
		case 6:
			Toast.makeText(context, "ExternalResource cannot be null",
					Toast.LENGTH_LONG).show();
			break;
		}
	}
}
