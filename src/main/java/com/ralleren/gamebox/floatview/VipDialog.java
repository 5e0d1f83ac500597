/*
 * Shows a full-width dialog with a close view and two actions: one copies a fixed text to the
 * clipboard, the other opens a chat through a deep-link URI. onCreate sets the content and window
 * size and registers this dialog as click listener, and onClick routes each click by view id.
 */
package com.ralleren.gamebox.floatview;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralleren.gamebox.R;

public class VipDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private TextView firstButton;
    private TextView secondButton;

    public VipDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

  private void openQq() {
        try {
            // Opens the deep link with ACTION_VIEW. If no installed app handles it, startActivity
            // throws and the catch shows the not-installed toast instead of the redirect toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001"));
            context.startActivity(intent);
            Toast.makeText(context,"正在跳转到QQ",Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context,"检查到未安装QQ",Toast.LENGTH_SHORT).show();
        }
    }

    private void copyToClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies a fixed label and text, not anything read from the dialog's views.
        ClipData clipData = ClipData.newPlainText("Label","复制的内容");
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context,"已经复制到剪切板",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Routes by view id; clicks from any other view do nothing.
        switch (view.getId()) {
            case  R.id.vipback :
                dismiss();
                break;
            case R.id.vip_first_click:
                copyToClipboard();
                break;
            case R.id.vip_second_click:
                openQq();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_dialog);
        Window window = this.getWindow();
        // After setContentView, clears the decor padding and sets MATCH_PARENT width with
        // WRAP_CONTENT height, so the dialog spans the window's width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        closeButton = (ImageView) findViewById(R.id.vipback);
        TextView tvContent = (TextView)this.findViewById(R.id.vip_content);
        TextView tvFirstSelect = (TextView) this.findViewById(R.id.vip_first_select);
        TextView tvSencoSelect = (TextView) this.findViewById(R.id.vip_second_selsct);
        firstButton = (TextView)this.findViewById(R.id.vip_first_click);
        secondButton = (TextView)this.findViewById(R.id.vip_second_click);
        TextView tvBottomContent =  (TextView) this.findViewById(R.id.vip_bottom);
        ImageView imageVewBg = (ImageView)this.findViewById(R.id.vip_bg);
        // Only the close view and the two action views are wired to onClick.
        closeButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

    }
}
