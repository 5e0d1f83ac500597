/*
 * Shows a gift's usage condition, tips and validity period in a no-title dialog with one confirm
 * button. newInstance stores the gift and the listener in fields, which onCreateView reads to fill
 * the three text views. onActivityCreated then adjusts the dialog window once it exists. Pressing
 * confirm dismisses the dialog first and then calls the listener.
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
import android.widget.TextView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.util.DateFormatUtil;

/**
 * 显示礼券description的dialog
 */
public class ShowGiftRuleDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView conditionText, explainText, validityText;
    private Button confirmButton;
    private ConfirmListener listener;
    private Gift gift;

    public static ShowGiftRuleDialogFragment newInstance(Gift gift, ConfirmListener listener) {
        ShowGiftRuleDialogFragment fragment = new ShowGiftRuleDialogFragment();
        fragment.setGift(gift);
        fragment.setListener(listener);
        return fragment;
    }

    private void initDialogWindow() {
        Window dlgWindow = getDialog().getWindow();
        WindowManager.LayoutParams param = dlgWindow.getAttributes();
        // Clears only the fullscreen bit and keeps the window's other flags.
        param.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getDialog().getWindow().setAttributes(param);
        // Replaces the default dialog background with a drawable that holds no bitmap.
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDialogWindow();
    }

    @Override
    public void onClick(View v) {
        // The button does nothing when no listener was supplied, so the dialog can then only be
        // closed by other means, such as the back key.
        if (listener != null && v == confirmButton) {
            dismiss();
            listener.onConfirm();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requesting no title here happens before the inflated view becomes the dialog's content,
        // which this call requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.gc_dialog_show_gift_rule, null);
        conditionText = (TextView) view.findViewById(R.id.tv_draw_down_condition);
        explainText = (TextView) view.findViewById(R.id.tv_exchange_explain);
        validityText = (TextView) view.findViewById(R.id.tv_period_of_validity);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // With a null gift the three text views keep whatever text the layout gives them.
        if (gift != null) {
            // Both null and empty conditions show the placeholder text instead of a blank line.
            if (TextUtils.isEmpty(gift.getCondition()))
                conditionText.setText("无");
            else
                conditionText.setText(gift.getCondition());
            explainText.setText(gift.getTips());
            String beginTime = DateFormatUtil.formatDateDots(gift.getBeginTime());
            String endTime = DateFormatUtil.formatDateDots(gift.getEndTime());
            // Both dates go through formatDateDots and are joined by a hyphen to form a single
            // range string.
            validityText.setText(beginTime + "-" + endTime);
        }
        return view;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
