package com.ralleren.gamebox.revision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.testing.SignIn;
import com.ralleren.gamebox.ui.activity.GameMineActivity;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: the home tab shows the game index from the backend; a tap on an H5 game opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void homeListsGamesAndTapEntersGame() {
        Device.connectWifi();
        Device.grantPermissions();
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class).setup().get();
        Device.settle(2000);
        SignIn.as(main, "home" + System.nanoTime());
        RecyclerView list = main.findViewById(R.id.gc_recyclerView);
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        Device.settle(500);
        Screen.tap(list, "消消乐园");
        Device.settle(1000);
        Intent next = Screen.nextScreen(main);
        assertEquals(Html5GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").startsWith("https://h5.gamecenter.example/play/1003/"));
    }
}
