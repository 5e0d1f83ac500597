/*
 * Decides what happens when the user opens a game, based on the game's platform. Installed Android
 * games are launched, and missing ones lead to the detail screen or a download prompt. H5 games
 * open as a web page through checkPluginAndEnter. When the user is logged out, that method first
 * asks PluginAuthHelper.isParentMode and hands the reply to PluginCheckCallback. Otherwise it
 * fetches a web token and builds the game URL. PluginCheckCallback and ResumeEnterCallback call
 * checkPluginAndEnter again with usePluginToken true to finish. Entries are reported with the
 * session token through postEnterReport.
 */
package com.ralleren.gamebox.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.session.AppSession;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.activity.GameDetailActivity;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.WrapModuleAdEnumPos;
import com.ralleren.gamebox.revision.fragment.ObtainGiftDialogFragment;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.AdvertUrlTools;
import com.ralleren.gamebox.revision.tools.UrlBuilder;
import net.jalvovia.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class GameDetailHelper {

    /**
     * A null detail counts as not installed; otherwise the answer comes from looking up its
     * package name with the package manager.
     */
    private static boolean isAppInstalled(Context context, GameDetail detail) {
        if (detail != null) {
            // 是否已安装
            return SystemUtils.isPackageInstalled(context, detail.getPkgName());
        }
        return false;
    }

    /**
     * Gives the callback a web token, or an empty string when the user is logged out or the reply
     * is null or has an empty body. When logged out and a callback is given, no token request is
     * made.
     */
    private static void runWithPluginToken(StringCallback callback) {
        if (!AppSession.getInstance().isLoggedIn() && callback != null) {
            callback.run("");
            return;
        }

        PluginAuthHelper.getInstance().getWebToken(new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(LocalProto result) {
                if (result != null && !TextUtils.isEmpty(result.body)) {
                    String webToken = result.body;
                    if (callback != null) {
                        callback.run(webToken);
                    }
                } else if (callback != null) {
                    callback.run("");
                }
            }
        });
    }

    /**
     * Needs a non-empty advert place code, and with an empty one nothing is reported or launched.
     * Otherwise it reports the open event and the entry before launching by package name.
     */
    private static void openInstalledGame(Context context, GameDetail detail, String advertPlaceCode) {
        if (context == null || detail == null || TextUtils.isEmpty(advertPlaceCode)) {
            return;
        }
        GameBoxEventReporter.reportOpenGame(detail != null ? detail.getGameId() : "");
        reportEnter(detail, advertPlaceCode);
        SystemUtils.launchAppByPackage(context, detail.getPkgName());
    }

    /**
     * Reports the entry before any mode or token check, then falls back to the application context
     * when none is given. Passing false for usePluginToken means a logged-out user goes through
     * the isParentMode check first.
     */
    public static void handleGameEnter(final Context context, final GameDetail detail, final WrapModuleAdEnumPos pos) {
        String advertPlaceCode = AdvertUrlTools.getAdvertPlaceCode(pos);
        reportEnter(detail, advertPlaceCode);
        checkPluginAndEnter(context == null ? PluginContext.application : context, detail, pos, false);
    }

    /**
     * Has two phases. When logged out and usePluginToken is false, it sets
     * AppSession.setMineOpened(true), asks isParentMode and lets PluginCheckCallback decide. In
     * every other case, including each re-entry with usePluginToken true, it gets a token and
     * opens the game page.
     */
    static void checkPluginAndEnter(Context context, GameDetail detail, WrapModuleAdEnumPos pos, boolean usePluginToken) {
        if (!AppSession.getInstance().isLoggedIn() && !usePluginToken) {
            AppSession.setMineOpened(true);

            PluginAuthHelper.getInstance().isParentMode(context, new PluginCheckCallback(context, detail, pos));
        } else {
            runWithPluginToken(new StringCallback() {
                @Override
                public void run(String webToken) {
                    // The URL is built in order: advert parameters for pos are added to the
                    // package URL, then the token (possibly empty) is appended, then the URL is
                    // finalized. The result opens the H5 game page with the channel and game IDs.
                    String url = AdvertUrlTools.buildAdvertUrl(detail.getPkgUrl(), pos);
                    url = UrlBuilder.appendTokenParam(url, webToken);
                    url = UrlBuilder.finalizeUrl(url);
                    PluginNavigator.openHtml5Game(context, url, detail.getChannelId(), detail.getGameId());
                }
            });
        }
    }

    /**
     * A null detail sends an empty game ID and platform but is still reported with the session
     * token.
     */
    public static void reportEnter(GameDetail detail, String advertPlaceCode) {
        postEnterReport(AppSession.getInstance().getToken(),
                detail != null ? detail.getGameId() : "",
                detail != null ? detail.getPlatform() : "",
                advertPlaceCode);
    }

    public static void postEnterReport(String token, String gameId, String platform, String advertPlaceCode) {
        // With no session token nothing is sent, so entries by logged-out users are not reported.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String url = "https://api.example/game/enter.do";
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("gameId", gameId);
        map.put("gamePlatform", platform);
        map.put("advertPlaceCode", advertPlaceCode);
        // No listener is passed, so nothing here reacts to the response or a failure.
        HttpClient.getInstance().get(url, map, null);
    }

    /**
     * Only the right button does something: it opens the game detail screen with the serialized
     * detail.
     */
    private static void showNotInstalledDialog(final Context context, final GameDetail detail, FragmentManager fm) {
        if (context == null || fm == null || detail == null) {
            return;
        }

        ObtainGiftDialogFragment dialogFragment = ObtainGiftDialogFragment.newInstance("您还没有安装该游戏\n请到游戏页下载安装", null, "取消", "去游戏页", new ObtainGiftDialogFragment.GiftDialogListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                GameDetailHelper.startGameDetailActivity(context, "", detail.getGameId(), SerializationUtil.serialize(detail));
            }

            @Override
            public void onConfirm() {
            }
        });
        // A dialog already shown under the same tag is removed in the same transaction, so
        // repeated taps leave just one.
        Fragment prev = fm.findFragmentByTag("ObtainGiftDialogFragment");
        FragmentTransaction transaction = fm.beginTransaction();
        if (prev != null) {
            transaction.remove(prev);
        }
        // A destroyed manager cannot commit, so this returns and leaves the transaction unused.
        if (fm.isDestroyed()) {
            return;
        }
        transaction.add(dialogFragment, "ObtainGiftDialogFragment");
        // Allows a commit after state is saved, at the cost of the dialog possibly being lost on
        // restore, instead of throwing.
        transaction.commitAllowingStateLoss();
    }


    /**
     * For an Android game that is not installed, useDirectDetail picks the detail screen (true) or
     * the download prompt dialog (false); fm is used only by that dialog. A null context or
     * detail, or an empty platform, does nothing.
     */
    public static void openGameByPlatform(Context context, GameDetail detail, FragmentManager fm, WrapModuleAdEnumPos pos, boolean useDirectDetail) {
        if (context == null || detail == null) {
            return;
        }
        if (TextUtils.isEmpty(detail.getPlatform())) {
            return;
        }
        // Platform strings are matched exactly and are case-sensitive. "iOS" and any value other
        // than "Android" or "H5" show an unsupported toast and open the detail screen.
        switch (detail.getPlatform()) {
            case "Android": {
                boolean isInstalled = isAppInstalled(context, detail);
                if (isInstalled) {
                    // 打开游戏
                    String advertPlaceCode = AdvertUrlTools.getAdvertPlaceCode(pos);
                    openInstalledGame(context, detail, advertPlaceCode);
                } else {
                    if (useDirectDetail) {
                        // 进去详情页
                        GameDetailHelper.startGameDetailActivity(context, "", detail.getGameId(), SerializationUtil.serialize(detail));
                    } else {
                        // 弹窗提醒下载
                        showNotInstalledDialog(context, detail, fm);
                    }
                }
            }
            break;
            case "H5": {
                GameDetailHelper.handleGameEnter(context, detail, pos);
            }
            break;
            case "iOS":
            default: {
                Toast.makeText(context, "不支持的游戏类型", Toast.LENGTH_SHORT).show();
                GameDetailHelper.startGameDetailActivity(context, "", detail.getGameId(), SerializationUtil.serialize(detail));
            }
            break;
        }
    }

    public static void openGameDetailById(Context context, String gameId) {
        GameDetailHelper.openGameDetailBySource(context, "", gameId);
    }

    public static void openGameDetailBySource(Context context, String source, String gameId) {
        startGameDetailActivity(context, source, gameId, null);
    }

    /**
     * A null context falls back to the application, and a non-activity context needs NEW_TASK to
     * start. argList carries a serialized GameDetail under INTENT_GAME_DETAIL; when it is null,
     * only the game ID is sent.
     */
    public static void startGameDetailActivity(Context context, String from, String gameId, byte[] argList) {
        if (context == null) {
            context = PluginContext.application;
        }
        Intent intent = IntentHelper.createIntent(context, from, GameDetailActivity.class);
        intent.putExtra("INTENT_GAME_ID", gameId);
        if (argList != null) {
            intent.putExtra("INTENT_GAME_DETAIL", argList);
        }
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a single string result; here it carries a web token that may be empty.
     */
    public interface StringCallback {
        void run(String value);
    }
}
