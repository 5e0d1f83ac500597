/*
 * Game search screen. While the input is empty it shows up to three recommended games; while it
 * holds text it shows results from the search endpoint. Recommendations come from the game list
 * cached in AppSession or, when that is empty, from a three-item list request whose result is then
 * cached. Typing schedules the one shared SearchRunnable 50 ms later through delayedHandler,
 * replacing any pending run. The keyboard's search action runs it at once and sets searching,
 * which stops typing from scheduling runs until a response or failure arrives. A response is
 * applied only when its keyword matches the one last given to the runnable.
 */
package com.ralleren.gamebox.revision.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.session.AppSession;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.adapter.SearchAdapter;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.ui.activity.GameBaseActivity;
import com.ralleren.gamebox.ui.views.AutoScrollTimer;
import com.ralleren.gamebox.ui.views.ClearableEditText;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SerializationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏搜索Activity
 *
 */
public class SearchActivity extends GameBaseActivity {
    /** 搜索输入框 */
    private ClearableEditText searchInput;
    /** 搜索推荐layout */
    private LinearLayout recommendLayout;
    /** 搜索结果layout */
    private LinearLayout searchResultLayout;
    /** 搜索推荐游戏组 */
    private LinearLayout recommendGroup1, recommendGroup2, recommendGroup3;
    /** 搜索推荐游戏名 */
    private TextView recommendGame1, recommendGame2, recommendGame3;
    /** 搜索推荐游戏简介 */
    private TextView recommendGame1ShortTitle, recommendGame2ShortTitle, recommendGame3ShortTitle;
    /** 搜索结果listview */
    private ListView resultListView;
    /** 搜索结果adapter */
    private SearchAdapter searchAdapter;

    /**
     * Used to post and cancel searchTask; the callback given in the constructor returns false for
     * every message.
     */
    private AutoScrollTimer delayedHandler;
    /**
     * One runnable shared by all searches: setKeyword overwrites its keyword, so the next run
     * sends the newest text, and removeCallbacks on this object cancels any pending run.
     */
    SearchRunnable searchTask = new SearchRunnable();
    /**
     * True from an explicit search submit until the first response, error or failure callback;
     * while true, typing still swaps the layouts but schedules no search.
     */
    private boolean searching;

    public SearchActivity() {
        delayedHandler = new AutoScrollTimer(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    /**
     * 初始化view
     */
    private void initViews() {
        headerLeftImage = (ImageView) findViewById(R.id.header_left_img);
        searchInput = (ClearableEditText) findViewById(R.id.cet_search_view);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend_game);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        headerLeftImage.setOnClickListener(this);

        // Results start hidden; the text watcher swaps the two layouts as the input becomes empty
        // or non-empty.
        searchResultLayout.setVisibility(View.INVISIBLE);
        recommendGroup1 = (LinearLayout) findViewById(R.id.tv_recommend_group_1);
        recommendGame1 = (TextView) findViewById(R.id.tv_recommend_game_1);
        recommendGame1ShortTitle = (TextView) findViewById(R.id.tv_recommend_game_1_short_title);
        recommendGroup2 = (LinearLayout) findViewById(R.id.tv_recommend_group_2);
        recommendGame2 = (TextView) findViewById(R.id.tv_recommend_game_2);
        recommendGame2ShortTitle = (TextView) findViewById(R.id.tv_recommend_game_2_short_title);
        recommendGroup3 = (LinearLayout) findViewById(R.id.tv_recommend_group_3);
        recommendGame3 = (TextView) findViewById(R.id.tv_recommend_game_3);
        recommendGame3ShortTitle = (TextView) findViewById(R.id.tv_recommend_game_3_short_title);
        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String keyword = s.toString();
                // Clearing the input also drops the current results from the adapter, so old
                // matches do not reappear when typing resumes.
                if (TextUtils.isEmpty(keyword)) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.INVISIBLE);
                    searchAdapter.setGames(null);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    recommendLayout.setVisibility(View.INVISIBLE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    if (!searching) {
                        // Debounce: each change cancels the pending run and reschedules it 50 ms
                        // out, so typing "abc" with less than 50 ms between letters sends one
                        // request, for "abc".
                        delayedHandler.removeCallbacks(searchTask);
                        delayedHandler.postDelayed(
                                searchTask.setKeyword(keyword), 50L);
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is the value Android's EditorInfo uses for the IME search action; other
                // actions fall through untouched.
                final int searchInputType = 3;
                if (actionId == searchInputType) {
                    String text = v.getText().toString();
                    // An empty submit only shows a short toast and leaves searching unchanged.
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(activity, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        // Set before posting so text changes while the request is in flight queue
                        // no further search.
                        searching = true;
                        delayedHandler.removeCallbacks(searchTask);
                        // Runs without delay, replacing any debounced run still pending.
                        delayedHandler.post(
                                searchTask.setKeyword(text));
                    }
                }
                // Returning false lets the default editor handling run for this action as well.
                return false;
            }
        });
        resultListView = (ListView) findViewById(R.id.lv_search_result);
        searchAdapter = new SearchAdapter(activity);
        resultListView.setAdapter(searchAdapter);
    }

    /**
     * Sends the current keyword to the search endpoint and fills the adapter with the decoded
     * GameDetail list.
     */
    class SearchRunnable implements Runnable {
        String keyword;

        /**
         * Returns itself so the keyword can be set and the runnable handed to post in one
         * expression.
         */
        public Runnable setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }
        public void run() {
            // A search event is reported on every run, including runs whose response is later
            // ignored.
            GameBoxEventReporter.reportSearch();

            // Captured now because setKeyword may overwrite keyword before the reply; e.g. send
            // "ab", then type "abc": the "ab" reply compares "ab" with "abc" and is dropped.
            final String sentKeyword = keyword;
            Map<String, String> param = new HashMap<String, String>();
            param.put("keyword", sentKeyword);
            HttpClient.getInstance().get("https://games.example/game/search.do", param,
                    new ResponseListener<String>() {
                        public void onResponse(String response, String extra) {
                            // Callbacks do nothing further once the activity field is null.
                            if (SearchActivity.this.activity == null) return;
                            // Cleared before the keyword check, so even a discarded response
                            // re-enables searches triggered by typing.
                            searching = false;
                            // A response for a keyword other than the latest one sent is ignored.
                            if (!sentKeyword.equals(searchTask.keyword)) return;
                            // The decoded list replaces whatever the adapter showed.
                            List<GameDetail> games = JsonMapper.fromJsonArray(response, GameDetail.class);
                            searchAdapter.setGames(games);
                            searchAdapter.notifyDataSetChanged();
                        }

                        public void onErrorResponse(int code, String response, String extra) {
                            if (SearchActivity.this.activity == null) return;
                            searching = false;
                            // String.valueOf turns a null body into the text "null" instead of
                            // throwing.
                            Toast.makeText(SearchActivity.this.activity, String.valueOf(response),
                                    Toast.LENGTH_SHORT).show();
                        }

                        public void onFailed(Exception e) {
                            if (SearchActivity.this.activity == null) return;
                            searching = false;
                            Toast.makeText(SearchActivity.this.activity, String.valueOf(e.getMessage()),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    @Override
    protected void onRightClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        // initViews needs the layout set above, and loadRecommendations needs the views initViews
        // looks up.
        initViews();
        loadRecommendations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not only after creation.
        GameBoxEventReporter.reportLoginSearch();
    }


    /**
     * Fills the recommendation slots from the AppSession cache when it is non-empty; otherwise
     * requests the first three games of all categories and caches a non-empty result, so later
     * visits skip the request.
     */
    private void loadRecommendations() {
        // 优先使用缓存的游戏列表
        List<GameDetail> gameDetails = AppSession.getInstance().getGameDetails();
        if (null != gameDetails && gameDetails.size() > 0) {
            showRecommendations(gameDetails);
        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("offset", "0");
            param.put("limit", "3");
            param.put("category", "all");
            HttpClient.getInstance().get("https://games.example/game/list.do", param,
                    new ResponseListener<String>() {
                        public void onResponse(String response, String extra) {
                            if (SearchActivity.this.activity == null) return;
                            // An empty body returns without hiding anything, leaving the slots as
                            // laid out; an empty parsed list, an error or a failure hides them.
                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            List<GameDetail> gameDetails = JsonMapper.fromJsonArray(response, GameDetail.class);
                            if (gameDetails == null || gameDetails.size() <= 0) {
                                hideRecommendations();
                            } else {
                                // Cached before display, so the next opening of this screen reads
                                // these from AppSession.
                                AppSession.getInstance().setGameDetails(gameDetails);
                                showRecommendations(gameDetails);
                            }
                        }

                        public void onErrorResponse(int code, String response, String extra) {
                            if (SearchActivity.this.activity == null) return;
                            hideRecommendations();
                        }

                        public void onFailed(Exception e) {
                            if (SearchActivity.this.activity == null) return;
                            hideRecommendations();
                        }
                    });
        }
    }


    /**
     * Hides the six name and title views; the three group layouts keep their visibility and any
     * click listeners set earlier.
     */
    private void hideRecommendations() {
        recommendGame1.setVisibility(View.INVISIBLE);
        recommendGame1ShortTitle.setVisibility(View.INVISIBLE);
        recommendGame2.setVisibility(View.INVISIBLE);
        recommendGame2ShortTitle.setVisibility(View.INVISIBLE);
        recommendGame3.setVisibility(View.INVISIBLE);
        recommendGame3ShortTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills slot i from list index i. With five games, indices 0 to 2 fill the slots and index 3
     * hits default, whose return ends the whole method. With fewer than three games, the unused
     * slots keep their layout text and get no listener.
     */
    private void showRecommendations(List<GameDetail> games) {
        final int listSize = games.size();
        for (int i = 0; i < listSize; i++) {
            final GameDetail gameDetail = games.get(i);

            // Built per index, so each click opens the detail screen for its own game, passing the
            // source label given here and the game serialized for that screen.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GameDetailHelper.startGameDetailActivity(activity, "搜索", gameDetail.getGameId(), SerializationUtil.serialize(gameDetail));
                }
            };

            switch (i) {
                case 0:
                    recommendGame1.setText(games.get(i).getGameName());
                    recommendGame1ShortTitle.setText(games.get(i).getLongTitle());
                    // Both the group and the name view open the detail, so a tap on either works.
                    recommendGroup1.setOnClickListener(listener);
                    recommendGame1.setOnClickListener(listener);
                    break;
                case 1:
                    recommendGame2.setText(games.get(i).getGameName());
                    recommendGame2ShortTitle.setText(games.get(i).getLongTitle());
                    recommendGroup2.setOnClickListener(listener);
                    recommendGame2.setOnClickListener(listener);
                    break;
                case 2:
                    recommendGame3.setText(games.get(i).getGameName());
                    recommendGame3ShortTitle.setText(games.get(i).getLongTitle());
                    recommendGroup3.setOnClickListener(listener);
                    recommendGame3.setOnClickListener(listener);
                    break;
                default:
                    return;
            }
        }
    }
}
