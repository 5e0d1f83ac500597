package com.duowan.mobile;

/**
 * Options shared by the media SDK's views and camera.
 */
public class Constant {
    /** How a picture fills a view: whole picture inside (AspectFit), filled and cut (ClipToBounds), or stretched. */
    public enum ScaleMode {
        AspectFit,
        ClipToBounds,
        FillParent
    }

    public enum WaterMarkOrigin {
        LeftTop,
        LeftBottom,
        RightTop,
        RightBottom
    }

    public enum CameraType {
        FACING_BACK,
        FACING_FRONT
    }

    public enum RotationAngle {
        ROTATION_0,
        ROTATION_90,
        ROTATION_180,
        ROTATION_270
    }
}
