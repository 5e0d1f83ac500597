/*
 * Reports whether every given permission is held, per implementations.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

public interface JsPermissionChecker {
    boolean checkPermissions(String... permissions);
}
