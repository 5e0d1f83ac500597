package com.ralleren.gamebox.revision.tools;

import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Trades the sign-in service's web token for the game center's login (a LoginInfo: token, yyuid,
 * nickname, avatar, passport) at the backend's user/login.do. The callers' four names are one call.
 */
public class AuthRequester {
    public static final String LOGIN_URL = "https://api.gamebox.example/user/login.do";

    public static void request(String webToken, ResponseListener<String> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("webToken", webToken == null ? "" : webToken);
        HttpClient.getInstance().get(LOGIN_URL, params, listener);
    }

    public static void requestLogin(String webToken, ResponseListener<String> listener) {
        request(webToken, listener);
    }

    public static void requestLoginInfo(String webToken, ResponseListener<String> listener) {
        request(webToken, listener);
    }

    public static void loginWithToken(String webToken, ResponseListener<String> listener) {
        request(webToken, listener);
    }
}
