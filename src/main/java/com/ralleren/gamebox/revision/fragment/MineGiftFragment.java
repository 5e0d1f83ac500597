/*
 * Shows the user's gifts, or recommended gifts chosen by a featured flag in the response, in a
 * pull-to-refresh list under a message header, and handles the list's gift callbacks. The list
 * starts with a MyGiftAdapter. Each successful response either refreshes the adapter already
 * installed or builds and installs the other type, and installedAdapter looks past the header
 * wrapper to tell which one is in place. A static needsReload flag lets restoreState trigger a
 * fresh load, and loadGifts clears it on every call. Copy and claim actions go through GiftTools,
 * which sends the user to the host's login action when needed and reloads after a claim closes.
 */
package com.ralleren.gamebox.revision.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.activity.GiftListener;
import com.ralleren.gamebox.revision.adapter.MyGiftAdapter;
import com.ralleren.gamebox.revision.adapter.ReceivedGiftAdapter;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.revision.bean.MyGiftResponse;
import com.ralleren.gamebox.revision.tools.GiftTools;
import com.ralleren.gamebox.ui.views.RefreshableView;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import app.session.AppSession;

public class MineGiftFragment extends LazyLoadFragment implements GiftListener
{
    /**
     * Shared by every instance. When true, the next restoreState with an attached Activity
     * reloads; it is cleared at the start of loadGifts, including the logged-out path.
     */
    public static boolean needsReload;
    private LinearLayout headerContainer;
    private MyGiftAdapter myGiftAdapter;
    /**
     * Stays null until the first non-featured response. It is only used once installedAdapter
     * already reports a ReceivedGiftAdapter, so it is set by then.
     */
    private ReceivedGiftAdapter receivedGiftAdapter;
    private View headerView;
    private ListView listView;
    private RefreshableView refreshView;
    private TextView messageText;

    public static MineGiftFragment newInstance(String param)
    {
        MineGiftFragment fragment = new MineGiftFragment();
        return fragment;
    }

    @Override
    public void restoreState()
    {
        super.restoreState();
        // Reloads only when flagged and attached to an Activity.
        if (needsReload && getActivity() != null)
            loadGifts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.gc_frag_mine_gift_layout, container, false);
        refreshView = (RefreshableView) view.findViewById(R.id.id_swipe_ly);
        listView = (ListView) view.findViewById(R.id.id_listview);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        headerView = inflater.inflate(R.layout.gc_listview_header_mine_gift, null);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);
        messageText = (TextView) headerView.findViewById(R.id.tv_message);
        // The header is added before onViewCreated sets the adapter, so getAdapter later returns a
        // HeaderViewListAdapter that wraps it.
        listView.addHeaderView(headerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        refreshView.setListView(listView);
        refreshView.setOnRefreshListener(new RefreshableView.OnRefreshListener2()
        {
            @Override
            public void onRefresh()
            {
                loadData();
            }
        });
        myGiftAdapter = new MyGiftAdapter(getActivity(), this);
        listView.setAdapter(myGiftAdapter);
    }

    @Override
    public void loadData()
    {
        loadGifts();
    }

    private void loadGifts()
    {
        MineGiftFragment.needsReload = false;
        // Logged out: the prompt goes into the header and no request is made, and the header's
        // visibility is left as it was.
        if (!AppSession.getInstance().isLoggedIn())
        {
            refreshView.reset();
            messageText.setText("请登录后查看");
            return;
        }
        messageText.setText("让我来推荐几个礼包吧~");
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        HttpClient.getInstance().get("https://games.example/gift/myGift.do", params, new ResponseListener<String>()
        {
            @Override
            public void onResponse(String response, String addon)
            {
                refreshView.reset();
                MyGiftResponse myGiftResponse = JsonMapper.fromJson(response, MyGiftResponse.class);
                if (myGiftResponse == null)
                {
                    onFailed(null);
                    return;
                }
                if (getActivity() == null)
                    return;
                // featured == 1 shows the user's own gifts without the header. Other values show
                // the header and the recommended gifts. Both paths use a 15 dp divider.
                if (myGiftResponse.getFeatured() == 1)
                {
                    headerContainer.setVisibility(View.GONE);
                    ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.color_6));
                    listView.setDivider(drawable);
                    listView.setDividerHeight(SystemUtils.dpToPx(getActivity(), 15));
                    // The adapter is reused when its type matches and swapped otherwise. Example:
                    // a first response with featured 0 replaces the initial MyGiftAdapter with a
                    // ReceivedGiftAdapter, and a later featured 1 response builds and installs a
                    // new MyGiftAdapter.
                    if (installedAdapter() instanceof MyGiftAdapter)
                    {
                        myGiftAdapter.setMyGifts(myGiftResponse.getMy());
                        myGiftAdapter.notifyDataSetChanged();
                    } else
                    {
                        myGiftAdapter = new MyGiftAdapter(getActivity(), MineGiftFragment.this);
                        myGiftAdapter.setMyGifts(myGiftResponse.getMy());
                        listView.setAdapter(myGiftAdapter);
                    }
                } else
                {
                    headerContainer.setVisibility(View.VISIBLE);
                    ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.color_6));
                    listView.setDivider(drawable);
                    listView.setDividerHeight(SystemUtils.dpToPx(getActivity(), 15));
                    if (installedAdapter() instanceof ReceivedGiftAdapter)
                    {
                        receivedGiftAdapter.setGameGifts(myGiftResponse.getRec());
                        receivedGiftAdapter.notifyDataSetChanged();
                    } else
                    {
                        receivedGiftAdapter = new ReceivedGiftAdapter(getActivity(), MineGiftFragment.this);
                        receivedGiftAdapter.setGameGifts(myGiftResponse.getRec());
                        listView.setAdapter(receivedGiftAdapter);
                    }
                }

            }

            @Override
            public void onErrorResponse(int code, String response, String addon)
            {
                refreshView.reset();
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), response + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Exception ex)
            {
                refreshView.reset();
            }
        });
    }

    /**
     * Once the list has header views, setAdapter stores a HeaderViewListAdapter, so the instanceof
     * checks in loadGifts look at the wrapped adapter. Without a wrapper, the adapter itself is
     * returned.
     */
    private ListAdapter installedAdapter()
    {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When GiftTools reports that no one is logged in, the host's handleAction is called with
     * null, but only if the Activity is an ActivityHost.
     */
    @Override
    public void onGiftShown(Gift gift)
    {
        GiftTools.copyGiftCode(1, getActivity(), gift.getGameId(), gift.getId(), getFragmentManager(), new GiftTools.NotLoggedInCallback()
        {
            @Override
            public void onNotLoggedIn()
            {
                if (getActivity() == null || !(getActivity() instanceof ActivityHost))
                    return;
                ((ActivityHost) getActivity()).handleAction(null);
            }
        });
    }

    @Override
    public void onGiftSent(Gift gift)
    {

    }

    /**
     * A claimed code is copied through SystemUtils. Closing the result triggers a full loadGifts,
     * which also clears needsReload.
     */
    @Override
    public void onGiftDeleted(Gift gift)
    {
        // The claim button of a recommended gift: claimed like in the gift centre, then the lists
        // are loaded again.
        GiftTools.obtainGift(getActivity(), gift.getGameId(), gift.getId(), getFragmentManager(), new GiftTools.GiftActionCallback()
        {
            @Override
            public void onCopy(String code)
            {
                SystemUtils.copyToClipboard(getActivity(), code);
            }

            @Override
            public void onClose(String giftId)
            {
                loadGifts();
            }

            @Override
            public void onLoginRequired()
            {
                // instanceof is false for a null Activity, so a detached fragment skips the login
                // action.
                if (getActivity() instanceof ActivityHost)
                    ((ActivityHost) getActivity()).handleAction(null);
            }
        });
    }
}
