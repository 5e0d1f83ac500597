package com.bratevik.base;

/**
 * A Marshallable that can marshal into a pooled buffer instead of a fresh one.
 */
public class HPMarshaller extends Marshallable {

    public byte[] HPmarshall(MshBuffer buffer) {
        mBuffer = buffer.buffer();
        return marshall();
    }
}
