package com.duowan.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.duowan.mobile.Constant;

import org.junit.Test;

/** The layout and frame-rate rules the media SDK's camera and render paths rest on. */
public class MediaUtilsTest {

    @Test
    public void scaleFitAndClip() {
        ScaleUtils.ScaledRect fit = ScaleUtils.computeScaledRect(640, 360, 360, 640, Constant.ScaleMode.AspectFit);
        assertEquals(0, fit.x);
        assertEquals(360, fit.width);
        assertEquals(203, fit.height);
        assertEquals(218, fit.y);
        ScaleUtils.ScaledRect clip = ScaleUtils.computeScaledRect(640, 360, 360, 640, Constant.ScaleMode.ClipToBounds);
        assertEquals(640, clip.height);
        assertEquals(1138, clip.width);
        assertEquals(-389, clip.x);
        assertEquals(0, clip.y);
    }

    @Test
    public void frameGateMeasuresRate() {
        FrameGate gate = new FrameGate();
        gate.setInterval(1000);
        boolean fired = false;
        for (int i = 0; i <= 30 && !fired; i++) {
            fired = gate.shouldUpdate(i * 40L);
        }
        assertTrue(fired);
        assertEquals(25f, gate.currentRate(), 0.5f);
    }

}
