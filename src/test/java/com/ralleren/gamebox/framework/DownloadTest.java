package com.ralleren.gamebox.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.activity.GameDetailActivity;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12: the game button downloads the package from the backend and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void gameButtonDownloadsAndInstalls() {
        Device.connectWifi();
        Device.grantPermissions();
        Device.mountStorage();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("INTENT_GAME_ID", "1001");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        Device.settle(1000);
        detail.findViewById(R.id.btn_start_game).performClick();
        Intent install = Screen.awaitNextScreen();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
