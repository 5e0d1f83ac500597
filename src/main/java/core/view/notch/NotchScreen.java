package core.view.notch;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * What is known about the screen's notch (display cutout).
 */
public class NotchScreen {

    public interface NotchListener {
        void onNotchResult(NotchInfo info);
    }

    public static class NotchInfo {
        public boolean hasNotch;
        public List<Rect> rects = new ArrayList<Rect>();
    }
}
