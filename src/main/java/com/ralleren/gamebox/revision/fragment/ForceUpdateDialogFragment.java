/*
 * Update prompt dialog that can also show download progress and then offer installation. The
 * forced flag and url are kept across recreation through the saved state. onCreateView builds the
 * buttons from the forced flag, so setForced only matters before the view is made. As a
 * DownloadListener it moves the progress bar on onProgress. On a successful onComplete with a file
 * it turns the confirm button into an install action, while a null file finishes the hosting
 * activity.
 */
package com.ralleren.gamebox.revision.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralleren.gamebox.R;

import java.io.File;

/**
 * @Description 强制更新提示框
 */

public class ForceUpdateDialogFragment extends DialogFragment implements DownloadListener {
    private boolean forced = false;
    private Button confirmButton;
    private Button cancelButton;
    private LinearLayout buttonGroup;
    private TextView titleText;
    ProgressBar progressBar;
    String url;

    private void clearFullscreenFlag() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Clears only the FLAG_FULLSCREEN bit and leaves the other window flags as they are. It
        // runs from onActivityCreated, once the dialog and its window exist.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setAttributes(params);
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        clearFullscreenFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the default, so a bundle without the key keeps whatever
            // setForced set.
            forced = savedInstanceState.getBoolean("forced", forced);
            url = savedInstanceState.getString("url");
        }
        // setStyle must run here, before the dialog is created, for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.gc_style_dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("forced", forced);
        outState.putString("url", url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        View view = inflater.inflate(R.layout.gc_dialog_force_update, container);
        buttonGroup = (LinearLayout) view.findViewById(R.id.ll_btn_group);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        confirmButton = (Button) view.findViewById(R.id.confirm_btn);
        cancelButton = (Button) view.findViewById(R.id.cancle_btn);
        confirmButton.setOnClickListener(new ConfirmClickListener(ForceUpdateDialogFragment.this));
        // When forced, the cancel button is hidden and the weight sum set to 1 for the single
        // remaining button, and key events go to ForceKeyListener. Either way, the dialog cannot
        // be cancelled by back or by an outside touch.
        if (forced) {
            getDialog().setOnKeyListener(new ForceKeyListener(ForceUpdateDialogFragment.this));
            buttonGroup.setWeightSum(1);
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText("暂不更新");
            cancelButton.setOnClickListener(new CancelClickListener(ForceUpdateDialogFragment.this));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static ForceUpdateDialogFragment newInstance(String url) {
        ForceUpdateDialogFragment fragment = new ForceUpdateDialogFragment();
        fragment.setUrl(url);
        return fragment;
    }


    @Override
    public void onProgress(int progress) {
        if (progressBar != null) {
            // Values above 100 are ignored. Calls made before the view exists find no bar and do
            // nothing.
            if (progress <= 100)
                progressBar.setProgress(progress);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onComplete(boolean successed, File file) {
        // A file with successed false changes nothing, leaving the dialog as it is.
        if (file != null) {
            if (successed) {
                buttonGroup.setWeightSum(1);
                cancelButton.setVisibility(View.GONE);
                confirmButton.setClickable(false);
                confirmButton.setText("立即安装");
                titleText.setText("下载完成！安装后重新打开游戏广场马上享受");
                confirmButton.setOnClickListener(new InstallClickListener(this, file));
            }
        } else {
            if (getActivity() != null)
                getActivity().finish();
        }
    }
}
