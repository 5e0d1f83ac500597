/*
 * Answers account queries through callbacks. Each method fills a LocalProto and invokes the
 * callback synchronously before returning, so the caller sees the result on its own thread. Tokens
 * come from AuthSDK, and the UID and login flag come from GameBoxPrefs. login starts
 * AutoLoginUtil's flow and then replies with null.
 */
package com.ralleren.gamebox.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yy.udbauth.AuthSDK;
import com.ralleren.gamebox.login.udb.AutoLoginUtil;
import com.ralleren.gamebox.ui.app.GameBoxApp;
import com.ralleren.gamebox.util.GameBoxPrefs;

/**
 * 鉴权辅助类
 */
public class PluginAuthHelper {

    private PluginAuthHelper() {

    }

    /**
     * 登录接口
     */
    public void login(ResultCallback r) {
        AutoLoginUtil.getInstance().toUdbLogin();
        r.callBack(null);
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
     * class initialization makes this thread-safe without locking.
     */
    private static class SingletonHolder {
        private static PluginAuthHelper instance = new PluginAuthHelper();
    }

    public static PluginAuthHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void getWebToken(ResultCallback r) {
        LocalProto message = new LocalProto();
        message.header = MessageEnum.GETTOKEN_SYN_RES.getValue();
        message.body = AuthSDK.getWebToken();
        // Only whether a token exists is logged, as *** or an empty string, never the token
        // itself.
        Log.d("FIRELOG", "---获取账户的webToken:" + (TextUtils.isEmpty(message.body) ? "" : "***"));
        r.callBack(message);
    }

    public void getLocalInfo(final Context context, ResultCallback r) {
        LocalProto message = new LocalProto();
        message.header = MessageEnum.GETUID_RES.getValue();
        message.body = GameBoxPrefs.getUserUid(context);
        r.callBack(message);
    }

    /**
     * header keeps its default 0, which matches no MessageEnum code.
     */
    public void returnEmptyToken(ResultCallback r) {
        LocalProto message = new LocalProto();
        message.body = "";
        r.callBack(message);
    }

    public void onLoginStateChanged(Context context, boolean isLogin) {

    }

    public void callAuthResult(Context context, AuthCallback authCallback) {
        authCallback.onAuthResult(true, null);
    }


    /**
     * 获取登录状态
     */
    public void isParentMode(Context context, ResultCallback r) {
        LocalProto message = new LocalProto();
        // The passed context is not used; the app instance supplies the prefs, and the body is the
        // string true or false.
        message.body = String.valueOf(GameBoxPrefs.hasLogined(GameBoxApp.getInstance()));
        r.callBack(message);
    }

    /**
     * 获取登录状态
     */
    public void isLoggedIn(ResultCallback r) {
        LocalProto message = new LocalProto();
        message.body = "false";
        r.callBack(message);
    }

    public interface ResultCallback {
        void callBack(LocalProto message);
    }

    public interface AuthCallback {
        void onAuthResult(boolean success, String code);
    }
}
