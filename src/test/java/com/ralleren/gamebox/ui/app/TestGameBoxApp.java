package com.ralleren.gamebox.ui.app;

import android.provider.Settings;

import app.session.AppSession;

/**
 * The app as Robolectric starts it (it picks up "Test" + the application's name): first the
 * device gets the ANDROID_ID a phone always has, which Robolectric's settings lack; and, as in a
 * fresh process, nobody is signed in yet (Robolectric keeps static state from one test to the next).
 */
public class TestGameBoxApp extends GameBoxApp {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppSession.getInstance().clear();
        super.onCreate();
    }
}
