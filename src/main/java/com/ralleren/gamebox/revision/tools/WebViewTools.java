package com.ralleren.gamebox.revision.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class WebViewTools {

    /**
     * The sites of the app's own pages and of their sign-in jump. A web view that carries the
     * app's script bridge stays on them.
     */
    private static final String[] appDomains = {"gamebox.example", "gamecenter.example", "games.example",
            "mobile-games.example", "activity.example", "portal.example"};

    /**
     * 在webview中执行 JS 脚本
     */
    public static void runScript(WebView webView, String script) {
        try {
            // evaluateJavascript exists only from KitKat (API 19), so older versions must receive
            // the script as a javascript: URL.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl(script);
            } else {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        //此处为 js 返回的结果
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads a link of a page in the same web view when it stays on the app's own sites (or is no
     * web address); any other site opens in the browser, away from the view's script bridge.
     */
    public static void loadInAppView(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost() == null ? null : uri.getHost().toLowerCase();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        boolean own = false;
        for (int i = 0; host != null && !own && i < appDomains.length; i++) {
            own = host.equals(appDomains[i]) || host.endsWith("." + appDomains[i]);
        }
        if (!web || own) {
            view.loadUrl(url);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
