/*
 * Shows a gift's redemption rules in a dialog: the claim condition, the exchange notes and the
 * validity period. newInstance stores the gift and an optional confirm listener in plain fields,
 * and onCreateView fills the texts from that gift. If the gift is null, the three texts keep
 * whatever the layout gives them. Pressing the confirm button closes the dialog and then notifies
 * the listener.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.Gift;
import com.ralleren.gamebox.util.DateFormatUtil;

/**
 * 礼包兑换规则展示
 */

public class GiftRuleDialog extends DialogFragment implements View.OnClickListener{
    private Button confirmButton;
    private TextView conditionText;
    private TextView exchangeText;
    private TextView validityText;
    private Gift gift;

    /**
     * Called after the confirm button has already dismissed the dialog.
     */
    public interface OnConfirmListener{
        void onConfirm();
    }

    private OnConfirmListener listener;

    //移除窗口的全屏显示
    private void removeFullscreenFlag() {
        // Clears only the FLAG_FULLSCREEN bit with AND-NOT, so every other window flag set so far
        // is kept.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN); //取消全屏显示
        getDialog().getWindow().setAttributes(lp);
        // An empty BitmapDrawable replaces the window background, so only the inflated layout's
        // own background shows.
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * The gift and listener go into fields, not into fragment arguments.
     */
    public static GiftRuleDialog newInstance(Gift gift,OnConfirmListener listener) {
        GiftRuleDialog dialog = new GiftRuleDialog();
        dialog.setGift(gift);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the dialog window exists by this point in the lifecycle.
        removeFullscreenFlag();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled; it dismisses first, and the listener is optional.
        if(v == confirmButton){
            dismiss();
            if(null != listener)
                listener.onConfirm();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0,0,0,0);
        //点击对话框外，是否屏蔽事件
        getDialog().setCanceledOnTouchOutside(false);
        // Inflated with no parent, so the layout root gets no layout params from a container.
        View view = inflater.inflate(R.layout.gc_dialog_show_gift_rule, null);
        conditionText = view.findViewById(R.id.tv_draw_down_condition);
        exchangeText = view.findViewById(R.id.tv_exchange_explain);
        validityText = view.findViewById(R.id.tv_period_of_validity);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        if(gift != null){
            // A null or empty condition is shown as "无" rather than as blank text.
            if (TextUtils.isEmpty(gift.getCondition())){
                conditionText.setText("无");
            }else {
                conditionText.setText(gift.getCondition());
            }
            exchangeText.setText(gift.getTips());
            String beginTime = DateFormatUtil.formatDateDots(gift.getBeginTime());
            String endTime = DateFormatUtil.formatDateDots(gift.getEndTime());
            // Both dates go through formatDateDots and are joined with a single "-".
            validityText.setText(beginTime + "-" + endTime);
        }
        return view;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
