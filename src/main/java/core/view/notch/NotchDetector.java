package core.view.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Finds the screen's notch from the platform's display cutout (Android 9 and later; none before).
 */
public class NotchDetector {
    private static final NotchDetector INSTANCE = new NotchDetector();

    public static NotchDetector getInstance() {
        return INSTANCE;
    }

    /** Lets the activity draw beside the notch, so that its header can be moved below it. */
    public void prepare(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    /** Answers once the activity's window is laid out. */
    public void detect(Activity activity, final NotchScreen.NotchListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                NotchScreen.NotchInfo info = new NotchScreen.NotchInfo();
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowInsets insets = decor.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        for (Rect rect : cutout.getBoundingRects()) {
                            info.rects.add(rect);
                        }
                    }
                }
                info.hasNotch = !info.rects.isEmpty();
                listener.onNotchResult(info);
            }
        });
    }
}
