/*
 * Receives download events keyed by a name string; DownloadManager's notify methods pass each
 * event to every registered listener.
 */
package com.ralleren.gamebox.framework.down;

/**
 * 
 * @Description 下载监听
 */
public interface DownloadListener2 {

    public void onStart(String name);

    public void onPaused(String name);

    public void onDownloadStarted(String name);

    public void onProgress(String name, long currentSize);

    public void onDownloading(String name, int percentage, long currentSize, long totalSize, long displaySpeedVal);

    public void onError(String name, int error_code, String message);

}
