/*
 * Lists gift packs in an expandable list filled from a server GET. It supports pull-to-refresh and
 * opens a group's detail screen on tap. It also handles the code-copy and obtain actions this
 * fragment receives as the GiftListener. loadGifts is the single fetch path: it clears
 * needsReload, adds the session token when present, resets the refresh view on every outcome and
 * puts the parsed bean into the adapter. Many paths call it: loadData, refreshData while visible,
 * becoming visible, pull-to-refresh, restoreState while needsReload is set, and the close callback
 * after obtaining a gift. Cases that need login are handed to the ActivityHost taken from the
 * activity in onCreate.
 */
package com.ralleren.gamebox.revision.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.activity.AllGiftDetailActivity;
import com.ralleren.gamebox.revision.activity.GiftListener;
import com.ralleren.gamebox.revision.adapter.GiftExpandableAdapter;
import com.ralleren.gamebox.revision.bean.GameGift;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.GiftCenterBean;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.GiftTools;
import com.ralleren.gamebox.ui.views.RefreshableView;
import app.session.AppSession;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SerializationUtil;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class GiftCenterFragment extends BaseHeaderFragment implements GiftListener {

    private RefreshableView refreshView;
    private ExpandableListView giftListView;
    private GiftExpandableAdapter giftAdapter;

    /**
     * Public and static, so every instance shares it. loadGifts clears it, and restoreState
     * reloads only while it is true.
     */
    public static boolean needsReload = false;


    @Override
    public void restoreState() {
        super.restoreState();
        if(needsReload && getActivity() != null){
            loadGifts();
        }
    }

    private void loadGifts(){
        // Cleared before the request is sent, so a restore that arrives while this request is in
        // flight does not start another one.
        needsReload = false;
        final String url = "https://service.example/gift/index.do";
        Map<String, String> par = new HashMap<>();
        // The token parameter is left out when the session token is null or empty.
        if (!TextUtils.isEmpty(AppSession.getInstance().getToken())) {
            par.put("token", AppSession.getInstance().getToken());
        }
        HttpClient.getInstance().get(url, par, new ResponseListener<String>() {
            @Override
            public void onResponse(final String result, String url) {
                // Every outcome resets the pull-to-refresh view first, so it stops even when
                // parsing fails. A null bean leaves the current list in place.
                refreshView.reset();
                final GiftCenterBean nativeBean = JsonMapper.fromJson(result, GiftCenterBean.class);
                if (nativeBean != null) {
                    giftAdapter.setBean(nativeBean);
                    giftAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(final int requestCode, final String err, final String url) {
                refreshView.reset();
                Log.e("onErrorResponse", err);
            }

            @Override
            public void onFailed(final Exception ex) {
                refreshView.reset();
                Log.e("onFailed", "onFailed");
            }

        });
    }

    @Override
    public void onGiftShown(final Gift gift) {

        // Copying is delegated to GiftTools with the fixed first argument 3. When it reports no
        // login, the host is asked to start login.
        GiftTools.copyGiftCode(3, getActivity(), gift.getGameId(), gift.getId(),
                getFragmentManager(), new GiftTools.NotLoggedInCallback() {
            @Override
            public void onNotLoggedIn() {
                if(activityCallback != null){
                    activityCallback.handleAction(null);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Reloads only while this page is visible; otherwise the reload comes later through
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            loadGifts();
        }
    }

    @Override
    public void onGiftDeleted(final Gift gift) {
        if (!AppSession.getInstance().isLoggedIn()) {
            if (activityCallback != null) {
                activityCallback.handleAction(null);
            }
            return;
        }

        GiftTools.obtainGift(getActivity(), gift.getGameId(), gift.getId(),
                getFragmentManager(), new GiftTools.GiftActionCallback() {
            @Override
            public void onLoginRequired() {
                if (activityCallback != null) {
                    activityCallback.handleAction(null);
                }
            }

            @Override
            public void onClose(final String giftId) {
                final GiftCenterBean bean = giftAdapter.getBean();
                boolean replaced = false;
                if (bean != null) {
                    if (bean.getHot() != null) {
                        for (GameGift gg : bean.getHot())
                            if (gg.getGifts() != null && !gg.getGifts().isEmpty()) {
                                for (Gift gift : gg.getGifts()) {
                                    if (TextUtils.equals(giftId, gift.getId())) {
                                        gift.setObtainStatus(1);
                                        replaced = true;
                                        break;
                                    }
                                }

                                if (replaced)
                                    break;
                            }
                    }
                    if (!replaced && bean.getMine() != null) {
                        for (GameGift gg : bean.getMine())
                            if (gg.getGifts() != null && !gg.getGifts().isEmpty()) {
                                for (Gift gift : gg.getGifts()) {
                                    if (TextUtils.equals(giftId, gift.getId())) {
                                        gift.setObtainStatus(1);
                                        replaced = true;
                                        break;
                                    }
                                }
                                if (replaced)
                                    break;
                            }
                    }

                    // The adapter is notified only when a gift was changed. The reload below runs
                    // even when bean is null.
                    if (replaced) {
                        giftAdapter.notifyDataSetChanged();
                    }

                }
                loadGifts();
            }

            @Override
            public void onCopy(final String code) {
                SystemUtils.copyToClipboard(getActivity(), code);
            }
        });

    }


    @Override
    public void loadData() {
        loadGifts();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        GameBoxEventReporter.reportLoginGift();
    }


    @Override
    public void onClick(View v) {

        super.onClick(v);

        if (v.getId() == R.id.header_right_more){
            if(activityCallback != null){
                activityCallback.onHeaderClick(v);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ActivityHost) {
            this.activityCallback = (ActivityHost) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gc_frag_gift_center, container, false);

        refreshView = root.findViewById(R.id.id_swipe_ly);

        giftListView = (ExpandableListView) root.findViewById(R.id.listview_giftcenter);
        // Passing null removes the list's default group indicator.
        giftListView.setGroupIndicator(null);

        return root;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This fragment is passed to the adapter as its GiftListener.
        giftAdapter = new GiftExpandableAdapter(getActivity(), this);
        giftListView.setAdapter(giftAdapter);

        giftListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(final ExpandableListView arg0, final View clickView,
                                                final int groupPosition, final long arg3) {
                        // A null group opens nothing and lets the list handle the click itself.
                        final GameGift gg = giftAdapter.getGroup(groupPosition);
                        if (gg == null) {
                            return false;
                        }
                        Intent intent = IntentHelper
                                .createIntent(getActivity(), "礼包中心", AllGiftDetailActivity.class);
                        // The whole group is serialized into the INTENT_GIFT_DETAIL extra for
                        // AllGiftDetailActivity.
                        intent.putExtra("INTENT_GIFT_DETAIL", SerializationUtil.serialize(gg));
                        // Start failures are caught and printed. The method returns false in every
                        // case, so the list's own group-click handling always runs as well.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                });

        // Ties the refresh view to the list. A pull starts loadGifts, whose callbacks reset the
        // view.
        refreshView.setListView(giftListView);
        refreshView.setOnRefreshListener(new RefreshableView.OnRefreshListener2() {
            @Override
            public void onRefresh() {
                loadGifts();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            loadGifts();
        }
    }

    @Override
    protected void onLeftAction() {
        if(activityCallback != null){
            activityCallback.onResultReturned(false, 0, null);
        }
    }

    @Override
    protected void onRightAction() {
        if(activityCallback != null){
            activityCallback.refreshContent();
        }
    }

    @Override
    public void onGiftSent(Gift gift) {

    }
}
