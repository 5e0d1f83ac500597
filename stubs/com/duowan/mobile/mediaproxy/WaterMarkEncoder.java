package com.duowan.mobile.mediaproxy;

import com.duowan.mobile.Constant;
import com.duowan.mobile.gpuimage.adapter.EglCore;

/**
 * Stand-in for the media SDK's GPU encoder that draws frames and the water mark into the hardware
 * encoder's input surface on a device. Its parameter classes are the real ones; the encoder itself
 * keeps its settings and encodes nothing.
 */
public class WaterMarkEncoder {

    /** Size of the encoded picture and of the camera preview, frame rate, bit rate and mirroring. */
    public static class EncodeParams {
        public int width;
        public int height;
        public int previewWidth;
        public int previewHeight;
        public int fps;
        public int bitrate;
        public int mirror;

        public EncodeParams(int width, int height, int previewWidth, int previewHeight, int fps, int bitrate, int mirror) {
            this.width = width;
            this.height = height;
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.fps = fps;
            this.bitrate = bitrate;
            this.mirror = mirror;
        }
    }

    /** An RGBA water mark and where it goes. */
    public static class WaterMarkData {
        public byte[] pixels;
        public int width;
        public int height;
        public int x;
        public int y;
        public Constant.WaterMarkOrigin origin;
    }

    private EncodeParams params;
    private int bitrate;
    private WaterMarkData waterMark = new WaterMarkData();
    private boolean running;

    public void startGpu(EglCore core, EncodeParams params, EncodeRenderThread.FrameListener listener) {
        this.params = params;
        this.bitrate = params.bitrate;
        running = true;
    }

    public void drawFrame(int texture, float[] matrix, long timestamp, long now) {
    }

    public void updateBitrateControl(int bitrate) {
        this.bitrate = bitrate;
    }

    public void drawWaterMark(byte[] pixels, int width, int height, int x, int y, Constant.WaterMarkOrigin origin) {
        waterMark.pixels = pixels;
        waterMark.width = width;
        waterMark.height = height;
        waterMark.x = x;
        waterMark.y = y;
        waterMark.origin = origin;
    }

    public void stop() {
        running = false;
    }
}
