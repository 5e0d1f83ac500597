/*
 * Hosts a web page inside a header fragment. The WebView is built lazily, from onPrepare or from
 * the load callback, using the root view saved in onViewCreated. Every load goes through loadPage,
 * which adds a timestamp query, records host plus path as the page key and passes the URL to
 * PluginNavigator for authentication before loading it. onPageFinished matches the finished URL
 * against that key to hide the placeholder image, dismiss the shared wait dialog and end the
 * pull-to-refresh. The pendingLoad and pageFinished flags let setUserVisibleHint run a refresh
 * that refreshData requested while the fragment was hidden.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.javascript.MgamecenterJsInterface;
import com.ralleren.gamebox.plugin.PluginNavigator;
import com.ralleren.gamebox.revision.activity.Refreshable;
import com.ralleren.gamebox.revision.dialog.DialogManager;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.WebViewTools;
import com.ralleren.gamebox.ui.views.reflect.LoadingIndicator;

public class ActivityWebFragment extends BaseHeaderFragment {

    /**
     * Created in code rather than inflated, so it stays null until setupViews runs and is set back
     * to null in onDestroy; several callbacks check it before use.
     */
    private WebView webView;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private ImageView rightMoreButton;
    private ImageView loadingImage;
    /**
     * Host plus path of the last requested URL, without the query, so onPageFinished can still
     * match the final URL although the timestamp parameter changes on every load.
     */
    private String currentPageKey;
    /**
     * Set by onPageFinished and never cleared here, so once any page has finished, becoming
     * visible no longer shows the wait dialog or reloads unless a refresh is pending.
     */
    private boolean pageFinished = false;
    /**
     * Set when refreshData arrives while the fragment is not visible to the user;
     * setUserVisibleHint consumes it and reloads.
     */
    private boolean pendingLoad = false;
    /**
     * Makes the first-load event in setUserVisibleHint fire only once per fragment instance.
     */
    private boolean visibleLoaded = false;
    /**
     * Keeps onPrepare from building a second WebView; it is set at the very start of setupViews.
     */
    private boolean webInitialized = false; // 跟踪 WebView 是否已经初始化

    /**
     * Kept because setupViews can run after onViewCreated, either from onPrepare or from the load
     * callback.
     */
    private View rootView4; // 保存 Fragment 的根视图

    /**
     * Static, so only the most recently initialized instance receives calls; onDestroy clears it,
     * which drops the reference to this fragment's refresh layout.
     */
    public static Refreshable indexCallback;

    /**
     * Builds the header, the WebView and the refresh layout from the root view; it must run only
     * once per view, because each call adds a new WebView to the frame container.
     */
    private void setupViews(View view) {
        webInitialized = true; // 标记为已初始化
        Log.d("FIRELOG", "贵族活动初始化");
        initHeader(view, "贵族活动", "游戏广场", false, -1);
        rightMoreButton = view.findViewById(R.id.header_right_more);
        rightMoreButton.setVisibility(View.VISIBLE);
        rightMoreButton.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progressBar);
        refreshLayout = view.findViewById(R.id.id_swipe_ly);

        FrameLayout frameLayout = view.findViewById(R.id.frame_container_wb);
        webView = new WebView(getContext());
        frameLayout.addView(webView);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); // 启用硬件加速

        LoadingIndicator.init(getContext());

        webView.getLayerType();

        loadingImage = view.findViewById(R.id.fake_loading);

        // Pull-to-refresh reloads the whole page through loadPage; load-more is switched off here,
        // and canLoadMore below also returns false.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                GameBoxEventReporter.loginWangzheTapFirstLoad();
                loadPage();
            }
        });

        // Allows the pull gesture only while the WebView is at the top. For example, scrollY 0
        // starts a refresh, while scrollY 120 scrolls the page instead. Any exception, such as
        // webView being null after onDestroy, disables the gesture.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                try {
                    return webView.getScrollY() <= 0;
                } catch (Exception e) {
                    Log.e("FIRELOG", "canRefresh err");
                }
                return false;
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });

        // initWebView needs webView to exist, and setHeaderFonts needs the rootView stored by
        // initHeader, so both calls come last.
        initWebView();
        setHeaderFonts(MODE_TWO);

    }

    /**
     * Adds the current time in milliseconds as a query parameter, so each request URL differs from
     * the previous one; only host and path are kept as the match key.
     */
    private void loadPage() {
        String onlineUrl = "https://gamecenter.example/static/gameCenter-act/gztq/index.html";

        Log.d("FIRELOG", "onlineUrl=" + onlineUrl);
        String url = onlineUrl + "?timestamp=" + System.currentTimeMillis();

        Uri uri = Uri.parse(url);
        if (uri != null) {
            currentPageKey = uri.getHost() + uri.getPath();
        }

        // The callback receives the URL to load. If the WebView was destroyed or never built, it
        // first rebuilds the views from the saved root view, and it does nothing when no root view
        // exists yet.
        PluginNavigator.authenticateUrlForDomains(getContext(), url, new PluginNavigator.UrlCallback() {
            @Override
            public void run(String url) {
                // 检查 WebView 是否已初始化
                if (webView != null) {
                    webView.loadUrl(url);
                } else {
                    // 如果 WebView 尚未初始化，重新初始化视图
                    if (rootView4 != null) {
                        setupViews(rootView4); // 重新设置 Fragment 中的视图和组件
                        webView.loadUrl(url);
                    }
                }
            }
        });
    }

    /**
     * Configures cookies, settings, the JavaScript bridge and both clients on the WebView that
     * setupViews just created; it dereferences webView and progressBar, so both must already be
     * assigned.
     */
    @SuppressLint("AddJavascriptInterface")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        webView.clearCache(false);
        webView.clearHistory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
            // builds.
            WebView.setWebContentsDebuggingEnabled(
                    (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.setDrawingCacheEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//加载缓存非过期资源
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);//本地存储

        webSettings.setAppCacheEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);


        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The bridge is registered before any loadUrl can happen, because webView only becomes
        // non-null through setupViews, which calls this method.
        MgamecenterJsInterface mbiJsInterface = new MgamecenterJsInterface(webView, getActivity());
        mbiJsInterface.registerJS();

        indexCallback = new Refreshable() {
            @Override
            public void setEnableRefresh(boolean enabled) {
                Log.e("FIRELOG", "IndexActivityF setEnableRefresh  enabled=" + enabled);
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(enabled);
                }
            }
        };

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to a bundled drawable when the platform supplies no poster for video
                // elements.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.drawable.gc_app_default);
                }
                return super.getDefaultVideoPoster();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Mirrors the 0 to 100 load progress onto the bar; onPageStarted and
                // onPageFinished toggle its visibility.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }


        });

        webView.setWebViewClient(new WebViewClient() {

            // Every finished load hides the progress bar and sets pageFinished. Only a URL
            // containing the page key also closes the dialog, hides the placeholder and ends the
            // refresh animation after a 1000 ms delay.
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                pageFinished = true;
                Log.e("FIRELOG", "onPageFinished url:" + url);
                // For example, a loaded URL of host/path?timestamp=… contains the key host/path,
                // while a redirect to a different host does not match and leaves the dialog open.
                if (!TextUtils.isEmpty(url) && url.contains(currentPageKey)) {
                    DialogManager.getInstance().dismissDialog();
                    if (loadingImage != null) {
                        loadingImage.setVisibility(View.GONE);
                    }
                    refreshLayout.finishRefresh(1000);
                    GameBoxEventReporter.loginWangzheTapFullyLoaded();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Both overloads return true after handing the URL to WebViewTools, so the default
            // navigation is cancelled and WebViewTools decides how the URL is shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewTools.loadInAppView(view, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                WebViewTools.loadInAppView(view, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        request.getUrl().toString() : request.toString());
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });
    }

    /**
     * Marks a reload as pending and runs it at once only while the fragment is visible; otherwise
     * setUserVisibleHint runs it on the next visibility.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        pendingLoad = true;

        if (getUserVisibleHint()) {
            pendingLoad = false;
            loadPage();
        }
    }

    /**
     * Loads directly; if the views are not built yet, the load callback builds them from the saved
     * root view.
     */
    @Override
    public void loadData() {
        loadPage();
    }

    /**
     * Builds the views once, provided onViewCreated has stored the root, then reports the tap
     * event on every call.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();

        if (!webInitialized) {
            if (rootView4 != null) {
                setupViews(rootView4);
            }
        }

        GameBoxEventReporter.clickGzhdTap();

    }

    /**
     * The base class handles the back and right images; this override adds the more button and
     * forwards it to the host when one is attached.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.header_right_more) {
            if (null != activityCallback) {
                activityCallback.onHeaderClick(v);
            }
        }
    }

    /**
     * Only inflates the layout; the WebView is created later, in setupViews.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_frag_arena_of_valor_notitle, container, false);
    }

    /**
     * Detaches the WebView from its parent, stops loading and disables JavaScript before destroy.
     * It then nulls the field, so onPause, onResume and the load callback skip it or rebuild it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            //释放资源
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
                // destroy is wrapped so that a failure does not abort onDestroy; if it throws, the
                // field stays non-null.
                webView.destroy();
                webView = null;
            } catch (Throwable ex) {
            }
        }

        if (indexCallback != null) {
            indexCallback = null;
        }
    }

    /**
     * pauseTimers applies to all WebViews in the process, so onResume must call resumeTimers to
     * undo it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.stopLoading();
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

    /**
     * Only stores the root; building the views is left to onPrepare or to the load callback.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView4 = view; // 保存 Fragment 的根视图引用
    }

    /**
     * The back action reports false, code 0 and null data to the host.
     */
    @Override
    protected void onLeftAction() {
        if (null != activityCallback) {
            activityCallback.onResultReturned(false, 0, null);
        }
    }

    /**
     * The right image asks the host to refresh its content instead of reloading this page.
     */
    @Override
    protected void onRightAction() {
        if (null != activityCallback) {
            activityCallback.refreshContent();
        }
    }

    /**
     * Each time the fragment becomes visible, it reports the first load once, then reloads if a
     * refresh is pending or no page has finished yet. The wait dialog shows only while no page has
     * finished, and dismissing it hides the placeholder image. Example: refreshData while hidden
     * sets pendingLoad, so the next visibility reloads even when pageFinished is already true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            if (!visibleLoaded) {
                visibleLoaded = true;
                GameBoxEventReporter.loginWangzheTapFirstLoad();
            }

            if (pendingLoad) {
                pendingLoad = false;
                if (!pageFinished) {
                    DialogManager.getInstance()
                            .showWithListener(getContext(),
                                    "请稍候...",
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (loadingImage != null) {
                                                loadingImage.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                }
                loadPage();
            } else if (!pageFinished) {
                DialogManager.getInstance()
                        .showWithListener(getContext(),
                                "请稍候...",
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (loadingImage != null) {
                                            loadingImage.setVisibility(View.GONE);
                                        }
                                    }
                                });
                loadPage();
            }
        }
    }

}
