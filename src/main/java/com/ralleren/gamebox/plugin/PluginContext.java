/*
 * Static slots shared process-wide; application must be set before VersionUtil runs.
 */
package com.ralleren.gamebox.plugin;

import android.app.Application;

public class PluginContext {

    public static Application application;
    public static String lastUrl="";
    public static String lastTitle="";

}
