package com.duowan.mobile.utils;

import java.util.ArrayDeque;

/**
 * A fixed number of equal byte arrays lent out and given back; borrow gives null when all are out.
 */
public class ByteArrayPool {
    private final int arraySize;
    private final ArrayDeque<byte[]> free = new ArrayDeque<byte[]>();

    public ByteArrayPool(int count, int size) {
        arraySize = size;
        for (int i = 0; i < count; i++) {
            free.push(new byte[size]);
        }
    }

    public synchronized byte[] borrow() {
        return free.poll();
    }

    public synchronized void giveBack(byte[] array) {
        if (array != null && array.length == arraySize) {
            free.push(array);
        }
    }

    public int getArraySize() {
        return arraySize;
    }
}
