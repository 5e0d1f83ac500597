package com.ralleren.gamebox.ui.app;

import android.provider.Settings;

/**
 * The app as Robolectric starts it (it picks up "Test" + the application's name): first the
 * device gets the ANDROID_ID a phone always has, which Robolectric's settings lack.
 */
public class TestGameBoxApp extends GameBoxApp {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        super.onCreate();
    }
}
