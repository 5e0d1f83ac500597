/*
 * Builds a home screen as a fixed seven-item list, each item filled from one of four network
 * requests. A refresh fires loadHomePage plus loadModuleIcons, loadSystemConfig and loadGifts.
 * Each response handler copies items, replaces one slot and passes the copy to applyDiff, which
 * diffs it against the current list, hands it to the adapter and makes it the new items. The gift
 * center slot is fed by three of those responses, so each of its updaters carries forward the
 * fields the others set. A refresh starts from loadData, from pull-to-refresh, or from
 * restoreState when the static needsRefresh flag is set; scrolling fades in the top bar
 * background.
 */
package com.ralleren.gamebox.revision.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.adapter.HomeAdapter;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.GameListBean;
import com.ralleren.gamebox.revision.bean.GiftCenterBean;
import com.ralleren.gamebox.revision.bean.HomePage;
import com.ralleren.gamebox.revision.bean.MainBean;
import com.ralleren.gamebox.revision.bean.MainBeanDiffCallback;
import com.ralleren.gamebox.revision.bean.ModuleConfig;
import com.ralleren.gamebox.revision.bean.SystemConfig;
import com.ralleren.gamebox.revision.dialog.DialogManager;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SystemUtils;

import app.session.AppSession;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Home page
 */
public class MainFragment extends BaseHeaderFragment {
    /*
     * Items by position:
     * 0 red packet, 1 today's games, 2 hot activities, 3 banner,
     * 4 ordinary games, 5 latest games, 6 gift center
     * */
    private HomeAdapter adapter;
    /**
     * Holds seven entries once initItems has run, and slot i always has TYPE i+1, because every
     * updater removes and re-adds at the same index. applyDiff replaces this reference rather than
     * changing the list in place, so each update copies the latest list.
     */
    private ArrayList<MainBean> items;

    /**
     * Static, so every instance shares it; setting it asks for a reload on the next restoreState,
     * and refreshAll clears it.
     */
    public static boolean needsRefresh;

    /**
     * Set in initTopBar; the scroll listener in initRecycler changes the alpha of its background,
     * so initTopBar must run first, as initViews does.
     */
    private ViewGroup topBar;

    /**
     * The flag is cleared before the requests start, so a restoreState while they are running will
     * not start a second round. The four requests are not awaited, and their responses may arrive
     * in any order, each touching only its own slots.
     */
    private void refreshAll() {
        needsRefresh = false;
        loadHomePage();
        loadAllData();
    }

    private void loadModuleIcons() {
        // Sent without parameters; an empty or unparseable array leaves the gift center tab
        // configs unchanged, and errors are ignored.
        HttpClient.getInstance().get("https://api.portal.example/module/icons.do", null, new ResponseListener<String>() {
            @Override
            public void onResponse(String jsonstring, String signature) {
                List<ModuleConfig> moduleConfigs = JsonMapper.fromJsonArray(jsonstring, ModuleConfig.class);
                if (moduleConfigs != null && !moduleConfigs.isEmpty()) {
                    /*
                     *  Play categories
                     * */
                    updateModuleConfigs(moduleConfigs);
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

    private void loadSystemConfig() {
        HttpClient.getInstance().get("https://api.portal.example/system/conf.do", null, new ResponseListener<String>() {
            @Override
            public void onResponse(String jsonstring, String signature) {
                ArrayList<SystemConfig> hotActivities;
                List<SystemConfig> systemConfigs = JsonMapper.fromJsonArray(jsonstring, SystemConfig.class);
                hotActivities = new ArrayList<>();
                // Configs are stored in the session before sorting. Keys are matched by substring,
                // so a key holding both markers goes only to the hot activities list, and that
                // list keeps the response order.
                if (systemConfigs != null && !systemConfigs.isEmpty()) {
                    /*
                     * App config storage
                     * */
                    AppSession.getInstance().setSystemConfigs(systemConfigs);
                    for (SystemConfig config : systemConfigs) {
                        if (config.getConfKey().contains("HotActItem")) {
                            hotActivities.add(config);
                        } else if (config.getConfKey().contains("NewBannerItem")) {
                            onNewBannerItem(config);
                        }
                    }
                    /*
                     * Hot activities
                     * */
                    updateHotActivities(hotActivities);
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

    private void onNewBannerItem(SystemConfig config) {

    }

    private void loadGifts() {
        Map<String, String> params = new HashMap<>();
        // The token is sent only when it is non-empty; otherwise params becomes null and the
        // request carries no parameters. Failures are only logged, so slot 6 keeps its gift data.
        if (!TextUtils.isEmpty(AppSession.getInstance().getToken())) {
            params.put("token", AppSession.getInstance().getToken());
        } else {
            params = null;
        }
        HttpClient.getInstance().get("https://api.portal.example/gift/index.do", params, new ResponseListener<String>() {
            @Override
            public void onResponse(String jsonstring, String signature) {
                GiftCenterBean giftCenterBean = JsonMapper.fromJson(jsonstring, GiftCenterBean.class);
                if (giftCenterBean != null) {
                    /*
                     * Gift center
                     * */
                    updateGiftCenter(giftCenterBean);
                }
            }

            @Override
            public void onErrorResponse(int i, String s, String s1) {
                Log.e("FIRELOG", "getGifts onErrorResponse  " + s);
            }

            @Override
            public void onFailed(Exception e) {
                Log.e("FIRELOG", "getGifts onFailed" + e);
            }
        });
    }

    private void loadAllData() {
        loadModuleIcons();
        loadSystemConfig();
        loadGifts();
    }

    private void loadHomePage() {
        Map<String, String> params = new HashMap<>();
        // The token is put in as it is, even when it is empty.
        params.put("token", AppSession.getInstance().getToken());
        HttpClient.getInstance().get("https://api.portal.example/game/index.do", params, new ResponseListener<String>() {
            @Override
            public void onResponse(String jsonstring, String signature) {
                HomePage homePage = JsonMapper.fromJson(jsonstring, HomePage.class);
                // A response that cannot be parsed goes to this listener's own onFailed, which
                // only dismisses the loading dialog.
                if (homePage == null) {
                    onFailed(null);
                } else {
                    // When the fragment is detached, this returns before the dialog is dismissed
                    // and before any slot is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    DialogManager.getInstance().dismissDialog();
                    /*
                     * Red packet
                     * */
                    updateRedPacket(homePage.getHistory());
                    /*
                     * Today's recommendations
                     * */
                    updateTodayGames(homePage.getToday());
                    onActionList(homePage.getAction());
                    /*
                     * Ordinary games
                     * */
                    updateOrdinaryGames(homePage.getOrdinary());
                    /*
                     * Latest games
                     * */
                    updateLatestGames(homePage.getHistory(), homePage.getRecommend());
                    // Each update call above runs its own applyDiff, so one response can cause up
                    // to five separate diffs. The history list feeds both the red packet flag in
                    // slot 0 and the latest games in slot 5.
                    updateGameListsFromPage(homePage);
                }
            }

            @Override
            public void onErrorResponse(int i, String s, String s1) {
                // Errors only close the dialog; every slot keeps its earlier content.
                DialogManager.getInstance().dismissDialog();
            }

            @Override
            public void onFailed(Exception e) {
                DialogManager.getInstance().dismissDialog();
            }
        });
    }

    private void onActionList(List<GameDetail> list) {

    }

    /*
     * Red packet
     * */
    private void updateRedPacket(List<GameDetail> list) {
        // Slot 0 carries only a flag and no game list: history with entries gives 1, so three
        // history games set it to 1, and an empty history gives 0.
        ArrayList<MainBean> tab = new ArrayList<>(items);
        MainBean mainBean = new MainBean();
        // A null list and an empty list are treated alike
        if (list == null || list.size() == 0) {
            mainBean.setITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG(0);
        } else {
            mainBean.setITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG(1);
        }
        mainBean.setTYPE(1);
        tab.remove(0);
        tab.add(0, mainBean);
        applyDiff(items, tab);
    }

    /*
     * Today's recommendations
     * */
    private void updateTodayGames(List<GameDetail> list) {
        // Unlike the ordinary and latest game updates, this always replaces slot 1, so a null or
        // empty list from the server clears the games shown there.
        ArrayList<MainBean> tab = new ArrayList<>(items);
        MainBean mainBean = new MainBean();
        mainBean.setGameDetailList(list);
        mainBean.setTYPE(2);
        tab.remove(1);
        tab.add(1, mainBean);
        applyDiff(items, tab);
    }

    /*
     * Ordinary games
     * */
    private void updateOrdinaryGames(List<GameDetail> list) {
        // Only a non-empty list replaces slot 4; otherwise the previous games stay.
        if (list != null && list.size() > 0) {
            ArrayList<MainBean> tab = new ArrayList<>(items);
            MainBean mainBean = new MainBean();
            mainBean.setGameDetailList(list);
            mainBean.setTYPE(5);
            tab.remove(4);
            tab.add(4, mainBean);
            applyDiff(items, tab);
        }
    }

    /**
     * Latest games: the history if it has entries, else the recommendations
     *
     * @param tab history games
     * @param tab1 recommended games
     */
    private void updateLatestGames(List<GameDetail> tab, List<GameDetail> tab1) {
        // When both lists are null or empty, slot 5 is left as it was. Example: empty history and
        // four recommended games lead to updateGameItem(recommend, 0).
        if (tab != null && tab.size() > 0) {
            /*
             *  History
             * */
            updateGameItem(tab, 1);
        } else if (tab1 != null && tab1.size() > 0) {
            /*
             *  Recommendations
             * */
            updateGameItem(tab1, 0);
        }
    }

    /**
     * Replaces the latest games item
     *
     * @param tab games to show
     * @param type 1 for history, 0 for recommendations
     */
    private void updateGameItem(List<GameDetail> tab, int type) {
        // Builds slot 5 as TYPE 6, with the latest game config recording which source filled it.
        ArrayList<MainBean> recentTab = new ArrayList<>(items);
        MainBean recentMainBean = new MainBean();
        recentMainBean.setGameDetailList(tab);
        recentMainBean.setTYPE(6);
        recentMainBean.setITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG(type);
        recentTab.remove(5);
        recentTab.add(5, recentMainBean);
        applyDiff(items, recentTab);
    }

    /*
     * Hot activities
     * */
    private void updateHotActivities(ArrayList<SystemConfig> hotActivitys) {
        // An empty list leaves slot 2 unchanged.
        if (hotActivitys != null && hotActivitys.size() > 0) {
            ArrayList<MainBean> tab = new ArrayList<>(items);
            MainBean mainBean = new MainBean();
            mainBean.setTYPE(3);
            mainBean.setSystemConfigs(hotActivitys);
            tab.remove(2);
            tab.add(2, mainBean);
            applyDiff(items, tab);
        }
    }

    /*
     * Gift center data
     * */
    private void updateGiftCenter(GiftCenterBean giftCenterBean) {
        ArrayList<MainBean> tab = new ArrayList<>(items);
        /*
         * Keep the tab configs and game lists of the current gift center item
         * */
        MainBean recentMainBean = tab.get(6);
        // Each of the three gift center updaters builds a fresh item and copies from the current
        // slot 6 the two fields it does not own. Without this copy, whichever response came later
        // would erase the others' data. Example: tab configs arrive, then gifts; the gift update
        // finds the configs on slot 6 and carries them into the new item.
        MainBean mainBean = new MainBean();
        if (recentMainBean != null) {
            List<ModuleConfig> moduleConfigs = recentMainBean.getITEMCONFIG_GAMELISTTABCONFIG();
            if (moduleConfigs != null) {
                mainBean.setITEMCONFIG_GAMELISTTABCONFIG(moduleConfigs);
            }
            List<GameListBean> gameListBeans = recentMainBean.getGameListBeans();
            if (gameListBeans != null) {
                mainBean.setGameListBeans(gameListBeans);
            }
        }
        mainBean.setTYPE(7);
        mainBean.setGiftCenterBean(giftCenterBean);
        tab.remove(6);
        tab.add(6, mainBean);
        applyDiff(items, tab);
    }

    /*
     * Gift center data - game lists
     * */
    private void updateGameLists(List<GameListBean> gameListBeans) {
        // Owns the game lists of slot 6 and carries over its tab configs and gift data. Fields
        // still null on the placeholder are not copied.
        ArrayList<MainBean> tab = new ArrayList<>(items);
        /*
         * Keep the tab configs and gift data of the current gift center item
         * */
        MainBean recentMainBean = tab.get(6);
        MainBean mainBean = new MainBean();
        if (recentMainBean != null) {
            List<ModuleConfig> moduleConfigs = recentMainBean.getITEMCONFIG_GAMELISTTABCONFIG();
            if (moduleConfigs != null) {
                mainBean.setITEMCONFIG_GAMELISTTABCONFIG(moduleConfigs);
            }
            GiftCenterBean giftCenterBean = recentMainBean.getGiftCenterBean();
            if (giftCenterBean != null) {
                mainBean.setGiftCenterBean(giftCenterBean);
            }
        }
        mainBean.setTYPE(7);
        mainBean.setGameListBeans(gameListBeans);
        tab.remove(6);
        tab.add(6, mainBean);
        applyDiff(items, tab);
    }

    /**
     * Always produces six beans in a fixed order, three game lists followed by the three matching
     * video lists, even when the page leaves some of them out. A missing one still takes a
     * position and holds whatever its getter returned.
     */
    private void updateGameListsFromPage(HomePage homePage) {
        ArrayList<GameListBean> gameListBeansFromHomePage = new ArrayList<>();

        // H5 games
        GameListBean h5GameListBean = new GameListBean();
        h5GameListBean.setGameDetailList(homePage.getH5Game());
        // Casual games
        GameListBean casualGameListBean = new GameListBean();
        casualGameListBean.setGameDetailList(homePage.getCasualGame());
        // Mobile games
        GameListBean mobileGameListBean = new GameListBean();
        mobileGameListBean.setGameDetailList(homePage.getMobileGame());
        // H5 game videos
        GameListBean h5GameVideoListBean = new GameListBean();
        h5GameVideoListBean.setGameDetailList(homePage.getH5GameVideo());
        // Casual game videos
        GameListBean casualGameVideoListBean = new GameListBean();
        casualGameVideoListBean.setGameDetailList(homePage.getCasualGameVideo());
        // Mobile game videos
        GameListBean mobileGameVideoListBean = new GameListBean();
        mobileGameVideoListBean.setGameDetailList(homePage.getMobileGameVideo());

        // The explicit indexes match plain append order, so positions 0 to 5 stay fixed.
        gameListBeansFromHomePage.add(0, h5GameListBean);
        gameListBeansFromHomePage.add(1, casualGameListBean);
        gameListBeansFromHomePage.add(2, mobileGameListBean);
        gameListBeansFromHomePage.add(3, h5GameVideoListBean);
        gameListBeansFromHomePage.add(4, casualGameVideoListBean);
        gameListBeansFromHomePage.add(5, mobileGameVideoListBean);
        updateGameLists(gameListBeansFromHomePage);
    }

    /*
     * Play categories
     * */
    private void updateModuleConfigs(List<ModuleConfig> moduleConfigs) {
        // Owns the tab configs of slot 6 and carries over its game lists and gift data. It is
        // called only with a non-empty list.
        ArrayList<MainBean> tab = new ArrayList<>(items);
        /*
         * Gift center
         * */
        MainBean mainBean = new MainBean();
        MainBean recentMainBean = tab.get(6);
        if (recentMainBean != null) {
            List<GameListBean> gameListBeans = recentMainBean.getGameListBeans();
            if (gameListBeans != null) {
                mainBean.setGameListBeans(gameListBeans);
            }
            GiftCenterBean giftCenterBean = recentMainBean.getGiftCenterBean();
            if (giftCenterBean != null) {
                mainBean.setGiftCenterBean(giftCenterBean);
            }
        }
        mainBean.setITEMCONFIG_GAMELISTTABCONFIG(moduleConfigs);
        mainBean.setTYPE(7);
        tab.remove(6);
        tab.add(6, mainBean);
        applyDiff(items, tab);
    }

    /**
     * Placeholders let every updater remove and add at a fixed index from the first response on;
     * without them, tab.remove(n) would throw. Each placeholder holds only its TYPE, and slot 0
     * also holds its flag.
     */
    private void initItems() {
        items = new ArrayList<>();
        MainBean mainBean;
        {
            mainBean = new MainBean();
            mainBean.setTYPE(1);
            // Red packet config starts at 0
            mainBean.setITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG(0);
            items.add(0, mainBean);
        }
        {
            mainBean = new MainBean();
            mainBean.setTYPE(2);
            items.add(1, mainBean);
        }
        {
            mainBean = new MainBean();
            mainBean.setTYPE(3);
            items.add(2, mainBean);
        }

        {
            mainBean = new MainBean();
            mainBean.setTYPE(4);
            items.add(3, mainBean);
        }
        {
            mainBean = new MainBean();
            mainBean.setTYPE(5);
            items.add(4, mainBean);
        }
        {
            mainBean = new MainBean();
            mainBean.setTYPE(6);
            items.add(5, mainBean);
        }
        {
            mainBean = new MainBean();
            mainBean.setTYPE(7);
            items.add(6, mainBean);
        }
    }

    /**
     * Sets up the list; the top bar background fades in while scrolling
     */
    private void initRecycler(View view) {
        // initItems runs here, so items exists only after the view is created; every updater
        // depends on that.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gc_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        initItems();
        // The adapter starts on this list, but applyDiff later hands it each new copy.
        adapter = new HomeAdapter(items, getContext(), this);
        adapter.setLinearLayoutManager(linearLayoutManager);
        adapter.setFragmentManager(getFragmentManager());
        adapter.setActivityHost(activityCallback);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 150 dp in pixels; for example, 300 px at a density of 2.0.
            private int threshold = SystemUtils.dpToPx(getContext(), 150.0F);
            private int lastOffset = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // The total scroll position is used, not the step dy, so the alpha follows where
                // the list is. Example with a 300 px threshold: an offset of 150 gives 150*255/300
                // = 127.5, cut to 127. An offset of 0 is fully transparent, and beyond the
                // threshold the bar is opaque at 255.
                int offset = rv.computeVerticalScrollOffset();
                lastOffset = offset;
                if (lastOffset <= threshold) {
                    // The int cast truncates before the value is stored, so the float always holds
                    // a whole number.
                    float normal = (int) (lastOffset * 255 / (double) threshold);
                    topBar.getBackground().setAlpha((int) normal);
                } else {
                    topBar.getBackground().setAlpha(255);
                }
            }
        });
    }

    private void initViews(View view) {
        initHeader(view, "游戏广场", "", false, -1);
        leftImage.setVisibility(View.GONE);
        // Must come before initRecycler, whose scroll listener uses topBar.
        initTopBar(view);
        initRefresh(view);
        initRecycler(view);
        setHeaderFonts(MODE_ONE);
    }

    private void initRefresh(View view) {
        // Without a context, the refresh layout is left unconfigured and pull-to-refresh does
        // nothing.
        if (getContext() == null) {
            logDebug("eee MainFragment getContext = null");
            return;
        }
        
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.gc_refreshLayout);
        ClassicsHeader header = new ClassicsHeader(getContext());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAll();
                // The spinner closes after a fixed 2000 ms, whether or not the responses have
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more is disabled above; if it is ever triggered, this only closes it after
                // 2000 ms.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void initTopBar(View view) {
        topBar = view.findViewById(R.id.topbar);
        // Sets the base color; scrolling changes only the alpha of this background drawable.
        topBar.setBackgroundColor(getResources().getColor(R.color.color_13));
        ImageView right = view.findViewById(R.id.header_right_more);
        right.setVisibility(View.VISIBLE);
        // Clicks go to onClick below, which passes this button on to the host.
        right.setOnClickListener(this);
    }


    public static MainFragment newInstance(ActivityHost host) {
        MainFragment fragment = new MainFragment();
        // The host is kept in the inherited activityCallback and later handed to the adapter in
        // initRecycler.
        fragment.setActivityHost(host);
        return fragment;
    }

    private void applyDiff(ArrayList<MainBean> oldList, ArrayList<MainBean> newList) {
        // Moves are detected, and the old list is left untouched, since updaters always pass a
        // fresh copy.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MainBeanDiffCallback(oldList, newList), true);
        // The adapter gets the new list before the updates are dispatched, so the change events
        // refer to the data it now holds.
        adapter.setNewData(newList);
        diffResult.dispatchUpdatesTo(adapter);
        // Assigned last, so the next updater copies from this newest list.
        items = newList;
    }

    private static void logDebug(String content) {
        Log.d("portalapp", "$$$AMainFragment$$$\n" + content);
    }

    @Override
    public void restoreState() {
        super.restoreState();

        // When the flag is set but the fragment is detached, the flag stays set, so a later
        // restoreState can still refresh.
        if (needsRefresh && getActivity() != null) {
            refreshAll();
        }
    }

    public void setActivityHost(ActivityHost activityHost) {
        this.activityCallback = activityHost;
    }

    @Override
    public void loadData() {
        // The loading dialog is closed only by loadHomePage's handlers; the other three requests
        // do not touch it.
        DialogManager.getInstance().show(getActivity(), "请稍候...");
        refreshAll();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Reports an event each time onPrepare runs.
        GameBoxEventReporter.reportLoginGame();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This button is the one made visible in initTopBar; nothing happens when there is no
        // host.
        if (v.getId() == R.id.header_right_more) {
            if (activityCallback != null) {
                activityCallback.onHeaderClick(v);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates to the base class.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here, since the fragment system adds the returned view
        // itself.
        return inflater.inflate(R.layout.gc_frag_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Sets the header fonts a second time, after initViews has already done so.
        setHeaderFonts(MODE_ONE);
    }

    @Override
    protected void onLeftAction() {
        if (activityCallback != null) {
            // Passes the left action to the host and does nothing without one.
            activityCallback.onResultReturned(true, -1, null);
        }
    }

    @Override
    protected void onRightAction() {
        if (activityCallback != null) {
            // Asks the host to refresh its content rather than reloading this list.
            activityCallback.refreshContent();
        }
    }
}
