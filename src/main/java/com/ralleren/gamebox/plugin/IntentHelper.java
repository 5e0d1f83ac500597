/*
 * Builds explicit intents for a given activity class and adds the title extra only when the title
 * is non-empty; every caller in PluginNavigator passes an empty title.
 */
package com.ralleren.gamebox.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class IntentHelper {

    public static Intent createIntent(Context context, String pageTitle, Class<?> activityClass) {

        final Intent intent = new Intent(context, activityClass);

        if (TextUtils.isEmpty(pageTitle)) {
            return intent;
        }

        intent.putExtra("INTENT_PRE_TITLE_TEXT", pageTitle);
        return intent;
    }
}
