/*
 * Shows a remote web page in a WebView inside a pull-to-refresh layout, with a header, a progress
 * bar and an error layout that replaces the page when the main frame fails. Views are built lazily
 * by initViews from the root view saved in onViewCreated, either from onPrepare or from the load
 * callback when the WebView does not exist yet. Every load goes through loadOnlineUrl, which adds
 * a timestamp, stores host plus path as pageKey and passes the URL to PluginNavigator before
 * loading it. The WebViewClient uses pageKey to tell when the target page has finished. The flags
 * pendingLoad, pageLoaded and statsReported decide what becoming visible does.
 */
package com.ralleren.gamebox.revision.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.javascript.MgamecenterJsInterface;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.activity.Refreshable;
import com.ralleren.gamebox.revision.dialog.DialogManager;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.WebViewTools;
import com.ralleren.gamebox.ui.views.reflect.LoadingIndicator;

public class ArenaOfValorFragment extends BaseHeaderFragment
{
    /**
     * Static, so it is shared by all instances: initWebView overwrites it with a listener bound to
     * that instance's refresh layout, and onDestroy of any instance sets it to null.
     */
    public static Refreshable refreshListener;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private WebView webView;
    private RelativeLayout errorLayout;
    private Button refreshButton;
    private ImageView loadingView;
    private ImageView rightMoreButton;
    /**
     * Host plus path of the last requested URL, with no query; onPageFinished matches it by
     * substring, so the timestamp does not prevent the match.
     */
    private String pageKey;
    /**
     * Set by either error callback and cleared in onPageStarted; it stops onPageFinished, which
     * also fires after a failure, from hiding the error layout again.
     */
    private boolean hasError = false;
    /**
     * Set by refreshData when the fragment is not visible, and consumed on the next
     * setUserVisibleHint(true).
     */
    private boolean pendingLoad = false;
    /**
     * Becomes true on the first onPageFinished of any URL, error pages included, and is never
     * reset.
     */
    private boolean pageLoaded = false;
    /**
     * Ensures the first-load event in setUserVisibleHint is reported once per instance.
     */
    private boolean statsReported = false;

    /**
     * Stops onPrepare from building the views twice; the load callback instead checks whether
     * webView is null.
     */
    private boolean initialized = false;

    private View rootView = null;

    /**
     * Needs the inflated gc_frag_arena_of_valor layout and an attached context. The WebView is
     * created here rather than inflated, so this fragment owns it and destroys it in onDestroy.
     */
    private void initViews(View view) {
        initialized = true;
        Log.d("FIRELOG", "贵族活动初始化");
        initHeader(view, "贵族活动", "游戏广场", false, -1);
        rightMoreButton = view.findViewById(R.id.header_right_more);
        rightMoreButton.setVisibility(View.VISIBLE);
        rightMoreButton.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progressBar);
        refreshLayout = view.findViewById(R.id.id_swipe_ly);

        FrameLayout container = view.findViewById(R.id.frame_container_wb);
        errorLayout = view.findViewById(R.id.webview_error_layout);
        refreshButton = view.findViewById(R.id.gc_webview_error_refresh_btn);

        webView = new WebView(getContext());
        container.addView(webView);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        LoadingIndicator.init(getContext());
        webView.getLayerType();

        loadingView = view.findViewById(R.id.fake_loading);
        // The button only acts while the error layout is showing: it reloads the current URL and
        // shows a wait dialog, and dismissing that dialog hides the fake loading image.
        refreshButton.setOnClickListener(clickedView ->
        {
            if (errorLayout.getVisibility() == View.VISIBLE) {
                webView.reload();
                DialogManager.getInstance().showWithListener(getContext(), "请稍候...", dialogInterface ->
                {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);
        // A pull-to-refresh starts a full new load with a fresh timestamp and authentication, not
        // webView.reload().
        refreshLayout.setOnRefreshListener(layout ->
        {
            GameBoxEventReporter.loginWangzheTapFirstLoad();
            loadOnlineUrl();
        });

        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider()
        {
            // Pull-to-refresh is allowed only when the WebView is scrolled to the top (scrollY <=
            // 0), so pulling down mid-page scrolls the content. Any exception results in false.
            @Override
            public boolean canRefresh(View content) {
                boolean bCanRefresh = false;
                try {
                    int scrollY = webView.getScrollY();
                    if (scrollY <= 0) {
                        // We're at top of page, enable refresh
                        bCanRefresh = true;
                    }
                } catch (Exception e) {
                    Log.e("FIRELOG", "canRefresh err");
                }
                return bCanRefresh;
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });

        // Runs after every view has been found, because the client callbacks set up there use
        // progressBar, errorLayout and refreshLayout. It also runs before any loadUrl, so the JS
        // bridge is in place first.
        initWebView();
        setHeaderFonts(MODE_TWO);
    }

    /**
     * Example: at time 1700000000000 the request becomes the fixed URL followed by
     * "?timestamp=1700000000000", while pageKey keeps only host and path.
     */
    private void loadOnlineUrl() {
        String onlineUrl = "https://gamecenter.example/static/gameCenter-act/gztq/index.html";
        Log.d("FIRELOG", "onlineUrl=" + onlineUrl);

        long currentTime = System.currentTimeMillis();
        String timestampUrl = onlineUrl + "?timestamp=" + currentTime;
        Uri uri = Uri.parse(timestampUrl);
        if (uri != null) {
            pageKey = uri.getHost() + uri.getPath();
        }

        // The URL is loaded only from the callback. If webView is still null, the views are built
        // first from rootView. If rootView is also null, the URL is dropped.
        PluginNavigator.authenticateUrlForDomains(getContext(), timestampUrl, new PluginNavigator.UrlCallback() {
            @Override
            public void run(String processedUrl) {
                if (webView != null) {
                    webView.loadUrl(processedUrl);
                } else if (rootView != null) {
                    initViews(rootView);
                    webView.loadUrl(processedUrl);
                }
            }
        });
    }

    public static ArenaOfValorFragment newInstance(ActivityHost activityHost) {
        Log.d("FIRELOG", "ArenaOfValorFragment ===== ");
        ArenaOfValorFragment arenaOfValorFragment = new ArenaOfValorFragment();
        arenaOfValorFragment.setHostActivity(activityHost);
        return arenaOfValorFragment;
    }

    /**
     * Sets cookies, cache and WebSettings, registers the JS bridge, publishes refreshListener and
     * installs the chrome and view clients. It must run exactly once per WebView, before the first
     * load.
     */
    @SuppressLint({"AddJavascriptInterface"})
    @TargetApi(19)
    private void initWebView() {
        // Third-party cookies can only be enabled from Lollipop on; older versions get just the
        // global accept flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // With false, only the in-memory cache is cleared and disk cache files are kept.
        webView.clearCache(false);
        webView.clearHistory();
        // Remote debugging of web contents is switched on only for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setDrawingCacheEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The bridge is bound to this WebView and the current activity.
        MgamecenterJsInterface mgamecenterJsInterface = new MgamecenterJsInterface(webView, getActivity());
        mgamecenterJsInterface.registerJS();

        // Create Refreshable listener instance
        refreshListener = new Refreshable() {
            @Override
            public void setEnableRefresh(boolean enable) {
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(enable);
                }
            }
        };

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                Bitmap bitmap = super.getDefaultVideoPoster();
                // When the platform gives no default video poster, the app drawable is decoded and
                // returned instead.
                return bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.gc_app_default) : bitmap;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar follows the load percentage from 0 to 100. It is shown in
                // onPageStarted and hidden on finish or error.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String currentUrl) {
                progressBar.setVisibility(View.GONE);
                pageLoaded = true;
                if (!hasError) {
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                // Check if page matches expected key
                if (!TextUtils.isEmpty(currentUrl)) {
                    if (currentUrl.contains(pageKey)) {
                        DialogManager.getInstance().dismissDialog();
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh(1000);

                        GameBoxEventReporter.loginWangzheTapFullyLoaded();

                        CookieManager.getInstance().getCookie(currentUrl);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                hasError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }

                DialogManager.getInstance().dismissDialog();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh(1000);

                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                hasError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewTools.loadInAppView(view, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = Build.VERSION.SDK_INT >= 21 ? request.getUrl().toString() : request.toString();
                WebViewTools.loadInAppView(view, url);
                return true;
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!request.isForMainFrame()) {
                    return;
                }
                DialogManager.getInstance().dismissDialog();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh(1000);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                hasError = true;
            }
        });
    }

    void setHostActivity(ActivityHost activityHost) {
        activityCallback = activityHost;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        pendingLoad = true;
        if (getUserVisibleHint()) {
            pendingLoad = false;
            loadOnlineUrl();
        }
    }

    @Override
    public void loadData() {
        loadOnlineUrl();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        if (!initialized) {
            if (rootView != null) {
                initViews(rootView);
            }
        }
        GameBoxEventReporter.clickGzhdTap();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.header_right_more) {
            if (activityCallback != null) {
                activityCallback.onHeaderClick(view);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_frag_arena_of_valor, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            Log.d("FIRELOG", "onDestroy22=====");
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.setTag(null);
            webView.destroyDrawingCache();
            try {
                webView.destroy();
                webView = null;
            } catch (Throwable throwable) {
                // Ignore destroy failure
            }
        }
        if (refreshListener != null) {
            refreshListener = null;
        }
    }

    @Override
    public void onPause() {
        // pauseTimers() pauses JavaScript timers for every WebView in the process, and onResume
        // resumes them.
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            try {
                String currentUrl = webView.getUrl();
                String cookie = currentUrl == null ? null : CookieManager.getInstance().getCookie(currentUrl);
                if (cookie != null && cookie.contains("oauthCookie")) {
                    return;
                }
                loadOnlineUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    protected void onLeftAction() {
        if (activityCallback != null) {
            activityCallback.onResultReturned(false, 0, null);
        }
    }

    @Override
    protected void onRightAction() {
        if (activityCallback != null) {
            activityCallback.refreshContent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!statsReported) {
                statsReported = true;
                GameBoxEventReporter.loginWangzheTapFirstLoad();
            }
            if (pendingLoad) {
                pendingLoad = false;
                if (pageLoaded) {
                    loadOnlineUrl();
                    return;
                }
                DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
                loadOnlineUrl();
                return;
            }
            if (!pageLoaded) {
                DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
                loadOnlineUrl();
            }
        }
    }
}
