package core.game.app;

import com.ralleren.gamebox.R;

/**
 * Attribute sets of the app's own views, in the order the views read them by index (the ids
 * are pinned ascending in res/values/public.xml, as obtainStyledAttributes needs).
 */
public final class ViewStyleable {
    public static final int[] moreTextViewAttrs = {
            R.attr.mtv_maxLines,
            R.attr.mtv_text,
            R.attr.mtv_textColor,
            R.attr.mtv_textSize
    };

    private ViewStyleable() {
    }
}
