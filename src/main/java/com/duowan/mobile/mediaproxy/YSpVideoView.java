package com.duowan.mobile.mediaproxy;

/**
 * A view the media engine renders a stream into.
 */
public interface YSpVideoView {
    enum ViewType {
        GLView,
        CustomGLView,
        SFView,
        TXHardView
    }

    enum OrientationType {
        Normal,
        Force,
        Auto
    }

    ViewType getViewType();

    void onParentSizeChanged(int width, int height);

    RenderFrameBuffer getFrameBuffer();
}
