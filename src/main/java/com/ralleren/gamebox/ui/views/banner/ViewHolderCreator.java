/*
 * Factory the adapter calls whenever it has no reusable page view.
 */
package com.ralleren.gamebox.ui.views.banner;

public interface ViewHolderCreator<VH extends BannerViewHolder> {
    VH create();
}
