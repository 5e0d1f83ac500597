/*
 * Shows the annual-bill web page in a WebView that is built in code inside a pull-to-refresh
 * layout, with an error panel and a long-press menu that can save a snapshot of the page as a
 * JPEG. View setup is deferred: onViewCreated only stores the root view and sets loginRequired,
 * and initViews runs later from onPrepare, or from the loadPage callback when no WebView exists
 * yet. Loading is driven by visibility, with refreshData and setUserVisibleHint sharing
 * pendingLoad and pageLoaded to decide when to show the loading dialog and call loadPage.
 * WebViewClient callbacks switch the progress bar, error layout and loading overlays, and use
 * currentPath to tell the main page's completion apart from other URLs. The static refreshControl
 * lets outside code turn pull-to-refresh on or off until onDestroy clears it.
 */
package com.ralleren.gamebox.revision.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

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
import com.ralleren.gamebox.revision.video.widget.ImageActionPopupWindow;
import com.ralleren.gamebox.util.SystemUtils;
import com.ralleren.gamebox.ui.views.reflect.LoadingIndicator;
import app.session.AppSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AnnualBillWebFragment extends BaseHeaderFragment {
    private WebView webView;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * Static, so it is shared by all instances: each initWebView call overwrites it with a handler
     * bound to its own refreshLayout, and onDestroy sets it to null.
     */
    public static Refreshable refreshControl;
    private RelativeLayout errorLayout;
    private Button refreshButton;
    /**
     * Last touch position relative to the WebView, updated on every touch and used to place the
     * long-press popup under the finger.
     */
    private int lastTouchX;
    private int lastTouchY;
    private ImageView moreButton;
    /**
     * Set by the first onPageFinished and never reset, so setUserVisibleHint stops showing the
     * loading dialog once any page has finished.
     */
    private boolean pageLoaded = false;
    /**
     * Set by refreshData while the fragment is hidden and consumed by the next
     * setUserVisibleHint(true), which then reloads.
     */
    private boolean pendingLoad = false;
    private boolean visibleReported = false;
    /**
     * Host plus path of the last requested URL, without its query, so onPageFinished can match the
     * loaded URL whatever query it carries.
     */
    private String currentPath;
    /**
     * Set by the error callbacks and cleared in onPageStarted; onPageFinished still fires after an
     * error, and this flag keeps it from hiding the error layout again.
     */
    private boolean errorShown = false;
    /**
     * Lets onPrepare build the views only once; the loadPage callback checks webView for null
     * instead.
     */
    private boolean viewInitialized = false;
    private View createdView = null;
    /**
     * Set in onViewCreated and cleared after the first successful loadUrl, so only the first load
     * after view creation appends the isLogin parameter.
     */
    public boolean loginRequired = false;
    private ImageView loadingImage;
    String pageUrl;

    /**
     * Must run before any loadUrl, because webView stays null until here; it wires the refresh
     * layout, error panel and WebView, then hands the WebView to initWebView.
     */
    private void initViews(View rootView) {
        viewInitialized = true;
        initHeader(rootView, "年度账单", "游戏广场", false, -1);
        moreButton = rootView.findViewById(R.id.header_right_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.progressBar);
        refreshLayout = rootView.findViewById(R.id.id_swipe_ly);
        // Pull-to-refresh starts disabled; in this file only refreshControl.setEnableRefresh can
        // turn it on again.
        refreshLayout.setEnableRefresh(false);
        FrameLayout frameLayout = rootView.findViewById(R.id.frame_container_wb);
        errorLayout = rootView.findViewById(R.id.webview_error_layout);
        refreshButton = rootView.findViewById(R.id.gc_webview_error_refresh_btn);
        // The WebView is created here with the fragment's context and added to the frame
        // container; initWebView then configures this same instance.
        webView = new WebView(getContext());
        frameLayout.addView(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        LoadingIndicator.init(getContext());
        webView.getLayerType();
        loadingImage = rootView.findViewById(R.id.fake_loading);
        // 点击刷新按钮
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button acts only while the error panel is visible. reload repeats the
                // failed URL, and the loading dialog is closed again by onPageFinished (when the
                // URL matches currentPath) or by an error callback.
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    webView.reload();
                    DialogManager.getInstance().showLoading(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (loadingImage != null) {
                                loadingImage.setVisibility(View.GONE);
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
                // A pull builds a new URL with a new timestamp through loadPage instead of calling
                // reload.
                loadPage();
            }
        });
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                try {
                    // Refresh is allowed only when the page is scrolled to the top, so pulling
                    // down inside a scrolled page scrolls it. Any exception counts as "cannot
                    // refresh".
                    return webView.getScrollY() <= 0;
                } catch (Exception e) {
                    Log.e("FIRELOG", "canRefresh err");
                    return false;
                }
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });
        // initWebView uses webView, progressBar, refreshLayout, errorLayout and loadingImage, so
        // it has to come after the lookups above.
        initWebView();
        setHeaderFonts(MODE_TWO);
    }

    /**
     * Builds the page URL, records currentPath, and loads the URL through PluginNavigator's
     * callback. For example, on the first load after view creation with a logged-in session, the
     * URL gets "&isLogin=true" and then "&timestamp=<millis>" appended; later loads get only the
     * timestamp.
     */
    private void loadPage() {
        pageUrl = "https://gamecenter.example/static/gameCenter-statement/index.html?channel=YY_INDIE";
        if (loginRequired) {
            pageUrl = pageUrl + "&isLogin=" + AppSession.getInstance().isLoggedIn();
        }
        String str = pageUrl + "&timestamp=" + System.currentTimeMillis();
        Uri u = Uri.parse(str);
        if (u != null) {
            // Only host and path are kept, so the changing timestamp does not affect the match in
            // onPageFinished.
            currentPath = u.getHost() + u.getPath();
        }
        PluginNavigator.authenticateUrlForDomains(getContext(), str, new PluginNavigator.UrlCallback() {
            @Override
            public void run(String url) {
                if (webView != null) {
                    webView.loadUrl(url);
                    loginRequired = false;
                } else {
                    if (createdView != null) {
                        initViews(createdView);
                    }
                }
            }
        });
    }

    /**
     * Turns on the view's drawing cache, measures it with UNSPECIFIED specs and draws it into an
     * ARGB_8888 bitmap of the measured size. On OutOfMemoryError it runs System.gc and tries once
     * more. It returns null if the second attempt fails or either measured dimension is zero.
     */
    public static Bitmap captureView(View view) {
        if (view == null) {return null;}
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError oome) {
                System.gc();
                try {
                    bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError oome2) {
                    Log.e("labor", "ImageUtils.viewShot error");
                    return null;
                }
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
            view.draw(canvas);
            return bitmap;
        } else {
            Log.e("labor", "ImageUtils.viewShot size error");
            return null;
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @TargetApi(19)
    private void initWebView() {
        // Cookies are always accepted; third-party cookies are enabled only on API 21 and above,
        // where that call exists.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // The false argument clears only the in-memory cache and keeps disk files; history is
        // cleared as well.
        webView.clearCache(false);
        webView.clearHistory();
        if (SDK_INT >= 19) {
            // Remote debugging of web contents follows the app's debuggable flag, so it is on only
            // in debuggable builds.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.setDrawingCacheEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        if (SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (SDK_INT >= 21) {
            // Lets HTTP resources load inside an HTTPS page on API 21 and above.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Exposes the JavaScript bridge to the page, giving it this fragment and the host
        // activity.
        new MgamecenterJsInterface(webView, getActivity(), this).registerJS();
        // Published through the static field so code outside this fragment can toggle
        // pull-to-refresh; the null check covers a call made before initViews has set
        // refreshLayout.
        refreshControl = new Refreshable() {
            @Override
            public void setEnableRefresh(boolean enableRefresh) {
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(enableRefresh);
                }
            }
        };
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to a bundled drawable when the platform supplies no video poster.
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished URL. It hides the progress bar, marks pageLoaded, and
                // restores the WebView unless an error was shown for this load.
                progressBar.setVisibility(View.GONE);
                pageLoaded = true;
                if (!errorShown) {
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                // Only completion of the main page URL closes the loading dialog and image, ends
                // any refresh after 1000 ms and reports the fully-loaded event; other finished
                // URLs leave them as they are.
                if (!TextUtils.isEmpty(url) && url.contains(currentPath)) {
                    DialogManager.getInstance().dismissLoading();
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
                // A new load starts with no error, so a successful retry can hide the error panel
                // when it finishes.
                errorShown = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes to WebViewTools.loadInAppView, and returning true stops
                // the WebView from handling the URL itself.
                WebViewTools.loadInAppView(view, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    WebViewTools.loadInAppView(view, request.getUrl().toString());
                } else {
                    WebViewTools.loadInAppView(view, request.toString());
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and above the WebResourceRequest overload below handles errors, so
                // this legacy callback acts only on older systems.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                // Error path: closes the loading indicators, ends the refresh, and swaps the
                // WebView for the error panel; errorShown keeps onPageFinished from undoing the
                // swap.
                DialogManager.getInstance().dismissLoading();
                if (loadingImage != null) {
                    loadingImage.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh(1000);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                errorShown = true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images or scripts are ignored; only a
                // main-frame failure shows the error panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                DialogManager.getInstance().dismissLoading();
                if (loadingImage != null) {
                    loadingImage.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh(1000);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                errorShown = true;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stores the touch point for the long-press popup and returns false so the WebView
                // still gets the event, which lets it detect scrolling and long presses.
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                return false;
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onLongClick(View v) {
                ((WebView) v).getHitTestResult().getType();
                // The popup is placed at the last touch point in window coordinates, 10 px lower,
                // with the size given in dp.
                final ImageActionPopupWindow popWindow = new ImageActionPopupWindow(getContext(), 5, SystemUtils.dpToPx(getContext(), 120.0f), SystemUtils.dpToPx(getContext(), 90.0f));
                int[] location = new int[2];
                v.getLocationInWindow(location);
                popWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, location[0] + lastTouchX, location[1] + lastTouchY + 10);

                popWindow.getItemView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view-image item only closes the popup.
                        popWindow.dismiss();
                    }
                });
                popWindow.getItemView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                        // Storage permission is only checked here, not requested: without it the
                        // user gets a toast and nothing is captured.
                        if (PermissionChecker.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                            Bitmap bitmap = captureView(webView);
                            if (bitmap != null) {
                                saveBitmap(getContext(), bitmap);
                            }
                        } else {
                            Toast.makeText(getContext(), "请开启应用存储权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return true;
            }
        });
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to a saveImage folder in the external storage
     * root, named by the current millisecond time. It shows a result toast and returns the file
     * path, or null after an IOException.
     */
    public String saveBitmap(Context context, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "saveImage");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return null;
        } finally {
            // The finally block closes the stream again, which also covers the case where compress
            // or flush threw before the close in the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
        String path = Environment.getExternalStorageDirectory() + "/saveImage/" + fileName;
        // Asks the media scanner to index the new file so it appears in gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        return Environment.getExternalStorageDirectory() + "/saveImage/" + fileName;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        pendingLoad = true;
        if (getUserVisibleHint()) {
            pendingLoad = false;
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
        if (!viewInitialized && createdView != null) {
            initViews(createdView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The header's "more" button is passed to the host activity's callback if one is attached.
        if (v.getId() == R.id.header_right_more && activityCallback != null) {
            activityCallback.onHeaderClick(v);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_frag_arena_of_valor_notitle, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView) {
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
        // The static handler is cleared so it no longer refers to this fragment's refresh layout.
        if (refreshControl != null) {
            refreshControl = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Calls the page's changeVoiceByClient(false) before pausing. pauseTimers pauses
            // JavaScript timers for every WebView in the process, and onResume undoes it.
            webView.loadUrl("javascript:changeVoiceByClient(false)");
            webView.stopLoading();
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Resumes the WebView and its timers first, so the page can run
            // changeVoiceByClient(true) afterwards.
            webView.onResume();
            webView.resumeTimers();
            webView.loadUrl("javascript:changeVoiceByClient(true)");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only stores the root view; the views are built later in onPrepare or loadPage.
        // loginRequired is set so that the next load sends the login state.
        createdView = view;
        loginRequired = true;
    }

    @Override
    protected void onLeftAction() {
        if (activityCallback != null) {
            // Back action: reports a false result with code 0 and no data to the host activity.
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
            if (!visibleReported) {
                visibleReported = true;
                GameBoxEventReporter.loginWangzheTapFirstLoad();
            }
            if (pendingLoad) {
                pendingLoad = false;
                if (!pageLoaded) {
                    DialogManager.getInstance().showLoading(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (loadingImage != null) {
                                loadingImage.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                loadPage();
            } else {
                if (!pageLoaded) {
                    DialogManager.getInstance().showLoading(getContext(), "请稍候...", new DialogInterface.OnDismissListener() {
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
}
