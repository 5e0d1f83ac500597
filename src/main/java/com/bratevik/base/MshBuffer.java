package com.bratevik.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A marshalling buffer of a given size, taken from a pool buffer when one is given and large enough.
 */
public class MshBuffer {
    private ByteBuffer mBuffer;

    public MshBuffer(int size, ByteBuffer pooled) {
        if (pooled != null && pooled.capacity() >= size) {
            pooled.clear();
            mBuffer = pooled;
        } else {
            mBuffer = ByteBuffer.allocate(size);
        }
        mBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    ByteBuffer buffer() {
        return mBuffer;
    }

    public void freeBuffer() {
        mBuffer.clear();
        mBuffer = null;
    }
}
