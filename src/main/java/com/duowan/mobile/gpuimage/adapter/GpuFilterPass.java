package com.duowan.mobile.gpuimage.adapter;

import android.opengl.GLES20;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;
import yy.co.cyberagent.android.gpuimage.Rotation;

/**
 * Turns the camera's external texture into a 2D texture of the output size (rotated, flipped and
 * transformed as set), then runs the filter over it; getOutputTexture is the filtered picture.
 * Must be used on the thread whose EGL context is current.
 */
public class GpuFilterPass {
    private final int inputTexture;
    private GPUImageFilter filter;
    private RectSpirit2d cameraQuad;
    private float[] transform = GlUtil.identityMatrix;
    private int outWidth;
    private int outHeight;
    private int viewWidth;
    private int viewHeight;
    private final int[] frameBuffers = new int[2];
    private final int[] textures = new int[2];

    public GpuFilterPass(GPUImageFilter filter, int inputTexture) {
        this.filter = filter;
        this.inputTexture = inputTexture;
        this.cameraQuad = new RectSpirit2d(RectSpirit2d.ProgramType.TEXTURE_EXT);
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        cameraQuad.setRotation(rotation.asInt(), flipHorizontal, flipVertical);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setOutputSize(int width, int height) {
        if (width == outWidth && height == outHeight) {
            return;
        }
        releaseTargets();
        outWidth = width;
        outHeight = height;
        GLES20.glGenFramebuffers(2, frameBuffers, 0);
        for (int i = 0; i < 2; i++) {
            textures[i] = GlUtil.createTextureObject(GLES20.GL_TEXTURE_2D);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                    textures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (filter != null) {
            filter.init();
            filter.onOutputSizeChanged(width, height);
        }
    }

    public void setTransformMatrix(float[] matrix) {
        transform = matrix;
        render();
    }

    public void setFilter(GPUImageFilter newFilter) {
        if (filter != null && filter != newFilter) {
            filter.destroy();
        }
        filter = newFilter;
        if (filter != null && outWidth > 0) {
            filter.init();
            filter.onOutputSizeChanged(outWidth, outHeight);
        }
    }

    private void render() {
        if (outWidth <= 0) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glViewport(0, 0, outWidth, outHeight);
        cameraQuad.draw(inputTexture, transform);
        if (filter != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[1]);
            filter.onDraw(textures[0]);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getOutputTexture() {
        return filter != null ? textures[1] : textures[0];
    }

    private void releaseTargets() {
        if (outWidth > 0) {
            GLES20.glDeleteFramebuffers(2, frameBuffers, 0);
            GLES20.glDeleteTextures(2, textures, 0);
        }
        outWidth = 0;
        outHeight = 0;
    }
}
