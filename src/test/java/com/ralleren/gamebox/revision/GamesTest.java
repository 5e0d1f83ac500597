package com.ralleren.gamebox.revision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.AllGiftDetailActivity;
import com.ralleren.gamebox.revision.activity.GameDetailActivity;
import com.ralleren.gamebox.revision.activity.SearchActivity;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4 search and J5 game detail against the backend's game list. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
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
    public void searchFindsGameAndOpensDetail() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Device.settle(1000);
        View screen = search.getWindow().getDecorView();
        assertTrue(Screen.texts(screen).containsAll(Arrays.asList("星辰传说", "疾速赛车", "消消乐园")));
        Screen.type(screen, "搜索游戏", "赛车");
        Device.settle(1000);
        ListView results = search.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        Screen.tap(results, "疾速赛车");
        Intent next = Screen.nextScreen(search);
        assertEquals(GameDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("INTENT_GAME_ID"));
    }

    @Test
    public void detailShowsGameAndOpensAllGifts() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("INTENT_GAME_ID", "1001");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        Device.settle(1000);
        View screen = detail.getWindow().getDecorView();
        assertTrue(Screen.texts(screen).containsAll(Arrays.asList("星辰传说", "角色扮演")));
        detail.findViewById(R.id.ll_gift_group).performClick();
        Intent next = Screen.nextScreen(detail);
        AllGiftDetailActivity all = Robolectric.buildActivity(AllGiftDetailActivity.class, next).setup().get();
        Device.settle(1000);
        assertTrue(Screen.texts(all.getWindow().getDecorView()).containsAll(Arrays.asList("新手礼包", "至尊礼包")));
        // The rule button shows the gift's rules with its dates (the backend's, in the device's zone).
        Screen.tap(all.getWindow().getDecorView(), "领取规则");
        Device.settle(300);
        DialogFragment rule = (DialogFragment) all.getSupportFragmentManager().findFragmentByTag("ShowGiftRuleDialogFragment");
        List<String> shown = Screen.texts(rule.getDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("2023\\.11\\.1[45]-2(100\\.01\\.01|099\\.12\\.31)")));
    }
}
