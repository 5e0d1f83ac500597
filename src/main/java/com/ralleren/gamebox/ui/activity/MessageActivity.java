/*
 * Shows one web page passed in through the launching intent, with a header title and an error
 * panel that replaces the WebView when the main page fails to load. onCreate runs initContent,
 * which reads the extras and finds the WebView, and then configWebSettings, which configures it,
 * starts loading and installs the client whose callbacks switch between the page and the error
 * panel. The loadFailed flag is shared between those callbacks: onPageStarted clears it, the error
 * callbacks set it, and onPageFinished reveals the page only while it is still clear. The refresh
 * button reloads the page and shows a waiting dialog that the same callbacks dismiss.
 */
package com.ralleren.gamebox.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.revision.dialog.DialogManager;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.ui.views.WebViewEx;

public class MessageActivity extends GameBaseActivity {
    private RelativeLayout errorLayout;
    private Button refreshButton;
    private LinearLayout contentLayout;
    private String title;
    private String isReport;
    private String url;
    private WebViewEx webView;
    /**
     * Set by either error callback and cleared at each onPageStarted. onPageFinished still fires
     * after a failed load, and this flag stops it from hiding the error panel again.
     */
    private boolean loadFailed = false;//是否加载失败

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_message_layout);
        // Must run before configWebSettings, which uses the webView that is looked up here.
        initContent();
        configWebSettings();

        // These views are read only from the client callbacks and the click listener, which run
        // after onCreate has returned.
        errorLayout = findViewById(R.id.webview_error_layout);
        refreshButton = findViewById(R.id.gc_webview_error_refresh_btn);
        contentLayout = findViewById(R.id.message_linearlayout);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only while the error panel is showing. The dialog opened here is closed
                // by onPageFinished or by either error callback, and its own dismiss listener does
                // nothing.
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    webView.reload();
                    DialogManager.getInstance()
                            .showWithListener(MessageActivity.this, "请稍候...", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    @Override
    protected void onRightClicked() {
    }

    private void initContent() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("param_url");
            title = intent.getStringExtra("param_title");
            isReport = intent.getStringExtra("param_isreport");
        }

        // TextUtils.isEmpty guards the equals call against a missing extra, so only the exact
        // string "1" reports the event.
        if (!TextUtils.isEmpty(isReport) && isReport.equals("1")) {
            GameBoxEventReporter.loginPrivacyAgreement();
        }
        Log.e("MessageWeb", "initIntent: " + title + "---" + url);
        setupHeader(title, false, R.drawable.gc_refresh_icon);
        ImageView rightMore = findViewById(R.id.header_right_more);
        rightMore.setVisibility(View.GONE);

        webView = findViewById(R.id.urlwebview);
        webView.clearCache(false);
        webView.clearHistory();
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // A plain client that keeps navigation inside this WebView. configWebSettings replaces it
        // with the client that drives the error panel.
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
    }

    private void configWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString("Android");
        settings.setSaveFormData(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Nothing is loaded when the extra is null or empty, so the WebView stays on its blank
        // initial state.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: a main-frame error sets loadFailed, and then onPageFinished arrives for
                // the same load. It skips the switch back to the page and only dismisses the
                // dialog.
                if (!loadFailed) {
                    contentLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                DialogManager.getInstance().dismissDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the platform also delivers errors to the request-based overload
                // below, so this legacy variant acts only on older devices. There it shows the
                // error panel on a white background.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                DialogManager.getInstance().dismissDialog();
                contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                loadFailed = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subresource failures, such as a missing image, are ignored, so only a failed
                // main document replaces the page with the error panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                DialogManager.getInstance().dismissDialog();
                contentLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                loadFailed = true;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one, so onResume must undo it with resumeTimers.
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

}
