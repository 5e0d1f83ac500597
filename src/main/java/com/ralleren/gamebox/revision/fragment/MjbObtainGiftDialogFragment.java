/*
 * Shows a no-title dialog with a title, an optional gift code and either one confirm button or a
 * left/right button pair, and reports the pressed button to an ObtainGiftListener. onCreateView
 * builds the view once from the title, giftCode, showTwoButtons, leftText and rightText fields, so
 * these must be set before the view is created. onActivityCreated then adjusts the dialog window,
 * which only exists by that point. Every handled click dismisses the dialog before calling the
 * listener.
 */
package com.ralleren.gamebox.revision.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleren.gamebox.R;

/**
 * 领取礼包
 */

public class MjbObtainGiftDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * View references are filled in onCreateView and compared by identity in onClick to tell which
     * button was pressed.
     */
    private TextView titleView;
    private TextView giftCodeView;
    private Button confirmButton;
    private LinearLayout buttonGroup;
    private Button leftButton;
    private Button rightButton;

    /**
     * Content fields are read only once in onCreateView, so changing them after the view exists
     * does not update the dialog.
     */
    private String title;
    private String giftCode;
    private boolean showTwoButtons;
    private String leftText;
    private String rightText;
    /**
     * When this is null, onClick does nothing, so the buttons neither dismiss the dialog nor
     * notify anyone.
     */
    private ObtainGiftListener listener;

    /**
     * Callback with one method per button; onClick calls exactly one of them, after dismiss(): c()
     * for the left button, b() for the right and a() for the confirm button.
     */
    public interface ObtainGiftListener {
        /**
         * 确认按钮的点击
         */
        void a();

        /**
         * 右侧按钮的点击
         */
        void b();

        /**
         * 左侧按钮的点击
         */
        void c();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupWindow();
    }

    /**
     * 取消全屏标志并设置背景
     */
    private void setupWindow() {
        // Runs from onActivityCreated because getDialog() and its window must already exist; the
        // &= ~ clears only the FLAG_FULLSCREEN bit and leaves every other window flag as it was.
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getDialog().getWindow().setAttributes(p); // 设置生效
        // A BitmapDrawable with no bitmap draws nothing, so it replaces the default dialog
        // background with an empty one.
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Buttons are matched by reference, and a view that is none of the three falls through
            // with no effect.
            if (v == leftButton) {
                // 左侧按钮
                dismiss();
                listener.c();
            } else if (v == rightButton) {
                // 右侧按钮
                dismiss();
                listener.b();
            } else if (v == confirmButton) {
                dismiss();
                listener.a();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is added to the dialog, which is why
        // it runs before the layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().setCanceledOnTouchOutside(false);
        // Inflated with a null parent, so the layout is not attached to container and is returned
        // on its own.
        View mainView = inflater.inflate(R.layout.gc_dialog_obtain_gift, null);
        titleView = mainView.findViewById(R.id.tv_title);
        giftCodeView = mainView.findViewById(R.id.tv_gift_code);
        confirmButton = mainView.findViewById(R.id.btn_confirm);

        buttonGroup = mainView.findViewById(R.id.ll_btn_group);
        leftButton = mainView.findViewById(R.id.btn_left);
        rightButton = mainView.findViewById(R.id.btn_right);

        // A null or empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // The gift code line is hidden when there is no code; for example, null or "" gives GONE.
        if (TextUtils.isEmpty(giftCode)) {
            giftCodeView.setVisibility(View.GONE);
        } else {
            giftCodeView.setVisibility(View.VISIBLE);
            giftCodeView.setText(giftCode);
        }

        // Only the visible buttons get this fragment as their click listener, so hidden buttons
        // never reach onClick.
        if (showTwoButtons) {
            buttonGroup.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);

            leftButton.setText(leftText);
            rightButton.setText(rightText);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        } else {
            buttonGroup.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(this);
        }
        return mainView;
    }
}
