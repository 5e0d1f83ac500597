/*
 * Looks modules up by their getModuleName value, where re-registering a name replaces the module
 * and an unknown name returns null.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import java.util.HashMap;
import java.util.Map;

public class JsModuleRegistry {
    private Map<String,JsBridgeModule> modules=new HashMap<>();

    public void register(JsBridgeModule module){
        modules.put(module.getModuleName(),module);
    }
    public JsBridgeModule getModule(String moduleName){
        return modules.get(moduleName);
    }
}
