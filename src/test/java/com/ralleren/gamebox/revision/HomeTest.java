package com.ralleren.gamebox.revision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.GameDetailActivity;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.testing.SignIn;
import com.ralleren.gamebox.ui.activity.GameMineActivity;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;

import com.ralleren.gamebox.revision.activity.GameDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: the home tab shows the game index from the backend; a tap on an H5 game opens it; a refresh shows what changed. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Before
    public void device() {
        Device.connectWifi();
        Device.grantPermissions();
    }

    @Test
    public void homeListsGamesTapEntersOneAndRefreshShowsItAsRecent() {
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        Device.settle(2000);
        SignIn.as(main, "home" + System.nanoTime());
        RecyclerView list = main.findViewById(R.id.gc_recyclerView);
        // A new user has played nothing: the latest row recommends two games.
        List<String> rows = Screen.rows(list);
        assertFalse(rows.contains("红包余额"));
        assertEquals(Arrays.asList("精品推荐", "星辰传说", "消消乐园"), rows.subList(rows.indexOf("精品推荐"), rows.indexOf("精品推荐") + 3));
        Screen.tap(list, "消消乐园");
        Device.settle(1000);
        Intent next = Screen.nextScreen(main);
        assertEquals(Html5GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").startsWith("https://h5.gamecenter.example/play/1003/"));
        // Pulled to refresh at the top, the row shows the game just played instead, and the red
        // packet row turns to the cash balance of a player.
        list.scrollToPosition(0);
        Device.settle(300);
        assertTrue(((SmartRefreshLayout) main.findViewById(R.id.gc_refreshLayout)).autoRefresh());
        Device.settle(1500);
        rows = Screen.rows(list);
        assertFalse(rows.contains("精品推荐"));
        assertTrue(rows.contains("红包余额"));
        assertEquals(Arrays.asList("最近在玩", "消消乐园"), rows.subList(rows.indexOf("最近在玩"), rows.indexOf("最近在玩") + 2));
    }

    @Test
    public void androidGameNotInstalledLeadsToItsDetail() {
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        Device.settle(2000);
        RecyclerView list = main.findViewById(R.id.gc_recyclerView);
        Screen.rows(list);
        Screen.tap(list, "星辰传说");
        Device.settle(300);
        DialogFragment notInstalled = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ObtainGiftDialogFragment");
        View dialog = notInstalled.getDialog().getWindow().getDecorView();
        assertTrue(Screen.texts(dialog).get(0).startsWith("您还没有安装该游戏"));
        Screen.tap(dialog, "去游戏页");
        Intent detail = Screen.nextScreen(main);
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("INTENT_GAME_ID"));
    }

    @Test
    public void failedRefreshKeepsTheRowsShown() throws InterruptedException {
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        Device.settle(2000);
        RecyclerView list = main.findViewById(R.id.gc_recyclerView);
        List<String> before = Screen.rows(list);
        BackendProcess.stop();
        try {
            list.scrollToPosition(0);
            Device.settle(300);
            assertTrue(((SmartRefreshLayout) main.findViewById(R.id.gc_refreshLayout)).autoRefresh());
            Device.settle(1500);
            // The prize ticker above makes up its lines on the phone; every row below it stays.
            List<String> after = Screen.rows(list);
            assertEquals(before.subList(before.indexOf("立即提现"), before.size()), after.subList(after.indexOf("立即提现"), after.size()));
            assertTrue(after.containsAll(Arrays.asList("星辰传说", "消消乐园", "跳跃小球")));
        } finally {
            BackendProcess.ensureRunning();
        }
    }
}
