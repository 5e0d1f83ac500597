package com.yy.udbauth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;

/**
 * Device, app and text helpers of the sign-in SDK. Methods that read the device give "" (or
 * null for the device id) when the information is not available.
 */
public class AUtils {
    public static final int CARRIER_NONE = 0;
    public static final int CARRIER_WIFI = 1;
    public static final int CARRIER_MOBILE = 2;

    /** SHA-1 of the password, as lowercase hex. */
    public static String getPasswdSha1(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The kind of network the device is on: none, Wi-Fi or mobile. */
    public static int getCarrierType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return CARRIER_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? CARRIER_WIFI : CARRIER_MOBILE;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? null : id;
    }

    public static String getPackageAndVersion(Context context) {
        return context.getPackageName() + ":" + getAppVersionName(context, context.getPackageName());
    }

    public static String getDeviceInfo(Context context) {
        try {
            JSONObject o = new JSONObject();
            o.put("manufacturer", getDeviceManufacturer());
            o.put("model", getDeviceModel());
            o.put("os", getOSVersionName());
            o.put("sdk", Build.VERSION.SDK_INT);
            o.put("carrier", getCarrierType(context));
            return o.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    private static String simOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    /** The mobile network code: the SIM operator after its three-digit country code. */
    public static String getMNC(Context context) {
        String op = simOperator(context);
        return op.length() > 3 ? op.substring(3) : "";
    }

    /** The mobile country code: the first three digits of the SIM operator. */
    public static String getMCC(Context context) {
        String op = simOperator(context);
        return op.length() >= 3 ? op.substring(0, 3) : "";
    }

    /** The native libraries the app ships, comma separated. */
    public static String getLibList(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        String[] names = info.nativeLibraryDir == null ? null : new File(info.nativeLibraryDir).list();
        return names == null ? "" : String.join(",", names);
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    /** Whether the app's manifest declares the activity. */
    public static boolean isActivityDeclared(Activity activity, Class<?> cls) {
        try {
            activity.getPackageManager().getActivityInfo(new ComponentName(activity, cls), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether some installed app can open the intent. */
    public static boolean isActivityExist(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** Compares dotted versions number by number: negative, 0 or positive as a is older, the same or newer. */
    public static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        StringBuilder digits = new StringBuilder();
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
