package com.ralleren.gamebox.revision;

import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import com.google.android.material.tabs.TabLayout;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.floatview.FloatWindow;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.testing.SignIn;
import com.ralleren.gamebox.ui.activity.GameMineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7: the signed-in my page shows the message centre with the VIP panel. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void myPageShowsMessagesAndVipPanel() {
        Device.connectWifi();
        Device.grantPermissions();
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        Device.settle(1500);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        Device.settle(500);
        SignIn.as(main, "mine" + System.nanoTime());
        View page = main.getWindow().getDecorView();
        assertTrue(Screen.texts(page).contains("退出登录"));
        // The backend's amount for the user passes the VIP threshold of the config.
        assertTrue(FloatWindow.isShowing());
        Screen.tap(page, "消息中心");
        Device.settle(1000);
        List<String> shown = Screen.texts(page);
        assertTrue(shown.toString(), shown.contains("新版本上线，快来体验！点击查看>"));
        // The VIP panel gets the service accounts that the config sets (VIP_* keys).
        assertTrue(shown.toString(), shown.contains("QQ:   100000001"));
    }
}
