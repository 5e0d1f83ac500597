/*
 * Transparent, untitled trampoline activity that launches the authorization app's intent carried
 * in its own extras, relays that app's result, and finishes. GrantAgent starts it for result with
 * the target intent under EXTRA_REQ_INTENT. The result first goes to GrantSDK, and it is passed
 * back to the caller only if no cached listener claims the request code.
 */
package com.yy.udbauth.open;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

public class BridgeActivity extends Activity {

    private static final String RESTART_FLAG = "RESTART_FLAG";
    private boolean isRestart = false;

    public BridgeActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and transparent background are applied before super.onCreate, so the
        // bridge shows no title bar or opaque screen while it hands over to the target app.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            setResult(Params.RESULT_CODE_NO_PARAMS);
            finish();
            return;
        }
        // A saved state holding RESTART_FLAG means the system recreated this activity after the
        // target was already launched; the pending result still arrives in onActivityResult, so
        // launching again would open a second auth screen.
        isRestart = (savedInstanceState == null) ? false : savedInstanceState.getBoolean(RESTART_FLAG);
        //只有在Bridge没有被重建时才启动目标Activity，重建后不再启动
        if (!isRestart) {
            Intent intent = getIntent().getParcelableExtra(Params.EXTRA_REQ_INTENT);
            // The request code defaults to 0 when the nested intent lacks EXTRA_REQ_REQUEST_CODE;
            // GrantAgent.startBridgeActivity always sets it.
            int requestCode = 0;
            if (intent != null) {
                requestCode = intent.getIntExtra(Params.EXTRA_REQ_REQUEST_CODE, 0);
            }
            if (intent != null) {
                startActivityForResult(intent, requestCode);
            } else {
                setResult(Params.RESULT_CODE_NO_PARAMS);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a cached listener takes the result, nothing is set here, so the original caller
        // sees this activity's default canceled result.
        if (GrantSDK.getInstance().handleActivityResult(requestCode, resultCode, data) == false) {
            setResult(resultCode, data);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the bundle so that a recreated instance skips relaunching the target.
        outState.putBoolean(RESTART_FLAG, true);
        super.onSaveInstanceState(outState);
    }
}
