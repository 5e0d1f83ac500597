/*
 * Drives a download button for one game. bind attaches a GameDetail and a Page, derives a numeric
 * downloadStatus from install state, the download queue and the APK file cache, and subscribes to
 * GameDownloadManager so that download intents keep the status and progress current. getStatusText
 * turns the status into the label that the parent ProgressButton draws. A click opens an H5 game,
 * launches an installed Android app, or starts or cancels its download. The status codes are 0 not
 * downloaded, 1 downloading, 2 waiting, 3 stopped or cached, 4 finished, and 5 installed or H5;
 * the subscription is keyed by game ID and is removed on rebind and on detach.
 */
package com.ralleren.gamebox.ui.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.download.GameDownloadDao;
import com.ralleren.gamebox.framework.down.DownloadManager;
import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.revision.activity.GameDownloadManager;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.pasevent.Page;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.ui.views.download.ProgressButton;
import com.ralleren.gamebox.util.FileCache;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.Locale;

public class GameProgressButton extends ProgressButton implements GameDownloadManager.DownloadListener2, View.OnClickListener {
    private GameDetail gameDetail;
    private Page page;
    /**
     * Picks the stats event an H5 click reports: 1 and 2 select the two video tab events in
     * onClick, and any other value uses the general H5 branch with reportPageClick.
     */
    private int clickMode = 0;
    /**
     * Passed unchanged, together with statsSource, to the video tab events; both stay 1 until
     * setStats is called.
     */
    private int statsIndex = 1;
    private int statsSource = 1;

    /**
     * All constructors chain to the three-argument form, with null attributes and default style 0.
     */
    public GameProgressButton(Context context) {
        this(context, null);
    }

    /**
     * Recomputes downloadStatus from device state in priority order. Installed or H5 wins with 5,
     * then a queued URL gives 2 when the queue reports it waiting and 1 otherwise, then an APK
     * already in the GameCenter/apk cache gives 3, and anything else gives 0. For example, a game
     * that is not installed and not queued but cached gets 3, which is shown as continue.
     */
    private void refreshDownloadStatus() {
        boolean installed = SystemUtils.isPackageInstalled(getContext(), gameDetail.getPkgName());
        boolean queued = DownloadManager.getInstance().isQueued(getContext(), gameDetail.getPkgUrl());
        FileCache cache = new FileCache(getContext(), false, "GameCenter/apk");
        boolean cached = cache.fileExists(gameDetail.getPkgUrl());
        if (installed || gameDetail.getPlatform().equalsIgnoreCase("H5")) {
            gameDetail.downloadStatus = 5;
        } else if (queued) {
            boolean waiting = DownloadManager.getInstance().isWaiting(gameDetail.getPkgUrl());
            if (waiting) {
                gameDetail.downloadStatus = 2;
            } else {
                gameDetail.downloadStatus = 1;
            }
        } else if (cached) {
            gameDetail.downloadStatus = 3;
        } else {
            gameDetail.downloadStatus = 0;
        }
    }

    /**
     * Cancels the queued download for the package URL. installOrDownload calls it when the URL is
     * already queued, so clicking a game that is downloading stops the download.
     */
    private static void installPackage(GameDetail detail) {
        DownloadManager.getInstance().cancel(PluginContext.application, detail.getPkgUrl());
    }

    /**
     * Asks SystemUtils on every call, independent of downloadStatus; returns false when no game is
     * bound.
     */
    private boolean isInstalled() {
        if (gameDetail != null) {
            return SystemUtils.isPackageInstalled(PluginContext.application, gameDetail.getPkgName());
        }
        return false;
    }

    /**
     * Records the game in GameDownloadDao before queuing the URL under its game ID, and resumes
     * the task only when download reports it as accepted.
     */
    private void startDownload(GameDetail detail) {
        GameDownloadDao.insert(PluginContext.application, detail);
        boolean started = DownloadManager.getInstance().download(PluginContext.application, detail.getPkgUrl(), detail.getGameId());
        if (started) {
            DownloadManager.getInstance().resume(PluginContext.application, detail.getPkgUrl());
        }
    }

    /**
     * Matches "H5" exactly and case-sensitively; a null detail counts as not H5.
     */
    private static boolean isH5Game(GameDetail detail) {
        if (detail != null) {
            String platform = detail.getPlatform();
            boolean isH5 = platform.equals("H5");
            return isH5;
        }
        return false;
    }

    /**
     * A click on an Android game that is not installed toggles the download: a URL already in the
     * queue is cancelled, otherwise a new download starts.
     */
    private void installOrDownload() {
        boolean queued = DownloadManager.getInstance().isQueued(getContext(), gameDetail.getPkgUrl());
        if (queued) {
            installPackage(gameDetail);
        } else {
            startDownload(gameDetail);
        }
    }

    /**
     * For a null detail, both reports use an empty game ID and position -1; the app is then
     * launched by its package name.
     */
    private void reportAndLaunch(GameDetail detail) {
        String gameId = "";
        if (detail != null) {
            gameId = detail.getGameId();
        }
        GameBoxEventReporter.reportOpenGame(gameId);
        GameDetailHelper.reportEnter(detail, AdvertUrlTools.getAdvertPlaceCode(
                AdvertUrlTools.createPosByPage(page, detail != null ? detail.pos : -1)));
        SystemUtils.launchAppByPackage(PluginContext.application, detail.getPkgName());
    }

    /**
     * Applies one download broadcast to this button. Events without a game ID, events for another
     * game, and events that arrive while nothing is bound are ignored. The step extra sets the
     * status: update and start set 1 and unpause, finish sets 4, wait sets 2, and stop and error
     * set 3. An install event only marks the bar finished, and only when its package matches. Each
     * step is compared with a different string, so at most one branch runs.
     */
    private void handleDownloadIntent(Intent intent) {
        String id = intent.getStringExtra("gameID");
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (gameDetail == null) {
            return;
        }

        if (!TextUtils.equals(id, gameDetail.getGameId())) {
            return;
        }

        String step = intent.getStringExtra("step");
        if (step.equals("step_update")) {
            // The progress is passed to setProgress as sent; getStatusText later shows it with two
            // decimals, so 37.5 becomes 37.50%.
            float progress = intent.getFloatExtra("progress", 0f);
            gameDetail.downloadStatus = 1;
            if (isPaused()) {
                setPaused(false);
            }
            setProgress(progress);
        }

        if (step.equals("download_finish")) {
            // Status 4 makes getStatusText show the install label; finished and invalidate redraw
            // the bar with the parent's finished flag set.
            gameDetail.downloadStatus = 4;
            reset();
            finished = true;
            invalidate();
        }

        if (step.equals("step_start")) {
            gameDetail.downloadStatus = 1;
            if (isPaused()) {
                setPaused(false);
            }
            invalidate();
        }

        if (step.equals("setp_wait")) {
            gameDetail.downloadStatus = 2;
            reset();
            setPaused(false);
            invalidate();
        }

        if (step.equals("step_stop")) {
            gameDetail.downloadStatus = 3;
            reset();
        }

        if (step.equals("step_error")) {
            gameDetail.downloadStatus = 3;
            reset();
            // Shows the error text from the intent as a short toast on the application context.
            String err = intent.getStringExtra("error");
            Context context = getContext();
            Context appContext = context.getApplicationContext();
            Toast.makeText(appContext, err, Toast.LENGTH_SHORT).show();
        }

        if (step.equals("step_installed")) {
            // The bar is marked finished only when the installed package name matches the bound
            // game; downloadStatus is left unchanged.
            String pkg = intent.getStringExtra("packagename");
            String pkgName = gameDetail.getPkgName();
            boolean same = TextUtils.equals(pkgName, pkg);
            if (same) {
                finished = true;
                invalidate();
            }
        }
    }

    /**
     * Skips an unbound button and H5 games. The rest goes through post, so it runs on the UI
     * thread after the current message. A non-Android platform resets the bar. An Android game is
     * unpaused only while downloading or waiting (status 1 or 2) and is paused otherwise.
     */
    private void scheduleStatusUpdate() {
        if (gameDetail == null) {
            return;
        }
        boolean isH5 = isH5Game(gameDetail);
        if (isH5) {
            return;
        }
        post(new Runnable() {
            public void run() {
                boolean isH5 = isH5Game(gameDetail);
                String platform = gameDetail.getPlatform();
                boolean isAndroid = platform.equals("Android");
                if (!isAndroid) {
                    reset();
                    return;
                }

                if (gameDetail.downloadStatus == 1 || gameDetail.downloadStatus == 2) {
                    setPaused(false);
                } else {
                    setPaused(true);
                }
            }
        });
    }

    /**
     * Sends the enter event that matches the current Page ordinal, with the zero-based pos shifted
     * to one-based, so the first item reports 1. Ordinals not listed report nothing, and a null
     * page returns early.
     */
    private void reportPageClick() {
        if (page == null) {
            return;
        }

        // Cases are Page ordinals
        switch (page.ordinal()) {
            case 3: {
                GameBoxEventReporter.reportDetailEnterGame();
            }
            break;

            case 4: {
                GameBoxEventReporter.reportHotGameRankEnter(gameDetail.pos + 1);
            }
            break;

            case 12: {
                GameBoxEventReporter.reportGameVideoEnter(gameDetail.pos + 1);
            }
            break;
            case 13: {
                GameBoxEventReporter.reportGameVideoVideoEnter(gameDetail.pos + 1);
            }
            break;
            case 2:
                GameBoxEventReporter.reportGameNewsEnter(gameDetail.pos + 1);
                break;
            case 1:
                GameBoxEventReporter.reportLeisureGameEnter(gameDetail.pos + 1);
                break;
            case 8:
                GameBoxEventReporter.reportHotGameEnter(gameDetail.pos + 1);
                // ordinal 8 also reports the ordinal 9 event
            case 9: {
                GameBoxEventReporter.reportVideoShowVideoEnter(gameDetail.pos + 1);
            }
            break;
            case 10: {
                GameBoxEventReporter.reportVideoShowEnter(gameDetail.pos + 1);
            }
            break;
        }
    }

    public void setFragmentManager(FragmentManager fm) {
    }

    /**
     * Removes the previous game's listener first, while this.gameDetail still holds the old ID.
     * Only non-H5 games were registered, so only they are unregistered. The status is then
     * refreshed and the pause state posted before the new game subscribes to download events.
     */
    public void bind(GameDetail gameDetail, Page page) {
        if (this.gameDetail != null && !isH5Game(this.gameDetail)) {
            GameDownloadManager.getInstance().removeListener(this.gameDetail.getGameId(), this);
        }
        this.gameDetail = gameDetail;
        this.page = page;

        setOnClickListener(this);
        refreshDownloadStatus();
        scheduleStatusUpdate();

        boolean isH5 = isH5Game(gameDetail);
        if (!isH5) {
            GameDownloadManager manager = GameDownloadManager.getInstance();
            String id = gameDetail.getGameId();
            manager.addListener(id, this);
        }
        invalidate();
    }

    /**
     * mode goes to clickMode; source and indexId feed the video tab stats events that onClick
     * reports.
     */
    public void setStats(int mode, int source, int indexId) {
        clickMode = mode;
        statsSource = source;
        statsIndex = indexId;
    }

    @Override
    public void onDownloadEvent(Intent intent) {
        handleDownloadIntent(intent);
    }

    /**
     * Maps downloadStatus to a label: download, percentage, waiting, continue, install, and enter
     * game, or the short enter when textEnabled is false. Locale.CHINA fixes a point as the
     * decimal separator. An unbound button or an unknown status returns the previous statusText
     * unchanged.
     */
    @Override
    protected String getStatusText() {
        if (gameDetail != null) {
            switch (gameDetail.downloadStatus) {
                case 0: {
                    statusText = "下载";
                }
                break;

                case 1: {
                    float progress = getProgress();
                    statusText = String.format(Locale.CHINA, "%.2f", progress) + "%";
                }
                break;

                case 2: {
                    statusText = "等待下载";
                }
                break;

                case 3: {
                    statusText = "继续";
                }
                break;

                case 4: {
                    statusText = "安装";
                }
                break;

                case 5: {
                    if (textEnabled) {
                        statusText = "进入游戏";
                    } else {
                        statusText = "进入";
                    }
                }
                break;
            }
        }

        return statusText;
    }


    /**
     * For H5 games, clickMode 1 or 2 opens the game and reports a video tab event instead of the
     * page event, and any other mode opens it and reports through reportPageClick. Installed
     * Android games are launched, Android games that are not installed toggle their download, and
     * other platforms do nothing.
     */
    @Override
    public void onClick(View v) {
        if (clickMode == 1 && gameDetail.getPlatform().equals("H5")) {
            GameDetailHelper.handleGameEnter(getContext(), gameDetail, AdvertUrlTools.createPosByPage(page, gameDetail.pos));
            GameBoxEventReporter.reportGameTabVideoBigImage(statsSource, statsIndex);
            return;
        }
        if (clickMode == 2 && gameDetail.getPlatform().equals("H5")) {
            GameDetailHelper.handleGameEnter(getContext(), gameDetail, AdvertUrlTools.createPosByPage(page, gameDetail.pos));
            GameBoxEventReporter.reportGameTabVideoEnter(statsSource, statsIndex);
            return;
        }
        String platform;
        if (gameDetail.getPlatform().equals("H5")) {
            GameDetailHelper.handleGameEnter(getContext(), gameDetail, AdvertUrlTools.createPosByPage(page, gameDetail.pos));
            reportPageClick();
            return;
        }
        platform = gameDetail.getPlatform();
        boolean isAndroid = platform.equals("Android");
        if (isAndroid) {
            boolean installed = isInstalled();
            if (installed) {
                reportAndLaunch(gameDetail);
                reportPageClick();
            } else {
                installOrDownload();
            }
        }
    }

    /**
     * Unsubscribes so that the manager stops calling back into a detached view. A null gameDetail
     * is not H5, so getGameId throws NullPointerException, which the empty catch absorbs before
     * super runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        boolean isH5 = isH5Game(gameDetail);
        if (!isH5) {
            try {
                GameDownloadManager manager = GameDownloadManager.getInstance();
                String id = gameDetail.getGameId();
                manager.removeListener(id, this);
            } catch (RuntimeException e) {
            }
        }
        super.onDetachedFromWindow();
    }

    public GameProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
