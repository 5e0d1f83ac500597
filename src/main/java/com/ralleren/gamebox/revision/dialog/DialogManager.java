package com.ralleren.gamebox.revision.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The one "please wait" dialog of the app: showing it again replaces the one that is up, and
 * dismissing it calls the listener given when it was shown. The name forms of the callers
 * (show, showWithListener, showLoading, showDialogCore; dismissDialog, dismissLoading) are one
 * call each.
 */
public class DialogManager {
    private static DialogManager instance;
    private LoadingDialog dialog;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /** Dismisses what is up and drops the manager (at exit). */
    public static synchronized void release() {
        if (instance != null) {
            instance.dismissDialog();
            instance = null;
        }
    }

    public void show(Context context, String message) {
        showDialogCore(context, message, true, null);
    }

    public void showWithListener(Context context, String message, DialogInterface.OnDismissListener listener) {
        showDialogCore(context, message, true, listener);
    }

    public void showLoading(Context context, String message, DialogInterface.OnDismissListener listener) {
        showDialogCore(context, message, true, listener);
    }

    /** Shows the dialog on the context (an activity that is not finishing); cancelable by back when asked. */
    public synchronized void showDialogCore(Context context, String message, boolean cancelable,
                                            DialogInterface.OnDismissListener listener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dismissDialog();
        LoadingDialog d = new LoadingDialog(context);
        d.setMessage(message);
        d.updateCancelable(cancelable);
        d.setOnDismissListener(listener);
        dialog = d;
        d.show();
    }

    public synchronized void dismissDialog() {
        LoadingDialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    public void dismissLoading() {
        dismissDialog();
    }
}
