package com.yy.udbauth.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "please wait" dialog shown while a sign-in request runs.
 */
public class TipsDialog extends ProgressDialog {

    public TipsDialog(Context context) {
        super(context);
        setMessage("请稍候…");
        setCancelable(true);
    }
}
