package yy.co.cyberagent.android.gpuimage;

public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;

    public int asInt() {
        return ordinal() * 90;
    }

    /** 0, 90, 180 or 270 degrees. */
    public static Rotation fromInt(int rotation) {
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            case 0:
                return NORMAL;
            default:
                throw new IllegalStateException(rotation + " is an unknown rotation");
        }
    }
}
