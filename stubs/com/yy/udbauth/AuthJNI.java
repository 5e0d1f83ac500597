package com.yy.udbauth;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the sign-in service's native library. It keeps who is signed in (set by the AuthUI
 * stand-in) and hands out that account's tokens: the web token encodes the account's uid and
 * passport with the time it was made, and there is none while nobody is signed in.
 */
public class AuthJNI {
    private static String signedInUid;
    private static String signedInPassport;
    private static String signedInCredit;
    private static byte[] udbInfo;
    private static int carrierType;

    private IUdbAuthCallback callback;
    private boolean loaded;

    /** Called by the AuthUI stand-in when an account has signed in, or (null) signed out. */
    public static synchronized void setSignedIn(String uid, String passport, String credit) {
        signedInUid = uid;
        signedInPassport = passport;
        signedInCredit = credit;
    }

    private static synchronized byte[] token(String kind) {
        if (signedInUid == null) {
            return null;
        }
        String body = kind + ":" + signedInUid + ":" + signedInPassport + ":" + System.currentTimeMillis();
        return Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).getBytes(StandardCharsets.UTF_8);
    }

    public static synchronized void clearCredit(byte[] app) {
        setSignedIn(null, null, null);
    }

    public static byte[] decodeQRLoginData(byte[] data) {
        return Base64.decode(data, Base64.URL_SAFE);
    }

    public static synchronized byte[] getCredit(byte[] app) {
        return signedInCredit == null ? null : signedInCredit.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] getDeviceData() {
        return udbInfo;
    }

    public static byte[] getOTP(byte[] app) {
        return token("otp");
    }

    public static byte[] getToken(byte[] appId, int type) {
        return token("token");
    }

    public static byte[] getToken2(byte[] appId, int type, byte[] lastToken) {
        return token("token");
    }

    public static byte[] getTokenByPassport(byte[] account, byte[] passport, int type) {
        return token("token");
    }

    public static byte[] getWebToken() {
        return token("web");
    }

    public static synchronized byte[] getYYCookies() {
        return signedInUid == null ? null : ("yyuid=" + signedInUid).getBytes(StandardCharsets.UTF_8);
    }

    public static void setCarrierType(int type) {
        carrierType = type;
    }

    /** Takes the app's device description; refuses what is not a JSON object with an appid. */
    public static boolean setUdbInfo(byte[] info) {
        try {
            if (new JSONObject(new String(info, StandardCharsets.UTF_8)).optString("appid").isEmpty()) {
                return false;
            }
            udbInfo = info;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void insertVerifyAppid(byte[] appId) {
    }

    public void load(int a, int b, byte[] c) {
        loaded = true;
    }

    public IUdbAuthCallback getIUdbAuthCallback() {
        return callback;
    }

    public void setIUdbAuthCallback(IUdbAuthCallback callback) {
        this.callback = callback;
    }

    public boolean initSuccess() {
        return loaded;
    }

    public void handleResponse(byte[] data) {
    }

    public void logout() {
        setSignedIn(null, null, null);
    }

    public void reAuth() {
    }

    public void sendRequest(byte[] data) {
    }

    public void setNetStatus(int status) {
    }

    public void syncServerTime(int time) {
    }
}
