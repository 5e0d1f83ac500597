/*
 * Lists gifts, each row showing a name, a rule link, up to six item icons in two rows of three,
 * and a button whose label and action follow the gift's obtain status. Button and rule taps go to
 * a GiftListener; when it is null they do nothing, not even reporting. setGifts swaps the backing
 * list without refreshing the view. indexOfGift finds a row position by gift id.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.ralleren.gamebox.revision.activity.GiftListener;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftItem;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    private GiftListener listener;
    private LayoutInflater inflater;
    private List<Gift> gifts;

    public GiftAdapter(Context context, GiftListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Items are inflated without a parent, so explicit wrap-content params are built for each one,
     * with 22dp converted to pixels as left and right margins.
     */
    private void addGiftItems(List<GiftItem> items, LinearLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        int px = SystemUtils.dpToPx(context, 22.0F);
        LinearLayout.LayoutParams layoutParams;

        for (GiftItem giftItem : items) {
            View itemHolder = inflater.inflate(R.layout.gc_gift_item, null);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(px, 0, px, 0);
            ImageView image = itemHolder.findViewById(R.id.iv_gift_icon);
            TextView name = itemHolder.findViewById(R.id.tv_gift_name);
            ImageLoader2.getInstance(context).display(giftItem.getIcon(), image, R.drawable.gc_app_default);
            name.setText(giftItem.getName());
            parent.addView(itemHolder, layoutParams);
        }
    }

    private void bindGift(Gift gift, GiftHolder giftHolder) {
        List<GiftItem> items = gift.getItems();
        // Returning early leaves old children in the rows, but the whole items group is hidden
        // then.
        if (items == null || items.isEmpty()) {
            giftHolder.itemsGroup.setVisibility(View.GONE);
            return;
        }
        giftHolder.itemsGroup.setVisibility(View.VISIBLE);
        // Both rows are cleared first because a recycled holder still holds the previous gift's
        // icons.
        giftHolder.group1.removeAllViews();
        giftHolder.group2.removeAllViewsInLayout();

        int size = items.size();
        // Up to three items fill the first row and the second row is hidden. Beyond that the first
        // row takes items 0 to 2 and the second takes up to three more, so 5 items split 3 and 2,
        // and 8 items show as 3 and 3 with the last two dropped.
        if (size <= 3) {
            giftHolder.group2.setVisibility(View.GONE);
            addGiftItems(items, giftHolder.group1);
        } else {
            giftHolder.group2.setVisibility(View.VISIBLE);
            addGiftItems(items.subList(0, 3), giftHolder.group1);

            if (size < 6) {
                addGiftItems(items.subList(3, size), giftHolder.group2);
            } else {
                addGiftItems(items.subList(3, 6), giftHolder.group2);
            }
        }
    }

    /**
     * Returns the position of the first gift whose id matches. A null or empty list, an empty id
     * or no match also yields 0, the same as a match at the head.
     */
    public int indexOfGift(String giftId) {
        if (gifts == null || gifts.isEmpty() || TextUtils.isEmpty(giftId)) {
            return 0;
        }
        int index = 0;
        int size = gifts.size();
        for (int i=0; i<size; i++) {
            if (TextUtils.equals(gifts.get(i).getId(), giftId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gc_listview_item_all_gift_detail, parent, false);
            holder = new GiftHolder();
            holder.name = convertView.findViewById(R.id.tv_gift_name);
            holder.rule = convertView.findViewById(R.id.tv_get_rule);
            holder.itemsGroup = convertView.findViewById(R.id.ll_gift_items_group);
            holder.group1 = convertView.findViewById(R.id.ll_gifts_group1);
            holder.group2 = convertView.findViewById(R.id.ll_gifts_group2);
            holder.confirmButton = convertView.findViewById(R.id.btn_confirm);
            convertView.setTag(holder);
        } else {
            holder = (GiftHolder) convertView.getTag();
        }
        // Listeners are reset on every bind so each closure holds this row's gift rather than the
        // gift of a recycled row.
        final Gift gift = gifts.get(position);
        holder.name.setText(gift.getName());
        holder.rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    GameBoxEventReporter.reportGiftDetailAllRules(gift.getId());
                    listener.onGiftSent(gift);
                }
            }
        });
        bindGift(gift, holder);
        // Status 1 chooses one label and the show action. Any other value chooses the other label
        // and the report-then-delete path.
        if (gift.getObtainStatus() == 1) {
            holder.confirmButton.setText("复制");
        } else {
            holder.confirmButton.setText("领取");
        }
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Status is read again at tap time, so the action follows the gift's current
                // status even if the label was set from an older one.
                if (gift.getObtainStatus() == 1) {
                    listener.onGiftShown(gift);
                } else {
                    GameBoxEventReporter.reportGiftDetailAllReceive(gift.getId());
                    listener.onGiftDeleted(gift);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in its tag so reuse skips the lookups.
     */
    private class GiftHolder {
        TextView name;
        TextView rule;
        LinearLayout itemsGroup;
        LinearLayout group1;
        LinearLayout group2;
        Button confirmButton;
    }
}
