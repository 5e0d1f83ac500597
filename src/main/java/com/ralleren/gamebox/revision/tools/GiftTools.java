/*
 * Requests gift codes from the server and shows each result in an ObtainGiftDialogFragment.
 * copyGiftCode fetches a code, while obtainGift and obtainGiftWithRetry claim a gift; the retry
 * variant turns a -605 error into a copyGiftCode call. Each request gets a listener holding the
 * caller's Context, FragmentManager and ids. The listener parses the JSON into a GiftCode,
 * replaces any dialog tagged "ObtainGiftDialogFragment", and passes button clicks to a nested
 * listener. That nested listener copies the code, reports events, notifies the caller or opens the
 * game through queryGameDetail. Claim listeners set the static needsReload flags of
 * GiftCenterFragment and MineGiftFragment.
 */
package com.ralleren.gamebox.revision.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.GiftCode;
import com.ralleren.gamebox.revision.fragment.GiftCenterFragment;
import com.ralleren.gamebox.revision.fragment.MineGiftFragment;
import com.ralleren.gamebox.revision.fragment.ObtainGiftDialogFragment;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.util.GameDetailHelper;
import com.ralleren.gamebox.util.JsonMapper;
import com.ralleren.gamebox.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import app.session.AppSession;
import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;

/**
 * 礼包工具类
 */
public class GiftTools {

    /**
     * copyGiftCode uses this only to report a missing login. Success and failure are shown to the
     * user through a dialog or a toast instead.
     */
    public interface NotLoggedInCallback {
        void onNotLoggedIn();
    }

    /**
     * 复制礼包码
     *
     * @param type     type
     * @param context  context
     * @param gameId   gameId
     * @param giftId   giftId
     * @param ft       FragmentManager
     * @param callback 未登录时回调
     */
    public static void copyGiftCode(int type, Context context, String gameId, String giftId,
                                    FragmentManager ft, NotLoggedInCallback callback) {
        // Each missing argument returns silently, with no callback and no toast.
        if (context == null) {
            return;
        }
        if (ft == null) {
            return;
        }
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        if (TextUtils.isEmpty(giftId)) {
            return;
        }

        // The login check runs after the argument checks, so callback fires only for a complete
        // request.
        if (!AppSession.getInstance().isLoggedIn()) {
            if (callback != null) {
                callback.onNotLoggedIn();
            }
            return;
        }

        String url = "https://api.example/gift/getCode.do";

        Map<String, String> params = new HashMap<>();
        // Only the token and giftId are sent. gameId and type are kept in the listener for the
        // dialog's buttons.
        params.put("token", AppSession.getInstance().getToken());
        params.put("giftId", giftId);

        HttpClient.getInstance().get(url, params, new CopyGiftCallback(context, type, gameId, giftId, ft));
    }

    /**
     * Holds the request's context so the response can show the dialog. type decides which events
     * the buttons report: 1 and 3 report events, while any other value, such as the 5 passed from
     * RetryGiftCallback, only copies.
     */
    static final class CopyGiftCallback implements ResponseListener<String> {

        final Context context;
        final int type;
        final String gameId;
        final String giftId;
        final FragmentManager ft;

        CopyGiftCallback(Context context, int type, String gameId, String giftId, FragmentManager ft) {
            this.context = context;
            this.type = type;
            this.gameId = gameId;
            this.giftId = giftId;
            this.ft = ft;
        }

        @Override
        public void onResponse(String response, String extra) {
            // A body that does not parse to a GiftCode is treated like a failed request and shows
            // the generic toast.
            GiftCode giftCode = JsonMapper.fromJson(response, GiftCode.class);
            if (giftCode == null) {
                onFailed(null);
                return;
            }
            ObtainGiftDialogFragment obtainGiftDF = ObtainGiftDialogFragment.newInstance(context.getResources().getString(R.string.gc_copy_gift_code_success),
                    giftCode.getCode(),
                    "取消", "打开游戏",
                    new CopyGiftDialogCallback(this, giftCode));
            // Removing the dialog found under the same tag in the same transaction makes the new
            // dialog replace an earlier one instead of stacking.
            Fragment preFragment = ft.findFragmentByTag("ObtainGiftDialogFragment");
            FragmentTransaction fts = ft.beginTransaction();
            if (preFragment != null) {
                fts.remove(preFragment);
            }
            // Nothing is committed once the FragmentManager is destroyed, so the dialog is
            // dropped. executePendingTransactions flushes queued work first, and
            // commitAllowingStateLoss still commits after the host's state has been saved.
            if (!ft.isDestroyed()) {
                ft.executePendingTransactions();
                fts.add(obtainGiftDF, "ObtainGiftDialogFragment");
                fts.commitAllowingStateLoss();
            }
        }

        @Override
        public void onErrorResponse(int code, String msg, String extra) {
            // The server's message is shown verbatim; String.valueOf turns a null message into the
            // text "null".
            Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(Exception e) {
            Toast.makeText(context, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }

        /**
         * Every button copies the code to the clipboard. The buttons differ only in the events
         * they report, and the right button also opens the game.
         */
        class CopyGiftDialogCallback implements ObtainGiftDialogFragment.GiftDialogListener {
            final CopyGiftCallback outer;
            final GiftCode giftCode;

            CopyGiftDialogCallback(CopyGiftCallback outer, GiftCode giftCode) {
                this.outer = outer;
                this.giftCode = giftCode;
            }

            @Override
            public void onLeftClick() {
                // Only types 1 and 3 report events; the left and right buttons report different
                // type-1 events but the same type-3 event.
                if (1 == outer.type) {
                    GameBoxEventReporter.reportMyGiftAvailableReceive(outer.gameId, outer.giftId);
                }
                if (3 == outer.type) {
                    GameBoxEventReporter.reportReceiveSuccessCopyUse();
                }
                SystemUtils.copyToClipboard(outer.context, giftCode.getCode());
            }

            @Override
            public void onRightClick() {
                if (1 == outer.type) {
                    GameBoxEventReporter.reportMyGiftAvailableDetail(outer.gameId, outer.giftId);
                }
                if (3 == outer.type) {
                    GameBoxEventReporter.reportReceiveSuccessCopyUse();
                }
                SystemUtils.copyToClipboard(outer.context, giftCode.getCode());
                // After copying, the right button fetches the game's details so the game can be
                // launched.
                queryGameDetail(outer.context, outer.gameId, outer.ft);
            }

            @Override
            public void onConfirm() {
                if (3 == outer.type) {
                    GameBoxEventReporter.reportReceiveSuccessCancel();
                }
                SystemUtils.copyToClipboard(outer.context, giftCode.getCode());
            }
        }
    }

    /**
     * 查询游戏详情
     */
    static void queryGameDetail(Context context, String gameId, FragmentManager mFragmentManager) {
        // Sends a token and gameId, then passes the parsed GameDetail and the FragmentManager to
        // GameDetailHelper.openGameByPlatform. Login is not checked here, and a body that does not
        // parse shows the failure toast.
        String url = "https://api.example/game/detail.do";
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        params.put("gameId", gameId);
        HttpClient.getInstance().get(url, params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response, String s1) {
                GameDetail mGameDetail = JsonMapper.fromJson(response, GameDetail.class);
                if (mGameDetail == null) {
                    onFailed(null);
                    return;
                }
                GameDetailHelper.openGameByPlatform(context, mGameDetail, mFragmentManager, null, false);
            }

            @Override
            public void onErrorResponse(int code, String msg, String s1) {
                Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Exception e) {
                Toast.makeText(context, "查询游戏信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * onCopy receives the code and onClose receives the giftId whenever a claim dialog is
     * dismissed by any button. onLoginRequired is called when no user is logged in. The claim
     * flows leave clipboard copying to onCopy.
     */
    public interface GiftActionCallback {
        void onCopy(String code);

        void onClose(String giftId);

        void onLoginRequired();
    }

    /**
     * 领取礼包
     *
     * @param context  context
     * @param gameId   gameId
     * @param giftId   giftId
     * @param ft       FragmentManager
     * @param callback callback
     */
    public static void obtainGift(Context context, String gameId, String giftId, FragmentManager ft, GiftActionCallback callback) {
        // Only the login state is checked; ids and the FragmentManager are passed on as given.
        if (!AppSession.getInstance().isLoggedIn()) {
            if (callback != null) {
                callback.onLoginRequired();
            }
            return;
        }

        String url = "https://api.example/gift/obtain.do";
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        params.put("giftId", giftId);
        HttpClient.getInstance().get(url, params, new ObtainGiftCallback(context, callback, giftId, gameId, ft));
    }

    /**
     * 领取礼包，返回 -605 时改为获取礼包码
     *
     * @param context  context
     * @param gameId   gameId
     * @param giftId   giftId
     * @param ft       FragmentManager
     * @param callback callback
     */
    public static void obtainGiftWithRetry(Context context, String gameId, String giftId, FragmentManager ft, GiftActionCallback callback) {
        // Sends the same request as obtainGift. RetryGiftCallback also sets the needsReload
        // flags when a gift code is returned.
        if (!AppSession.getInstance().isLoggedIn()) {
            if (callback != null) {
                callback.onLoginRequired();
            }
            return;
        }

        String url = "https://api.example/gift/obtain.do";
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSession.getInstance().getToken());
        params.put("giftId", giftId);
        HttpClient.getInstance().get(url, params, new RetryGiftCallback(context, callback, giftId, gameId, ft));
    }

    /**
     * Behaves like ObtainGiftCallback, except that the reload flags are set only after a code has
     * parsed, and a -605 error starts a copyGiftCode request.
     */
    static final class RetryGiftCallback implements ResponseListener<String> {

        final Context context;
        final GiftActionCallback callback;
        final String giftId;
        final String gameId;
        final FragmentManager ft;

        RetryGiftCallback(Context context, GiftActionCallback callback, String giftId, String gameId, FragmentManager ft) {
            this.context = context;
            this.callback = callback;
            this.giftId = giftId;
            this.gameId = gameId;
            this.ft = ft;
        }

        @Override
        public void onResponse(String response, String extra) {
            GiftCode giftCode = JsonMapper.fromJson(response, GiftCode.class);
            if (giftCode == null) {
                onFailed(null);
                return;
            }
            // The lists are marked for reload only once a valid code has come back.
            GiftCenterFragment.needsReload = true;
            MineGiftFragment.needsReload = true;
            ObtainGiftDialogFragment obtainGiftDF = ObtainGiftDialogFragment.newInstance(context.getResources().getString(R.string.gc_obtain_gift_code_success),
                    giftCode.getCode(),
                    "取消", "复制使用",
                    new RetryGiftDialogCallback(this, giftCode));
            Fragment preFragment = ft.findFragmentByTag("ObtainGiftDialogFragment");
            FragmentTransaction fts = ft.beginTransaction();
            if (preFragment != null) {
                fts.remove(preFragment);
            }
            if (!ft.isDestroyed()) {
                fts.add(obtainGiftDF, "ObtainGiftDialogFragment");
                fts.commitAllowingStateLoss();
            }
        }

        @Override
        public void onErrorResponse(int code, String msg, String extra) {
            Log.e("FIRELOG", "onErrorResponse" + code + ":" + msg);

            // This sends a new copyGiftCode request rather than repeating the claim. Type 5 makes
            // its dialog buttons copy without reporting, and a missing login is forwarded to
            // callback.onLoginRequired.
            if (code == -605) {
                // -605 时改为获取礼包码
                copyGiftCode(5, context, gameId, giftId, ft, new NotLoggedInCallback() {
                        @Override
                        public void onNotLoggedIn() {
                            if (callback != null) {
                                callback.onLoginRequired();
                            }
                        }
                    });
            } else {
                // Every other error code shows the server's message as a toast.
                Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailed(Exception e) {
            Toast.makeText(context, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }

        /**
         * Every button closes through the caller's callback; this listener does no clipboard
         * copying itself.
         */
        class RetryGiftDialogCallback implements ObtainGiftDialogFragment.GiftDialogListener {
            final RetryGiftCallback outer;
            final GiftCode giftCode;

            RetryGiftDialogCallback(RetryGiftCallback outer, GiftCode giftCode) {
                this.outer = outer;
                this.giftCode = giftCode;
            }

            @Override
            public void onLeftClick() {
                if (outer.callback != null) {
                    outer.callback.onClose(outer.giftId);
                }
            }

            @Override
            public void onRightClick() {
                if (outer.callback != null) {
                    outer.callback.onClose(outer.giftId);
                    outer.callback.onCopy(giftCode.getCode());
                }
                // The game is opened even when no GiftActionCallback was supplied.
                queryGameDetail(outer.context, outer.gameId, outer.ft);
            }

            @Override
            public void onConfirm() {
                if (outer.callback != null) {
                    outer.callback.onClose(outer.giftId);
                }
            }
        }
    }

    /**
     * 领取礼包
     */
    static final class ObtainGiftCallback implements ResponseListener<String> {

        /**
         * The same context, ids and FragmentManager are reused by the dialog buttons to open the
         * game.
         */
        final Context context;
        final GiftActionCallback callback;
        final String giftId;
        final String gameId;
        final FragmentManager ft;

        ObtainGiftCallback(Context context, GiftActionCallback callback, String giftId, String gameId, FragmentManager ft) {
            this.context = context;
            this.callback = callback;
            this.giftId = giftId;
            this.gameId = gameId;
            this.ft = ft;
        }

        @Override
        public void onResponse(String response, String extra) {
            // The flags are set before parsing, so the gift lists reload even when the body cannot
            // be read as a GiftCode.
            GiftCenterFragment.needsReload = true;
            MineGiftFragment.needsReload = true;
            GiftCode giftCode = JsonMapper.fromJson(response, GiftCode.class);
            if (giftCode == null) {
                onFailed(null);
                return;
            }
            ObtainGiftDialogFragment obtainGiftDF = ObtainGiftDialogFragment.newInstance(context.getResources().getString(R.string.gc_obtain_gift_code_success),
                    giftCode.getCode(),
                    "取消", "复制使用",
                    new ObtainGiftDialogCallback(this, giftCode));
            // The previous dialog is replaced as in the other listeners, but the commit happens
            // without first flushing pending transactions.
            Fragment preFragment = ft.findFragmentByTag("ObtainGiftDialogFragment");
            FragmentTransaction fts = ft.beginTransaction();
            if (preFragment != null) {
                fts.remove(preFragment);
            }
            if (!ft.isDestroyed()) {
                fts.add(obtainGiftDF, "ObtainGiftDialogFragment");
                fts.commitAllowingStateLoss();
            }
        }

        @Override
        public void onErrorResponse(int code, String msg, String extra) {
            Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(Exception e) {
            Toast.makeText(context, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }

        /**
         * This listener mirrors RetryGiftDialogCallback: each button calls onClose, and the right
         * button also sends the code to onCopy and opens the game.
         */
        class ObtainGiftDialogCallback implements ObtainGiftDialogFragment.GiftDialogListener {
            final ObtainGiftCallback outer;
            final GiftCode giftCode;

            ObtainGiftDialogCallback(ObtainGiftCallback outer, GiftCode giftCode) {
                this.outer = outer;
                this.giftCode = giftCode;
            }

            @Override
            public void onLeftClick() {
                if (outer.callback != null) {
                    outer.callback.onClose(outer.giftId);
                }
            }

            @Override
            public void onRightClick() {
                if (outer.callback != null) {
                    outer.callback.onClose(outer.giftId);
                    outer.callback.onCopy(giftCode.getCode());
                }
                queryGameDetail(outer.context, outer.gameId, outer.ft);
            }

            @Override
            public void onConfirm() {
                if (outer.callback != null) {
                    outer.callback.onClose(outer.giftId);
                }
            }
        }
    }
}
