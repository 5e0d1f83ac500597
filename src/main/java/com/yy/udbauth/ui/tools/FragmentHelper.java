package com.yy.udbauth.ui.tools;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the sign-in screens that are open, so that a finished sign-in can close them all.
 */
public class FragmentHelper {
    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    public static synchronized void finishAllActivity() {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            it.remove();
        }
    }
}
