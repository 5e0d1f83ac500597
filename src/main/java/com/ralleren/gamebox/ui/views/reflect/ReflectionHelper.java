/*
 * Calls a static method by name through reflection, searching only the class's own declared
 * methods for the given parameter types and lifting access checks. Any failure is printed and
 * returns null, the same as a void method.
 */
package com.ralleren.gamebox.ui.views.reflect;

import java.lang.reflect.Method;

public class ReflectionHelper {
    public static Object invokeStatic(String classname, String methodname, Class<?>[] params, Object... args) {
        try {
            Class<?> clazz = Class.forName(classname);
            if (clazz != null) {
                Method method = clazz.getDeclaredMethod(methodname, params);
                if (method != null) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
