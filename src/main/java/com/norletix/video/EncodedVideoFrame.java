package com.norletix.video;

/**
 * One encoded video frame pushed into a live session.
 */
public class EncodedVideoFrame {
    public byte[] data;
    public int length;
    public int width;
    public int height;
    public int frameType;
    public int timestamp;

    public void release() {
        data = null;
        length = 0;
    }
}
