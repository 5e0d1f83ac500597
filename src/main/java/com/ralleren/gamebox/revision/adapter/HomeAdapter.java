/*
 * Builds the home screen's multi-type list: each MainBean is routed by item type to a binder that
 * fills one header block or the nested game-list block. The game-list block keeps its own inner
 * RecyclerView, whose tabs switch between prebuilt per-tab lists; a horizontal latest-games strip
 * has its own adapter. List changes for both inner adapters are diffed with DiffUtil on a new
 * worker thread and posted back to a Handler tied to the thread that constructed this adapter,
 * where a sequence number drops any result that a newer request has superseded. Most views and
 * helpers are looked up or created on the first bind and reused on later binds.
 */
package com.ralleren.gamebox.revision.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.bean.ActivityDetail;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.GameDetailDiffCallback;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.GameListBean;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftCenterBean;
import com.ralleren.gamebox.revision.bean.MainBean;
import com.ralleren.gamebox.revision.bean.MainBeanDiffCallback;
import com.ralleren.gamebox.revision.bean.ModuleConfig;
import com.ralleren.gamebox.revision.bean.ModuleEnum;
import com.ralleren.gamebox.revision.bean.SystemConfig;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.revision.tools.CalendarUtils;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.ui.views.NestRecylerView;
import com.ralleren.gamebox.ui.views.banner.BannerPager;
import com.ralleren.gamebox.ui.views.scrollevent.GCVideoView;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.JsonMapper;

import net.jalvovia.CookieHttpUtil;
import net.jalvovia.ResponseListener;
import app.image.loader.ImageLoader2;
import app.promotion.BannerBuilder;
import app.promotion.PrizeTicker;
import app.promotion.RedPacketBalance;
import common.game.app.module.tab.TabSwitchNotifier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 首页列表
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter<MainBean, BaseViewHolder> {

    private static final String TAG = "HomeAdapter";

    private Context context;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private ActivityHost activityHost;
    private PrizeTicker cashFlipper;
    private BannerBuilder bannerCarousel;

    private NestRecylerView gameListRecycler;
    private RecyclerView latestGameRecycler;
    private TabLayout gameListTab;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager gameListLayoutManager;//二级列表布局
    private LinearLayoutManager latestLayoutManager;

    private GameListAdapter gameListAdapter;
    private LatestGameAdapter latestGameAdapter;
    private ViewFlipper hotActsFlipper;
    private Button newbieWithdrawButton;
    private Button withdrawButton;
    private Animation breatheAnimation;
    /**
     * Set on each banner bind; bannerDetails remembers the list instance last given to the
     * carousel, so a rebind with the same list skips setupBanner.
     */
    private BannerPager<GameDetail> bannerPager = null;
    private List<GameDetail> bannerDetails = null;

    /**
     * The game-list bean whose tabs were last built; bindGameList compares by identity to avoid
     * rebuilding tabs on every rebind.
     */
    private MainBean currentMainBean = null;
    private List<GameDetail> gameDetails;
    private List<MainBean> mainBeans;

    /**
     * Per-tab row lists built by handleGameListData and picked by the selected tab's tag; each
     * stays null until data for it arrives.
     */
    private List<MainBean> hotGameList = null, kxdGameList = null, rmsyGameList = null, giftItems = null;
    /**
     * The list most recently sent to the game-list diff, or installed by message 1002; it is the
     * old side of the next diff.
     */
    private List<MainBean> displayedMainBeans;
    private List<GameDetail> displayedGameDetails;
    /**
     * Each stub is looked up on its first bind and reused, so later binds only toggle visibility.
     */
    private ViewStub redPacketStub, newbieRedPacketStub, bannerGifStub, hotActsStub;
    private ViewSwitcher viewSwitcher;
    /**
     * Written by the inner list's onScrolled; visibleItemCount bounds the child scan in
     * pauseOrPlayVideos and stays 0 until the first scroll.
     */
    private int firstVisiblePosition, lastVisiblePosition, visibleItemCount;
    /**
     * Consumed by the first position-0 tab selection, which is not reported.
     */
    private boolean firstTabSelection = true;
    /**
     * Incremented when a diff is dispatched and compared with message arg1, so only the newest
     * diff of each kind is applied.
     */
    private int mainBeanDiffSeq, gameDetailDiffSeq;

    /**
     * Built with no Looper argument, so messages run on the thread that constructed the adapter;
     * adapter data is swapped only there. Returning false lets the Handler's own handleMessage run
     * as well.
     */
    private Handler handler = new Handler((Handler.Callback) new WeakReference<>(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001://latest games
                    if (msg.obj != null && msg.arg1 == gameDetailDiffSeq) {
                        Object[] parts = (Object[]) msg.obj;
                        DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) parts[2];
                        if (latestGameAdapter != null) {
                            // parts[0] is the list the diff was computed against; fine-grained
                            // updates are only valid when the adapter still holds that same
                            // instance, otherwise a full refresh is used.
                            boolean sameOld = parts[0] == latestGameAdapter.getData();
                            gameDetails = (List<GameDetail>) parts[1];
                            latestGameAdapter.setNewData(gameDetails);
                            if (sameOld) diffResult.dispatchUpdatesTo(latestGameAdapter);
                            else latestGameAdapter.notifyDataSetChanged();
                            displayedGameDetails = gameDetails;
                        }
                    }
                    break;
                case 1002://game list tabs
                    if (msg.obj != null && msg.arg1 == mainBeanDiffSeq) {
                        Object[] parts = (Object[]) msg.obj;
                        DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) parts[2];
                        if (gameListAdapter != null) {
                            boolean sameOld = parts[0] == gameListAdapter.getData();
                            mainBeans = (List<MainBean>) parts[1];
                            gameListAdapter.setNewData(mainBeans);
                            if (sameOld) diffResult.dispatchUpdatesTo(gameListAdapter);
                            else gameListAdapter.notifyDataSetChanged();
                            // Keeps the next diff's old side in step with what the adapter now
                            // shows.
                            displayedMainBeans = mainBeans;
                            // After a tab's list is installed, the inner list returns to its first
                            // row.
                            if (gameListRecycler != null && displayedMainBeans != null)
                                gameListRecycler.scrollToPosition(0);
                        }
                    }
                    break;
            }
            return false;
        }
    }).get());

    /**
     * Maps the selected tab's tag to its prebuilt list, reports the selection by tab position and
     * diffs the list in. An unknown or empty tag leaves datas null; the task then takes no
     * sequence number and posts nothing, so the shown list stays.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab == null) return;
            List<MainBean> datas = null;
            boolean isGift = false;
            String id = (String) tab.getTag();
            TabSwitchNotifier.notifyTabSwitched();
            if (!TextUtils.isEmpty(id)) {
                switch (id) {
                    case "hot":
                        datas = hotGameList;

                        break;
                    case "rmsy":
                        datas = rmsyGameList;
                        break;
                    case "kxd":
                        datas = kxdGameList;
                        break;
                    case "gift":
                        datas = giftItems;
                        isGift = true;
                        break;
                }
            }

            // Reporting depends on position, not tag, and tabs are added in config order. Position
            // 2 reports gift only if its tag is "gift"; position 3 always reports gift.
            switch (tab.getPosition()) {
                case 0:

                    // The first time position 0 is selected nothing is reported; every later
                    // selection of it reports position 1.
                    if (firstTabSelection) firstTabSelection = false;
                    else
                        GameBoxEventReporter.reportGameTabPosition(1);
                    dispatchMainBeanDiff(displayedMainBeans, datas);

                    break;
                case 1:
                    GameBoxEventReporter.reportGameTabPosition(2);
                    dispatchMainBeanDiff(displayedMainBeans, datas);

                    break;
                case 2:
                    if (isGift) {
                        GameBoxEventReporter.reportGameTabGiftPack();
                    } else
                        GameBoxEventReporter.reportGameTabPosition(3);
                    dispatchMainBeanDiff(displayedMainBeans, datas);

                    break;
                case 3:
                    GameBoxEventReporter.reportGameTabGiftPack();
                    dispatchMainBeanDiff(displayedMainBeans, datas);

                    break;
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
    };

    //初始化类型、展示 item layout
    public HomeAdapter(ArrayList<MainBean> data, Context context, Fragment fragment) {
        // Item types 1 to 7 map to these layouts; convert switches on the same numbers.
        super(data);
        this.context = context;
        this.fragment = fragment;

        addItemType(1, R.layout.gc_fragment_header_redpacket);
        addItemType(2, R.layout.gc_fragment_banner_gif);
        addItemType(3, R.layout.gc_fragment_hotacts);
        addItemType(4, R.layout.gc_fragment_act_vip);
        addItemType(5, R.layout.gc_fragment_header_banner_cardview);
        addItemType(6, R.layout.gc_fragment_game_latest);
        addItemType(7, R.layout.gc_fragment_game_list);

    }

    /**
     * Builds a TYPE 11 row whose GAMELISTPOS is index + 1, e.g. index 0 gives 1. An out-of-range
     * index is caught and yields null, which callers skip.
     */
    private MainBean createGameListItem(List<GameDetail> gameDetails, int index, int tabType) {
        MainBean item = null;
        try {
            item = new MainBean();
            GameDetail gameDetail = gameDetails.get(index);
            item.setGAMELISTPOS(index + 1);
            item.setGameDetail(gameDetail);
            item.setITEMCONFIG_GAMELIST_TAB_TYPE(tabType);
            item.setTYPE(11);
        } catch (Exception e) {
            item = null;
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Builds a TYPE 10 row with the caller's 1-based position; an out-of-range index is caught and
     * yields null.
     */
    private MainBean createGameItem(List<GameDetail> gameDetails, int index, int pos, int tabType) {
        MainBean item = null;
        try {
            item = new MainBean();
            item.setGameDetail(gameDetails.get(index));
            item.setGAMELISTPOS(pos);
            item.setITEMCONFIG_GAMELIST_TAB_TYPE(tabType);
            item.setTYPE(10);
        } catch (Exception e) {
            item = null;
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Resumes each video that is fully on screen in the inner list and pauses each that is partly
     * or wholly hidden.
     */
    private void pauseOrPlayVideos(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) return;
        // Walks layout children 0 through visibleItemCount inclusive; with first visible 3 and
        // last visible 6, visibleItemCount is 3 and children 0 to 3 are checked.
        for (int i = 0; i <= visibleItemCount; i++) {
            if (lm != null && lm.getChildAt(i) != null && lm.getChildAt(i).findViewById(R.id.gcVideoView) != null) {
                GCVideoView gcVideoView = (GCVideoView) lm.getChildAt(i).findViewById(R.id.gcVideoView);

                if (gcVideoView != null) {
                    Rect rect = new Rect();
                    gcVideoView.getLocalVisibleRect(rect);
                    int videoHeight = gcVideoView.getHeight();
                    // Fully visible means the local visible rect spans the whole height: top 0 and
                    // bottom equal to the view's height.
                    if (rect.top == 0 && rect.bottom == videoHeight) {
                        gcVideoView.resumeIfNeeded();
                    } else {
                        gcVideoView.pauseOnHide();
                    }
                }
            }
        }
    }

    /**
     * Fetches the activity info and, when CalendarUtils.isSameWeek holds for server time and end
     * date, shows the deadline view with the end date. Unparseable JSON, error and failure
     * responses leave the view unchanged.
     */
    private void loadRedPacketDeadline(BaseViewHolder holder) {
        String url = "https://task3.game.example/act/info.do?act=" + "mgame_sqact_60";
        CookieHttpUtil.get(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String s, String tag) {
                ActivityDetail ad = JsonMapper.fromJson(s, ActivityDetail.class);
                if (ad == null) return;
                if (CalendarUtils.isSameWeek(ad.getServerTime(), ad.getEndDate())) {
                    holder.setVisible(R.id.red_packet_deadline, true);
                    TextView tips = (TextView) holder.getView(R.id.tv_activity_terminate_tips);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(ad.getEndDate());

                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    // Calendar.MONTH is zero-based, hence month + 1: an end date in March has
                    // MONTH 2 and prints 3.
                    tips.setText(String.format(Locale.CHINA, "活动结束时间%d年%d月%d日，请及时提现", year, month + 1, day));
                } else {
                    // Outside the end week the deadline view is hidden if it was shown.
                    ViewStub viewStub = (ViewStub) holder.getView(R.id.red_packet_deadline);
                    if (viewStub.getVisibility() == View.VISIBLE) viewStub.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(int i, String s, String s1) {

            }

            @Override
            public void onFailed(Exception e) {

            }
        });

    }

    /**
     * Flattens gift groups into rows: TYPE 14 per game, then up to three TYPE 15 gifts, then one
     * TYPE 16 footer. Example: groups with 5 and 0 gifts give 14, 15, 15, 15, 16.
     */
    private ArrayList<MainBean> buildGiftItems(List<GameGift> gameGifts) {
        ArrayList<MainBean> items = new ArrayList<>();
        // A null or empty input becomes one TYPE 13 row, so the gift tab is never empty.
        if (gameGifts == null || gameGifts.size() == 0) {
            MainBean item = new MainBean();
            item.setTYPE(13);
            items.add(item);
            return items;
        }
        for (GameGift giftListBean : gameGifts) {
            List<Gift> gifts = giftListBean.getGifts();
            // Groups without gifts add no rows at all.
            if (gifts == null || gifts.size() < 1) continue;
            MainBean parentItem = new MainBean();
            parentItem.setGameGift(giftListBean);
            parentItem.setTYPE(14);
            items.add(parentItem);

            for (int i = 0; i < gifts.size() && i < 3; i++) {
                Gift gift = gifts.get(i);
                MainBean childItem = new MainBean();
                childItem.setGift(gift);
                childItem.setTYPE(15);
                items.add(childItem);
            }
        }
        // Always true here, so the footer is added even if every group was skipped.
        if (gameGifts.size() > 0) {
            MainBean footer = new MainBean();
            footer.setTYPE(16);
            items.add(footer);
        }

        return items;
    }

    /**
     * Rebuilds the per-tab lists from the bean, shows the hot list, then rebuilds the gift rows.
     */
    private void handleGameListData(MainBean item) {
        Log.d(TAG, "handlerGameListDatas: ");
        List<GameListBean> gameListBeans = item.getGameListBeans();
        // Only exactly six lists are used: 0 to 2 are hot, kxd and rmsy, and 3 to 5 are their
        // recommended lists, in that order. Any other count keeps the previous game lists.
        if (gameListBeans != null && gameListBeans.size() == 6) {
            GameListBean hotGameListBean = gameListBeans.get(0);
            GameListBean kxdGameListBean = gameListBeans.get(1);
            GameListBean rmsyGameListBean = gameListBeans.get(2);
            GameListBean recHotGameListBean = gameListBeans.get(3);
            GameListBean recKxdGameListBean = gameListBeans.get(4);
            GameListBean recRmsyGameListBean = gameListBeans.get(5);

            hotGameList = buildGameListItems(hotGameListBean, recHotGameListBean, 1);
            kxdGameList = buildGameListItems(kxdGameListBean, recKxdGameListBean, 2);
            rmsyGameList = buildGameListItems(rmsyGameListBean, recRmsyGameListBean, 3);
            dispatchMainBeanDiff(displayedMainBeans, hotGameList);
        }
        GiftCenterBean giftCenterBean = item.getGiftCenterBean();
        List<GameGift> gameGifts = null;
        if (giftCenterBean != null) {
            // The "mine" gifts take precedence over "hot"; with neither, buildGiftItems yields its
            // placeholder row.
            if (giftCenterBean.getMine() != null) gameGifts = giftCenterBean.getMine();
            else if (giftCenterBean.getHot() != null) gameGifts = giftCenterBean.getHot();
        }
        giftItems = buildGiftItems(gameGifts);

    }

    /**
     * Fills two image cards from the bean's first two details and reports clicks as positions 1
     * and 2.
     */
    private void bindBannerCards(BaseViewHolder holder, MainBean item) {
        if (context == null || item == null || item.getGameDetailList() == null || item.getGameDetailList().size() <= 0) {
            holder.setVisible(R.id.banner_cardview_container, false);
            return;
        }
        holder.setVisible(R.id.banner_cardview_container, true);
        holder.setVisible(R.id.banner_cardview, true);

        List<GameDetail> gameDetailList = item.getGameDetailList();
        if (gameDetailList == null) return;
        GameDetail cardOneGameDetail, cardTwoGameDetail;
        // With one detail, both cards show and open the same game.
        if (gameDetailList.size() == 1) {
            cardOneGameDetail = gameDetailList.get(0);
            cardTwoGameDetail = cardOneGameDetail;
        } else {
            cardOneGameDetail = gameDetailList.get(0);
            cardTwoGameDetail = gameDetailList.get(1);
        }
        if (cardOneGameDetail != null) {
            final GameDetail clickedDetail = cardOneGameDetail;
            ImageView view = (ImageView) holder.getView(R.id.gc_banner_card_1);
            ImageLoader2.getInstance(context)
                    .display(cardOneGameDetail.getRecImageUrl(), view, R.drawable.gc_banner_card_1);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameBoxEventReporter.reportSmallBannerPosition(1);
                    Log.d("FIRELOG", "img banner 1 onClick");
                    // The fragment's manager is read at click time, not at bind time.
                    GameDetailHelper.openGameByPlatform(context, clickedDetail, fragment.getFragmentManager(), AdvertUrlTools.createPosByIndex(ModuleEnum.MODULE_CARDBANNER, 1), false);
                }
            });
        }
        if (cardTwoGameDetail != null) {
            final GameDetail clickedDetail = cardTwoGameDetail;
            ImageView view = (ImageView) holder.getView(R.id.gc_banner_card_2);
            ImageLoader2.getInstance(context)
                    .display(cardTwoGameDetail.getRecImageUrl(), view, R.drawable.gc_banner_card_1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameBoxEventReporter.reportSmallBannerPosition(2);
                    Log.d("FIRELOG", "img banner 2 onClick");
                    GameDetailHelper.openGameByPlatform(context, clickedDetail, fragment.getFragmentManager(), AdvertUrlTools.createPosByIndex(ModuleEnum.MODULE_CARDBANNER, 2), false);

                }
            });
        }
    }


    /**
     * Shows the GIF banner carousel, or hides the stub and pager when there is nothing to show.
     */
    private void bindBannerGif(BaseViewHolder holder, MainBean item) {
        if (holder == null) return;
        if (context == null) return;
        if (fragment == null) return;
        if (item == null || item.getGameDetailList() == null || item.getGameDetailList().size() <= 0) {
            if (bannerGifStub != null && bannerGifStub.getVisibility() == View.VISIBLE)
                bannerGifStub.setVisibility(View.GONE);
            if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE)
                bannerPager.setVisibility(View.GONE);
            return;
        }

        // Once the stub has been looked up it is reused.
        if (bannerGifStub == null)
            bannerGifStub = (ViewStub) holder.getView(R.id.header_banner_gif);
        if (bannerGifStub != null) bannerGifStub.setVisibility(View.VISIBLE);

        // The pager is looked up on every bind; the carousel is created once and reused.
        bannerPager = (BannerPager) holder.getView(R.id.header_ad_bp_gif);
        if (bannerPager != null) {
            bannerPager.setVisibility(View.VISIBLE);
            if (bannerCarousel == null) {
                bannerCarousel = new BannerBuilder(context, fragment);
                bannerCarousel.setupBanner(bannerPager, item.getGameDetailList());
            } else {
                // Identity check: the banner is rebuilt only when a different list instance
                // arrives.
                if (bannerDetails != item.getGameDetailList())
                    bannerCarousel.setupBanner(bannerPager, item.getGameDetailList());
            }
            bannerDetails = item.getGameDetailList();
        }
    }

    /**
     * Rebuilds tabs from the bean's tab config and loads the per-tab data; a null or empty config
     * hides the game-list container.
     */
    private void initGameListTabs(BaseViewHolder holder, MainBean item) {
        Log.d(TAG, "initGameListTabTitle: ");
        if (item == null || item.getITEMCONFIG_GAMELISTTABCONFIG() == null) {
            holder.setVisible(R.id.game_list_container, false);
            return;
        }
        if (item.getITEMCONFIG_GAMELISTTABCONFIG() != null && item.getITEMCONFIG_GAMELISTTABCONFIG().size() == 0){
            holder.setVisible(R.id.game_list_container, false);
            return;
        }
        holder.setVisible(R.id.game_list_container, true);
        gameListTab = (TabLayout) holder.getView(R.id.game_list_tab);
        gameListTab.setTabIndicatorFullWidth(false);
        if (item.getITEMCONFIG_GAMELISTTABCONFIG() != null && item.getITEMCONFIG_GAMELISTTABCONFIG().size() > 0) {
            gameListTab.removeAllTabs();
            for (ModuleConfig config : item.getITEMCONFIG_GAMELISTTABCONFIG()) {
                // Only tabs with ids hot, rmsy, kxd or gift are added, in config order, so their
                // positions depend on how many known ids come before them.
                if ("hot".equals(config.getId()) || "rmsy".equals(config.getId()) || "kxd".equals(config.getId()) || "gift".equals(config.getId())) {
                    TabLayout.Tab tabItem = gameListTab.newTab();
                    tabItem.setText(config.getName());
                    tabItem.setTag(config.getId());
                    gameListTab.addTab(tabItem);
                }
            }
            // The listener is attached after the tabs are added.
            gameListTab.addOnTabSelectedListener(tabSelectedListener);
            // Shows the hot list whichever tab is listed first.
            handleGameListData(item);
        }
    }

    /**
     * Sets up the inner list once, then builds tabs only when a different bean arrives.
     */
    private void bindGameList(BaseViewHolder holder, MainBean item) {
        if (gameListRecycler == null) {
            gameListRecycler = holder.getView(R.id.gamelist_recyclerView);
            gameListLayoutManager = new LinearLayoutManager(context);
            gameListRecycler.setLayoutManager(gameListLayoutManager);
            // Links the inner list to this adapter's outer RecyclerView.
            gameListRecycler.setNestedView(getRecyclerView());
            // The inner adapter starts on an empty list that the first diff uses as its old side.
            displayedMainBeans = new ArrayList<MainBean>();
            gameListAdapter = new GameListAdapter((ArrayList<MainBean>) displayedMainBeans, context, fragment, this);
            gameListAdapter.setFragmentManager(fragmentManager);
            gameListAdapter.bindToRecyclerView(gameListRecycler);

            gameListRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.d(TAG, "onScrollStateChanged() called with: recyclerView = [" + recyclerView + "], newState = [" + newState + "]");
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 停止滑动后, 完整可见的视频播放, 其余暂停
                        pauseOrPlayVideos(recyclerView);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.d(TAG, "onScrolled() called with: recyclerView = [" + recyclerView + "], dx = [" + dx + "], dy = [" + dy + "]");
                    RecyclerView.LayoutManager lm = gameListRecycler.getLayoutManager();
                    // 第一个可见位置
                    firstVisiblePosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    // 最后一个可见位置
                    lastVisiblePosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();

                    // A difference of positions, so with both on one row it is 0 and the video
                    // scan checks one child.
                    visibleItemCount = lastVisiblePosition - firstVisiblePosition;

                }
            });
        }
        // Rebinding the same bean leaves tabs, selection and lists as they are.
        if (currentMainBean == item) return;
        currentMainBean = item;
        initGameListTabs(holder, item);
    }

    /**
     * Fills the flipper with one child per system config, in config order, so the displayed child
     * index matches the config index used on click.
     */
    private void bindHotActs(BaseViewHolder holder, MainBean item) {
        if (item == null || item.getSystemConfigs() == null) {
            if (hotActsStub != null && hotActsStub.getVisibility() == View.VISIBLE)
                hotActsStub.setVisibility(View.GONE);
            return;
        }
        if (hotActsStub == null) {
            // Setting a ViewStub visible inflates it the first time, after which the flipper can
            // be found in the holder.
            hotActsStub = (ViewStub) holder.getView(R.id.header_ad_hotacts);
            hotActsStub.setVisibility(View.VISIBLE);
            hotActsFlipper = (ViewFlipper) holder.getView(R.id.viewflipper);
        }
        // Children are rebuilt on every bind so they match the current configs.
        hotActsFlipper.removeAllViews();
        for (SystemConfig systemConfig : item.getSystemConfigs()) {
            View viewItem = View.inflate(context, R.layout.gc_viewflipper_item, null);
            TextView tv = (TextView) viewItem.findViewById(R.id.gc_hot_activities_item_tx);
            tv.setText(systemConfig.getConfValue());
            hotActsFlipper.addView(viewItem);
        }
        bindHotActsClick(item.getSystemConfigs());
    }

    /**
     * Sets up the horizontal latest-games strip once, then sets its title and click source from
     * the bean's type config and diffs in its details.
     */
    @SuppressLint("WrongConstant")
    private void bindLatestGames(BaseViewHolder holder, MainBean item) {
        if (latestGameRecycler == null) {
            latestGameRecycler = (RecyclerView) holder.getView(R.id.latest_game_rv);
            latestLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            latestGameRecycler.setLayoutManager(latestLayoutManager);
            displayedGameDetails = new ArrayList<>();
            latestGameAdapter = new LatestGameAdapter(context, fragment, (ArrayList<GameDetail>) displayedGameDetails);
            latestGameAdapter.bindToRecyclerView(latestGameRecycler);
        }
        // Without details the strip keeps its current contents.
        if (item == null || item.getGameDetailList() == null) return;
        // Type config 1 selects the "recent" title; any other value selects "recommend".
        if (item.getITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG() == 1) {
            holder.setText(R.id.latest_game_tv, R.string.gc_latest_game_tv_recent);
        } else {
            holder.setText(R.id.latest_game_tv, R.string.gc_latest_game_tv_recommend);
        }
        latestGameAdapter.setClickSource(item.getITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG());
        // Diffs against the list last sent; the result is applied on the Handler thread.
        dispatchGameDetailDiff(displayedGameDetails, item.getGameDetailList());
        // Advanced right away, so the next bind diffs against this list even if this diff has not
        // landed; message 1001 falls back to a full refresh when the adapter does not hold the
        // diff's old list.
        displayedGameDetails = item.getGameDetailList();
    }

    /**
     * Shows the regular or the newbie red-packet block, then smooth-scrolls the outer list to its
     * first item.
     */
    private void bindRedPacket(BaseViewHolder holder, MainBean item) {
        // A config above 0 selects the regular block; 0 or less reports a load event and shows the
        // newbie block.
        if (item.getITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG() > 0) {
            showRedPacket(holder);
        } else {
            GameBoxEventReporter.loginHongbaoLoad();
            showNewbieRedPacket(holder);
        }
        // Scrolls only when a layout manager was supplied through setLinearLayoutManager.
        if (linearLayoutManager != null) {
            final TopSmoothScroller topSmoothScroller = new TopSmoothScroller(context);
            topSmoothScroller.setTargetPosition(0);
            linearLayoutManager.startSmoothScroll(topSmoothScroller);
        }
    }

    /**
     * One listener on the flipper opens the config for whichever child is showing.
     */
    private void bindHotActsClick(final List<SystemConfig> configs) {
        if (configs == null || context == null) return;
        hotActsFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A child index beyond the config list is caught and leaves item null, so the
                // click is ignored.
                int child = hotActsFlipper.getDisplayedChild();
                SystemConfig item = null;
                try {
                    item = configs.get(child);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both the target (ConfBak) and the title (ConfDesc) must be non-empty before
                // anything is reported or opened.
                if (item == null || TextUtils.isEmpty(item.getConfBak()) || TextUtils.isEmpty(item.getConfDesc())) {
                    return;
                }
                GameBoxEventReporter.clickSygcHdEntry();
                // The advert position uses the 0-based child index.
                PluginNavigator.openGameUrl(context, AdvertUrlTools.buildAdvertUrl(item.getConfBak(), AdvertUrlTools.createPosByIndex(ModuleEnum.MODULE_RMHD, child)), item.getConfDesc());
            }
        });

    }

    /**
     * Hides the newbie block and shows the regular one, wiring its withdraw button and balance.
     */
    private void showRedPacket(BaseViewHolder holder) {
        if (newbieRedPacketStub != null) newbieRedPacketStub.setVisibility(View.GONE);
        // The stub is inflated once, and the deadline is fetched only on that first inflation.
        if (redPacketStub == null) {
            redPacketStub = (ViewStub) holder.getView(R.id.red_packet);
            redPacketStub.inflate();
            loadRedPacketDeadline(holder);
        }
        redPacketStub.setVisibility(View.VISIBLE);

        if (withdrawButton == null)
            withdrawButton = (Button) holder.getView(R.id.btn_withdraw);

        // The click listener is reassigned on every bind.
        if (withdrawButton != null) withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.clickHomeBannerWithdraw();
                openWithdraw();
            }
        });
        // The ticker runs only in the newbie block, so it is stopped here.
        if (cashFlipper != null) cashFlipper.stop();
        TextView cashAmount = (TextView) holder.getView(R.id.tv_activity_cash_amount);
        RedPacketBalance.showBalance(cashAmount);

    }


    /**
     * Hides the regular block and shows the newbie one, starting the prize ticker and the button's
     * breathing animation.
     */
    private void showNewbieRedPacket(BaseViewHolder holder) {
        if (redPacketStub != null) redPacketStub.setVisibility(View.GONE);
        // Inflated once; the deadline is fetched only on that first inflation.
        if (newbieRedPacketStub == null) {
            newbieRedPacketStub = (ViewStub) holder.getView(R.id.red_packet_newbie2);
            newbieRedPacketStub.inflate();
            loadRedPacketDeadline(holder);
        }

        newbieRedPacketStub.setVisibility(View.VISIBLE);

        if (viewSwitcher == null)
            viewSwitcher = (ViewSwitcher) holder.getView(R.id.view_switcher);
        // The ticker is created once on the switcher and restarted on each bind.
        if (cashFlipper == null) {
            cashFlipper = new PrizeTicker(viewSwitcher);
            cashFlipper.setup(context);
        }
        cashFlipper.start();

        newbieWithdrawButton = (Button) holder.getView(R.id.btn_newbie_withdraw);
        breatheAnimation = AnimationUtils.loadAnimation(context, R.anim.withdraw_breathe);
        if (newbieWithdrawButton != null && breatheAnimation != null) {
            newbieWithdrawButton.startAnimation(breatheAnimation);
        }

        if (newbieWithdrawButton != null) newbieWithdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.clickHongbaoWithdraw();
                openWithdraw();
            }
        });
    }

    /**
     * Builds one tab's rows: game rows numbered 1 to size, with one recommended row after every
     * fifth game and the leftover recommended rows at the end.
     */
    private ArrayList<MainBean> buildGameListItems(GameListBean hotGameListBean, GameListBean recHotGameListBean, int tabType) {
        ArrayList<MainBean> items = new ArrayList<>();
        // With both lists absent, or both empty below, a single TYPE 9 row is returned.
        if (hotGameListBean == null && recHotGameListBean == null) {
            MainBean item = new MainBean();
            item.setTYPE(9);
            items.add(item);
            return items;
        }
        int position = 0;
        List<GameDetail> recGameDetails = null;
        int recSize = 0;
        if (recHotGameListBean != null) {
            recGameDetails = recHotGameListBean.getGameDetailList();
            if (recGameDetails != null && recGameDetails.size() > 0) {
                recSize = recGameDetails.size();
            }
        }
        List<GameDetail> gameDetails = null;
        int size = 0;
        if (hotGameListBean != null) {
            gameDetails = hotGameListBean.getGameDetailList();
            if (gameDetails != null) size = gameDetails.size();
        }

        if (size == 0 && recSize == 0) {
            MainBean item = new MainBean();
            item.setTYPE(9);
            items.add(item);
            return items;
        }
        // With no games, every recommended detail becomes a TYPE 11 row numbered 1 upward, and the
        // size > 0 branch is skipped.
        if (size == 0 && recSize > 0) {
            if (recGameDetails == null) return null;
            for (GameDetail gameDetail : recGameDetails) {
                MainBean item = new MainBean();
                item.setGAMELISTPOS(position + 1);
                item.setGameDetail(gameDetail);
                item.setTYPE(11);
                items.add(item);
                position++;
            }
        }
        int recGamePos = 0;
        if (size > 0) {
            int pos1 = 0;
            int pos2 = 1;
            // Example with 12 games and 3 recommended: games 1 to 5, rec 0, games 6 to 10, rec 1,
            // games 11 and 12, then rec 2 is appended after the loop. pos2 is always pos1 + 1.
            for (int i = 0; i < size; i++) {
                MainBean item = createGameItem(gameDetails, i, pos2, tabType);
                if (item != null) items.add(item);
                pos1++;
                pos2++;
                // 每 5 个游戏后插入一个推荐游戏
                if (pos1 % 5 == 0) {
                    // After the k-th block of five, a recommended row is inserted only while k - 1
                    // is below the recommended count.
                    if (recGameDetails != null && recGameDetails.size() > 0 && (pos1 / 5) - 1 < recSize) {
                        // Inline recommended rows carry their 1-based number in the recommended
                        // list as GAMELISTPOS, as game rows carry their 1-based row number.
                        MainBean item2 = createGameListItem(recGameDetails, recGamePos, tabType);
                        if (item2 != null) items.add(item2);
                        recGamePos++;
                    }
                }
            }
            // 剩余的推荐游戏追加到末尾
            if (recGamePos < recSize) {
                // Appends every recommended row not yet placed, in order.
                for (int i = recGamePos; i < recSize; i++) {
                    MainBean item = createGameListItem(recGameDetails, i, tabType);
                    if (item != null) items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Hands the withdraw request to the host; without a host the click does nothing.
     */
    private void openWithdraw() {
        if (activityHost != null)
            activityHost.onResultReturned(false, 1, null);
    }

    /**
     * Each call starts a new thread, so several diffs may run at once; the sequence check in the
     * Handler applies only the newest.
     */
    private void dispatchMainBeanDiff(List<MainBean> oldList, List<MainBean> newList) {
        DiffMainBeansTask diffMainBeansTask = new DiffMainBeansTask(oldList, newList);
        Thread diffThread = new Thread(diffMainBeansTask);
        diffThread.start();
    }

    /**
     * Same as the game-list diff, but the sequence number is always taken, even for a null new
     * list.
     */
    private void dispatchGameDetailDiff(List<GameDetail> oldList, List<GameDetail> newList) {
        DiffGameDetailsTask gameDetailsTask = new DiffGameDetailsTask(oldList, newList);
        Thread diffThread = new Thread(gameDetailsTask);
        diffThread.start();
    }

    /**
     * Routes each item to its binder by view type; type 4 has no branch, so its layout is shown
     * with nothing bound.
     */
    @Override
    protected void convert(BaseViewHolder helper, MainBean item) {
        Log.d(TAG, "convert: " + helper.getItemViewType());
        switch (helper.getItemViewType()) {
            case 1:
                bindRedPacket(helper, item);
                break;
            case 3:
                bindHotActs(helper, item);
                break;
            case 6:
                bindLatestGames(helper, item);
                break;
            case 7:
                bindGameList(helper, item);
                break;
            case 5:
                bindBannerCards(helper, item);
                break;
            case 2:
                bindBannerGif(helper, item);
                break;
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setActivityHost(ActivityHost activityHost) {
        this.activityHost = activityHost;
    }

    /**
     * The outer list's layout manager, used only to scroll to the top after a red-packet bind.
     */
    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    /**
     * Computes a game-list diff off the calling thread and posts the old list, new list and result
     * with its sequence number.
     */
    private class DiffMainBeansTask implements Runnable {

        private List<MainBean> oldList, newList;
        private int seq;

        public DiffMainBeansTask(List<MainBean> oldList, List<MainBean> newList) {
            this.oldList = oldList;
            this.newList = newList;
            // A null new list takes no sequence number, so it cannot supersede a pending diff.
            if (newList != null) this.seq = ++mainBeanDiffSeq;
        }

        @Override
        public void run() {
            // With no new list nothing is posted and the shown list stays.
            if (newList == null) return;
            // The lists travel with the diff. Message 1002 installs the new list only if this is
            // the latest diff requested.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MainBeanDiffCallback(oldList, newList), true);
            if (handler != null) {
                Message message = handler.obtainMessage(1002);
                message.obj = new Object[]{oldList, newList, result};
                message.arg1 = seq;
                message.sendToTarget();
            }
        }
    }

    /**
     * Computes a latest-games diff off the calling thread and posts it as message 1001 with its
     * sequence number.
     */
    private class DiffGameDetailsTask implements Runnable {

        private List<GameDetail> oldDetails, newDetails;
        private int seq;

        public DiffGameDetailsTask(List<GameDetail> oldDetails, List<GameDetail> newDetails) {
            this.oldDetails = oldDetails;
            this.newDetails = newDetails;
            // Taken at construction, on the dispatching thread, so later requests always carry
            // higher numbers.
            this.seq = ++gameDetailDiffSeq;
        }

        @Override
        public void run() {
            // Unlike DiffMainBeansTask, there is no null check here. The lists travel with the
            // diff, and message 1001 installs the new list only if this is the latest diff.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new GameDetailDiffCallback(oldDetails, newDetails), true);
            if (handler != null) {
                Message message = handler.obtainMessage(1001);
                message.obj = new Object[]{oldDetails, newDetails, result};
                message.arg1 = seq;
                message.sendToTarget();
            }
        }
    }

    /**
     * A return value of -1 is LinearSmoothScroller's SNAP_TO_START, so the target item settles
     * against the start edge on both axes.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        // snap to start
        @Override
        protected int getHorizontalSnapPreference() {
            return -1;
        }

        // snap to start
        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    }

}
