package com.yy.report.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The generated device id ("mid"): made once from a random UUID and kept in the app's preferences,
 * for when no hardware id can be read.
 */
public class IdEncoder {
    private static final String PREFS = "report_mid";
    private static final String KEY = "mid";

    public static synchronized String encode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = prefs.getString(KEY, null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, mid).apply();
        }
        return mid;
    }

    public static String getMid(Context context) {
        return encode(context);
    }
}
