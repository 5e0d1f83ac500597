/*
 * Generic screen that shows one fragment, chosen by class name, under a header with a title and a
 * more button. The static starters pack the title, the fragment class name and an optional URL
 * into the launch Intent. onCreate reads them back, creates the fragment by reflection on first
 * creation and passes the URL as its "url" argument. Two static fields carry a pending login
 * between screens: when pendingLogin is found set on start or resume it is cleared and a
 * parent-mode check runs. On a true answer, requestLoginInfo waits for three plugin replies, logs
 * in with a web token and hands the token to pendingCallback.
 */
package com.ralleren.gamebox.revision.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.session.AppSession;
import net.jalvovia.ResponseListener;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.javascript.bridge.JsBridgeModule;
import com.ralleren.gamebox.plugin.IntentHelper;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.MessageEnum;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.revision.bean.LoginInfo;
import com.ralleren.gamebox.revision.fragment.BaseHeaderFragment;
import com.ralleren.gamebox.revision.fragment.DataRefreshable;
import com.ralleren.gamebox.revision.tools.AuthRequester;
import com.ralleren.gamebox.util.JsonMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.jdeferred.multiple.OneResult;
import org.json.JSONObject;

public class ShowFragmentActivity extends CommonBaseActivity implements ActivityHost {
    /**页面的Fragment的全类名*/
    private String fragmentClassName;
    /**Fragment实例*/
    private Fragment currentFragment;
    /**页面标题名称*/
    private String titleName;
    /** 传给Fragment的url */
    private String fragmentUrl;
    /** 头部更多按钮 */
    private ImageView moreButton;

    /**
     * Static, so it outlives any one instance; answered by the login listener in requestLoginInfo,
     * set back to null only after a successful login with a non-empty token, and cleared by
     * onDestroy.
     */
    public static JsBridgeModule.JsCallback pendingCallback;
    /**
     * Static flag read by onStart and onResume; whichever sees it true first resets it, so one
     * parent-mode check runs each time it is set.
     */
    public static boolean pendingLogin;

    /**
     * 根据参数进入不同的Fragment页面
     *
     * @param context       activity的Context
     * @param name          页面标题名称
     * @param medium        创建Intent所用的参数
     * @param fragmentClass 需要显示的fragment类
     */
    public static void startFragmentActivity(Context context, String name, String medium,
                                             Class<? extends BaseHeaderFragment> fragmentClass) {
        // IntentHelper builds the Intent from medium; the extra keys here must match those read in
        // onCreate.
        Intent intent = IntentHelper.createIntent(context, medium, ShowFragmentActivity.class);
        intent.putExtra("INTENT_TITLE_NAME", name);
        intent.putExtra("INTENT_FRAGMENT_CLASS_NAME", fragmentClass.getName());
        try {
            // Start failures are printed and swallowed, so callers get no signal that the screen
            // did not open.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startFragmentActivityWithUrl(Context context, String name, String medium, String url,
                                                    Class<? extends BaseHeaderFragment> fragmentClass) {
        Intent intent = IntentHelper.createIntent(context, medium, ShowFragmentActivity.class);
        intent.putExtra("INTENT_TITLE_NAME", name);
        intent.putExtra("INTENT_FRAGMENT_CLASS_NAME", fragmentClass.getName());
        // Only the URL differs from startFragmentActivity; onCreate forwards it to the fragment
        // under the key "url".
        intent.putExtra("INTENT_FRAGMENT_URL", url);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResultReturned(boolean success, int requestCode, String resultData) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initHeader, which passes titleName to setupHeader.
        fragmentClassName = getIntent().getStringExtra("INTENT_FRAGMENT_CLASS_NAME");
        titleName = getIntent().getStringExtra("INTENT_TITLE_NAME");
        fragmentUrl = getIntent().getStringExtra("INTENT_FRAGMENT_URL");
        setContentView(R.layout.activity_show_fragment);
        initHeader();
        // Assigned before onStart and onResume, which call pluginLoader when pendingLogin is set.
        pluginLoader = PluginAuthHelper.getInstance();
        // On recreation the FragmentManager has already restored the fragment, so adding another
        // would stack a second copy; the restored one is looked up instead.
        if (savedInstanceState == null) {
            try {
                // Needs a public no-argument constructor; on a caught reflection failure the trace
                // is printed, currentFragment stays null and no fragment is added.
                currentFragment = (Fragment) Class.forName(fragmentClassName).newInstance();
                // Arguments are attached only when a URL was given, so fragments started without
                // one get none.
                if (!TextUtils.isEmpty(fragmentUrl)) {
                    Bundle args = new Bundle();
                    args.putString("url", fragmentUrl);
                    currentFragment.setArguments(args);
                }
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, currentFragment).commit();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        } else {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        }
        adjustHeaderPadding(this, MENU_STYLE);
    }

    private void initHeader() {
        setupHeader(titleName, false, -1);
        moreButton = (ImageView) findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void handleAction(Action action) {
        super.handleAction(action);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for whatever the base class handles; only the more button is
        // handled here.
        switch (v.getId()) {
            case R.id.header_right_more:
                onHeaderClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    @Override
    protected void onRightClicked() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so a flag set before the screen starts is consumed here
        // and onResume's identical check then finds it false.
        if (pendingLogin) {
            // Cleared before the asynchronous check so a second lifecycle call cannot start
            // another.
            pendingLogin = false;
            pluginLoader.isParentMode(activity, new PluginAuthHelper.ResultCallback() {
                @Override
                public void callBack(LocalProto data) {
                    if (data != null && !TextUtils.isEmpty(data.body)) {
                        // parseBoolean is true only for "true" in any letter case; any other body,
                        // or a null reply, skips the login.
                        boolean result = Boolean.parseBoolean(data.body);
                        if (result) {
                            requestLoginInfo();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets a fragment implementing DataRefreshable restore its state each time the screen
        // resumes.
        if (currentFragment instanceof DataRefreshable) {
            ((DataRefreshable) currentFragment).restoreState();
        }

        // Catches a flag set after onStart, for example while the screen was paused and then
        // resumed without restarting.
        if (pendingLogin) {
            pendingLogin = false;
            pluginLoader.isParentMode(activity, new PluginAuthHelper.ResultCallback() {
                @Override
                public void callBack(LocalProto data) {
                    if (data != null && !TextUtils.isEmpty(data.body)) {
                        boolean result = Boolean.parseBoolean(data.body);
                        if (result) {
                            requestLoginInfo();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later instance does not act on a login or callback meant for this one.
        pendingLogin = false;
        pendingCallback = null;
    }

    /**
     * 三个插件回调都返回后，用web token请求登录信息
     */
    private void requestLoginInfo() {
        // Sets AppSession's mine-opened flag first, before the three plugin requests below are
        // sent.
        AppSession.setMineOpened(true);
        DeferredManager dm = new DefaultDeferredManager();
        Deferred promise1 = new DeferredObject<LocalProto, Throwable, Void>();
        Deferred promise2 = new DeferredObject<LocalProto, Throwable, Void>();
        Deferred promise3 = new DeferredObject<LocalProto, Throwable, Void>();
        // when resolves only after all three deferreds resolve, so onDone runs once, after the
        // slowest plugin reply; if a reply never arrives, no login is attempted.
        Promise<MultipleResults, OneReject, MasterProgress> promise = dm.when(promise1, promise2, promise3);
        promise.done(new DoneCallback<MultipleResults>() {
            public void onDone(MultipleResults results) {
                if (results != null) {
                    String uid = "";
                    String username = "";
                    String token = "";

                    // Replies are matched by header value, not by position, so the order in which
                    // plugins answer does not matter; a null reply is skipped and leaves its field
                    // empty.
                    for (OneResult result : results) {
                        LocalProto data = (LocalProto) result.getResult();
                        if (data == null) {
                            continue;
                        }
                        if (data.header == MessageEnum.GETUID_RES.getValue()) {
                            uid = data.body;
                        } else if (data.header == MessageEnum.GETUSERNAME_RES.getValue()) {
                            username = data.body;
                        } else if (data.header == MessageEnum.GETTOKEN_SYN_RES.getValue()) {
                            try {
                                // URL-decodes the body, then maps '+' to '-' and '/' to '_', the
                                // URL-safe Base64 forms: "ab%2Fcd%2B" decodes to "ab/cd+" and
                                // becomes "ab_cd-". A literal '+' is turned into a space by
                                // decoding, so it never reaches the replace.
                                token = URLDecoder.decode(data.body, "utf-8").replace('+', '-').replace('/', '_');
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A second web-token request; its body, when non-empty, is what loginWithToken
                    // sends.
                    pluginLoader.getWebToken(new PluginAuthHelper.ResultCallback() {
                        @Override
                        public void callBack(LocalProto extra) {
                            if (extra != null && !TextUtils.isEmpty(extra.body)) {
                                // Inside this listener, extra names the String argument, hiding
                                // the LocalProto extra of the enclosing callback.
                                AuthRequester.loginWithToken(extra.body, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response, String extra) {
                                        LoginInfo loginInfo = JsonMapper.fromJson(response, LoginInfo.class);
                                        // A response that does not decode to LoginInfo takes the
                                        // failure path, answering pendingCallback with an empty
                                        // quoted string.
                                        if(loginInfo == null) {
                                            onFailed(null);
                                        }else {
                                            AppSession.getInstance().setLoginInfo(loginInfo);
                                            // The token reaches the waiting callback once,
                                            // JSON-quoted: abc is sent as "abc" with the quotes;
                                            // the field is then nulled so it is not answered
                                            // again.
                                            if (pendingCallback != null && !TextUtils.isEmpty(loginInfo.getToken())) {
                                                pendingCallback.onResult(JSONObject.quote(loginInfo.getToken()));
                                                pendingCallback = null;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(int code, String message, String extra) {
                                        if (pendingCallback != null) {
                                            // On an error the callback receives the quoted extra
                                            // string from the login request.
                                            pendingCallback.onResult(JSONObject.quote(extra));
                                        }
                                    }

                                    @Override
                                    public void onFailed(Exception e) {
                                        if (pendingCallback != null) {
                                            pendingCallback.onResult(JSONObject.quote(""));
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        // Issued after done is registered; each plugin reply resolves its own deferred: promise1
        // with the web-token reply, promise2 with local info, promise3 with the empty-token reply.
        pluginLoader.getWebToken(new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(LocalProto data) {
                promise1.resolve(data);
            }
        });
        pluginLoader.getLocalInfo(ShowFragmentActivity.this, new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(LocalProto data) {
                promise2.resolve(data);
            }
        });
        pluginLoader.returnEmptyToken(new PluginAuthHelper.ResultCallback() {
            @Override
            public void callBack(LocalProto data) {
                promise3.resolve(data);
            }
        });
    }

}
