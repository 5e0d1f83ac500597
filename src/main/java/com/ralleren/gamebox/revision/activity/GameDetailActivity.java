/*
 * Shows one game's detail page. The activity takes a game id string, a serialized GameDetail, or
 * both, from its intent, and closes at once when it has neither. A passed detail is drawn right
 * away; loadDetail then asks the server for fresh data and redraws when the reply parses.
 * showDetail fills the header texts, icon, poster, gift and message counts and description, then
 * showPostViews rebuilds a horizontal strip of an optional video tile followed by screenshots. The
 * gameDetail field is shared by the rendering code and by the gift, message, video and screenshot
 * click handlers, which read it when tapped.
 */
package com.ralleren.gamebox.revision.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.activitystack.ActivityStack;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import app.image.loader.ImageLoader2;
import app.session.AppSession;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.pasevent.Page;
import com.ralleren.gamebox.ui.views.GameProgressButton;
import com.ralleren.gamebox.ui.views.GifView;
import com.ralleren.gamebox.ui.views.MoreTextView;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SerializationUtil;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 游戏详情
public class GameDetailActivity extends CommonBaseActivity {

    private ImageView moreButton;
    private LinearLayout groupLayout;
    private TextView typeText;
    private TextView gameNameText;
    private GifView postImage;
    private RoundImageView gameLogo;
    private GameProgressButton progressButton;

    private TextView giftCountText;
    private LinearLayout giftGroup;
    private TextView messageCountText;
    private LinearLayout messageGroup;
    private MoreTextView descText;
    private LinearLayout postGroup;

    /**
     * Latest detail shown: set from the intent in onCreate and replaced by each server reply that
     * parses.
     */
    private GameDetail gameDetail;
    /**
     * Id sent with the detail request; when the intent lacks it, initExtras derives it from the
     * passed GameDetail.
     */
    private String gameId;

    /**
     * Must run after initViews, since it writes into the bound views. Calling it again after a
     * reload overwrites the texts and rebuilds the media strip rather than adding to it.
     */
    private void showDetail(GameDetail gameDetail) {
        progressButton.bind(gameDetail, Page.Game_Detail);
        // The content group starts INVISIBLE in initViews and is revealed here, once data is
        // available.
        groupLayout.setVisibility(View.VISIBLE);
        typeText.setText(gameDetail.getTypeDesc());
        gameNameText.setText(gameDetail.getGameName());
        ImageLoader2.getInstance(activity).display(gameDetail.getIconUrl(), gameLogo, R.drawable.gc_app_default);
        ImageLoader2.getInstance(activity).display(gameDetail.getImageUrl(), postImage, R.drawable.detail_placeholder);

        // Counts above zero show in parentheses, so 3 becomes "(3)"; zero or a negative count
        // shows a fixed placeholder text instead.
        if (gameDetail.getGiftCount() > 0) {
            giftCountText.setText("(" + gameDetail.getGiftCount() + ")");
        } else {
            giftCountText.setText("无");
        }

        if (gameDetail.getMessageCount() > 0) {
            messageCountText.setText("(" + gameDetail.getMessageCount() + ")");
        } else {
            messageCountText.setText("无");
        }

        descText.setText(gameDetail.getDesc());

        showPostViews();
    }

    /**
     * Sends the session token and gameId as a GET request; the reply arrives through the listener
     * callbacks below.
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppSession.getInstance().getToken());
        params.put("gameId", gameId);

        HttpClient.getInstance().get("https://mobile.gamecenter.example/game/detail.do", params, new ResponseListener<String>() {
            @Override
            public void onResponse(String rsp, String reqid) {
                // Each callback stops early when the base class's activity reference is null, so
                // no view update or toast runs then.
                if (activity == null) {
                    return;
                }
                // A reply that cannot be parsed yields null and is routed through onFailed, so the
                // user sees the same kind of toast as for a transport failure.
                GameDetail detail = JsonMapper.fromJson(rsp, GameDetail.class);
                if (detail == null) {
                    onFailed(new Exception("获取信息失败，请稍后重试"));
                    return;
                }
                // The field is replaced before rendering so later click handlers read the fresh
                // counts and URLs.
                gameDetail = detail;
                showDetail(gameDetail);
            }

            @Override
            public void onErrorResponse(int errcode, String errmsg, String reqid) {
                if (activity == null) {
                    return;
                }
                Toast.makeText(activity, errmsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Exception e) {
                if (activity == null) {
                    return;
                }
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns to the root activity through ActivityStack, passing 1 under index_key in the bundle.
     */
    private void openMessageTab() {
        Bundle bundle = new Bundle();
        bundle.putInt("index_key", 1);
        ActivityStack.getInstance().resumeRoot(bundle);
    }

    /**
     * Builds a horizontal strip of 150dp-wide tiles: a video tile first when a video URL exists,
     * then one tile per screenshot. Tiles get 15dp on the strip's outer ends and bottom, 5dp
     * between tiles and 10dp at the top.
     */
    private void showPostViews() {
        // Cleared first so that a second showDetail call, after the server reply, does not append
        // duplicate tiles.
        postGroup.removeAllViews();

        int width = SystemUtils.dpToPx(activity, 150.0F);

        int padOut = SystemUtils.dpToPx(activity, 15.0F);
        int padIn = SystemUtils.dpToPx(activity, 5.0F);
        int padVer = SystemUtils.dpToPx(activity, 10.0F);

        boolean hasVideo = false;
        if (!TextUtils.isEmpty(gameDetail.getVideoUrl())) {
            // add video
            RelativeLayout video = new RelativeLayout(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            video.setLayoutParams(layoutParams);
            // The LinearLayout params just set extend MarginLayoutParams, so this cast returns the
            // same object and setMargins changes the live params.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) video.getLayoutParams();
            marginLayoutParams.setMargins(padOut, padVer, padIn, padOut);

            ImageView videoThumb = new ImageView(activity);
            // The thumbnail and the play overlay share this one params object, so both fill the
            // tile, and the overlay sits on top because it is added second.
            RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoThumb.setLayoutParams(viewLayoutParams);
            videoThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            video.addView(videoThumb);

            ImageView play = new ImageView(activity);
            play.setLayoutParams(viewLayoutParams);
            play.setScaleType(ImageView.ScaleType.CENTER);
            play.setBackgroundResource(R.color.half_transparent);
            play.setImageResource(R.drawable.gc_icon_play);
            video.addView(play);

            postGroup.addView(video);
            ImageLoader2.getInstance(activity).display(gameDetail.getVideoThumbnailUrl(), videoThumb, R.drawable.detail_placeholder);

            // Opens the video URL with ACTION_VIEW, typed video/mp4. Any exception from
            // startActivity, such as no app handling the intent, is only printed.
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // report video play
                    GameBoxEventReporter.reportDetailVideo();

                    Uri uri = Uri.parse(gameDetail.getVideoUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/mp4");
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            hasVideo = true;
        }

        // With no screenshot list, only the video tile, if any, is added.
        if (gameDetail.getScreenshots() != null) {
            int count = gameDetail.getScreenshots().size();
            for (int i = 0; i < count; i++) {
                String url = gameDetail.getScreenshots().get(i);
                GifView screenshot = new GifView(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                screenshot.setLayoutParams(lp);
                screenshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) screenshot.getLayoutParams();
                // Margins depend on position. With a video and three screenshots, the left/right
                // margins are 15/5 for the video, then 5/5, 5/5 and 5/15. The i == 0 check comes
                // first, so a single screenshot without a video gets 15/5, not a 15dp right edge.
                if (i == 0) {
                    if (hasVideo) {
                        mlp.setMargins(padIn, padVer, padIn, padOut);
                    } else {
                        mlp.setMargins(padOut, padVer, padIn, padOut);
                    }
                } else if (i == count - 1) {
                    mlp.setMargins(padIn, padVer, padOut, padOut);
                } else {
                    mlp.setMargins(padIn, padVer, padIn, padOut);
                }
                postGroup.addView(screenshot);
                ImageLoader2.getInstance(activity).display(url, screenshot, R.drawable.detail_placeholder);

                // Copied to a final local so each listener keeps its own index for the report and
                // for the preview's start position.
                final int position = i;
                screenshot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // report view preview
                        GameBoxEventReporter.reportDetailScreenshot(String.valueOf(position));

                        // The whole screenshot list goes to GridPreviewActivity as an ArrayList,
                        // as putStringArrayListExtra needs, with the tapped index as the first
                        // image shown.
                        ArrayList<String> images = (ArrayList<String>) gameDetail.getScreenshots();
                        Intent intent = IntentHelper.createIntent(activity, "游戏详情", GridPreviewActivity.class);
                        intent.putStringArrayListExtra("INTENT_IMAGES_TO_PREVIEW", images);
                        intent.putExtra("INTENT_IMAGE_POSITION", position);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Binds the header and views. Must follow setContentView and precede any showDetail call.
     */
    protected void initViews() {
        setupHeader("游戏详情", false, -1);

        moreButton = (ImageView) this.findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        groupLayout = (LinearLayout) this.findViewById(R.id.ll_group);
        // INVISIBLE rather than GONE keeps the group's space in the layout while data is pending.
        groupLayout.setVisibility(View.INVISIBLE);

        postImage = (GifView) this.findViewById(R.id.iv_post);

        gameLogo = (RoundImageView) this.findViewById(R.id.riv_game_logo);
        gameNameText = (TextView) this.findViewById(R.id.tv_game_name);
        typeText = (TextView) this.findViewById(R.id.tv_type);

        giftCountText = (TextView) this.findViewById(R.id.tv_gift_count);
        messageCountText = (TextView) this.findViewById(R.id.tv_message_count);

        giftGroup = (LinearLayout) this.findViewById(R.id.ll_gift_group);
        messageGroup = (LinearLayout) this.findViewById(R.id.ll_message_group);
        descText = (MoreTextView) this.findViewById(R.id.mtv_desc);
        postGroup = (LinearLayout) this.findViewById(R.id.ll_post_group);

        progressButton = (GameProgressButton) this.findViewById(R.id.btn_start_game);
        // The progress button gets the fragment manager here, before showDetail binds it to a
        // game.
        progressButton.setFragmentManager(getSupportFragmentManager());

        giftCountText.setOnClickListener(this);
        messageCountText.setOnClickListener(this);
        giftGroup.setOnClickListener(this);
        messageGroup.setOnClickListener(this);
    }

    @Override
    protected void onBackClicked() {
        this.finish();
    }

    @Override
    protected void onRightClicked() {
        // The right header action calls the base class's refreshContent.
        refreshContent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // super.onClick runs first, then the ids handled here. Gift and message taps do nothing
        // when their count is zero, the same case that shows the placeholder text.
        switch (v.getId()) {
            case R.id.header_right_more:
                onHeaderClick(v);
                break;
            case R.id.ll_gift_group:
            case R.id.tv_gift_count:
                if (gameDetail.getGiftCount() > 0) {
                    // report view gift
                    GameBoxEventReporter.reportDetailGift();

                    Intent intent = IntentHelper.createIntent(activity, "游戏详情", AllGiftDetailActivity.class);
                    // A GameGift carrying only the game id, name and two image URLs is built from
                    // the detail and passed serialized to AllGiftDetailActivity.
                    GameGift gift = new GameGift();
                    gift.setGameId(gameDetail.getGameId());
                    gift.setGameName(gameDetail.getGameName());
                    gift.setImageUrl(gameDetail.getImageUrl());
                    gift.setIconUrl(gameDetail.getIconUrl());
                    intent.putExtra("INTENT_GIFT_DETAIL", SerializationUtil.serialize(gift));
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_message_group:
            case R.id.tv_message_count:
                // Message taps report the event and then call openMessageTab.
                if (gameDetail.getMessageCount() > 0) {
                    // report view message
                    GameBoxEventReporter.reportDetailMessage();

                    openMessageTab();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either extra may be missing; a serialized GameDetail lets the page render before the
        // network reply arrives.
        gameId = getIntent().getStringExtra("INTENT_GAME_ID");
        gameDetail = (GameDetail) SerializationUtil.deserialize(getIntent().getByteArrayExtra("INTENT_GAME_DETAIL"));

        // With neither an id nor a detail there is nothing to request or show, so a toast appears
        // and the activity finishes before setContentView.
        if (TextUtils.isEmpty(gameId) && gameDetail == null) {
            Toast.makeText(activity, "暂无游戏信息", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_game_detail);

        // initExtras must precede loadDetail so the request has a gameId even when only the detail
        // was passed.
        initExtras();
        initViews();

        if (gameDetail != null) {
            showDetail(gameDetail);
        }

        // Always fetched, even when a detail was passed, so the shown counts and media are
        // refreshed from the server.
        loadDetail();
    }

    @Override
    public void onResume() {
        // The page view is reported on every resume, not only on first creation.
        super.onResume();

        // report page view
        GameBoxEventReporter.reportLoginGameDetail();
    }

    /**
     * Falls back to the passed detail's game id, converted with String.valueOf. An id supplied in
     * the intent is kept when present.
     */
    private void initExtras() {
        if (TextUtils.isEmpty(gameId) && gameDetail != null) {
            gameId = String.valueOf(gameDetail.getGameId());
        }
    }

}
