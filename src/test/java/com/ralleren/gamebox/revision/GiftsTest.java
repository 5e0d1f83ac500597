package com.ralleren.gamebox.revision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.AllGiftDetailActivity;
import com.ralleren.gamebox.revision.activity.GameDetailActivity;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.testing.SignIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6: claiming a gift gives its code once; copying puts it on the clipboard. */
@RunWith(RobolectricTestRunner.class)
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
    public void claimGiftShowsCode() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("INTENT_GAME_ID", "1001");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        Device.settle(1000);
        detail.findViewById(R.id.ll_gift_group).performClick();
        AllGiftDetailActivity all = Robolectric.buildActivity(AllGiftDetailActivity.class, Screen.nextScreen(detail)).setup().get();
        Device.settle(1000);
        SignIn.as(all, "gifter" + System.nanoTime());
        View screen = all.getWindow().getDecorView();
        Screen.tap(screen, "领取");
        Device.settle(1000);
        DialogFragment obtained = (DialogFragment) all.getSupportFragmentManager().findFragmentByTag("ObtainGiftDialogFragment");
        View dialog = obtained.getDialog().getWindow().getDecorView();
        String code = Screen.texts(dialog).get(1);
        assertTrue(code, code.startsWith("STAR-"));
        Screen.tap(dialog, "复制使用");
        ClipboardManager clipboard = (ClipboardManager) all.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
