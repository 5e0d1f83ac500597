/*
 * Declares the reporting SDK's public entry points: lifecycle hooks taking an Android Context,
 * initialisation with app key, channel and extra pairs, event reporting, and setters for strategy,
 * log settings and identifiers.
 */
package com.yy.sdk.report.api;

import android.content.Context;

import com.yy.report.util.ReportInfo;
import com.yy.sdk.report.entity.ReportPair;
import com.yy.sdk.report.entity.StrategyEnum;

public interface ReportApi {
    void onStart(Context context);
    void onStop(Context context);
    void init(Context context, String appKey, String channel, ReportPair... reportPairs);
    void reportEvent(String eventId,String label,String bizData);
    void setStrategy(StrategyEnum strategy);
    void setLogConfig(ReportInfo reportInfo);
    void setAppKey(String appKey);
    void setUserId(String userId);
    void setChannel2(String channel2);
}
