/*
 * Shows a fixed web page in a WebView inside a pull-to-refresh layout under a header bar, and
 * builds those views only once the fragment is prepared or a load callback needs them. newInstance
 * attaches the host that receives header actions. Each load goes through loadOnlineUrl, which adds
 * a timestamp, records a host-plus-path key, has PluginNavigator authenticate the URL and loads
 * the result. refreshData, pull-to-refresh, loadData and becoming visible all lead there. There is
 * no error layout: pageLoaded turns true whenever a page finishes, and the waiting dialog closes
 * only when the keyed page finishes.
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
import com.ralleren.gamebox.revision.activity.ActivityHost;
import com.ralleren.gamebox.revision.activity.Refreshable;
import com.ralleren.gamebox.revision.dialog.DialogManager;
import com.ralleren.gamebox.revision.pasevent.GameBoxEventReporter;
import com.ralleren.gamebox.revision.tools.WebViewTools;
import com.ralleren.gamebox.ui.views.reflect.LoadingIndicator;

/**
 * 直播盲盒
 */
public class LiveBlindBoxFragment extends BaseHeaderFragment {

    private SmartRefreshLayout refreshLayout;
    private ImageView rightMoreButton;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Static, so it holds the callback of the instance that last ran initWebView; any instance's
     * onDestroy clears it.
     */
    public static Refreshable refreshListener;
    private ImageView fakeLoading;
    /**
     * Host plus path of the URL last built by loadOnlineUrl, without the query, matched in
     * onPageFinished.
     */
    private String pageUrlKey;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; view wiring waits for setupViews.
        return inflater.inflate(R.layout.gc_frag_arena_of_valor, container, false);
    }

    /**
     * The host is stored before the fragment is attached, so header clicks and the left and right
     * actions can reach it.
     */
    public static LiveBlindBoxFragment newInstance(ActivityHost host) {
        LiveBlindBoxFragment fragment = new LiveBlindBoxFragment();
        fragment.setHost(host);
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {
        int versionCode = Build.VERSION.SDK_INT;
        // Third-party cookie control needs API 21; both branches enable ordinary cookies.
        if (versionCode >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // With false, only the in-memory cache is cleared, not disk files.
        webView.clearCache(false);
        webView.clearHistory();
        // Remote debugging is switched on only for builds with FLAG_DEBUGGABLE set.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            webView.setWebContentsDebuggingEnabled(true);
        }

        webView.setDrawingCacheEnabled(false);
        WebSettings webSettings = webView.getSettings();
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //设置可以自适应屏幕，否则无法显示viewport属性
        webSettings.setLoadWithOverviewMode(true);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Lets page media start without a user tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //尝试使WebView支持混合模式
            webSettings.setMixedContentMode(0);
        }
        /******************js交互*******************************************/
        //JS交互
        new MgamecenterJsInterface(webView, getActivity()).registerJS();
        /******************js交互*******************************************/



        refreshListener = new Refreshable() {
            @Override
            public void setEnableRefresh(boolean b) {
                Log.e("FIRELOG", "IndexActivityF setEnableRefresh  enabled=" + b);
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(b);
                }
            }
        };


        /**
         * 进度条
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.drawable.gc_app_default);
                }
                return super.getDefaultVideoPoster();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        /**
         * 页面加载状态处理，所有链接都在当前WebView中打开
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // Set even when the page failed, so later visibility changes will not trigger
                // another load.
                pageLoaded = true;
                Log.e("FIRELOG", "onPageFinished url:" + url);
                // Only a finished URL containing the key, such as
                // "…/index.html?channel=YY_INDIE&timestamp=5" for the key "host/…/index.html",
                // closes the dialog and placeholder and reports full load.
                if (!TextUtils.isEmpty(url) && url.contains(pageUrlKey)) {
                    DialogManager.getInstance().dismissDialog();
                    if (fakeLoading != null) {
                        fakeLoading.setVisibility(View.GONE);
                    }
                    // Collapses the refresh header after a 1000 ms delay.
                    refreshLayout.finishRefresh(1000);
                    GameBoxEventReporter.loginWangzheTapFullyLoaded();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the navigation, and
                // WebViewTools loads the URL.
                WebViewTools.loadInAppView(view, url);
                return true;
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    WebViewTools.loadInAppView(view, request.getUrl().toString());
                } else {
                    WebViewTools.loadInAppView(view, request.toString());
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
            }

        });

    }


    /**
     * Package-private; newInstance uses it to set the host.
     */
    void setHost(ActivityHost host) {
        this.activityCallback = host;
    }

    /**
     * Already contains a query, so the timestamp is added with "&".
     */
    private static final String onlineUrl = "https://games.example/static/gameCenter-act/blind-box/1.1.0/index.html?channel=YY_INDIE";


    @Override
    public void refreshData() {
        super.refreshData();
        pendingLoad = true;
        if (getUserVisibleHint()) {
            pendingLoad = false;
            loadOnlineUrl();
        }
    }

    private void loadOnlineUrl() {
        Log.d("FIRELOG", "onlineUrl=" + onlineUrl);
        // Example: at time 5 the URL ends "&timestamp=5", so each call requests a distinct
        // address.
        String url = onlineUrl + "&" + "timestamp" + "=" + System.currentTimeMillis();
        Uri u = Uri.parse(url);
        if (u != null) {
            pageUrlKey = u.getHost() + u.getPath();
        }

        // The URL returned by PluginNavigator is the one loaded; missing views are built from the
        // saved root first, and with no root nothing is loaded.
        PluginNavigator.authenticateUrlForDomains(getContext(), url, new PluginNavigator.UrlCallback() {
            @Override
            public void run(String url) {
                if (webView != null) {
                    webView.loadUrl(url);
                } else {
                    if (rootView5 != null) {
                        setupViews(rootView5);
                        webView.loadUrl(url);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        //加载在线url
        loadOnlineUrl();
    }

    /**
     * pendingLoad holds a refresh requested while hidden; pageLoaded becomes true after any
     * finished page.
     */
    private boolean pendingLoad = false;
    private boolean pageLoaded = false;

    /**
     * Root view kept from onViewCreated for the deferred setupViews call.
     */
    private View rootView5 = null;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // The initialized flag keeps onPrepare from building the views twice.
        if (!initialized && rootView5 != null) {
            setupViews(rootView5);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the header's more button is handled here and forwarded to the host.
        switch (v.getId()) {
            case R.id.header_right_more:
                if (activityCallback != null) {
                    activityCallback.onHeaderClick(v);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached before it is stopped and destroyed; the field is set to null
        // only when destroy does not throw.
        if (webView != null) {
            Log.d("FIRELOG", "onDestroy22=====");
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(webView);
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
            } catch (Throwable ex) {
            }
        }
        if (refreshListener != null) {
            refreshListener = null;
        }
    }

    /**
     * pauseTimers affects every WebView in the process and is undone by resumeTimers in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause(); // 暂停网页中正在播放的视频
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView5 = view;
    }

    private boolean initialized = false;
    /**
     * refreshLayout and the WebView must exist before initWebView, which configures the WebView
     * and points the Refreshable at the layout.
     */
    private void setupViews(View view) {
        initialized = true;
        initHeader(view, "直播盲盒", "游戏广场", false, -1);
        rightMoreButton = view.findViewById(R.id.header_right_more);
        rightMoreButton.setVisibility(View.VISIBLE);
        rightMoreButton.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progressBar);
        refreshLayout = view.findViewById(R.id.id_swipe_ly);
        FrameLayout frameLayout = view.findViewById(R.id.frame_container_wb);

        // Created in code with the fragment's context and added to the frame container.
        webView = new WebView(getContext());
        frameLayout.addView(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        LoadingIndicator.init(getContext());
        webView.getLayerType();
        fakeLoading = view.findViewById(R.id.fake_loading);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadOnlineUrl();
            }
        });
        // Refresh is allowed only at scroll offset 0 or above it; an exception gives false.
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
        initWebView();
        setHeaderFonts(MODE_TWO);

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

    private boolean hintShown = false;
    /**
     * Reports a first-load event once. A pending refresh always reloads, with the dialog shown
     * only while pageLoaded is false. Without one it reloads only if no page has finished yet, so
     * after any finished page becoming visible does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!hintShown) {
                hintShown = true;
                GameBoxEventReporter.loginWangzheTapFirstLoad();
            }
            if (pendingLoad) {
                pendingLoad = false;
                if (!pageLoaded) {
                    DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (fakeLoading != null) {
                                fakeLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                loadOnlineUrl();
            }else {
                if (!pageLoaded) {
                    DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (fakeLoading != null) {
                                fakeLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                    loadOnlineUrl();
                }
            }
        }

    }

}
