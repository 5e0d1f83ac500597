/*
 * Resolves a device identifier by trying the telephony IMEI first, then the secure ANDROID_ID
 * setting, and finally a value from IdEncoder built from PluginContext.application.
 */
package com.ralleren.gamebox.revision.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.yy.report.util.IdEncoder;
import com.ralleren.gamebox.plugin.PluginContext;

public class DeviceIdUtil {

    public static String getDeviceId2(Context mContext) {
        String deviceId = getTelephonyImei(mContext);
        // 取不到IMEI时依次退回android_id和生成的id
        if (TextUtils.isEmpty(deviceId)) {
            Log.e("labor", "getImei: " +Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            // ANDROID_ID is read again for each use rather than kept in a variable; a null or
            // empty value falls through to the encoded id.
            if (!TextUtils.isEmpty(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID))) {
                return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return IdEncoder.encode(PluginContext.application);

        }
        return deviceId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getTelephonyImei(Context context) {
        try {
            String imei;
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = mTelephonyMgr.getDeviceId();
            if (imei != null && imei.length() > 0) {
                return imei;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }
}
