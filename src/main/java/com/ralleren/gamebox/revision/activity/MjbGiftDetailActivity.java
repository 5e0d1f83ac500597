/*
 * Shows one selected gift of a game in a list header, with the game's other unclaimed gifts listed
 * below it. onCreate reads a serialized GameGift from the intent, finishes if it is missing and
 * keeps a deep copy of the full data. selectDefaultGift then picks the selected gift and trims
 * gameGiftDetail's list to the gifts still worth offering, and that trimmed list backs the "more
 * gifts" adapter. bindGiftDetail draws the selected gift into the header and re-sets the adapter.
 * markGiftObtained updates obtain status in all three places the gift can live and rebinds.
 * initViews must create the views and adapter, and selectDefaultGift must set selectedGift, before
 * bindGiftDetail runs.
 */
package com.ralleren.gamebox.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.image.ImageLoader;
import com.ralleren.gamebox.revision.adapter.GiftListAdapter;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftItem;
import com.ralleren.gamebox.revision.pasevent.PageEventTracker;
import com.ralleren.gamebox.revision.tools.GiftDialogHelper;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.DateFormatter;
import com.ralleren.gamebox.util.DensityUtil;
import com.ralleren.gamebox.util.SerializeUtils;
import base.core.app.lib.account.UserManager;
import base.core.app.lib.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MjbGiftDetailActivity extends MjbCommonBaseActivity {

    private RoundImageView gameLogo;
    private TextView giftNameText;
    private LinearLayout itemsGroup;
    private LinearLayout group1;
    private LinearLayout group2;
    private Button confirmButton;
    private TextView drawDownConditionText;
    private TextView exchangeExplainText;
    private TextView validityText;
    private TextView moreGiftTitle;
    private ListView giftList;
    GiftListAdapter giftListAdapter;
    private ImageView moreButton;

    /**
     * After selectDefaultGift, its gift list no longer holds the selected gift or any other
     * already-obtained gift.
     */
    GameGift gameGiftDetail;
    /**
     * Taken before selectDefaultGift trims the list, so it still holds every gift; it stays null
     * if the deep copy throws.
     */
    GameGift gameGiftCopy;
    /**
     * Set by selectDefaultGift and shown in the header; it is kept out of gameGiftDetail's list.
     */
    private Gift selectedGift;
    String viewGiftId;

    @Override
    protected void onCustomInit() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.header_right_more) {
            showOptionsMenu(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.viewGiftId = intent.getStringExtra("INTENT_VIEW_GIFT_ID");
        this.gameGiftDetail = (GameGift) SerializeUtils.deserialize(intent.getByteArrayExtra("INTENT_GAME_GIFT_DETAIL"));
        if (this.gameGiftDetail == null) {
            finish();
            return;
        }
        try {
            // Copying before selectDefaultGift preserves the untrimmed list; a failure is only
            // printed, and markGiftObtained checks the copy for null.
            gameGiftCopy = (GameGift) SerializeUtils.deepCopy(gameGiftDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_gift_detail_layout);
        this.initViews();
        selectDefaultGift();
        bindGiftDetail();
        loadGifts();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageEventTracker.onGiftDetailResume();
    }

    /**
     * Marks the gift with status 1 in the copy, in the trimmed list and on selectedGift; each loop
     * stops at the first id match. Rebinding then switches the confirm button to "复制" and gives it
     * a listener built with the new status.
     */
    final void markGiftObtained(String giftId) {
        if (this.gameGiftCopy != null && this.gameGiftCopy.getGifts() != null) {
            for (Gift gift : this.gameGiftCopy.getGifts()) {
                if (TextUtils.equals(giftId, gift.getId())) {
                    gift.setObtainStatus(1);
                    break;
                }
            }
        }

        if (this.gameGiftDetail != null && this.gameGiftDetail.getGifts() != null) {
            for (Gift gift : this.gameGiftDetail.getGifts()) {
                if (TextUtils.equals(giftId, gift.getId())) {
                    gift.setObtainStatus(1);
                    break;
                }
            }
        }
        // selectedGift was removed from gameGiftDetail's list, so the loops cannot reach it. It is
        // marked here directly when giftId is its id.
        if (TextUtils.equals(giftId, selectedGift.getId())) {
            selectedGift.setObtainStatus(1);
        }

        bindGiftDetail();
    }

    /**
     * Example: for gifts [A obtained, B, C obtained] and viewGiftId "C", selectedGift becomes C,
     * obtainedList is [A], and the list ends as [B]. With viewGiftId "X", no gift matches, so
     * obtainedList is [A, C] and selectedGift falls back to A, with viewGiftId reset to "A".
     * Removing A and C then leaves [B]. An empty gift list makes get(0) throw.
     */
    final void selectDefaultGift() {
        List<Gift> obtainedList = new ArrayList<Gift>();
        if (gameGiftDetail == null) {
            return;
        }
        for (Gift gift : gameGiftDetail.getGifts()) {
            if (TextUtils.equals(viewGiftId, gift.getId())) {
                selectedGift = gift;
            } else {
                if (gift.getObtainStatus() == 1) {
                    obtainedList.add(gift);
                }
            }
        }
        if (selectedGift == null) {
            selectedGift = gameGiftDetail.getGifts().get(0);
            viewGiftId = selectedGift.getId();
        }
        // Obtained gifts are removed first and the selected gift last, leaving only the other
        // unobtained gifts for the list below the header.
        gameGiftDetail.getGifts().removeAll(obtainedList);
        gameGiftDetail.getGifts().remove(selectedGift);
    }

    private void loadGifts() {
        requestGiftList(gameGiftDetail.getGameId());
    }

    /**
     * Reads selectedGift and the trimmed gameGiftDetail list, so it can be called again after any
     * status change; onCreate and markGiftObtained both call it.
     */
    final void bindGiftDetail() {
        //游戏图标
        ImageLoader.with(context).load(gameGiftDetail.getIconUrl(), gameLogo, R.drawable.gc_app_default);
        //礼包名字
        giftNameText.setText(selectedGift.getName());

        //礼包项目
        List<GiftItem> items = selectedGift.getItems();

        // With no items the group is hidden and no click listener is set on the confirm button.
        if (items == null || items.isEmpty()) {
            itemsGroup.setVisibility(View.GONE);
        } else {
            itemsGroup.setVisibility(View.VISIBLE);
            //按钮
            //按钮交互
            if (selectedGift.getObtainStatus() == 1) {
                confirmButton.setText("复制");
            } else {
                confirmButton.setText("领取");
            }

            // At most six items are shown, three per row. Example: 2 items put 2 in group1 and
            // hide group2; 5 items put 3 and 2; 8 items put 3 and 3 and leave the last 2 out.
            int size = items.size();
            if (size <= 3) {
                group2.setVisibility(View.GONE);
                addGiftItemViews(items, group1);
            } else {
                group2.setVisibility(View.VISIBLE);
                addGiftItemViews(items.subList(0, 3), group1);

                if (size < 6) {
                    addGiftItemViews(items.subList(3, size), group2);
                } else {
                    addGiftItemViews(items.subList(3, 6), group2);
                }
            }
            // The listener captures the obtain status at bind time, so it only changes behavior
            // when this method runs again.
            confirmButton.setOnClickListener(new ConfirmClickListener(this, selectedGift.getObtainStatus()));
        }

        //抽取条件
        if (TextUtils.isEmpty(selectedGift.getCondition())) {
            drawDownConditionText.setText("无");
        } else {
            drawDownConditionText.setText(selectedGift.getCondition());
        }
        //兑换说明
        exchangeExplainText.setText(selectedGift.getTips());
        //有效期
        String startTime = DateFormatter.format(selectedGift.getBeginTime());
        String endTime = DateFormatter.format(selectedGift.getEndTime());
        validityText.setText(startTime + "-" + endTime);

        // Nothing here makes the title or divider visible again once they are hidden.
        if (gameGiftDetail.getGifts().size() == 0) {
            //隐藏更多礼包标题
            moreGiftTitle.setVisibility(View.GONE);
            //禁用分割线
            giftList.setDivider(null);
        }
        // The adapter is given the trimmed list, which never contains the gift shown in the
        // header.
        giftListAdapter.setGifts(gameGiftDetail.getGifts());
    }

    /**
     * The header is added before setAdapter, an order older ListView versions require. Because of
     * the header, the list reports item click positions with the header counted as position 0.
     */
    private void initViews() {
        setHeader(gameGiftDetail.getGameName(), false, -1);
        moreButton = findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        giftList = findViewById(R.id.lv_gift_detail);
        View header = LayoutInflater.from(context).inflate(R.layout.gc_listview_header_gift_detail, null);
        gameLogo = header.findViewById(R.id.riv_game_logo);
        giftNameText = header.findViewById(R.id.tv_gift_name);
        itemsGroup = header.findViewById(R.id.ll_gift_items_group);
        group1 = header.findViewById(R.id.ll_gifts_group1);
        group2 = header.findViewById(R.id.ll_gifts_group2);
        confirmButton = header.findViewById(R.id.btn_confirm);
        drawDownConditionText = header.findViewById(R.id.tv_draw_down_condition);
        exchangeExplainText = header.findViewById(R.id.tv_exchange_explain);
        validityText = header.findViewById(R.id.tv_period_of_validity);
        moreGiftTitle = header.findViewById(R.id.tv_more_gift_title);
        giftList.addHeaderView(header);

        giftListAdapter = new GiftListAdapter(context, new GiftAdapterItemListener(this));
        giftList.setAdapter(giftListAdapter);
        giftList.setOnItemClickListener(new GiftItemClickListener(this));
    }

    private void requestGiftList(String gameId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserManager.getInstance().getToken());
        params.put("gameId", gameId);
        HttpClient.getInstance().request("https://gift.gamecenter.example/gift/list.do", params, new GiftDetailListCallback(this));
    }


    /**
     * The group is cleared first, so binding again does not duplicate item views. Each view gets a
     * 22dp margin, converted to pixels, on its left and right.
     */
    private void addGiftItemViews(List<GiftItem> items, LinearLayout group) {
        group.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);

        int margin = DensityUtil.dip2px(context, 22.0F);

        for (GiftItem item : items) {
            View view = inflater.inflate(R.layout.gc_gift_item, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);

            ImageView giftIconImg = view.findViewById(R.id.iv_gift_icon);
            TextView giftNameText = view.findViewById(R.id.tv_gift_name);

            ImageLoader.with(context).load(item.getIcon(), giftIconImg, R.drawable.gc_app_default);
            giftNameText.setText(item.getName());

            group.addView(view, params);
        }
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    /**
     * Uses the entry-style helper call with a draw callback, while showExchangeDialog uses the
     * plain helper call.
     */
    private void showGiftRuleDialog(String giftId) {
        GiftDialogHelper.showWithEntry(2, context, gameGiftDetail.getGameId(), giftId, getSupportFragmentManager(), new DrawDialogCallback(this));
    }

    private void showExchangeDialog(String giftId) {
        GiftDialogHelper.show(context, gameGiftDetail.getGameId(), giftId, getSupportFragmentManager(), new ExchangeDialogCallback(this));
    }
}
