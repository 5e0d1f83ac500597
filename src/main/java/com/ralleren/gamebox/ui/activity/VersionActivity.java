/*
 * Screen that shows the installed version and a button that starts an update check through
 * PluginUpdater. Each updater callback is packed into a message with code 1299, 1301 or 1303 and
 * sent to messageHandler; status text is instead posted as a runnable. The handler adds one tagged
 * UpdateDialogFragment when an update is required and forwards progress and the final file result
 * to it. updateListenerSet records that a listener was installed, so onDestroy clears it only in
 * that case.
 */
package com.ralleren.gamebox.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralleren.baselib.BoxBaseApplication;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.PluginUpdater;
import com.ralleren.gamebox.plugin.VersionUtil;
import com.ralleren.gamebox.revision.fragment.FileResultListener;
import com.ralleren.gamebox.revision.fragment.UpdateDialogFragment;
import com.ralleren.gamebox.ui.views.AutoScrollTimer;
import com.ralleren.gamebox.util.ApkInstaller;

import java.io.File;

public class VersionActivity extends GameBaseActivity implements View.OnClickListener {

    /**
     * Looper.myLooper() is read when the activity object is built, so messages are handled on that
     * thread's looper; every message returns false.
     */
    private final AutoScrollTimer messageHandler = new AutoScrollTimer(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages can still be queued after the activity starts finishing or is destroyed, so
            // they are dropped here before the fragment manager is touched.
            if (isFinishing()) {
                return false;
            }

            if (isDestroyed()) {
                return false;
            }

            final FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.isDestroyed()) {
                return false;
            }

            switch (msg.what) {
                // 进度
                case 1301: {
                    // arg1 is the percent from onProgress; it reaches the dialog only if the
                    // dialog exists, is visible and implements FileResultListener, otherwise that
                    // progress value is lost.
                    final int percent = msg.arg1;

                    {
                        Fragment f = fragmentManager.findFragmentByTag("ForceUpdateDialogFragment");
                        if (f != null && f.isVisible()) {
                            if (f instanceof FileResultListener) {
                                ((FileResultListener) f).onProgress(percent);
                            }
                        }
                    }
                    break;
                }
                // 需要更新
                case 1299: {
                    String updateContent = (String) msg.obj;
                    // An existing fragment under this tag means a dialog is already added, so a
                    // repeated 1299 message cannot stack a second dialog.
                    if (fragmentManager.findFragmentByTag("ForceUpdateDialogFragment") != null) {
                        break;
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The handler itself is handed to the new fragment, along with the update text
                    // from msg.obj.
                    transaction.add(UpdateDialogFragment.newInstance(updateContent, messageHandler), "ForceUpdateDialogFragment");
                    // Committing synchronously puts the fragment in place before the next
                    // message's tag lookup, and allowing state loss avoids an exception if state
                    // was already saved.
                    transaction.commitNowAllowingStateLoss();
                    break;
                }

                // 结果
                case 1303: {
                    // arg1 is 1 for success or -1 for failure, as set in onResult, so onFileResult
                    // receives result == 1 and a file that may be null.
                    int result = msg.arg1;
                    File file = null;
                    if (msg.obj != null) {
                        file = (File) msg.obj;
                    }
                    {
                        Fragment f = fragmentManager.findFragmentByTag("ForceUpdateDialogFragment");
                        if (f != null && f.isVisible()) {
                            if (f instanceof FileResultListener) {
                                Log.d("FIRELOG", "forceUpdateDialogFragment2 here");
                                ((FileResultListener) f).onFileResult(result == 1, file);
                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            return false;
        }
    });

    private boolean updateListenerSet;

    /**
     * Each click installs a fresh listener and then requests version info, so the listener is in
     * place before any callback from that request.
     */
    private void startUpdateCheck() {
        updateListenerSet = true;
        PluginUpdater.getInstance(activity).setListener(new PluginUpdater.UpdateListener() {
            @Override
            public void onResult(boolean succ, File file) {
                // Message.obtain reuses pooled messages; what, arg1 and obj follow the layout the
                // handler's 1303 case reads back.
                Message msg = Message.obtain();
                msg.what = 1303;
                msg.arg1 = (succ) ? 1 : -1;
                msg.obj = file;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onProgress(int percent) {
                Message msg = Message.obtain();
                msg.what = 1301;
                msg.arg1 = percent;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onStatus(String status) {
                // Status text skips the switch: it runs as a runnable on the handler's looper and
                // is shown as a long toast with the application context.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BoxBaseApplication.getAppContext(), status, Toast.LENGTH_LONG).show();

                    }
                });
            }

            @Override
            public void onUpdateRequired(String content) {
                Message msg = Message.obtain();
                msg.what = 1299;
                msg.obj = content;
                messageHandler.sendMessage(msg);
            }
        });

        Log.d("FIRELOG", "该版本信息界面不需要触发强更");
        PluginUpdater.getInstance(activity)
                .requestVersionInfo(1, 2);

    }

    private void onUpdateClick() {
        startUpdateCheck();
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    @Override
    protected void onRightClicked() {
        //用不上
    }

    @Override
    public void onDestroy() {
        // The guard keeps an activity that never started a check from clearing the updater's
        // listener.
        if (updateListenerSet) {
            PluginUpdater.getInstance(activity).clearListener();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The installer sees every activity result, whatever its request code, before the base
        // class handles it.
        ApkInstaller.getInstance().onActivityResult(requestCode,resultCode, data);
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.gc_activity_version);
        setupHeader("版本信息", false, R.drawable.gc_refresh_icon);
        ((ImageView) findViewById(R.id.header_right_more)).setVisibility(View.GONE);
        TextView tvVersion = findViewById(R.id.gc_update_tv_version);
        // The label is the version name with a V prefix, e.g. a name of 2.3.1 shows as V2.3.1.
        tvVersion.setText("V"+VersionUtil.getVersionName());

        Button btUpdate = findViewById(R.id.gc_bt_update);
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateClick();
            }
        });


    }

}
