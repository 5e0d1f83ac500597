package com.ralleren.gamebox.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.javascript.MgamecenterJsInterface;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.revision.activity.GameDetailActivity;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;
import com.ralleren.gamebox.ui.activity.MessageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** J9 web pages, J10 the H5 game screen and J11 the pages' JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Before
    public void device() {
        Device.connectWifi();
        Device.grantPermissions();
    }

    @Test
    public void webPageShowsErrorViewAndRetries() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("param_url", "https://activity.gamebox.example/notice.html")
                .putExtra("param_title", "公告");
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.urlwebview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://activity.gamebox.example/notice.html", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onReceivedError(web, null, null);
        View error = page.findViewById(R.id.webview_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        page.findViewById(R.id.gc_webview_error_refresh_btn).performClick();
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void h5GameLoadsGameAndBridgeAnswersPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Html5GameActivity.class)
                .putExtra("url", "https://h5.gamecenter.example/play/1003/")
                .putExtra("channel", "YY_INDIE")
                .putExtra("appId", "1003");
        Html5GameActivity game = Robolectric.buildActivity(Html5GameActivity.class, open).setup().get();
        Device.settle(1500);
        WebView web = Screen.find(game.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://h5.gamecenter.example/play/1003/", shadow.getLastLoadedUrl());
        MgamecenterJsInterface bridge = (MgamecenterJsInterface) shadow.getJavascriptInterface("AndroidJSInterface");
        bridge.invoke("device", "deviceInfo", "{}", "onDevice");
        Device.settle(300);
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.mgamecenter.invokeWebMethod('onDevice',{"));
        assertTrue(answer, answer.contains("\"appBuild\":\"1\""));
        bridge.invoke("gameCenter", "openGameDetail", "{\"gameid\":\"1002\"}", "onOpened");
        Device.settle(300);
        Intent detail = Screen.awaitNextScreen();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("INTENT_GAME_ID"));
        // A module or method the app does not have answers nothing.
        assertNull(bridge.invoke("nosuch", "deviceInfo", "{}", "onNone"));
        assertNull(bridge.invoke("device", "nosuch", "{}", "onNone"));
        game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Device.settle(300);
        assertTrue(game.getSupportFragmentManager().findFragmentByTag("H5GameExitDialogFragment") != null);
    }
}
