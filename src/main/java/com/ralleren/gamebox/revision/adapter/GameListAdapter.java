/*
 * Renders a mixed game list from MainBean items. It covers normal game rows, video rows,
 * gift-section rows and a "view all gifts" row. The constructor maps each item type to a layout,
 * and convert dispatches each type to its binding method. Taps on game and video rows go through
 * handleJump, which picks download, open, link or detail by the game's jump type. Each bean's tab
 * type chooses the reporting Page and event. Gift buttons open a copy dialog or a receive dialog
 * through GiftTools. Ids recorded in giftCopiedStates when a receive dialog closes make later
 * rebinds show "复制".
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.image.loader.ImageLoader2;
import app.session.AppSession;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.activity.ShowFragmentActivity;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftItem;
import com.ralleren.gamebox.revision.bean.MainBean;
import com.ralleren.gamebox.revision.fragment.GiftCenterFragment;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.pasevent.Page;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.revision.tools.GiftTools;
import com.ralleren.gamebox.ui.views.GameProgressButton;
import com.ralleren.gamebox.ui.views.RoundImageView;
import com.ralleren.gamebox.ui.views.scrollevent.GCVideoView;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.SerializationUtil;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListAdapter extends BaseMultiItemQuickAdapter<MainBean, BaseViewHolder> {

    private Context context;
    /**
     * Its getFragmentManager is used to open games and gift dialogs; handleJump does nothing while
     * this or context is null.
     */
    private Fragment fragment;
    /**
     * Passed to every GameProgressButton and GCVideoView. It stays null until setFragmentManager
     * is called, so views bound before then receive null.
     */
    private FragmentManager fragmentManager;
    /**
     * Keys are gift id strings, and the value 1 means copied. Entries are only ever added, in
     * markGiftCopied, so a mark lasts for the adapter's lifetime and survives row rebinds.
     */
    private Map<String,Integer> giftCopiedStates=new HashMap<>();//用来记录领取的礼包是否已复制状态

    public GameListAdapter(List data, Context context, Fragment fragment, HomeAdapter homeAdapter) {
        super(data);
        this.context = context;
        this.fragment = fragment;

        // Each item type maps to a layout. Types 9 and 13 have no branch in convert, so their
        // layouts show exactly as inflated.
        addItemType(9, R.layout.gc_gamelist_game_item_empty);//空数据
        addItemType(10, R.layout.gc_gamelist_item_normal);//普通游戏
        addItemType(11, R.layout.gc_gamelist_item_video);//视频
        addItemType(13, R.layout.gc_gamelist_gift_item_type0);//礼包标题
        addItemType(14, R.layout.gc_gamelist_gift_item_type1);//游戏名
        addItemType(15, R.layout.gc_gamelist_gift_item_type2);//礼包
        addItemType(16, R.layout.gc_gamelist_gift_item_type3);//查看全部礼包按钮

    }

    /**
     * Maps tab types to pages: 1 is H5Game, 2 is Relaxation and 3 is HotMobileGame. Any other
     * value, such as 0, also gives H5Game.
     */
    private Page pageForTab(int tabType) {
        if (tabType == 1) {
            return Page.H5Game;
        }
        if (tabType == 2) {
            return Page.Relaxation;
        }
        if (tabType == 3) {
            return Page.HotMobileGame;
        }
        return Page.H5Game;
    }

    /**
     * 普通游戏
     */
    private void convertGameDetail(BaseViewHolder holder, MainBean bean) {
        if (bean == null) {
            return;
        }
        final GameDetail game = bean.getGameDetail();
        if (game == null) {
            return;
        }
        LinearLayout linear_item_normal = (LinearLayout) holder.getView(R.id.linear_item_normal);
        if (game == null) {
            return;
        }
        Log.e("GameListAdapter", "game.pos=" + bean.getGAMELISTPOS() + ",game.getGameName()==" + game.getGameName());

        //设置排序值
        holder.setText(R.id.tv_number, "" + bean.getGAMELISTPOS());
        //游戏名称
        holder.setText(R.id.tv_game_name, game.getGameName());
        //游戏描述
        holder.setText(R.id.tv_game_description, game.getShortTitle());

        //游戏类型 大小
        String desc = game.getTypeDesc();
        holder.setText(R.id.tv_game_type_size, desc);

        TextView tv_game_type_gift = holder.getView(R.id.tv_game_type_gift);
        View ll_container_gift = holder.getView(R.id.ll_container_gift);
        // A last gift id of 0 means the game has no gift, so the label is hidden and the container
        // is not clickable. Any other id makes the container open the receive dialog for that id.
        if (game.getLastGiftId() == 0){
            //无礼包
            tv_game_type_gift.setVisibility(View.GONE);
            ll_container_gift.setClickable(false);
        } else {
            tv_game_type_gift.setVisibility(View.VISIBLE);
            ll_container_gift.setClickable(true);
            bindGiftClick(ll_container_gift, game);
        }

        Log.e("GameListAdapter", "game.getGameName()=" + game.getGameName() + ",,game.getFlag() = " + game.getFlag());

        //游戏标签类型（热、新、空）
        switch (game.getFlag()) {
            case 1:
                holder.setVisible(R.id.iv_decorate, true);
                holder.setText(R.id.iv_decorate, "热");
                holder.setBackgroundRes(R.id.iv_decorate, R.drawable.gc_decorate_red);
                break;
            case 2:
                holder.setVisible(R.id.iv_decorate, true);
                holder.setText(R.id.iv_decorate, "新");
                holder.setBackgroundRes(R.id.iv_decorate, R.drawable.gc_decorate_green);
                break;
            default:
                holder.setVisible(R.id.iv_decorate, false);
                break;
        }

        //icon
        RoundImageView gameLogo = (RoundImageView) holder.getView(R.id.iv_game_icon);
        ImageLoader2.getInstance(context).display(game.getIconUrl(), gameLogo, R.drawable.gc_app_default);

        //游戏进度条
        final GameProgressButton game_progress_button = (GameProgressButton) holder.getView(R.id.btn_download);
        // The manager must be set before bind, so the button has it for anything bind starts.
        game_progress_button.setFragmentManager(fragmentManager);
        final Page page = pageForTab(bean.getITEMCONFIG_GAMELIST_TAB_TYPE());
        game_progress_button.bind(game, page);

        Log.d("GameListAdapter", "handleGameDetailItem: ");

        // A tap on the row first reports the tab-specific event, then runs the same jump logic as
        // video rows, using this row's page and position.
        linear_item_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//普通游戏 点击全部
                reportTabClick(bean.getITEMCONFIG_GAMELIST_TAB_TYPE(), bean.getGAMELISTPOS());
                handleJump(game, game_progress_button, page, bean.getGAMELISTPOS());
            }
        });
    }

    /**
     * Jump types work as follows. "enter" opens the game unless it is an Android game whose
     * package is not installed. In that case it clicks the progress button instead and returns.
     * "link" opens the jump URL with an ad position attached and uses "活动" as the title when the
     * name is empty. "game" opens the detail screen with the serialized game. Any other jump type
     * does nothing.
     */
    private void handleJump(GameDetail game, GameProgressButton game_progress_button, Page page, int pos) {
        if (context == null || fragment == null) return;
        switch (game.getJumpType()) {
            case "enter":
                if (TextUtils.equals(game.getPlatform(), "Android")) {
                    //安卓端 检查本地 如果没有安装 就下载并安装
                    if (game_progress_button != null && !SystemUtils.isPackageInstalled(context, game.getPkgName())) {
                        game_progress_button.performClick();
                        return;
                    }
                }
                // The position string is built from the page and the list position, so the same
                // game is reported differently per tab and slot.
                GameDetailHelper.openGameByPlatform(context, game, fragment.getFragmentManager(), AdvertUrlTools.createPosByPage(page, pos), true);
                break;
            case "link":
                PluginNavigator.openGameUrl(context, AdvertUrlTools.buildAdvertUrl(game.getJumpUrl(), AdvertUrlTools.createPosByPage(page, pos)),
                                            TextUtils.isEmpty(game.getGameName()) ? "活动" : game.getGameName());
                break;
            case "game":
                GameDetailHelper.startGameDetailActivity(context, "游戏广场", game.getGameId(), SerializationUtil.serialize(game));
                break;
        }
    }

    /**
     * 游戏礼包
     */
    private void convertGameGift(BaseViewHolder holder, MainBean bean) {
        // Only the game name and icon are bound. A bean without a GameGift leaves the recycled
        // row's previous content.
        GameGift gameGift = bean.getGameGift();
        if (gameGift == null) {
            return;
        }
        //游戏名称
        holder.setText(R.id.tv_game_name, gameGift.getGameName());
        //游戏icon
        RoundImageView gameLogo = (RoundImageView) holder.getView(R.id.iv_game_icon);
        ImageLoader2.getInstance(context).display(gameGift.getIconUrl(), gameLogo, R.drawable.gc_app_default);
    }

    /**
     * 礼包内容
     */
    private void convertGift(BaseViewHolder holder, MainBean bean) {
        Gift gift = bean.getGift();
        if (gift == null) {
            return;
        }
        holder.setText(R.id.gc_gift_item_name, gift.getName());
        // Joins at most the first three item names with "、". For example, names A, B, C, D give
        // "A、B、C", since the loop stops at i == 3 and index 2 gets no separator. Names A, B give
        // "A、B", since index 1 is the last one. Items with a null or empty name are skipped.
        StringBuffer desc = new StringBuffer();
        List<GiftItem> items = gift.getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i == 3) { //有多条的时候 拼接前3条就可以
                    break;
                }
                GiftItem item = items.get(i);
                if (item != null && !TextUtils.isEmpty(item.getName())) {
                    if (i == 2 || i == items.size() - 1) {
                        desc.append(item.getName());
                    } else {
                        desc.append(item.getName()).append("、");
                    }
                }
            }
        }
        holder.setText(R.id.gc_gift_item_desc, desc);
        final Button button = (Button) holder.getView(R.id.gc_gift_item_bt);
        // An obtain status of 1 from the bean means the gift is already received. The local record
        // below can still turn the label to "复制" for gifts received in this session while the bean
        // still says not obtained.
        if (gift.getObtainStatus() == 1) {
            button.setText("复制");
        } else {
            button.setText("领取");
        }
        //根据已记录的领取并复制的礼包标记，修改button的状态
        if (gift.getId()!=null&&giftCopiedStates != null) {
            final Integer obtainStatus = giftCopiedStates.get(gift.getId());
            if (obtainStatus != null&&obtainStatus==1) {
                button.setText("复制");
            }
        }
        // Repeats the label logic at tap time: a received gift opens the copy dialog. Any other
        // gift opens the receive dialog, which is passed this button so it can be relabeled when
        // the dialog closes.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击领取按钮，跳转到相应页面
                // The choice reads the bean's obtainStatus and giftCopiedStates.
                if (gift.getObtainStatus() == 1 || (gift.getId() != null && giftCopiedStates != null && Integer.valueOf(1).equals(giftCopiedStates.get(gift.getId())))) {
                    showGiftDialog(gift.getGameId(), gift.getId());
                } else {
                    showGiftReceiveDialog(gift.getGameId(), gift.getId(),button);
                }
            }
        });
    }

    /**
     * 显示礼包弹窗
     *
     * @param gameId
     * @param giftId
     */
    private void showGiftDialog(String gameId, String giftId) {
        // The "not logged in" callback marks the mine page as opened and starts a login. A
        // non-empty body in the result is used as an activity class name inside this app's
        // package. A null auth helper or an empty result does nothing. A failed startActivity is
        // caught and only printed.
        GiftTools.copyGiftCode(5, context, gameId, giftId, fragment.getFragmentManager(), new GiftTools.NotLoggedInCallback() {
            @Override
            public void onNotLoggedIn() {//未登录回调
                AppSession.setMineOpened(true);
                PluginAuthHelper authHelper = PluginAuthHelper.getInstance();
                if (null == authHelper) {
                    return;
                }
                authHelper.login(new PluginAuthHelper.ResultCallback() {
                    @Override
                    public void callBack(LocalProto proto) {
                        if (proto == null || TextUtils.isEmpty(proto.body)) {
                        } else {
                            Intent intent = new Intent();
                            intent.setClassName(context.getPackageName(), proto.body);
                            try {
                                context.startActivity(intent);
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
     * 显示礼包领取弹窗，领取并复制
     *
     * @param gameId
     * @param giftId
     */
    private void showGiftReceiveDialog(String gameId, String giftId, Button button) {
        // Login handling is the same as in showGiftDialog. When the dialog closes, the gift id
        // that the callback gives is recorded as copied, and onCopy does nothing here. The button
        // may be null when this is called from bindGiftClick; then only the map is updated.
        GiftTools.obtainGiftWithRetry(context, gameId, giftId, fragment.getFragmentManager(), new GiftTools.GiftActionCallback() {
            @Override
            public void onLoginRequired() {
                AppSession.setMineOpened(true);
                PluginAuthHelper authHelper = PluginAuthHelper.getInstance();
                if (null == authHelper) {
                    return;
                }
                authHelper.login(new PluginAuthHelper.ResultCallback() {
                    @Override
                    public void callBack(LocalProto proto) {
                        if (proto == null || TextUtils.isEmpty(proto.body)) {
                        } else {
                            Intent intent = new Intent();
                            intent.setClassName(context.getPackageName(), proto.body);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onClose(String giftId) {
                markGiftCopied(giftId, button);
            }

            @Override
            public void onCopy(String giftId) {
            }
        });
    }

    /**
     * 动态全部创建被复制的礼包id和button标记
     *
     * @param giftId id
     * @param button 相应点击的按钮
     */
    private void markGiftCopied(String giftId, Button button) {
        // A null or empty id changes neither the button nor the map.
        if (!TextUtils.isEmpty(giftId)) {
            if (button != null) {
                button.setText("复制");
            }
            //记录该礼包id，以便之后刷新时能标记为已领取并复制
            if (giftCopiedStates != null) {
                giftCopiedStates.put(giftId, 1);
            }
        }
    }

    /**
     * Tab 1 reports an H5 item click, 2 a leisure detail and 3 a hot game detail. Any other tab
     * type reports nothing.
     */
    private void reportTabClick(int get, int GAMELISTPOS) {
        if (get == 1) {
            GameBoxEventReporter.reportH5GameItemClick(GAMELISTPOS);
        } else if (get == 2) {
            GameBoxEventReporter.reportLeisureGameDetail(GAMELISTPOS);
        } else if (get == 3) {
            GameBoxEventReporter.reportHotGameDetail(GAMELISTPOS);
        }
    }

    /**
     * 视频区
     */
    private void convertVideo(BaseViewHolder holder, MainBean bean) {
        LinearLayout ll_gamelist_item_video = (LinearLayout) holder.getView(R.id.ll_gamelist_item_video);
        LinearLayout ll_gamelist_item_video_inside = (LinearLayout) holder.getView(R.id.ll_gamelist_item_video_inside);
        //默认隐藏控制
        setVideoViewVisibility(false, ll_gamelist_item_video_inside, ll_gamelist_item_video);

        final GameDetail game = bean.getGameDetail();
        if (game == null) {
            return;
        }
        // All six fields must be non-empty. If any one is missing, the row is left hidden.
        if (TextUtils.isEmpty(game.getGameId())
            || TextUtils.isEmpty(game.getLongTitle())
            || TextUtils.isEmpty(game.getGameName())
            || TextUtils.isEmpty(game.getShortTitle())
            || TextUtils.isEmpty(game.getVideoUrl())
            || TextUtils.isEmpty(game.getVideoThumbnailUrl2())) {
            Log.d("GameListAdapter", "NAME:" + game.getGameName() + ",视频关键数据缺失，不予展示");
            return;
        }

        //显示控制
        setVideoViewVisibility(true, ll_gamelist_item_video_inside, ll_gamelist_item_video);

        //游戏长描述（视频标题）
        holder.setText(R.id.tv_game_long_title, game.getLongTitle());
        //游戏名称
        holder.setText(R.id.tv_game_name, game.getGameName());
        //游戏短描述
        holder.setText(R.id.tv_game_short_title, game.getShortTitle());

        //视频
        GCVideoView gcVideoView = (GCVideoView) holder.getView(R.id.gcVideoView);
        // reset runs before the new source type, manager, game and position are set, so each bind
        // starts from the view's reset state.
        gcVideoView.reset();
        gcVideoView.setSourceType(bean.getITEMCONFIG_GAMELIST_TAB_TYPE());
        gcVideoView.setFragmentManager(fragmentManager);
        gcVideoView.bind(game);
        gcVideoView.setPosition(bean.getGAMELISTPOS());//视频位置设置

        //icon
        RoundImageView gameLogo = (RoundImageView) holder.getView(R.id.iv_game_icon);

        //操作按钮
        final GameProgressButton btn_game_progress_button = (GameProgressButton) holder.getView(R.id.btn_game_progress_button);
        btn_game_progress_button.setFragmentManager(fragmentManager);
        final Page page = pageForTab(bean.getITEMCONFIG_GAMELIST_TAB_TYPE());
        //投放统计
        btn_game_progress_button.setStats(2, bean.getITEMCONFIG_GAMELIST_TAB_TYPE(), bean.getGAMELISTPOS());
        btn_game_progress_button.bind(game, page);

        //游戏图标
        ImageLoader2.getInstance(context).display(game.getIconUrl(), gameLogo, R.drawable.gc_app_default);

        //整个块点击事件
        final ConstraintLayout ll_group_video_detail = (ConstraintLayout) holder.getView(R.id.ll_group_video_detail);
        // The whole block reports a video-detail event for this tab and position, then follows the
        // same jump rules as normal rows.
        ll_group_video_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.reportGameTabVideoDetail(bean.getITEMCONFIG_GAMELIST_TAB_TYPE(), bean.getGAMELISTPOS());
                handleJump(game, btn_game_progress_button, page, bean.getGAMELISTPOS());
            }
        });
    }

    /**
     * One flag drives both containers, so they are always shown or hidden together.
     */
    private void setVideoViewVisibility(boolean visibility, LinearLayout ll_gamelist_item_video_inside, LinearLayout ll_gamelist_item_video) {
        ll_gamelist_item_video_inside.setVisibility(visibility ? View.VISIBLE : View.GONE);
        ll_gamelist_item_video.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }


    /**
     * 礼包投放整个区域绑定点击事件
     *
     * @param view
     * @param gameDetail
     */
    private void bindGiftClick(View view, GameDetail gameDetail) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示礼包领取弹窗
                if (gameDetail != null) {
                    String gameId = gameDetail.getGameId();
                    // Turns the numeric id into a String, so 1234 becomes "1234". The null button
                    // means closing the dialog only records the id in the map.
                    String giftId = gameDetail.getLastGiftId() + "";
                    showGiftReceiveDialog(gameId, giftId,null);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MainBean item) {
        Log.d("GameListAdapter", "convert: " + helper.getItemViewType());
        // Dispatches on the item type registered in the constructor. Types 9 and 13 are not
        // handled and keep their inflated layout.
        switch (helper.getItemViewType()) {
            case 10://普通游戏
                convertGameDetail(helper, item);
                break;
            case 11://视频
                convertVideo(helper, item);
                break;
            case 14://游戏名，图标
                convertGameGift(helper, item);
                break;
            case 15://礼包内容
                convertGift(helper, item);
                break;
            case 16://查看全部礼包
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole row opens the gift center after reporting the jump. Nothing
                        // happens while context is null.
                        if (context != null) {
                            GameBoxEventReporter.reportGameGiftJump();
                            ShowFragmentActivity.startFragmentActivity(context, "礼包中心", "游戏广场", GiftCenterFragment.class);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Must be called before rows are bound; otherwise progress buttons and video views get a null
     * manager.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
