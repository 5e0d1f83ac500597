package com.ralleren.gamebox.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.android.material.tabs.TabLayout;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.util.GameBoxPrefs;

import app.session.AppSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J1 start and J2 main screen, from the splash screen on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Before
    public void wifi() {
        Device.connectWifi();
    }

    private static SplashActivity tapGo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.settle(500);
        splash.findViewById(R.id.gc_splash_go_tv).performClick();
        return splash;
    }

    @Test
    public void firstRunAgreeOpensMainScreenWithConfiguredTabs() {
        SplashActivity splash = tapGo();
        ShadowDialog.getLatestDialog().findViewById(R.id.gc_privacy_agree).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameMineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MAIN&HB&GZHD&TASKCENTER&MINE", next.getStringExtra("tabs"));
        assertTrue(splash.isFinishing());
        Device.settle(4000);
        assertNull("the delayed launch must not start the main screen again", shadowOf(splash).getNextStartedActivity());

        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class, next).setup().get();
        Device.settle(1500);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertFalse("adverts kept for the session", AppSession.getInstance().getModuleAdverts().isEmpty());
        // REDDOT_MINE_<channel> holds an open time window: the MINE tab shows its red dot.
        assertEquals(View.VISIBLE, tabs.getTabAt(4).getCustomView().findViewById(R.id.main_tab_reddot).getVisibility());
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(R.id.main_tab_reddot).getVisibility());
    }

    @Test
    public void firstRunDisagreeStaysOnSplash() {
        SplashActivity splash = tapGo();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.gc_privacy_unagree).performClick();
        assertFalse(privacy.isShowing());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, GameBoxPrefs.getFirstOpen(splash));
    }

    @Test
    public void laterRunGoesStraightOnAndMainScreenAsksBeforeExit() {
        GameBoxPrefs.setFirstOpen(RuntimeEnvironment.getApplication(), 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.settle(4000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(splash.isFinishing());

        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class, next).setup().get();
        Device.settle(1500);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.cancle_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void fourTabConfigKeepsEveryTabUsable() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameMineActivity.class)
                .putExtra("tabs", "MAIN&HB&GZHD&MINE");
        ActivityController<GameMineActivity> screen = Robolectric.buildActivity(GameMineActivity.class, open).setup();
        Device.settle(2500);
        assertNotNull("a push message is shown", screen.get().getSupportFragmentManager().findFragmentByTag("PushMessageDialogFragment"));
        // Turned, the screen comes back with the message still shown.
        screen.recreate();
        Device.settle(2500);
        GameMineActivity main = screen.get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("PushMessageDialogFragment").getView());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            tabs.getTabAt(i).select();
            assertEquals(i, tabs.getSelectedTabPosition());
        }
    }

    @Test
    public void optionsMenuOpensVersionAndPrivacyPages() {
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        Device.settle(1500);
        main.findViewById(R.id.header_right_more).performClick();
        PopupWindow menu = ReflectionHelpers.getField(main, "optionsPopup");
        menu.getContentView().findViewById(R.id.tv_version).performClick();
        assertEquals(VersionActivity.class.getName(), Screen.nextScreen(main).getComponent().getClassName());
        main.findViewById(R.id.header_right_more).performClick();
        menu = ReflectionHelpers.getField(main, "optionsPopup");
        menu.getContentView().findViewById(R.id.tv_privacy).performClick();
        Intent privacy = Screen.nextScreen(main);
        assertEquals(MessageActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私权保护政策", privacy.getStringExtra("param_title"));
    }
}
