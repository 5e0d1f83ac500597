package com.ralleren.gamebox.revision.tools;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class WebViewTools {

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
}
