/*
 * Plain holder for the app name, version, channel, device id and extra strings.
 */
package com.yy.report.util;

public class ReportInfo {
    public String appName; 
    public String appVersion;
    public String channel;
    public String deviceId; 
    public String extra; 
}
