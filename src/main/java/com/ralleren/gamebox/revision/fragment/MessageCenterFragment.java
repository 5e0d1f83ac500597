/*
 * Shows the signed-in user's push messages in a pull-to-refresh list, with a panel for the empty
 * and failure cases and a block of VIP contact entries. setupViews binds every view once in
 * onViewCreated. Both loadData and a pull refresh call loadMessages, which fetches the list with
 * the session token and then either fills the adapter or shows the panel; each outcome ends the
 * refresh animation. When the request gives nothing to list, the panel also works as a retry
 * button, and showVipEntries places the VIP block under the panel or the list using GameConst
 * static fields. Tapping a message fetches game details and opens the game, or opens a detail page
 * by id when that lookup fails.
 */
package com.ralleren.gamebox.revision.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.adapter.MessageAdapter;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.PushMessage;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.util.GameConst;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.JsonMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;
import app.session.AppSession;

public class MessageCenterFragment extends BaseHeaderFragment
{
    private LinearLayout noMessageGroup;
    private TextView     messageText;
    private RefreshLayout refreshLayout;
    /**
     * Built in setupViews with a jump listener, so tapping a message's game passes its id to
     * openGameDetail.
     */
    private MessageAdapter  messageAdapter;
    private ImageView       headerRightMore;
    private LinearLayout    vipLayout;
    private TextView vipFirstText;
    private TextView   vipSecondText;
    /**
     * Overlay shown while openGameDetail waits for the server; it is hidden again on each path
     * that goes on to open a game.
     */
    private RelativeLayout progressContainer;
    private ListView       listView;

    /**
     * The host is stored at creation in activityCallback and receives the header's more-button
     * clicks and the back result from onLeftAction.
     */
    public static MessageCenterFragment newInstance(ActivityHost callback)
    {
        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setHost(callback);
        return fragment;
    }

    /**
     * Must run after inflation, because every field is looked up in root. Load more is turned off,
     * so only a pull-down refresh reaches loadMessages.
     */
    private void setupViews(View root)
    {
        initHeader(root, "消息", "游戏广场", false, -1);
        headerRightMore = (ImageView) root.findViewById(R.id.header_right_more);
        headerRightMore.setVisibility(View.VISIBLE);
        headerRightMore.setOnClickListener(this);
        noMessageGroup = (LinearLayout) root.findViewById(R.id.ll_no_message_group);
        messageText = (TextView) root.findViewById(R.id.tv_message);
        progressContainer = (RelativeLayout) root.findViewById(R.id.progress_container);
        refreshLayout = (RefreshLayout) root.findViewById(R.id.id_swipe_ly);
        listView = (ListView) root.findViewById(R.id.lv_messages);
        refreshLayout = root.findViewById(R.id.id_swipe_ly);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                loadMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout)
            {
                // Load more is disabled, so this handler only closes a load-more gesture after
                // 2000 ms if one is ever started.
                refreshlayout.finishLoadMore(2000);
            }
        });
        refreshLayout.setEnableLoadMore(false);

        messageAdapter = new MessageAdapter(getActivity(), new MessageAdapter.MessageJumpListener()
        {
            @Override
            public void onJump(String gameId)
            {
                openGameDetail(gameId);
            }
        });
        listView.setAdapter(messageAdapter);
        listView.setAdapter(messageAdapter);

        vipLayout = (LinearLayout) root.findViewById(R.id.mine_message_vip_ll);
        vipFirstText = (TextView) root.findViewById(R.id.fragment_mine_vip_fisttv);
        vipSecondText = (TextView) root.findViewById(R.id.fragment_mine_vip_secondtv);
        // The VIP block and both contact lines start hidden until a message response reaches
        // showVipEntries.
        vipFirstText.setVisibility(View.GONE);
        vipSecondText.setVisibility(View.GONE);
        vipLayout.setVisibility(View.GONE);
        vipLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                GameBoxEventReporter.clickNewsVipPopService();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_message_center_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void loadData()
    {
        loadMessages();
    }

    /**
     * Requests the message list with the session token. Each callback ends with finishRefresh,
     * either directly or through onFailed, so the pull header stops after any result.
     */
    private void loadMessages()
    {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        HttpClient.getInstance().get("https://games.example/message/list.do", params, new ResponseListener<String>()
        {
            @Override
            public void onResponse(String response, String addon)
            {
                List<PushMessage> pushMessages = JsonMapper.fromJsonArray(response, PushMessage.class);
                // A null list counts as empty. The panel shows the no-message text and becomes a
                // retry button handled in onClick.
                if (pushMessages == null || pushMessages.isEmpty())
                {
                    noMessageGroup.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    messageText.setText(R.string.gc_has_no_message);
                    noMessageGroup.setOnClickListener(MessageCenterFragment.this);
                    messageAdapter.notifyDataSetInvalidated();
                    showVipEntries(true);
                } else
                {
                    // INVISIBLE rather than GONE keeps the panel's space in the layout while the
                    // list is shown.
                    noMessageGroup.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    noMessageGroup.setOnClickListener(null);
                    messageAdapter.setMessages(pushMessages);
                    messageAdapter.notifyDataSetChanged();
                    showVipEntries(false);
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onErrorResponse(int code, String response, String addon)
            {
                // Only the toast needs an Activity. The panel update is then shared with onFailed,
                // which shows the failure text.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), response + "", Toast.LENGTH_SHORT).show();
                onFailed(null);
            }

            @Override
            public void onFailed(Exception ex)
            {
                noMessageGroup.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                messageText.setText(R.string.gc_load_message_failed);
                noMessageGroup.setOnClickListener(MessageCenterFragment.this);
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The base handler runs first. This switch adds the header's more button, which is forwarded
     * to the host, and the retry panel.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.header_right_more:
                if (activityCallback != null)
                    activityCallback.onHeaderClick(v);
                break;
            case R.id.ll_no_message_group:
                // The listener is removed right after starting a reload, so extra taps don't fire
                // more requests. loadMessages sets it again when the new result is empty or fails.
                loadMessages();
                noMessageGroup.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPrepare()
    {
        super.onPrepare();
        GameBoxEventReporter.reportLoginMessage();
    }

    @Override
    protected void onRightAction()
    {
    }

    @Override
    protected void onLeftAction()
    {
        // Hands a false result with code 0 and no data back to the host; without a host the back
        // action does nothing here.
        if (activityCallback != null)
            activityCallback.onResultReturned(false, 0, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void restoreState() {
        super.restoreState();
    }

    public void setHost(ActivityHost host) {
        this.activityCallback = host;
    }

    /**
     * Builds an mqqwpa chat URI from the account. Any exception from startActivity, such as no app
     * handling the URI, shows the not-installed toast instead of crashing.
     */
    private void openQq(String qq) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            getContext().startActivity(intent);
            Toast.makeText(getContext(), "正在跳转到QQ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "检查到未安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress overlay and asks for the game's details. A parsed detail opens the game
     * by platform. An error response or an unparsable body goes to onFailed, which opens the
     * detail page by source with the same id.
     */
    private void openGameDetail(String gameId)
    {
        progressContainer.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        params.put("gameId", gameId);
        HttpClient.getInstance().get("https://games.example/game/detail.do", params, new ResponseListener<String>()
        {
            @Override
            public void onResponse(String response, String addon)
            {
                GameDetail gameDetail = JsonMapper.fromJson(response, GameDetail.class);
                if (gameDetail == null)
                {
                    onFailed(null);
                    return;
                }
                // The response can arrive after the fragment is detached; with no Activity,
                // nothing is opened.
                if (getActivity() == null)
                    return;
                GameDetailHelper.openGameByPlatform(getActivity(), gameDetail, getFragmentManager(), null, true);
                progressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(int code, String response, String addon)
            {
                onFailed(null);
            }

            @Override
            public void onFailed(Exception exception)
            {
                if (getActivity() == null)
                    return;
                GameDetailHelper.openGameDetailBySource(getActivity(), "游戏广场", gameId);
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs after each message response. isNoMessage picks the view the VIP block is anchored
     * below; for example, true puts it under the empty panel, because the list is GONE at that
     * point.
     */
    private void showVipEntries(boolean isNoMessage){
        Log.e("MessageCenter","isNoMessage: " + isNoMessage + "---" + GameConst.vipShowing);
        if(GameConst.vipShowing) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) vipLayout.getLayoutParams();
            if (isNoMessage) {
                // addRule with BELOW replaces any anchor an earlier call set on these same params,
                // so switching between empty and non-empty results moves the block.
                relativeLayoutParams.addRule(RelativeLayout.BELOW, noMessageGroup.getId());
            } else {
                relativeLayoutParams.addRule(RelativeLayout.BELOW, listView.getId());
            }
            vipLayout.setLayoutParams(relativeLayoutParams);
            vipLayout.setVisibility(View.VISIBLE);

            // Reported every time the block is made visible, not on a click.
            GameBoxEventReporter.clickPersonalCenterNews();

            // Values have the form "<yy|qq>=<account>"
            if (!TextUtils.isEmpty(GameConst.selectionOneValue) && GameConst.selectionOneValue.contains("=")) {
                // Worked example: "qq=12345" splits into ["qq", "12345"] and shows "QQ:   12345".
                // "qq=" splits into just ["qq"], so the length is 1 and the block is hidden.
                final String[] value = GameConst.selectionOneValue.split("=");
                // Returning here hides the whole block and skips the second value, even when that
                // one is well formed.
                if (value.length < 2 || TextUtils.isEmpty(value[1])) {
                    vipFirstText.setVisibility(View.GONE);
                    vipLayout.setVisibility(View.GONE);
                    return;
                }
                vipFirstText.setVisibility(View.VISIBLE);
                // The yy test runs on the whole string and before the qq test; for example,
                // "qq=yy7" contains "yy" and takes the YY branch. The label and the click action
                // always come from the same branch.
                if (GameConst.selectionOneValue.contains("yy")) {
                    vipFirstText.setText("YY:   " + value[1]);
                    vipFirstText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // YY accounts are copied to the clipboard, while QQ accounts open a
                            // chat; both report the service event again.
                            copyToClipboard(value[1]);
                            GameBoxEventReporter.clickNewsVipYY();
                            GameBoxEventReporter.clickNewsVipPopServiceAgain();
                        }
                    });
                } else if (GameConst.selectionOneValue.contains("qq")) {
                    vipFirstText.setText("QQ:   " + value[1]);
                    vipFirstText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQq(value[1]);
                            GameBoxEventReporter.clickNewsCustomerQQ();
                            GameBoxEventReporter.clickNewsVipPopServiceAgain();
                        }
                    });
                } else {
                    Log.e("MessageCenter","messageCenter: VIP_SELECT_FIRST_VALUE== null");
                }
            }

            // The second value uses the same format and branches as the first. A missing account
            // hides only this line and leaves the block and the first line visible.
            if (!TextUtils.isEmpty(GameConst.selectionTwoValue) && GameConst.selectionTwoValue.contains("=")) {
                final String[] value = GameConst.selectionTwoValue.split("=");
                if (value.length < 2 || TextUtils.isEmpty(value[1])) {
                    vipSecondText.setVisibility(View.GONE);
                    return;
                }
                vipSecondText.setVisibility(View.VISIBLE);
                if (GameConst.selectionTwoValue.contains("yy")) {
                    vipSecondText.setText("YY:   " + value[1]);
                    vipSecondText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            copyToClipboard(value[1]);
                            GameBoxEventReporter.clickNewsVipYY();
                            GameBoxEventReporter.clickNewsVipPopServiceAgain();
                        }
                    });
                } else if (GameConst.selectionTwoValue.contains("qq")) {
                    vipSecondText.setText("QQ:   " + value[1]);
                    vipSecondText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQq(value[1]);
                            GameBoxEventReporter.clickNewsCustomerQQ();
                            GameBoxEventReporter.clickNewsVipPopServiceAgain();
                        }
                    });
                } else {
                    Log.e("MessageCenter","messageCenter: VIP_SELECT_SECOND_VALUE== null");
                }
            }
        }else {
            // With VIP display off, the block is hidden, and the two lines keep whatever
            // visibility an earlier call gave them.
            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the system clipboard's primary clip with the plain text and confirms with a toast;
     * it needs an attached Context.
     */
    private void copyToClipboard(String value) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", value));
        Toast.makeText(getContext(), "已经复制到剪切板", Toast.LENGTH_SHORT).show();

    }
}
