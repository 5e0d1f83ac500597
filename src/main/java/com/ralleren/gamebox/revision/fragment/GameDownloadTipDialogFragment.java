/*
 * Shows a dialog with a game name and its download link, and copies the link to the clipboard when
 * either the link text or the confirm button is tapped. newInstance stores the name and URL before
 * the dialog is shown. They are saved in onSaveInstanceState and restored in onCreate, so a
 * recreated dialog still has them. The window is set up after the dialog exists: the title is
 * removed, the padding is zeroed, the fullscreen flag is cleared and the background is replaced.
 */
package com.ralleren.gamebox.revision.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralleren.gamebox.R;

public class GameDownloadTipDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView nameText;
    private TextView urlText;
    private Button confirmButton;
    private String gameName;
    private String gameUrl;

    /**
     * Needs getDialog() to exist, which is why it runs from onActivityCreated. The AND with the
     * inverted mask clears only FLAG_FULLSCREEN and keeps the other window flags; a BitmapDrawable
     * with no bitmap draws nothing behind the layout.
     */
    private void setupWindow() {
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        setupWindow();
    }


    public static GameDownloadTipDialogFragment newInstance(String name, String url) {
        GameDownloadTipDialogFragment downloadTipDialogFragment = new GameDownloadTipDialogFragment();
        downloadTipDialogFragment.setData(name, url);
        return downloadTipDialogFragment;
    }

    /**
     * Both clickable views share this handler. Any exception while copying, such as a missing
     * activity or clipboard service, is logged and no toast is shown.
     */
    @Override
    public void onClick(View v) {
        try {
            ClipboardManager clipb = (ClipboardManager)
                    getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, gameUrl);
            clipb.setPrimaryClip(clipData);
            Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("FIRELOG", "GameDownLoadDialogFragment 复制失败 ");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the dialog is recreated; without this restore, the
        // values set through setData would be lost.
        if (savedInstanceState != null) {
            gameName = savedInstanceState.getString("gameName");
            gameUrl = savedInstanceState.getString("gameUrl");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gameName", gameName);
        outState.putString("gameUrl", gameUrl);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog content is installed, so this is
        // done while the view is still being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        View view = inflater.inflate(R.layout.gc_dialog_game_down_tips, null);
        nameText = view.findViewById(R.id.gamename_tx);
        urlText = view.findViewById(R.id.gameurl_tx);
        confirmButton = view.findViewById(R.id.btn_confirm);

        urlText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // A null or empty value leaves the layout's default text in place.
        if (!TextUtils.isEmpty(gameName))
            nameText.setText(gameName);
        if (!TextUtils.isEmpty(gameUrl))
            urlText.setText(gameUrl);

        return view;
    }

    /**
     * Only affects the text if it is called before onCreateView, because the views read these
     * fields just once, when they are created.
     */
    public void setData(String gameName, String gameUrl) {
        this.gameName = gameName;
        this.gameUrl = gameUrl;
    }

}
