package com.yy.udbauth.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The sign-in SDK's message dialog: a title, a message and one button.
 */
public class UdbDialog extends AlertDialog {

    protected UdbDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public UdbDialog create() {
            UdbDialog dialog = new UdbDialog(activity);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            return dialog;
        }
    }
}
