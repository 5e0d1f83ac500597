/*
 * Builds one list row per GameGift, showing the game's icon and name above one sub-view per gift
 * in that game. Each sub-view lists the gift's item names, opens GiftDetailActivity with the game
 * record serialized unchanged when tapped, and passes the gift to GiftListener.onGiftDeleted when
 * its button is pressed. The list is supplied through setGameGifts and rendered through the
 * holder-cached getView.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.loader.ImageLoader2;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.revision.activity.GiftDetailActivity;
import com.ralleren.gamebox.revision.activity.GiftListener;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftItem;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.SerializationUtil;

import java.util.List;

public class ReceivedGiftAdapter extends BaseAdapter {

    private Context context;

    private List<GameGift> gameGifts;

    private LayoutInflater inflater;
    private GiftListener listener;

    public ReceivedGiftAdapter(Context context, GiftListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Unlike the my-gifts screen, the detail intent here receives the adapter's own GameGift as
     * given rather than a record rebuilt from two lists.
     */
    private void addGiftView(LinearLayout layout, final Gift gift, final GameGift gameGift) {
        // Inflated with a null parent, so the MATCH_PARENT by WRAP_CONTENT parameters passed to
        // addView at the end are the ones that apply.
        final View view = inflater.inflate(R.layout.gc_listview_sub_item_received_gift, null);

        RoundImageView iconRiv = view.findViewById(R.id.iv_gift_icon);
        TextView nameTv = view.findViewById(R.id.tv_gift_name);
        TextView descriptionTv = view.findViewById(R.id.tv_gift_description);
        Button confirmBtn = view.findViewById(R.id.btn_confirm);

        confirmBtn.setText("领取");

        nameTv.setText(gift.getName());
        ImageLoader2.getInstance(context).display(gift.getIconUrl(), iconRiv, R.drawable.gc_app_default);


        // Item names are joined with 、 and a trailing 、 is removed, so items A and B read A、B; an
        // empty item list yields an empty description.
        if (gift.getItems() != null) {
            StringBuilder sb = new StringBuilder();
            for (GiftItem item : gift.getItems()) {
                sb.append(item.getName()).append("、");
            }
            int last = sb.lastIndexOf("、");
            if (last >= 0 && last == sb.length() - 1) {
                sb.deleteCharAt(last);
            }
            descriptionTv.setText(sb.toString());
        } else {
            descriptionTv.setText("");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = IntentHelper.createIntent(context, "个人中心", GiftDetailActivity.class);
                intent.putExtra("INTENT_VIEW_GIFT_ID", gift.getId());
                intent.putExtra("INTENT_GAME_GIFT_DETAIL", SerializationUtil.serialize(gameGift));
                // If the activity cannot be started the exception is printed and the tap is
                // otherwise ignored.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Pressing the button passes the gift to onGiftDeleted; with no listener the press does
        // nothing.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftDeleted(gift);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(view, layoutParams);
    }

    /**
     * Keeps the caller's list by reference and does not refresh; notifyDataSetChanged must follow
     * for the rows to redraw.
     */
    public void setGameGifts(List<GameGift> gameGifts) {
        this.gameGifts = gameGifts;
    }

    @Override
    public int getCount() {
        return gameGifts == null ? 0 : gameGifts.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceivedGiftViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gc_listview_item_mine_gift_rec, parent, false);

            holder = new ReceivedGiftViewHolder();

            holder.logoView = convertView.findViewById(R.id.riv_game_logo);
            holder.nameText = convertView.findViewById(R.id.tv_game_name);

            holder.receivedGroup = convertView.findViewById(R.id.ll_receivedgift_group);
            holder.receivedContainer = convertView.findViewById(R.id.ll_receivedgift_container);

            convertView.setTag(holder);
        } else {
            holder = (ReceivedGiftViewHolder) convertView.getTag();
        }

        // getCount returns 0 for a null list, so this lookup is only reached when gameGifts is
        // set.
        GameGift gameGift = gameGifts.get(position);

        ImageLoader2.getInstance(context).display(gameGift.getIconUrl(), holder.logoView, R.drawable.gc_app_default);

        holder.nameText.setText(gameGift.getGameName());

        // The container is cleared on every bind because recycled rows keep the previous game's
        // sub-views; a null gift list hides the section, while an empty one leaves it visible with
        // no rows.
        holder.receivedGroup.setVisibility(View.VISIBLE);
        holder.receivedContainer.removeAllViews();

        if (gameGift.getGifts() == null) {
            holder.receivedGroup.setVisibility(View.GONE);
        } else {
            holder.receivedGroup.setVisibility(View.VISIBLE);
            for (Gift gift : gameGift.getGifts()) {
                addGiftView(holder.receivedContainer, gift, gameGift);
            }
        }

        return convertView;
    }

    /**
     * Holds the row's cached child views, stored as the row's tag on first inflation.
     */
    class ReceivedGiftViewHolder {

        RoundImageView logoView;
        TextView nameText;

        LinearLayout receivedGroup;
        LinearLayout receivedContainer;
    }
}
