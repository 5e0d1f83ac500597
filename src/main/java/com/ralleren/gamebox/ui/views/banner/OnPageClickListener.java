/*
 * Receives a tap's edge region and the tapped item's list index.
 */
package com.ralleren.gamebox.ui.views.banner;

import androidx.annotation.IntRange;

public interface OnPageClickListener {
    void onPageClick(@IntRange(from = -1, to = 1) int region, int position);
}
