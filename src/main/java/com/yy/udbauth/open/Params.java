/*
 * Shared protocol constants and helpers for talking to the authorization app: extra keys for
 * request and result intents, action names, result and request codes, and the supported packages
 * with their minimum versions. checkGrantApp reports whether a usable app is installed.
 * getTargetActivityIntent builds the launch intent for the first package exposing the auth
 * activity. getBundleParams collects the caller's identity and device data sent with each request,
 * and getResultCodeReason turns result codes into messages.
 */
package com.yy.udbauth.open;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yy.udbauth.AUtils;

public class Params {

    /**
     * Keys for the bridge's nested target intent and request code, and for the action name and
     * parameter bundle sent to the auth app.
     */
    public static final String EXTRA_REQ_INTENT = "intent";
    public static final String EXTRA_REQ_REQUEST_CODE = "request_code";
    public static final String EXTRA_REQ_ACTION = "action";
    public static final String EXTRA_REQ_ACTION_BUNDLE = "bundle";

    public static final String ACTION_LOGIN = "action_login";
    public static final String ACTION_POPUP_MOBILE_TOKEN = "action_popup_token";

    /**
     * Keys inside the parameter bundle built by getBundleParams.
     */
    public static final String EXTRA_REQ_FORMAT = "format";
    public static final String EXTRA_REQ_APPID = "appid";
    public static final String EXTRA_REQ_APPKEY = "appkey";
    public static final String EXTRA_REQ_APPNAME = "appname";
    public static final String EXTRA_REQ_APP_VER_NAME = "appnverame";
    public static final String EXTRA_REQ_DEVICE_ID = "appdeviceid";
    public static final String EXTRA_REQ_DEVICE_INFO = "appdeviceinfo";
    public static final String EXTRA_REQ_SDK_VER = "sdkver";
    public static final String EXTRA_REQ_PROTO_VER = "protover";

    //登录成功返回码
    public static final int RESULT_CODE_LOGIN_SUCCESS = 444111001;
    //取消登录返回码
    public static final int RESULT_CODE_CANCEL = 444111002;
    //没有参数
    public static final int RESULT_CODE_NO_PARAMS = 444222000;
    //REQ.ACTION 错误
    public static final int RESULT_CODE_ACTION_ERROR = 444222001;
    //REQ.ACTION 提供的ACTION_BUNDLE为null
    public static final int RESULT_CODE_NO_ACTION_PARAMS = 444222002;
    //REQ.ACTION 提供的ACTION_BUNDLE错误
    public static final int RESULT_CODE_ACTION_PARAMS_ERROR = 444222003;
    //授权APP返回的请求码出错
    public static final int RESULT_CODE_ERROR = 444222104;
    //返回结果Json内容错误。
    public static final int RESULT_CODE_JSON_ERROR = 444222105;
    //未知错误
    public static final int RESULT_CODE_UNKNOWN_ERROR = 444222199;

    /**
     * Keys the auth app may use in its result intent; only EXTRA_RES_JSON is read here.
     */
    public static final String EXTRA_RES_JSON = "resjson";
    public static final String EXTRA_RES_CREDIT = "credit";
    public static final String EXTRA_RES_YYUID = "yyuid";

    /**
     * Request codes for startActivityForResult; GrantAgent also uses them as keys for its listener
     * cache.
     */
    public static final int REQUEST_CODE_FOR_LOGIN = 787224100;
    public static final int REQUEST_CODE_FOR_POPUP_MOBILE_TOKEN = 787224101;


    /**
     * Fully qualified class of the authorization activity inside each supported package.
     */
    private static final String AUTH_ACTIVITY = "com.yy.android.udbauth.open.agent.AgentActivity";

    //协议内部版本号
    public static final int PROTO_VER = 1;
    //SDK版本号
    public static final int SDK_VER = 1;

    /**
     * Each row is {package, minimum versionName}; rows with fewer than two entries are skipped by
     * both checkGrantApp and getTargetActivityIntent.
     */
    private static final String[][] mSupportAuthLoginApp = new String[][]{
            {"com.yy.android.udbsec", "3.1.0"}
    };

    /**
     * Walks the supported apps in order and stops at the first one that is installed, meets its
     * minimum version and exposes AUTH_ACTIVITY, returning SUCCESS. An installed app that fails
     * the version or activity test sets oldVersion, which yields GRANT_APP_TOO_OLD if no later row
     * succeeds; when no app is installed the result is GRANT_APP_NOT_EXIST.
     */
    public static int checkGrantApp(Context context) {
        try {
            boolean success = false;
            boolean oldVersion = false;
            for (String[] apps : mSupportAuthLoginApp) {
                if (apps.length > 1) {
                    String pkg = apps[0];
                    String minVersion = apps[1];
                    try {
                        // getPackageInfo throws when pkg is not installed; the outer catch then
                        // skips the row without setting oldVersion.
                        PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
                        // An exception from the version comparison or the activity lookup also
                        // counts as too old rather than missing.
                        try {
                            //已安装但版本过低或不可用
                            if (com.yy.udbauth.AUtils.compareVersion(info.versionName, minVersion) < 0) {
                                oldVersion = true;
                                continue;
                            }
                            Intent intent = new Intent();
                            intent.setClassName(pkg, AUTH_ACTIVITY);
                            if (com.yy.udbauth.AUtils.isActivityExist(context, intent) == false) {
                                oldVersion = true;
                                continue;
                            }
                        } catch (Exception e) {
                            oldVersion = true;
                            continue;
                        }
                        //证明存在新版本的UDBSecurity
                        success = true;
                        break;
                    } catch (Exception e) {
                    }
                }
            }
            if (success) {
                return GrantError.SUCCESS;
            } else if (oldVersion) {
                return GrantError.GRANT_APP_TOO_OLD;
            }
        } catch (Exception e) {
        }
        // Also reached if anything outside the per-row handling throws.
        return GrantError.GRANT_APP_NOT_EXIST;
    }

    /**
     * Builds the parameters sent with every request: the fixed format "json", the caller's id and
     * key as given, the host app's name and version looked up by its own package name, the device
     * id and info, and the SDK and protocol versions.
     */
    public static Bundle getBundleParams(Context context, String appId, String appKey) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_REQ_FORMAT, "json");
        bundle.putString(EXTRA_REQ_APPID, appId);
        bundle.putString(EXTRA_REQ_APPKEY, appKey);
        bundle.putString(EXTRA_REQ_APPNAME, com.yy.udbauth.AUtils.getAppName(context, context.getPackageName()));
        bundle.putString(EXTRA_REQ_APP_VER_NAME, com.yy.udbauth.AUtils.getAppVersionName(context, context.getPackageName()));
        bundle.putString(EXTRA_REQ_DEVICE_ID, com.yy.udbauth.AUtils.getDeviceId(context));
        bundle.putString(EXTRA_REQ_DEVICE_INFO, com.yy.udbauth.AUtils.getDeviceInfo(context));
        bundle.putInt(EXTRA_REQ_SDK_VER, SDK_VER);
        bundle.putInt(EXTRA_REQ_PROTO_VER, PROTO_VER);
        return bundle;
    }

    /**
     * Checks only that AUTH_ACTIVITY resolves in a supported package, not the installed version;
     * returns null when none does, which GrantAgent maps to GRANT_APP_NOT_EXIST.
     */
    public static Intent getTargetActivityIntent(Context context) {
        Intent intent;
        for (String[] apps : mSupportAuthLoginApp) {
            if (apps.length > 1) {
                String pkg = apps[0];
                intent = new Intent();
                intent.setClassName(pkg, AUTH_ACTIVITY);
                //检查授权Activity是否存在
                if (com.yy.udbauth.AUtils.isActivityExist(context, intent)) {
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * Codes without a case here, including RESULT_CODE_UNKNOWN_ERROR and any other code the auth
     * app returns, get the generic unknown-error message.
     */
    public static String getResultCodeReason(int resultCode) {
        switch (resultCode) {
        case RESULT_CODE_NO_PARAMS:
            return "参数为空";
        case RESULT_CODE_ACTION_ERROR:
            return "操作类型错误";
        case RESULT_CODE_NO_ACTION_PARAMS:
            return "操作类型附带参数为空";
        case RESULT_CODE_ACTION_PARAMS_ERROR:
            return "操作类型附带参数错误";

        case RESULT_CODE_ERROR:
            return "授权APP返回的请求码出错";
        case RESULT_CODE_JSON_ERROR:
            return "Json格式错误";
        default:
            return "未知错误";
        }
    }
}
