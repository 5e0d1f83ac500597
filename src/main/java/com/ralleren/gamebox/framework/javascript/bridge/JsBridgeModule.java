/*
 * Base for bridge modules, which subclasses fill by registering JsMethodHandler instances keyed by
 * method name, and which dispatch routes calls through.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class JsBridgeModule {
    public interface JsCallback {

        public void onResult(String variable);
    }

    public interface JsMethodHandler {

        public String handle(String param, JsCallback callback);
        public String getMethodName();
    }

    protected Map<String, JsMethodHandler> handlers;
    public JsBridgeModule() {
        handlers = new HashMap<>();
        handlers.clear();
    }

    public abstract String getModuleName();

    /**
     * A handler with the same method name replaces the earlier one, while null is only logged.
     */
    public void registerMethod(JsMethodHandler handler) {
        if (handler != null) {
            handlers.put(handler.getMethodName(), handler);
        }else {
            Log.e("FIRELOG","error :method"+handler);

        }
    }

    /**
     * An empty or unknown name is silently ignored, and the handler's return value is discarded,
     * so this always returns null.
     */
    public String dispatch(String methodName, String param, JsCallback callback) {
        if (!TextUtils.isEmpty(methodName)) {
            JsMethodHandler methodHandler = handlers.get(methodName);
            if (methodHandler != null) {
                methodHandler.handle(param, callback);
            }
        }

        return null;
    }
}
