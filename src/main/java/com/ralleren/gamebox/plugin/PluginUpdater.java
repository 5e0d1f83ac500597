/*
 * Checks a server for a newer app package and downloads it with resume support. requestVersionInfo
 * fetches version JSON on the executor. parseUpdateResponse stores the package URL, version code
 * and size in fields, and checkUpdate compares the code with the installed one to report status,
 * ask the listener to update, or call downloadApk. Downloads write to a .tmp file named from the
 * URL hash and size, then rename it to the final .apk. All calls share these fields on the one
 * instance, so a later request overwrites what an earlier one set.
 */
package com.ralleren.gamebox.plugin;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.util.Md5Util;
import com.ralleren.gamebox.util.SystemUtils;

import net.jalvovia.ApiResult;
import net.jalvovia.ExecutorHolder;
import net.jalvovia.HttpUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PluginUpdater {
    private static PluginUpdater instance;

    private Context context;

    /**
     * Newest version code from the server; each successful parse replaces it before checkUpdate
     * reads it.
     */
    private long latestVersionCode = 2;

    private UpdateListener listener;

    /**
     * Connection of the download in progress; each download overwrites it, and its finally block
     * disconnects and clears it.
     */
    private HttpURLConnection connection;

    /**
     * Package URL from the last parsed response; checkUpdate does nothing while it is empty.
     */
    private String pkgUrl = "";

    /**
     * Expected package size in bytes; it is part of the saved file name and is the only
     * completeness test in isDownloaded.
     */
    private long pkgSize = 0;

    /**
     * Copied from requestVersionInfo's type; only the value 2 makes checkUpdate send onStatus
     * messages.
     */
    private int updateType = 1;

    private PluginUpdater(Context context) {
        this.context = context;
    }

    /**
     * 判断文件是否已经下载完整，不完整则删除
     */
    private boolean isDownloaded(File destinationFile) {
        // A final file whose length differs from pkgSize, e.g. 2000 bytes against an expected
        // 2333, is deleted and reported as not downloaded; deletion errors are ignored.
        if (destinationFile.exists()) {
            if (destinationFile.length() == this.pkgSize) {
                return true;
            } else {
                try {
                    destinationFile.delete();
                } catch (Exception e2) {
                }
            }
        }
        return false;
    }

    /**
     * Called only from parseUpdateResponse inside the executor task, so every listener call below
     * comes from that task.
     */
    private void checkUpdate(boolean forceUpdate) {
        if (TextUtils.isEmpty(pkgUrl))
            return;

        // VersionUtil yields "0" when its package lookup fails, which makes any positive server
        // code count as newer.
        String currentCode = VersionUtil.getVersionCodeText();
        Log.d("FIRELOG", "==current pluginCode:" + currentCode + ",online APPCODE:" + latestVersionCode);
        GameBoxEventReporter.reportVersion("" + currentCode);

        String filePath;

        // Example: installed 105 with server 110 takes the update path; server 105 or 0 reaches
        // the up-to-date branch instead.
        if (latestVersionCode > 0 && latestVersionCode > Long.parseLong(currentCode)) {

            // 高版本，开始更新
            if (updateType == 2 && listener != null) {
                listener.onStatus("获取到最新版本：" + latestVersionCode);
            }

            Log.d("FIRELOG", "begin to update,appcode=" + latestVersionCode + " ,plugincode=" + currentCode);

            filePath = buildSavePath(pkgUrl);
            Log.d("FIRELOG", "download filepath:saveFilePath=" + filePath);
            //下载前先检查本地是否已下载
            Log.d("FIRELOG", "forceUpdate=" + forceUpdate);
            File destinationFile = new File(filePath);
            // A complete file skips downloading; the listener hears of it only for a forced
            // update, and otherwise the method returns silently.
            if (destinationFile.exists() && isDownloaded(destinationFile)) {
                Log.d("FIRELOG", "file exist and move ");
                //已下载过该文件,判断是否需要强制弹出更新提示
                if (forceUpdate && listener != null) {
                    listener.onUpdateRequired(pkgUrl);
                }
                return;
            }

            // A forced update only hands the URL to the listener and does not download here; a
            // normal update downloads in the background without asking.
            if (forceUpdate) {
                if (listener != null) {
                    listener.onUpdateRequired(pkgUrl);
                }
            } else {
                // 下载新版本的插件文件
                downloadApk(pkgUrl);
            }
        } else if (updateType == 2 && listener != null) {
            listener.onStatus("当前已是最新版本");
        }
    }

    /**
     * Example: MD5 text h of the URL and pkgSize 2333 give download/h_2333.apk under external
     * storage, creating missing folders; a new size for the same URL gives a new file name.
     */
    private String buildSavePath(String pkgUrl) {
        String name = Md5Util.md5(pkgUrl);
        String pkgName = name;

        //apk文件名称为 md5值_size.apk
        File filePath = new File(Environment.getExternalStorageDirectory(), "download/" + pkgName + "_" + pkgSize + ".apk");
        if (!filePath.getParentFile().exists()) {
            filePath.getParentFile().mkdirs();
        }
        return filePath.getAbsolutePath();
    }

    /**
     * Synchronized lazy creation; only the first caller's context matters, and only its
     * application context is kept.
     */
    public static synchronized PluginUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new PluginUpdater(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 格式：
     * {
     * "data": {
     * "pkgUrl": "",
     * "pkgName": "",
     * "versionCode": "1000",
     * "pkgSize": "2333"
     * }
     * }
     *
     * @param response response json String
     */
    private void parseUpdateResponse(String response, boolean forceUpdate) {
        Log.d("FIRELOG", "==processUpdateResponse response:" + response);
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            // Keys are read in sequence, so a missing or mistyped key throws after earlier fields
            // were already overwritten, and checkUpdate is skipped. A body that is not a JSON
            // object fails at the cast and ends in the same catch, where the exception is only
            // printed.
            Object o = new JSONTokener(response).nextValue();
            JSONObject jsonObject = ((JSONObject) o).getJSONObject("data");
            if (jsonObject != null) {
                pkgUrl = jsonObject.getString("pkgUrl");
                String pkgName = jsonObject.getString("pkgName");
                latestVersionCode = jsonObject.getLong("versionCode");
                pkgSize = jsonObject.getLong("pkgSize");

                checkUpdate(forceUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface UpdateListener {
        /**
         * 更新状态
         *
         * @param msg 状态描述
         */
        void onStatus(String msg);

        /**
         * 推荐更新
         *
         * @param url 安装包地址
         */
        void onUpdateRequired(String url);


        /**
         * 下载回调状态
         *
         * @param progress Progress for 0 to 100
         */
        void onProgress(int progress);

        /**
         * 下载回调
         *
         * @param success 是否下载成功
         * @param file    下载完成的apk文件，失败时为null
         */
        void onResult(boolean success, File file);
    }

    /**
     * Later progress, status and result events are then dropped, since every listener call checks
     * for null.
     */
    public void clearListener() {
        if (this.listener != null) {
            this.listener = null;
        }
    }

    /**
     * 下载apk
     *
     * @param url 安装包地址
     */
    public void downloadApk(final String url) {
        // Does nothing without a network, not even a failure result. Otherwise the transfer runs
        // on the executor, and the listener receives onProgress calls and an onResult when the
        // attempt ends.
        Log.e("FIRELOG", "-----download--" + url);
        if (SystemUtils.isNetworkConnected(context)) {
            ExecutorHolder.getExecutor().submit(new Runnable() {
                @Override
                public void run() {

                    BufferedInputStream is = null;
                    RandomAccessFile raf = null;
                    int code = 0;
                    int totalSize = 0;
                    String filePath = buildSavePath(url);
                    File destinationFile = new File(filePath);
                    Log.d("FIRELOG", "-----download--filePath--" + filePath);
                    File tempFile = new File(filePath + ".tmp");
                    // Bytes already in the .tmp file from an earlier attempt become the resume
                    // offset; File.length gives 0 when no such file exists.
                    long totalRead = tempFile.length();
                    try {
                        URL u = new URL(url);
                        // 创建链接对象
                        connection = (HttpURLConnection) u.openConnection();
                        // 添加Agent标记
                        connection.setRequestProperty("LoginInfoEntity-Agent", "NetFox");

                        // 设置断点续传下载位置
                        connection.setRequestProperty("RANGE", "bytes=" + totalRead + "-");//RANGE bytes=0（起始位置）-
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(30 * 1000);
                        connection.setReadTimeout(30 * 1000);
                        connection.setUseCaches(false);
                        // For a 206 reply this length covers only the remaining bytes, hence the
                        // adjustment below; it is -1 when the server sends no length.
                        totalSize = connection.getContentLength();
                        int responseCode = connection.getResponseCode();
                        //根据服务器真实响应码做判断
                        if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {
                            //获取流
                            is = new BufferedInputStream(connection.getInputStream());
                            // Example: 1000 bytes on disk and a 206 reply of length 4000 give
                            // totalSize 5000, with writing from offset 1000. A 200 reply means the
                            // server sent the whole file, so the offset resets to 0.
                            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                                totalSize += totalRead;
                            } else {
                                totalRead = 0;
                            }
                            // 断点续传，续传文件存放的路径
                            raf = new RandomAccessFile(tempFile, "rw");
                            // setLength cuts off bytes past the offset, e.g. the whole old .tmp
                            // content after a 200 reply, before seek positions the writes.
                            raf.setLength(totalRead);
                            raf.seek(totalRead);
                            byte[] buffer = new byte[4 * 1024];
                            int len = 0;
                            while ((len = is.read(buffer)) != -1) {
                                raf.write(buffer, 0, len);
                                totalRead += len;
                                if (listener != null) {
                                    // Progress counts the bytes already on disk; continuing the
                                    // example, 1500 of 5000 bytes reports 30.
                                    int progress = (int) (totalRead * 100 / totalSize);
                                    listener.onProgress(progress);
                                }
                            }
                            code = 0;
                            Log.d("FIRELOG", "move to file" + filePath);
                            // The .tmp file gets the final .apk name only after the stream ends;
                            // isDownloaded later checks that file against pkgSize.
                            tempFile.renameTo(destinationFile);
                            tempFile.delete();
                        } else {
                            code = 1;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        code = 1;
                    } finally {
                        // Each cleanup step has its own guard, so one failure does not skip the
                        // others; the result callback runs last, after the streams are closed.
                        try {
                            if (connection != null) {
                                connection.disconnect();
                                connection = null;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            if (raf != null) {
                                raf.close();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        if (listener != null) {
                            if (code == 0) {
                                listener.onResult(true, destinationFile);
                            } else {
                                listener.onResult(false, null);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 向服务器请求最新的插件版本信息
     *
     * @param forceUpdate 为 1 时强制更新
     * @param type        更新类型，为 2 时回调状态提示
     */
    public void requestVersionInfo(final int forceUpdate, int type) {

        // updateType is stored before the request so that checkUpdate can read it once the reply
        // is parsed; a newer call replaces it.
        updateType = type;
        Log.e("FIRELOG", "requestNewVersionInfo   type=" + updateType);

        StringBuffer sb = new StringBuffer();
        String channel = "INDIE";

        sb.append("https://mbgc.gamebox.example/others/plugin.do");
        sb.append("?gameId=" + channel + "&channel=YY_Inner&appVersion=" + VersionUtil.getVersionCode());

        String url = sb.toString();
        Log.d("FIRELOG", "onrequest url:" + url);
        ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ApiResult<String> responseJson = new ApiResult<String>(null);
                // Only HTTP 200 with a non-empty body is parsed; other codes produce no listener
                // callback at all.
                int code = HttpUtil.httpGet(url, responseJson);
                if (code == 200) {
                    if (!TextUtils.isEmpty(responseJson.result)) {
                        parseUpdateResponse(responseJson.result, forceUpdate == 1);
                    }
                }
            }
        });
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }
}
