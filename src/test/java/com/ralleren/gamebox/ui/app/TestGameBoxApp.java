package com.ralleren.gamebox.ui.app;

import android.provider.Settings;

import androidx.core.content.FileProvider;

import app.activitystack.ActivityStack;
import app.download.DownloadDbHelper;
import app.session.AppSession;

import com.ralleren.gamebox.framework.down.DownloadManager;
import com.yy.udbauth.AuthJNI;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The app as Robolectric starts it (it picks up "Test" + the application's name): first the
 * device gets the ANDROID_ID a phone always has, which Robolectric's settings lack; and, as in a
 * fresh process, nobody is signed in yet (to the app or the sign-in service) and no screen, download,
 * download database or shared file paths are held (Robolectric keeps static state from one test
 * to the next).
 */
public class TestGameBoxApp extends GameBoxApp {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppSession.getInstance().clear();
        AuthJNI.setSignedIn(null, null, null);
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ActivityStack.getInstance().clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        super.onCreate();
    }
}
