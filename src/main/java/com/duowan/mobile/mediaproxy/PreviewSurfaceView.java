package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.view.SurfaceView;

import com.duowan.mobile.Constant.ScaleMode;
import com.duowan.mobile.utils.ScaleUtils;

/**
 * The camera preview as a SurfaceView, for the GL and hardware-encoder paths: the camera client
 * draws into its surface, and the view keeps the viewport the picture is placed in.
 */
public class PreviewSurfaceView extends SurfaceView implements RenderView {
    private final CameraClient client;
    ScaleMode scaleMode = ScaleMode.AspectFit;
    int pictureWidth;
    int pictureHeight;
    int srcWidth;
    int srcHeight;
    int surfaceWidth;
    int surfaceHeight;
    ScaleUtils.ScaledRect viewport;

    public PreviewSurfaceView(Context context, CameraClient client) {
        super(context);
        this.client = client;
    }

    @Override
    public void setViewport(int pictureWidth, int pictureHeight, int srcWidth, int srcHeight) {
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
    }

    /** Places the picture inside the view for the current scale mode. */
    @Override
    public void updateLayout() {
        if (pictureWidth > 0 && pictureHeight > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
            viewport = ScaleUtils.computeScaledRect(pictureWidth, pictureHeight, surfaceWidth, surfaceHeight, scaleMode);
        }
    }

    @Override
    public void setPreviewSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void applyViewport(ScaleUtils.ScaledRect vp) {
        viewport = vp;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        surfaceWidth = w;
        surfaceHeight = h;
        updateLayout();
    }
}
