/*
 * A fragment that fetches gift groups from the gift index endpoint and shows them in an expandable
 * list, with every group expanded after each load. Loads start from several places: becoming
 * visible to the user, pull-to-refresh, a login request, a successful gift dialog, and the host's
 * reload, refresh-check and fetch hooks. The static needRefresh flag lets other code ask for a
 * reload, which checkRefresh then carries out. Header clicks go to the hosting activity when it
 * implements FragmentHost. Receiving a gift needs a logged-in user; otherwise the host is asked to
 * start a login.
 */
package com.ralleren.gamebox.revision.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.login.udb.AutoLoginUtil;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftGroup;
import com.ralleren.gamebox.ui.views.RefreshableView;
import com.ralleren.gamebox.revision.activity.FragmentHost;
import com.ralleren.gamebox.revision.activity.GiftActionListener;
import com.ralleren.gamebox.revision.activity.LoginRequest;
import com.ralleren.gamebox.revision.pasevent.PageEventTracker;
import com.ralleren.gamebox.revision.tools.GiftDialogHelper;
import com.ralleren.gamebox.plugin.PluginInstallListener;
import com.ralleren.gamebox.plugin.PluginManager;
import com.ralleren.gamebox.util.AppSettings;
import sdk.core.app.base.account.UserManager;
import sdk.core.app.base.http.HttpClient;
import sdk.core.app.base.http.RequestListener;
import sdk.core.app.base.http.UrlData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MJBGiftCenterFragment extends BaseFragment implements GiftActionListener, FragmentHost {

    RefreshableView refreshView;
    private ExpandableListView listView;

    com.ralleren.gamebox.revision.adapter.GiftCenterAdapter adapter;
    /**
     * Static, so one flag is shared by every instance; loadGifts clears it first, and checkRefresh
     * reloads only while it is still true.
     */
    public static boolean needRefresh = false;


    @Override
    protected void onLeftClick() {
        if (headerListener != null) {
            headerListener.onHeaderLeftClick(false, 0, null);
        }
    }

    @Override
    protected void onRightClick() {
        if (headerListener != null) {
            headerListener.onHeaderRightClick();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.header_right_more) {
            if (headerListener != null) {
                headerListener.onHeaderMoreClick(v);
            }
        }
    }

    /**
     * headerListener is set only when the activity implements FragmentHost, which is why every
     * forward in this class checks it for null. Plugin install results passed to the listener are
     * ignored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof FragmentHost) {
            headerListener = (FragmentHost) getActivity();
        }
        UserManager.setEnabled(true);
        PluginManager.getInstance().init(getContext(), new PluginInstallListener() {
            @Override
            public void onResult(String gameId, boolean success, String msg) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gc_frag_gift_center, container, false);
        refreshView = (RefreshableView) v.findViewById(R.id.id_swipe_ly);
        listView = (ExpandableListView) v.findViewById(R.id.listview_giftcenter);
        // Passing null removes the default expand and collapse arrow from the group headers.
        listView.setGroupIndicator(null);

        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new com.ralleren.gamebox.revision.adapter.GiftCenterAdapter(getActivity(), this);
        listView.setAdapter(adapter);

        // Returning true consumes every header tap, so a tap never collapses or expands a group
        // and groups stay as loadGifts expanded them.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            //如果返回true，则代表事件已经被消费；
            //如果返回false，才可收到onChildClick()
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        refreshView.setTargetView(listView);
        // A pull reloads the whole list; loadMore is empty, so there is no paging.
        refreshView.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void refresh() {
                loadGifts();
            }

            @Override
            public void loadMore() {
            }
        });
    }

    /**
     * Registers this fragment with AutoLoginUtil before anything else, then starts a credit login
     * only when the app has a stored login record.
     */
    void checkLogin() {
        AutoLoginUtil.getInstance().setGameControllerCallback(this);
        if (AppSettings.hasLoginRecord(getContext())) {
            Log.e("FIRELOG", "MIne checkLoginStatus 有过登录记录");
            AutoLoginUtil.getInstance().toUdbCreditLogin();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible, including every return to its tab.
        if (isVisibleToUser) {
            loadGifts();
        }
    }

    void loadGifts() {
        needRefresh = false;
        Map<String, String> params = new HashMap<String, String>();
        // The token is added only when non-empty, so a logged-out request carries no token
        // parameter at all.
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            params.put("token", UserManager.getInstance().getToken());
        }
        HttpClient.getInstance().request("https://gifts.example/gift/index.do", params, new RequestListener<GiftGroup>() {
            @Override
            public void onRequestFinished(boolean isSuccess, String msg, UrlData urlRequest, List<GiftGroup> urlResults) {
                // The refresh indicator is reset on every result; on failure or null results the
                // old list stays on screen unchanged.
                refreshView.reset();
                if (isSuccess && urlResults != null) {
                    if (adapter != null) {
                        adapter.setData(urlResults);
                        listView.setAdapter(adapter);
                        // Expands each group in turn, for example 3 groups give expandGroup(0),
                        // (1) and (2).
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            listView.expandGroup(i);
                        }

                    }


                }
            }
        });
    }


    @Override
    public void requestLogin(LoginRequest loginRequest) {
        // A login request from the callback only reloads the list, so gift states can reflect the
        // current token.
        loadGifts();
    }

    @Override
    public void onHeaderRightClick() {

    }

    @Override
    public void onHeaderMoreClick(View view) {

    }

    @Override
    public void onHeaderLeftClick(boolean payOrLogin, int state, String specialCallback) {

    }

    @Override
    public void onGiftClick(Gift gift) {

    }

    @Override
    public void onShowGift(Gift gift) {
        // The list reloads only when the dialog reports success, so a failed claim does not
        // trigger a network call.
        GiftDialogHelper.showGiftDialog(3, getActivity(), gift.getGameId(), gift.getId(), getFragmentManager(), new GiftDialogHelper.OnGetGiftListener() {
            @Override
            public void onGetGift(boolean isSuccess) {
                if (isSuccess) {
                    loadGifts();
                }
            }
        });
    }

    @Override
    public void onReceiveGift(Gift gift) {
        // Without a login the host is asked to log in with a null request, and no gift dialog is
        // shown.
        if (!UserManager.getInstance().isLogin()) {

            if (headerListener != null) {
                headerListener.requestLogin(null);
            }

        } else {
            GiftDialogHelper.receiveGift(getActivity(), gift.getGameId(), gift.getId(), getFragmentManager(), new GiftDialogHelper.OnGetGiftListener() {
                @Override
                public void onGetGift(boolean isSuccess) {
                    if (isSuccess) {
                        loadGifts();
                    }
                }
            });
        }

    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Reloads only while the fragment is visible to the user; hidden tabs wait for
        // setUserVisibleHint instead.
        if (getUserVisibleHint()) {
            loadGifts();
        }
    }

    @Override
    public void checkRefresh() {
        super.checkRefresh();
        // Skips the reload when the fragment is detached, because the callback in loadGifts works
        // on its views.
        if (needRefresh && getActivity() != null) {
            loadGifts();
        }
    }

    @Override
    public void fetchData() {
        loadGifts();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reports a gift-center show event each time the base class calls onVisible.
        PageEventTracker.reportGiftCenterShow();
    }
}
