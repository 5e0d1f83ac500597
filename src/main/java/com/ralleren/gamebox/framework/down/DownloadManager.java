/*
 * Process-wide singleton that tracks Downloader tasks by name in three maps (downloading, waiting,
 * paused) and passes download events on to registered DownloadListener2 objects. Callers enqueue
 * with addToQueue or download, then start tasks through resume, resumeAll, or the promotion step
 * in finish and cancel, which moves the first waiting entry into downloading and calls start2.
 * pause moves a task into paused, and resumeAll moves paused tasks back. start only filters
 * repeated URLs, records an install time and notifies listeners; it creates no task.
 */
package com.ralleren.gamebox.framework.down;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.download.GameDownloadDao;
import app.report.events.EventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组件下载管理器
 * 
 */
public class DownloadManager {

    /**
     * Cap on running tasks checked by finish, resume and cancel; resumeAll uses its own literal
     * limit of two.
     */
    public static int maxRunning = 2;
    /**
     * 正在下载的任务列表(使用HashMap类)
     */
    private HashMap<String, Downloader> downloading = new HashMap<String, Downloader>();
    /**
     * 已暂停的任务列表
     */
    private HashMap<String, Downloader> paused = new HashMap<String, Downloader>();
    /**
     * 等待下载的下载信息实例集合(使用LinkedHashMap类，默认LRU)
     */
    private Map<String, Downloader> waiting = Collections
            .synchronizedMap(new LinkedHashMap<String, Downloader>(10, 1.5f,
                    true));
    /**
     * 下载监听管理
     */
    private List<DownloadListener2> listeners = Collections
            .synchronizedList(new ArrayList<DownloadListener2>());

    /**
     * 实例化对象
     */
    private static DownloadManager instance;

    /**
     * Guards lastUrl and lastRequestTime so concurrent start calls see one consistent debounce
     * state.
     */
    private static Object lock = new Object();

    /**
     * URL and time of the latest start call, including calls that were ignored.
     */
    private Long lastRequestTime = 0l;
    private String lastUrl = "";

    /**
     * The maps are freshly created here, so the clears leave them empty either way.
     */
    private DownloadManager() {
        downloading.clear();
        waiting.clear();
        paused.clear();
    }

    /**
     * Synchronized on the class so concurrent first calls still create only one instance.
     */
    public synchronized static DownloadManager getInstance() {
        if (null == instance) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 准备开启下载
     */
    public void start(Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        synchronized (lock) {

            long currentRequestTime = System.currentTimeMillis();

            // The time is stored even when the call is ignored, so repeated taps extend the
            // window: calls at 0 s, 2 s and 4 s for one URL ignore both later ones, because 4 s is
            // measured from 2 s.
            if (lastUrl.equals(url)) {

                // 3秒内重复请求同一url则忽略
                if (currentRequestTime - lastRequestTime < 3000) {

                    lastUrl = url;
                    lastRequestTime = currentRequestTime;
                    return;

                } else {

                    lastUrl = url;
                    lastRequestTime = currentRequestTime;
                }

            } else {

                lastUrl = url;
                lastRequestTime = currentRequestTime;
            }

            // 更新安装时间
            GameDownloadDao.updateInstallTime(context, url);

            // Listeners receive the URL as the name, so they must key their state by URL to match
            // this event.
            for (DownloadListener2 listener : listeners) {
                listener.onStart(url);
            }
        }
    }

    /**
     * 暂停通知
     *
     * @param name
     */
    public void notifyPaused(String name) {

        for (DownloadListener2 listener : listeners) {
            listener.onPaused(name);
        }

    }

    /**
     * 错误通知
     *
     * @param name
     */
    public void notifyError(String name, int error_code, String message) {

        for (DownloadListener2 listener : listeners) {
            listener.onError(name, error_code, message);
        }

    }

    /**
     * 下载开始通知
     *
     * @param name
     */
    public void notifyDownloadStarted(String name) {

        for (DownloadListener2 listener : listeners) {
            listener.onDownloadStarted(name);
        }

    }

    /**
     * 进度通知
     *
     * @param name
     */
    public void notifyProgress(String name, long currentSize) {

        for (DownloadListener2 listener : listeners) {
            listener.onProgress(name, currentSize);
        }

    }

    /**
     * 下载中通知
     *
     * @param name
     */
    public void notifyDownloading(String name, int percentage, long currentSize, long totalSize, long displaySpeedVal) {

        for (DownloadListener2 listener : listeners) {
            listener.onDownloading(name, percentage, currentSize, totalSize, displaySpeedVal);
        }

    }

    /**
     * 清除监听
     *
     */
    public void clearListeners(Context context) {
        // The context is not used; all listeners are removed at once.
        listeners.clear();
    }

    /**
     * 添加到等待队列
     *
     * @param name
     * @param downloader
     * @return true&false
     */
    public boolean addToQueue(Context context, String name, DownloadCallback downloader) {

        // A name already running or waiting is rejected; a name only in paused is not checked and
        // can be queued again.
        if (downloading.containsKey(name) || waiting.containsKey(name)) {
            return false;
        }

        // Holds the application context, not the caller's context, since the Downloader lives
        // beyond the caller.
        Downloader download = new Downloader(downloader, context
                .getApplicationContext());

        // Access-ordered map: this put makes the entry the most recently used, so it is promoted
        // after entries not touched since.
        waiting.put(name, download);
        return true;
    }

    /**
     * 创建下载任务并加入等待队列
     */
    public boolean download(Context context, String url, final String path) {

        // The queue key is the URL, but the paused event below is sent with the save path as its
        // name.
        boolean added = addToQueue(context, url, new ApkDownloadTask(context,
                url, path));

        if (added) {
            notifyPaused(path);
        }

        return added;
    }

    /**
     * 获取正在下载的url 集合
     */
    public Set<String> getDownloadingUrls(Context context) {
        // Returns null rather than an empty set when nothing runs; otherwise the live key set of
        // the downloading map, which changes as tasks start and finish.
        if (downloading.isEmpty()) {
            return null;
        }

        return downloading.keySet();
    }

    /**
     * 全部恢复
     *
     */
    public void resumeAll(Context context) {

        if (paused.size() > 0) {
            for (Map.Entry<String, Downloader> entry : paused.entrySet()) {
                // Entries already running or waiting stay where they are and are simply dropped
                // from paused below.
                if (!downloading.containsKey(entry.getKey()) && !waiting.containsKey(entry.getKey())) {

                    EventReporter.reportRedownload(context, entry.getValue().getListener().getName());

                    // Fills downloading up to two entries; the rest go to waiting, where finish
                    // and cancel later promote them.
                    if (downloading.size() < 2) {
                        downloading.put(entry.getKey(), entry.getValue());
                    } else {
                        waiting.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        // Cleared after the loop, since removing during iteration over entrySet would fail.
        paused.clear();

        // Calls start2 on every running entry, including ones already running; start2 spawns no
        // second thread while its task is still active.
        if (downloading.size() > 0) {
        	
        	//恢复的逻辑
            for (Map.Entry<String, Downloader> entry : downloading.entrySet()) {
                if (null != entry) {
                    entry.getValue().start2();
                }
            }
        }
    }

    /**
     * 查询是否在等待队列
     * 
     * @param name
     * @return
     */
    public boolean isWaiting(String name) {
        return waiting.containsKey(name);
    }

    /**
     * 查询是否在下载或等待队列
     * 
     * @param name
     * @return
     */
    public boolean isQueued(Context mContext , String name) {
        return downloading.containsKey(name) || waiting.containsKey(name);
    }

    /**
     * 暂停
     *
     * @param name
     */
    public void pause(String name) {
        // Looks in downloading first, then waiting; the get on waiting also marks that entry as
        // recently accessed.
        Downloader downloader = downloading.containsKey(name) ? downloading.get(name) : waiting.get(name);
        if (downloader != null) {
            paused.put(name, downloader);
        }
        // Only the bookkeeping changes here; the Downloader is not stopped by this method.
        downloading.remove(name);
        waiting.remove(name);
    }

    /**
     * 添加下载监听
     * 
     * @param listener
     */
    public void addListener(Context context, DownloadListener2 listener) {
        listeners.add(listener);
    }

    /**
     * 结束
     * 
     * @param name
     */
    public void finish(String name) {

        downloading.remove(name);
        waiting.remove(name);

        // Promotes at most one waiting entry per call, keeping the running count within
        // maxRunning.
        if (downloading.size() < maxRunning && waiting.size() > 0) {

            // In the access-ordered map the first entry is the least recently accessed one, not
            // necessarily the first one queued.
            Map.Entry<String, Downloader> entry = waiting.entrySet().iterator()
                    .next();

            if (null != entry) {
                downloading.put(entry.getKey(), entry.getValue());
                waiting.remove(entry.getKey());
                entry.getValue().start2();
            }
        }
    }

    /**
     * 恢复
     * 
     * @param name
     */
    public void resume(Context context, String name) {

        // When the running set is full the call does nothing and the task stays in waiting.
        if (downloading.size() >= maxRunning) {
            return;
        }

        // Only waiting tasks are moved; a name in paused or unknown is ignored.
        if (waiting.containsKey(name)) {
            downloading.put(name, waiting.get(name));
            waiting.remove(name);
            downloading.get(name)
                    .start2();
        }
    }

    /**
     * 取消
     * @param context    无用
     * @param name
     */
    public void cancel(Context context, String name) {

        // stop sets the cancel flag and disconnects, so the task thread ends by reporting onError
        // with cancelled true.
        if (downloading.containsKey(name)) {

            Log.d("FIRELOG", "download is containsKey=" + downloading.size());
            Downloader downloader = downloading.get(name);
            if (downloader != null) {
                downloader.stop();
            }

            downloading.remove(name);
        }

        if (waiting.containsKey(name)) {
            Log.d("FIRELOG", "mWaitingDownload is containsKey");
            try {
                Downloader downloader = waiting.get(name);
                downloader.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            waiting.remove(name);
        }

        // Frees the cancelled slot by promoting the first waiting entry, the same step finish
        // performs.
        if (downloading.size() < maxRunning && waiting.size() > 0) {

            Map.Entry<String, Downloader> entry = waiting.entrySet().iterator()
                    .next();

            if (null != entry) {
                downloading.put(entry.getKey(), entry.getValue());

                waiting.remove(entry.getKey());
                entry.getValue().start2();
            }
        }
    }
}
