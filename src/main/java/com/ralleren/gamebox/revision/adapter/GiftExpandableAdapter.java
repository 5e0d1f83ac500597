/*
 * Shows a gift center as an expandable list in which each group is one game's gift bundle and each
 * child is one gift. setBean stores the data and works out a mode from which of the "mine" and
 * "hot" lists hold games. getGameGiftAt and getItemType read that mode to map a flat group
 * position onto the mine list, the hot list, or both in that order, and to decide whether the
 * group row shows a section title or a divider. getChildView binds each gift, adds a footer under
 * the last loaded child when the group has more gifts than it carries, and sends taps to the
 * GiftListener, event reporting and detail screens. Until setBean is called, getGroupCount reports
 * zero.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.revision.activity.AllGiftDetailActivity;
import com.ralleren.gamebox.revision.activity.GiftDetailActivity;
import com.ralleren.gamebox.revision.activity.GiftListener;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftCenterBean;
import com.ralleren.gamebox.revision.bean.GiftItem;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.SerializationUtil;

import app.image.loader.ImageLoader2;

/**
 *
 * 新礼包Expandable列表数据适配器
 */
public class GiftExpandableAdapter extends BaseExpandableListAdapter{
    /**
     * Holds the mine and hot game lists; it stays null until setBean is called.
     */
    private GiftCenterBean bean;
    private LayoutInflater inflater;
    private GiftListener listener;
    private Context context;
    //列表模式设定 0表示没有数据 1表示两种都有，2表示只有玩过的，3表示只有最热门的
    private int mode = 0;

    /**
     * Maps a group position to a row type when both lists are present, mine first: 2 is the mine
     * title row, 3 a later mine row, 0 the hot title row, 1 a later hot row and -1 past the end.
     * With 3 mine and 2 hot games, positions 0 to 4 give 2, 3, 3, 0, 1.
     */
    private int getMixedType(int groupPosition) {
        if(groupPosition == 0){
            return 2;
        } else if(groupPosition < bean.getMine().size()){
            return 3;
        } else if(groupPosition == bean.getMine().size()){
            return 0;
        } else if(groupPosition < bean.getMine().size() + bean.getHot().size()){
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Mode 1 means both lists have games, 2 only mine, 3 only hot and 0 neither. A null list
     * counts as empty, so a null mine list with a non-empty hot list gives 3.
     */
    private void updateMode(){
        if(bean == null){
            mode = 0;
        } else if(bean.getMine() == null){
            if(bean.getHot() == null || bean.getHot().isEmpty()){
                mode = 0;
            } else {
                mode = 3;
            }
        } else if(bean.getMine().isEmpty()){
            if(bean.getHot() == null || bean.getHot().isEmpty()){
                mode = 0;
            } else {
                mode = 3;
            }
        } else {
            if(bean.getHot() == null || bean.getHot().isEmpty()){
                mode = 2;
            } else {
                mode = 1;
            }
        }
    }

    /**
     * 获取指定位置的GameGift
     */
    private GameGift getGameGiftAt(int position) {
        // Mode 0 leaves gift null, so getGroup returns null and getChildrenCount returns 0 for
        // every position.
        GameGift gift = null;
        switch (mode){
            case 1:
                //两个列表都有
                if(position < bean.getMine().size()){
                    gift = bean.getMine().get(position);
                } else {
                    // Hot positions follow the mine list, so with 3 mine games position 4 reads
                    // hot index 1.
                    int rPos = position - bean.getMine().size();
                    gift = bean.getHot().get(rPos);
                }
                break;
            case 2:
                //只有我玩过的游戏列表有
                gift = bean.getMine().get(position);
                break;
            case 3:
                //只有热门游戏的列表有
                gift = bean.getHot().get(position);
                break;
            default:
                break;
        }
        return gift;
    }

    /**
     * 获取指定位置的GameGift所在的type
     */
    private int getItemType(int position) {
        // Positions outside every section return -1, and so does every position in mode 0.
        int type = -1;
        switch (mode){
            case 1:
                //两个列表都有
                type = getMixedType(position);
                break;
            case 2:
                //只有我玩过的游戏列表有
                type = getMineOnlyType(position);
                break;
            case 3:
                //只有热门游戏的列表有
                type = getHotOnlyType(position);
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * When only hot games exist, the first one carries the hot title (type 0) and later ones are
     * plain hot rows (type 1).
     */
    private int getHotOnlyType(int position) {
        int type;
        if(position == 0){
            //热门游戏礼包Title
            type = 0;
        } else if(position < bean.getHot().size()){
            type = 1;
        } else {
            type = -1;
        }
        return type;
    }

    /**
     * The same layout for the mine list alone: type 2 for the first game, which carries the mine
     * title, and 3 for the rest.
     */
    private int getMineOnlyType(int position) {
        int type;
        if(position == 0){
            //我玩过的游戏礼包Title
            type = 2;
        } else if(position < bean.getMine().size()){
            type = 3;
        } else {
            type = -1;
        }
        return type;
    }

    public GiftExpandableAdapter(Context context, GiftListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setBean(GiftCenterBean bean) {
        this.bean = bean;
        // Mode is worked out only here, so after the bean's lists change, setBean has to be called
        // again for the mode to match them.
        updateMode();
    }

    public GiftCenterBean getBean() {
        return bean;
    }

    @Override
    public int getGroupCount() {
        // The group count is the sum of both list sizes, with a null list adding 0, and it is 0
        // when there is no bean.
        int size = 0;
        if(bean != null){
            int size1 = bean.getHot() == null ? 0 : bean.getHot().size();
            int size2 = bean.getMine() == null ? 0 : bean.getMine().size();
            size = size1 + size2;
        }
        return size;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // Goes through the mode-based lookup, so a position with no game, or a game whose gifts
        // list is null, has no children.
        GameGift gift = getGameGiftAt(groupPosition);
        if(gift != null && gift.getGifts() != null){
            size = gift.getGifts().size();
        }
        return size;
    }

    @Override
    public GameGift getGroup(int groupPosition) {
        return getGameGiftAt(groupPosition);
    }

    @Override
    public Gift getChild(int groupPosition, int childPosition) {
        Gift gift = null;
        GameGift gameGift = getGameGiftAt(groupPosition);
        if(gameGift != null && gameGift.getGifts() != null){
            // get expects childPosition to be below getChildrenCount for this group.
            gift = gameGift.getGifts().get(childPosition);
        }
        return gift;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are always 0 and hasStableIds returns false, so the list cannot
        // track rows by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Expands each group as its row is drawn, so groups show open without a tap; the parent must
     * be an ExpandableListView for this cast. The row type then picks between a title and a
     * divider.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ((ExpandableListView) parent).expandGroup(groupPosition);
        GroupViewHolder viewHolder;
        View view;
        int type = getItemType(groupPosition);

        // Type -1 means this position has no section row, and the method returns before touching
        // any view.
        if(type == -1){
            return null;
        }

        // Group rows are reused through a GroupViewHolder stored as the view tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.gc_expand_listview_item_gift_center,parent,false);
            viewHolder = new GroupViewHolder();
            viewHolder.divider = view.findViewById(R.id.tv_group_divid);
            viewHolder.titleText = (TextView)view.findViewById(R.id.tv_group_title);
            viewHolder.gameIcon = (RoundImageView)view.findViewById(R.id.riv_group_game_icon);
            viewHolder.gameNameText = (TextView)view.findViewById(R.id.tv_group_game_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (GroupViewHolder) view.getTag();
        }

        GameGift gameGift = getGroup(groupPosition);

        // Title rows (types 2 and 0) hide the divider and show the section heading, while other
        // game rows show the divider instead. Each listed type sets both visibilities, so a reused
        // row does not keep its previous state.
        switch (type){
            case 2:
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText("玩过的游戏礼包");
                break;
            case 0:
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText("热游礼包");
                break;
            case 3:
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.titleText.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.titleText.setVisibility(View.GONE);
                break;
        }

        // The icon and name are filled in for title rows too, so a title row also shows its game
        // under the heading.
        if(gameGift!= null){
            ImageLoader2.getInstance(context).display(gameGift.getIconUrl(),viewHolder.gameIcon,R.drawable.gc_app_default);
            viewHolder.gameNameText.setText(gameGift.getGameName());
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        final View view;
        // Child rows use the gift row layout and are reused through a ChildViewHolder in the
        // default tag. The footer is kept under a separate tag key, so both survive reuse.
        if (convertView == null) {
            view = inflater.inflate(R.layout.gc_expand_listview_sub_item_gift_center,parent,false);
            viewHolder = new ChildViewHolder();
            viewHolder.icon = (ImageView)view.findViewById(R.id.iv_gift_icon);
            viewHolder.nameText = (TextView)view.findViewById(R.id.tv_game_name);
            viewHolder.descText = (TextView)view.findViewById(R.id.tv_desc);
            viewHolder.confirmButton = (Button) view.findViewById(R.id.btn_confirm);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ChildViewHolder) view.getTag();
        }

        final Gift gift = getChild(groupPosition, childPosition);
        if (gift != null) {
            ImageLoader2.getInstance(context).display(gift.getIconUrl(),viewHolder.icon,R.drawable.gc_app_default);
            viewHolder.nameText.setText(gift.getName());
            if (gift.getItems() != null) {
                //拼接礼包Item字符串
                StringBuilder sb = new StringBuilder();
                // Item names are joined with the separator and the trailing one is removed, so
                // "A、B、" becomes "A、B"; an empty item list gives "".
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

            // Status 1 shows the copy label and any other value shows the claim label.
            if (gift.getObtainStatus() == 1) {
                viewHolder.confirmButton.setText("复制");
            } else {
                viewHolder.confirmButton.setText("领取");
            }
            viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The copy path reports the copy event and then calls onGiftShown; the
                        // claim path reports by section before calling onGiftDeleted.
                        if(gift.getObtainStatus() == 1){
                            GameBoxEventReporter.reportReceiveSuccessCopy();
                            listener.onGiftShown(gift);
                        } else {
                            // The type is worked out again from the current mode when tapped. Mine
                            // sections (2, 3) report game and gift ids; hot sections (0, 1) report
                            // the child position counted from 1, so the third gift reports "3".
                            int type = getItemType(groupPosition);
                            if (2 == type || 3 == type){
                                GameBoxEventReporter.reportPlayedGameGiftReceive(gift.getGameId(),gift.getId());
                            }
                            if (type == 0 || 1 == type){
                                GameBoxEventReporter.reportHotGameGiftReceive(""+(childPosition+1),gift.getId());
                            }
                            listener.onGiftDeleted(gift);
                        }
                    }
                }
            });

            // This is the footer added earlier to this same reused row, or null if the row never
            // had one.
            View footer = (View) view.getTag(R.id.expand_listview_footer);
            final GameGift giftObj = getGroup(groupPosition);
            // childCount is the number of gifts this group carries, the same value
            // getChildrenCount returns.
            int childCount = 0;
            if(giftObj != null && giftObj.getGifts() != null){
                childCount = giftObj.getGifts().size();
            }
            //该位置是最后一条且未加载全部礼包，添加或显示出查看全部的按钮
            if(childPosition == getChildrenCount(groupPosition) - 1
                    && childCount < giftObj.getGiftCount()){
                // Reached only on the last loaded child when the group carries fewer gifts than
                // getGiftCount. With 3 loaded and a count of 8, the footer appears under the third
                // gift and reads (8).
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //根据groupPosition取出分组类型
                        int type = getItemType(groupPosition);
                        if (2 == type || 3 == type){
                            GameBoxEventReporter.reportPlayedGameMoreGifts(gift.getGameId());
                        }
                        if (type == 0 || 1 == type){
                            GameBoxEventReporter.reportHotGameMoreGifts(""+(childPosition+1));
                        }
                        // Opens the all-gifts screen with the whole group serialized into the
                        // intent; a failure to start is caught and printed, so the tap does not
                        // crash.
                        Intent intent = IntentHelper.createIntent(context, "礼包中心", AllGiftDetailActivity.class);
                        intent.putExtra("INTENT_GIFT_DETAIL", SerializationUtil.serialize(giftObj));
                        try{
                            context.startActivity(intent);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                };
                // The first time on a row, the footer is inflated, appended to the row (which
                // needs the row root to be a ViewGroup) and remembered in the tag. Later binds
                // only show it and refresh its text and listener.
                if(footer == null){
                    //添加FooterView
                    footer = inflater.inflate(
                            R.layout.gc_expand_listview_sub_item_footer_view,null);
                    TextView footerText = (TextView) footer.findViewById(R.id.tv_footer);
                    footerText.setText("查看全部礼包("+giftObj.getGiftCount()+")");
                    footer.setOnClickListener(listener);
                    ((ViewGroup)view).addView(footer);
                    view.setTag(R.id.expand_listview_footer,footer);
                } else {
                    footer.setVisibility(View.VISIBLE);
                    TextView footerText = (TextView) footer.findViewById(R.id.tv_footer);
                    footerText.setText("查看全部礼包("+giftObj.getGiftCount()+")");
                    footer.setOnClickListener(listener);
                }
            } else {
                //若存在FooterView则隐藏
                if(footer != null){
                    // A row that is not the last child, or whose group is fully loaded, hides any
                    // footer left over from earlier use.
                    footer.setVisibility(View.GONE);
                }
            }
        }

        // Tapping the row body opens the gift detail screen with the gift id and the serialized
        // group. Both lookups are redone from the positions at tap time, so they read the current
        // data.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Gift gift = getChild(groupPosition, childPosition);
                final GameGift giftObj = getGroup(groupPosition);
                if (giftObj != null) {
                    //根据groupPosition取出分组类型
                    int type = getItemType(groupPosition);
                    if (2 == type || 3 == type){
                        GameBoxEventReporter.reportPlayedGameGiftDetail(gift.getGameId(),gift.getId());
                    }
                    if (type == 0 || 1 == type){
                        GameBoxEventReporter.reportHotGameGiftDetail(""+(childPosition+1),gift.getId());
                    }
                    Intent intent = IntentHelper.createIntent(context,"礼包中心",GiftDetailActivity.class);
                    intent.putExtra("INTENT_VIEW_GIFT_ID", gift.getId());
                    intent.putExtra("INTENT_GAME_GIFT_DETAIL", SerializationUtil.serialize(giftObj));
                    try{
                        context.startActivity(intent);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps reach them through the listeners that
        // getChildView sets on the row and its button.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Caches the group row's views, so reused rows skip findViewById.
     */
    class GroupViewHolder{
        TextView titleText;
        RoundImageView gameIcon;
        TextView gameNameText;
        View divider;
    }

    class ChildViewHolder{
        ImageView icon;
        TextView nameText;
        TextView descText;
        Button confirmButton;
    }
}
