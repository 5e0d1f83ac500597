/*
 * Shows a promotional image in a no-title dialog, with a close button and a loading overlay, and
 * sizes the image from the screen width. The PushMessage in message decides which URL is loaded:
 * the ad image when its type is "ad", otherwise the regular image. message is written out in
 * onSaveInstanceState and read back in onCreate, so a recreated dialog can still load its image in
 * onViewCreated. Clicks go to listener objects that receive this fragment. loadGameDetail shows
 * the overlay and posts a game detail request with the user's token.
 */
package com.ralleren.gamebox.revision.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.common.app.sdk.account.UserManager;
import base.common.app.sdk.net.HttpClient;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.image.ImageLoader;
import com.ralleren.gamebox.revision.bean.PushMessage;
import com.ralleren.gamebox.ui.views.GifView;
import com.ralleren.gamebox.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 推广消息
 */

public class PushMessageDialogFragment extends DialogFragment {
    Context context;
    private GifView adView;
    private ImageView closeButton;
    private RelativeLayout progressContainer;
    /**
     * This must be non-null by onViewCreated, which reads its type and image URLs.
     */
    PushMessage message;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWindow();
    }

    /**
     * 取消全屏标志
     */
    private void setupWindow() {
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getDialog().getWindow().setAttributes(p); // 设置生效
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title style and WaitingDialogStyle theme apply when the dialog
        // is created.
        setStyle(STYLE_NO_TITLE, R.style.WaitingDialogStyle);
        // Restored by the system after a recreation: the message comes back from the saved state.
        if (message == null && savedInstanceState != null) {
            // This only fills in a missing message; a message set before onCreate is kept.
            message = (PushMessage) savedInstanceState.getSerializable("message");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "message" key that onCreate reads back.
        outState.putSerializable("message", message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // With a non-null container, this inflate call attaches the layout to it and returns the
        // container instead of the layout root.
        View mainView = inflater.inflate(R.layout.gc_dialog_push_message, container);
        adView = mainView.findViewById(R.id.iv_push_ad);
        closeButton = mainView.findViewById(R.id.iv_close);
        progressContainer = mainView.findViewById(R.id.progress_container);

        // The image is 80 dp narrower than the screen and 3:2 tall. For example, on a 1080 px
        // screen where 80 dp converts to 240 px, the width is 840 and the height is 840 * 3 / 2 =
        // 1260.
        int width = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 80.0F);
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        params.width = width;
        params.height = width * 3 / 2;
        mainView.setLayoutParams(params);

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        adView.setOnClickListener(new PushAdClickListener(this));
        closeButton.setOnClickListener(new PushCloseClickListener(this));
        // TextUtils.equals accepts a null type, which compares unequal to "ad" and so loads
        // getImageUrl().
        ImageLoader.getInstance(getActivity()).load(TextUtils.equals("ad", message.getType()) ?
                message.getAdImageUrl() : message.getImageUrl(), adView, -1);
    }

    final void loadGameDetail(String gameId) {
        // The overlay is shown before the request is sent, so it covers the wait for
        // GameDetailCallback2.
        progressContainer.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // Request parameters are the current user's token from UserManager and the given game id.
        params.put("token", UserManager.getInstance().getToken());
        params.put("gameId", gameId);
        HttpClient.getInstance().request("https://api.gamecenter.example/game/detail.do", params, new GameDetailCallback2(this));
    }
}
