package com.bratevik.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.duowan.mobile.utils.Logger;

/**
 * Keeps the protocol SDK's process alive while it runs, and tells the native side about the
 * network: the carrier (ISP) and the connection type.
 */
public class YYSdkService extends Service {
    public static final int ISP_UNKNOWN = 0;
    public static final int ISP_TELECOM = 1;
    public static final int ISP_UNICOM = 2;
    public static final int ISP_MOBILE = 4;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /** The carrier of the SIM, from its MCC+MNC. */
    public static int getISPType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null) {
                return ISP_UNKNOWN;
            }
            switch (op) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                    return ISP_MOBILE;
                case "46001":
                case "46006":
                case "46009":
                    return ISP_UNICOM;
                case "46003":
                case "46005":
                case "46011":
                    return ISP_TELECOM;
                default:
                    return ISP_UNKNOWN;
            }
        } catch (Exception e) {
            return ISP_UNKNOWN;
        }
    }

    public static void updateNetInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        Logger.i("YYSDK", "updateNetInfo: " + (info == null ? "none" : info.getTypeName()) + ", isp " + getISPType(context));
    }
}
