package custom.widget.attrs;

import com.ralleren.gamebox.R;

/**
 * Attribute sets of the app's own views, in the order the views read them by index (the ids
 * are pinned ascending in res/values/public.xml, as obtainStyledAttributes needs).
 */
public final class ViewStyleable {
    public static final int[] ClearableEditText = {
            R.attr.gc_clearIcon
    };

    public static final int[] DownloadProgressButton = {
            R.attr.dpb_primaryColor,
            R.attr.dpb_secondaryColor,
            R.attr.dpb_animationMode,
            R.attr.dpb_strokeWidth,
            R.attr.dpb_cornerRadius,
            R.attr.dpb_textColor,
            R.attr.dpb_highlightTextColor
    };

    private ViewStyleable() {
    }
}
