/*
 * Binds a list of Gift objects to list rows, one row per gift, and makes each row's button a claim
 * or copy action. setGifts swaps the backing list and asks for a redraw. getView then reuses rows
 * through a holder kept in the view tag, fills in the icon, the name and a joined item summary,
 * and passes button taps to the GiftListener given at construction.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.GiftListener;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftItem;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;

import java.util.List;

import app.image.loader.ImageLoader2;

/**
 *
 * 礼包列表适配器
 */
public class GiftAdapter2 extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<Gift> gifts;
    private GiftListener listener;

    public GiftAdapter2(Context context, GiftListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list, as before setGifts is first called, counts as empty.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Gift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void setGifts(List<Gift> gifts){
        this.gifts = gifts;
        // The given list reference is kept as is; notifyDataSetChanged makes the list widget call
        // getCount and getView again.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder viewHolder;
        View view;
        // A null convertView means no row is free for reuse, so the layout is inflated and its
        // child views are looked up once and cached in the holder.
        if (convertView == null) {
            view = inflater.inflate(R.layout.gc_expand_listview_sub_item_gift_center,parent,false);
            viewHolder = new GiftViewHolder();
            viewHolder.icon = (ImageView)view.findViewById(R.id.iv_gift_icon);
            viewHolder.nameText = (TextView)view.findViewById(R.id.tv_game_name);
            viewHolder.descText = (TextView)view.findViewById(R.id.tv_desc);
            viewHolder.confirmButton = (Button) view.findViewById(R.id.btn_confirm);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (GiftViewHolder) view.getTag();
        }

        final Gift gift = gifts.get(position);
        ImageLoader2.getInstance(context).display(gift.getIconUrl(),viewHolder.icon,R.drawable.gc_app_default);
        viewHolder.nameText.setText(gift.getName());
        if (gift.getItems() != null) {
            //拼接礼包Item字符串
            StringBuilder sb = new StringBuilder();
            // Each item name is followed by the separator, so for items A and B the builder holds
            // "A、B、" before trimming.
            for (GiftItem item : gift.getItems()) {
                sb.append(item.getName());
                sb.append("、");
            }
            int lastIndex = sb.lastIndexOf("、");
            //去除最后一个顿号
            if(lastIndex >= 0 && lastIndex == sb.length() - 1){
                sb.deleteCharAt(lastIndex);
            }
            viewHolder.descText.setText(sb.toString());
        } else {
            //gift对象的items字段为空
            viewHolder.descText.setText("");
        }

        // Status 1 shows the copy label and any other value shows the claim label, so a recycled
        // row always gets its label reset.
        if (gift.getObtainStatus() == 1) {
            viewHolder.confirmButton.setText("复制");
        } else {
            viewHolder.confirmButton.setText("领取");
        }
        // A new listener is set on each bind, so a recycled row's button acts on the gift it now
        // shows, not the one it held before.
        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The status is read at tap time. Status 1 calls onGiftShown. Otherwise the
                    // claim is reported with the gift id before onGiftDeleted is called, and
                    // nothing happens when no listener was given.
                    if(gift.getObtainStatus() == 1){
                        listener.onGiftShown(gift);
                    } else {
                        GameBoxEventReporter.reportGiftDetailMoreGiftReceive(gift.getId());
                        listener.onGiftDeleted(gift);
                    }
                }
            }
        });
        return view;
    }

    private class GiftViewHolder{
        ImageView icon;
        TextView nameText;
        TextView descText;
        Button confirmButton;
    }
}
