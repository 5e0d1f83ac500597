/*
 * Static helpers for report data: they list installed packages as ReportEntry items, name the
 * active network, and track an install date in the "installed" preferences. The two date methods
 * work as a pair. markInstalledToday stores today's yyyy-MM-dd string under "key", and
 * isInstalledToday is true only while that stored string equals the current date.
 */
package com.yy.report.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.yy.sdk.report.entity.ReportEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportUtils {
    /**
     * Built with only a pattern, so it uses the default locale and time zone, and "today" follows
     * the device's local day.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static List<ReportEntry> getInstalledApps(Context context) {
        List<ReportEntry> entries = new ArrayList<ReportEntry>();
        List<PackageInfo> packages = context.getPackageManager()  
                .getInstalledPackages(0);  
          
        for(int i = 0; i < packages.size(); i++) {  
            PackageInfo packageInfo = packages.get(i);  
            ReportEntry entry = new ReportEntry();
            // The value holds the label the package manager shows for the app; the key holds the
            // package name.
            entry.setValue((packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString()));
            entry.setKey(packageInfo.packageName);
            
            // The entry's enabled flag carries whether FLAG_SYSTEM is set, so a system app gives
            // true and a user-installed app gives false.
            boolean system = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) ? true : false;
            entry.setEnabled(system);
            
            entries.add(entry);
        }  
          
        return entries;  
    }
    
    public static String getNetworkTypeName(Context mContext) {
        // Returned when there is no active network, when it is not connected, or when the lookup
        // throws.
        String type = "none";
        try {
            ConnectivityManager cmi = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            
            NetworkInfo ni = cmi.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                type = ni.getTypeName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }
    /**
     * Checks whether the stored install date is today.
     */
    public static boolean isInstalledToday(Context context) {
        SharedPreferences sp = context.getSharedPreferences("installed", Context.MODE_PRIVATE);
        String value = sp.getString("key", "");
        // A missing or empty stored value means the date was never marked, so the method returns
        // false.
        if (!TextUtils.isEmpty(value)) {
            String currentDate = dateFormat.format(new Date());
            return currentDate.equals(value) ? true : false;
        }
        
        return false;
    }
    
    /**
     * Stores the current date as the install date.
     */
    public static void markInstalledToday(Context context) {
        SharedPreferences sp = context.getSharedPreferences("installed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String currentDate = dateFormat.format(new Date());
        editor.putString("key", currentDate);
        // commit writes to storage before returning; its boolean result is not checked.
        editor.commit();
    }
    
}
