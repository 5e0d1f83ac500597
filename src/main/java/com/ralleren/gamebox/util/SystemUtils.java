/*
 * Static device helpers: checking and launching installed packages, checking a downloaded APK's
 * package name against the expected game, and trimming the APK cache when storage is low. It also
 * has small helpers for the clipboard, file sizes, pixel conversion, network state and storage
 * state. The only shared state it touches is MainFragment.needsRefresh, set by launchAppByPackage.
 * Several helpers return false, -1 or their input on a missing context or failed lookup instead of
 * throwing.
 */
package com.ralleren.gamebox.util;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.download.GameDownloadDao;
import app.report.events.EventReporter;
import app.session.AppSession;
import com.ralleren.gamebox.framework.down.DownloadManager;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.fragment.MainFragment;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SystemUtils {
    /* 防劫持相关*/
    public static boolean isHijackedApk(Context context, FileCache cache, GameDetail detail, String absolutePath) {
        if (context == null)
            return false;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(
                absolutePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            String packageName = packageInfo.packageName;
            if (Build.VERSION.SDK_INT >= 8) {
                // Pointing sourceDir and publicSourceDir at the archive lets getApplicationLabel
                // load the label from the uninstalled APK's resources.
                appInfo.sourceDir = absolutePath;
                appInfo.publicSourceDir = absolutePath;
            }
            String appName = pm.getApplicationLabel(appInfo).toString();
            if (!detail.getPkgName().equals(packageName)) {
                cache.deleteFile(detail.getPkgUrl()); // 劫持后的包作废
                //清除数据库记录
                GameDownloadDao.deleteByPackage(context, detail.getPkgName());
                // Builds key=value pairs joined by '#', such as
                // gameId=12#packageName=com.x#appName=X#apkUrl=…#channel=5, then URL-encodes the
                // whole string after a fixed prefix.
                StringBuilder sb = new StringBuilder();
                sb.append("gameId")
                        .append("=")
                        .append(detail.getGameId());
                sb.append("#");
                sb.append("packageName")
                        .append("=")
                        .append(packageName);
                sb.append("#");
                sb.append("appName")
                        .append("=")
                        .append(appName);
                sb.append("#");
                sb.append("apkUrl")
                        .append("=")
                        .append(detail.getPkgUrl());
                sb.append("#");
                sb.append("channel")
                        .append("=")
                        .append(detail.getChannelId());
                String content = sb.toString();
                try {
                    content = "cdn被劫持=====" + URLEncoder.encode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Java requires every platform to support UTF-8, so this branch is not
                    // expected to run; if it did, an empty detail would be sent.
                    content = "";
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("token", AppSession.getInstance().getToken());
                params.put("type", "nomal");
                params.put("detail", content);
                // The callbacks are empty, so the report's outcome does not change the return
                // value.
                HttpClient.getInstance().get("https://api.example/others/suggest.do", params, new ResponseListener<String>() {
                    @Override
                    public void onResponse(String t, String url) {

                    }

                    @Override
                    public void onErrorResponse(int errCode, String msg, String url) {

                    }

                    @Override
                    public void onFailed(Exception e) {

                    }
                });

                // 游戏防劫持数据上报
                String action = String.format("gamehijack/%1$s/%2$s/%3$s/%4$s", "FROM_CPSHZ_CYY", detail.getGameId(), packageName, detail.getPkgUrl());
                // The label names the four slash-separated segments of the action in order:
                // channel, game ID, package name and download URL.
                String label = "防劫持/渠道/游戏ID/游戏包名/游戏下载地址";
                EventReporter.report(context, action, label);
                return true;
            }
        }
        return false;
    }


    /**
     * 判断某个apk文件是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packName) {
        // An empty name or null context gives false. Any lookup failure, such as
        // NameNotFoundException for an absent package, is swallowed and also gives false.
        if (TextUtils.isEmpty(packName)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        boolean installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packName, 0);
            if (info != null) {
                installed = true;
            }
        } catch (Exception e) {
        }

        return installed;
    }

    /**
     * 强制或磁盘空间不足50M时，清理不在下载中的apk缓存文件
     */
    public static void uploadCachedApks(Context context, boolean force) {

        long availableSize = getExternalAvailableSize();

        // -1 means external storage is not mounted, and then nothing is deleted even when force is
        // true.
        if (availableSize < 0) {
            return;
        }

        // 50 * 1024 * 1024 is 52,428,800 bytes. Below that, or when forced, cache files not kept
        // for an active download are deleted.
        if (force || availableSize < 50 * 1024 * 1024) {
            Set<String> downloadingList = DownloadManager.getInstance().getDownloadingUrls(context);

            FileCache fileCache = new FileCache(context, false, "GameCenter/apk");

            if (downloadingList == null) {
                // 当前没有去下载的游戏，删除cache目录下的所有文件
                fileCache.deleteAllExcept(null);
            } else {
                ArrayList<String> uris = new ArrayList<String>();
                for (String url : downloadingList) {
                    // deleteAllExcept is given the md5 of each downloading URL as the names to
                    // keep.
                    uris.add(Md5Util.md5(url));
                }
                fileCache.deleteAllExcept(uris);
            }
        }
    }

    /**
     * 复制字符串到剪贴板
     */
    public static void copyToClipboard(Context context, String val) {
        // HONEYCOMB is API 11; older devices have only the text-based clipboard manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("GiftCode", val);
            cmb.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(val);
        }
    }

    /**
     * 根据手机分辨率从dp转成px
     */
    public static int dpToPx(Context context, float dp) {
        // With no context the dp value comes back unscaled, truncated to int.
        if (context == null)
            return (int) dp;
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, cast to 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long size) {
        String fileSize;
        // Uses 1024-based units. B and K show whole numbers with the fraction dropped, while M and
        // G show two decimals. For example, 1536 gives "1 K", and 1,572,864 gives 1 +
        // 524,288/1,048,576 = "1.50 M". Locale.CHINA fixes '.' as the decimal separator.
        if (size < 1024) {
            fileSize = "" + size;
            fileSize += " B";
        } else if (size / 1024 < 1024) {
            fileSize = "" + size / 1024;
            fileSize += " K";
        } else if (size / (1024 * 1024) < 1024) {
            fileSize = String.format(Locale.CHINA, "%.2f M", size / (1024 * 1024) + (float) (size - (size / (1024 * 1024)) * 1024 * 1024) / (1024 * 1024));
        } else {
            fileSize = String.format(Locale.CHINA, "%.2f G", size / (1024 * 1024 * 1024) + (float) (size - (size / (1024 * 1024 * 1024)) * 1024 * 1024 * 1024) / (1024 * 1024 * 1024));
        }
        return fileSize;
    }

    /**
     * 获得外部存储（SD卡）可用空间，不具备SD卡时返回 -1，单位：字节 byte
     */
    public static long getExternalAvailableSize() {
        // Returns -1 when storage is not mounted; uploadCachedApks treats a negative value as
        // unknown and does nothing.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long blockCount = stat.getBlockCount();
        // Free space is available blocks times block size, both held as long before multiplying;
        // for example, 1,000 blocks of 4,096 bytes gives 4,096,000.
        return availableBlocks * blockSize;
    }

    /**
     * 获得手机宽度
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Width is the default display's width in pixels, taken from the activity's window
        // manager.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * A null manager or no active network gives false. Only the CONNECTED state counts, so
     * CONNECTING gives false. The context must not be null.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return false;
        }

        return NetworkInfo.State.CONNECTED == mNetworkInfo.getState();
    }

    /**
     * 判断SDCARD是否挂载
     */
    public static boolean isExternalStorageMounted() {
        // Only the read-write mounted state counts; MEDIA_MOUNTED_READ_ONLY gives false.
        return Environment
                .getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    public static void launchAppByPackage(Context context, String packageName) {
        // The flag is set before the launch attempt, so it stays set even when the launch fails.
        MainFragment.needsRefresh = true;
        try {
            PackageManager pm = context.getPackageManager();
            // For a package with no launcher activity this is null and the calls below throw.
            // Those exceptions are caught and printed, so nothing launches and nothing propagates.
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);

            // An Application context has no task, so NEW_TASK is needed to start the activity.
            if (context instanceof Application)
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(launchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 通过 su 静默安装apk
     */
    public static boolean installApkBySu(File apkFile) {
        // Runs su and writes two commands to its input. The first makes the file world-readable so
        // the package manager can read it, and the second runs pm install -r to replace any
        // installed version. Closing the stream ends su's input so the process can exit, and exit
        // code 0 counts as success. Without a su binary, exec throws IOException and false is
        // returned.
        boolean succ = false;
        try {
            Process p = Runtime.getRuntime().exec("su");
            OutputStream o = p.getOutputStream();
            DataOutputStream os = new DataOutputStream(o);
            os.writeBytes("chmod 644 " + apkFile.getPath() + "\n");
            // LD_LIBRARY_PATH points the pm command at the vendor and system library directories
            // for this one command.
            os.writeBytes("LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r " + apkFile.getPath());
            os.flush();
            os.close();
            o.close();
            int ret = p.waitFor();
            if (ret == 0) {
                succ = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return succ;
    }
}
