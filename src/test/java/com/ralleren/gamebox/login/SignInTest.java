package com.ralleren.gamebox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bratevik.jni.YYSdk;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginEvent;
import com.google.android.material.tabs.TabLayout;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.testing.SignIn;
import com.ralleren.gamebox.ui.activity.GameMineActivity;

import app.session.AppSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J8: signing in from the my page through the sign-in stand-in and the backend's login; kick-off. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void signInFromMyPage() {
        Device.connectWifi();
        Device.grantPermissions();
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        Device.settle(1500);
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        Device.settle(500);
        Screen.tap(main.getWindow().getDecorView(), "登录");
        Device.settle(500);
        SignIn.as(main, "player1");
        assertTrue(AppSession.getInstance().isLoggedIn());
        View page = main.getWindow().getDecorView();
        assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("player1"));
        assertTrue(Screen.texts(page).contains("退出登录"));

        // Signed in elsewhere: the protocol SDK's kick-off ends the session here.
        LoginEvent.ETLoginKickoff kickoff = new LoginEvent.ETLoginKickoff();
        kickoff.strReason = "login elsewhere".getBytes();
        new YYSdk(IProtoMgr.instance()).onEvent(0, 19, kickoff.marshall());
        Device.settle(300);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的账号在别处登录"));
        assertFalse(AppSession.getInstance().isLoggedIn());
    }

    @Test
    public void nextStartSignsInAgainWithTheStoredCredit() {
        Device.connectWifi();
        Device.grantPermissions();
        GameMineActivity first = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        Device.settle(1500);
        SignIn.as(first, "again" + System.nanoTime());
        String passport = AppSession.getInstance().getPassport();
        assertTrue(AppSession.getInstance().isLoggedIn());

        // The app starts again (a new process keeps only what was stored).
        AppSession.getInstance().clear();
        first.finish();
        GameMineActivity next = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        Device.settle(1500);
        assertTrue(AppSession.getInstance().isLoggedIn());
        assertEquals(passport, AppSession.getInstance().getPassport());
    }
}
