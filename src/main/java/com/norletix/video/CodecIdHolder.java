/*
 * Holder constructed from an int id; declares no fields or methods.
 */
package com.norletix.video;

public class CodecIdHolder {
    public CodecIdHolder(int id) {
    }
}
