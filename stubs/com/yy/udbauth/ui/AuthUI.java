package com.yy.udbauth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bratevik.outlet.LoginEvent;
import com.yy.mobile.YYHandlerMgr;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.ui.tools.OnCreditLoginListener;
import com.yy.udbauth.ui.tools.OnUdbAuthListener;
import com.yy.udbauth.ui.tools.OpreateType;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the sign-in service's login screens. showLoginActivity shows one plain screen with
 * an account and a password (LoginActivity): an empty field is refused, any other pair signs in.
 * The account's uid is made from its name; each sign-in hands out a new credit, which
 * loginWithCredit later accepts for that uid only. The signed-in account is what AuthJNI's tokens
 * are made from.
 */
public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();
    private static final String PREFS = "udb_stand_in";

    private Context context;
    private YYHandlerMgr handlerMgr;
    private OnCreditLoginListener creditLoginListener;
    private OnUdbAuthListener pendingListener;
    private OpreateType pendingType = OpreateType.PWD_LOGIN;
    private final Database database = new Database();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, String terminalType, boolean enableAnony, Object style) {
        this.context = context.getApplicationContext();
    }

    public void resetLayoutRes() {
    }

    public void setGlobalPageStyle(Object style) {
    }

    public void setYyHandlerMgr(YYHandlerMgr mgr) {
        handlerMgr = mgr;
    }

    public void setOnCreditLoginListener(OnCreditLoginListener listener) {
        creditLoginListener = listener;
    }

    public Database getDatabase() {
        return database;
    }

    public void showLoginActivity(Activity activity, OnUdbAuthListener listener) {
        context = activity.getApplicationContext();
        pendingListener = listener;
        pendingType = OpreateType.PWD_LOGIN;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** The second verification is the same account and password screen. */
    public void showNextVerifyActivityForCreditLogin(Activity activity, String uid, String credit, String[] nextVerifies,
                                                     OnUdbAuthListener listener) {
        context = activity.getApplicationContext();
        pendingListener = listener;
        pendingType = OpreateType.NEXT_VERIFY;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String uidOf(String account) {
        return String.valueOf(1000000000L + (account.hashCode() & 0x7fffffffL) % 900000000L);
    }

    /** Called by LoginActivity with a non-empty account and password. */
    void signIn(String account) {
        String uid = uidOf(account);
        String credit = UUID.randomUUID().toString().replace("-", "");
        prefs().edit().putString("passport_" + uid, account).putString("credit_" + uid, credit).apply();
        AuthEvent.LoginEvent event = loginEvent(0, uid, account, credit);
        signedIn(event);
        OnUdbAuthListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onSuccess(event, pendingType);
        }
    }

    void cancel() {
        OnUdbAuthListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onCancel(pendingType);
        }
    }

    /**
     * Signs in again with a uid and the credit an earlier sign-in gave it. Returns 0 (sent); the
     * listener then gets uiAction 0, or 3 for a credit that is not that uid's.
     */
    public int loginWithCredit(final String uid, final String credit, final OnCreditLoginListener listener) {
        final OnCreditLoginListener target = listener != null ? listener : creditLoginListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                String stored = prefs().getString("credit_" + uid, null);
                AuthEvent.LoginEvent event;
                if (stored != null && stored.equals(credit)) {
                    event = loginEvent(0, uid, prefs().getString("passport_" + uid, ""), credit);
                    signedIn(event);
                } else {
                    event = loginEvent(3, uid, null, null);
                    event.description = "invalid credit";
                }
                if (target != null) {
                    target.onResult(event);
                }
            }
        });
        return 0;
    }

    private static AuthEvent.LoginEvent loginEvent(int uiAction, String uid, String passport, String credit) {
        AuthEvent.LoginEvent event = new AuthEvent.LoginEvent();
        event.uiAction = uiAction;
        event.uid = uid;
        event.yyid = uid;
        event.passport = passport;
        event.credit = credit;
        return event;
    }

    /** The account is now the signed-in one; the protocol SDK's handlers hear of the login. */
    private void signedIn(AuthEvent.LoginEvent event) {
        com.yy.udbauth.AuthJNI.setSignedIn(event.uid, event.passport, event.credit);
        if (handlerMgr != null) {
            LoginEvent.LoginResNGEvent res = new LoginEvent.LoginResNGEvent();
            res.uSrvResCode = 200;
            res.strAuthData = ("{\"event\":\"login\",\"uid\":\"" + event.uid + "\"}").getBytes(StandardCharsets.UTF_8);
            handlerMgr.onEvent(res);
        }
    }

    /** The accounts remembered on this device. */
    public class Database {
        public void deleteAllAccounts() {
            prefs().edit().remove("active").apply();
        }

        public void addOrReplace(String uid, String yyid, String passport, String credit, String a, String b, String c) {
            prefs().edit().putString("passport_" + uid, passport).putString("credit_" + uid, credit).apply();
        }

        public void setActiviedAccount(String uid) {
            prefs().edit().putString("active", uid).apply();
        }
    }
}
