/*
 * Maps JSON text onto plain Java objects by reflection. fromJson and fromJsonArray parse the text,
 * then jsonToObject creates each bean through its no-argument constructor and walks the fields
 * declared on that class. It picks a conversion by field type and recurses for nested objects and
 * lists of objects. Values are never written to fields directly: invokeSetter looks up a matching
 * setXxx method, so a field without one keeps its default. Most failures are swallowed or logged,
 * leaving the field unset or the result null.
 */
package com.ralleren.gamebox.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {

    private static final String TAG = "g";

    /**
     * 判断类是否是基本类型的包装类 因为此类型的包装类始终为 TYPE 字段保存了其基本类型的 Class。
     */
    private static boolean isPrimitiveWrapper(Class type) {
        // Wrapper classes such as Integer expose a public static TYPE field holding the primitive
        // class. Any class without such a field, or whose TYPE is not a Class, makes this lookup
        // throw and yields false; String, for example, gives false.
        try {
            return ((Class) type.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception ex) {
            return false;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz.isInterface() || clazz.getModifiers() == Modifier.ABSTRACT) {
            Log.d(TAG, "不能被实例化");
            return null;
        }
        try {
            // Text that is malformed or holds a top-level array throws JSONException, and the call
            // returns null.
            JSONObject jsonObject = new JSONObject(json);
            return jsonToObject(jsonObject, clazz);
        } catch (JSONException e) {
            Log.d(TAG, "json数据格式错误");
            return null;
        }
    }

    private static <T> T jsonToObject(JSONObject jsonObject, Class<T> clazz) {
        try {
            // The class needs an accessible no-argument constructor; otherwise one of the catches
            // below returns null. Only fields declared on clazz itself are read, not inherited
            // ones.
            T bean = clazz.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);  //赋予操作私有变量的权限
                Class<?> fieldType = field.getType();
                if (fieldType.isPrimitive() || isPrimitiveWrapper(fieldType)) {
                    // The raw JSON value is handed to the setter. If its boxed type cannot be
                    // unwrapped and widened to the parameter type, such as a Double for an int
                    // field, invoke fails and the field keeps its default. A missing key gives
                    // null, so the setter is not called.
                    invokeSetter(bean, field, jsonObject.opt(field.getName()));
                } else if (fieldType == String.class) {
                    // optString yields "" for a missing key and the text "null" for a JSON null,
                    // which is turned into "" below, so String fields receive "" rather than null.
                    String value = jsonObject.optString(field.getName());
                    if(TextUtils.equals("null", value)){
                        value = "";
                    }
                    invokeSetter(bean, field, value);
                } else if (fieldType == List.class || fieldType == ArrayList.class) {
                    ArrayList arrayList = new ArrayList();
                    // A raw List field has no element type to read, so it is left unset.
                    if (field.getGenericType() instanceof ParameterizedType) {
                        ParameterizedType listType = (ParameterizedType) field.getGenericType();
                        Class<?> entityType = (Class<?>) listType.getActualTypeArguments()[0];
                        try {
                            // A missing or non-array value throws and is caught below, leaving the
                            // field unset. A failure on any single element also discards the whole
                            // list.
                            JSONArray jsonArray = jsonObject.getJSONArray(field.getName());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (entityType == String.class) {
                                    //解决json包含null字符串
                                    String value = jsonArray.optString(i);
                                    if(TextUtils.equals("null", value)){
                                        value = "";
                                    }
                                    arrayList.add(value);
                                } else if (!entityType.isPrimitive() && !isPrimitiveWrapper(entityType)) {
                                    Object object = jsonToObject(jsonArray.getJSONObject(i), entityType);
                                    arrayList.add(object);
                                } else {
                                    arrayList.add(jsonArray.opt(i));
                                }
                            }
                            invokeSetter(bean, field, arrayList);
                        } catch (JSONException e) {
                        }
                    }
                } else {
                    try {
                        // Any other field type is treated as a nested bean. A missing key or a
                        // non-object value is logged, and the field stays unset.
                        Object value = jsonToObject(jsonObject.getJSONObject(field.getName()), fieldType);
                        invokeSetter(bean, field, value);
                    } catch (JSONException e) {
                        Log.d(TAG, "解析自定义类型时出错");
                        e.printStackTrace();
                    }
                }
            }
            return bean;
        } catch (InstantiationException e) {
            Log.d(TAG, "初始化异常");
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz.isInterface() || clazz.getModifiers() == Modifier.ABSTRACT) {
            Log.d(TAG, "不能被实例化");
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            int size = jsonArray.length();
            List<T> objects = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // jsonToObject can return null for a class it cannot instantiate, so the list may
                // hold nulls. An element that is not an object aborts the loop, and the method
                // returns null.
                T obj = jsonToObject(jsonObject, clazz);
                objects.add(obj);
            }
            return objects;
        } catch (JSONException e) {
            Log.d(TAG, "json数据格式错误");
            return null;
        }
    }

    private static void invokeSetter(Object obj, Field field, Object value) {
        Class clazz = obj.getClass();
        try {
            // For a field "userName" the setter looked up is setUserName, taking exactly the
            // field's declared type. It must be declared on the object's own class, not on a
            // superclass.
            String fieldName = field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
            Method method = clazz.getDeclaredMethod("set" + fieldName, field.getType());
            method.setAccessible(true);
            // A null value never calls the setter, so the bean keeps its constructor default.
            // Exceptions thrown by the setter are discarded.
            if (value != null) {
                try {
                    method.invoke(obj, value);
                } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
                }
            }
        } catch (NoSuchMethodException e) {
        }
    }

}
