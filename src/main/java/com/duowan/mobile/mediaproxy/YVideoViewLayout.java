/*
 * A FrameLayout that holds a plain SurfaceView child and forwards its size changes to a video
 * view. Loading the class runs a one-time probe of whether an EGL window surface can be created: a
 * worker thread builds an EGL core on a throwaway SurfaceTexture, makes a window surface and an
 * offscreen surface current, releases everything and signals a shared lock. The caller waits up to
 * 500 ms on that lock and reads a shared flag. Size forwarding happens only while videoView is
 * non-null.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.duowan.mobile.glesunder43.EglCore;
import com.duowan.mobile.glesunder43.WindowSurface;
import com.duowan.mobile.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLSurface;

public class YVideoViewLayout extends FrameLayout {

    private YSpVideoView videoView = null;
    private int viewWidth = 64;
    private int viewHeight = 64;
    /**
     * Shared by every probe; the worker notifies on it after cleanup.
     */
    static final Object lock = new Object();

    static {
        // Runs once when the class loads, blocking class initialization for up to 500 ms; the
        // result is discarded.
        testWindowSurfaceCreation();
    }

    private static class TestWindowSurfaceTask implements Runnable {
        /**
         * Result flag shared with the waiting caller; set true only after every make-current step
         * succeeds.
         */
        private AtomicBoolean ready = null;

        public TestWindowSurfaceTask(AtomicBoolean ready) {
            this.ready = ready;
        }

        @Override
        public void run() {
            if (null == ready) {
                return;
            }

            EGLSurface eglSurface = null;
            EglCore renderer = null;
            SurfaceTexture tmpSurfaceTexture = null;
            Surface tmpSurface = null;
            WindowSurface windowSurface = null;
            try {
                ready.set(false);
                renderer = new EglCore();
                // Texture name 1 only serves to back a Surface for the window surface test.
                tmpSurfaceTexture = new SurfaceTexture(1);
                tmpSurface = new Surface(tmpSurfaceTexture);
                try {
                    windowSurface = new WindowSurface(renderer, tmpSurface, false);
                    windowSurface.makeCurrent();
                    // A 320 by 240 offscreen surface checks that the context can switch away from
                    // the window surface.
                    eglSurface = renderer.createOffscreenSurface(320, 240);
                    renderer.makeCurrent(eglSurface);
                    // Unbinds the context before the surfaces are released.
                    renderer.makeNothingCurrent();
                    ready.set(true);
                } catch (Throwable e) {
                    ready.set(false);
                    Logger.error("YVideoViewLayout", "[Render]TestWindowSurfaceTask test surface throwable " + e.getMessage());
                } finally {
                    if (null != eglSurface) {
                        renderer.releaseSurface(eglSurface);
                    }
                    if (null != windowSurface) {
                        windowSurface.release();
                    }
                    tmpSurface.release();
                    tmpSurfaceTexture.release();
                    renderer.release();
                    Logger.info("YVideoViewLayout", "[Render]TestWindowSurfaceTask waiter:" + ready.get());
                }
            } catch (Throwable e) {
                Logger.error("YVideoViewLayout", "[Render]TestWindowSurfaceTask throwable " + e.getMessage());
            }

            // Notifies after cleanup in every outcome; if the caller already timed out, nobody is
            // waiting and the signal is lost.
            synchronized (lock) {
                lock.notifyAll();
            }
        }

    };

    // Tries an EGL window surface on a worker thread and waits at most 500 ms for the result.
    static public boolean testWindowSurfaceCreation() {
        final AtomicBoolean waiter = new AtomicBoolean(false);
        Thread t = new Thread(new TestWindowSurfaceTask(waiter));

        boolean ret = false;
        // The worker starts while the caller holds the lock, and its synchronized notify blocks
        // until wait releases the monitor, so the signal cannot come before the wait.
        synchronized (lock) {
            try {
                t.start();
                // Returns on notify or after 500 ms; on timeout the flag is read as it stands,
                // usually false.
                lock.wait(500);
                ret = waiter.get();
            } catch (Exception e) {
            }

        }
        Logger.info("YVideoViewLayout", "testWindowSurfaceCreation: ret:" + ret);

        return ret;
    }

    public YVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each constructor adds the same bare SurfaceView child.
        SurfaceView sv = new SurfaceView(context);
        addView(sv);
    }

    public YVideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        SurfaceView sv = new SurfaceView(context);
        addView(sv);
    }

    public YVideoViewLayout(Context context) {
        super(context);

        SurfaceView sv = new SurfaceView(context);
        addView(sv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (null != videoView) {
            // The video view receives the layout's new width and height.
            videoView.onParentSizeChanged(w, h);
        }
    }

}
