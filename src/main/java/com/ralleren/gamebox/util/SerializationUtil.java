/*
 * Converts objects to and from Java serialization byte arrays and deep-copies an object by writing
 * it out and reading it back. safeClone wraps deepClone and turns a non-Serializable class or any
 * failure into null, while serialize and deserialize log the failure and return null instead of
 * throwing. Each call builds its own byte-array streams, so no state is shared between calls.
 */
package com.ralleren.gamebox.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {

    /**
     * 带有Serailizable.class.isAssignableFrom(objClass)判断，安全clone，可判断传入对象是否能被clone
     */
    public static <T> T safeClone(T obj) {
        if (!Serializable.class.isAssignableFrom(obj.getClass())) {
            return null;
        }
        T result = null;
        try {
            result = deepClone(obj);
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T deepClone(T obj) throws Exception {
        ByteArrayOutputStream byteOut = null;
        ObjectOutputStream out = null;
        ByteArrayInputStream byteIn = null;
        ObjectInputStream oi = null;

        try {
            byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            out.writeObject(obj);
            byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            oi = new ObjectInputStream(byteIn);
            return (T) oi.readObject();
        } catch (Exception e) {
            throw new Exception("对象中包含没有继承序列化的对象");
        } finally {
            // Close errors are swallowed so they cannot replace the returned copy or the exception
            // already being thrown.
            try {
                byteOut.close();
                out.close();
                byteIn.close();
                oi.close();
            } catch (Exception e) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserialize(byte[] bytes) {

        if (bytes == null) {
            return null;
        }

        ByteArrayInputStream in = null;
        ObjectInputStream inObj = null;

        try {
            in = new ByteArrayInputStream(bytes);
            inObj = new ObjectInputStream(in);
            return (T) inObj.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
                inObj.close();
            } catch (Exception e) {
            }
        }
    }

    public static <T extends Serializable> byte[] serialize(T obj) {
        // A non-serializable nested field makes writeObject fail, and that failure is logged and
        // turned into a null return.
        if (!Serializable.class.isAssignableFrom(obj.getClass())) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);

            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("serializeObject", "对象中包含没有继承序列化的对象");
            return null;
        } finally {
            try {
                byteArrayOutputStream.close();
                objectOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
