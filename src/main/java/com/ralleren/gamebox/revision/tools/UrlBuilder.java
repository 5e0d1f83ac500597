package com.ralleren.gamebox.revision.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.ralleren.gamebox.plugin.PluginContext;

import java.util.UUID;

/**
 * Builds the URLs of web pages and H5 games: a login token, a query string handed over after
 * login, the common parameters (platform, channel) and a trace id. The callers use several names
 * for each of these; each name form below is the same call.
 */
public class UrlBuilder {

    private static String addQuery(String url, String query) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(query)) {
            return url;
        }
        int fragment = url.indexOf('#');
        String head = fragment < 0 ? url : url.substring(0, fragment);
        String tail = fragment < 0 ? "" : url.substring(fragment);
        String sep = head.indexOf('?') < 0 ? "?" : (head.endsWith("?") || head.endsWith("&") ? "" : "&");
        return head + sep + query + tail;
    }

    private static boolean hasParam(String url, String name) {
        try {
            return Uri.parse(url).getQueryParameter(name) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** url with token=&lt;token&gt; (the web token of the signed-in user); unchanged without a token. */
    public static String appendToken(String url, String token) {
        if (TextUtils.isEmpty(token)) {
            return url;
        }
        return addQuery(url, "token=" + Uri.encode(token));
    }

    public static String buildUrlWithToken(String url, String token) {
        return appendToken(url, token);
    }

    public static String appendTokenParam(String url, String token) {
        return appendToken(url, token);
    }

    /** url with a query string (name=value pairs) added, as a page gets it after login. */
    public static String appendParam(String url, String params) {
        return addQuery(url, params);
    }

    public static String buildUrl(String url, String params) {
        return appendParam(url, params);
    }

    public static String append(String url, String params) {
        return appendParam(url, params);
    }

    /** url with the common parameters it lacks: platform=Android and the app's channel. */
    public static String finish(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url;
        if (!hasParam(result, "platform")) {
            result = addQuery(result, "platform=Android");
        }
        if (!hasParam(result, "channel") && !TextUtils.isEmpty(PluginContext.lastUrl)) {
            result = addQuery(result, "channel=" + Uri.encode(PluginContext.lastUrl));
        }
        return result;
    }

    public static String finishUrl(String url) {
        return finish(url);
    }

    public static String finalizeUrl(String url) {
        return finish(url);
    }

    public static String normalize(String url) {
        return finish(url);
    }

    public static String build(String url) {
        return finish(url);
    }

    public static String addAuth(String url) {
        return finish(url);
    }

    /** A new id that ties an H5 game's load and its reports together. */
    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String appendTraceId(String url, String traceId) {
        return addQuery(url, "traceId=" + traceId);
    }
}
