/*
 * Shows a consent dialog whose prompt has two tappable titles, plus agree and disagree buttons.
 * onCreate inflates the layout, then initViews wires the buttons to a caller-supplied
 * PrivacyListener. It also builds a spannable prompt whose two spans open the service agreement or
 * privacy policy page through PluginNavigator. setListener must be called before the user can tap
 * a button.
 */
package com.ralleren.gamebox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.PluginNavigator;

public class PrivacyDialog extends Dialog {

    TextView contentView;
    TextView agreeButton;
    TextView disagreeButton;

    private static String privacyUrl = "https://web.gamebox.example/policy_security_sy201911/policy.html";
    private static String agreementUrl = "https://3g.gamebox.example/notice/declare-1.html";

    Context context;

    PrivacyListener listener;
    /**
     * The button handlers call the listener without a null check, so it has to be set before the
     * dialog is shown.
     */
    public void setListener(PrivacyListener listener){
        this.listener = listener;
    }

    /**
     * Neither button handler dismisses the dialog, so closing it is left to the implementation.
     */
    public interface PrivacyListener{
        void onAgree();
        void onDisagree();
    }

    /**
     * The span offsets in initViews are tied to this exact text, so editing it means recounting
     * them.
     */
    String promptText = "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";

    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Must run after setContentView; before that, findViewById finds nothing in this dialog.
     */
    private void initViews() {
        contentView = findViewById(R.id.gc_privacy_content);
        agreeButton = findViewById(R.id.gc_privacy_agree);
        disagreeButton = findViewById(R.id.gc_privacy_unagree);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree();
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDisagree();
            }
        });

        SpannableStringBuilder style = new SpannableStringBuilder(promptText);
        //设置文字的单击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PluginNavigator.openMessage(context,agreementUrl,"用户注册协议","0");
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Both spans share this look: link colour, no underline and a white background
                // behind the linked characters.
                ds.setColor(Color.parseColor("#74CBE7"));
                ds.setUnderlineText(false);//去掉下划线
                ds.bgColor = Color.parseColor("#FFFFFF");//修改背景色
            }
        };


        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PluginNavigator.openMessage(context,privacyUrl,"隐私权保护政策","0");
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#74CBE7"));
                ds.setUnderlineText(false);//去掉下划线
                ds.bgColor = Color.parseColor("#FFFFFF");//修改背景色
            }
        };
        //为《服务协议》和《隐私政策》设置点击事件
        style.setSpan(clickableSpan, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
        // titles would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_privacy_dialog);
        initViews();
    }
}
