/*
 * Shows one gift of a game in a list header and the game's remaining gifts below it. The GameGift
 * arrives serialized in the intent with an optional gift id to select, and the page closes without
 * it. Two copies are kept: gameGift, whose gift list resolveSelectedGift prunes of the selected
 * gift and of other gifts already obtained, drives the header and adapter; giftCopy, cloned before
 * pruning, is handed to AllGiftDetailActivity. The intent data is drawn first, then loadGiftList
 * fetches a fresh list and repeats clone, resolve and bind. Drawing a gift or copying its code
 * goes through GiftTools dialogs, and a closed draw dialog marks the gift obtained and rebinds.
 */
package com.ralleren.gamebox.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import app.image.loader.ImageLoader2;
import app.session.AppSession;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.revision.adapter.GiftAdapter2;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftItem;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.GiftTools;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.DateFormatUtil;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SerializationUtil;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftDetailActivity extends CommonBaseActivity {

    private ImageView moreButton;
    private ListView giftListView;

    private RoundImageView gameLogo;
    private TextView giftNameText;
    private LinearLayout giftItemsGroup;
    private LinearLayout giftGroup1;
    private LinearLayout giftGroup2;
    private Button confirmButton;
    private TextView drawConditionText;
    private TextView exchangeExplainText;
    private TextView validityText;
    private TextView moreGiftTitle;

    private GiftAdapter2 giftAdapter;

    /**
     * Id of the gift to show. It comes from the intent, or is set to the first gift's id when
     * missing or not found.
     */
    private String selectedGiftId;
    /**
     * The gift shown in the header; once resolved, it is no longer in gameGift's list.
     */
    private Gift selectedGift;
    private GameGift gameGift;
    private GameGift giftCopy; // unfiltered copy passed on to the full gift list

    /**
     * Rebuilds the container with one inflated gc_gift_item per GiftItem, each with 22dp side
     * margins. Clearing first keeps rebinding from duplicating items.
     */
    private void showGiftItems(List<GiftItem> gifts, LinearLayout container) {
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        int dimen = SystemUtils.dpToPx(activity, 22.0F);
        for (GiftItem gi : gifts) {
            // Inflated without a parent, so the layout params are given explicitly to addView
            // below.
            View view = inflater.inflate(R.layout.gc_gift_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dimen, 0, dimen, 0);
            ImageView giftCover = (ImageView) view.findViewById(R.id.iv_gift_icon);
            TextView giftName = (TextView) view.findViewById(R.id.tv_gift_name);

            ImageLoader2.getInstance(activity).display(gi.getIcon(), giftCover, R.drawable.gc_app_default);
            giftName.setText(gi.getName());
            container.addView(view, params);
        }
    }

    /**
     * Runs the draw flow for the given gift id with the game's id. The callbacks handle login, the
     * dialog closing and copying text.
     */
    private void showDrawDialog(final String id) {
        GiftTools.obtainGift(activity, gameGift.getGameId(), id, getSupportFragmentManager(), new GiftTools.GiftActionCallback() {
            @Override
            public void onLoginRequired() {
                // Flags the session via setMineOpened, then starts the plugin login. A non-empty
                // body in the result is used as an activity class name in this package and
                // started; a start failure is only printed.
                AppSession.setMineOpened(true);
                getPluginLoader().login(new PluginAuthHelper.ResultCallback() {
                    @Override
                    public void callBack(LocalProto localProto) {
                        if (localProto != null && !TextUtils.isEmpty(localProto.body)) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName(GiftDetailActivity.this.getPackageName(), localProto.body);
                                GiftDetailActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onClose(String giftId) {
                // Closing the draw dialog marks that gift obtained in both copies and redraws the
                // page.
                markGiftObtained(giftId);
            }

            @Override
            public void onCopy(String msg) {
                // Puts the text handed back by the dialog on the system clipboard.
                SystemUtils.copyToClipboard(activity, msg);
            }
        });
    }

    /**
     * Runs the code-copy flow through GiftTools.copyGiftCode. When the user is not logged in, it
     * takes the same login path as showDrawDialog.
     */
    private void showExchangeDialog(final String id) {
        GiftTools.copyGiftCode(2, activity, gameGift.getGameId(), id, getSupportFragmentManager(), new GiftTools.NotLoggedInCallback() {
            @Override
            public void onNotLoggedIn() {
                AppSession.setMineOpened(true);
                getPluginLoader().login(new PluginAuthHelper.ResultCallback() {
                    @Override
                    public void callBack(LocalProto localProto) {
                        if (localProto != null && !TextUtils.isEmpty(localProto.body)) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName(GiftDetailActivity.this.getPackageName(), localProto.body);
                                GiftDetailActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks selectedGift and prunes gameGift's list in place, which is why giftCopy is cloned
     * before this runs. For gifts [A obtained, B, C] with id C, selectedGift is C, A is collected
     * as gone, and the list ends as [B]. With no id given, no gift matches, so A is selected after
     * the loop and the list ends as [B, C].
     */
    private void resolveSelectedGift() {
        // select the target gift
        List<Gift> gone = new ArrayList<>();
        // Returns before touching any field when no GameGift is held.
        if (gameGift == null) {
            return;
        }
        for (Gift gift : gameGift.getGifts()) {
            if (TextUtils.equals(selectedGiftId, gift.getId())) {
                selectedGift = gift;
            } else {
                if (gift.getObtainStatus() == 1) {
                    gone.add(gift);
                }
            }
        }

        // take the first place if not found.
        if (selectedGift == null) {
            // Runs only when the loop found no match. It reads index 0 of the list before any
            // removal.
            selectedGift = gameGift.getGifts().get(0);
            selectedGiftId = selectedGift.getId();
        }

        // remove those gone
        gameGift.getGifts().removeAll(gone);

        // remove the selected for other gifts
        gameGift.getGifts().remove(selectedGift);
    }

    /**
     * Sends a GET with the session token and game id. On success, the reply replaces gameGift and
     * the page is rebuilt.
     */
    private void loadGiftList(String gameId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        params.put("gameId", gameId);
        HttpClient.getInstance().get("https://mobile.gamecenter.example/gift/list.do", params, new ResponseListener<String>() {
            @Override
            public void onResponse(String rsp, String reqid) {
                GameGift tgt = JsonMapper.fromJson(rsp, GameGift.class);
                // A reply that cannot be parsed is dropped without a message, and the current data
                // stays on screen.
                if (tgt == null) {
                    return;
                }

                gameGift = tgt;
                try {
                    // Cloned before resolveSelectedGift prunes gameGift. If cloning throws, the
                    // exception is printed and giftCopy keeps its earlier value.
                    giftCopy = SerializationUtil.safeClone(gameGift);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resolveSelectedGift();
                bindGiftDetail();
            }

            @Override
            public void onErrorResponse(int errcode, String errmsg, String reqid) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to makeText.
                Toast.makeText(activity, String.valueOf(errmsg), Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onFailed(Exception e) {
                Toast.makeText(activity, "获取礼包列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Refetches using the game id of the GameGift currently held.
     */
    private void reloadGifts() {
        loadGiftList(gameGift.getGameId());
    }

    /**
     * Fills the list header from selectedGift and hands the pruned list to the adapter. Needs
     * initGiftViews and resolveSelectedGift to have run first, and runs again after each reload
     * and after markGiftObtained.
     */
    private void bindGiftDetail() {
        ImageLoader2.getInstance(activity).display(gameGift.getIconUrl(), gameLogo, R.drawable.gc_app_default);
        giftNameText.setText(selectedGift.getName());
        List<GiftItem> gifts = selectedGift.getItems();
        // With no items, the confirm button's label and click listener are not set on this pass.
        if (gifts == null || gifts.isEmpty()) {
            giftItemsGroup.setVisibility(View.GONE);
        } else {
            giftItemsGroup.setVisibility(View.VISIBLE);
            if (selectedGift.getObtainStatus() == 1) { // obtained: copy
                confirmButton.setText("复制");
            } else { // not obtained: draw
                confirmButton.setText("领取");
            }
            // Items go in two rows of up to three. Two items fill row 1 and hide row 2; five give
            // 3 and 2; eight give 3 and 3, and items beyond the sixth are not shown.
            int count = gifts.size();
            if (count <= 3) {
                giftGroup2.setVisibility(View.GONE);
                showGiftItems(gifts, giftGroup1);
            } else {
                giftGroup2.setVisibility(View.VISIBLE);
                showGiftItems(gifts.subList(0, 3), giftGroup1);
                if (count < 6) {
                    showGiftItems(gifts.subList(3, count), giftGroup2);
                } else {
                    showGiftItems(gifts.subList(3, 6), giftGroup2);
                }
            }

            // The status is captured at bind time, while the id is read at click time.
            // markGiftObtained rebinds, so the captured status is refreshed after a draw.
            final int obtainStatus = selectedGift.getObtainStatus();
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (obtainStatus == 1) { // obtained: copy
                        showExchangeDialog(selectedGiftId);
                    } else { // not obtained: draw
                        // report click gift in detail
                        GameBoxEventReporter.reportGiftDetailReceive();

                        showDrawDialog(selectedGiftId);
                    }
                }
            });
        }

        // An empty condition shows a fixed placeholder text.
        if (TextUtils.isEmpty(selectedGift.getCondition())) {
            drawConditionText.setText("无");
        } else {
            drawConditionText.setText(selectedGift.getCondition());
        }
        exchangeExplainText.setText(selectedGift.getTips());

        // The validity line is the two dot-formatted dates joined by "-".
        String startDate = DateFormatUtil.formatDateDots(selectedGift.getBeginTime());
        String endDate = DateFormatUtil.formatDateDots(selectedGift.getEndTime());
        validityText.setText(startDate + "-" + endDate);

        // refresh list
        if (gameGift.getGifts().size() == 0) {
            // With no other gifts left, the title over the list and the list's divider are
            // removed.
            moreGiftTitle.setVisibility(View.GONE);
            giftListView.setDivider(null);
        }
        // The adapter gets gameGift's own list, already without the selected gift and the other
        // obtained gifts.
        giftAdapter.setGifts(gameGift.getGifts());
    }

    /**
     * Sets the header, titled with the game name, and builds the ListView whose header view holds
     * all the selected-gift widgets. Requires gameGift to be set.
     */
    private void initGiftViews() {
        setupHeader(gameGift.getGameName(), false, -1);

        moreButton = (ImageView) this.findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        giftListView = (ListView) this.findViewById(R.id.lv_gift_detail);
        View headerView = LayoutInflater.from(activity).inflate(R.layout.gc_listview_header_gift_detail, null);

        gameLogo = (RoundImageView) headerView.findViewById(R.id.riv_game_logo);
        giftNameText = (TextView) headerView.findViewById(R.id.tv_gift_name);
        giftItemsGroup = (LinearLayout) headerView.findViewById(R.id.ll_gift_items_group);
        giftGroup1 = (LinearLayout) headerView.findViewById(R.id.ll_gifts_group1);
        giftGroup2 = (LinearLayout) headerView.findViewById(R.id.ll_gifts_group2);
        confirmButton = (Button) headerView.findViewById(R.id.btn_confirm);

        drawConditionText = (TextView) headerView.findViewById(R.id.tv_draw_down_condition);
        exchangeExplainText = (TextView) headerView.findViewById(R.id.tv_exchange_explain);
        validityText = (TextView) headerView.findViewById(R.id.tv_period_of_validity);

        moreGiftTitle = (TextView) headerView.findViewById(R.id.tv_more_gift_title);

        // The header is added before setAdapter, as older Android releases require for ListView
        // headers.
        giftListView.addHeaderView(headerView);

        // onGiftShown opens the copy-code flow and onGiftDeleted the draw flow for that list gift;
        // onGiftSent does nothing.
        giftAdapter = new GiftAdapter2(activity, new GiftListener() {
            @Override
            public void onGiftShown(Gift gift) {
                showExchangeDialog(gift.getId());
            }

            @Override
            public void onGiftDeleted(Gift gift) {
                showDrawDialog(gift.getId());
            }

            @Override
            public void onGiftSent(Gift gift) {

            }
        });
        giftListView.setAdapter(giftAdapter);

        giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header view, so list rows are offset by one: tapping the first
                // gift gives i = 1 and adapter item 0.
                Gift gift = i > 0 ? giftAdapter.getItem(i - 1) : null;
                if (gift != null) {
                    // report view detail
                    GameBoxEventReporter.reportGiftDetailMoreGiftDetail(gift.getId());

                    Intent intent = IntentHelper.createIntent(activity, "礼包详情", AllGiftDetailActivity.class);
                    intent.putExtra("INTENT_VIEW_GIFT_ID", gift.getId());
                    // The unpruned giftCopy is passed so the next page has every gift, including
                    // the selected and obtained ones.
                    intent.putExtra("INTENT_GIFT_DETAIL", SerializationUtil.serialize(giftCopy));

                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets obtainStatus to 1 on the first gift with this id, in giftCopy and in gameGift, with
     * each list guarded against null.
     */
    private void markGiftObtained(String giftId) {
        if (giftCopy != null && giftCopy.getGifts() != null) {
            for (Gift g : giftCopy.getGifts()) {
                if (TextUtils.equals(giftId, g.getId())) {
                    g.setObtainStatus(1);
                    break;
                }
            }
        }
        if (gameGift != null && gameGift.getGifts() != null) {
            for (Gift g : gameGift.getGifts()) {
                if (TextUtils.equals(giftId, g.getId())) {
                    g.setObtainStatus(1);
                    break;
                }
            }
        }
        // selectedGift is set directly because it was removed from gameGift's list; bindGiftDetail
        // then redraws the page.
        selectedGift.setObtainStatus(1);
        bindGiftDetail();
    }

    @Override
    protected void onRightClicked() {

    }

    @Override
    protected void onBackClicked() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.header_right_more:
                onHeaderClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The gift id is optional; resolveSelectedGift falls back to the first gift when it is
        // absent.
        selectedGiftId = getIntent().getStringExtra("INTENT_VIEW_GIFT_ID");
        gameGift = (GameGift) SerializationUtil.deserialize(getIntent().getByteArrayExtra("INTENT_GAME_GIFT_DETAIL"));
        // Without a GameGift there is nothing to show, so the activity finishes before setting its
        // layout.
        if (gameGift == null) {
            finish();
            return;
        }
        try {
            // Taken before resolveSelectedGift prunes gameGift, so giftCopy keeps every gift from
            // the intent.
            giftCopy = SerializationUtil.safeClone(gameGift);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_gift_detail_layout);

        // Order matters: the views must exist before bindGiftDetail, and resolveSelectedGift must
        // set selectedGift before bindGiftDetail reads it.
        initGiftViews();
        resolveSelectedGift();
        bindGiftDetail();

        // The intent data shows at once; this request then replaces it with the server's list.
        reloadGifts();
    }

    @Override
    public void onResume() {
        // The page view is reported on every resume, not only on first creation.
        super.onResume();

        // report page view
        GameBoxEventReporter.reportLoginGiftDetail();
    }

}
