package com.bratevik.base;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The wire format shared with the native side: little-endian numbers; byte arrays and strings with
 * a 16-bit length (pushBytes, pushString16) or a 32-bit length (pushBytes32); arrays and maps with a
 * 32-bit count. marshall() returns what was pushed; unmarshall(byte[]) makes the pop methods read
 * the given bytes from the start.
 */
public class Marshallable {
    protected ByteBuffer mBuffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);

    public byte[] marshall() {
        byte[] out = new byte[mBuffer.position()];
        System.arraycopy(mBuffer.array(), mBuffer.arrayOffset(), out, 0, out.length);
        return out;
    }

    public void unmarshall(byte[] buf) {
        mBuffer = ByteBuffer.wrap(buf == null ? new byte[0] : buf).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void ensure(int n) {
        if (mBuffer.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(mBuffer.capacity() * 2, mBuffer.position() + n))
                    .order(ByteOrder.LITTLE_ENDIAN);
            mBuffer.flip();
            bigger.put(mBuffer);
            mBuffer = bigger;
        }
    }

    public void pushBool(boolean value) {
        ensure(1);
        mBuffer.put((byte) (value ? 1 : 0));
    }

    public void pushByte(byte value) {
        ensure(1);
        mBuffer.put(value);
    }

    public void pushShort(short value) {
        ensure(2);
        mBuffer.putShort(value);
    }

    public void pushInt(int value) {
        ensure(4);
        mBuffer.putInt(value);
    }

    /** A 32-bit field given a long (uids, sids): the low 32 bits are written. */
    public void pushInt(long value) {
        pushInt((int) value);
    }

    public void pushInt64(long value) {
        ensure(8);
        mBuffer.putLong(value);
    }

    public void pushFloat(float value) {
        ensure(4);
        mBuffer.putFloat(value);
    }

    public void pushBytes(byte[] value) {
        byte[] v = value == null ? new byte[0] : value;
        pushShort((short) v.length);
        ensure(v.length);
        mBuffer.put(v);
    }

    public void pushBytes32(byte[] value) {
        byte[] v = value == null ? new byte[0] : value;
        pushInt(v.length);
        ensure(v.length);
        mBuffer.put(v);
    }

    public void pushString16(String value) {
        pushBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void pushIntArray(int[] values) {
        int[] v = values == null ? new int[0] : values;
        pushInt(v.length);
        for (int i : v) {
            pushInt(i);
        }
    }

    public void pushIntArray(long[] values) {
        long[] v = values == null ? new long[0] : values;
        pushInt(v.length);
        for (long i : v) {
            pushInt(i);
        }
    }

    /** A count, then each key (by its own type) and value (by valueClass). */
    public <K, V> void pushMap(Map<K, V> map, Class<V> valueClass) {
        if (map == null) {
            pushInt(0);
            return;
        }
        pushInt(map.size());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            pushValue(entry.getKey());
            pushValue(entry.getValue());
        }
    }

    private void pushValue(Object v) {
        if (v instanceof Byte) {
            pushByte((Byte) v);
        } else if (v instanceof Short) {
            pushShort((Short) v);
        } else if (v instanceof Integer) {
            pushInt((Integer) v);
        } else if (v instanceof Long) {
            pushInt64((Long) v);
        } else if (v instanceof Boolean) {
            pushBool((Boolean) v);
        } else if (v instanceof byte[]) {
            pushBytes((byte[]) v);
        } else {
            pushString16(v == null ? "" : v.toString());
        }
    }

    public boolean popBool() {
        return mBuffer.get() != 0;
    }

    public byte popByte() {
        return mBuffer.get();
    }

    public short popShort() {
        return mBuffer.getShort();
    }

    public int popInt() {
        return mBuffer.getInt();
    }

    public long popInt64() {
        return mBuffer.getLong();
    }

    public float popFloat() {
        return mBuffer.getFloat();
    }

    public byte[] popBytes() {
        int len = popShort() & 0xFFFF;
        return popRaw(len);
    }

    public byte[] popBytes32() {
        return popRaw(popInt());
    }

    public String popString16() {
        return new String(popBytes(), StandardCharsets.UTF_8);
    }

    public int[] popIntArray() {
        int n = popInt();
        if (n < 0 || n * 4L > mBuffer.remaining()) {
            throw new BufferUnderflowException();
        }
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            out[i] = popInt();
        }
        return out;
    }

    private byte[] popRaw(int len) {
        if (len < 0 || len > mBuffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] out = new byte[len];
        mBuffer.get(out);
        return out;
    }
}
