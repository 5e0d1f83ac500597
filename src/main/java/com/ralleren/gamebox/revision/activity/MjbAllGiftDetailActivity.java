/*
 * Shows every gift of one game in a list, scrolled to a requested gift. The game and its gifts
 * arrive as a serialized GameGift in the launching intent, and the activity finishes at once if
 * that cannot be read back. Otherwise it builds the header and list, binds an adapter over the
 * game's gifts and sends a gift-list request keyed by the game id. markGiftObtained changes a gift
 * in the shared gameGift in place and rebuilds the adapter, so the list always redraws from that
 * one object.
 */
package com.ralleren.gamebox.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.adapter.GiftAdapter2;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.fragment.ShowGiftRuleDialogFragment;
import com.ralleren.gamebox.revision.pasevent.PageEventTracker;
import com.ralleren.gamebox.revision.tools.GiftDialogHelper;
import com.ralleren.gamebox.util.SerializeUtils;
import base.core.app.lib.account.UserManager;
import base.core.app.lib.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class MjbAllGiftDetailActivity extends MjbCommonBaseActivity {
    ListView giftList;
    GiftAdapter2 giftAdapter;
    private ImageView moreButton;

    /**
     * Deserialized in onCreate and never null once the views exist; its gift list feeds every
     * adapter and is changed in place by markGiftObtained.
     */
    GameGift gameGift;

    /**
     * Id of the gift to scroll to, taken from the intent; it may be null when the extra is absent
     * and is handed to getGiftPosition unchanged.
     */
    String viewGiftId;

    @Override
    protected void onCustomInit() {

    }

    /**
     * Needs setContentView to have run, since it looks up views, and needs gameGift to be set for
     * the header title.
     */
    private void initViews() {
        setHeader(gameGift.getGameName(), false, -1);
        moreButton = findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        giftList = findViewById(R.id.listview);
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

        // A null result means the extra was missing or unreadable; finishing before setContentView
        // keeps initViews and bindAdapter from running with no gameGift.
        gameGift = (GameGift) SerializeUtils.deserialize(intent.getByteArrayExtra("INTENT_GIFT_DETAIL"));
        viewGiftId = intent.getStringExtra("INTENT_VIEW_GIFT_ID");
        if (gameGift == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_all_gift_detail_layout);
        initViews();
        bindAdapter();
        requestGiftList(gameGift.getGameId());
    }

    @Override
    public void onResume() {
        super.onResume();
        PageEventTracker.onAllGiftDetailResume();
    }

    /**
     * Sets obtain status 1 on the first gift whose id matches and stops looking. The adapter is
     * rebuilt whether or not any gift matched, so an unknown id still refreshes the list.
     */
    final void markGiftObtained(String giftId) {
        if (gameGift != null && gameGift.getGifts() != null) {
            for (Gift gift : gameGift.getGifts()) {
                if (TextUtils.equals(giftId, gift.getId())) {
                    gift.setObtainStatus(1);
                    bindAdapter();
                    return;
                }
            }
        }

        bindAdapter();
    }

    private void bindAdapter() {
        // A fresh adapter is built on each call instead of updating the old one, and each one gets
        // a new listener bound to this activity.
        giftAdapter = new GiftAdapter2(context, new GiftAdapterListener(this));
        giftAdapter.setGifts(gameGift.getGifts());
        giftList.setAdapter(giftAdapter);

        // Position 0 is not passed to setSelection because the list already starts at the top.
        int idx = giftAdapter.getGiftPosition(viewGiftId);
        if (idx != 0) {
            giftList.setSelection(idx);
        }
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    /**
     * The request carries the current user token and the game id; GiftListCallback receives the
     * response with a reference to this activity.
     */
    private void requestGiftList(String gameId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserManager.getInstance().getToken());
        params.put("gameId", gameId);
        HttpClient.getInstance().request("https://gift.gamecenter.example/gift/list.do", params, new GiftListCallback(this));
    }

    private void showExchangeDialog(String giftId) {
        GiftDialogHelper.showWithEntry(4, context, gameGift.getGameId(), giftId, getSupportFragmentManager(), new ExchangeCallback(this));
    }

    /**
     * Removing any fragment already under the tag and adding the new one in the same transaction
     * leaves at most one rule dialog attached. If the manager is destroyed, nothing is committed,
     * so the old dialog is not removed either. commitAllowingStateLoss lets the transaction run
     * even after the activity state has been saved.
     */
    private void showGiftRuleDialog(Gift gift) {
        ShowGiftRuleDialogFragment dialogFragment = ShowGiftRuleDialogFragment.newInstance(gift, new GiftRuleCallback(this));

        FragmentManager fm = getSupportFragmentManager();
        final String FRAGMENT_TAG = "ShowGiftRuleDialogFragment";
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment != null) {
            ft.remove(fragment);
        }
        if (!fm.isDestroyed()) {
            ft.add(dialogFragment, FRAGMENT_TAG);
            ft.commitAllowingStateLoss();
        }
    }
}
