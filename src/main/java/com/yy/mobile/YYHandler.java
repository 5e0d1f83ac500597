package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A Handler whose methods marked @MessageHandler(message = N) receive message N: the method is
 * called with the message's Object[] arguments (none when obj is null).
 */
public class YYHandler extends Handler {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    private final Map<Integer, Method> mHandlers = new HashMap<Integer, Method>();

    public YYHandler(Looper looper) {
        super(looper);
        for (Class<?> c = getClass(); c != null && c != YYHandler.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                MessageHandler annotation = m.getAnnotation(MessageHandler.class);
                if (annotation != null && !mHandlers.containsKey(annotation.message())) {
                    m.setAccessible(true);
                    mHandlers.put(annotation.message(), m);
                }
            }
        }
    }

    public boolean canHandleMessage(int message) {
        return mHandlers.containsKey(message);
    }

    @Override
    public void handleMessage(Message msg) {
        Method method = mHandlers.get(msg.what);
        if (method == null) {
            return;
        }
        Object[] args = msg.obj instanceof Object[] ? (Object[]) msg.obj : new Object[0];
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(this);
            } else {
                method.invoke(this, args);
            }
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException("handler for message " + msg.what + " can't take its arguments", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
