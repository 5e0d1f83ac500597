/*
 * Instance wrapper around one AuthJNI object. init creates and loads it, then runs AuthSDK.init
 * with terminal type "0" and anonymous mode off. Request, response, logout, reauth, network-status
 * and server-time calls go straight to that object, but they do nothing or return false until it
 * exists and reports initSuccess. Any Throwable they raise is printed and swallowed.
 */
package com.yy.udbauth;

import android.content.Context;

import com.yy.udbauth.log.ALog;

public class UdbAuthSDKProxy {

	public enum	AuthNetState {
		UDBAUTH_NETSTATUS_UNKNOW,
		UDBAUTH_NETSTATUS_CLOSE,
		UDBAUTH_NETSTATUS_CONNECTING,
		UDBAUTH_NETSTATUS_READY,
		UDBAUTH_NETSTATUS_RECONNECTING,
		UDBAUTH_NETSTATUS_ERROR
	}

	private AuthJNI	mAuthJNI;

	public IUdbAuthCallback	getIUdbAuthCallback() {
		// Returns null before init has created the AuthJNI object.
		return (mAuthJNI != null) ? mAuthJNI.getIUdbAuthCallback() : null;
	}

	public boolean	handleResponseByAuth(byte[]	data) {
		try {
			// Returns false both when the native side is not ready and when handleResponse throws,
			// so a false result does not tell these two cases apart.
			if (mAuthJNI == null || !mAuthJNI.initSuccess()) {
				return false;
			}

			mAuthJNI.handleResponse(data);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean	init(Context context, String appid, String appkey) {
		// The AuthJNI object is created and loaded only on the first call; later calls reuse it
		// and rerun only AuthSDK.init, which returns true at once after an earlier success.
		if (mAuthJNI == null) {
			mAuthJNI = new AuthJNI();
			mAuthJNI.load(1, 1, new String().getBytes());
		}
		
		boolean		enableAnony = false;
		if (!AuthSDK.init(context, appid, appkey, "0", enableAnony)) {
			ALog.e(this, "UdbAuthSDKProxy, AuthSDK 初始化失败！");
			return false;
		}
		return true;
	}
	
	
	public void	logout() {
		try {
			if (mAuthJNI == null || !mAuthJNI.initSuccess()) {
				return;
			}

			mAuthJNI.logout();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return;
	}

	public void	reAuth() {
		try {
			if (mAuthJNI == null || !mAuthJNI.initSuccess()) {
				return;
			}

			mAuthJNI.reAuth();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return;
	}

	public boolean	sendRequestToAuth(byte[]	data) {
		try {
			if (mAuthJNI == null || !mAuthJNI.initSuccess()) {
				return false;
			}

			mAuthJNI.sendRequest(data);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public void	setIUdbAuthCallback(IUdbAuthCallback	cb) {
		// Before init the callback is silently dropped, so it must be set after init.
		if (mAuthJNI != null) {
			mAuthJNI.setIUdbAuthCallback(cb);
		}
		return;
	}

	public void	setNetStatus(int netstatus) {
		try {
			if (mAuthJNI == null || !mAuthJNI.initSuccess()) {
				return;
			}

			mAuthJNI.setNetStatus(netstatus);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return;
	}

	public void	syncServerTime(int servertime) {
		try {
			if (mAuthJNI == null || !mAuthJNI.initSuccess()) {
				return;
			}

			mAuthJNI.syncServerTime(servertime);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return;
	}
}
