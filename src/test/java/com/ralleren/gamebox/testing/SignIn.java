package com.ralleren.gamebox.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralleren.gamebox.login.udb.AutoLoginUtil;
import com.yy.udbauth.ui.LoginActivity;

import org.robolectric.Robolectric;

/** A user signs in the way the app asks for it: its login call, then the sign-in screen. */
public final class SignIn {

    private SignIn() {
    }

    /**
     * Signs in on the sign-in screen the app has opened, or else asks the app for it from the screen
     * the user is on (the app's current activity).
     */
    public static void as(Activity current, String account) {
        Intent next = Screen.nextScreen(current);
        if (next == null) {
            AutoLoginUtil.getInstance().toUdbLogin();
            Device.settle(300);
            next = Screen.nextScreen(current);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View form = login.getWindow().getDecorView();
        Screen.type(form, "账号", account);
        Screen.type(form, "密码", "secret");
        Screen.tap(form, "登录");
        Device.settle(1500);
    }
}
