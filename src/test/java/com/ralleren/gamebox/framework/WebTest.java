package com.ralleren.gamebox.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.javascript.MgamecenterJsInterface;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.testing.Screen;
import com.ralleren.gamebox.testing.SignIn;
import com.ralleren.gamebox.revision.fragment.IndexActivityFragment;
import com.ralleren.gamebox.revision.activity.GameDetailActivity;
import com.ralleren.gamebox.ui.activity.GameMineActivity;
import com.ralleren.gamebox.ui.activity.Html5GameActivity;
import com.ralleren.gamebox.ui.activity.MessageActivity;
import com.ralleren.gamebox.ui.activity.PayUrlActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
        View error = page.findViewById(R.id.webview_error_layout);
        // A picture of the page that fails to load leaves the page shown.
        shadow.getWebViewClient().onReceivedError(web, request("https://activity.gamebox.example/banner.png", false), null);
        assertEquals(View.GONE, error.getVisibility());
        shadow.getWebViewClient().onReceivedError(web, request("https://activity.gamebox.example/notice.html", true), null);
        assertEquals(View.VISIBLE, error.getVisibility());
        page.findViewById(R.id.gc_webview_error_refresh_btn).performClick();
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void payPageOpensAGameLinkAsTheGameWithItsQuery() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayUrlActivity.class)
                .putExtra("param_url", "https://pay-gate.gamebox.example/order.html")
                .putExtra("param_title", "支付");
        PayUrlActivity page = Robolectric.buildActivity(PayUrlActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.urlwebview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://h5game.example/game/index/star/play.html?nick=Tom%26Jerry"));
        Intent game = Screen.nextScreen(page);
        assertEquals(Html5GameActivity.class.getName(), game.getComponent().getClassName());
        // The encoded '&' stays inside its value.
        assertEquals("https://h5game.example/game/index/star/play.html?nick=Tom%26Jerry&lobby=android",
                game.getStringExtra("url"));
    }

    @Test
    public void webTabLoadsItsPageSignedOutAndAgainSignedIn() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameMineActivity.class)
                .putExtra("tabs", "MAIN&HB&MINE");
        GameMineActivity main = Robolectric.buildActivity(GameMineActivity.class, open).setup().get();
        Device.settle(1500);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        Device.settle(1000);
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IndexActivityFragment).findFirst().get();
        WebView web = Screen.find(tab.getView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        String page = "https://games.example/static/gameCenter-act/one/index.html?channel=APP_INDIE";
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(page));
        // Signed in, the tab loads again; its host is none of the ticket's domains (a page on the app's
        // own domain goes through the ticket: MinePageTest), so the page itself is loaded.
        web.loadUrl("about:blank");
        SignIn.as(main, "web" + System.nanoTime());
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(page));
        // A link on the app's own sites opens in the page's view; one to another site goes to the
        // browser, away from the view's script bridge.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://games.example/static/rules.html");
        assertEquals("https://games.example/static/rules.html", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.test/offer.html");
        assertEquals("https://games.example/static/rules.html", shadow.getLastLoadedUrl());
        Intent outside = Screen.nextScreen(main);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.test/offer.html", outside.getDataString());
    }

    @Test
    public void h5GameLoadsGameAndBridgeAnswersPage() {
        Html5GameActivity game = openGame().get();
        WebView web = Screen.find(game.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://h5.gamecenter.example/play/1003/", shadow.getLastLoadedUrl());
        MgamecenterJsInterface bridge = (MgamecenterJsInterface) shadow.getJavascriptInterface("AndroidJSInterface");
        // The game, loaded, closes the wait dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        bridge.invoke("ui", "closeLoading", "{}", "onLoading");
        Device.settle(300);
        assertFalse(wait.isShowing());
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
        // The backend's ad config puts the banner on the CSJ SDK, whose stand-in has no ad: "1".
        bridge.invoke("ads", "showBannerAd", "{}", "onBanner");
        Device.settle(300);
        assertEquals("javascript:window.mgamecenter.invokeWebMethod('onBanner',1);", shadow.getLastLoadedUrl());
        // The page asks for the ad ids: the config getInfos.do gave, handed on as it came.
        bridge.invoke("ads", "adsIds", "{}", "onIds");
        Device.settle(300);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:window.mgamecenter.invokeWebMethod('onIds',{\"data\":"));
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("banner_1"));
        // The pay page's return to the weixin wap URL becomes the game's own javascript call.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "https://pay-gate.gamebox.example/ch/return/weixin/wap2?order=7"));
        assertEquals("javascript:process_Tmp_Wx()", shadow.getLastLoadedUrl());
        // The page's file input opens the image chooser, and the picked picture goes back to it.
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        shadow.getWebChromeClient().onShowFileChooser(web, picked::set, null);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        assertEquals(Uri.parse("content://media/external/images/7"), picked.get()[0]);
        game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Device.settle(300);
        assertTrue(game.getSupportFragmentManager().findFragmentByTag("H5GameExitDialogFragment") != null);
    }

    @Test
    public void webTicketAsksSignInAndAnswersThePageOnReturn() {
        ActivityController<Html5GameActivity> controller = openGame();
        ShadowWebView shadow = shadowOf(Screen.find(controller.get().getWindow().getDecorView(), WebView.class));
        MgamecenterJsInterface bridge = (MgamecenterJsInterface) shadow.getJavascriptInterface("AndroidJSInterface");
        bridge.invoke("data", "webTicket", "{}", "onTicket");
        Device.settle(300);
        SignIn.as(controller.get(), "ticket" + System.nanoTime());
        controller.pause().resume();
        Device.settle(500);
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.mgamecenter.invokeWebMethod('onTicket',\""));
        String ticket = answer.substring(answer.indexOf('"') + 1, answer.lastIndexOf('"'));
        String decoded = new String(Base64.getUrlDecoder().decode(ticket), StandardCharsets.UTF_8);
        assertTrue(decoded, decoded.startsWith("web:"));
    }

    /** The H5 game 消消乐园 as the app opens it. */
    private static ActivityController<Html5GameActivity> openGame() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Html5GameActivity.class)
                .putExtra("url", "https://h5.gamecenter.example/play/1003/")
                .putExtra("channel", "YY_INDIE")
                .putExtra("appId", "1003");
        ActivityController<Html5GameActivity> controller = Robolectric.buildActivity(Html5GameActivity.class, open).setup();
        Device.settle(1500);
        return controller;
    }

    /** A request of the page's, as the WebView reports a failed one. */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
