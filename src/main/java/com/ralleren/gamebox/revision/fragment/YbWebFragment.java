/*
 * Shows one web page inside a fragment, with a header, a pull-to-refresh wrapper, a progress bar
 * and an error panel with a retry button. Views are built late: onViewCreated only saves the root
 * view, and setupViews runs once from onPrepare, creating the WebView and configuring it through
 * initWebView. Every load goes through loadMessagePage, which appends the url field to a fixed
 * page address, adds authentication and hands the result to PluginNavigator, whose callback sets
 * loadState to 1 and loads the page. The WebViewClient callbacks move loadState to 2, switch
 * between page and error panel through hasError, and close the refresh animation and waiting
 * dialog when the main page finishes. setUserVisibleHint and refreshData decide whether becoming
 * visible starts a fresh load, runs an in-page reload script, or only shows a waiting dialog.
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

/**
 * Y币红包网页
 */
public class YbWebFragment extends BaseHeaderFragment {
    /**
     * Host plus path of the last authenticated URL; onPageFinished checks finished URLs against it
     * to tell the requested page from other navigations.
     */
    private String urlPath;
    /**
     * Extra part handed to UrlBuilder.append; onLoginResult sets it to the login uid and
     * pull-to-refresh resets it to null.
     */
    private String url;
    private ImageView moreButton; // 更多
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout errorLayout;
    private Button retryButton;
    /**
     * Set to 1 in the authentication callback and to 2 in onPageFinished; no code sets it back to
     * 0.
     */
    private int loadState = 0; // 是否第一次加载 0代表未加载过，1代表正在加载，2代表加载过
    /**
     * Static, so other classes reach it through the class; created in initWebView and cleared in
     * onDestroy, it lets them switch pull-to-refresh on or off.
     */
    public static Refreshable refreshController;
    /**
     * Set by refreshData when a refresh arrives while the fragment is hidden, and consumed by
     * setUserVisibleHint when it becomes visible.
     */
    private boolean refreshPending = false;
    private SmartRefreshLayout refreshLayout;
    /**
     * Reset in onPageStarted and set by both onReceivedError overloads; onPageFinished reads it to
     * decide whether to show the WebView again.
     */
    private boolean hasError = false;
    /**
     * Makes setupViews run only once; setUserVisibleHint ignores every call until it is true.
     */
    private boolean initialized = false;
    /**
     * Root view kept from onViewCreated so that onPrepare can build the views later.
     */
    private View rootView2 = null;
    private ImageView fakeLoading;

    /**
     * 创建fragment
     *
     * @param activityHost activity接口
     * @return fragment
     */
    public static YbWebFragment newInstance(ActivityHost activityHost) {
        Log.d("FIRELOG", "IndexActivityFragment ===== ");
        YbWebFragment fragment = new YbWebFragment();
        // The host is attached before any lifecycle call so header clicks and left/right actions
        // can reach it.
        fragment.setHostActivity(activityHost);
        return fragment;
    }

    // 设置回调接口，在创建fragment时，指定回调
    void setHostActivity(ActivityHost callback) {
        activityCallback = callback;
    }

    @Override
    public void restoreState() {
        super.restoreState();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The flag is set first and cleared only when visible, so a hidden fragment defers the
        // load until setUserVisibleHint(true) picks it up.
        refreshPending = true;
        if (getUserVisibleHint()) {
            refreshPending = false;
            // 此处调用刷新方法，刷新数据
            loadMessagePage();
        }
    }

    @Override
    public void onLoginResult(String uid) {
        super.onLoginResult(uid);
        // A null or empty uid keeps the previous url and does not reload.
        if (TextUtils.isEmpty(uid)) return;
        url = uid;
        loadMessagePage();
    }

    @Override
    public void loadData() {
        loadMessagePage();
    }

    /**
     * Parses the authenticated URL only to record host+path in urlPath; the load itself happens
     * later in the PluginNavigator callback, which is also where loadState becomes 1. Exceptions
     * from the navigator are only logged, leaving the current page as it is.
     */
    private void loadMessagePage() {
        String baseUrl = UrlBuilder.append("https://games.example/static/message-act/v1.0/index.html", url);
        String authenUrl = UrlBuilder.addAuth(baseUrl);
        Uri uri = Uri.parse(authenUrl);
        if (uri != null) {
            urlPath = uri.getHost() + uri.getPath();
        }
        try {
            PluginNavigator.authenticateUrlForDomains(getContext(), authenUrl, new PluginNavigator.UrlCallback() {
                @Override
                public void run(final String url) {
                    loadState = 1;
                    webView.loadUrl(url);
                }
            });
        } catch (Exception e) {
            Log.e("FIRELOG", "ybFragment  intData err" + e.getMessage());
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // setupViews needs the saved root, so it runs on the first onPrepare after onViewCreated;
        // later calls skip it.
        if (!initialized && rootView2 != null) {
            setupViews(rootView2);
        }
        // Reported on every onPrepare, not only the first.
        GameBoxEventReporter.clickYCoinTapBottom();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the header's more button is handled here; it goes to the host, and nothing happens
        // if no host is attached.
        if (view.getId() == R.id.header_right_more) {

            if (activityCallback == null) return;
            activityCallback.onHeaderClick(view);
            return;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_frag_yb_activity, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            Log.d("FIRELOG", "onDestroy=====");
            // The WebView is removed from its parent before being stopped, cleared and destroyed;
            // the field is set to null only after destroy returns.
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
            } catch (Throwable e) {

            }
        }
        // Dropping the static controller releases its hold on this fragment's refresh layout.
        if (refreshController != null) {
            refreshController = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.stopLoading();
            // pauseTimers acts on all WebViews in the process, and resumeTimers in onResume undoes
            // it.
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only stores the view; building is deferred to onPrepare.
        rootView2 = view;

    }

    @Override
    protected void onLeftAction() {
        if (activityCallback == null) {
            return;
        }
        // Reports a result of false with code 0 and no data to the host.
        activityCallback.onResultReturned(false, 0, null);
    }

    @Override
    protected void onRightAction() {
        if (activityCallback == null) {
            return;
        }
        activityCallback.refreshContent();
    }

    // 初始化一些views
    private void setupViews(View rootView) {
        // Set before anything else so a later onPrepare cannot build a second WebView.
        this.initialized = true;
        Log.d("FIRELOG", "yb页初始化");
        initHeader(rootView, "Y币红包", "游戏广场", false, -1);
        moreButton = rootView.findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.progressBar);
        refreshLayout = rootView.findViewById(R.id.id_swipe_ly);
        FrameLayout frameLayout = rootView.findViewById(R.id.frame_container_wb);
        errorLayout = rootView.findViewById(R.id.webview_error_layout);
        retryButton = rootView.findViewById(R.id.gc_webview_error_refresh_btn);
        // The WebView is created in code with the fragment's context and placed in the frame
        // container, so this fragment owns its lifetime.
        webView = new WebView(getContext());
        frameLayout.addView(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Passing false clears only the in-memory cache; together with clearing history and
        // cookies, the first load starts without earlier session state.
        webView.clearCache(false);
        webView.clearHistory();
        CleanupUtil.clearCookies(getContext());
        LoadingIndicator.show(getContext());
        Log.d("FIRELOG", "red layerType = " + webView.getLayerType());
        fakeLoading = rootView.findViewById(R.id.fake_loading);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry acts only while the error panel is visible: it reloads and shows a waiting
                // dialog whose dismissal hides fakeLoading.
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    webView.reload();
                    DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            //移除自带的菊花
                            if (fakeLoading != null) {
                                fakeLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh drops the value set at login, so append receives null for this
                // and later loads.
                url = null;
                loadMessagePage();
            }
        });
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

            @Override
            public boolean canRefresh(View content) {
                // Refresh is allowed only when the page is scrolled to the top (scrollY 0 or
                // less); any exception while reading it gives false.
                boolean canRefresh = false;
                try {
                    canRefresh = webView.getScrollY() <= 0;
                } catch (Exception e) {
                    Log.e("FIRELOG", "canRefresh err");
                    return false;
                }
                return canRefresh;
            }

            @Override
            public boolean canLoadMore(View content) {
                // Load-more stays off here as well as through setEnableLoadMore.
                return false;
            }
        });
        initWebView();
        setHeaderFonts(MODE_TWO);
    }

    @SuppressLint("AddJavascriptInterface")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        // Cookies are accepted on every version; third-party cookies for this WebView are enabled
        // only from Lollipop, where that call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is enabled only when the app's FLAG_DEBUGGABLE bit is set.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.setDrawingCacheEnabled(false);
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        //不使用缓存，一直加载网络数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置是否缩放自适应
        webSettings.setLoadWithOverviewMode(true);
        //设置WebView是否支持JavaScript脚本执行
        webSettings.setJavaScriptEnabled(true);
        //要显示的文字的大小。 默认为WebSettings.TextSize.NORMAL级别
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置WebView 是否允许JavaScript打开新窗口。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否开启DOM存储API权限
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start playing without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Binds the app's JavaScript bridge to this WebView and the host activity.
        MgamecenterJsInterface jsInterface = new MgamecenterJsInterface(webView, getActivity());
        jsInterface.registerJS();
        // The anonymous controller reaches this fragment's refreshLayout, which is why onDestroy
        // clears the static field.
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
            // 没有默认视频封面时使用应用默认图
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to the app's default drawable only when the WebView supplies no
                // poster.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.drawable.gc_app_default);
                } else {
                    return super.getDefaultVideoPoster();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and is copied straight to the bar.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for every finished page, including after an error; loadState still
                // becomes 2, but the error panel stays because hasError remains true. Example: the
                // main page fails, onReceivedError sets hasError, and this method leaves
                // errorLayout visible.
                progressBar.setVisibility(View.GONE);
                Log.e("labor", "onPageFinished: "+hasError);
                loadState = 2;
                if (!hasError) {
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                // Only when the finished URL contains the requested host+path are the dialog,
                // fakeLoading and refresh animation closed; finishing any other address leaves
                // them open.
                if (url.contains(urlPath)) {
                    DialogManager.getInstance().dismissDialog();
                    //移除自带的菊花
                    if (fakeLoading != null) {
                        fakeLoading.setVisibility(View.GONE);
                    }
                    // Ends the refresh animation after a 1000 ms delay.
                    refreshLayout.finishRefresh(1000);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // Clearing here lets a successful retry show the WebView again in onPageFinished.
                hasError = false;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 6.0及以上由新版回调处理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                // Below Android 6.0 any error reported through this callback shows the error panel
                // and stops all loading indicators.
                DialogManager.getInstance().dismissDialog();
                //移除自带的菊花
                if (fakeLoading != null) {
                    fakeLoading.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh(1000);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                hasError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link navigation is handed to WebViewTools; returning true stops the
                // WebView from loading it itself.
                WebViewTools.loadInAppView(view, url);
                return true;
            }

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
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e("labor", "onReceivedError: ");
                // Failures of sub-resources such as images or scripts are ignored; only a
                // main-frame failure shows the error panel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !request.isForMainFrame()) {
                    return;
                }
                DialogManager.getInstance().dismissDialog();
                //移除自带的菊花
                if (fakeLoading != null) {
                    fakeLoading.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh(1000);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                hasError = true;
            }

        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!initialized) {
            return;
        }
        if (isVisibleToUser) {
            if (refreshPending) {
                refreshPending = false;
                // The dialog is skipped once a page has finished, so a refresh of a shown page
                // runs without it.
                if (loadState != 2) {
                    DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (fakeLoading != null) {
                                fakeLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                loadMessagePage();
            } else if (loadState == 2) {
                WebViewTools.runScript(webView, "javascript:window.webviewReload()");
            } else if (loadState == 1) {
                DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (fakeLoading != null) {
                            fakeLoading.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                loadMessagePage();
            }
        }
    }
}
