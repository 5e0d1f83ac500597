package com.ralleren.gamebox.ui.views.banner;

import android.view.View;

/**
 * Owns one item view. bind may receive a recycled view, so it must set all of the view's state.
 */
public abstract class BannerViewHolder<T> {
    private final View itemView;

    public BannerViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * @param itemView The itemView of holder
     * @param t        The entity of holder
     * @param position The given position of entity in the data list
     */
    public abstract void bind(View itemView, T t, int position);

    /**
     * Called when the view leaves the pager, before it is queued for reuse.
     */
    public abstract void unbind(View itemView);

}
