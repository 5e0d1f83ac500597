/*
 * Dialog that shows a title, an optional gift code, and either two labelled buttons or one confirm
 * button, and reports button presses to a GiftDialogListener. newInstance fills the fields through
 * setters before the dialog is shown. onCreateView reads those fields to fill and wire the views,
 * and onActivityCreated then adjusts the dialog window. Each click dismisses the dialog before
 * notifying the listener.
 */
package com.ralleren.gamebox.revision.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralleren.gamebox.R;

public class ObtainGiftDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView giftCodeView;
    /**
     * Chooses between the two-button group and the single confirm button; it is read only in
     * onCreateView, so it must be set before the view is created.
     */
    private boolean dualButtons;
    private Button confirmButton;
    private LinearLayout buttonGroup;
    private Button leftButton;
    private Button rightButton;
    private String title;
    private String giftCode;
    private String leftText;
    private String rightText;
    private GiftDialogListener listener;

    /**
     * Clears the fullscreen flag and replaces the window background with an empty BitmapDrawable,
     * so only the inflated layout's own background shows. It runs from onActivityCreated, after
     * the dialog exists.
     */
    private void applyDialogWindow() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    public static ObtainGiftDialogFragment newInstance(String title, String giftCode, String leftText, String rightText, GiftDialogListener listener) {
        // Always passes true, so dialogs made here use the two-button layout; the single confirm
        // button appears only if setDualButtons(false) is called before the view is created.
        return create(true, title, giftCode, leftText, rightText, listener);
    }

    private static ObtainGiftDialogFragment create(boolean bothButtons, String title, String giftCode, String leftText, String rightText, GiftDialogListener listener) {
        ObtainGiftDialogFragment fragment = new ObtainGiftDialogFragment();
        fragment.setTitle(title);
        fragment.setGiftCode(giftCode);
        fragment.setDualButtons(bothButtons);
        fragment.setLeftText(leftText);
        fragment.setRightText(rightText);
        fragment.setListener(listener);
        return fragment;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyDialogWindow();
    }

    @Override
    public void onClick(View v) {
        // With no listener, button presses do nothing at all, not even dismiss; touching outside
        // is also disabled in onCreateView, so the dialog stays open.
        if (listener != null) {
            if (v == leftButton) {
                dismiss();
                listener.onLeftClick();
            } else if (v == rightButton) {
                dismiss();
                listener.onRightClick();
            } else if (v == confirmButton) {
                dismiss();
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the view is returned, because window features have
        // to be set before the dialog's content is installed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.gc_dialog_obtain_gift, null);
        titleView = view.findViewById(R.id.tv_title);
        giftCodeView = view.findViewById(R.id.tv_gift_code);
        confirmButton = view.findViewById(R.id.btn_confirm);
        buttonGroup = view.findViewById(R.id.ll_btn_group);
        leftButton = view.findViewById(R.id.btn_left);
        rightButton = view.findViewById(R.id.btn_right);
        // An empty or null title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The gift code line is hidden when the code is null or empty.
        if (TextUtils.isEmpty(giftCode)) {
            giftCodeView.setVisibility(View.GONE);
        } else {
            giftCodeView.setVisibility(View.VISIBLE);
            giftCodeView.setText(giftCode);
        }
        // Only the buttons that are shown get this fragment as their click listener, so onClick's
        // identity checks see only the visible buttons.
        if (dualButtons) {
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
        return view;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setDualButtons(boolean dualButtons) {
        this.dualButtons = dualButtons;
    }

    public void setListener(GiftDialogListener listener) {
        this.listener = listener;
    }

    public interface GiftDialogListener {
        void onLeftClick();

        void onRightClick();

        void onConfirm();
    }
}
