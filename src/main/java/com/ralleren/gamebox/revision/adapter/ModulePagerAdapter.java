/*
 * Shows a horizontal pager of game tiles, each with the icon and name of one GameDetail from the
 * list given to the constructor. Each page is 0.3 of the pager width, so several tiles show at
 * once. instantiateItem inflates a tile, starts the icon load, attaches a click handler for that
 * item and position, adds the tile to the container and returns the tile view as the page key.
 * isViewFromObject and destroyItem both depend on that returned key.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.image.ImageLoader;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.ui.views.RoundImageView;

import java.util.List;

public class ModulePagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GameDetail> items;
    ItemClickListener itemClickListener;

    public ModulePagerAdapter(Context context, List<GameDetail> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public interface ItemClickListener {
        void onItemClick(GameDetail gameDetail, int position);
    }

    /**
     * The object is the view returned by instantiateItem, so the cast holds for every page this
     * adapter creates.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Each page takes 30% of the pager width, so about three tiles fit side by side, with part of
     * a fourth showing.
     */
    public float getPageWidth(int position) {
        return 0.3f;
    }

    /**
     * An identity check is enough because instantiateItem returns the inflated view itself as the
     * key.
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getCount() {
        // A null list gives an empty pager instead of a NullPointerException.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        GameDetail gameDetail = this.items.get(position);
        // The layout is inflated with no parent, so it is not attached yet; container.addView
        // below attaches it.
        View view = this.inflater.inflate(R.layout.gc_viewpager_item_history, null);
        RoundImageView imageView = (RoundImageView) view.findViewById(R.id.riv_game_logo);
        TextView textView = (TextView) view.findViewById(R.id.tv_game_name);
        // The default drawable shows while the icon loads or when no icon is found.
        ImageLoader.with(this.context).load(gameDetail.getIconUrl(), imageView, R.drawable.gc_app_default);
        textView.setText(gameDetail.getGameName());
        // The handler gets this adapter, the item and its position, so a tap can report which game
        // was chosen.
        view.setOnClickListener(new ItemClickHandler(this, gameDetail, position));
        container.addView(view);
        return view;
    }
}
