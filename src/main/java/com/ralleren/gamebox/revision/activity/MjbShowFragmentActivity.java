/*
 * Generic host that shows one fragment, chosen by class name in the intent, under a titled header
 * with an options menu. start() packs the title and fragment class name into an intent. onCreate
 * reads them, requests phone-state and storage permissions, and on a fresh launch creates the
 * fragment by reflection and adds it to frame_container. The fragment field is set only on that
 * fresh launch, so onResume forwards onHostResume to a LoginAwareFragment only in that case.
 */
package com.ralleren.gamebox.revision.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.plugin.IntentFactory;
import com.ralleren.gamebox.revision.fragment.BaseFragment;
import com.ralleren.gamebox.revision.fragment.LoginAwareFragment;
import com.ralleren.gamebox.ui.activity.SplashActivity;
import com.ralleren.gamebox.ui.app.GameBoxApp;

public class MjbShowFragmentActivity extends MjbCommonBaseActivity implements FragmentHost {
    private ImageView moreButton;
    private Fragment fragment;

    private String title;
    private String fragmentClassName;
    /**
     * Records whether READ_PHONE_STATE was already granted when requestPermissions ran, before the
     * user answers any prompt.
     */
    boolean hasPermission = false;

    @Override
    protected void onCustomInit() {

    }

    /**
     * requestEach emits one result for each of the two permissions, and each result goes to a
     * PermissionResultCallback bound to this activity.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
        } else {
            hasPermission = true;
        }
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new PermissionResultCallback(this));
    }

    /**
     * Hides the back text and back image, so the header offers only the title and the more button.
     */
    private void initHeader() {
        setHeader(title, false, -1);
        findViewById(R.id.header_pre_text).setVisibility(View.GONE);
        findViewById(R.id.header_left_img).setVisibility(View.GONE);
        moreButton = findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onResult(boolean allPassed, int hasPassedCount, String details) {
    }

    //退出重新启动
    public void restartApp() {
        // Starts the splash screen from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK, and only then kills the current process, so the new launch
        // begins without this process's state.
        Log.i("FIRELOG", "Permission restartApp ");
        Intent intent = new Intent(GameBoxApp.getInstance(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GameBoxApp.getInstance().startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.header_right_more) {
            showOptionsMenu(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        fragmentClassName = intent.getStringExtra("INTENT_FRAGMENT_CLASS_NAME");
        title = intent.getStringExtra("INTENT_TITLE_NAME");

        setContentView(R.layout.activity_show_fragment);
        initHeader();
        requestPermissions();
        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another would stack two copies.
        if (savedInstanceState == null) {
            try {
                // The class needs a public no-argument constructor. Only the three reflection
                // exceptions are caught, so a null name from a missing extra or a class that is
                // not a Fragment still throws.
                fragment = (Fragment) Class.forName(fragmentClassName).newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, fragment)
                        .commit();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        // Runs after setContentView and initHeader so the top bar views exist, and uses the shared
        // static headerStyle.
        applyTopbarStyle(this, headerStyle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragment instanceof LoginAwareFragment) {
            LoginAwareFragment loginAwareFragment = (LoginAwareFragment) fragment;
            loginAwareFragment.onHostResume();
        }
    }

    @Override
    public void performLogin(LoginRequest request) {
        super.performLogin(request);
    }

    /**
     * packageName is passed only to IntentFactory and clazz is stored by name for onCreate to look
     * up. If the activity cannot be started, the exception is caught and printed.
     */
    public static void start(Context context, String title, String packageName, Class<? extends BaseFragment> clazz) {
        Intent intent = IntentFactory.createIntent(context, packageName, MjbShowFragmentActivity.class);
        intent.putExtra("INTENT_TITLE_NAME", title);
        intent.putExtra("INTENT_FRAGMENT_CLASS_NAME", clazz.getName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
