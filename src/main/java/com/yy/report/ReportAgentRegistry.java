/*
 * Keeps one report agent per Integer uid in a static HashMap. getOrCreateAgent builds a
 * YYPasAnalyseAgent the first time a uid is requested and returns that same agent on later calls.
 * getAgentEntries exposes the live entries of the map.
 */
package com.yy.report;

import android.annotation.SuppressLint;
import android.content.Context;

import com.yy.sdk.report.YYPasAnalyseAgent;
import com.yy.sdk.report.api.ReportApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReportAgentRegistry {

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, ReportApi> agents = 
            new HashMap<Integer, ReportApi>();
    
    public static Set<Map.Entry<Integer, ReportApi>> getAgentEntries() {
        return agents.entrySet();
    }
    public static ReportApi getOrCreateAgent(Integer uid, Context context) {
        ReportApi api = agents.get(uid);
        if (api == null) {
            // Only the context from the first call for a uid is used; contexts passed in later
            // calls for that uid are ignored.
            api = new YYPasAnalyseAgent(context);
            agents.put(uid, api);
        }
        return api;
    }
    
}
