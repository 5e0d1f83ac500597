/*
 * Defers loadData until the fragment is visible and its activity is created, and loads at most
 * once unless a refresh forces it. Lifecycle and visible-hint events go to a LazyLoadHelper, which
 * reports visibility back through onVisibilityChanged. onActivityCreated and visibility changes
 * both call tryLoadIfReady, so whichever comes last triggers the load.
 */
package com.ralleren.gamebox.revision.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralleren.gamebox.revision.tools.LazyLoadHelper;

public abstract class LazyLoadFragment extends Fragment implements DataRefreshable, LazyLoadHelper.LazyLoadCallback {
    protected boolean visibleToUser;
    protected boolean dataLoaded;
    protected boolean activityCreated;

    private LazyLoadHelper lazyHelper = new LazyLoadHelper(this, this);

    /**
     * Loads only when visible and after onActivityCreated, and then only if nothing was loaded yet
     * or force is set. For example, visible, created and already loaded with force false returns
     * false without loading. dataLoaded is set only after loadData returns.
     */
    private boolean loadIfReady(boolean force) {
        if (visibleToUser && activityCreated && (!dataLoaded || force)) {
            loadData();
            dataLoaded = true;
            return true;
        }
        return false;
    }

    /**
     * 刷新
     *
     * @see #setUserVisibleHint(boolean)
     * @param visible
     * @param needsRefresh
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean needsRefresh) {
        // Becoming visible runs onPrepare and then a non-forced load attempt; becoming hidden only
        // records the flag.
        this.visibleToUser = visible;
        if (visible) {
            onPrepare();
            tryLoadIfReady();
        }
    }

    @Override
    public boolean isHelperReady() {
        return lazyHelper.isReady();
    }

    @Override
    public void superSetUserVisibleHint(boolean visible) {
        // Lets the helper reach Fragment's own setUserVisibleHint, bypassing the override below
        // that forwards to the helper.
        super.setUserVisibleHint(visible);
    }

    @Override
    public void refreshData() {
        // Forced, so it reloads when visible and created even if data was loaded; otherwise
        // dataLoaded stays false and the next ready moment loads.
        dataLoaded = false;
        loadIfReady(true);
    }

    /**
     * @param visible
     */
    @Override
    public void dispatchVisibility(boolean visible) {
        lazyHelper.onVisibilityChange(visible);
    }

    public boolean tryLoadIfReady() {
        return loadIfReady(false);
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void onLoginResult(String param) {
    }

    public abstract void loadData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper is told first, then the flag is set, so tryLoadIfReady sees the activity as
        // created.
        lazyHelper.onCreated();
        activityCreated = true;
        tryLoadIfReady();
    }

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.lazyHelper != null) {
            // The helper is released and dropped here, at the end of the fragment's life.
            this.lazyHelper.release();
            this.lazyHelper = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lazyHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyHelper.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyHelper.onUserVisibleHint(isVisibleToUser);
    }

    /**
     * Hook run each time the fragment becomes visible, before the load attempt; empty by default.
     */
    protected void onPrepare(){

    }
}
