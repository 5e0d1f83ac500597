package com.duowan.mobile.gpuimage.adapter;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on a Surface or SurfaceTexture, drawn with an EglCore's context.
 */
public class EglWindow {
    private final EglCore core;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    public EglWindow(EglCore core, SurfaceTexture texture) {
        this.core = core;
        this.eglSurface = core.createWindowSurface(texture);
        this.releaseSurface = false;
    }

    public EglWindow(EglCore core, Surface surface, boolean releaseSurface) {
        this.core = core;
        this.surface = surface;
        this.eglSurface = core.createWindowSurface(surface);
        this.releaseSurface = releaseSurface;
    }

    public void makeCurrent() {
        core.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return core.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nsecs) {
        core.setPresentationTime(eglSurface, nsecs);
    }

    public void release() {
        if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
            core.releaseSurface(eglSurface);
        }
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
