/*
 * Shows a pushed message as a tappable image dialog and routes the tap by the message's jump type.
 * A "link" opens a URL through PluginNavigator, a "game" opens the game detail screen, and a
 * "record" opens the annual bill page; the dialog closes right after each of these. An "enter"
 * first requests the game detail over HTTP, opens the game from it, and on any failure falls back
 * to the game detail screen; in that case the HTTP callback closes the dialog. The message lives
 * both in a field and in the fragment arguments, so onCreate can restore it after the system
 * recreates the dialog. The close button reports the close and dismisses.
 */
package com.ralleren.gamebox.revision.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.image.loader.ImageLoader2;
import app.session.AppSession;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.activity.ShowFragmentActivity;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.ModuleEnum;
import com.ralleren.gamebox.revision.bean.PushMessage;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.ui.views.GifView;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SystemUtils;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示推送消息对话框
 */
public class PushMessageDialog extends DialogFragment {
    private GifView pushImage;
    private ImageView closeButton;

    private PushMessage message;
    /**
     * Set by newInstance; if it is still null in onCreate, such as after a recreation, it is taken
     * from the activity.
     */
    private Context context;
    /**
     * Made visible while loadGameDetail waits for the game detail response.
     */
    private RelativeLayout progressContainer;

    //移除窗口的全屏显示
    private void removeFullscreenFlag() {
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Clears only the FLAG_FULLSCREEN bit and keeps every other window flag.
        lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN); //取消全屏显示
        getDialog().getWindow().setAttributes(lp);
    }

    public static PushMessageDialog newInstance(Context context, PushMessage message) {
        PushMessageDialog dialog = new PushMessageDialog();
        dialog.context = context;
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * Sends the session token and the game id. A body that does not parse into a GameDetail is
     * handled like a failure. If the fragment is no longer attached to an activity, nothing opens
     * and the dialog is not dismissed. Otherwise the game opens through openGameByPlatform, with
     * the position built from MODULE_QTGG and index 0, and then the dialog closes.
     */
    private void loadGameDetail(String gameId) {
        progressContainer.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        params.put("gameId", gameId);
        HttpClient.getInstance().get("https://api.mobile-games.example/game/detail.do", params, new ResponseListener<String>() {
            @Override
            public void onResponse(String responseBody, String url) {
                GameDetail gameDetail = JsonMapper.fromJson(responseBody, GameDetail.class);
                if (gameDetail == null) {
                    onFailed(null);
                    return;
                }
                Activity activity = getActivity();
                if (activity == null)
                    return;
                GameDetailHelper.openGameByPlatform(
                        activity,
                        gameDetail,
                        getFragmentManager(),
                        AdvertUrlTools.createPosByIndex(ModuleEnum.MODULE_QTGG, 0),
                        true);
                dismiss();
            }

            // Error responses take the same fallback path as network failures.
            @Override
            public void onErrorResponse(int code, String message, String url) {
                onFailed(null);
            }

            @Override
            public void onFailed(Exception e) {
                Activity activity = getActivity();
                if (activity == null)
                    return;
                // The fallback uses the message's jump game id, which is the same value the only
                // caller passes in as gameId.
                GameDetailHelper.openGameDetailBySource(context, "游戏广场", message.getJumpGameId());
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        removeFullscreenFlag();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WaitingDialogStyle);
        // Restored by the system after a recreation: the message comes back from the arguments.
        if (message == null && getArguments() != null) {
            message = (PushMessage) getArguments().getSerializable("message");
        }
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击对话框外，是否屏蔽事件
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.gc_dialog_push_message, container);
        pushImage = view.findViewById(R.id.iv_push_ad);
        closeButton = view.findViewById(R.id.iv_close);
        progressContainer = view.findViewById(R.id.progress_container);
        // The image is 80dp narrower than the screen and has a 2:3 width-to-height ratio. For
        // example, a 1080px screen at density 3 gives 1080 - 240 = 840px wide and 840 * 3 / 2 =
        // 1260px tall.
        int pushWidth = SystemUtils.getScreenWidth(getActivity()) - SystemUtils.dpToPx(getActivity(),80.0F);
        ViewGroup.LayoutParams params = pushImage.getLayoutParams();
        params.width = pushWidth;
        params.height = pushWidth * 3 / 2;
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pushImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no message or no jump type, a tap just closes the dialog and reports
                // nothing.
                if ((message == null) || (TextUtils.isEmpty(message.getJumpType()))) {
                    dismiss();
                    return;
                }
                // The enter event is reported before routing for every message that has a jump
                // type.
                GameBoxEventReporter.reportForcedAdEnter();
                // Jump types not listed below fall through to the dismiss after the switch.
                switch (message.getJumpType()) {
                    case "link":
                        PluginNavigator.openGameUrl(getActivity(),message.getJumpUrl(),message.getTitle());
                        break;
                    case "game":
                        GameDetailHelper.startGameDetailActivity(context,"游戏广场",message.getJumpGameId(),null);
                        break;
                    case "record":
                        ShowFragmentActivity.startFragmentActivity(getContext(),"年度账单", "游戏广场", AnnualBillWebFragment.class);
                        break;
                    case "enter":
                        //先拉取游戏详情，由回调负责关闭对话框
                        loadGameDetail(message.getJumpGameId());
                        return;
                }
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close is reported before the dialog goes away.
                GameBoxEventReporter.reportForcedAdClose();
                dismiss();
            }
        });
        // Messages whose type is "ad" show the ad image; every other type shows the ordinary
        // image.
        ImageLoader2.getInstance(getActivity()).display(TextUtils.equals("ad",message.getType()) ? message.getAdImageUrl() : message.getImageUrl(), pushImage, -1);
    }

    /**
     * Besides the field, the message is put under the "message" key in a fresh arguments Bundle,
     * which onCreate reads back. Because this calls setArguments, it has to run before the
     * fragment's state is saved.
     */
    public void setMessage(PushMessage message) {
        this.message = message;
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        setArguments(args);
    }
}
