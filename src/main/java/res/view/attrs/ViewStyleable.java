package res.view.attrs;

import com.ralleren.gamebox.R;

/**
 * Attribute sets of the app's own views, in the order the views read them by index (the ids
 * are pinned ascending in res/values/public.xml, as obtainStyledAttributes needs).
 */
public final class ViewStyleable {
    public static final int[] DOWN_PROGRESS_BUTTON = {
            R.attr.dnpb_borderWidth,
            R.attr.dnpb_defaultColor,
            R.attr.dnpb_cornerRadius,
            R.attr.dnpb_pausedColor,
            R.attr.dnpb_textSize
    };

    public static final int[] PROGRESS_BUTTON = {
            R.attr.pb_borderColor,
            R.attr.pb_strokeWidth,
            R.attr.pb_filled,
            R.attr.pb_textColor,
            R.attr.pb_textSize,
            R.attr.pb_textEnabled,
            R.attr.pb_baseColor,
            R.attr.pb_cornerRadius
    };

    private ViewStyleable() {
    }
}
