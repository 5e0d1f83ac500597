/*
 * Maps orientation sensor angles to a rotation code held in one field, which getRotation returns;
 * callbacks arrive only after the inherited enable() has been called.
 */
package com.ralleren.gamebox.revision.tools;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * 将方向传感器角度换算为旋转值：
 * 约90°为3，约180°为2，约270°为1，接近0°或未知方向为0，
 * 其余角度保留上一次的值
 */

public class MyOrientationDetector extends OrientationEventListener {
    private int rotation = 0;
    public MyOrientationDetector(Context context) {
        super(context);
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Log.i("MyOrientationDetector ", "onOrientationChanged:" + orientation);
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN and resets the code to 0.
        if (orientation == -1) {
            rotation = 0;
            return;
        }
        // Bounds are exclusive within each band: 95 gives 3, 185 gives 2, 275 gives 1, and 355 or
        // 5 gives 0, while 100 or 120 leaves the previous value.
        if (orientation <= 350 && orientation >= 10) {
            if (orientation > 80 && orientation < 100) {
                rotation = 3;
                Log.i("MyOrientationDetector ", "onOrientationChanged:" + "ROTATION_270");
            } else if (orientation > 170 && orientation < 190) {
                rotation = 2;
                Log.i("MyOrientationDetector ", "onOrientationChanged:" + "ROTATION_180");
            } else if (orientation > 260 && orientation < 280) {
                rotation = 1;
                Log.i("MyOrientationDetector ", "onOrientationChanged:" + "ROTATION_90");
            }
        } else {
            rotation = 0;
        }
    }

}
