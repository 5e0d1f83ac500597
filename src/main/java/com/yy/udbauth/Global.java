/*
 * Process-wide static holder for the application context, app id and app key, which AuthSDK.init
 * fills in and other code reads. The id and key start as empty strings and the context as null.
 */
package com.yy.udbauth;

import android.content.Context;

public class Global {
	private static Context    sContext = null;
	private static String     sAppId = "";
	private static String     sAppKey = "";
	public static String getProjVer() {
		return "2.4.6";
	}
	public static String getSVNRev() {
		return "1460368";
	}
	public static String getVersion() {
		// Joins the two fixed strings with an underscore, giving "2.4.6_1460368".
		return getProjVer() + '_' + getSVNRev();
	}
	public static Context getContext() {
		return sContext;
	}
	public static String getAppId() {
		return sAppId;
	}
	public static String getAppKey() {
		return sAppKey;
	}
	public static void setContext(Context ctx) {
		// A null argument keeps the previous context; otherwise only the application context is
		// stored.
		if (ctx != null) sContext = ctx.getApplicationContext();
	}
	public static void setAppId(String id) {
		sAppId = id;
	}
	public static void setAppKey(String key) {
		sAppKey = key;
	}
}
