/*
 * Handles login through the UDB auth library, trying a stored uid and credit first and falling
 * back to the full login screen. toUdbCreditLogin and toUdbLogin each copy GameBoxApp's current
 * activity into mActivity and mContext. The listeners and toasts use those fields, so one of these
 * entry points must run before any callback fires. A successful login saves uid and credit to
 * GameBoxPrefs, then getUserAccountData loads LoginInfo into AppSession and notifies the
 * ActivityHost set through setGameControllerCallback. On the full-login path, a newly granted
 * phone-state permission restarts the whole app.
 */
package com.ralleren.gamebox.login.udb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import net.jalvovia.ResponseListener;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthSDK;
import com.yy.udbauth.ui.AuthUI;
import com.yy.udbauth.ui.info.AccountInfo;
import com.yy.udbauth.ui.tools.FragmentHelper;
import com.yy.udbauth.ui.tools.OnCreditLoginListener;
import com.yy.udbauth.ui.tools.OnUdbAuthListener;
import com.yy.udbauth.ui.tools.OpreateType;
import com.yy.udbauth.ui.widget.UdbDialog;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.bean.LoginInfo;
import com.ralleren.gamebox.revision.tools.AuthRequester;
import com.ralleren.gamebox.ui.activity.SplashActivity;
import com.ralleren.gamebox.ui.app.GameBoxApp;
import com.ralleren.gamebox.util.GameBoxPrefs;
import com.ralleren.gamebox.util.JsonMapper;

import app.session.AppSession;
import app.report.events.EventReporter;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * UDB 凭证自动登录与登录页入口
 */

public class AutoLoginUtil {

    /**
     * Current activity, captured by toUdbCreditLogin or toUdbLogin. getPermission casts it to
     * FragmentActivity, so the current activity must be one when toUdbLogin runs.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * Host that is told to refresh after LoginInfo arrives. It stays null until
     * setGameControllerCallback is called, and while it is null the refresh is skipped.
     */
    private ActivityHost iGameControllerCallback;
    /**
     * Uid and credit of the last credit-login attempt. They are kept because the
     * second-verification dialog in onCreditLoginListener needs them after the request has
     * returned.
     */
    private String mUid;
    private String mCredit;

    /**
     * Holds the shared instance. The private constructor stores itself here, so getInstance only
     * constructs when this is empty.
     */
    private static AtomicReference<AutoLoginUtil> mInstance = new AtomicReference<>();
    private AutoLoginUtil() {
        mInstance.set(this);
    }

    public static com.ralleren.gamebox.login.udb.AutoLoginUtil getInstance() {
        if(mInstance.get()==null){
            new com.ralleren.gamebox.login.udb.AutoLoginUtil();
        }
        return mInstance.get();
    }

    /**
     * 获取读写权限
     */
    private boolean phonestate = false;
    /**
     * phonestate records whether READ_PHONE_STATE was already granted before the request. Results
     * then arrive one permission at a time in the subscriber. A grant of READ_PHONE_STATE that was
     * not held before restarts the app. A refusal shows the same toast whether or not "never ask
     * again" was chosen.
     */
    private void getPermission() {
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
            phonestate=false;
        }else {
            phonestate=true;
        }

        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mActivity);
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @SuppressLint("MissingPermission")
            @Override
            public void accept(Permission permission) {
                Log.i("FIRELOG", "Permission result " + permission);
                if (permission.granted) {
                    // 用户已经同意该权限
                    if(permission.name.contains("READ_PHONE_STATE")){
                        if(!phonestate){
                            restartApp();
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,
                    // 那么下次再次启动时，还会提示请求权限的对话框
                    Toast.makeText(mContext,"需要电话和文件权限进行初始化和更新资源，请授权",Toast.LENGTH_SHORT).show();
                }else{
                    // 用户拒绝了该权限，并且选中『不再询问』
                    Toast.makeText(mContext,"需要电话和文件权限进行初始化和更新资源，请授权",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void toUdbCreditLogin() {
        mActivity = GameBoxApp.currentActivity();
        mContext = mActivity;
        Log.d("FIRELOG", "AutoLoginUtil onCreate onCreditClick");
        AccountInfo account = new AccountInfo();
        // Both values come from GameBoxPrefs, where the success paths of both listeners store
        // them.
        account.uid = GameBoxPrefs.getUserUid(mContext);
        account.credit = GameBoxPrefs.getCredit(mContext);

        // A credit login is tried only when both uid and credit are non-empty. If either is
        // missing, the user is told the credential is invalid and sent to the full login screen.
        if (!TextUtils.isEmpty(account.uid) && !TextUtils.isEmpty(account.credit)) {
            sendCreditLoginRequest(account.uid, account.credit);
        } else {
            Toast.makeText(mContext.getApplicationContext(), "凭证无效请重新登录", Toast.LENGTH_LONG).show();
            toUdbLogin();
        }


    }

    public void toUdbLogin() {
        mActivity = GameBoxApp.currentActivity();
        mContext = mActivity;
        getPermission();
        /**权限申请后处理*/
        if (phonestate) {
            Log.d("FIRELOG", "AutoLoginUtil onCreate toUdbLogin");
            // Layout, style and listeners are reset on every call, so the login screen always
            // reports back to this instance's listeners.
            AuthUI.getInstance().resetLayoutRes();
            AuthUI.getInstance().setGlobalPageStyle(null);
            AuthUI.getInstance().setYyHandlerMgr(GameBoxApp.getInstance().getHandlerMgr());
            AuthUI.getInstance().setOnCreditLoginListener(onCreditLoginListener);
            AuthUI.getInstance().showLoginActivity(mActivity, onUdbAuthListener);
        }
    }

    /**
     * Starts the splash screen as a new task from the application context, then kills this process
     * so the app starts over in a fresh one.
     */
    public void restartApp() {
        Log.i("FIRELOG", "Permission restartApp ");
        Intent intent = new Intent(GameBoxApp.getInstance(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GameBoxApp.getInstance().startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    /**
     * Receives results from the login screen and from second verification. Only success goes
     * further. An error just clears the logged-in flag, and a cancel is only logged.
     */
    private OnUdbAuthListener onUdbAuthListener = new OnUdbAuthListener() {
        @Override
        public void onCancel(OpreateType type) {
            Log.d("FIRELOG", "onUdbAuthListener onCancel type=" + type);
        }

        @Override
        public void onError(int errorCode, OpreateType type) {
            Log.d("FIRELOG", "onUdbAuthListener onError,code:" + errorCode + ",type=" + type);
            GameBoxPrefs.setHasLogined(mContext, false);
        }

        @Override
        public void onSuccess(AuthEvent.AuthBaseEvent event, OpreateType type) {
            Log.e("FIRELOG", " onUdbAuthListener onSuccess: " + type);
            showLoginResult(event, type);


        }
    };

    /**
     * Handles credit-login answers, both for sendCreditLoginRequest and as the listener installed
     * on the login screen, branching on uiAction.
     */
    private OnCreditLoginListener onCreditLoginListener = new OnCreditLoginListener() {
        @Override
        public void onResult(AuthEvent.LoginEvent event) {
            switch (event.uiAction) {
                case 0:
                    String loginEvent = "操作：凭证登录==>>成功" + "\n 账号信息："
                            + "\n uid：" + event.uid
                            + "\n passport：" + event.passport
                            + "\n yyid：" + event.yyid
                            + "\n credit：" + "***"
                            + "\n token：";
                    // Uid and credit are saved only when non-empty, and the logged-in flag is set
                    // only together with a credit. A success event without a credit therefore
                    // keeps the previous flag.
                    if (!TextUtils.isEmpty(event.uid)) {
                        GameBoxPrefs.setUserUid(mContext, event.uid);
                    }
                    if (!TextUtils.isEmpty(event.credit)) {
                        GameBoxPrefs.setCredit(mContext, event.credit);
                        GameBoxPrefs.setHasLogined(mContext, true);
                    }
                    Log.d("FIRELOG", "凭证登录 onResult===" + loginEvent);
                    GameBoxApp.getInstance().setOnline(true);
                    getUserAccountData();
                    break;
                case 2:    //需要相应安全策略的二次验证
                    UdbDialog.Builder alertDialogBuilder = new UdbDialog.Builder(mActivity);
                    alertDialogBuilder.setTitle("提示");
                    alertDialogBuilder.setMessage("该帐号需要进行安全验证");
                    // The OK button passes mUid and mCredit, set in sendCreditLoginRequest,
                    // together with the event's required verifications to the verify screen. That
                    // screen reports its outcome to onUdbAuthListener.
                    alertDialogBuilder.setPositiveButton("确定",
                                    (dialog, which) ->
                                            AuthUI.getInstance().showNextVerifyActivityForCreditLogin(mActivity, mUid, mCredit, event.nextVerifies, onUdbAuthListener));
                    UdbDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    break;
                case 3:// 票据无效
                    GameBoxPrefs.setHasLogined(mContext, false);
                    Toast.makeText(mContext.getApplicationContext(), "凭证无效，请重新登录", Toast.LENGTH_LONG).show();
                    break;
                // Any other uiAction, including 1, is treated as a failure and shows the event's
                // description.
                default:
                    GameBoxPrefs.setHasLogined(mContext, false);
                    Toast.makeText(mContext.getApplicationContext(), "凭证登录失败：" + event.description, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onTimeout() {
            // A timeout only shows a toast and leaves the logged-in flag unchanged.
            Toast.makeText(mContext.getApplicationContext(), "凭证登录超时", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 处理登录结果：保存 uid 与凭证并拉取用户信息
     */
    private void showLoginResult(AuthEvent.AuthBaseEvent event, OpreateType type) {
        // Each case pulls the account fields out of its own event type. The four login types, and
        // SMS registration when it delivers a LoginEvent, make this account the only one
        // remembered by the auth database and mark it active. The password types leave the
        // database untouched.
        String loginEvent;
        StringBuilder data = new StringBuilder();
        String passport = null;
        String credit = null;
        String uid = null;
        String yyid = null;
        String emailMask = null;
        String mobileMask = null;
        switch (type) {
            case PWD_LOGIN:
                data.append("操作：密码登录==>>成功");
                AuthEvent.LoginEvent pwdLogin = (AuthEvent.LoginEvent) event;
                passport = pwdLogin.passport;
                credit = pwdLogin.credit;
                uid = pwdLogin.uid;
                yyid = pwdLogin.yyid;
                emailMask = pwdLogin.emailMask;
                mobileMask = pwdLogin.mobileMask;
                //登录成功时，记住最近成功登录的账号
                AuthUI.getInstance().getDatabase().deleteAllAccounts();
                AuthUI.getInstance().getDatabase().addOrReplace(uid, yyid, passport, credit, null, null, null);
                AuthUI.getInstance().getDatabase().setActiviedAccount(uid);
                break;
            case SMS_LOGIN:
                data.append("操作：短信登录==>>成功");
                AuthEvent.LoginEvent smsLogin = (AuthEvent.LoginEvent) event;
                passport = smsLogin.passport;
                credit = smsLogin.credit;
                uid = smsLogin.uid;
                yyid = smsLogin.yyid;
                emailMask = smsLogin.emailMask;
                mobileMask = smsLogin.mobileMask;
                //登录成功时，记住最近成功登录的账号
                AuthUI.getInstance().getDatabase().deleteAllAccounts();
                AuthUI.getInstance().getDatabase().addOrReplace(uid, yyid, passport, credit, null, null, null);
                AuthUI.getInstance().getDatabase().setActiviedAccount(uid);
                break;
            case CREDIT_LOGIN:
                data.append("操作：凭证登录==>>成功");
                AuthEvent.LoginEvent smsReg = (AuthEvent.LoginEvent) event;
                passport = smsReg.passport;
                credit = smsReg.credit;
                uid = smsReg.uid;
                yyid = smsReg.yyid;
                emailMask = smsReg.emailMask;
                mobileMask = smsReg.mobileMask;
                //登录成功时，记住最近成功登录的账号
                AuthUI.getInstance().getDatabase().deleteAllAccounts();
                AuthUI.getInstance().getDatabase().addOrReplace(uid, yyid, passport, credit, null, null, null);
                AuthUI.getInstance().getDatabase().setActiviedAccount(uid);
                break;
            case NEXT_VERIFY:
                data.append("操作：二次验证==>>成功");
                AuthEvent.LoginEvent netVerify = (AuthEvent.LoginEvent) event;
                passport = netVerify.passport;
                credit = netVerify.credit;
                uid = netVerify.uid;
                yyid = netVerify.yyid;
                emailMask = netVerify.emailMask;
                mobileMask = netVerify.mobileMask;
                //登录成功时，记住最近成功登录的账号
                AuthUI.getInstance().getDatabase().deleteAllAccounts();
                AuthUI.getInstance().getDatabase().addOrReplace(uid, yyid, passport, credit, null, null, null);
                AuthUI.getInstance().getDatabase().setActiviedAccount(uid);
                break;
            case FIND_MY_PWD:
                data.append("操作：找回密码==>>成功");
                // Password recovery and password change arrive as SmsModPwdEvent, so the cast
                // differs from the login cases.
                AuthEvent.SmsModPwdEvent forgetPwd = (AuthEvent.SmsModPwdEvent) event;
                passport = forgetPwd.passport;
                credit = forgetPwd.credit;
                uid = forgetPwd.uid;
                yyid = forgetPwd.yyid;
                emailMask = forgetPwd.emailMask;
                mobileMask = forgetPwd.mobileMask;

                break;
            case MODIFY_PWD:
                data.append("操作：修改密码==>>成功");
                AuthEvent.SmsModPwdEvent modifyPwd = (AuthEvent.SmsModPwdEvent) event;
                passport = modifyPwd.passport;
                credit = modifyPwd.credit;
                uid = modifyPwd.uid;
                yyid = modifyPwd.yyid;
                emailMask = modifyPwd.emailMask;
                mobileMask = modifyPwd.mobileMask;

                break;
            case SMS_REGISTER:
                data.append("操作：短信注册==>>成功");
                // A RegisterEvent carries no credit, so credit stays null and the credit already
                // saved in prefs is not overwritten below.
                if (event instanceof AuthEvent.RegisterEvent) {
                    AuthEvent.RegisterEvent smsRegisterEvent = (AuthEvent.RegisterEvent) event;
                    passport = smsRegisterEvent.passport;
                    uid = smsRegisterEvent.uid;
                    yyid = smsRegisterEvent.yyid;
                    mobileMask = null;

                } else if (event instanceof AuthEvent.LoginEvent) {
                    AuthEvent.LoginEvent smsRegisterEvent = (AuthEvent.LoginEvent) event;
                    passport = smsRegisterEvent.passport;
                    credit = smsRegisterEvent.credit;
                    uid = smsRegisterEvent.uid;
                    yyid = smsRegisterEvent.yyid;
                    emailMask = smsRegisterEvent.emailMask;
                    mobileMask = smsRegisterEvent.mobileMask;
                    AuthUI.getInstance().getDatabase().deleteAllAccounts();
                    AuthUI.getInstance().getDatabase().addOrReplace(uid, yyid, passport, credit, null, null, null);
                    AuthUI.getInstance().getDatabase().setActiviedAccount(uid);
                }

                break;

            // An unrecognised type leaves every field null. The code after the switch still
            // fetches account data and sets the logged-in flag.
            default:
                data.append("未能识别你所做的操作：");
        }
        // A non-empty credit is masked as "***"; a null or empty credit is printed as it is.
        loginEvent = data
                .append("\n 账号信息：")
                .append("\n uid：").append(uid)
                .append("\n passport：").append(passport)
                .append("\n yyid：").append(yyid)
                .append("\n emailMask：").append(emailMask)
                .append("\n mobileMask：").append(mobileMask)
                .append("\n credit：").append(TextUtils.isEmpty(credit) ? credit : "***")
                .toString();
        Log.d("FIRELOG", "data===" + loginEvent);
        Log.d("FIRELOG", "getWebToken===" + (TextUtils.isEmpty(AuthSDK.getWebToken()) ? "" : "***"));
        // An empty uid or credit keeps the value already in prefs. For example, a RegisterEvent
        // updates the uid while the earlier credit stays.
        if (!TextUtils.isEmpty(uid)) {
            GameBoxPrefs.setUserUid(mContext, uid);
        }
        if (!TextUtils.isEmpty(credit)) {
            GameBoxPrefs.setCredit(mContext, credit);
        }
        getUserAccountData();
        GameBoxPrefs.setHasLogined(mContext, true);
    }

    /**
     * 获取完整用户信息
     */
    private void getUserAccountData() {
        // Uses the web token that AuthSDK holds after login. Every outcome closes all auth screens
        // through FragmentHelper. Only a parsed LoginInfo updates AppSession, reports the user and
        // notifies the host.
        AppSession.setMineOpened(true);
        AuthRequester.requestLoginInfo(AuthSDK.getWebToken(), new ResponseListener<String>() {

            @Override
            public void onErrorResponse(int errorCode, String msg, String result) {
                FragmentHelper.finishAllActivity();
            }

            @Override
            public void onResponse(String response, String extra) {
                LoginInfo loginInfo = JsonMapper.fromJson(response, LoginInfo.class);
                // A response that does not map to LoginInfo is handled like a failure, which only
                // closes the screens.
                if (loginInfo == null) {
                    onFailed(null);
                    return;
                }
                FragmentHelper.finishAllActivity();
                AppSession.getInstance().setLoginInfo(loginInfo);
                AppSession.setMineOpened(true);
                EventReporter.updateUser();
                if (iGameControllerCallback != null) {
                    Log.d("FIRELOG", "getUserAccountData  获取完毕，通知刷新数据");
                    iGameControllerCallback.handleAction(null);
                }
            }

            @Override
            public void onFailed(Exception e) {
                FragmentHelper.finishAllActivity();
            }
        });
    }

    /**
     * Stores uid and credit first so the second-verification dialog can reuse them. Code 0 leaves
     * the outcome to onCreditLoginListener. Any other code shows a toast and falls back to the
     * full login screen.
     */
    private void sendCreditLoginRequest(final String uid, final String credit) {
        mUid = uid;
        mCredit = credit;
        int errorCode = AuthUI.getInstance().loginWithCredit(mUid, mCredit, onCreditLoginListener);
        if (errorCode == 0)
            Log.d("FIRELOG", "正在使用凭证登录");
        else {
            //错误处理
            Log.d("FIRELOG", "发送凭证登录请求失败，错误码：" + errorCode);
            Toast.makeText(mContext.getApplicationContext(), "凭证无效请重新登录", Toast.LENGTH_LONG).show();
            toUdbLogin();
        }
    }


    /**
     * The host is called only after a successful LoginInfo fetch, and passing null turns that
     * refresh off.
     */
    public void setGameControllerCallback(ActivityHost iGameControllerCallback) {
        this.iGameControllerCallback = iGameControllerCallback;
    }
}
