/*
 * Static facade over the native AuthJNI calls. init must succeed first: it stores the app id, key
 * and context in Global, registers a connectivity receiver that pushes the carrier type to native
 * code, and hands a JSON bundle of app and device details to AuthJNI.setUdbInfo. Most other
 * methods turn String arguments into bytes, call one native function and turn its bytes back into
 * a String. Each native call is wrapped in a catch of Throwable that prints the trace and yields
 * null, false or nothing, so callers see a failure only as a null or false result.
 */
package com.yy.udbauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yy.udbauth.log.LogHelper;
import com.yy.udbauth.open.GrantSDK;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthSDK
{
	/**
	 * Incremented under slock in generateContext so calls in the same millisecond still get
	 * distinct suffixes; being an int, it wraps to negative after Integer.MAX_VALUE calls.
	 */
	private static int sCounter = 0;
	/**
	 * Zero-length array used only as the monitor for generateContext.
	 */
	private static byte[] slock = new byte[0];

	public static void clearCredit(String app)
	{
		try {
			// getBytes uses the platform default charset; a null app throws inside the try and is
			// swallowed the same way as a native failure.
			AuthJNI.clearCredit(app.getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static String decodeQRLoginData(String str2dec)
	{
		try {
			// If the native call returns null, new String throws and the catch turns that into a
			// null result.
			return new String(AuthJNI.decodeQRLoginData(str2dec.getBytes()));
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Concatenates app id, current millis, an underscore and the counter with no separator between
	 * id and millis, e.g. app id "ab", millis 1000 and counter reaching 3 give "ab1000_3"; before
	 * init the app id part is the empty string held by Global.
	 */
	public static String generateContext()
	{
		synchronized (slock) {
			StringBuilder sb = new StringBuilder();
			sb.append(Global.getAppId());
			sb.append(System.currentTimeMillis());
			sb.append("_");
			sb.append(++sCounter);
			return sb.toString();
		}
	}

	public static String getCredit(String app) {
		try {
			return new String(AuthJNI.getCredit(app.getBytes()));
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getDeviceData()
	{
		try {
			return new String(AuthJNI.getDeviceData());
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getOTP(String app)
	{
		try {
			return new String(AuthJNI.getOTP(app.getBytes()));
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将密码sha1加密
	 * @param pswd 密码
	 * @return sha1加密后的字串
	 */
	public static String getPasswdSha1( String pswd )
	{
		return AUtils.getPasswdSha1( pswd );
	}

	/**
	 * 获取二维码登录的URL
	 * @param appId
	 * @param clientType 扫描二维码移动终端类型
	 * @param cbkType 业务自定义信息回调方式
	 * @return QRLoginURL 组成的URL
	 */
	public static String getQRLoginURL(String appId, String clientType, String cbkType, boolean isEnableAnony)
	{
		try {
			StringBuilder builder = new StringBuilder( "https://login.example/open/qrcode/init.do?" );

			// encryptType is 1 with anonymous mode and 0 otherwise; it is always the first query
			// parameter, so each later one can start with "&".
			int encryptType = 0;
			if( isEnableAnony ){
				encryptType = 1;
			}
			builder.append( "encryptType=" ).append( encryptType );

			// Null parameters are left out rather than sent empty, and values are appended as
			// given, without URL encoding.
			if( null != appId )
			{
				builder.append( "&appid=" ).append( appId );
			}

			if( null != clientType )
			{
				builder.append( "&clientType=" ).append( clientType );
			}

			if( null != cbkType )
			{
				builder.append( "&cbkType=" ).append( cbkType );
			}

			// Raw native device data is appended as devmsg, decoded with the default charset and
			// not encoded for the URL.
			byte[] dm = AuthJNI.getDeviceData();
			if( null != dm )
			{
				builder.append( "&devmsg=" ).append( new String( dm ) );
			}

			return builder.toString();

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This interface is deprecated!
	 */
	@Deprecated
	public static byte[] getToken(String appId, int captTime)
	{
		try {
			return AuthJNI.getToken( appId.getBytes(), captTime );
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get string token.
	 *
	 * @param appId
	 * @return The string token
	 */
	public static String getToken(String appId)
	{
		try {
			// The String variants pass 2 as the second native argument and the byte variants pass
			// 0; a null native result makes new String throw, which the catch turns into null.
			return new String(AuthJNI.getToken(appId.getBytes(), 2));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get string token using the last token.
	 *
	 * @param appId
	 * @param lastToken
	 * @return The string token
	 */
	public static String getToken2(String appId, String lastToken)
	{
		try {
			// A null lastToken or appId throws inside the try, so the method returns null.
			return new String(AuthJNI.getToken2(appId.getBytes(), 2, lastToken.getBytes()));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get token as bytes.
	 *
	 * @param appId
	 * @return The token bytes
	 */
	public static byte[] getTokenB(String appId)
	{
		try {
			return AuthJNI.getToken(appId.getBytes(), 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get token as bytes using the last token.
	 *
	 * @param appId
	 * @param lastToken
	 * @return The token bytes
	 */
	public static byte[] getTokenB2(String appId, String lastToken)
	{
		try {
			return AuthJNI.getToken2(appId.getBytes(), 0, lastToken.getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据口令或者验证码得到token
	 */
	public static String getTokenByPassport( String account, String passport )
	{
		try{
			return new String(AuthJNI.getTokenByPassport( account.getBytes(), passport.getBytes(), 2));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据口令或者验证码得到token
	 */
	public static byte[] getTokenByPassportB( String account, String passport )
	{
		try{
			return AuthJNI.getTokenByPassport( account.getBytes(), passport.getBytes(), 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 得到网站token
	 */
	public static String getWebToken()
	{
		try{
			return new String(AuthJNI.getWebToken());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取 Cookies
	 */
	public static byte[] getYYCookies()
	{
		try{
			return AuthJNI.getYYCookies();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Volatile so a result written by init on one thread is seen by initOK on another; it stays
	 * false until setUdbInfo reports success.
	 */
	private static volatile boolean sInitOK = false;

	/**
	 * On each connectivity broadcast, re-reads the carrier type through the context stored in
	 * Global, so it relies on init having set that context before registering it.
	 */
	static class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try {
				AuthJNI.setCarrierType(AUtils.getCarrierType(Global.getContext()));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Created and registered at most once per process, so a repeated init after a failure does not
	 * register a second receiver.
	 */
	static MyBroadcastReceiver mMyBroadcastReceiver = null;

	public static boolean init( Context ctx, String appid, String pubkey,
								String terminaltype, boolean enableAnony )
	{
		// After one successful call, later calls return true at once and their new arguments are
		// ignored.
		if( initOK() ){
			return true;
		}
		// Declared outside the try so the catch blocks can log it; it is still null if the failure
		// came before the device id was read.
		String deviceInfo = null; // 如果为null, 需要上报errType
		try{
			// Global must hold the context before the receiver is registered, because onReceive
			// reads it from there.
			Global.setContext(ctx.getApplicationContext());
			Global.setAppId( appid );
			Global.setAppKey( pubkey );

			LogHelper.getInstance().init( ctx );

			GrantSDK.getInstance().init(ctx, appid, pubkey);//初始化

			// 注册网络监听
			if (mMyBroadcastReceiver == null) {
				mMyBroadcastReceiver = new MyBroadcastReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				// Registered on the application context rather than on ctx itself, so the
				// registration does not hold an Activity passed in.
				ctx.getApplicationContext().registerReceiver(mMyBroadcastReceiver, filter);
			}

			deviceInfo = AUtils.getDeviceId( ctx );

			// Private app directory named "auth", created by getDir if absent; its absolute path
			// goes to native code as filepath.
			File file_dir = ctx.getDir("auth", Context.MODE_PRIVATE);

			JSONObject jobj = new JSONObject();
			jobj.put( "appid", appid );
			jobj.put( "appkey", pubkey );
			jobj.put( "appver", AUtils.getPackageAndVersion( ctx ));
			jobj.put( "deviceid", deviceInfo );
			jobj.put( "sdkver", "2.0.2");
			jobj.put( "deviceinfo", AUtils.getDeviceInfo( ctx ) );
			jobj.put( "devicename", AUtils.getDeviceManufacturer() + ' ' + AUtils.getDeviceModel());
			jobj.put( "imei", AUtils.getIMEI( ctx ));
			jobj.put( "mac", AUtils.getMacAddress( ctx ));
			jobj.put( "platform", "0" );
			jobj.put( "lcid", "2052" );
			jobj.put( "mnc", AUtils.getMNC( ctx ));
			jobj.put( "mcc", AUtils.getMCC( ctx ));
			jobj.put( "systemver", AUtils.getOSVersionName());
			jobj.put("enableAnony", enableAnony);
			jobj.put( "terminaltype", terminaltype );

			jobj.put( "filepath", file_dir.getAbsolutePath());

			// A null device id is logged to the database together with the library list and the
			// full JSON, but initialization still goes on.
			if( null == deviceInfo ){
				String libs = AUtils.getLibList(ctx);
				jobj.put( "libs", libs );

				final String errType = "device_error";
				String errMsg = String.format("%s:%s", errType, jobj.toString());
				LogHelper.getInstance().logToDBWithDeviceError( 3,
						"", appid, "", "", "", errMsg );
			}

			// The native library must be loaded before setUdbInfo, and the boolean it returns
			// becomes both sInitOK and the result of init.
			new AuthJNI().load( 1, 1, "".getBytes() );
			sInitOK = AuthJNI.setUdbInfo(jobj.toString().getBytes());

			return sInitOK;
		}catch (JSONException e) {
			e.printStackTrace();
			LogHelper.getInstance().logToDBWithDeviceError(3, deviceInfo, appid, "", "","", "auth_init_failed_by_json_err: " + e.getMessage()+  ", libs:" + AUtils.getLibList(ctx));
		} catch (Throwable e) {
			e.printStackTrace();
			LogHelper.getInstance().logToDBWithDeviceError(3, deviceInfo, appid, "", "","", "auth_init_failed_by_unknown_err : " + e.getMessage()+  ", libs:" + AUtils.getLibList(ctx));
		}
		// Reached only through the catch blocks, leaving the SDK uninitialized so that a later
		// init call tries again.
		sInitOK = false;
		return false;
	}

	public static boolean initOK()
	{
		return sInitOK;
	}

	public static void insertVerifyAppid( String appId )
	{
		try {
			AuthJNI.insertVerifyAppid( appId.getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static AuthEvent.AuthBaseEvent toAuthEvent(byte[] resp){
		return AuthEvent.toAuthEvent(resp);
	}
}
