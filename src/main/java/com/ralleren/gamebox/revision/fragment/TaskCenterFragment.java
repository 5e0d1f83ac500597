/*
 * Hosts a web page, whose URL comes from the "url" argument, inside a pull-to-refresh layout under
 * a header. loadPage adds an optional login parameter to the URL, passes it through
 * PluginNavigator for authentication, and loads the result into the WebView. When a page whose URL
 * contains the expected host and path finishes, the waiting dialog and placeholder image are
 * hidden and the refresh ends. Visibility changes use loadState and needsInitialLoad to decide
 * whether to load, show a waiting dialog or ask the loaded page to reload itself through script. A
 * new WebView is built each time the views are set up; it is destroyed in onDestroy and paused or
 * resumed together with the fragment.
 */
package com.ralleren.gamebox.revision.fragment;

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
import com.ralleren.gamebox.revision.tools.CleanupUtil;
import com.ralleren.gamebox.revision.tools.UrlBuilder;
import com.ralleren.gamebox.revision.tools.WebViewTools;
import com.ralleren.gamebox.ui.views.reflect.LoadingIndicator;

public class TaskCenterFragment extends BaseHeaderFragment {
    /**
     * 加载状态
     * 平时的值为0
     * 页面加载完成时，为2
     */
    private int loadState = 0;
    /**
     * Static, so it is shared by all instances. initWebView assigns it so outside code can turn
     * pull-to-refresh on or off, and onDestroy clears it.
     */
    public static Refreshable refreshable;
    private WebView webView;
    private ProgressBar progressBar;
    // 预期的路径 host + path
    private String expectedPath;
    /**
     * Login result appended to the page URL; a pull-to-refresh clears it so the base URL is
     * loaded.
     */
    private String extraParam;

    private ImageView moreButton;
    private ImageView loadingImage;

    private SmartRefreshLayout refreshLayout;

    /**
     * Set by setupViews; until then setUserVisibleHint ignores visibility changes, because no
     * WebView exists yet.
     */
    private boolean viewReady = false;
    /**
     * Set by refreshData while the fragment is hidden, and consumed by the next visible call of
     * setUserVisibleHint.
     */
    private boolean needsInitialLoad = false;

    /**
     * Kept so the loadPage callback can rebuild the views if the WebView has already been
     * destroyed.
     */
    private View createdView = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_frag_event_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createdView = view;
        setupViews(view);
        // Requires arguments to be set on the fragment, because getArguments() is dereferenced
        // without a null check.
        Log.e("gamecenter", "onViewCreated: " + getArguments().getString("url"));
    }

    private void setupViews(View view) {
        viewReady = true;
        initHeader(view, "活动", "游戏广场", false, -1);
        moreButton = view.findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progressBar);
        refreshLayout = view.findViewById(R.id.id_swipe_ly);
        FrameLayout frameLayout = view.findViewById(R.id.frame_container_wb);
        // setupViews can run again from the loadPage callback, so an existing WebView is detached
        // and destroyed before it is replaced.
        if (webView != null) {
            ViewParent oldParent = webView.getParent();
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(webView);
            }
            webView.destroy();
        }
        webView = new WebView(getContext());
        frameLayout.addView(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // clearCache(false) clears the in-memory cache but keeps disk files; together with the
        // history and cookie clearing, each new WebView starts without earlier session state.
        webView.clearCache(false);
        webView.clearHistory();
        CleanupUtil.clearCookies(getContext());

        LoadingIndicator.init(getContext());
        webView.getLayerType();
        loadingImage = view.findViewById(R.id.fake_loading);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh drops the login parameter and reloads the base URL.
                extraParam = null;
                loadPage();
            }
        });
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View view) {
                try {
                    // Pull-to-refresh is allowed only when the page is scrolled to the top; any
                    // exception, for example from a WebView that is gone, returns false.
                    if (webView.getScrollY() <= 0) {
                        return true;
                    }
                } catch (Exception e) {
                    Log.e("gamecenter", "canRefresh err");
                }
                return false;
            }

            @Override
            public boolean canLoadMore(View view) {
                return false;
            }
        });
        initWebView();
        super.setHeaderFonts(BaseHeaderFragment.MODE_TWO);
    }

    private void loadPage() {
        Log.e("gamecenter", "intData: ");
        String url;
        try {
            // Missing arguments fall back to an empty URL, so the build and load steps still run.
            url = getArguments().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }
        url = UrlBuilder.build(UrlBuilder.appendParam(url, extraParam));
        Uri uri = Uri.parse(url);
        if (uri != null)
            expectedPath = uri.getHost() + uri.getPath();
        try {
            PluginNavigator.authenticateUrlForDomains(getContext(), url, new PluginNavigator.UrlCallback() {

                @Override
                public void run(String url) {
                    // After onDestroy the WebView is null; in that case the views are rebuilt
                    // instead of the URL being loaded.
                    if (webView != null) {
                        webView.loadUrl(url);
                    } else if (createdView != null) {
                        setupViews(createdView);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("gamecenter", "TaskcenterFragment  intData err" + e.getMessage());
        }
    }

    private void initWebView() {
        // setAcceptThirdPartyCookies exists only from API 21, so older devices get just the
        // general cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager m = CookieManager.getInstance();
            m.setAcceptCookie(true);
            m.setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // Remote debugging of web contents is turned on only when the app is built as debuggable.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setDrawingCacheEnabled(false);

        WebSettings webSettings = webView.getSettings();
        // 设置不用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);// 设置字体
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Lets media play without a tap (API 17+) and lets HTTPS pages load HTTP resources (API
        // 21+).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Registers the app's JavaScript bridge on this particular WebView, so it has to be redone
        // for every new WebView.
        MgamecenterJsInterface jsInterface = new MgamecenterJsInterface(webView, this.getActivity());
        jsInterface.registerJS();
        refreshable = new Refreshable() {

            @Override
            public void setEnableRefresh(boolean enable) {
                if (refreshLayout != null)
                    refreshLayout.setEnableRefresh(enable);
            }
        };
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // If the WebView has no default video poster, the app's default drawable is used
                // instead.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(),
                            R.drawable.gc_app_default);
                }
                return super.getDefaultVideoPoster();
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // loadState becomes 2 for any finished page, but the dialog, placeholder and
                // refresh are dismissed only when the URL contains expectedPath.
                loadState = 2;
                if (url.contains(expectedPath)) {
                    DialogManager.getInstance().dismissDialog();
                    if (loadingImage != null)
                        loadingImage.setVisibility(View.GONE);
                    // Ends the pull-to-refresh animation after a 1000 ms delay.
                    refreshLayout.finishRefresh(1000);
                    // 加载完成
                    GameBoxEventReporter.loginTapFullyLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // From API 21 the request exposes its URL; returning true stops the WebView from
                // navigating by itself and hands the URL to WebViewTools.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    WebViewTools.loadInAppView(view, request.getUrl().toString());
                else
                    WebViewTools.loadInAppView(view, request.toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older overload that receives the URL as a string; it routes the URL the same way
                // and also returns true.
                WebViewTools.loadInAppView(view, url);
                return true;
            }
        });
    }

    @Override
    public void onLoginResult(String result) {
        super.onLoginResult(result);
        super.onLoginResult(result);
        // An empty result is ignored; a non-empty one is kept as the extra parameter and the page
        // is reloaded with it.
        if (TextUtils.isEmpty(result)) return;
        extraParam = result;
        loadPage();
    }

    /**
     * 标记需要重新加载，当前可见时立即加载页面
     */
    @Override
    public void refreshData() {
        super.refreshData();
        needsInitialLoad = true;
        // When the fragment is visible the reload runs now; otherwise needsInitialLoad stays set
        // until the next time it becomes visible.
        if(getUserVisibleHint()) {
            needsInitialLoad = false;
            loadPage();
        }
    }

    @Override
    public void loadData() {
        loadPage();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.header_right_more) {
            if (activityCallback != null)
                activityCallback.onHeaderClick(v);
        }
    }

    @Override
    protected void onLeftAction() {
        if (activityCallback != null)
            activityCallback.onResultReturned(false, 0, null);
    }

    @Override
    protected void onRightAction() {
        if (activityCallback != null)
            activityCallback.refreshContent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before setupViews there is no WebView or refresh layout to act on.
        if (!this.viewReady) return;
        if (isVisibleToUser) {
            if(this.needsInitialLoad) {
                // 等待中的重新加载：页面未加载完成时先显示等待对话框
                this.needsInitialLoad = false;
                // If no page has finished loading yet, a waiting dialog is shown first; dismissing
                // it also hides the placeholder image.
                if (loadState != 2) {
                    String loadTip = "请稍候...";
                    DialogManager.getInstance().showWithListener(getContext(),
                            loadTip, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (loadingImage != null) {
                                        loadingImage.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
                loadPage();
            } else if (loadState == 2) {
                // 页面已加载完成，通知网页自行刷新
                WebViewTools.runScript(webView, "javascript:window.webviewReload()");
            } else if (loadState == 1) {
                String loadTip = "请稍候...";
                DialogManager.getInstance().showWithListener(getContext(),
                        loadTip, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (loadingImage != null) {
                                    loadingImage.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                // Any other state starts a normal page load.
                loadPage();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            Log.d("FIRELOG", "onDestroy=====");
            // The WebView is detached from its parent before being destroyed, and the field is
            // then set to null so the pause, resume and loadPage paths skip it.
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
        if (refreshable != null)
            refreshable = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers and resumeTimers affect every WebView in the process, not just this one, so
        // they are paired in onPause and onResume.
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

}
