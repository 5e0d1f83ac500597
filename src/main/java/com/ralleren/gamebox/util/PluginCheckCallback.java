/*
 * Handles the isParentMode reply for a logged-out H5 game entry and keeps the context, game and
 * position so the entry can resume. If the body parses to true, it re-enters checkPluginAndEnter
 * with usePluginToken true. Otherwise it stores a ResumeEnterCallback in AppSession and calls
 * ActivityLauncher.launchByToken.
 */
package com.ralleren.gamebox.util;

import android.content.Context;
import android.text.TextUtils;

import app.session.AppSession;
import com.ralleren.gamebox.plugin.ActivityLauncher;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.WrapModuleAdEnumPos;

final class PluginCheckCallback implements PluginAuthHelper.ResultCallback {
    final Context context;
    final GameDetail detail;
    final WrapModuleAdEnumPos pos;

    PluginCheckCallback(Context context, GameDetail detail, WrapModuleAdEnumPos pos) {
        this.context = context;
        this.detail = detail;
        this.pos = pos;
    }

    @Override
    public void callBack(LocalProto result) {
        // A null reply or empty body ends the flow and no game is opened.
        if (result == null ||
                TextUtils.isEmpty(result.body)) {
            return;
        }
        // parseBoolean is true only for "true" in any letter case, so any other body takes the
        // launch branch.
        boolean isVisitorToken = Boolean.parseBoolean(result.body);
        if (!isVisitorToken) {
            AppSession.getInstance().setActivityCallback(new ResumeEnterCallback(this));
            ActivityLauncher.launchByToken(context);
        } else {
            GameDetailHelper.checkPluginAndEnter(context, detail, pos, true);
        }
    }
}
