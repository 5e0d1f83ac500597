package com.ralleren.gamebox.revision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.floatview.FloatWindow;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.testing.SignIn;
import com.ralleren.gamebox.ui.activity.GameMineActivity;
import com.ralleren.gamebox.ui.activity.GameUrlActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7: the signed-in my page: gifts recommended, claimed and copied; the message centre with the VIP panel. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void myPageGiftsAndMessages() {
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
        // My gifts: nothing claimed yet, so gifts are recommended; one is claimed from there.
        Screen.tap(page, "我的礼包");
        Device.settle(1000);
        assertTrue(Screen.texts(page).containsAll(Arrays.asList("新手礼包", "至尊礼包")));
        Screen.tap(page, "领取");
        Device.settle(1000);
        DialogFragment obtained = (DialogFragment) find(main.getSupportFragmentManager(), "ObtainGiftDialogFragment");
        View dialog = obtained.getDialog().getWindow().getDecorView();
        String code = Screen.texts(dialog).get(1);
        Screen.tap(dialog, "取消");
        Device.settle(1000);
        // Now it is among my gifts, whose copy button fetches its code again (getCode.do).
        Screen.tap(page, "复制");
        Device.settle(1000);
        DialogFragment copied = (DialogFragment) find(main.getSupportFragmentManager(), "ObtainGiftDialogFragment");
        assertEquals(Arrays.asList("复制成功", code), Screen.texts(copied.getDialog().getWindow().getDecorView()).subList(0, 2));
        Screen.tap(page, "消息中心");
        Device.settle(1000);
        List<String> shown = Screen.texts(page);
        assertTrue(shown.toString(), shown.contains("新版本上线，快来体验！点击查看>"));
        // The VIP panel gets the service accounts that the config sets (VIP_* keys).
        assertTrue(shown.toString(), shown.contains("QQ:   100000001"));
        ListView messages = main.findViewById(R.id.lv_messages);
        messages.setSelection(1);
        Device.settle(300);
        Screen.tapLink(page, "签到活动开始啦");
        Device.settle(500);
        Intent next = Screen.nextScreen(main);
        // A signed-in user's page on the app's domain opens through the login ticket.
        assertEquals(GameUrlActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("param_url");
        assertTrue(url, url.startsWith("https://lgn.gamebox.example/lgn/jump/authentication.do?"));
        assertTrue(url, url.contains("&busiUrl=https%3A%2F%2Factivity.gamebox.example%2Fact%2Fsign.html&"));
    }

    private static Fragment find(FragmentManager fm, String tag) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = tag.equals(f.getTag()) ? f : find(f.getChildFragmentManager(), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
