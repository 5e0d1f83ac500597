/*
 * Builds one list row per game from a list of MyGift records, each row holding a section of gifts
 * already obtained and a section of gifts still obtainable. getView reuses a cached holder, then
 * fills each section's container with one inflated sub-view per gift through addReceivedGiftView
 * or addMoreGiftView. Tapping any sub-view reports an event and calls openGiftDetail, which
 * rebuilds a GameGift from the whole MyGift with toGameGift and passes it serialized to
 * GiftDetailActivity. The copy button on obtained gifts hands the gift to the GiftListener
 * supplied at construction.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.ralleren.gamebox.revision.bean.MyGift;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.SerializationUtil;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGiftAdapter extends BaseAdapter {

    private Context context;

    private List<MyGift> myGifts;

    private LayoutInflater inflater;
    /**
     * Set only in the constructor; it is the one route by which a copy press on an obtained gift
     * leaves this adapter.
     */
    private GiftListener listener;

    public MyGiftAdapter(Context context, GiftListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Appends a tile for one still-obtainable gift to the container; myGift is carried only so the
     * detail screen can be given the game's full gift list.
     */
    private void addMoreGiftView(LinearLayout layout, final Gift gift, final MyGift myGift) {
        final View view = inflater.inflate(R.layout.gc_listview_sub_item_more_gift, null);

        ImageView iconIv = view.findViewById(R.id.iv_gift_icon);
        TextView nameTv = view.findViewById(R.id.tv_gift_name);

        nameTv.setText(gift.getName());
        ImageLoader2.getInstance(context).display(gift.getIconUrl(), iconIv, R.drawable.gc_app_default);

        // Inflating with a null parent drops the layout's own root parameters, so explicit ones
        // are built here and passed to addView: wrap-content width, parent height, and margins of
        // 15dp start, 12dp top and 10dp bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(SystemUtils.dpToPx(context, 15.0F), SystemUtils.dpToPx(context, 12.0F), 0, SystemUtils.dpToPx(context, 10.0F));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.reportMyGiftAvailableDetail(gift.getGameId(), gift.getId());
                openGiftDetail(gift, myGift);
            }
        });

        layout.addView(view, layoutParams);
    }

    private void addReceivedGiftView(LinearLayout layout, final Gift gift, final MyGift myGift) {
        final View view = inflater.inflate(R.layout.gc_listview_sub_item_received_gift, null);

        RoundImageView iconRiv = view.findViewById(R.id.iv_gift_icon);
        TextView nameTv = view.findViewById(R.id.tv_gift_name);
        TextView descriptionTv = view.findViewById(R.id.tv_gift_description);
        Button confirmBtn = view.findViewById(R.id.btn_confirm);

        ImageLoader2.getInstance(context).display(gift.getIconUrl(), iconRiv, R.drawable.gc_app_default);
        nameTv.setText(gift.getName());

        // Joins item names with 、 and trims the trailing separator: items A and B give A、B、, whose
        // last 、 sits at index 3, equal to length minus one, so the text becomes A、B. An empty
        // item list leaves the builder empty, lastIndexOf returns -1 and the text is blank.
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

        confirmBtn.setText("复制");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported only when a listener exists, so a null listener suppresses
                // both the report and the callback.
                if (listener != null) {
                    GameBoxEventReporter.reportMyGiftReceivedCopy(gift.getGameId(), gift.getId());
                    listener.onGiftShown(gift);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.reportMyGiftReceivedDetail(gift.getGameId(), gift.getId());
                openGiftDetail(gift, myGift);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(view, layoutParams);
    }

    /**
     * Rebuilds the game-level record the detail screen expects: giftCount is the sum of both lists
     * with a null list counted as 0, e.g. 2 obtained and 3 to obtain give 5, and gifts holds the
     * obtained ones first, then the rest, each in list order.
     */
    private GameGift toGameGift(MyGift myGift) {
        GameGift gameGift = new GameGift();

        gameGift.setGameId(myGift.getGameId());
        gameGift.setGameName(myGift.getGameName());
        gameGift.setIconUrl(myGift.getIconUrl());
        gameGift.setImageUrl("");
        gameGift.setGiftCount((myGift.getObtained() == null ? 0 : myGift.getObtained().size()) + (myGift.getToObtain() != null ? myGift.getToObtain().size() : 0));

        List<Gift> gifts = new ArrayList<>();
        if (myGift.getObtained() != null) {
            gifts.addAll(myGift.getObtained());
        }
        if (myGift.getToObtain() != null) {
            gifts.addAll(myGift.getToObtain());
        }
        gameGift.setGifts(gifts);

        return gameGift;
    }

    /**
     * Starts the detail screen with the tapped gift's id and the serialized game record; if the
     * activity cannot be started the exception is only printed, so the tap has no visible effect.
     */
    private void openGiftDetail(Gift gift, MyGift myGift) {
        final Intent intent = IntentHelper.createIntent(context, "个人中心", GiftDetailActivity.class);
        intent.putExtra("INTENT_VIEW_GIFT_ID", gift.getId());
        intent.putExtra("INTENT_GAME_GIFT_DETAIL", SerializationUtil.serialize(toGameGift(myGift)));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the reference without copying or notifying; the rows change only after
     * notifyDataSetChanged is called.
     */
    public void setMyGifts(List<MyGift> myGifts) {
        this.myGifts = myGifts;
    }

    @Override
    public int getCount() {
        return myGifts == null ? 0 : myGifts.size();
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
        MyGiftViewHolder holder;
        // A fresh row is inflated against the parent without attaching and its child views are
        // cached in a holder stored as the tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gc_listview_item_mine_gift, parent, false);

            holder = new MyGiftViewHolder();

            holder.logoView = convertView.findViewById(R.id.riv_game_logo);
            holder.nameText = convertView.findViewById(R.id.tv_game_name);

            holder.receivedGroup = convertView.findViewById(R.id.ll_receivedgift_group);
            holder.receivedContainer = convertView.findViewById(R.id.ll_receivedgift_container);

            holder.moreGroup = convertView.findViewById(R.id.ll_moregift_group);
            holder.moreTitle = convertView.findViewById(R.id.tv_moregift_title);
            holder.moreContainer = convertView.findViewById(R.id.ll_moregift_container);

            convertView.setTag(holder);
        } else {
            holder = (MyGiftViewHolder) convertView.getTag();
        }

        // myGifts is non-null here because getCount returns 0 for a null list, so no row is
        // requested.
        MyGift myGift = myGifts.get(position);

        holder.nameText.setText(myGift.getGameName());
        ImageLoader2.getInstance(context).display(myGift.getIconUrl(), holder.logoView, R.drawable.gc_app_default);

        // Each section is hidden when its list is null or empty; otherwise its container is
        // cleared first, because a recycled row still holds the previous game's sub-views, which
        // would otherwise stack up.
        if (myGift.getObtained() == null || myGift.getObtained().isEmpty()) {
            holder.receivedGroup.setVisibility(View.GONE);
        } else {
            holder.receivedGroup.setVisibility(View.VISIBLE);
            holder.receivedContainer.removeAllViews();
            for (Gift gift : myGift.getObtained()) {
                addReceivedGiftView(holder.receivedContainer, gift, myGift);
            }
        }

        if (myGift.getToObtain() == null || myGift.getToObtain().isEmpty()) {
            holder.moreGroup.setVisibility(View.GONE);
        } else {
            holder.moreGroup.setVisibility(View.VISIBLE);
            // The title carries the number of obtainable gifts, e.g. three give 还可以领取(3).
            holder.moreTitle.setText("还可以领取(" + myGift.getToObtain().size() + ")");

            holder.moreContainer.removeAllViews();
            for (Gift gift : myGift.getToObtain()) {
                addMoreGiftView(holder.moreContainer, gift, myGift);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class MyGiftViewHolder {

        RoundImageView logoView;
        TextView nameText;

        LinearLayout receivedGroup;
        LinearLayout receivedContainer;

        LinearLayout moreGroup;
        TextView moreTitle;
        LinearLayout moreContainer;
    }
}
