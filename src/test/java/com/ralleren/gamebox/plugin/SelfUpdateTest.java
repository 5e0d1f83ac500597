package com.ralleren.gamebox.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.ui.activity.VersionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: a newer version on the backend is offered, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void checkFindsNewerVersionAndInstallsIt() {
        Device.connectWifi();
        Device.grantPermissions();
        Device.mountStorage();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        version.findViewById(R.id.gc_bt_update).performClick();
        Device.settle(2000);
        DialogFragment offer = (DialogFragment) version.getSupportFragmentManager().findFragmentByTag("ForceUpdateDialogFragment");
        offer.getDialog().findViewById(R.id.gc_update_btn).performClick();
        Intent install = Screen.awaitNextScreen();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package lies in the app's own folder, which other apps can't write.
        assertTrue(install.getDataString(), install.getData().getPath().startsWith("/external_files/ralleren/"));
    }
}
