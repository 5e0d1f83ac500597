package com.yy.udbauth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.udbauth.rsa.RSAUtil;
import com.yy.udbauth.ui.AuthUI;
import com.yy.udbauth.ui.LoginActivity;
import com.yy.udbauth.ui.tools.OnCreditLoginListener;
import com.yy.udbauth.ui.tools.OnUdbAuthListener;
import com.yy.udbauth.ui.tools.OpreateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** J17: signing in through the sign-in stand-in's screen, then the web token from AuthSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInSdkTest {
    private final List<Object> results = new ArrayList<>();
    private final OnUdbAuthListener listener = new OnUdbAuthListener() {
        @Override
        public void onCancel(OpreateType type) {
            results.add("cancel");
        }

        @Override
        public void onError(int errorCode, OpreateType type) {
            results.add(errorCode);
        }

        @Override
        public void onSuccess(AuthEvent.AuthBaseEvent event, OpreateType type) {
            results.add(event);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AuthSDK.init(app, "appid", "appkey", "0", false));
        AuthUI.getInstance().init(app, "appid", "appkey", "0", false, null);
        AuthJNI.setSignedIn(null, null, null);
    }

    /** Opens the login screen from an activity, as the app does, and types into it. */
    private LoginActivity showLogin(String account, String password) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthUI.getInstance().showLoginActivity(host, listener);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, started).setup();
        LinearLayout form = form(screen.get());
        ((EditText) form.getChildAt(1)).setText(account);
        ((EditText) form.getChildAt(2)).setText(password);
        ((Button) form.getChildAt(4)).performClick();
        return screen.get();
    }

    private static LinearLayout form(Activity screen) {
        return (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void signInThenWebToken() {
        assertNull(AuthSDK.getWebToken());
        LoginActivity screen = showLogin("alice", "secret");
        assertTrue(screen.isFinishing());
        AuthEvent.LoginEvent event = (AuthEvent.LoginEvent) results.get(0);
        assertEquals(0, event.uiAction);
        assertEquals("alice", event.passport);
        assertNotNull(event.credit);

        String token = AuthSDK.getWebToken();
        String decoded = new String(android.util.Base64.decode(token, android.util.Base64.URL_SAFE), StandardCharsets.UTF_8);
        assertTrue(decoded, decoded.startsWith("web:" + event.uid + ":alice:"));
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity screen = showLogin("bob", "");
        assertTrue(results.isEmpty());
        assertEquals(false, screen.isFinishing());
        assertEquals("请输入账号和密码", ((TextView) form(screen).getChildAt(3)).getText().toString());
        assertNull(AuthSDK.getWebToken());
    }

    @Test
    public void creditLoginTakesOnlyTheCreditHandedOut() {
        showLogin("carol", "pw");
        AuthEvent.LoginEvent first = (AuthEvent.LoginEvent) results.get(0);
        List<AuthEvent.LoginEvent> got = new ArrayList<>();
        OnCreditLoginListener credit = new OnCreditLoginListener() {
            @Override
            public void onResult(AuthEvent.LoginEvent event) {
                got.add(event);
            }

            @Override
            public void onTimeout() {
            }
        };
        assertEquals(0, AuthUI.getInstance().loginWithCredit(first.uid, "wrong", credit));
        assertEquals(0, AuthUI.getInstance().loginWithCredit(first.uid, first.credit, credit));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, got.get(0).uiAction);
        assertEquals(0, got.get(1).uiAction);
        assertEquals("carol", got.get(1).passport);
    }

    @Test
    public void authEventKinds() {
        assertTrue(AuthSDK.toAuthEvent("{\"event\":\"credit_renew\",\"uid\":\"1\"}".getBytes()) instanceof AuthEvent.CreditRenewEvent);
        assertTrue(AuthSDK.toAuthEvent("{\"event\":\"anonymous\",\"uid\":\"2\"}".getBytes()) instanceof AuthEvent.AnonymousEvent);
        assertNull(AuthSDK.toAuthEvent("not json".getBytes()));
    }

    @Test
    public void rsaHexRoundTrip() {
        byte[] data = {0, 1, (byte) 0x7f, (byte) 0x80, (byte) 0xff};
        assertArrayEquals(data, RSAUtil.decrypt(RSAUtil.encrypt(data)));
    }
}
