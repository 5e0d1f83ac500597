/*
 * Hosts the task center web page in a WebView inside a pull-to-refresh layout under a header.
 * onViewCreated builds a fresh WebView, configures it and registers the JavaScript bridge. Every
 * page load goes through loadTaskCenterUrl: it adds any login data to the address, records the
 * host and path it expects to finish, and hands the address to PluginNavigator for authentication
 * before loading. loadState, with values 0, 1 and 2, and pendingFirstLoad decide what
 * setUserVisibleHint does: load the page, show a waiting dialog, or ask the loaded page to refresh
 * itself through a script. A static Refreshable lets outside code switch pull-to-refresh on and
 * off; it is cleared in onDestroy.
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
import android.webkit.WebBackForwardList;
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
import com.ralleren.gamebox.revision.tools.CleanupUtil;
import com.ralleren.gamebox.revision.tools.UrlBuilder;
import com.ralleren.gamebox.revision.tools.WebViewTools;
import com.ralleren.gamebox.ui.views.reflect.LoadingIndicator;

/**
 * 任务中心
 */
public class TaskCenterFragment2 extends BaseHeaderFragment{

    //任务中心地址
    private static String TASK_CENTER_URL ="https://tasks.mobile-games.example/taskcenter/index.html";

    private SmartRefreshLayout refreshLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView moreButton;

    /**
     * The view from onViewCreated, kept so loadTaskCenterUrl can rebuild the WebView if it is null
     * when the authenticated URL arrives.
     */
    private View rootView8 = null;

    /**
     * 是否已初始化
     */
    private boolean initialized=false;
    /**
     * Host plus path of the last requested address. onPageFinished treats a page as the task
     * center only when its URL contains this value.
     */
    private String expectedUrlPrefix;
    /**
     * Set by refreshData; cleared either there, when the fragment is visible, or on the next
     * visible call to setUserVisibleHint.
     */
    private boolean pendingFirstLoad = false;

    //没有加载的提示
    private ImageView fakeLoading;
    //加载状态 0：初始状态  1.加载中状态 2.加载完成状态
    private int loadState = 0;

    /**
     * Login post data appended to the address. It is cleared on pull-to-refresh, so only loads
     * after a login carry it.
     */
    private String extraParam;


    public TaskCenterFragment2() {
    }

    public static TaskCenterFragment2 newInstance(ActivityHost activity){
        TaskCenterFragment2 fragment = new TaskCenterFragment2();
        fragment.setActivityListener(activity);
        return  fragment;
    }

    /**
     * Stores the host in activityCallback, which the back, refresh and header-click handlers all
     * call.
     */
    void setActivityListener(ActivityHost activityHost){
        this.activityCallback=activityHost;
    }

    //增加一个静态变量，用来控制WEBFRAMEWORK
    public static Refreshable refreshControl;


    private void initWebView() {

        // Third-party cookies are accepted only on Lollipop and later, where that API exists;
        // first-party cookies are accepted on every version.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }else{
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // Remote debugging of web contents is turned on only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setDrawingCacheEnabled(false);
        WebSettings settings = webView.getSettings();
        //设置webview 格式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置WebView是否能够运行JavaScript打开新窗口。
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        settings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //设置视频的自动播放
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //jsBridge的添加
        final MgamecenterJsInterface jsObj = new MgamecenterJsInterface(webView, getActivity());
        jsObj.registerJS();

        refreshControl = new Refreshable() {
            @Override
            public void setEnableRefresh(boolean enable) {
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(enable);
                }
            }
        };

        // The progress bar follows page progress here; onPageStarted shows it and onPageFinished
        // hides it.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                // When the platform has no default video poster, the app's default drawable is
                // used instead.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(TaskCenterFragment2.this.getResources(), R.drawable.gc_app_default);
                }
                return super.getDefaultVideoPoster();
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // Every finished page, including pages other than the task center, sets the state
                // to loaded.
                loadState =2;
                if (url.contains(expectedUrlPrefix)) {
                    // This dismisses the waiting dialog shown by setUserVisibleHint. finishRefresh
                    // is given a 1000 ms delay before the pull-to-refresh header closes.
                    DialogManager.getInstance().dismissDialog();
                    if(fakeLoading!=null){
                        fakeLoading.setVisibility(View.GONE);
                    }
                    refreshLayout.finishRefresh(1000);
                    GameBoxEventReporter.loginTapFullyLoaded();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Both overloads send every navigation to WebViewTools.loadInAppView and return true,
            // so the WebView does not navigate by itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

            // Load errors get no handling here; loadState is changed only by onPageFinished and by
            // the load callback.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }
        });

    }

    /**
     * 对外接口，重新加载页面
     */
    public void reload(){
        loadTaskCenterUrl();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        pendingFirstLoad =true;
        if (this.getUserVisibleHint()) {
            pendingFirstLoad =false;
            loadTaskCenterUrl();
        }
    }


    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoginResult(String postData) {
        super.onLoginResult(postData);
        //注册登录后，就去刷新
        if (TextUtils.isEmpty(postData)) {
            return;
        }
        this.extraParam = postData;
        loadTaskCenterUrl();
    }

    private void initViews(View rootView){
        // setUserVisibleHint does nothing until this flag is set.
        initialized =true;
        Log.d("GameCenter","任务中心初始化");

        initHeader(rootView, "任务中心",  "游戏广场", false, -1);

        moreButton = (ImageView) rootView.findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.id_swipe_ly);

        FrameLayout webContainer = (FrameLayout) rootView.findViewById(R.id.frame_container_wb);

        // A WebView left from an earlier view is destroyed before the new one replaces it. On the
        // rebuild path from loadTaskCenterUrl, webView is already null here.
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(getContext());
        webContainer.addView(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        // Each new WebView starts with its cache and history cleared and the cookies removed
        // through CleanupUtil.
        webView.clearCache(false);
        webView.clearHistory();
        CleanupUtil.clearCookies(getContext());
        // The loading indicator shown here is separate from the waiting dialog that onPageFinished
        // dismisses.
        LoadingIndicator.show(getContext());
        webView.getLayerType();
        this.fakeLoading = (ImageView) rootView.findViewById(R.id.fake_loading);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout){
                // Drops any login data, so a pull refresh loads the plain address.
                extraParam= null;
                loadTaskCenterUrl();

            }
        });

        //注册一个下拉事件分发
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                try{
                    // Pull-to-refresh is allowed only while the page is scrolled to the top; any
                    // exception, for example from a null WebView, blocks it.
                    return webView.getScrollY() <= 0;
                }catch (Exception e){
                    Log.e("GameCenter","canRefresh err");
                    return false;
                }
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });
        // Runs after the refresh layout is set up, because the Refreshable created inside
        // initWebView uses refreshLayout.
        initWebView();

        setHeaderFonts(MODE_TWO);
    }

    private void loadTaskCenterUrl(){
        // The login data is appended and the result normalized before it is parsed.
        String tempUrl = UrlBuilder.appendParam(TASK_CENTER_URL,extraParam);
        tempUrl = UrlBuilder.normalize(tempUrl);
        //构造一个期望的url
        Uri uri = Uri.parse(tempUrl);
        if(uri!=null) {
            // Query parameters are left out, so a finished URL with host h, path /p/index.html and
            // any query still contains "h/p/index.html" and counts as the task center.
            expectedUrlPrefix = uri.getHost()+uri.getPath();
        }

        try{
            // The WebView loads the URL that the callback receives, not tempUrl. loadState becomes
            // 1 just before loadUrl. Exceptions thrown by this call are only logged.
            PluginNavigator.authenticateUrlForDomains(getContext(), tempUrl, new PluginNavigator.UrlCallback() {
                @Override
                public void run(String realUrl) {
                    if(webView!=null) {
                        loadState = 1;
                        webView.loadUrl(realUrl);
                    }else {
                        //如果这个webview意外的为空，我们就重新初始化一下webview
                        if(rootView8 !=null) {
                            // Rebuilds the whole view setup, including a new WebView, and then
                            // loads.
                            initViews(rootView8);
                            loadState = 1;
                            webView.loadUrl(realUrl);
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e("GameCenter","TaskcenterFragment  intData err"+e.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery adds the view to the container.
        return inflater.inflate(R.layout.gc_frag_task_activity, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before initViews so the rebuild path in loadTaskCenterUrl can reach it.
        this.rootView8 =view;
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            Log.d("FIRELOG", "onDestroy=====");
            ViewParent parent = webView.getParent();
            // The WebView is removed from its parent before it is torn down.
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
            // Errors from destroy are swallowed. webView is set to null only when destroy returns
            // normally.
            try {
                webView.destroy();
                webView=null;
            } catch (Throwable ex) {

            }

        }

        if(refreshControl!=null){
            // The static hook is cleared so it no longer points at this fragment's refresh layout.
            refreshControl = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if(webView!=null){
            webView.stopLoading();
            webView.onPause();
            // pauseTimers and resumeTimers act on every WebView in the process, not just this one.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(webView!=null){
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void onLeftAction() {
        try{
            WebBackForwardList backForwardList =  webView.copyBackForwardList();
            @SuppressWarnings("deprecation")
            String originalUrl = backForwardList.getCurrentItem().getOriginalUrl();
            if (webView.canGoBack() && !originalUrl.contains(TASK_CENTER_URL)) {
                webView.goBack();
            } else {
                // 退出
                if(activityCallback!=null){
                    activityCallback.onResultReturned(false, 0,null);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if(activityCallback!=null){
                activityCallback.onResultReturned(false, 0,null);
            }
        }
    }

    @Override
    protected void onRightAction() {
        if(activityCallback!=null){
            // The header's right action is handed to the host.
            activityCallback.refreshContent();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The more button in the header is passed to the host, along with the view that was
        // clicked.
        if(v.getId() == R.id.header_right_more){
            if(activityCallback!=null){
                activityCallback.onHeaderClick(v);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
         //还没初始化的情况下，就不走这有流程
        if(!initialized) return;

        if (!isVisibleToUser){
            return;
        }else {
            if (pendingFirstLoad) {
                pendingFirstLoad = false;
                if(loadState !=2){
                    // onPageFinished closes this dialog, and closing it hides the fake loading
                    // image.
                    DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (fakeLoading != null) {
                                fakeLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                loadTaskCenterUrl();
                return;
            }
            if(loadState ==2){
                //通知网页自行刷新数据
               WebViewTools.runScript(webView,"javascript:window.webviewReload()");
            }else{
                if(loadState ==1){
                    DialogManager.getInstance().showWithListener(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (fakeLoading != null) {
                                fakeLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                    return;
                }
                loadTaskCenterUrl();
            }
        }
    }
}
