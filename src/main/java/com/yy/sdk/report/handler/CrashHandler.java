/*
 * Records an uncaught exception as a crash event, then passes it on to the handler that was the
 * default before. The event content carries the machine, the version and the full trace. The event
 * name is built from a hash of a trimmed trace, so one crash site keeps one name. Nothing here
 * registers this object as the default handler, so that must be done elsewhere after install.
 */
package com.yy.sdk.report.handler;

import android.content.Context;

import com.yy.sdk.report.YYBaseAnalyseAgent;
import com.yy.sdk.report.entity.ReportPair;
import com.yy.sdk.report.util.FileLogger;
import com.yy.sdk.report.util.Md5;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃捕获类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 默认的Crash处理类。
	private Thread.UncaughtExceptionHandler defaultHandler;

	private YYBaseAnalyseAgent agent;

	private Context context;

	// Crash事件名前缀
	private String crashTag = "error/crash";

	// 空堆栈文本
	private static String emptyStackText = "empty-stack";

	// 起始时间
	private long startTime;

	/**
	 * startTime is set here, so the duration reported with a crash counts from when this handler
	 * was built, not from the session start.
	 */
	public CrashHandler(Context context, YYBaseAnalyseAgent agent) {
		this.context = context;
		this.agent = agent;
		startTime = System.currentTimeMillis();
	}

	/**
	 * 异常堆栈格式化，删除不含应用包名的行中括号及其后的内容，用于进行异常分类
	 *
	 * @param error
	 *            异常堆栈信息
	 * @return 格式化后堆栈的MD5值
	 */
	private String formatStack(String error) {
		// 获取应用包名
		String packageName = context.getPackageName();

		// 获取异常堆栈内容
		String[] strs = error.split("\n");
		String result = "";

		for (int i = 0; i < strs.length; i++) {
			String val = strs[i];

			// 如果，当前行有应用的包名，保留该行的内容
			if (val.contains(packageName)) {
				result += val;
				result += "\n";
			} else {
				// 如果，当前行没有用用的包名，则删除括号内容，如：(DelegateView.java:100)
				int pos = val.indexOf("(");
				if (pos < 0) {
					result += val;
					result += "\n";
				} else {
					// For example, "at android.view.View.draw(View.java:100)" becomes "at
					// android.view.View.draw", so line numbers in frames outside the app do not
					// split one crash into several hashes.
					result += val.substring(0, pos);
					result += "\n";
				}
			}
		}

		// 返回堆栈的MD5值
		return Md5.md5(result);
	}

	/**
	 * 将异常转换成堆栈信息，以字符串的格式展示
	 *
	 * @param ex
	 *            异常
	 * @return 异常的堆栈信息
	 */
	public static String stackTraceToString(Throwable ex) {
        if (ex == null) {
            return "uncaughtException(Thread thread, Throwable ex)'s param ex is null value.";
        }

        StringWriter errors = null;
        PrintWriter writer = null;
        try {
            errors = new StringWriter();
            writer = new PrintWriter(errors);
            ex.printStackTrace(writer);

            // Each cause's trace is printed again after the main one, with a separating newline
            // written only when a cause exists.
            Throwable cause = ex.getCause();
            if (cause != null) {
                writer.append("\n");
            }

            while (cause != null) {
                cause.printStackTrace(writer);
                cause = cause.getCause();
            }

            return errors.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return emptyStackText;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return emptyStackText;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
	}

	/** 保存默认的异常处理器 **/
	public void install() {
		// This must run before this object becomes the default handler; otherwise the saved
		// handler would be this object itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/** 崩溃捕获方法 **/
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// 堆栈信息
		String error = "machine:" + agent.sessionData.getMachine() + "\n"
				+ "verName:" + agent.sessionData.getIve() + ";" + "\n";
		// Only the stack goes into the hash, so one crash keeps one name across machine or version values.
		String stack = stackTraceToString(ex);
		error += stack;

		// 标签+堆栈MD5
		String name = crashTag + "/" + formatStack(stack);

		// Failures while building or recording the event are swallowed, so the earlier default
		// handler below still receives the exception.
		try {
			ReportPair pair = new ReportPair("content", error);
			long duration = System.currentTimeMillis() - startTime;
			ReportHandler.recordSession(agent.sessionData,
					ReportHandler.buildEvent(agent.sessionData, context,
							name, null, duration, 0, pair));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 交由默认处理器处理
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
