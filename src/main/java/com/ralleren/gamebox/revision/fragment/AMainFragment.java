/*
 * Runs the home screen: a vertical RecyclerView fed by a list of seven MainBean slots, where index
 * i holds TYPE i + 1. reload fetches games, module icons, system config and gifts, and hands each
 * response to a callback object holding this fragment. Each update method copies mainBeans, swaps
 * one slot for a new bean, and calls replaceBeans, which diffs the old and new lists and sends the
 * changes to HomeAdapter. Slot 6 is shared by the gift, game list and tab updaters, and each of
 * them copies the other two's data from the old bean so nothing is lost.
 */
package com.ralleren.gamebox.revision.fragment;

import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.FragmentHost;
import com.ralleren.gamebox.revision.adapter.HomeAdapter;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.GameListBean;
import com.ralleren.gamebox.revision.bean.GiftCenterBean;
import com.ralleren.gamebox.revision.bean.HomePage;
import com.ralleren.gamebox.revision.bean.MainBean;
import com.ralleren.gamebox.revision.bean.MainBeanDiffCallback;
import com.ralleren.gamebox.revision.bean.ModuleConfig;
import com.ralleren.gamebox.revision.bean.SystemConfig;
import com.ralleren.gamebox.revision.dialog.LoadingDialogManager;
import com.ralleren.gamebox.revision.pasevent.PageEventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.app.core.account.UserManager;
import base.common.app.core.net.HttpClient;

public class AMainFragment extends BaseFragment {
    /**
     * Every debug line gets the same tag and a class marker, so these messages are easy to filter.
     */
    private static void logDebug(String msg) {
        Log.d("playhub", "$$$AMainFragment$$$\n" + msg);
    }

    /**
     * Static, so the flag is shared by every instance. The next onVisible with an attached
     * activity runs reload, which clears it.
     */
    public static boolean needsRefresh = false;
    private HomeAdapter adapter;
    /**
     * This list is replaced, never changed in place: replaceBeans assigns the new copy, so the
     * adapter's data and this field stay the same object.
     */
    private ArrayList<MainBean> mainBeans;
    ViewGroup topBar;
    private void initRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.gc_recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The slots must exist before HomeAdapter is built, since the adapter is constructed
        // around this list.
        initMainBeans();
        adapter = new HomeAdapter(mainBeans, getContext(), this);
        adapter.setLayoutManager(linearLayoutManager);
        adapter.setFragmentManager(getFragmentManager());
        adapter.setFragmentHost(headerListener);
        adapter.bindToRecyclerView(recyclerView);
        // The scroll listener gets this fragment, so it can call back into it.
        recyclerView.addOnScrollListener(new RecyclerScrollListener(this));
    }


    @Override
    public void onVisible() {
        super.onVisible();
        if (needsRefresh && getActivity() != null) {
            reload();
        }
    }

    /**
     * Fills the seven placeholder slots in a fixed order. Each updater removes and re-adds by
     * index, so these positions must not move; for example, updateHotGames replaces index 4, which
     * holds TYPE 5. The red packet slot starts with config 0.
     */
    private void initMainBeans() {
        this.mainBeans = new ArrayList();
        MainBean mainBean0 = new MainBean();
        mainBean0.setTYPE(1);
        mainBean0.setITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG(0);
        this.mainBeans.add(0, mainBean0);
        MainBean mainBean1 = new MainBean();
        mainBean1.setTYPE(2);
        this.mainBeans.add(1, mainBean1);
        MainBean mainBean2 = new MainBean();
        mainBean2.setTYPE(3);
        this.mainBeans.add(2, mainBean2);
        MainBean mainBean3 = new MainBean();
        mainBean3.setTYPE(4);
        this.mainBeans.add(3, mainBean3);
        MainBean mainBean4 = new MainBean();
        mainBean4.setTYPE(5);
        this.mainBeans.add(4, mainBean4);
        MainBean mainBean5 = new MainBean();
        mainBean5.setTYPE(6);
        this.mainBeans.add(5, mainBean5);
        MainBean mainBean6 = new MainBean();
        mainBean6.setTYPE(7);
        this.mainBeans.add(6, mainBean6);
    }

    private void setupViews(View view) {
        // The title is shown with an empty second text, and the left image is hidden right after.
        setupHeader(view, "游戏广场", "", false, -1);
        leftImage.setVisibility(View.GONE);
        setupTopBar(view);

        setupRefresh(view);
        initRecycler(view);
        applyTheme(BaseFragment.STYLE_FIRST);
    }

    private void setupTopBar(View parent) {
        topBar = parent.findViewById(R.id.topbar);
        topBar.setBackgroundColor(getResources().getColor(R.color.color_13));

        ImageView imageViewMore = parent.findViewById(R.id.header_right_more);
        imageViewMore.setVisibility(View.VISIBLE);
        // Taps on the more icon go to onClick below, which passes them to the host.
        imageViewMore.setOnClickListener(this);
    }


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        applyTheme(BaseFragment.STYLE_FIRST);
    }

    public void setHeaderListener(FragmentHost listener) {
        headerListener = listener;
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        PageEventTracker.trackMainPageShow();
    }


    @Override
    protected void onOpenHost() {
        if (headerListener != null) {
            headerListener.open(true, -1, null);
        }
    }

    @Override
    protected void onCloseHost() {
        if (headerListener != null) {
            headerListener.close();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The stored host is what onOpenHost, onCloseHost and the more button use. Each of them checks
     * for null, so a fragment without a host just ignores those actions.
     */
    public static AMainFragment newInstance(FragmentHost headerListener) {
        AMainFragment fragment = new AMainFragment();
        fragment.setHeaderListener(headerListener);
        return fragment;
    }

    @Override
    public void onReload() {
        // A loading dialog is shown before the requests go out; it is not dismissed anywhere in
        // this class.
        LoadingDialogManager.getInstance().show(getActivity(), "请稍候...");
        reload();
    }


    private void setupRefresh(View view) {
        // Without a context the refresh layout is left with no header or listeners.
        if (getContext() == null) {
            logDebug("eee MainFragment getContext = null");
            return;
        }
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.gc_refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // Load-more is disabled even though a listener is set below, so only pull-to-refresh is
        // active.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.header_right_more) {
            Log.e("playhub", "iGameControllerCallback"+(headerListener == null));
            if (headerListener != null) {
                headerListener.onMoreClick(v);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_frag_main, container, false);
    }

    final void reload() {
        // The flag is cleared before any request is sent, so a later onVisible does not reload
        // again unless something sets the flag anew.
        needsRefresh = false;
        loadGames();
        loadAll();
    }

    private void loadAll() {
        loadIcons();
        loadSystemConfig();
        loadGifts();
    }

    private void loadGifts() {
        Map<String,String> map=new HashMap<>();
        // The gift request sends the token only when one exists; otherwise the request goes out
        // with null parameters.
        if(!TextUtils.isEmpty(UserManager.getInstance().getToken())){
            map.put("token",UserManager.getInstance().getToken());
        }else{
            map=null;
        }
        HttpClient.getInstance().request("https://api.playhub.example/gift/index.do", map, new GiftCallback(this));
    }

    private void loadSystemConfig() {
        HttpClient.getInstance().request("https://api.playhub.example/system/conf.do", null, new SystemConfigCallback(this));
    }

    private void loadIcons() {
        HttpClient.getInstance().request("https://api.playhub.example/module/icons.do", null, new IconsCallback(this));
    }




    private void loadGames() {
        Map<String,String> map=new HashMap<>();
        // Unlike loadGames' neighbour loadGifts, this always puts the token key, even when the
        // token is empty or null.
        map.put("token", UserManager.getInstance().getToken());
        HttpClient.getInstance().request("https://api.playhub.example/game/index.do", map, new GameCallback(this));
    }

    final void handleGameDetails(List<GameDetail> gameDetails) {
    }

    /**
     * Rebuilds slot 0: config 1 when moreHot has at least one game, else 0 for a null or empty
     * list. For example, three hot games give 1 and an empty list gives 0.
     */
    private void updateRedPacket(List<GameDetail> moreHot) {
        // Working on a copy leaves this.mainBeans unchanged, so replaceBeans can diff the real old
        // list against the new one.
        ArrayList<MainBean> oldBeans = new ArrayList<>(this.mainBeans);
        MainBean bean = new MainBean();
        if (moreHot != null) {
            if (moreHot.size() == 0) {
                bean.setITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG(0);
            } else {
                bean.setITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG(1);
            }
        } else {
            bean.setITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG(0);
        }
        bean.setTYPE(1);
        // Removing before adding at the same index keeps the list at seven slots.
        oldBeans.remove(0);
        oldBeans.add(0, bean);
        replaceBeans(this.mainBeans, oldBeans);
    }

    private void replaceBeans(ArrayList<MainBean> oldBeans, ArrayList<MainBean> newBeans) {
        // The diff is computed between two separate lists, with move detection on. Then setNewData
        // runs before dispatchUpdatesTo so the adapter's data already matches the change notices
        // when they arrive. Storing newBeans last means the next updater copies the latest slots.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MainBeanDiffCallback(oldBeans, newBeans), true);
        adapter.setNewData(newBeans);
        result.dispatchUpdatesTo(adapter);
        this.mainBeans = newBeans;
    }

    /**
     * Packs six lists into slot 6 in fixed order: H5, casual and mobile games at indices 0 to 2,
     * then their video lists at 3 to 5. homePage must not be null.
     */
    private void updateHomePage(HomePage homePage) {
        ArrayList<GameListBean> list = new ArrayList<>();
        GameListBean games1 = new GameListBean();
        games1.setGameDetailList(homePage.getH5Game());//H5游戏
        GameListBean game2 = new GameListBean();
        game2.setGameDetailList(homePage.getCasualGame());//小小游戏
        GameListBean game3 = new GameListBean();
        game3.setGameDetailList(homePage.getMobileGame());//手机游戏
        GameListBean videos1=new GameListBean();
        videos1.setGameDetailList(homePage.getH5GameVideo());//H5游戏视频
        GameListBean videos2=new GameListBean();
        videos2.setGameDetailList(homePage.getCasualGameVideo());//小小游戏视频
        GameListBean videos3=new GameListBean();
        videos3.setGameDetailList(homePage.getMobileGameVideo());//手机游戏视频
        list.add(0, games1);
        list.add(1, game2);
        list.add(2, game3);
        list.add(3, videos1);
        list.add(4, videos2);
        list.add(5, videos3);
        updateGameListBeans(list);
    }

    private void updateLatestGames(List<GameDetail> latestGames, List<GameDetail> recommendGames1) {
        // Latest games win and are tagged 1. If there are none, recommended games are used and
        // tagged 0. If both are null or empty, slot 5 is left as it was.
        if (latestGames != null && latestGames.size() > 0) {
            updateLatestGameList(latestGames,1);
        } else if (recommendGames1 != null && recommendGames1.size() > 0) {
            updateLatestGameList(recommendGames1,0);
        }
    }

    private void updateLatestGameList(List<GameDetail> latestGames,int paramInt) {
        ArrayList<MainBean> oldBeans = new ArrayList<>(this.mainBeans);
        MainBean bean = new MainBean();
        bean.setGameDetailList(latestGames);
        bean.setTYPE(6);
        bean.setITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG(paramInt);
        // Index 5 is the TYPE 6 latest-games slot.
        oldBeans.remove(5);
        oldBeans.add(5, bean);
        replaceBeans(this.mainBeans, oldBeans);
    }

    /**
     * Slot 1 is replaced with no check, so a null or empty list is passed straight to the adapter.
     */
    private void updateGameDetails(List<GameDetail> gameDetails) {
        ArrayList<MainBean> oldBeans = new ArrayList<>(this.mainBeans);
        MainBean bean = new MainBean();
        bean.setGameDetailList(gameDetails);
        bean.setTYPE(2);
        oldBeans.remove(1);
        oldBeans.add(1, bean);
        replaceBeans(this.mainBeans, oldBeans);
    }

    private void updateHotGames(List<GameDetail> hotGames){
        // A null or empty hot list leaves the previous slot 4 content in place.
        if (hotGames == null || hotGames.size() <= 0) {
            return;
        }
        ArrayList<MainBean> oldBeans = new ArrayList<MainBean>(mainBeans);
        MainBean bean = new MainBean();
        bean.setGameDetailList(hotGames);
        bean.setTYPE(5);
        oldBeans.remove(4);
        oldBeans.add(4, bean);
        replaceBeans(mainBeans, oldBeans);
    }

    private void updateSystemConfig(SystemConfig systemConfig) {
        // A null config leaves slot 3 unchanged.
        if (systemConfig != null) {
            ArrayList<MainBean> oldBeans = new ArrayList<>(this.mainBeans);
            MainBean bean = new MainBean();
            bean.setSystemConfig(systemConfig);
            bean.setTYPE(4);
            oldBeans.remove(3);
            oldBeans.add(3, bean);
            replaceBeans(this.mainBeans, oldBeans);
        }
    }

    /**
     * Replaces the gift center in slot 6 while keeping the old bean's tab configs and game lists.
     * A null giftCenterBean is stored as null.
     */
    private void updateGiftCenter(GiftCenterBean giftCenterBean) {
        ArrayList<MainBean> oldBeans = new ArrayList<>(mainBeans);
        MainBean oldItem = oldBeans.get(6);

        MainBean bean = new MainBean();
        if(oldItem!=null){
            List<ModuleConfig> giplist =   oldItem.getITEMCONFIG_GAMELISTTABCONFIG();
            if(giplist!=null) {
                bean.setITEMCONFIG_GAMELISTTABCONFIG(giplist);//放入老游戏的列表
            }

            List<GameListBean> listBeans = oldItem.getGameListBeans();
            if(listBeans!=null){
                bean.setGameListBeans(listBeans);//放入老游戏列表详细内容
            }
        }
        bean.setTYPE(7);
        bean.setGiftCenterBean(giftCenterBean);
        oldBeans.remove(6);//移除老的礼包中心
        oldBeans.add(6, bean);//写入新的礼包数据
        replaceBeans(mainBeans, oldBeans);//切换到新的信息
    }

    /**
     * Slot 2 is replaced only when at least one config arrived; otherwise the last shown configs
     * stay.
     */
    private void updateSystemConfigs(ArrayList<SystemConfig> systemConfigs) {
        if (systemConfigs != null && systemConfigs.size() > 0) {
            ArrayList<MainBean> oldBeans = new ArrayList<>(this.mainBeans);
            MainBean bean = new MainBean();
            bean.setTYPE(3);
            bean.setSystemConfigs(systemConfigs);
            oldBeans.remove(2);
            oldBeans.add(2, bean);//写入新的系统数据
            replaceBeans(this.mainBeans, oldBeans);
        }
    }

    /**
     * Sets new game lists in slot 6 and copies the old tab configs and gift center over, so a
     * games response does not wipe data from the other two requests.
     */
    private void updateGameListBeans(List<GameListBean> gameListBeans) {
        ArrayList<MainBean> oldBeans = new ArrayList<>(mainBeans);
        MainBean oldItem = oldBeans.get(6);//游戏列表模块
        MainBean newItem = new MainBean();
        if(oldItem!=null){
            List<ModuleConfig> giplist =   oldItem.getITEMCONFIG_GAMELISTTABCONFIG();
            if(giplist!=null) {
                newItem.setITEMCONFIG_GAMELISTTABCONFIG(giplist);//放入老游戏的列表
            }
            GiftCenterBean giftCenterBean = oldItem.getGiftCenterBean();
            if(giftCenterBean != null)
                newItem.setGiftCenterBean(giftCenterBean);
        }
        //设置类型，游戏列表和列表中内容，替换老的信息
        newItem.setTYPE(7);
        newItem.setGameListBeans(gameListBeans);
        oldBeans.remove(6);
        oldBeans.add(6, newItem);
        replaceBeans(mainBeans, oldBeans);
    }

    /**
     * Sets new tab configs in slot 6 and keeps the previous game lists and gift center, in the
     * same way as the other two slot 6 updaters.
     */
    private void updateGameListTabs(List<ModuleConfig> moduleConfigs) {
        ArrayList<MainBean> oldBeans = new ArrayList<>(mainBeans);
        MainBean bean = new MainBean();
        MainBean oldItem = oldBeans.get(6);//上次的游戏列表模块
        if(oldItem!=null){

            List<GameListBean> oldTabList = oldItem.getGameListBeans();//上次游戏列表中的内容
            if(oldTabList != null){
                bean.setGameListBeans(oldTabList);//填充老的游戏列表中的内容
            }
            GiftCenterBean giftCenterBean = oldItem.getGiftCenterBean();
            if(giftCenterBean != null){
                bean.setGiftCenterBean(giftCenterBean);
            }

        }
        bean.setITEMCONFIG_GAMELISTTABCONFIG(moduleConfigs);//填充新的游戏列表的子列表
        bean.setTYPE(7);
        oldBeans.remove(6);
        oldBeans.add(6, bean);
        replaceBeans(mainBeans, oldBeans);
    }

}
