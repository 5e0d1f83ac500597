/*
 * Reacts to the lifecycle events of a single APK download: start, progress, speed, error,
 * completion and missing storage. Each callback does up to three things: it reports the event
 * through EventReporter, it saves the downloaded amount or the completed state through
 * GameDownloadDao, and it forwards the task id and a state to the DownloadManager singleton. The
 * task is keyed by taskId for reporting and notifications and by downloadUrl for finish and pause.
 * The save path lives under "GameCenter/apk". On completion the saved file is checked by
 * SystemUtils.isHijackedApk before it is handed to ApkInstaller.
 */
package com.ralleren.gamebox.framework.down;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.download.GameDownloadDao;
import app.report.events.EventReporter;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.util.ApkInstaller;
import com.ralleren.gamebox.util.FileCache;
import com.ralleren.gamebox.util.SystemUtils;
import com.ralleren.gamebox.util.URLConst;

import java.io.File;

public class ApkDownloadTask extends DownloadCallback {
    private String downloadUrl;
    private Context context;
    private String taskId;

    @SuppressLint("HandlerLeak")
    final Handler showToast = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (context != null) {
                    Toast.makeText(context, "下载完成，请手动安装(修改文件后缀为.apk)，"
                            + "游戏安装包目录为：" + "com.duowan.mobile/GameCenter/apk", Toast.LENGTH_LONG).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The application context is kept instead of the caller's context, so a long-running download
     * does not hold on to a short-lived Activity.
     */
    public ApkDownloadTask(Context context, String url, String taskId) {
        this.context = context.getApplicationContext();
        this.downloadUrl = url;
        this.taskId = taskId;
    }

    @Override
    protected void onSpeed(long speed) {
        Log.d("FIRELOG", "stop down ===" + speed);
        EventReporter.reportDownloadStop(context, this.taskId);
        EventReporter.reportDownloadSpeed(context, this.taskId, speed);
        DownloadManager.getInstance().notifyProgress(this.taskId, speed);
    }


    @Override
    protected void onProgress(long downed, long totalSize, long downedChange) {
        // State 0 marks an in-progress update; the running byte counts and the change since the
        // last call are passed through unchanged.
        DownloadManager.getInstance().notifyDownloading(this.taskId,0, downed, totalSize,downedChange);
    }

    private void installApk(File apkFile) {
        ApkInstaller.getInstance().install(context, apkFile);
    }

    @Override
    protected void onError(int errorCode, boolean isUserCancel, String retryArgs, long downedInSession) {
        // A negative session count is treated as 0 before it is stored; the narrowing int cast
        // means counts above Integer.MAX_VALUE wrap.
        long downed = downedInSession < 0 ? 0 : downedInSession;
        GameDownloadDao.updateDownloaded(context, this.taskId, (int) downed);
        // A user cancel still saves the bytes fetched so far, but it returns before any failure
        // report, error message or finish/pause.
        if (isUserCancel) {
            return;
        }
        // Default message for any code not matched below, including the no-network code that leads
        // to a pause.
        String errorMsg="下载失败,请确认网络连接是否正常";
        if (errorCode == DownloadExceptionEnum.exception_no_space.getCode()) {
            SystemUtils.uploadCachedApks(context, true);
            // less than 50 MB available
            if (SystemUtils.getExternalAvailableSize() < 52428800L) {
                errorMsg = "SD卡内存不足,请确保有足够空间后下载";
            }
        } else if (errorCode == DownloadExceptionEnum.exception_socket_outtime.getCode()) {
            errorMsg = "下载超时,请确认网络连接是否正常";
        } else if (errorCode == DownloadExceptionEnum.Exception_filenotfound.getCode()) {
            SystemUtils.uploadCachedApks(context, true);
            errorMsg = "下载失败，请确认SD卡是否可写";
        }
        EventReporter.reportDownloadFailure(context, this.taskId, String.valueOf(errorCode), retryArgs);
        DownloadManager.getInstance().notifyError(this.taskId, errorCode, errorMsg);
        // Only a lost network connection pauses the URL; every other error, including no space and
        // timeouts, finishes it in DownloadManager.
        if(errorCode != DownloadExceptionEnum.Exception_no_network_connection.getCode()){
            DownloadManager.getInstance().finish(downloadUrl);
        }else{
            DownloadManager.getInstance().pause(downloadUrl);
        }
    }

    @Override
    protected void onComplete(File apkFile) {
        EventReporter.reportDownloadFinish(this.context, this.taskId);
        GameDownloadDao.markDownloaded(this.context, this.taskId);
        // State 2 with downed=100 and totalSize=0 signals completion, not a real byte count.
        DownloadManager.getInstance().notifyDownloading(this.taskId,2, 100, 0, 0);
        // The task is finished and marked downloaded before the file check, so a file that fails
        // the check below is not downloaded again automatically.
        DownloadManager.getInstance().finish(downloadUrl);
        final String PKG_DIR = "GameCenter/apk";
        FileCache cacheDir = new FileCache(context, false,PKG_DIR);
        GameDetail gameDetail = GameDownloadDao.queryByGame(context,this.taskId);
        // The file to check is located from the stored game's pkgUrl, while getSavePath uses
        // downloadUrl; both resolve inside the same "GameCenter/apk" FileCache.
        String filepath = cacheDir.getFilePath(gameDetail.getPkgUrl());
        Boolean isHij = SystemUtils.isHijackedApk(context, cacheDir, gameDetail, filepath);
        // A detected file is reported as an error, its database row is removed by package name,
        // and the method returns before any install attempt.
        if(isHij){
            DownloadManager.getInstance().notifyError(this.taskId, DownloadExceptionEnum.exception_no_antijack.getCode(), "亲爱的用户因为不知名的网络原因当前无法成功下载安装包请一个小时之后重新尝试");
            GameDownloadDao.deleteByPackage(this.context,gameDetail.getPkgName());
            EventReporter.reportDownloadFailure(context, this.taskId, String.valueOf(DownloadExceptionEnum.exception_no_antijack.getCode()),gameDetail.getGameName() + "游戏被劫持");
            return;
        }
        // When URLConst.FALSE_VALUE is set, a su-based install is tried first and the normal
        // installer runs only if it returns false.
        if (URLConst.FALSE_VALUE) {
            if(!SystemUtils.installApkBySu(apkFile)){
                installApk(apkFile);
            }
        } else {
            installApk(apkFile);
        }
    }

    @Override
    protected String getUrl() {
        return downloadUrl;
    }

    @Override
    protected String getName() {
        return taskId;
    }

    @Override
    protected String getSavePath() {
        FileCache internalCacheDir = new FileCache(context, false, "GameCenter/apk");
        // A fresh FileCache with the same directory as onComplete maps the download URL to its
        // file path.
        return internalCacheDir.getFilePath(downloadUrl);
    }

    @Override
    protected void onNoStorage() {
        DownloadManager.getInstance().notifyError(this.taskId,DownloadExceptionEnum.exception_no_sdcard.getCode(),"无存储卡，无法下载应用");
    }

    @Override
    protected void onStart() {
        EventReporter.reportDownloadStart(this.context, this.taskId);
        Log.d("app-down","start");
        // Records 1 as the downloaded amount, so a started task is stored with a non-zero value
        // before any progress arrives.
        GameDownloadDao.updateDownloaded(context,taskId,1);
        DownloadManager.getInstance().notifyDownloadStarted(this.taskId);
    }
}
