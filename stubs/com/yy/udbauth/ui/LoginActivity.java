package com.yy.udbauth.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the sign-in service's login screen: an account, a password and a button. An empty
 * field is refused with a message; a filled pair signs in through AuthUI and closes the screen.
 */
public class LoginActivity extends Activity {
    EditText account;
    EditText password;
    TextView message;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("登录");
        title.setTextSize(22);
        account = new EditText(this);
        account.setHint("账号");
        password = new EditText(this);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        message = new TextView(this);
        login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> submit());
        root.addView(title);
        root.addView(account);
        root.addView(password);
        root.addView(message);
        root.addView(login);
        setContentView(root);
    }

    void submit() {
        String name = account.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password.getText())) {
            message.setText("请输入账号和密码");
            return;
        }
        AuthUI.getInstance().signIn(name);
        finish();
    }

    @Override
    public void onBackPressed() {
        AuthUI.getInstance().cancel();
        super.onBackPressed();
    }
}
