package com.duowan.mobile.mediaproxy;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.duowan.mobile.Constant;

import java.nio.ByteBuffer;

/**
 * Stand-in for the media SDK's GL render-and-encode thread, which draws the camera texture with
 * OpenGL and feeds the hardware encoder on a device. Here it keeps its settings and draws and
 * encodes nothing: no texture and no encoded frame is ever handed to the listener.
 */
public class EncodeRenderThread {

    /** Receiver of the camera texture, the encoded frames and the codec header. */
    public interface FrameListener {
        void onTextureReady(SurfaceTexture texture);

        void onEncodedFrame(ByteBuffer buffer, int length, int rotation, long pts, long dts);

        void onSnapshot(ByteBuffer buffer, int length, int rotation);
    }

    /** What the hardware encoder hands on. */
    public interface EncoderOutputCallback {
        void onSnapshot(ByteBuffer buffer, int offset, int size);

        void onEncodedFrame(ByteBuffer buffer, int offset, int size, long pts, long dts);
    }

    private final FrameListener listener;
    private final WaterMarkEncoder.EncodeParams params;
    private final int keyFrameInterval;
    private int width;
    private int height;
    private Constant.ScaleMode scaleMode;
    private WaterMarkEncoder.WaterMarkData waterMark;
    private boolean released;

    public EncodeRenderThread(SurfaceTexture texture, int width, int height, FrameListener listener,
                              WaterMarkEncoder.EncodeParams params, int keyFrameInterval) {
        this.width = width;
        this.height = height;
        this.listener = listener;
        this.params = params;
        this.keyFrameInterval = keyFrameInterval;
    }

    public EncodeRenderThread(Surface surface, int width, int height, FrameListener listener,
                              WaterMarkEncoder.EncodeParams params, int keyFrameInterval) {
        this.width = width;
        this.height = height;
        this.listener = listener;
        this.params = params;
        this.keyFrameInterval = keyFrameInterval;
    }

    public void queueEncode() {
    }

    public void queueWaterMark(WaterMarkEncoder.WaterMarkData data) {
        waterMark = data;
    }

    public void updateViewport(int width, int height, Constant.ScaleMode mode) {
        this.width = width;
        this.height = height;
        this.scaleMode = mode;
    }

    public void release() {
        released = true;
    }
}
