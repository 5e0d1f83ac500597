/*
 * Wraps one private SharedPreferences file, "gc_preference", behind static getters and setters for
 * login flags, user ids, credit, dialog and tab settings and per-game HTML5 markers. Every public
 * accessor goes through the private read and put helpers, which look the file up from the Context
 * on each call. Reads return false, empty string or zero for absent keys, so a stored zero or
 * empty value cannot be told apart from an unset one. Writes use apply, which updates the
 * in-memory values at once and saves to disk asynchronously.
 */
package com.ralleren.gamebox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class GameBoxPrefs {
    private static String PREF_NAME = "gc_preference";

    private static String html5Prefix = "HTML5_";
    private static  String regHtml5Prefix = "REG_HTML5_";
    /**
     * Returns null for a null Context, which every helper below treats as "skip the write" or
     * "return the default".
     */
    private static final SharedPreferences getPrefs(Context cx){
        if(cx != null){
            SharedPreferences settings = cx.getSharedPreferences(
                    PREF_NAME , Context.MODE_PRIVATE);
            return settings;
        }else{
            return null;
        }
    }

    /**
     * The read helpers share fixed defaults (false, "", 0 and 0), returned both for a missing key
     * and for a null Context.
     */
    private static boolean readBoolean(String key, Context cx){
        SharedPreferences settings = getPrefs(cx);
        if(settings != null){
            return settings.getBoolean(key, false);
        }else{
            return false;
        }
    }

    private static String readString(String key, Context cx){
        SharedPreferences settings = getPrefs(cx);
        if(settings != null){
            return settings.getString(key, "");
        }else{
            return "";
        }
    }

    private static long readLong(String key, Context cx){
        SharedPreferences settings = getPrefs(cx);
        if(settings != null){
            return settings.getLong(key, 0);
        }else{
            return 0;
        }
    }

    private static int readInt(String key, Context cx){
        SharedPreferences settings = getPrefs(cx);
        if(settings != null){
            return settings.getInt(key, 0);
        }else{
            return 0;
        }
    }

    /**
     * Each put helper writes a single key in its own editor and saves it with apply; a null
     * Context drops the value without any error.
     */
    private static void putLong2(String key,long value, Context cx){
        SharedPreferences pre = getPrefs(cx);
        if(pre != null){
            pre.edit().putLong(key, value).apply();
        }
    }

    private static void putInt2(String key,int value, Context cx){
        SharedPreferences pre = getPrefs(cx);
        if(pre != null){
            pre.edit().putInt(key, value).apply();
        }
    }


    private static void putString2(String key,String value,Context cx){
        SharedPreferences pre = getPrefs(cx);
        if(pre != null){
            pre.edit().putString(key, value).apply();
        }
    }


    private static void putBoolean2(String key,boolean value,Context cx){
        SharedPreferences pre = getPrefs(cx);
        if(pre != null){
            pre.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Compares uid with the stored "nuzd_uid" value; an empty stored value never matches, so isUid
     * returns false before any uid has been saved.
     */
    public static boolean isUid(Context c, String uid){
        try{
            if(!TextUtils.isEmpty(getUid(c))){
                if(getUid(c).equals(uid)){
                    return  true;
                }
            }
        }catch (Exception e){

        }

        return false;
    }

    //第一次登录
    public static void setFirstLogin(Context c, int isFirst) {
        putInt2("gamebox_isfirst_login", isFirst, c);
    }

    public static int getFirstLogin(Context c) {
        return readInt("gamebox_isfirst_login", c);
    }

    //第一次打开
    public static void setFirstOpen(Context c, int isFirst) {
        putInt2("gamebox_isfirst_open", isFirst, c);
    }

    public static int getFirstOpen(Context c) {
        return readInt("gamebox_isfirst_open", c);
    }

    // uid
    public static void setUid(Context c, String isFirst) {
        putString2("nuzd_uid", isFirst, c);
    }

    public static String getUid(Context c) {
        return readString("nuzd_uid", c);
    }

    public static boolean hasLogined(Context c){
        return readBoolean("gamebox_user_yy_haslogined", c);
    }

    public static void setHasLogined(Context c,boolean haslogined){
        putBoolean2("gamebox_user_yy_haslogined", haslogined, c);
    }

    public static void setUserUid(Context c,String uid) {
        putString2("gamebox_user_yy_uid", uid, c);
    }

    public static String getUserUid(Context c) {
        return readString("gamebox_user_yy_uid", c);
    }

    public static void setCredit(Context c,String value) {
        putString2("gamebox_user_yy_credit", value, c);
    }

    public static void setAdId(Context c,String value) {
        putString2("enter_ad", value, c);
    }

    public static String getCredit(Context c) {
        return readString("gamebox_user_yy_credit", c);
    }

    public static void setSharkItOff(Context c,int shark) {
        putInt2("shark_it_off", shark, c);
    }

    public static int getSharkItOff(Context c) {
        return readInt("shark_it_off", c);
    }

    public static void setExitDialogOff(Context c, int isReceive){
        putInt2("h5gameexit_dialog_off", isReceive, c);
    }

    public static int getExitDialogOff(Context c){
        return readInt("h5gameexit_dialog_off", c);
    }

	/**
	 * The date is stored as an int, and getExitDialogDate returns 0 when it has never been set.
	 */
	public static void setExitDialogDate(Context c, int date){
        putInt2("h5gameexit_dialog_date", date, c);
    }

    public static int getExitDialogDate(Context c){
        return readInt("h5gameexit_dialog_date", c);
    }

	public static void setHttpDns(Context c, String httpHost){
        putString2("http_dns", httpHost, c);
    }

    public static String getHttpDns(Context c){
        return readString("http_dns", c);
    }

    /**
     * The generic accessors take caller-chosen keys in the same preference file, so those keys
     * must not collide with the fixed ones used above.
     */
    public static void setLong(Context c,String key,long value){
        putLong2(key, value, c);
    }

    public static long getLong(Context c,String key){
        return readLong(key, c);
    }

    public static void setBoolean(Context c,String key,boolean value){
        putBoolean2(key, value, c);
    }

    public static boolean getBoolean(Context c,String key){
        return readBoolean(key, c);
    }

    /**
     * The key is the prefix plus the game id and the value is the id itself; for gid "42" the key
     * is "HTML5_42". An empty gid stores "" and hasHtml5Id then reads it as absent.
     */
    public static final void saveHtml5Id(Context cx, String gid){
        putString2(html5Prefix+gid, gid, cx);
    }

    public static final boolean hasHtml5Id(Context cx, String gid){
        String sav = readString(html5Prefix + gid, cx);
        return !TextUtils.isEmpty(sav);
    }

    /**
     * Uses the separate "REG_HTML5_" prefix, so a game can be marked in this set independently of
     * the HTML5_ set.
     */
    public static final void saveRegHtml5Id(Context cx, String gid){
        putString2(regHtml5Prefix+gid, gid, cx);
    }

    public static final boolean hasRegHtml5Id(Context cx, String gid){
        String sav = readString(regHtml5Prefix + gid, cx);
        return !TextUtils.isEmpty(sav);
    }

    public static void setOpenTabItem(Context c,int isOpen){
        putInt2("open_tab_item", isOpen, c);
    }

    public static int getOpenTabItem(Context c){
        return readInt("open_tab_item", c);
    }
}
