package com.ralleren.gamebox.launch;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.util.GameBoxPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app from its launcher activity on, as a user goes: the splash, the privacy dialog on a first
 * run (agreed), then the main screen and each of its tabs. Every screen goes to target/screens as a
 * PNG and a text file of what it shows, and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {
    private final File folder = new File("target/screens");
    private int count;

    @Test
    public void run() throws Exception {
        folder.mkdirs();
        // The native graphics runtime looks up its Java classes on first use; that use (a decode
        // from a file descriptor) is made here, on this thread, before the app's image threads
        // decode anything, as a failed decode there would leave the lookup unable to run.
        File warmUp = new File(folder, ".warm-up.png");
        try (FileOutputStream out = new FileOutputStream(warmUp)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileInputStream in = new FileInputStream(warmUp)) {
            BitmapFactory.decodeFileDescriptor(in.getFD());
        }
        warmUp.delete();
        Device.connectWifi();
        Device.grantPermissions();
        Device.mountStorage();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        Device.settle(4000);
        show("splash", splash.getWindow().getDecorView());
        if (GameBoxPrefs.getFirstOpen(splash) == 0) {
            Dialog privacy = ShadowDialog.getLatestDialog();
            show("privacy", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.gc_privacy_agree).performClick();
        }
        Intent next = Screen.nextScreen(splash);
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        Device.settle(3000);
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            Device.settle(2000);
            show("main-tab" + i, main.getWindow().getDecorView());
        }
    }

    private void show(String name, View view) throws IOException {
        String file = String.format("%02d-%s", ++count, name);
        String texts = String.join("\n", Screen.texts(view));
        System.out.println("== " + file + "\n" + texts);
        Files.write(new File(folder, file + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(folder, file + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            System.out.println("(no picture: this machine's native graphics can't draw it: " + e + ")");
        }
    }
}
