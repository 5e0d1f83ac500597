package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Replacement for RxPermissions 2 (no registry serves it): requestEach answers each permission from
 * the Android permission state, and asks the system for the ones not yet granted.
 */
public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> answers = new ArrayList<Permission>();
        List<String> missing = new ArrayList<String>();
        for (String name : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && Build.VERSION.SDK_INT >= 23
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
            answers.add(new Permission(name, granted, rationale));
            if (!granted) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0x5250);
        }
        return Observable.fromIterable(answers);
    }
}
