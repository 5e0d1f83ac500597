/*
 * Renders camera frames on a dedicated GL thread: the camera writes into a SurfaceTexture, a
 * GpuFilterPass applies the current GPUImage filter, and the filtered texture is drawn letterboxed
 * into an EGL window. When flip is set, the same texture also goes to a WaterMarkEncoder;
 * otherwise each frame is read back as RGBA and converted to a YUV buffer that callers poll.
 * Public methods on the outer class start the thread lazily, then post messages to RenderHandler,
 * which runs the matching RenderThread method on the looper thread, where all GL state lives. A
 * surface must arrive before any drawing, because initGl creates the camera texture only then;
 * release clears queued work, posts a quit message and waits briefly for cleanup.
 */
package com.duowan.mobile.gpuimage.adapter;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.duowan.mobile.Constant.ScaleMode;
import com.duowan.mobile.mediaproxy.CameraClient;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.EncodeRenderThread.FrameListener;
import com.duowan.mobile.mediaproxy.WaterMarkEncoder;
import com.duowan.mobile.mediaproxy.WaterMarkEncoder.EncodeParams;
import com.duowan.mobile.mediaproxy.WaterMarkEncoder.WaterMarkData;
import com.duowan.mobile.utils.FrameGate;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.ScaleUtils;
import com.duowan.mobile.utils.ScaleUtils.ScaledRect;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;
import yy.co.cyberagent.android.gpuimage.Rotation;

public class DoublescreenRender {
    
    /**
     * Holds the render thread only weakly, so queued messages do not keep it alive; a message that
     * arrives after the thread is collected is logged and dropped.
     */
    private static class RenderHandler extends Handler {
        private WeakReference<RenderThread> threadRef;

        public RenderHandler(RenderThread thread) {
            threadRef = new WeakReference<RenderThread>(thread);
        }

        public void sendSurface(Surface tex, int width, int height) {
            sendMessage(obtainMessage(MSG_SURFACE_READY, width, height, tex));
        }
        
        public void sendSurfaceTexture(SurfaceTexture tex, int width, int height) {
            sendMessage(obtainMessage(MSG_SURFACE_TEXTURE_READY, width, height, tex));
        }

        public void sendTimestamp(long timestamp) {
            // Splits the 64-bit value across the two int arguments: the high 32 bits go in arg1
            // and the low 32 bits in arg2. For example, 1000L becomes arg1 0 and arg2 1000.
            sendMessage(obtainMessage(MSG_TIMESTAMP, (int) (timestamp >> 32), (int) timestamp));
        }

        public void sendQuit() {
            sendMessage(obtainMessage(MSG_QUIT));
        }

        public void sendFilter(GPUImageFilter filter, int rotation) {
            sendMessage(obtainMessage(MSG_SET_FILTER, rotation, 0, filter));
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            RenderThread thread = threadRef.get();
            if (thread == null) {
                Log.w(TAG, "RenderHandler.handleMessage: weak ref is null");
                return;
            }
            switch (what) {
                case MSG_QUIT:
                    thread.quitLooper();
                    break;
                case MSG_TIMESTAMP:
                    // Masking arg2 stops a low word with its top bit set from sign-extending over
                    // the high word: arg1 1 and arg2 -1 rebuild as 0x1FFFFFFFF.
                    thread.drawFrame((long) msg.arg1 << 32 | msg.arg2 & 0xffffffffL);
                    break;
                case MSG_SURFACE_READY: {
                    thread.onSurface(msg.arg1, msg.arg2, (Surface) msg.obj);
                    break;
                }
                    
                case MSG_SURFACE_TEXTURE_READY: {
                    thread.onSurfaceTexture(msg.arg1, msg.arg2, (SurfaceTexture) msg.obj);
                    break;
                }
                case MSG_SET_FILTER: {
                    thread.applyFilter((GPUImageFilter) msg.obj, msg.arg1);
                    break;
                }
                case MSG_PROCESS_FRAME:
                    thread.processFrame();
                    break;
                case MSG_SAVE_SNAPSHOT:
                    thread.saveSnapshot(msg.arg1, (File) msg.obj);
                    break;
                    
                case MSG_UPDATE_BITRATE:
                    thread.mediaPipeline.updateBitrateControl(msg.arg1);
                    break;
                    
                case MSG_DRAW_WATER_MARK: {
                    WaterMarkData data = (WaterMarkData) msg.obj;
                    thread.mediaPipeline.drawWaterMark(data.pixels, data.width, data.height, data.x, data.y,
                            data.origin);
                    break;
                }

                default:
                    // The exception leaves Looper.loop(), and run() catches it, so an unknown code
                    // ends the thread and goes straight to resource release.
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }
    
    /**
     * Owns the EGL context, camera texture and filter pass, and is the only thread that touches
     * them. The caller thread writes only the viewport fields (through updateViewport) and reads
     * the preview buffer under previewLock.
     */
    private class RenderThread extends Thread implements SurfaceTexture.OnFrameAvailableListener {

        /**
         * -1 means no surface has been seen yet; each surface callback records the first width
         * only.
         */
        private int surfaceWidth = -1;
        private int surfaceHeight;
        private int viewportX, viewportY, viewportWidth, viewportHeight;
        private Object frameLock = new Object();
        private boolean ready = false;
        private int textureId;
        private SurfaceTexture surfaceTexture = null;
        private RectSpirit2d quad;
        private EglWindow eglWindow;
        /**
         * Stays true until drawFrame has rendered a frame, so processFrame never hands the encoder
         * an output texture that has not been drawn. applyFilter sets it again, which pauses
         * encoding until the next drawn frame.
         */
        private boolean dirty = true;
        private GpuFilterPass filterPass;
        private EglCore renderTarget;
        public WaterMarkEncoder mediaPipeline = new WaterMarkEncoder();
        final float[] identityMatrix = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f };
        final float[] texMatrix = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f };
        long timestamp = 0;
        /**
         * processFrame compares currentTime with lastTimestamp, so each drawn frame reaches the
         * encoder at most once, however many process messages are queued.
         */
        long currentTime = 0L;
        long lastTimestamp =0L;
        private Object previewLock = new Object();
        /**
         * Handshake with copyPreviewData: drawFrame converts into yuvBuffer only while this is
         * false, and the copier clears it. Frames that arrive before the consumer copies are
         * skipped rather than overwriting data it has not read.
         */
        private boolean previewReady = false;
        private ByteBuffer yuvBuffer;
        ByteBuffer pixelBuffer;
        private final float[] transformMatrix = new float[16];

        /**
         * Mirrored output rotates the filter pass by 180 with no flips; otherwise it keeps normal
         * rotation with a vertical flip.
         */
        public void initFilterPass(int texId) {
            filterPass = new GpuFilterPass(filter, texId);
            if (mirror) {
                filterPass.setRotation(Rotation.ROTATION_180, false, false);
            } else {
                filterPass.setRotation(Rotation.NORMAL, false, true);
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            handler.sendTimestamp(1000L);
        }

        /**
         * Needs a current EGL context, because it creates a texture and compiles programs. The
         * frame listener is set last, so no frame callback can arrive before the filter pass and
         * pixelBuffer exist.
         */
        private void initGl() {
            quad = new RectSpirit2d(RectSpirit2d.ProgramType.TEXTURE_2D);
            if (mirror) {
                quad.setRotation(0, true, true);
            } else {
                quad.setRotation(0, false, true);
            }

            textureId = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            initFilterPass(textureId);
            
            surfaceTexture = new SurfaceTexture(textureId);
            // One RGBA frame at the output size, for example 480x320x4 = 614400 bytes with the
            // defaults; setOutputParams must run before the surface arrives to change this.
            pixelBuffer = ByteBuffer.allocateDirect(outWidth * outHeight * 4);
            pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
            filterPass.setViewSize(viewWidth, viewHeight);
            filterPass.setOutputSize(outWidth, outHeight);
            bindCameraTexture(surfaceTexture);
            frameGate.setInterval(5000L);
            surfaceTexture.setOnFrameAvailableListener(this);
        }

        private volatile RenderHandler handler;

        public RenderHandler getHandler() {
            return handler;
        }

        private boolean shutdown = false;

        /**
         * Runs on MSG_PROCESS_FRAME from triggerProcess. It forwards the most recently drawn
         * filter output to the encoder, using texMatrix as built in run().
         */
        private void processFrame() {
            if (shutdown || dirty) {
                return;
            }

            if (lastTimestamp == currentTime) {
                return;
            }

            lastTimestamp = currentTime;
            mediaPipeline.drawFrame(filterPass.getOutputTexture(), texMatrix, timestamp, currentTime);
        }

        private void drawFrame(long timestamp) {
            // The frame gate is checked before the shutdown test, so the camera client can get an
            // updated rate even on the last frame.
            if (frameGate.shouldUpdate()) {
                CameraClient mediaClient = clientRef.get();
                if (mediaClient != null) {
                    mediaClient.setFrameRate(frameGate.currentRate());
                }
            }

            if (shutdown) {
                return;
            }
            // Latches the newest camera image into the external texture; getTimestamp and
            // getTransformMatrix below describe this latched image, so they must come after it.
            surfaceTexture.updateTexImage();

            this.timestamp = surfaceTexture.getTimestamp();
            currentTime = ChannelSession.nowMillis();

            // The viewport at the output size applies to the filter pass and to the glReadPixels
            // calls below, before it is switched to the window viewport.
            GLES20.glViewport(0, 0, outWidth, outHeight);
            surfaceTexture.getTransformMatrix(transformMatrix);
            filterPass.setTransformMatrix(transformMatrix);
            
            // The flag is cleared before reading, so one request yields one capture. Waiters on
            // snapshotLock are woken once the bitmap is filled.
            if (snapshotRequested.get()) {
                snapshotRequested.set(false);
                pixelBuffer.clear();
                GLES20.glReadPixels(0, 0, outWidth, outHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
                snapshot = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                snapshot.copyPixelsFromBuffer(pixelBuffer);
                synchronized (snapshotLock) {
                    snapshotLock.notifyAll();
                }
            }
            // Preview readback happens only when not encoding. The YUV buffer holds
            // width*height*3/2 bytes, for example 230400 bytes at 480x320, and is sized from the
            // output dimensions on first use.
            if(!flip){
                GLES20.glReadPixels(0, 0, outWidth, outHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
                synchronized (previewLock) {
                    if (yuvBuffer == null) {
                        yuvBuffer = ByteBuffer.allocate(outWidth * outHeight * 3 / 2);
                    }
                    if (!previewReady) {
                        RBGAtoYUV(pixelBuffer.array(), outWidth, outHeight, yuvBuffer.array());
                        previewReady = true;
                    }
                }
            }
            
            // Switches to the default framebuffer and the window surface. The whole viewport is
            // cleared to black first, so the bars outside the letterboxed rectangle from
            // updateViewport come out black.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GlUtil.checkGlError("draw start");
            eglWindow.makeCurrent();
            GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            quad.draw(filterPass.getOutputTexture(), GlUtil.identityMatrix);
            eglWindow.swapBuffers();
            // Marks that a frame has been drawn, which lets processFrame forward it.
            dirty = false;
        }
        
        /**
         * Runs on this thread after the looper has quit. The EGL core is released last, after the
         * window, texture and quad; quad.release(false) drops the program without deleting it.
         */
        private void releaseResources() {
            filter.destroy();
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if(eglWindow!=null){
            eglWindow.release();
            eglWindow = null;
            }
            if(fallbackStage!=null){
                fallbackStage.release();
                throw null;
            }
            
            int[] textures = new int[1];
            if (textureId > 0) {
                textures[0] = textureId;
                GLES20.glDeleteTextures(1, textures, 0);
                textureId = -1;
            }
            if (quad != null) {
                quad.release(false);
                quad = null;
            }
            pixelBuffer = null;
            renderTarget.release();
        }
        
        private FallbackStage fallbackStage;
        
        /**
         * The rotation argument is not consulted; only the filter is swapped. Setting dirty holds
         * back encoding until a frame with the new filter has been drawn.
         */
        private void applyFilter(GPUImageFilter newFilter, int rotation) {
            if (shutdown) {
                return;
            }

            if (filterPass != null) {
                filterPass.setFilter(newFilter);
                
                dirty = true;
            }
        }
        
        /**
         * Setting shutdown turns any still-queued draw, process or filter messages into no-ops;
         * quitting the looper makes run() continue to cleanup.
         */
        private void quitLooper() {
            Log.d(TAG, "shutdown");
            shutdown = true;
            Looper.myLooper().quit();
        }
        
        private void saveSnapshot(int mode, File file) {
            if (shutdown) {
            }
        }

        /**
         * Renders to a SurfaceTexture target and then builds GL state. Unlike onSurface, it leaves
         * any previous window and texture in place.
         */
        private void onSurfaceTexture(int width,int height,SurfaceTexture surfaceTexture){
            Log.d(TAG, "surfaceChanged " + width + "x" + height);
            if (surfaceWidth == -1) {
                surfaceWidth = width;
            }
            
            eglWindow = new EglWindow(renderTarget, surfaceTexture);
            eglWindow.makeCurrent();
            initGl();
            
        }

        /**
         * Replaces the output surface. The new window is made current and initGl creates a fresh
         * camera texture and rebinds it to the camera before the old texture and window are
         * released, so the camera always has a live target.
         */
        private void onSurface(int width, int height, Surface surface) {
            Log.d(TAG, "surfaceChanged " + width + "x" + height);
            if (surfaceWidth == -1) {
                surfaceWidth = width;
            }
            EglWindow oldWindow = eglWindow;
            SurfaceTexture oldTexture = surfaceTexture;
            int oldTextureId = textureId;
            eglWindow = new EglWindow(renderTarget, surface, false);
            eglWindow.makeCurrent();

            initGl();
            if (oldTexture != null) {
                oldTexture.release();
                GLES20.glDeleteTextures(1, new int[] { oldTextureId }, 0);
            }
            if (oldWindow != null) {
                oldWindow.release();
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new RenderHandler(this);
            // One EGL core with no shared context backs every window this thread creates, and is
            // released at the end of run().
            renderTarget = new EglCore(null, 0);

            // texMatrix maps a texture coordinate (s,t) for the encoder. The base steps give
            // (s,1-t); adding 90 gives (1-t,1-s), 270 gives (t,s), and 180 gives (1-s,t). The
            // encoder is started only on this path.
            if (flip) {
                Matrix.rotateM(texMatrix, 0, identityMatrix, 0, 180.0f, 0.0f, 0.0f, 1.0f);
                Matrix.rotateM(texMatrix, 0, 180.0f, 0.0f, 1.0f, 0.0f);
                Matrix.translateM(texMatrix, 0, 0.0f, -1.0f, 0.0f);
                if (rotation == 90 || rotation == 270) {
                    Matrix.rotateM(texMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);
                    if (rotation == 90)
                        Matrix.translateM(texMatrix, 0, 0.0f, -1.0f, 0.0f);
                    else
                        Matrix.translateM(texMatrix, 0, -1.0f, 0.0f, 0.0f);
                    
                    // width and height swapped for the rotated output
                    EncodeParams swapParams = new EncodeParams(sourceConfig.height, sourceConfig.width, sourceConfig.previewWidth, sourceConfig.previewHeight, sourceConfig.fps, 
                            sourceConfig.bitrate, sourceConfig.mirror);
                    mediaPipeline.startGpu(renderTarget, swapParams , captureConfig);
                }
                else {
                    if (rotation == 180) {
                        Matrix.rotateM(texMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);
                        Matrix.translateM(texMatrix, 0, -1.0f, -1.0f, 0.0f);
                    }
                        
                    // Rotations of 0 and 180 keep the source orientation, so the encode parameters
                    // pass through unchanged.
                    mediaPipeline.startGpu(renderTarget, sourceConfig, captureConfig);
                }
            }

            // ready is set only after the handler exists and the encoder has started, so once
            // awaitReady returns, getHandler is non-null.
            synchronized (frameLock) {
                ready = true;
                frameLock.notify();
            }

            // Any throwable from a handled message ends the loop but still reaches the cleanup
            // below.
            try {
                Looper.loop();
            } catch (Throwable e) {
                Logger.error(this, "thread killed");
            }

            Log.d(TAG, "looper quit");
            // The encoder is stopped only on the path that started it.
            if (flip) {
                mediaPipeline.stop();
            }
            releaseResources();
            renderTarget.releaseCurrent();
            synchronized (frameLock) {
                ready = false;
            }
            // Wakes release(), which waits at most 500 ms for this point.
            synchronized (releaseLock) {
                releaseLock.notifyAll();
            }
        }
        
        /**
         * Returns true only when a converted frame is pending and bytes is at least the buffer
         * length (230400 at 480x320). On false, a pending frame stays available, and a null array
         * is caught and reported as false.
         */
        public boolean copyPreviewData(byte[] bytes) {
            try {
                boolean isYuv = false;
                synchronized (previewLock) {
                    ByteBuffer yuv = yuvBuffer;
                    if (previewReady && bytes.length >= yuv.array().length) {
                        System.arraycopy(yuvBuffer.array(), 0, bytes, 0, yuvBuffer.array().length);
                        previewReady = false;
                        isYuv = true;
                    } 
                }
                return isYuv;
            }catch (Throwable e) {
                Log.e("doublerender","getPreviewData exception");
                return false;
            }
        }
        
        /**
         * Blocks the starting thread until run() sets ready; interrupts are swallowed and the wait
         * resumes.
         */
        public void awaitReady() {
            synchronized (frameLock) {
                while (!ready) {
                    try {
                        frameLock.wait();
                    } catch (InterruptedException e) {

                    }
                }
            }
        }

    }

    /**
     * Converts an RGBA frame into the yuv array; drawFrame passes outWidth as the stride argument.
     */
    public static native void RBGAtoYUV(byte[] rgb, int stride, int height, byte[] yuv);

    /**
     * Message codes only need to be distinct within RenderHandler.handleMessage.
     */
    private static final int MSG_SURFACE_READY = 9;
    private static final int MSG_QUIT = 4;
    private static final int MSG_TIMESTAMP = 2;
    private static final int MSG_SET_FILTER = 1;
    private static final int MSG_PROCESS_FRAME = 8;
    private static final int MSG_SAVE_SNAPSHOT = 5;
    private static final int MSG_UPDATE_BITRATE = 7;
    private static final int MSG_DRAW_WATER_MARK = 6;
    private static final int MSG_SURFACE_TEXTURE_READY = 0;
    
    private static final String TAG = "OffscreenRender";
    /**
     * Output size used when initGl sizes the pixel buffer and filter output; the defaults hold
     * until setOutputParams is called.
     */
    private int outWidth = 480, outHeight = 320;
    private int viewWidth, viewHeight;

    private RenderThread renderThread = null;
    private GPUImageFilter filter = new GPUImageFilter();
    private WeakReference<CameraClient> clientRef;
    private int cameraOrientation;
    private int rotation =0;
    private boolean mirror;
    FrameGate frameGate = new FrameGate();

    EncodeParams sourceConfig;
    FrameListener captureConfig;
    /**
     * Chooses the encoder path (true) or the YUV preview readback path (false), both set at
     * construction.
     */
    boolean flip = false;
    /**
     * Set only after the thread is ready and cleared by release before the quit; public entry
     * points check it, so they do nothing when not running.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    
    final Object releaseLock = new Object();

    /**
     * Does no GL work; the render thread starts on the first setSurface or setSurfaceTexture.
     */
    public DoublescreenRender(Handler handler, CameraClient client, int orientation, FrameListener listener, EncodeParams params, boolean flip, int rotation) {
        clientRef = new WeakReference<CameraClient>(client);
        cameraOrientation = orientation;
        this.flip = flip;
        sourceConfig = params;
        captureConfig = listener;
        this.rotation=rotation;
    }
    
    /**
     * Blocks the caller until the new thread's looper, handler and encoder are ready.
     */
    private void startRenderThread() {
        if (!running.get()) {
            renderThread = new RenderThread();
            renderThread.setName("Offscreen render");
            renderThread.start();
            renderThread.awaitReady();
            running.set(true);
        }
    }
    
    /**
     * Computes the letterboxed rectangle of the source frame inside the given surface using the
     * scale mode. The fields are written from the caller's thread and read by the next drawFrame.
     */
    public void updateViewport(int width, int height, ScaleMode mode) {
        if (running.get()) {
            RenderThread renderThreadLocal = renderThread;
            renderThreadLocal.surfaceWidth = width;
            renderThreadLocal.surfaceHeight = height;
            ScaledRect rect = ScaleUtils.computeScaledRect(sourceConfig.width, sourceConfig.height, width, height, mode);
            renderThreadLocal.viewportX = rect.x;
            renderThreadLocal.viewportY = rect.y;
            renderThreadLocal.viewportWidth = rect.width;
            renderThreadLocal.viewportHeight = rect.height;
        }
    }

    /**
     * Returns false without posting when the thread is not running; otherwise the frame is
     * forwarded to the encoder asynchronously.
     */
    public boolean triggerProcess() {
        if (!running.get())
            return false;
        RenderThread renderThreadLocal = renderThread;
        
        renderThreadLocal.getHandler().sendMessage(renderThreadLocal.getHandler().obtainMessage(MSG_PROCESS_FRAME));
        return true;
    }

    public boolean fetchPreviewData(byte[] bytes){
        if (!running.get())
            return false;
        return renderThread.copyPreviewData(bytes);
    }

    /**
     * The surface is handled asynchronously on the render thread; startRenderThread guarantees the
     * handler exists.
     */
    public void setSurface(Surface tex, int width, int height) {
        startRenderThread();
        renderThread.getHandler().sendSurface(tex, width, height);
    }
    
    public void setSurfaceTexture(SurfaceTexture tex, int width, int height) {
        startRenderThread();
        renderThread.getHandler().sendSurfaceTexture(tex, width, height);
    }

    /**
     * Called from initGl on the render thread to point the camera at the new texture; does nothing
     * if the client has been collected.
     */
    public void bindCameraTexture(SurfaceTexture surfaceTexture) {
        CameraClient client = clientRef.get();
        if (client == null) {
            Log.d(TAG, "##################");
            return;
        }
        client.updatePreviewTexture(surfaceTexture);
    }
    
    /**
     * Pending messages are dropped first so queued frames do not run, and running is cleared so
     * later calls do nothing. The quit is posted while holding releaseLock, so run() cannot notify
     * before wait begins. The wait gives up after 500 ms.
     */
    public void release(){
        Logger.info(this, "releaseOrder DoublescreenRender.release" + " timestamp = " + System.currentTimeMillis() + ", threadId = "
                + Thread.currentThread().getId());
        if (!running.get())
            return;
        renderThread.getHandler().removeCallbacksAndMessages(null);
        running.set(false);
        
        synchronized (releaseLock) {
            try {
                renderThread.getHandler().sendQuit();
                releaseLock.wait(500);
            } catch (Throwable e) {
                Logger.error(this, "mReleaseNotify.wait error");
            }
        }
    }

    /**
     * Output size and mirroring take effect at the next initGl. For example, with no mirror,
     * screenAngle 90 and cameraOrientation 270, devOrtn is 180, then 90 after adding 270.
     */
    public void setOutputParams(int width, int height, boolean flippedHorizontally, int screenAngle) {
        Logger.debug(TAG, "[Render]setOutPicParm():: width = %d, height = %d", width, height);
        outWidth = width;
        outHeight = height;
        mirror = flippedHorizontally;
        int devOrtn = mirror ? (360 - (screenAngle + cameraOrientation) % 360) % 360 : (screenAngle - cameraOrientation
                + 360) % 360;
        
        devOrtn += 270;
        devOrtn %= 360;

        Rotation asd = Rotation.fromInt(devOrtn);
        
        Rotation outRot = Rotation.NORMAL;
    }

    /**
     * A null filter is ignored. The filter is stored so a thread started later picks it up in
     * initFilterPass; a running thread is sent it at once.
     */
    public void setFilter(GPUImageFilter filter, int rotation) {
        if(filter == null){
            return;
        }
        this.filter = filter;
        if (running.get()) {
            renderThread.getHandler().sendFilter(DoublescreenRender.this.filter, rotation);
        }
    }
    
    /**
     * Read by initGl when the next surface arrives.
     */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    
    /**
     * The watermark is drawn asynchronously by the encoder on the render thread.
     */
    public boolean pushFrame(WaterMarkData data) {
        if (!running.get())
            return false;
        
        renderThread.getHandler().sendMessage(renderThread.getHandler().obtainMessage(MSG_DRAW_WATER_MARK, data));
        return true;
    }
    
    /**
     * drawFrame fills snapshot while snapshotRequested is set and then notifies snapshotLock.
     */
    private Bitmap snapshot;
    private AtomicBoolean snapshotRequested = new AtomicBoolean(false);
    private final Object snapshotLock = new Object();
}
