/*
 * Keeps a host-name-to-IP-address map. It is merged in from JSON stored in preferences, filled by
 * resolving five fixed hosts on the shared pool, and written back to preferences. loadCache merges
 * the stored entries and resolveHosts adds fresh lookups in the background. saveCache persists
 * whatever the map holds at that moment, so a save made before a resolve finishes stores the older
 * entries.
 */
package net.jalvovia;

import android.content.Context;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralleren.gamebox.util.GameBoxPrefs;

public class HostCache {
    /**
     * Concurrent map, because resolveHosts writes from a pool thread while load and save may run
     * on others.
     */
    private static Map<String, String> hostCache = new ConcurrentHashMap<>();
    public static boolean enabled = true;
    /**
     * Returns false for an empty preference or any parse failure, leaving the map untouched. On
     * success it merges, without removing entries absent from the JSON.
     */
    private static boolean parseCache(Context context) {
        String jsonString = GameBoxPrefs.getHttpDns(context);
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            final Map<String, String> map = toMap(new JSONObject(jsonString));
            if (map == null) {
                return false;
            }
            hostCache.putAll(map);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean loadCache(Context context) {
        return parseCache(context);
    }

    public static void saveCache(Context context) {
        if (hostCache == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject(hostCache);
        GameBoxPrefs.setHttpDns(context, jsonObject.toString());
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    private static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, (String) value);
        }
        return map;
    }

    public static void resolveHosts() {
        // The lookups run one after another in a single pool task, so one slow host delays the
        // rest.
        ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                resolveHost("portal.site.example");
                resolveHost("frontend.site.example");
                resolveHost("signin.site.example");
                resolveHost("auth.site.example");
                resolveHost("pay.site.example");
            }
        });
    }

    private static void resolveHost(String host) {
        try {
            // A failed lookup is only printed, so any earlier address for that host stays in the
            // map.
            InetAddress inetAddress = InetAddress.getByName(host);
            if (inetAddress != null && hostCache != null) {
                hostCache.put(host, inetAddress.getHostAddress());
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }
}
