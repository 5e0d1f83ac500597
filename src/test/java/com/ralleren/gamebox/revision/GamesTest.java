package com.ralleren.gamebox.revision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.AllGiftDetailActivity;
import com.ralleren.gamebox.revision.activity.GameCatalogueActivity;
import com.ralleren.gamebox.revision.activity.GameDetailActivity;
import com.ralleren.gamebox.revision.activity.SearchActivity;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.testing.SignIn;
import com.ralleren.gamebox.ui.activity.GameMineActivity;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;
import com.ralleren.gamebox.ui.activity.VersionActivity;
import com.yy.udbauth.ui.LoginActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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
        // The keyword reaches the server whole, '&' and all: no game is named so.
        Screen.type(screen, "搜索游戏", "赛车&星辰");
        Device.settle(1000);
        assertEquals(0, results.getAdapter().getCount());
        // A keyword that matches nothing leaves the result list empty.
        Screen.type(screen, "搜索游戏", "无此游戏");
        Device.settle(1000);
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void detailShowsGameAndOpensAllGiftsAndMessages() {
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        GameDetailActivity detail = Screen.gameDetail("1001");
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
        // The game's messages: back to the main screen, on its second tab.
        detail.findViewById(R.id.ll_message_group).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void h5GameButtonEntersTheGameOnceSignedIn() {
        GameDetailActivity detail = Screen.gameDetail("1003");
        View button = detail.findViewById(R.id.btn_start_game);
        assertEquals("进入", ReflectionHelpers.callInstanceMethod(button, "getStatusText"));
        button.performClick();
        SignIn.as(detail, "h5" + System.nanoTime());
        button.performClick();
        Intent game = Screen.awaitNextScreen();
        assertEquals(Html5GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getStringExtra("url"), game.getStringExtra("url").startsWith("https://h5.gamecenter.example/play/1003/index.html"));
    }

    @Test
    public void detailMenuOpensItsPagesAndAsksSignInForTheAccountOnes() {
        GameDetailActivity detail = Screen.gameDetail("1001");
        assertEquals(LoginActivity.class.getName(), menuItem(detail, R.id.tv_customer_service).getComponent().getClassName());
        SignIn.as(detail, "menu" + System.nanoTime());
        assertEquals(SearchActivity.class.getName(), menuItem(detail, R.id.tv_search).getComponent().getClassName());
        assertEquals(VersionActivity.class.getName(), menuItem(detail, R.id.tv_version).getComponent().getClassName());
        assertEquals("隐私权保护政策", menuItem(detail, R.id.tv_privacy).getStringExtra("param_title"));
        assertEquals("在线客服", menuItem(detail, R.id.tv_customer_service).getStringExtra("param_title"));
        assertEquals("意见反馈", menuItem(detail, R.id.tv_feedback).getStringExtra("param_title"));
        assertEquals("论坛公告", menuItem(detail, R.id.tv_forum_announcement).getStringExtra("param_title"));
    }

    @Test
    public void catalogueListsEachGameOnceAndItsTabsTurnThePages() {
        GameCatalogueActivity catalogue = Robolectric.buildActivity(GameCatalogueActivity.class).setup().get();
        Device.settle(1500);
        ListView games = Screen.find(catalogue.getWindow().getDecorView(), ListView.class);
        assertEquals(5, games.getAdapter().getCount());
        ViewPager pager = catalogue.findViewById(R.id.viewPager);
        for (int tab : new int[] {R.id.radioButton2, R.id.radioButton4, R.id.radioButton1}) {
            ((RadioButton) catalogue.findViewById(tab)).setChecked(true);
        }
        Device.settle(500);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList(catalogue), ReflectionHelpers.getField(pager, "mOnPageChangeListeners"));
    }

    /** Opens the header's menu, taps the item and gives the screen it opened. */
    private static Intent menuItem(GameDetailActivity detail, int item) {
        detail.findViewById(R.id.header_right_more).performClick();
        PopupWindow menu = ReflectionHelpers.getField(detail, "optionsMenu");
        menu.getContentView().findViewById(item).performClick();
        Device.settle(300);
        return Screen.nextScreen(detail);
    }
}
