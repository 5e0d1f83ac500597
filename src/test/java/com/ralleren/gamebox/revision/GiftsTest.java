package com.ralleren.gamebox.revision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.AllGiftDetailActivity;
import com.ralleren.gamebox.revision.activity.GiftDetailActivity;
import com.ralleren.gamebox.revision.activity.ShowFragmentActivity;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.testing.SignIn;
import com.ralleren.gamebox.ui.activity.GameMineActivity;
import com.yy.udbauth.ui.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J6: from the home page's gift tab to the gift centre; a claim gives the code once, copy puts it on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GiftsTest {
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
    public void giftCentreClaimShowsCodeAndCopies() {
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        ShowFragmentActivity centre = openGiftCentre(main);
        SignIn.as(centre, "gifter" + System.nanoTime());
        View screen = centre.getWindow().getDecorView();
        assertEquals("礼包中心", Screen.texts(screen).get(1));
        Screen.tap(screen, "领取");
        Device.settle(1000);
        DialogFragment obtained = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("ObtainGiftDialogFragment");
        View dialog = obtained.getDialog().getWindow().getDecorView();
        String code = Screen.texts(dialog).get(1);
        assertTrue(code, code.startsWith("STAR-"));
        Screen.tap(dialog, "复制使用");
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void claimAsksSignInFirstAndAGiftGivesOneCode() {
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.gc_recyclerView);
        ShowFragmentActivity centre = openGiftCentre(main);
        View screen = centre.getWindow().getDecorView();
        // Signed out, a claim opens the sign-in screen.
        Screen.tap(screen, "领取");
        Device.settle(300);
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).peekNextStartedActivity().getComponent().getClassName());
        SignIn.as(centre, "twice" + System.nanoTime());
        Screen.tap(screen, "领取");
        Device.settle(1000);
        DialogFragment obtained = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("ObtainGiftDialogFragment");
        View dialog = obtained.getDialog().getWindow().getDecorView();
        String code = Screen.texts(dialog).get(1);
        Screen.tap(dialog, "取消");
        Device.settle(1500);
        assertEquals("复制", Screen.texts(screen).get(Screen.texts(screen).indexOf("新手礼包") + 2));
        // A second game's gift: the reloaded centre lists both games under the user's title and
        // the one hot game left under the hot title.
        Screen.tap((View) Screen.find(screen, "赛车礼包").getParent().getParent(), "领取");
        Device.settle(1000);
        Screen.tap(centre.getSupportFragmentManager().findFragmentByTag("ObtainGiftDialogFragment").getView(), "取消");
        Device.settle(1500);
        List<String> rows = Screen.texts(screen);
        assertEquals(Arrays.asList("玩过的游戏礼包", "星辰传说"), rows.subList(rows.indexOf("星辰传说") - 1, rows.indexOf("星辰传说") + 1));
        assertEquals(Arrays.asList("热游礼包", "三国战记"), rows.subList(rows.indexOf("三国战记") - 1, rows.indexOf("三国战记") + 1));
        // The home page still offers the claimed gift; claiming it again hands the same code to copy.
        Screen.tap(home, "礼包");
        Device.settle(500);
        Screen.tap(home, "领取");
        Device.settle(1500);
        DialogFragment again = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ObtainGiftDialogFragment");
        assertEquals(Arrays.asList("复制成功", code), Screen.texts(again.getDialog().getWindow().getDecorView()).subList(0, 2));
    }

    @Test
    public void centreRowOpensTheGiftAndGroupOpensTheGamesGifts() {
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        ShowFragmentActivity centre = openGiftCentre(main);
        View screen = centre.getWindow().getDecorView();
        Screen.tap(screen, "至尊礼包");
        GiftDetailActivity gift = Robolectric.buildActivity(GiftDetailActivity.class, Screen.nextScreen(centre)).setup().get();
        Device.settle(1000);
        List<String> shown = Screen.texts(gift.getWindow().getDecorView());
        assertEquals(Arrays.asList("星辰传说", "至尊礼包", "钻石", "领取条件", "等级达到10级"), shown.subList(1, 6));
        ExpandableListView list = Screen.find(screen, ExpandableListView.class);
        View group = Screen.find(list, "疾速赛车");
        while (group.getParent() != list) {
            group = (View) group.getParent();
        }
        int position = list.getPositionForView(group);
        list.performItemClick(group, position, list.getItemIdAtPosition(position));
        ActivityController<AllGiftDetailActivity> allScreen = Robolectric.buildActivity(AllGiftDetailActivity.class, Screen.nextScreen(centre)).setup();
        AllGiftDetailActivity all = allScreen.get();
        Device.settle(1000);
        assertEquals(Arrays.asList("疾速赛车", "赛车礼包"), Screen.texts(all.getWindow().getDecorView()).subList(1, 3));
        // The gift's rules, shown and then kept over a rotation, close with their button.
        Screen.tap(all.getWindow().getDecorView(), "领取规则");
        Device.settle(300);
        allScreen.recreate();
        Device.settle(1000);
        DialogFragment rules = (DialogFragment) allScreen.get().getSupportFragmentManager().findFragmentByTag("ShowGiftRuleDialogFragment");
        rules.getDialog().findViewById(R.id.btn_confirm).performClick();
        Device.settle(300);
        assertNull(allScreen.get().getSupportFragmentManager().findFragmentByTag("ShowGiftRuleDialogFragment"));
    }

    /** The home page's gift tab, scrolled to, and its "all gifts" link to the gift centre. */
    private static ShowFragmentActivity openGiftCentre(GameMineActivity main) {
        Device.settle(3000);
        RecyclerView home = main.findViewById(R.id.gc_recyclerView);
        Screen.rows(home);
        Screen.tap(home, "礼包");
        Device.settle(500);
        Screen.tap(home, "查看全部礼包");
        ShowFragmentActivity centre = Robolectric.buildActivity(ShowFragmentActivity.class, Screen.nextScreen(main)).setup().get();
        Device.settle(1500);
        return centre;
    }
}
