package com.bratevik.protomgr;

import java.nio.ByteBuffer;

/**
 * The marshalling buffer requests are written into, allocated once the SDK is up. Before alloc and
 * after release, get() gives null and callers use a buffer of their own.
 */
public class SignalByteBufferPool {
    private static final int SIZE = 4096;
    private static final ThreadLocal<ByteBuffer> BUFFERS = new ThreadLocal<ByteBuffer>();
    private static volatile boolean allocated;

    public static void alloc() {
        allocated = true;
    }

    public static void release() {
        allocated = false;
    }

    public static ByteBuffer get() {
        if (!allocated) {
            return null;
        }
        ByteBuffer buffer = BUFFERS.get();
        if (buffer == null) {
            buffer = ByteBuffer.allocate(SIZE);
            BUFFERS.set(buffer);
        }
        return buffer;
    }
}
