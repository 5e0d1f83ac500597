/*
 * Shows the index page in a WebView created in code, inside a pull-to-refresh layout with a
 * progress bar, a loading placeholder and an error layout. Each load goes through loadIndexPage.
 * It builds the URL from a fixed base and the optional pageParam, sends it through PluginNavigator
 * authentication and loads the result in the callback. The WebViewClient callbacks, refreshData,
 * onLoginResult and setUserVisibleHint share loadState, needsLoad and errorShown. Together these
 * decide whether becoming visible starts a load, shows a wait dialog or asks the page to reload
 * itself. initViews runs from onViewCreated and builds the WebView and its clients, and
 * setUserVisibleHint does nothing until it has run.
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
import com.ralleren.gamebox.revision.tools.CleanupUtil;
import com.ralleren.gamebox.revision.tools.UrlBuilder;
import com.ralleren.gamebox.revision.tools.WebViewTools;
import com.ralleren.gamebox.ui.views.reflect.LoadingIndicator;

@SuppressWarnings("ALL")
public class IndexActivityFragment extends BaseHeaderFragment{
    private WebView webView;
    /**
     * Extra parameter appended to the page URL by UrlBuilder.buildUrl; set by onLoginResult,
     * cleared on pull-to-refresh.
     */
    private String pageParam;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private ImageView moreButton;
    /**
     * Placeholder image shown while loading; hidden when the wait dialog is dismissed, when the
     * index page finishes or when a load fails.
     */
    private ImageView fakeLoading;
    /**
     * 0 means no load started yet, 1 means a URL was handed to the WebView after authentication, 2
     * means a page has finished.
     */
    private int loadState = 0;
    /**
     * Set by refreshData when the fragment is not visible, so the next visible hint performs the
     * deferred load.
     */
    private boolean needsLoad = false;
    /**
     * Ensures the first-visit event is reported once per fragment instance.
     */
    private boolean visibleReported = false;
    /**
     * Host plus path of the last requested index URL, used to tell the index page apart from other
     * pages finishing in the same WebView.
     */
    private String loadedPageKey;
    /**
     * True once the current main-frame load has failed; onPageFinished still fires after an error,
     * and this flag keeps it from showing the WebView again.
     */
    private boolean errorShown = false;
    /**
     * Guards setUserVisibleHint, which can be called before the views and WebView exist.
     */
    private boolean viewCreated = false;
    private RelativeLayout errorLayout;
    private Button errorRefreshButton;

    /**
     * Builds the WebView in code, wires the header, the error retry button and pull-to-refresh,
     * then configures the WebView through initWebView.
     */
    private void initViews(View layoutRes) {
        viewCreated = true;
        Log.d("FIRELOG", "red页初始化");
        initHeader(layoutRes,"红包","游戏广场", false, -1);
        moreButton = layoutRes.findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        progressBar = layoutRes.findViewById(R.id.progressBar);
        refreshLayout = layoutRes.findViewById(R.id.id_swipe_ly);
        FrameLayout frameLayout = layoutRes.findViewById(R.id.frame_container_wb);
        errorLayout = layoutRes.findViewById(R.id.webview_error_layout);
        errorRefreshButton = layoutRes.findViewById(R.id.gc_webview_error_refresh_btn);
        // The WebView is created here rather than inflated so onDestroy can detach and destroy it
        // independently of the layout.
        webView = new WebView(getContext());
        frameLayout.addView(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Cache, history and cookies are cleared before the first load, so the page starts with no
        // state from an earlier session.
        webView.clearCache(false);
        webView.clearHistory();
        CleanupUtil.clearCookies(getContext());
        LoadingIndicator.show(getContext());
        Log.d("FIRELOG", "red layerType = " + webView.getLayerType());
        fakeLoading = layoutRes.findViewById(R.id.fake_loading);

        errorRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only acts while the error layout is shown; the reload's own callbacks then
                // hide it or show it again.
                if(errorLayout.getVisibility() == View.VISIBLE) {
                    webView.reload();
                    DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (fakeLoading != null) {
                                fakeLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });

        //初始化refreshLayout数据
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                GameBoxEventReporter.loginTapFirstLoad();
                // A manual refresh drops any login parameter and reloads the bare index URL.
                pageParam = null;
                loadIndexPage();
            }
        });

        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(final View content) {
                boolean ret = false;
                try {
                    // Pull-to-refresh is allowed only when the WebView is scrolled to the top, so
                    // dragging down inside a scrolled page scrolls instead of refreshing.
                    if (webView.getScrollY() <= 0) {
                        ret = true;
                    }
                } catch (Exception e) {
                    Log.e("FIRELOG", "canRefresh err");
                }
                return ret;
            }

            @Override
            public boolean canLoadMore(final View content) {
                return false;
            }
        });
        initWebView();
    }

    /**
     * loadState becomes 1 only inside the authentication callback. If authentication throws, the
     * error is logged, nothing is loaded and loadState keeps its previous value.
     */
    private void loadIndexPage() {
        String baseUrl = "https://games.example/static/gameCenter-act/one/index.html?channel=APP_INDIE";

        Log.d("FIRELOG", "url=" + baseUrl);
        String queryUrl = UrlBuilder.buildUrl(baseUrl, pageParam);
        String url = UrlBuilder.finishUrl(queryUrl);
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // The key drops scheme and query, so a finished URL with extra query parameters still
            // matches in onPageFinished.
            loadedPageKey = uri.getHost() + uri.getPath();
        }
        try {
            PluginNavigator.authenticateUrlForDomains(getContext(), url, new PluginNavigator.UrlCallback() {
                @Override
                public void run(String url) {
                    loadState = 1;
                    webView.loadUrl(url);
                }
            });
        } catch (Exception e){
            Log.e("FIRELOG", "IndexActivityFragment  intData err" + e.getMessage());
        }
    }

    /**
     * Static so other code can toggle pull-to-refresh while JavaScript runs; it holds this
     * fragment's refreshLayout and is cleared in onDestroy.
     */
    public static Refreshable refreshController;

    /**
     * The host receives header clicks and the left and right header actions.
     */
    public static IndexActivityFragment newInstance(ActivityHost activityCallback) {
        Log.d("FIRELOG", "IndexActivityFragment ===== ");
        IndexActivityFragment fragment = new IndexActivityFragment();
        fragment.setActivityHost(activityCallback);
        return fragment;
    }

    @SuppressLint("AddJavascriptInterface")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        // Third-party cookies are a separate setting from API 21 onward and are enabled there as
        // well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // Remote debugging of web contents is turned on only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setDrawingCacheEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //设置是否支持js功能
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置Web视图字符的缩放比例，默认是100
        //设置在js中是否允许弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // 自动播放音频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 注入一些类
        MgamecenterJsInterface jsBridge = new MgamecenterJsInterface(webView, getActivity());
        // The bridge is registered before any URL is loaded, so the page can call it from its
        // first script.
        jsBridge.registerJS();
        refreshController = new Refreshable() {

            @Override
            public void setEnableRefresh(boolean enable) {
                Log.e("FIRELOG", "IndexActivityF setEnableRefresh  enabled=" + enable);
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(enable);
                }
            }
        };
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to an app drawable when the platform supplies no poster, so video
                // elements do not render without one.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.drawable.gc_app_default);
                } else {
                    return super.getDefaultVideoPoster();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and drives the bar directly.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Runs for every page, including failed ones, so visibility depends on errorShown
                // rather than on reaching this callback.
                progressBar.setVisibility(View.GONE);
                loadState = 2;
                if (!errorShown) {
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                // Dialog, placeholder and refresh header are closed only for the index page, not
                // for other pages loaded in the same view.
                if (url.contains(loadedPageKey)) {
                    DialogManager.getInstance().dismissDialog();
                    if (fakeLoading != null) {
                        fakeLoading.setVisibility(View.GONE);
                    }
                    // Ends the refresh header animation after a 1000 ms delay.
                    refreshLayout.finishRefresh(1000);
                    GameBoxEventReporter.loginTapFullyLoaded();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // Each new page start clears the error flag, so a successful reload can show the
                // WebView again.
                errorShown = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    return;
                }
                DialogManager.getInstance().dismissDialog();
                if (fakeLoading != null) {
                    fakeLoading.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh(1000);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                errorShown = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating by itself; WebViewTools decides
                // how the URL is opened.
                WebViewTools.loadInAppView(view, url);
                return true;
            }

            /**
             * 判断Url链接跳转是否需要拦截
             * @param view
             * @param request
             * @return true 表示拦截URL
             * @return false 表示不拦截URL
             */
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

            // 网络错误处理
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources such as images or scripts are ignored; only a failed main
                // document switches to the error layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                DialogManager.getInstance().dismissDialog();
                if (fakeLoading != null) {
                    fakeLoading.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh(1000);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                errorShown = true;
            }
        });
    }

    void setActivityHost(ActivityHost activityCallback) {
        this.activityCallback = activityCallback;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        needsLoad = true;
        if (getUserVisibleHint()) {
            needsLoad = false;
            loadIndexPage();
        }
    }

    @Override
    public void onLoginResult(String param) {
        super.onLoginResult(param);
        // An empty parameter leaves pageParam and the current page unchanged.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        pageParam = param;
        loadIndexPage();
    }

    @Override
    public void loadData() {
        loadIndexPage();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        GameBoxEventReporter.loginSygchdTap();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.header_right_more:
                if (activityCallback != null) {
                    activityCallback.onHeaderClick(v);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_frag_index_activity, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // WebView.destroy is meant to be called after the view is removed from the view system,
        // hence the detach first. Loading, JavaScript and drawing state are stopped before that.
        if (null != webView) {
            Log.d("FIRELOG","onDestroy=====");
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
            } catch (Throwable ex) {
            }
        }
        // Clears the static controller so it no longer holds this fragment's refreshLayout after
        // destruction.
        if (null != refreshController) {
            refreshController = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for all WebViews in the process, and onResume
            // resumes them.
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
        // initViews sets viewCreated, which enables the visibility logic in setUserVisibleHint.
        initViews(view);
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
        if(activityCallback != null){
            activityCallback.refreshContent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {
            return;
        }

        if (isVisibleToUser) {
            // first visited
            if (!visibleReported) {
                visibleReported = true;
                GameBoxEventReporter.loginTapFirstLoad();
            }

            if (needsLoad) {
                needsLoad = false;
                if (loadState != 2) {
                    DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (fakeLoading != null) {
                                fakeLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                loadIndexPage();
            } else {
                if (loadState == 2) {
                    // reload
                    WebViewTools.runScript(webView, "javascript:window.webviewReload()");
                } else if (loadState == 1) {
                    // loading
                    DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (fakeLoading != null) {
                                fakeLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    loadIndexPage();
                }
            }
        }
    }
}
