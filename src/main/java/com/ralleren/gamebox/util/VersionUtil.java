/*
 * Decides whether a dotted version string is at least 7.8.0, ignoring a "-SNAPSHOT" suffix written
 * in any letter case.
 */
package com.ralleren.gamebox.util;

import android.util.Log;

public class VersionUtil {

    private static int compareVersions(String version1, String version2) {
        try {
            // Numeric parts are compared one by one, so "7.10" beats "7.8". When the shared prefix
            // is equal, the longer version is greater, so "7.8" ranks below "7.8.0" and is not
            // supported.
            String[] s1 = version1.trim().split("\\.");
            String[] s2 = version2.trim().split("\\.");

            int len = Math.min(s1.length, s2.length);
            for (int i = 0; i < len; i++) {
                int int1 = Integer.valueOf(s1[i]);
                int int2 = Integer.valueOf(s2[i]);
                if (int1 < int2)
                    return -1;
                if (int1 > int2)
                    return 1;
            }
            if (s1.length == s2.length)
                return 0;
            return s1.length >= s2.length ? 1 : -1;
        } catch (Exception e) {
            // A non-numeric part such as "0-beta" throws on parsing and is reported as 0, which
            // isVersionSupported treats as supported.
            Log.e("3333", "Exception = " + e);
            return 0;
        }
    }

    public static boolean isVersionSupported(String version) {
        version = version.replaceAll("(?i)-SNAPSHOT", "");
        return compareVersions(version, "7.8.0") != -1;
    }

}
