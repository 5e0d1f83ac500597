package com.ralleren.gamebox.ui.views.reflect;

import android.content.Context;

/**
 * Gets web pages ready to load before a web tab's first page: the platform's WebView provider is
 * loaded once (a hidden static method, reached through ReflectionHelper), so the first page does not
 * wait for it.
 */
public class LoadingIndicator {
    private static boolean ready;

    public static synchronized void init(Context context) {
        if (!ready) {
            ReflectionHelper.invokeStatic("android.webkit.WebViewFactory", "getProvider", new Class<?>[0]);
            ready = true;
        }
    }

    public static void show(Context context) {
        init(context);
    }
}
