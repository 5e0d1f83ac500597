/*
 * Shows a non-cancellable update dialog whose button downloads an APK and then starts installing
 * it. A click starts a background thread unless the button is in state 3; in that state it
 * installs the file already on disk. The thread streams the response into a file under the app's
 * external files directory, named after the installed app's version name. It posts progress and
 * completion updates through the static progressListener onto the button. Installation takes one
 * of three paths by API level and asks for the unknown-sources permission on Android 8 and later.
 */
package com.ralleren.gamebox.revision.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.ui.app.GameBoxApp;
import com.ralleren.gamebox.ui.views.AutoScrollTimer;
import com.ralleren.gamebox.ui.views.DownloadProgressButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialogFragment extends DialogFragment implements FileResultListener {
  private String downloadUrl;
  private boolean cancelled = false;
  /**
   * Static, so every instance shares the listener passed to the most recent newInstance call.
   */
  private static AutoScrollTimer progressListener;
  DownloadProgressButton downloadButton;
  /**
   * Percent from 0 to 100, written by the download thread and read by the runnables it posts.
   */
  private int progress;
  private String downloadDir;
  /**
   * Built with the no-argument constructor, so it handles messages on the thread that creates the
   * fragment: what 1 redraws the button with the current progress, and what 2 installs the APK.
   */
  Handler mhandler = new Handler(){
    @Override
    public void handleMessage(@NonNull Message msg) {
      switch (msg.what){
        case 1:
          downloadButton.setState(1);
          downloadButton.setProgress(progress);
          downloadButton.updateProgress(""+progress,Float.parseFloat(""+progress));
          break;
       case 2:
         installApk();
         break;
      }
    }
  };
  private boolean canInstall=false;
  /**
   * Volatile, so the reset in the download thread's finally block is seen by the thread that
   * checks the flag on the next click.
   */
  private volatile boolean downloading = false;

  private void startDownload(final String url) {
    // A second click while a download is running is ignored; the flag is cleared only in the
    // finally block.
    if (downloading) {
      return;
    }
    downloading = true;
    new Thread(new Runnable() {
      @Override
      public void run() {
        HttpURLConnection conf = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
          // When external storage is not mounted, nothing is downloaded, the finally block runs,
          // and the button keeps its current state.
          if (Environment.getExternalStorageState()
              .equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            String sdpath = getContext().getExternalFilesDir(null) + "/";
              downloadDir = sdpath + "ralleren";
            File file = new File(downloadDir);
            if (!file.exists()) {
              file.mkdir();// 创建文件夹
            }
            URL urlfriend = new URL(url);
            conf = (HttpURLConnection) urlfriend.openConnection();
            conf.connect();
            is = conf.getInputStream();
            // getContentLength returns -1 when the length is unknown, and progress then stays 0
            // for the whole download.
            final int total = conf.getContentLength();
            // installApk rebuilds this same path from getVersionName, so both calls must see the
            // same version name.
            File apk = new File(downloadDir, getVersionName(getContext()));
            fos = new FileOutputStream(apk);
            byte[] buf = new byte[1024];
            int count = 0;
            while (!cancelled) {
              int numread = is.read(buf);
              // The last read returns -1, and max keeps it from lowering the count; 512000 of
              // 1024000 bytes gives (512000/1024000)*100 = 50.
              count += Math.max(numread, 0);
              progress = total > 0 ? (int) (((float) count / total) * 100) : 0;
              // 下载进度
              if (progressListener != null){
                // Posted once for every read of up to 1024 bytes, because views must be changed on
                // the thread that owns them.
                progressListener.post(new Runnable() {
                  @Override
                  public void run() {
                    Log.e("labor", "run: "+Thread.currentThread());
                    downloadButton.setState(1);
                    downloadButton.setProgress(progress);
                    downloadButton.setClickable(false);
                    downloadButton.updateProgress("",Float.parseFloat(""+progress));

                  }
                });
              };
              // End of stream is checked before the write, because writing with a count of -1
              // would throw.
              if (numread < 0) {
                //下载完成了
                if (progressListener != null){
                  progressListener.post(new Runnable() {
                    @Override
                    public void run() {
                      // State 3 makes the next click call installApk instead of downloading again.
                      downloadButton.setState(3);
                      downloadButton.setClickable(true);
                      downloadButton.setCurrentText("立即安装");
                      installApk();
                    }
                  });
                };
                break;
              }
              fos.write(buf, 0, numread);
            }
            fos.close();
            is.close();
          }
        } catch (Exception e) {
          e.printStackTrace();
          // Captured before posting, because getContext returns null once the fragment is
          // detached.
          final Context ctx = getContext() != null ? getContext().getApplicationContext() : null;
          // Posted to the main looper because toasts and view changes need it; the button is
          // re-enabled and its text reset so the user can retry.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              if (downloadButton != null) {
                downloadButton.setClickable(true);
                downloadButton.setCurrentText("立即更新");
              }
              if (ctx != null) {
                Toast.makeText(ctx, "下载失败，请重试", Toast.LENGTH_SHORT).show();
              }
            }
          });
        } finally {
          // Closes whatever is still open after a failure midway; each close has its own try, so
          // one failure does not skip the disconnect or the flag reset.
          try {
            if (fos != null) fos.close();
          } catch (Exception ignored) {
          }
          try {
            if (is != null) is.close();
          } catch (Exception ignored) {
          }
          if (conf != null) {
            conf.disconnect();
          }
          downloading = false;
        }
      }
    }).start();
  }

  private void installApk() {
    // Uses the directory and name the download wrote; nothing happens if that file does not exist.
    File apkFile = new File(downloadDir,getVersionName(getContext()));
    if (!apkFile.exists()) {
      return;
    }
    try {
      int ver = Build.VERSION.SDK_INT;
      if (ver >= 26) { // 8.+
        installWithPermissionCheck(apkFile);
      } else if (ver >= 24) { //7.x
        installWithFileProvider(apkFile);
      } else { //6.x
        installWithIntent(apkFile);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public UpdateDialogFragment() {
  }

  public static UpdateDialogFragment newInstance(String url, AutoScrollTimer listener) {

    UpdateDialogFragment fragment = new UpdateDialogFragment();
    fragment.setDownloadUrl(url);
    progressListener = listener;
    return fragment;
  }

  private void installWithIntent(File apkFile) {
    if (apkFile == null) return;
    //android6.x和以下 直接安装
    Log.e("peter", "installapk    android 1.x-6.x");
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // A plain file URI; from API 24 on, exposing one to another app throws, so newer versions go
    // through FileProvider instead.
    Uri uri = Uri.parse("file://" + apkFile.getAbsolutePath());
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (getContext() == null){
      return;
    }
    try {
      getContext().startActivity(intent);
    } catch (Exception e3) {
      Log.e("peter", "startInstall,android1.x-6.x,e=" + e3.getCause());
    }
  }

  private void installWithFileProvider(File apkFile) {
    if (apkFile == null)return;
    //android7.x 直接安装
    try {
      Uri uriForFile = FileProvider
          .getUriForFile(getContext(),
              getContext().getApplicationContext().getPackageName() + ".fileprovider", apkFile);
      Intent intent2 = new Intent(Intent.ACTION_VIEW);
      intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent2.setDataAndType(uriForFile, "application/vnd.android.package-archive");
      if (getContext() == null){
        return;
      }
      try {
        getContext().startActivity(intent2);
      } catch (Exception e5) {
        Log.e("peter", "startInstall,android7.x,e=" + e5.getCause());
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("peter", "android7. eeeee=" + e.getMessage() + ",,,," + e.getCause());
    }
  }

  private void installWithPermissionCheck(File apkFile) {
    //android oreo 安装应用需要打开未知来源权限
    Log.e("peter", "startInstall,startInstall 8+ ");
    if (apkFile == null)return;
    if (getContext() == null){
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        // If this throws, canInstall keeps its earlier value, which starts out false.
        canInstall = getContext().getPackageManager().canRequestPackageInstalls();
      } catch (Exception e2) {
        Log.e("peter", "startInstall,android8.x,e=" + e2.getCause());
      }
      if (canInstall) {
        installWithFileProvider(apkFile);
      } else {
        //android8.x 未开启未知来源权限
        final Context appContext = getContext().getApplicationContext();
        // Posted to the main looper and shown over the current top activity; when there is none,
        // only a toast appears.
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            final Activity activity = GameBoxApp.getInstance().getTopActivity();
            if (activity == null) {
              Toast.makeText(appContext, "安装应用需要打开未知来源权限，请去设置中开启权限", Toast.LENGTH_SHORT).show();
              return;
            }
            new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // Opens the unknown-sources settings for this package. After granting it the
                    // user taps the button again, which in state 3 goes back through installApk.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    intent.setData(packageUri);
                    try {
                      activity.startActivityForResult(intent, 1911);
                    } catch (Exception e4) {
                      Log.e("peter", "startInstall,android8.x,e=" + e4.getCause());
                    }
                  }
                })
                .show();
          }
        });
      }
    };
  }

  /**
   * Reads the installed package's versionName and falls back to the version_unknown string if the
   * package lookup fails.
   */
  public String getVersionName(Context context) {
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo;
    String versionName = "";
    try {
      packageInfo = packageManager.getPackageInfo(
          context.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      versionName= context.getString(R.string.version_unknown);

    }
    return versionName;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE,R.style.gc_style_dialog);
  }

  public void setForceUpdate( boolean forceUpdate){
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(false);
    // With both of these false, neither an outside touch nor the back key closes the dialog.
    getDialog().setCancelable(false);
    View view = inflater.inflate(R.layout.gc_fragment_update, container);
    downloadButton = view.findViewById(R.id.gc_update_btn);
    downloadButton.setCurrentText("立即更新");
    downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks do nothing while downloadUrl is null or empty.
        if (!TextUtils.isEmpty(downloadUrl)){
            Log.e("peter", "onClick: downing"+downloadButton.getText().toString());
            int state = downloadButton.getState();
            if (state != 3){
              startDownload(downloadUrl);
            }else {
              installApk();
            }
        }
      }
    });
    return view;
  }

  public void setDownloadUrl(String url) {
    downloadUrl = url;
  }

  @Override
  public void onFileResult(boolean fileExist, File file) {
    Log.e("peter", "forceUpdateFinish: " + (file == null));
  }

  @Override
  public void onProgress(int progress) {
    Log.e("peter", "forceUpdateProgress: " + progress);
  }

}
