package com.duowan.mobile.mediaproxy;

import com.duowan.mobile.Constant;
import com.duowan.mobile.utils.ScaleUtils;

/**
 * A camera preview view.
 */
public interface RenderView {
    void setViewport(int x, int y, int width, int height);

    void updateLayout();

    void setPreviewSize(int width, int height);

    void applyViewport(ScaleUtils.ScaledRect viewport);

    Constant.ScaleMode getScaleMode();
}
