/*
 * Lazily created singleton that caches the logged-in user's id, token and cookie. load reads them
 * from the native side through YYSdk.queryInfo, decodes the bytes with LoginQuery.QueryLoginData
 * and stores them via set. The getters return the stored arrays themselves, not copies.
 */
package com.bratevik.login;

import com.bratevik.db.ProtoTable;
import com.bratevik.jni.YYSdk;
import com.bratevik.outlet.LoginQuery;

public class LoginData {
    private static LoginData instance = null;
    private static final int mTableId = ProtoTable.TABLE_ID.E_TBL_LOGINUINFO.ordinal();
    private static final int mKey = 1;
    private long mUid = 0;
    private byte[] mCookie  = null;
    private byte[] mToken   = null;
    private int mCookieVer  = -1;

    private LoginData(){

    }

    public static LoginData getInstance(){
        if(instance == null){
            instance = new LoginData();
        }
        return instance;
    }

    public byte[] getCookie() {
        return mCookie;
    }

    public int getCookieVer() {
        return mCookieVer;
    }

    public byte[] getToken() {
        return mToken;
    }

    public long getUid() {
        return mUid;
    }

    public void load(){
        // Locking on the instance keeps two concurrent load calls from interleaving their query
        // and store steps.
        synchronized (LoginData.this){
            byte[] data = YYSdk.queryInfo(0, 1, 0);
            LoginQuery.QueryLoginData loginData = new LoginQuery.QueryLoginData();
            loginData.unmarshall(data);
            set(loginData.mUid, loginData.mToken, loginData.mCookies);
        }
    }

    public void set(int uid, byte[] token, byte[] cookie){
        this.mUid = uid;
        this.mToken = token;
        this.mCookie = cookie;
    }

    /**
     * Returns null for a null or empty array. Otherwise each byte is masked to 0..255 and written
     * as two lowercase hex digits, so {10, -1} gives "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
