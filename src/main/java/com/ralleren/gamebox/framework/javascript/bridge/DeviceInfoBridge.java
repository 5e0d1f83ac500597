/*
 * Answers the JavaScript call "deviceInfo" in the "device" module with a JSON object. The object
 * holds the app version and build, the OS level, the brand and board, a coarse network class and
 * two device identifiers. The only instance is created lazily by getInstance, and its constructor
 * registers the handler, so registration happens once, on the first call. The handler passes the
 * JSON string to the callback and also returns it. It returns "{}" without calling the callback if
 * building the object throws.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.yy.report.util.IdEncoder;
import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.plugin.VersionUtil;
import com.ralleren.gamebox.revision.tools.DeviceIdUtil;
import com.ralleren.gamebox.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息桥接类
 */
public class DeviceInfoBridge extends JsBridgeModule {
    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static DeviceInfoBridge instance;
    private DeviceInfoBridge(){
        registerHandlers();
    }
    public static DeviceInfoBridge getInstance(){
        if(instance == null){
            instance = new DeviceInfoBridge();
        }
        return instance;
    }

    // 返回值: 0 无网络或其他, 1 2G, 2 3G, 3 WiFi, 4 4G
    private static int getNetworkType(Context context) {
        // With no connectivity service or no active network, the method returns 0.
        int netType = 0;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return netType;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return netType;
        }
        int nType = info.getType();
        // Connection type 1 maps to 3. Mobile connections are split by subtype into 4, 2 or 1. Any
        // other connection type keeps the initial 0.
        if (nType == 1) {
            netType = 3;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = info.getSubtype();
            if ((nSubType == 13)||(nSubType == 20)) {
                netType = 4;
            } else if ((nSubType == 7)||(nSubType == 3)||(nSubType == 5)||(nSubType == 6)||(nSubType == 8)
                    ||(nSubType == 10)||(nSubType == 9)||(nSubType == 12)||(nSubType == 14)||(nSubType == 15)) {
                netType = 2;
            } else {
                // Any mobile subtype not listed above, including ones this code does not know,
                // ends up as 1.
                netType = 1;
            }
        }

        return netType;
    }

    public void registerHandlers() {
        registerMethod(deviceInfoHandler);
    }

    @Override
    public String getModuleName() {
        return "device";
    }

    private JsMethodHandler deviceInfoHandler = new JsMethodHandler() {
        @Override
        public String handle(String params, final JsCallback callback) {
            JSONObject object = new JSONObject();
            try {
                object.put("appVersion", VersionUtil.getVersionName());
                object.put("appBuild", VersionUtil.getVersionCode());
                object.put("system", "Android");
                object.put("systemVersion", Build.VERSION.SDK);
                object.put("deviceName", Build.BRAND + " " + Build.BOARD);
                // The application context from PluginContext is used, so the lookup does not
                // depend on any activity.
                object.put("networkStatus", getNetworkType(PluginContext.application));

                String imei = DeviceIdUtil.getDeviceId2(PluginContext.application);
                object.put("imei", imei);
                // The digest is taken over the identifier with a fixed suffix appended, so the
                // same identifier always gives the same value. A null identifier is concatenated
                // as the text "null".
                object.put("imeiEncrypt", Md5Util.md5(imei + "IMEI_SALT_PLACEHOLDER"));
                object.put("mid", IdEncoder.getMid(PluginContext.application));
                // Unlike the data module's handlers, this handler calls the callback without a
                // null check.
                callback.onResult(object.toString());
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "{}";
            }
        }

        @Override
        public String getMethodName() {
            return "deviceInfo";
        }
    };
}
