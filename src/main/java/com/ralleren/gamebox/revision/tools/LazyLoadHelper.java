package com.ralleren.gamebox.revision.tools;

import androidx.fragment.app.Fragment;

/**
 * Tells a fragment when it becomes visible to the user and when it stops being so: it is visible
 * while it is created, resumed, not hidden and (as a pager tab) the selected page. The first time it
 * becomes visible the callback is told that its data needs loading.
 */
public class LazyLoadHelper {

    public interface LazyLoadCallback {
        void onVisibilityChanged(boolean visible, boolean needsRefresh);

        boolean isHelperReady();

        void superSetUserVisibleHint(boolean visible);

        void dispatchVisibility(boolean visible);
    }

    private Fragment fragment;
    private LazyLoadCallback callback;
    private boolean created;
    private boolean resumed;
    private boolean userVisibleHint = true;
    private boolean forcedHidden;
    private boolean visible;
    private boolean everVisible;

    public LazyLoadHelper(Fragment fragment, LazyLoadCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public boolean isReady() {
        return created;
    }

    public void onCreated() {
        created = true;
        update();
    }

    public void onResume() {
        resumed = true;
        update();
    }

    public void onPause() {
        resumed = false;
        update();
    }

    public void onUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
        update();
    }

    /** The host says the fragment is shown (true) or covered (false). */
    public void onVisibilityChange(boolean shown) {
        forcedHidden = !shown;
        update();
    }

    public void release() {
        fragment = null;
        callback = null;
    }

    private void update() {
        if (fragment == null || callback == null) {
            return;
        }
        boolean now = created && resumed && userVisibleHint && !forcedHidden && !fragment.isHidden();
        if (now == visible) {
            return;
        }
        visible = now;
        boolean firstTime = now && !everVisible;
        everVisible |= now;
        callback.onVisibilityChanged(now, firstTime);
    }
}
