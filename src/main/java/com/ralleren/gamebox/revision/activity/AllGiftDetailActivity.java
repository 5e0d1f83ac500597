/*
 * Shows every gift of one game in a list and lets the user act on each gift: copy a code, obtain a
 * gift, or read its rules. The game and its gifts arrive serialized in the launching intent and
 * are shown at once. A request to the gift list endpoint then replaces them with fresh data if the
 * response parses. Adapter callbacks send each gift action to GiftTools or to the rule dialog.
 * When the user is not logged in, the login callbacks go through the plugin loader and start the
 * activity class that the login returns. After each fill, the optional target gift id scrolls the
 * list to that gift.
 */
package com.ralleren.gamebox.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.session.AppSession;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.revision.adapter.GiftAdapter;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.fragment.GiftRuleDialog;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.GiftTools;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SerializationUtil;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists all gifts of a game.
 */
public class AllGiftDetailActivity extends CommonBaseActivity {

    /**
     * Game and gift list currently shown. It is set from the intent, replaced by the network
     * result, and changed in place by markGiftObtained.
     */
    private GameGift gameGift;
    private GiftAdapter adapter;
    private ListView listView;
    private ImageView moreButton;
    /**
     * Id of the gift to scroll to. It is null when the intent has no such extra.
     */
    private String targetGiftId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read before the null check. If the game does not deserialize, the
        // activity finishes before any layout is set, so the later methods can assume gameGift is
        // non-null.
        gameGift = (GameGift) SerializationUtil.deserialize(getIntent().getByteArrayExtra("INTENT_GIFT_DETAIL"));
        targetGiftId = getIntent().getStringExtra("INTENT_VIEW_GIFT_ID");
        if (gameGift == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_all_gift_detail_layout);
        // initViews must run before setupAdapter, which attaches the adapter to the listView that
        // initViews finds. The network load comes last so that its callback has an adapter to
        // refresh.
        initViews();
        setupAdapter();
        loadGiftList(gameGift.getGameId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page view on every resume, so coming back from another screen counts again.
        GameBoxEventReporter.reportLoginGiftDetailAll();
    }

    private void initViews() {
        setupHeader(gameGift.getGameName(), false, -1);
        moreButton = findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        listView = findViewById(R.id.listview);
    }

    private void setupAdapter() {
        // Builds a new adapter on each call. onGiftShown goes to exchangeGift, onGiftSent opens
        // the rule dialog, and onGiftDeleted obtains the gift through GiftTools.
        adapter = new GiftAdapter(activity, new GiftListener() {
            @Override
            public void onGiftShown(Gift gift) {
                exchangeGift(gift.getId());
            }

            @Override
            public void onGiftSent(Gift gift) {
                showRuleDialog(gift);
            }

            @Override
            public void onGiftDeleted(final Gift gift) {
                GiftTools.obtainGift(activity, gameGift.getGameId(), gift.getId()
                        , getSupportFragmentManager(),
                        new GiftTools.GiftActionCallback() {
                            @Override
                            public void onLoginRequired() {
                                // Sets the session flag before login. Afterwards it starts
                                // whatever activity class name the login result body holds. A null
                                // or empty result does nothing, and a failed start is only
                                // printed.
                                AppSession.setMineOpened(true);
                                getPluginLoader().login(new PluginAuthHelper.ResultCallback() {

                                    @Override
                                    public void callBack(LocalProto localProto) {
                                        if (localProto == null || TextUtils.isEmpty(localProto.body)) {
                                            return;
                                        }
                                        Intent intent = new Intent();
                                        intent.setClassName(getPackageName(), localProto.body);
                                        try {
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onClose(String giftId) {
                                // Marks the gift locally once the obtain flow reports close,
                                // without sending another request.
                                markGiftObtained(giftId);
                            }

                            @Override
                            public void onCopy(String giftCode) {
                                SystemUtils.copyToClipboard(activity, giftCode);
                            }
                        });
            }
        });
        adapter.setGifts(gameGift.getGifts());
        listView.setAdapter(adapter);

        // Index 0 is skipped because a freshly set list already starts at the first row. For
        // example, a target at index 3 brings row 3 into view.
        int position = adapter.indexOfGift(targetGiftId);
        if (position != 0) {
            listView.setSelection(position);
        }
    }

    private void loadGiftList(String gameId) {
        String url = "https://api.example/gift/list.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppSession.getInstance().getToken());
        map.put("gameId", gameId);
        HttpClient.getInstance().get(url, map, new ResponseListener<String>() {
            @Override
            public void onResponse(String response, String extra) {

                // If the response does not parse, the intent's data stays on screen instead of
                // being cleared.
                GameGift gameGift = JsonMapper.fromJson(response, GameGift.class);
                if (gameGift == null) {
                    return;
                }

                // The local variable shadows the field, so the field is assigned through the outer
                // instance.
                AllGiftDetailActivity.this.gameGift = gameGift;
                adapter.setGifts(AllGiftDetailActivity.this.gameGift.getGifts());
                // Here the existing adapter is reused and refreshed, instead of being rebuilt as
                // in markGiftObtained.
                adapter.notifyDataSetChanged();


                int position = adapter.indexOfGift(targetGiftId);
                if (position != 0) {
                    listView.setSelection(position);
                }
            }

            @Override
            public void onErrorResponse(int errorCode, String message, String errorKey) {
                // Concatenating with an empty string turns a null message into the text "null"
                // before it is shown.
                Toast.makeText(activity, message + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Exception e) {
                // Transport failures show a fixed message asking the user to retry later.
                Toast.makeText(activity, "获取更新列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void markGiftObtained(String giftId) {
        // Only the first gift whose id matches gets obtain status 1. An unknown id changes
        // nothing, but the adapter is still rebuilt.
        if (gameGift != null && gameGift.getGifts() != null) {
            for (Gift gift : gameGift.getGifts()) {
                if (TextUtils.equals(giftId, gift.getId())) {
                    gift.setObtainStatus(1);
                    break;
                }
            }
        }
        // Rebuilding replaces the adapter and repeats the scroll to the target gift, so the list
        // shows the new status.
        setupAdapter();
    }

    private void showRuleDialog(Gift gift) {
        // The confirm listener is empty, so confirming triggers no action in this activity.
        GiftRuleDialog dialog = GiftRuleDialog.newInstance(gift, new GiftRuleDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag("ShowGiftRuleDialogFragment");
        FragmentTransaction ft = fm.beginTransaction();
        // replace a dialog already added under the same tag
        if (f != null) {
            ft.remove(f);
        }

        // The dialog is added only while the fragment manager is not destroyed. Committing with
        // state loss allowed lets it show even after the state was saved, but then it is not
        // restored.
        if (!fm.isDestroyed()) {
            ft.add(dialog, "ShowGiftRuleDialogFragment");
            ft.commitAllowingStateLoss();
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.header_right_more) {
            // The header's more button opens the shared options menu from CommonBaseActivity.
            // Other ids reach only the superclass handler.
            onHeaderClick(v);

        }
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    /**
     * No action for the right header click on this screen.
     */
    @Override
    protected void onRightClicked() {

    }

    private void exchangeGift(final String giftId) {
        // Passes the fixed value 4, the game id and the gift id. Only the not-logged-in case comes
        // back here, and it runs the same login-then-launch steps as onLoginRequired.
        GiftTools.copyGiftCode(4, activity, gameGift.getGameId(), giftId, getSupportFragmentManager(), new GiftTools.NotLoggedInCallback() {
            @Override
            public void onNotLoggedIn() {
                AppSession.setMineOpened(true);
                getPluginLoader().login(new PluginAuthHelper.ResultCallback() {

                    @Override
                    public void callBack(LocalProto localProto) {
                        if (localProto == null || TextUtils.isEmpty(localProto.body)) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClassName(getPackageName(), localProto.body);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
