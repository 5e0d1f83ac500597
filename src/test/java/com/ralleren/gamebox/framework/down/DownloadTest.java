package com.ralleren.gamebox.framework.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** J12: the game button downloads the package from the backend (resuming a partial file) and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void gameButtonDownloadsResumingAPartialFileAndInstalls() throws Exception {
        readyToInstall();
        // An earlier download stopped part way: it goes on from the byte it stopped at.
        byte[] whole;
        try (InputStream in = new URL(packageUrl("com.example.stars")).openStream()) {
            whole = in.readAllBytes();
        }
        File partial = downloadOf("com.example.stars", "1001");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), Arrays.copyOf(whole, whole.length / 2));
        gameButton("1001").performClick();
        Intent install = Screen.awaitNextScreen();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(whole, Files.readAllBytes(partial.toPath()));
        // The installer puts the game on the phone: the download is dropped and the button enters the game.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.stars";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.stars")));
        Device.settle(300);
        assertFalse(partial.exists());
        assertEquals("进入", ReflectionHelpers.callInstanceMethod(gameButton("1001"), "getStatusText"));
    }

    @Test
    public void installedGameButtonOpensTheGame() throws Exception {
        Device.connectWifi();
        Device.grantPermissions();
        ComponentName game = new ComponentName("com.example.stars", "com.example.stars.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        gameButton("1001").performClick();
        assertEquals(game, Screen.awaitNextScreen().getComponent());
    }

    @Test
    public void thirdDownloadWaitsForAFreeSlot() {
        Device.connectWifi();
        Device.grantPermissions();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Without storage the first two downloads hold both running slots and get nowhere.
        View stars = gameButton("1001");
        View racer = gameButton("1002");
        stars.performClick();
        racer.performClick();
        gameButton("1004").performClick();
        Device.settle(300);
        assertEquals("等待下载", ReflectionHelpers.callInstanceMethod(gameButton("1004"), "getStatusText"));
        // Storage comes; the first is cancelled and the waiting one takes its slot.
        Device.mountStorage();
        stars.performClick();
        Intent install = Screen.awaitNextScreen();
        racer.performClick();
        assertEquals(downloadOf("com.example.sanguo", "1004").getName(), install.getData().getLastPathSegment());
    }

    @Test
    public void packageOfAnotherGameIsRefusedAndReported() throws Exception {
        readyToInstall();
        // The whole download of 星辰传说 on the phone was swapped for another game's package.
        File cached = downloadOf("com.example.stars", "1001");
        cached.getParentFile().mkdirs();
        try (InputStream in = new URL(packageUrl("com.example.racer")).openStream()) {
            Files.write(cached.toPath(), in.readAllBytes());
        }
        gameButton("1001").performClick();
        String events = "";
        for (int i = 0; i < 50 && !events.contains("download/wh_fail/1001/7"); i++) {
            Device.settle(200);
            events = BackendProcess.collectedEvents();
        }
        assertTrue(events, events.contains("download/wh_fail/1001/7"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(cached.exists());
    }

    @Test
    public void downloadCutOffWithTheNetworkGoesOnOnWifi() throws Exception {
        readyToInstall();
        View stars = gameButton("1001");
        // The network goes as the download starts: it stops and waits.
        Device.disconnect();
        BackendProcess.stop();
        try {
            stars.performClick();
            Device.settle(1000);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            BackendProcess.ensureRunning();
        }
        // The phone reports the loss, and is back on Wi-Fi a moment later: the download goes on
        // and the package is handed to the installer.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.settle(100);
        Device.connectWifi();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent install = Screen.awaitNextScreen();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(downloadOf("com.example.stars", "1001").getName(), install.getData().getLastPathSegment());
    }

    /** On Wi-Fi, with storage, and the app allowed to hand packages to the installer. */
    private static void readyToInstall() {
        Device.connectWifi();
        Device.grantPermissions();
        Device.mountStorage();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    private static View gameButton(String gameId) {
        return Screen.gameDetail(gameId).findViewById(R.id.btn_start_game);
    }

    /** Where the app keeps the download of a game's package. */
    private static File downloadOf(String pkg, String gameId) {
        return new File(new ApkDownloadTask(RuntimeEnvironment.getApplication(), packageUrl(pkg), gameId).getSavePath());
    }

    private static String packageUrl(String pkg) {
        return "https://cdn.gamebox.example/files/" + pkg + ".apk";
    }
}
