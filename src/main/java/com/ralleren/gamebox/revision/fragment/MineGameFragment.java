/*
 * Lists the user's game history, or a recommended list chosen by a featured flag in the response,
 * in a pull-to-refresh list under a message header. onCreateView inflates the list and adds the
 * header, and onViewCreated attaches the adapter and the refresh listener. Both loadData and a
 * pull call loadMyGames. Logged-out users get a login prompt in the header and no request is sent;
 * otherwise each callback resets the refresh view and a parsed response fills the adapter.
 */
package com.ralleren.gamebox.revision.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.adapter.MineGameAdapter;
import com.ralleren.gamebox.revision.bean.MyGame;
import com.ralleren.gamebox.ui.views.RefreshableView;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import app.session.AppSession;

public class MineGameFragment extends LazyLoadFragment
{
    private MineGameAdapter adapter;
    private ListView listView;
    private RefreshableView refreshView;
    private View headerView;
    private LinearLayout headerContainer;
    private TextView messageText;

    public static MineGameFragment newInstance(String param)
    {
        MineGameFragment fragment = new MineGameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(com.ralleren.gamebox.R.layout.gc_frag_mine_gift_layout, container, false);
        refreshView = (RefreshableView) view.findViewById(R.id.id_swipe_ly);
        listView = (ListView) view.findViewById(R.id.id_listview);
        // Dividers stay off until a successful response, which sets a 0.5 dp divider.
        listView.setDivider(null);
        listView.setDividerHeight(0);

        // The header is added here, before onViewCreated sets the adapter; older ListView versions
        // require headers to be added before setAdapter.
        headerView = inflater.inflate(R.layout.gc_listview_header_mine_game, null);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);
        messageText = (TextView) headerView.findViewById(R.id.tv_message);
        listView.addHeaderView(headerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MineGameAdapter(getActivity());
        adapter.setFragmentManager(getFragmentManager());
        listView.setAdapter(adapter);
        refreshView.setListView(listView);
        refreshView.setOnRefreshListener(new RefreshableView.OnRefreshListener2()
        {
            @Override
            public void onRefresh()
            {
                loadData();
            }
        });
    }

    @Override
    public void loadData()
    {
        loadMyGames();
    }

    private void loadMyGames()
    {
        // Without a login no request is made: the refresh indicator is reset, and the header stays
        // visible with the login prompt.
        if (!AppSession.getInstance().isLoggedIn())
        {
            refreshView.reset();
            headerContainer.setVisibility(View.VISIBLE);
            messageText.setText("请登录后查看");
            return;
        }
        messageText.setText("让我来推荐几款好玩的游戏吧~");
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        HttpClient.getInstance().get("https://games.example/game/history.do", params, new ResponseListener<String>()
        {
            @Override
            public void onResponse(String response, String addon)
            {
                // Every callback resets the refresh view first, so the pull indicator ends
                // whatever the outcome. A null parse goes to onFailed, which only logs.
                refreshView.reset();
                MyGame myGame = JsonMapper.fromJson(response, MyGame.class);
                if (myGame == null)
                {
                    onFailed(null);
                    return;
                }
                if (getActivity() == null)
                    return;

                ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.color_6));
                listView.setDivider(drawable);
                listView.setDividerHeight(SystemUtils.dpToPx(getActivity(), 0.5F));
                // featured == 1 shows the user's own games with the header hidden. Any other
                // value, for example 0, shows the header with the recommendation text set before
                // the request, along with the rec list.
                if (myGame.getFeatured() == 1)
                {
                    headerContainer.setVisibility(View.GONE);
                    adapter.setGames(myGame.getMy());
                } else
                {
                    headerContainer.setVisibility(View.VISIBLE);
                    adapter.setGames(myGame.getRec());
                }
            }

            @Override
            public void onErrorResponse(int code, String response, String addon)
            {
                refreshView.reset();
                if (getActivity() == null)
                    return;
                // Shows the server's error body as a toast; concatenating "" turns a null body
                // into the text null.
                Toast.makeText(getActivity(), response + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Exception ex)
            {
                refreshView.reset();
                Log.e("MineGameFragment", "get my game failed");
            }
        });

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
}
