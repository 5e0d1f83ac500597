package com.ralleren.gamebox.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralleren.gamebox.ui.app.GameBoxApp;

import java.io.File;

/**
 * 安装apk单例
 */
public class ApkInstaller {

    /**
     * The JVM initializes InstanceHolder on the first call, so every caller shares one instance
     * along with its stored context and file.
     */
    public static ApkInstaller getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder{
        private static ApkInstaller INSTANCE=new ApkInstaller();
    }


    /**
     * Context from the latest install call, used to start intents and reach the package manager;
     * only install assigns it, and the singleton keeps holding it after the call returns.
     */
    private Context context;
    /**
     * File from the latest install call, reused by onActivityResult when the settings screen
     * returns.
     */
    private File apkFile;
    /**
     * Result of the last canRequestPackageInstalls check; if that call throws, the previous value
     * stays.
     */
    private boolean installPermissionGranted = false;

    /**
     * 入口
     */
    public void install(Context context,File apkFile){
        // A null file returns before the fields are assigned, so the previous context and file
        // stay in place.
        if(apkFile == null) return;

        this.apkFile = apkFile;
        this.context=context;
        Log.e("ApkInstaller","installapk , file path:"+apkFile.getAbsolutePath());

        if (Build.VERSION.SDK_INT >= 26) {

            installWithPermissionCheck(apkFile);
        }
        else if (Build.VERSION.SDK_INT >= 24) {

            installViaFileProvider(apkFile);
        }
        else {

            installViaIntentLegacy(apkFile);
        }
    }

    /**
     * android 1.x-6.x  原生安装代码
     */
    private void installViaIntentLegacy(File apkFile){

        if(apkFile == null){
            return;
        }
        Log.e("ApkInstaller","installapk    android 1.x-6.x");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), "application/vnd.android.package-archive");
        // NEW_TASK lets the stored context be a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null){
            try{
                context.startActivity(intent);
            }
            catch (Exception e){
                Log.e("ApkInstaller","startInstall,android1.x-6.x,e="+e.getCause());
            }
        }
    }

    /**
     * android 7.x  原生安装代码
     */
    private void installViaFileProvider(File apkFile) {
        if(apkFile == null){
            return;
        }
        Log.e("ApkInstaller","installapk    android7.x");
        Log.e("ApkInstaller",""+apkFile.getAbsolutePath());
        try {
            // The authority is the package name plus ".provider". It must match a provider
            // declared in the manifest whose paths cover apkFile, or getUriForFile throws; that
            // exception is caught and logged below.
            Uri contentUri = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".provider",
                    apkFile);
            Log.e("ApkInstaller","getEncodedPath="+contentUri.getEncodedPath());
            Log.e("ApkInstaller","getPath="+contentUri.getPath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Gives the installer temporary read access to the content URI; without it the
            // installer cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            if (context != null){
                try{
                    context.startActivity(intent);
                }
                catch (Exception e){
                    Log.e("ApkInstaller","startInstall,android7.x,e="+e.getCause());
                }
            }
        }
        catch (Exception ee){
            ee.printStackTrace();
            Log.e("ApkInstaller","android7. eeeee="+ee.getMessage()+",,,,"+ee.getCause());
        }
    }

    /**
     * On API 26+ the app needs the user's permission to request installs. If it is granted, this
     * goes straight to the FileProvider path. If not, it asks the user to open the settings screen
     * and relies on onActivityResult to call back here.
     */
    private void installWithPermissionCheck(File apkFile){
        Log.e("ApkInstaller","startInstall,startInstall 8+ ");
        if(apkFile == null){
            return;
        }
        if(context == null){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try{
                installPermissionGranted = context.getPackageManager().canRequestPackageInstalls();
                Log.e("ApkInstaller","startInstall,android8.x,isGranted="+installPermissionGranted);
            }
            catch (Exception e){
                Log.e("ApkInstaller","startInstall,android8.x,e="+e.getCause());
            }
            if (installPermissionGranted) {
                installViaFileProvider(apkFile);
            }
            else {
                Log.e("ApkInstaller","startInstall,,,show AlertDialog");
                // Posted to the main looper because the dialog and toast must be shown on the UI
                // thread, whatever thread install was called from.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // The dialog needs an activity window. With no top activity only a toast
                        // is shown, no settings screen opens, and so no retry follows.
                        Activity activity = GameBoxApp.getInstance().getTopActivity();
                        if (activity == null){
                            Toast.makeText(context, "安装应用需要打开未知来源权限，请去设置中开启权限", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Not cancelable, so the user can only leave through the button that
                            // opens the settings screen.
                            new AlertDialog.Builder(activity).setCancelable(false).setTitle("安装应用需要打开未知来源权限，请去设置中开启权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    try{
                                        // 1911 is the request code onActivityResult checks; the
                                        // result goes to this activity, which must forward it.
                                        activity.startActivityForResult(intent, 1911);
                                    }
                                    catch (Exception e){
                                        Log.e("ApkInstaller","startInstall,android8.x,e="+e.getCause());
                                    }
                                }
                            }).show();
                        }
                    }
                });

            }
        }
    }

    /**
     * Retries with the stored file only when the request code is 1911 and the result is RESULT_OK.
     * The retry checks the permission again instead of relying on the result code.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        boolean isPermission = requestCode == 1911;
        boolean granted = resultCode == Activity.RESULT_OK;
        if (isPermission & granted) {
            installWithPermissionCheck(apkFile);
        }
    }
}
