/*
 * Shows a paged list of games for one category, fetched from a remote list endpoint 20 items at a
 * time. A pull-to-refresh sets the offset back to 0 and replaces the adapter contents. Scrolling
 * to the bottom while the list is moving appends the next page, starting from the current offset.
 * The loading flag is shared by the scroll listener and the response callbacks, so a new append
 * starts only after the previous one finishes. Each successful response moves the offset forward
 * by the number of items it returned.
 */
package com.ralleren.gamebox.revision.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.session.AppSession;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.adapter.GameCatalogueAdapter;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.ui.views.RefreshableView;
import com.ralleren.gamebox.util.JsonMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCatalogueFragment extends BaseHeaderFragment {

    /**
     * Sent as the category request parameter and handed to the adapter when the views are built;
     * newInstance replaces the "all" default before that happens.
     */
    private String category = "all";
    private ListView listView;
    private GameCatalogueAdapter adapter;
    /**
     * Count of items fetched so far, and the start position of the next append request.
     */
    private int offset;
    /**
     * True only while an append started by scrolling is in flight; the response callbacks use it
     * to choose between finishLoading and resetting the refresh view.
     */
    private boolean loading = false;
    /**
     * Last value from onScrollStateChanged, so onScroll calls made while the list is idle, such as
     * during layout, do not start a fetch.
     */
    private int scrollState;
    private RefreshableView refreshView;

    private void setupViews(View view) {
        this.refreshView = view.findViewById(R.id.id_swipe_ly);
        this.listView = view.findViewById(R.id.id_listview);
        this.refreshView.setListView(listView);
        this.refreshView.setOnRefreshListener(new RefreshableView.OnRefreshListener2() {
            @Override
            public void onRefresh() {
                // Refresh starts again from the first item, and refresh=true makes the response
                // replace the list instead of appending to it.
                offset = 0;
                fetchGames(offset, true);
            }
        });
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 10, visibleItemCount 10, totalItemCount 21, one header
                // view gives 20 >= 20, so the list counts as at the bottom.
                boolean isToBottom = firstVisibleItem + visibleItemCount >= totalItemCount - listView.getHeaderViewsCount();
                // onScroll fires repeatedly during a fling, so the loading check keeps a second
                // request from starting for the same page.
                if (!loading && isToBottom && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    loading = true;
                    fetchGames(offset, false);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                GameCatalogueFragment.this.scrollState = scrollState;
            }
        });
        this.adapter = new GameCatalogueAdapter(getActivity(), category);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * The offset parameter is only used to build the request; the field is advanced in the
     * callback through GameCatalogueFragment.this.
     */
    private void fetchGames(final int offset, final boolean refresh) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", "20");
        params.put("category", category);
        HttpClient.getInstance().get("https://api.gamecenter.example/game/list.do", params, new ResponseListener<String>() {
            @Override
            public void onResponse(String data, String requestId) {
                List<GameDetail> gameDetails = JsonMapper.fromJsonArray(data, GameDetail.class);
                if (gameDetails != null) {
                    // Example: 20 items from offset 0 move the offset to 20, and an empty page
                    // leaves it unchanged; if parsing returns null, neither the offset nor the
                    // list changes.
                    GameCatalogueFragment.this.offset += gameDetails.size();
                    AppSession.getInstance().setGameDetails(gameDetails);
                    if (refresh) {
                        adapter.setGames(gameDetails);
                    } else {
                        adapter.appendGames(gameDetails);
                    }
                    adapter.notifyDataSetChanged();
                }
                // An append clears its flag, while a refresh or an initial load stops the refresh
                // indicator; this runs whether or not the data parsed.
                if (loading)
                    GameCatalogueFragment.this.finishLoading();
                else
                    refreshView.reset();
            }

            @Override
            public void onErrorResponse(int code, final String message, String statusCode) {
                // getActivity() is null once the fragment is detached, so the error toast is
                // skipped in that case.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                if (loading)
                    GameCatalogueFragment.this.finishLoading();
                else
                    refreshView.reset();

            }

            @Override
            public void onFailed(Exception exception) {
                if (loading)
                    GameCatalogueFragment.this.finishLoading();
                else
                    refreshView.reset();
            }
        });
    }

    public void finishLoading() {
        this.loading = false;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public static GameCatalogueFragment newInstance(String category) {

        GameCatalogueFragment gameCatalogueFragment = new GameCatalogueFragment();
        gameCatalogueFragment.setCategory(category);

        return gameCatalogueFragment;
    }

    @Override
    public void loadData() {

        // Loads from the current offset with refresh=false, so results are appended; loading stays
        // false, so completion resets the refresh view.
        fetchGames(offset, false);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        GameBoxEventReporter.reportLoginCategory();
    }

    @Override
    protected void onLeftAction() {

    }

    @Override
    protected void onRightAction() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_frag_gamecatalogue, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners and the adapter need the inflated views, so they are built here; the
        // adapter captures the category that is current at this point.
        setupViews(view);
    }
}
