/*
 * Hosts a web page in a WebView, loads the URL from the intent, and hands certain navigations over
 * to other apps or to the in-app game player. onCreate configures the WebView and installs the
 * chrome and view clients defined at the end, along with a JavaScript bridge. It then loads the
 * URL and pushes the activity onto the shared activity stack, which onDestroy undoes before
 * tearing the WebView down. File uploads go from PayWebChromeClient.onShowFileChooser through an
 * image picker started with request code 10001, and the result comes back through
 * onActivityResult. onPause and onResume ask the plugin loader for parent mode and use the
 * urlLoaded flag to decide whether the URL must be authenticated and loaded again.
 */
package com.ralleren.gamebox.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.javascript.MgamecenterJsInterface;
import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.util.UrlUtil;

import app.report.events.EventReporter;
import app.activitystack.ActivityStack;

import java.net.URI;

@SuppressLint("JavascriptInterface")
public class PayUrlActivity extends GameBaseActivity implements ActivityStack.RestoreListener {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * JavaScript bridge bound to the WebView in onCreate and unregistered in onDestroy.
     */
    MgamecenterJsInterface jsInterface;
    private String url;
    private String title;
    /**
     * Single-URI upload callback. onActivityResult serves it only when uploadCallback is null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser that waits for the picker result. It is cleared after each
     * delivery so the next chooser request can store a fresh one.
     */
    private ValueCallback<Uri[]> uploadCallback;

    /**
     * True once the current URL has been loaded. onPause and onResume reset it when parent mode is
     * off, and onResume with parent mode on reloads only while it is false.
     */
    private boolean urlLoaded = false;

    private void openExternalIntent(String externalUrl) {
        try {
            // Parses intent-style URIs as well as plain scheme URIs into an Intent. Forcing the
            // BROWSABLE category and clearing the component and selector means the target is
            // resolved only through intent filters that accept browsable intents, never through a
            // class named in the URI. Parse errors and a missing handler are caught and only
            // logged.
            Intent intent = Intent.parseUri(externalUrl, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIntent() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            url = intent.getStringExtra("param_url");
            title = intent.getStringExtra("param_title");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored, and so is a result when no callback is pending.
        if (requestCode == 10001 && uploadCallback != null) {
            Uri[] results = null;
            // -1 is Activity.RESULT_OK. On cancel, or when no data comes back, results stays null,
            // and passing null tells the WebView the selection was cancelled.
            if (resultCode == -1 && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                // A single data URI replaces any clip list. For example, with three clip items and
                // a data string, the page receives one URI.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

            uploadCallback.onReceiveValue(results);
            // Cleared so a stale callback is never invoked twice.
            uploadCallback = null;
        }
    }

    private void openFileChooser() {
        // Limits the picker to openable image content. The result arrives in onActivityResult with
        // request code 10001.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // 创建文件选择的 Activity
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10001);

    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    @Override
    protected void onRightClicked() {
        // The header's right action reloads the current page.
        webView.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            // There is nothing to deliver when no chooser is pending.
            if (uploadMessage == null && uploadCallback == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The multi-URI callback takes priority. handleFileChooserResult repeats the
            // request-code check and then clears it.
            if (uploadCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout throws, the activity closes before the view lookups below run,
        // since they would fail without the layout.
        try {
            setContentView(R.layout.gc_url_layout);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        initIntent();
        setupHeader(title, true, R.drawable.gc_refresh_icon);
        ImageView rightRefresh = (ImageView) findViewById(R.id.header_right_more);
        rightRefresh.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.urlwebview);
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        webView.clearCache(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.3.6; zh-cn; MB526 Build/4.5.1-134_DFP-1321) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile MQQBrowser/4.0 Safari/533.1");
        settings.setJavaScriptEnabled(true);


        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Both clients are installed before loadUrl, so progress, file choosing and URL routing
        // apply from the first navigation.
        WebChromeClient webChromeClient = new PayWebChromeClient();
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new PayWebViewClient();
        webView.setWebViewClient(webViewClient);

        // Registered before the first load, so the bridge is in place as soon as the page runs.
        jsInterface = new MgamecenterJsInterface(webView, activity);
        jsInterface.registerJS();

        // With a null or empty URL, urlLoaded stays false, and the reload path in onResume also
        // does nothing for an empty URL.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            urlLoaded = true;
        }

        try {
            EventReporter.reportPage(activity, "login/wh_webActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paired with the remove call in onDestroy.
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        try {
            if (jsInterface != null) {
                jsInterface.unRegisterJs();
                jsInterface = null;
            }

            if (webView != null) {
                // The WebView is detached from its parent and its client is cleared before
                // destroy, so no further page callbacks reach this activity during teardown. Any
                // exception here is only logged.
                ViewGroup rootView = (ViewGroup) webView.getParent();
                if (rootView != null) {
                    rootView.removeView(webView);
                }

                webView.setWebViewClient(null);
                webView.removeAllViews();
                webView.setTag(null);
                webView.clearCache(false);
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("urlTest", "onPause" + url);
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }

        // The parent-mode answer arrives through a callback. When its result is null or its body
        // is empty, nothing changes.
        if (pluginLoader != null) {
            try {
                pluginLoader.isParentMode(this, new PluginAuthHelper.ResultCallback() {
                    @Override
                    public void callBack(LocalProto localProto) {
                        if (localProto == null
                                || TextUtils.isEmpty(localProto.body)) {
                            return;
                        }

                        // Boolean.parseBoolean returns true only for "true" in any letter case.
                        // Any other body counts as parent mode off and marks the URL as needing a
                        // reload.
                        boolean isParentMode = Boolean.parseBoolean(localProto.body);
                        if (!isParentMode) {
                            urlLoaded = false;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("urlTest", "onResume" + url);
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }

        if (pluginLoader != null) {
            try {
                pluginLoader.isParentMode(this, new PluginAuthHelper.ResultCallback() {
                    @Override
                    public void callBack(LocalProto localProto) {
                        if (localProto == null
                                || TextUtils.isEmpty(localProto.body)) {
                            return;
                        }

                        boolean isParentMode = Boolean.parseBoolean(localProto.body);
                        // Reloads only when parent mode is on and the URL is not yet loaded, for
                        // example after onPause has reset urlLoaded while parent mode was off.
                        if (isParentMode && !urlLoaded) {
                            if (!TextUtils.isEmpty(url)) {
                                Uri uri = Uri.parse(url);
                                if (uri != null) {
                                    String domain = uri.getHost();

                                    // The host is lowercased and must equal one of the two listed
                                    // domains or end with a dot followed by one of them. The one
                                    // host listed by name is excluded. Only a matching URL is
                                    // authenticated, and the URL handed back to the callback is
                                    // what gets loaded.
                                    if (!TextUtils.isEmpty(domain) &&
                                            (domain.toLowerCase().equals("partner.example") || domain.toLowerCase().endsWith(".partner.example")
                                                    || domain.toLowerCase().equals("vendor.example") || domain.toLowerCase().endsWith(".vendor.example")) &&
                                            !domain.toLowerCase().equals("lgn.vendor.example")) {

                                        PluginNavigator.authenticateUrlForDomains(activity, url,
                                                new PluginNavigator.UrlCallback() {
                                                    @Override
                                                    public void run(String url) {
                                                        PayUrlActivity.this.webView.loadUrl(url);
                                                    }
                                                });
                                    }
                                }
                                // Set for any non-empty URL, even when the host did not match and
                                // nothing was loaded.
                                urlLoaded = true;
                            }
                        } else if (!isParentMode) {
                            // isParentMode is false in this branch, so this line resets urlLoaded
                            // to false.
                            urlLoaded = isParentMode;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRestore(Bundle args) {

    }

    public class PayWebChromeClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Falls back to the app's bundled drawable when the platform supplies no default
            // poster.
            if (super.getDefaultVideoPoster() == null) {
                return BitmapFactory.decodeResource(getResources(), R.drawable.gc_app_default);
            } else {
                return super.getDefaultVideoPoster();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and shown with the current value for any lower progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app now owns filePathCallback and will
            // call it, which handleFileChooserResult does when the picker returns.
            uploadCallback = filePathCallback;
            PayUrlActivity.this.openFileChooser();
            return true;

        }
    }

    public class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The download listener is attached again after each page finishes. A download is
            // handed to whatever app handles ACTION_VIEW for its URL, and a missing handler is
            // only logged.
            if (null != webView) {
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(url));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once onDestroy has set webView to null, navigation falls back to the default
            // behaviour.
            if (null == webView) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // The checks run in order. The payment scheme prefix and the startApp paths go to an
            // external app through openExternalIntent. The third check, on API levels above 23,
            // matches when both words appear anywhere in the URL, not only next to each other.
            if (url.startsWith("weixin://wap/pay?")) {
                openExternalIntent(url);
                return true;
            } else if (url.contains("platformapi/startApp")) {
                openExternalIntent(url);
                return true;
            } else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startApp")) {
                openExternalIntent(url);
                return true;
            } else if (UrlUtil.isGameUrl(url)) {
                String newUrl = UrlUtil.appendLobbyParam(url);
                try {
                    URI webUri;
                    webUri = new URI(newUrl);
                    String path = webUri.getPath();
                    String[] pathArray = path.split("/");
                    String gamename = "unkown";
                    if (pathArray != null && pathArray.length > 3) {
                        gamename = pathArray[3];
                    }

                    PluginNavigator.openHtml5Game(PayUrlActivity.this,
                            newUrl, "FROM_CPSHZ_CYY", gamename);
                    // This page closes once the game has been launched.
                    finish();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every other URL is loaded in this WebView, and returning true stops the platform
            // from loading it a second time.
            webView.loadUrl(url);
            return true;
        }
    }

}
