/*
 * Dialog that shows a game name and its download url, and copies the url to the clipboard when
 * either the url text or the confirm button is tapped. Name and url are set by newInstance through
 * setGameInfo and kept in fields. They are saved to and restored from the instance state, so a
 * recreated dialog can show them again. The window is styled after the activity is created, while
 * onCreateView fills the texts.
 */
package com.ralleren.gamebox.revision.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralleren.gamebox.R;

public class GameDownLoadDialogFragment extends DialogFragment implements View.OnClickListener {
    private String gameName;
    private String gameUrl;
    private TextView nameText;
    private TextView urlText;
    private Button confirmButton;

    public static GameDownLoadDialogFragment newInstance(String name, String url) {
        GameDownLoadDialogFragment fragment = new GameDownLoadDialogFragment();
        fragment.setGameInfo(name, url);
        return fragment;
    }

    private void clearFullscreenFlag() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setAttributes(params);
    }

    private void setupWindow() {
        clearFullscreenFlag();
        // A BitmapDrawable built without a bitmap draws nothing, so this replaces the dialog's
        // default window background.
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    public void setGameInfo(String name, String url) {
        gameName = name;
        gameUrl = url;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWindow();
    }

    @Override
    public void onClick(View v) {
        // 复制地址到剪切板
        try {
            // Both clickable views share this handler, and it does not check which one was tapped.
            // Any exception, for example from a null activity after detach, is only logged and no
            // toast is shown.
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(null, gameUrl));
            Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e("FIRELOG", "GameDownLoadDialogFragment 复制失败 ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Overwrites the fields only when state exists; a fresh instance keeps what
            // setGameInfo stored.
            gameName = savedInstanceState.getString("gameName");
            gameUrl = savedInstanceState.getString("gameUrl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gameName", gameName);
        outState.putString("gameUrl", gameUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Zeroing the decor padding lets the inflated layout reach the window edges.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        View view = inflater.inflate(R.layout.gc_dialog_game_down_tips, null);

        nameText = (TextView) view.findViewById(R.id.gamename_tx);
        urlText = (TextView) view.findViewById(R.id.gameurl_tx);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        urlText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // An empty or null name or url leaves the layout's own text in place.
        if (!TextUtils.isEmpty(gameName))
            nameText.setText(gameName);
        if (!TextUtils.isEmpty(gameUrl))
            urlText.setText(gameUrl);
        return view;
    }
}
