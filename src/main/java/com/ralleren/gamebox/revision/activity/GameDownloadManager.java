/*
 * Turns download callbacks into Intent events and delivers them on the main thread to listeners
 * registered per game ID. The one shared instance writes a step name, the game ID and
 * step-specific extras onto a single reused Intent. dispatchIntent then copies that Intent and
 * posts its delivery to the main looper. Listeners sit in a synchronized map from game ID to a
 * list, and callers may add, remove or clear them at any time. Delivery reads the map when the
 * posted task runs, not when the event was raised.
 */
package com.ralleren.gamebox.revision.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.download.GameDownloadDao;

import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.revision.bean.GameDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GameDownloadManager implements com.ralleren.gamebox.framework.down.DownloadListener2 {
    /**
     * Created on the main looper, so every delivery runs on the main thread, whichever thread
     * raised the download callback.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static GameDownloadManager instance;

    /**
     * One Intent is reused to build every event. Each dispatch sends a copy of it, and every
     * listener of that event gets the same copy.
     */
    private Intent intent;

    /**
     * Maps a game ID to its listeners in registration order; a list emptied by removeListener
     * stays in the map.
     */
    private Map<String, ArrayList<GameDownloadManager.DownloadListener2>> listeners;

    private GameDownloadManager() {
        intent = new Intent("com.duowan.mobile.com.duowan.mobile.gamecenter.RECEIVER");
        listeners = Collections.synchronizedMap(new HashMap<String, ArrayList<GameDownloadManager.DownloadListener2>>());
        listeners.clear();
    }

    /**
     * Creates the single instance lazily; synchronized so two threads calling it first at the same
     * moment get the same object.
     */
    public static synchronized GameDownloadManager getInstance() {
        if (instance == null) {
            instance = new GameDownloadManager();
        }
        return instance;
    }

    private void dispatchIntent(final String gameId, final Intent intent) {
        // Delivery runs on the main looper, and listeners see the Intent as it was when posted.
        // The loop walks a copy of the list, so a listener may add or remove inside onDownloadEvent.
        final Intent event = new Intent(intent);
        mainHandler.post(new Runnable() {
            public void run() {
                // Checked when the task runs, so a listener added after the event was raised but
                // before delivery still receives it.
                if (listeners.containsKey(gameId)) {
                    for (DownloadListener2 listener : new ArrayList<DownloadListener2>(listeners.get(gameId))) {
                        listener.onDownloadEvent(event);
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadStarted(String id) {
        Log.d("download start", id);
        // Extras written here stay on the shared Intent for later events unless removed; only
        // "begin" and "error" are removed after dispatch, so keys such as "progress" and
        // "packagename" also appear on later steps.
        intent.putExtra("step", "step_start");
        intent.putExtra("begin", true);
        intent.putExtra("gameID", id);
        dispatchIntent(id, intent);
        // Removed after posting; the copy already taken in dispatchIntent keeps begin=true, and
        // later events lack it.
        intent.removeExtra("begin");
    }

    @Override
    public void onStart(String id) {
        Log.d("download", "install" + id);
        intent.putExtra("step", "step_installed");
        intent.putExtra("packagename", id);
        // Looks the package name up in the download store; when no game matches, nothing is
        // dispatched, though step and packagename are already written to the shared Intent.
        GameDetail game = GameDownloadDao.queryByPackage(PluginContext.application, id);
        if (game != null) {
            intent.putExtra("gameID", game.getGameId());
            dispatchIntent(game.getGameId(), intent);
        }
    }

    /**
     * Raises no event, so listeners hear nothing for this callback.
     */
    @Override
    public void onPaused(String id) {}

    @Override
    public void onError(String id, int code, String error) {
        Log.d("download", id + code + error);
        intent.putExtra("step", "step_error");
        intent.putExtra("error", error);
        intent.putExtra("gameID", id);
        dispatchIntent(id, intent);
        intent.removeExtra("error");
    }

    @Override
    public void onProgress(String id, long processed) {
        Log.d("download", "stop" + id);
        intent.putExtra("step", "step_stop");
        intent.putExtra("gameID", id);
        dispatchIntent(id, intent);
    }

    @Override
    public void onDownloading(String id, int state, long total, long speed, long current) {
        // Only states 2 and 0 raise events; any other state value is ignored.
        if (state == 2) {
            intent.putExtra("step", "download_finish");
            intent.putExtra("gameID", id);
            dispatchIntent(id, intent);
        }
        if (state == 0) {
            intent.putExtra("step", "step_update");
            // Percent as a float: current 25 of total 200 gives 12.5. A total of 0 gives 0.
            intent.putExtra("progress", total > 0 ? (float) current / (float) total * 100 : 0f);
            intent.putExtra("gameID", id);
            dispatchIntent(id, intent);
        }
    }

    /**
     * Drops the registrations for every game ID; tasks already posted may then find nothing to
     * deliver.
     */
    public void clearListeners() {
        listeners.clear();
    }

    public void addListener(String gameId, GameDownloadManager.DownloadListener2 listener) {
        // A null or empty game ID, or a null listener, is ignored without error.
        if (TextUtils.isEmpty(gameId) || listener == null) {
            return;
        }
        if (listeners.containsKey(gameId)) {
            // contains uses equals, so registering the same listener twice for one ID keeps one
            // entry, and it is called once per event.
            if (!listeners.get(gameId).contains(listener)) {
                listeners.get(gameId).add(listener);
            }
        } else {
            ArrayList<DownloadListener2> items = new ArrayList<DownloadListener2>();
            items.add(listener);
            listeners.put(gameId, items);
        }
    }

    public void removeListener(String gameId, GameDownloadManager.DownloadListener2 listener) {
        if (TextUtils.isEmpty(gameId) || listener == null) {
            return;
        }
        if (listeners.containsKey(gameId)) {
            // Unknown IDs and unregistered listeners are a no-op.
            listeners.get(gameId).remove(listener);
        }
    }

    /**
     * Receivers get the event's Intent copy: "step" names the event, "gameID" the game, plus that
     * step's extras.
     */
    public interface DownloadListener2 {
        void onDownloadEvent(Intent intent);
    }
}
