/*
 * Hosts the activity web page in a WebView that is created lazily, the first time the fragment is
 * shown after its view exists. onViewCreated keeps the root view, onShown calls initViews once,
 * and initViews builds and configures the WebView. loadUrl appends parameters from the url field
 * and common parameters to the fixed page address, then fetches it through DataRequester with a
 * load callback. pendingLoad and pageState decide what becoming visible does: a deferred load, a
 * JavaScript reload, a wait dialog or a fresh load. The static webViewListener is set in
 * initWebView and cleared in onDestroy.
 */
package com.ralleren.gamebox.revision.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ralleren.gamebox.R;
import com.ralleren.gamebox.framework.javascript.MgamecenterJsInterface;
import com.ralleren.gamebox.plugin.DataRequester;
import com.ralleren.gamebox.revision.activity.FragmentHost;
import com.ralleren.gamebox.revision.activity.WebBridge;
import com.ralleren.gamebox.revision.dialog.LoadingDialogManager;
import com.ralleren.gamebox.revision.pasevent.PageEventTracker;
import com.ralleren.gamebox.revision.tools.AppInitializer;
import com.ralleren.gamebox.revision.tools.UrlBuilder;
import com.ralleren.gamebox.revision.tools.WebViewUtils;
import com.ralleren.gamebox.ui.views.loading.LoadingViewHelper;

public class YBFragment extends BaseFragment {


    ProgressBar progressBar;
    ImageView fakeLoading;
    WebView webView;
    String url;
    String urlKey;
    SmartRefreshLayout refreshLayout;

    private final String testUrl = "https://activity.example/static/message-act-test/V1.0/index.html";
    private final String ybUrl = "https://activity.example/static/message-act/v1.0/index.html";
    /**
     * Static, so one listener is shared by every instance; each initWebView call overwrites it.
     */
    public static WebBridge webViewListener;
    private ImageView moreButton;
    /**
     * Read in setUserVisibleHint, where 2 triggers a JavaScript reload, 1 shows a wait dialog with
     * a retry callback, and any other value reloads; no method of this class assigns it.
     */
    int pageState = 0;
    /**
     * Set when a lazy load arrives while the fragment is hidden, and consumed by the next visible
     * hint.
     */
    private boolean pendingLoad = false;
    private boolean pageLoaded = false;
    /**
     * Set at the start of initViews so views are built once; until then setUserVisibleHint does
     * nothing.
     */
    private boolean initialized = false;
    private View mView = null;


    @SuppressLint("AddJavascriptInterface")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        // Third-party cookies can only be enabled per WebView on Lollipop and later; older
        // versions get plain cookie acceptance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // Remote debugging of page contents is turned on only for debuggable builds on API 19 or
        // later.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setDrawingCacheEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Must run after the JavaScript settings above, and on the same WebView the clients below
        // are attached to.
        MgamecenterJsInterface jsDispatch = new MgamecenterJsInterface(webView, getActivity());
        jsDispatch.registerJS();
        webViewListener = new YBWebViewListener(this);
        webView.setWebChromeClient(new YBChromeClient(this));
        webView.setWebViewClient(new YBViewClient(this));
    }


    final void loadUrl() {

        Log.d("FIRELOG", "yb url=" + ybUrl);
        // The page address is always ybUrl; the url field only adds parameters. For that base
        // address, urlKey becomes "activity.example/static/message-act/v1.0/index.html", with the
        // query left out.
        String taskUrl = UrlBuilder.appendParams(ybUrl, url);
        taskUrl = UrlBuilder.appendCommonParams(taskUrl);
        Uri taskUri = Uri.parse(taskUrl);
        if (null != taskUri)
            urlKey = taskUri.getHost() + taskUri.getPath();
        // Request failures are logged and swallowed, so nothing is shown and the callback does not
        // run.
        try {
            DataRequester.request(getContext(), taskUrl, new YBLoadCallback(this));
        } catch (Exception e) {
            Log.e("FIRELOG", "ybFragment  intData err" + e.getMessage());
        }
    }

    @Override
    public void onCreateLazy() {
        super.onCreateLazy();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Marked pending first, then cleared and loaded at once if already visible; otherwise
        // setUserVisibleHint(true) performs the load later.
        pendingLoad = true;
        if (getUserVisibleHint()) {
            pendingLoad = false;
            loadUrl();
        }
    }

    @Override
    protected void onLeftClick() {
        if (null != headerListener)
            headerListener.onBack(false, 0, null);
    }

    @Override
    protected void onRightClick() {
        if (null != headerListener)
            headerListener.onRightAction();
    }

    @Override
    public void reload() {
        loadUrl();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_right_more:
                if (null != headerListener)
                    headerListener.onMoreClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_frag_yb_activity, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            Log.d("FIRELOG", "onDestroy=====");
            // The WebView is detached from its container before being torn down.
            ViewParent parent = this.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.stopLoading();
            this.webView.getSettings().setJavaScriptEnabled(false);
            this.webView.clearHistory();
            this.webView.clearView();
            this.webView.removeAllViews();
            this.webView.setTag((Object) null);
            this.webView.destroyDrawingCache();
            // The field is nulled only when destroy returns normally; anything thrown is ignored.
            try {
                this.webView.destroy();
                this.webView = null;
            } catch (Throwable e) {
            }

        }
        if (webViewListener != null)
            webViewListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webView) {
            webView.stopLoading();
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
            // one; onResume resumes them.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
    }

    @Override
    protected void onShown() {
        super.onShown();
        // Views are built only on the first show after onViewCreated has run; the page-shown event
        // is tracked on every show.
        if (!initialized) {
            if (null != mView)
                initViews(mView);
        }

        PageEventTracker.onYbPageShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!initialized)
            return;
        if (isVisibleToUser) {
            // A deferred lazy load takes priority; the wait dialog is skipped when pageState is
            // already 2.
            if (pendingLoad) {
                pendingLoad = false;
                if (pageState != 2)
                    LoadingDialogManager.getInstance().show(getContext(), "请稍候...", new YBWaitCallback(this));
                loadUrl();
                return;
            }
            if (pageState == 2) {
                WebViewUtils.loadJs(webView, "javascript:" + "window.webviewReload()");
            } else if (pageState == 1) {
                LoadingDialogManager.getInstance().show(getContext(), "请稍候...", new YBRetryCallback(this));
            } else
                loadUrl();
        }
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        // An empty or null url is ignored; any other value is stored and loaded immediately, even
        // before the views are built.
        if (TextUtils.isEmpty(url))
            return;
        this.url = url;
        loadUrl();
    }

    private void initViews(View view) {
        // Set first, so a visibility change during setup is no longer ignored.
        initialized = true;
        Log.d("FIRELOG", "yb页初始化");
        setupHeader(view, "Y币红包", "游戏广场", false, -1);

        moreButton = view.findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.id_swipe_ly);


        FrameLayout containerWB = (FrameLayout) view.findViewById(R.id.frame_container_wb);
        // The WebView is created in code and added to the container, so onDestroy must detach it
        // explicitly.
        webView = new WebView(getContext());
        containerWB.addView(this.webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Passing false clears only the in-memory cache and keeps the disk cache files.
        webView.clearCache(false);
        webView.clearHistory();
        AppInitializer.init(getContext());
        LoadingViewHelper.init(getContext());
        int layerType = webView.getLayerType();
        Log.d("FIRELOG", "red layerType = " + layerType);
        fakeLoading = (ImageView) view.findViewById(R.id.fake_loading);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new YBRefreshListener(this));
        refreshLayout.setScrollBoundaryDecider(new YBScrollDecider(this));
        // Must follow the WebView's creation above, because initWebView configures that instance.
        initWebView();
        applyTheme(STYLE_SECOND);
    }
}
