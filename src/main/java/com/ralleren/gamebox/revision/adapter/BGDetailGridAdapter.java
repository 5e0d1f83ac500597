/*
 * Fills grid cells from a list of BGDetailGridItem, each with an icon, a label and a value.
 * setItems replaces the list and refreshes the grid. getView recycles cells through a ViewHolder
 * kept in the tag and loads the icon through ImageLoader2 with a fallback drawable. The label is
 * shown followed by a full-width colon.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.loader.ImageLoader2;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.BGDetailGridItem;

import java.util.List;

public class BGDetailGridAdapter extends BaseAdapter {
    /**
     * Set only through setItems; null means an empty grid.
     */
    private List<BGDetailGridItem> items;

    private Context context;
    private LayoutInflater inflater;

    public BGDetailGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<BGDetailGridItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != items) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow list order, not item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null != convertView) {
            // Recycled cells already carry their holder, so the three view lookups happen only
            // when a cell is first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        else {
            convertView = inflater.inflate(R.layout.gc_gv_item_medal, parent, false);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.ggim_icon);
            holder.labelView = convertView.findViewById(R.id.ggim_label_tv);
            holder.labelValueView = convertView.findViewById(R.id.ggim_label_tv_value);
            convertView.setTag(holder);
        }
        BGDetailGridItem item = items.get(position);

        // A null or empty URL is turned into "" so the loader always gets a non-null string.
        String iconUrl = TextUtils.isEmpty(item.getIconUrl()) ? "" : item.getIconUrl();
        // A default icon id of zero or less means none was set and falls back to R.drawable.zhan.
        // For example, 0 gives zhan, while a positive resource id is used as is.
        int defaultIcon = item.getDefaultIcon() > 0 ? item.getDefaultIcon() : R.drawable.zhan;
        ImageLoader2.getInstance(context).display(iconUrl, holder.iconView, defaultIcon);
        // Appends a full-width colon, so a label "X" shows as "X：".
        holder.labelView.setText(item.getLabel() + "：");
        holder.labelValueView.setText(item.getLabelValue());

        return convertView;
    }

    private class ViewHolder {
        ImageView iconView;
        TextView labelView;
        TextView labelValueView;
    }
}
