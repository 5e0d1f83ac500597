/*
 * Connects a WebView game page to the com.qq.e ads library for four ad kinds: banner, image
 * interstitial, video interstitial and reward video. dispatchAction is the entry point: for each
 * ad kind it stores the placement id and registers the matching JS handler, and for the three
 * full-screen kinds it starts loading an ad at once. The show handlers record the JS callback in
 * the shared pendingCallback field and show the preloaded ad. Library listener callbacks then
 * answer "0" on close or completion, "1" when no ad or an error occurs, and "2" when a reward
 * video closes before completing. Every step is also logged into the page through placeAdsLog, and
 * each closed full-screen ad is destroyed and replaced by a freshly loaded one.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ralleren.gamebox.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class YlhAdsModule extends JsBridgeModule
        implements UnifiedBannerADListener, RewardVideoADListener {
    /**
     * Recreated by loadImageInterstitial and set to null in onADClosed just before the reload
     * assigns a new instance.
     */
    UnifiedInterstitialAD interstitialAd;
    UnifiedInterstitialAD videoInterstitialAd;
    UnifiedBannerView bannerView;
    /**
     * Read only in the constructor; all later code uses the strong reference activity2.
     */
    private WeakReference<Activity> activityRef2 = null;
    private Activity activity2;
    private FrameLayout bannerContainer2;
    /**
     * Set by onVideoComplete and cleared by loadRewardVideo. onADClose reads it to decide whether
     * to answer "2".
     */
    private boolean rewardCompleted = false;

    private WebView webView2;
    /**
     * Each placement id stays empty until dispatchAction stores the id for its ad kind.
     */
    String bannerPlacementId2 = "";
    String imagePlacementId2 = "";
    String videoPlacementId2 = "";
    String rewardPlacementId2 = "";

    /**
     * A single slot shared by all full-screen ad kinds. Each show request overwrites it, and the
     * listener callbacks send their result to whichever callback was stored last.
     */
    private JsCallback pendingCallback = null;
    /**
     * 激励视频广告对象
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * 激励视频广告是否已加载成功
     */
    private boolean rewardVideoLoaded;

    private JsMethodHandler bannerMethod2 = new JsMethodHandler() {

        @Override
        public String handle(String arg, JsCallback callback) {
            Log.e("JsGdtAdsMoudle", "invoke: showBannerAd");
            // The JS request is answered "0" right after loadAD starts, before any ad arrives. A
            // later load failure is only logged in onNoAD.
            activity2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportAdEvent2("showad", "showBannerAd", bannerPlacementId2);
                    createBannerAd(activity2).loadAD();
                    reportAdResult2("showadresult", "showBannerAd", "0", bannerPlacementId2);
                    callback.onResult("0");
                }
            });
            return null;
        }

        @Override
        public String getMethodName() {
            return "showBannerAd";
        }
    };

    private JsMethodHandler hideBannerMethod2 = new JsMethodHandler() {
        @Override
        public String handle(String arg, JsCallback callback) {
            // Runs on the calling thread and empties the whole container. The banner view itself
            // is destroyed only when createBannerAd builds the next one.
            callback.onResult("0");
            bannerContainer2.removeAllViews();
            reportAdEvent2("adclose", "hideBannerAd", bannerPlacementId2);
            return null;
        }

        @Override
        public String getMethodName() {
            return "hideBannerAd";
        }
    };

    private JsMethodHandler imageInterstitialMethod = new JsMethodHandler() {
        @Override
        public String handle(String arg, JsCallback callback) {
            activity2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored before show() so that onADClosed, onNoAD and onVideoError in the
                    // listener answer this request. If no ad object exists yet, the request gets
                    // "1" immediately.
                    pendingCallback = callback;
                    reportAdEvent2("showad", "showImageInteractionAd", imagePlacementId2);
                    UnifiedInterstitialAD i = interstitialAd;
                    if(i != null){
                        i.show();
                    }
                    else{
                        callback.onResult("1");
                    }
                }
            });
            return null;
        }

        @Override
        public String getMethodName() {
            return "showImageInteractionAd";
        }
    };

    private JsMethodHandler videoInterstitialMethod = new JsMethodHandler() {
        @Override
        public String handle(String arg, JsCallback callback) {
            activity2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportAdEvent2("showad", "showVideoInteractionAd", videoPlacementId2);
                    pendingCallback = callback;
                    UnifiedInterstitialAD vi = videoInterstitialAd;
                    if(vi != null){
                        vi.show();
                    }
                    else{
                        callback.onResult("1");
                    }
                }
            });
            return null;
        }

        @Override
        public String getMethodName() {
            return "showVideoInteractionAd";
        }
    };

    private JsMethodHandler rewardVideoMethod2 = new JsMethodHandler() {

        @Override
        public String handle(final String arg, final JsCallback callback) {
            Log.e("JsGdtAdsMoudle", "invoke: showRewardVideoAd");
            // Assigned on the calling thread and again on the UI thread right before
            // showRewardVideo, which reads it on every refusal path.
            pendingCallback = callback;
            activity2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("JsGdtAdsMoudle", "ylh: showRewardVideoAd");
                    reportAdEvent2("showad", "showRewardVideoAd", rewardPlacementId2);
                    pendingCallback = callback;
                    showRewardVideo();
                }
            });
            return null;
        }

        @Override
        public String getMethodName() {
            return "showRewardVideoAd";
        }
    };

    /**
     * Removes and destroys any previous banner before creating the new one, so repeated show
     * requests replace the banner instead of stacking them.
     */
    private UnifiedBannerView createBannerAd(Activity activity) {
        if (bannerView != null) {
            bannerContainer2.removeView(bannerView);
            bannerView.destroy();
        }

        bannerView = new UnifiedBannerView(activity, bannerPlacementId2, this);
        bannerContainer2.addView(bannerView, createBannerLayoutParams(activity));

        return bannerView;
    }

    private FrameLayout.LayoutParams createBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height is the screen width divided by 6.4, rounded. For example, a width of 1080
        // gives 168.75, which rounds to 169.
        int bannerHeight = Math.round(screenSize.x / 6.4f);// banner宽高比例为6.4:1

        return new FrameLayout.LayoutParams(
                screenSize.x,
                bannerHeight);
    }

    /**
     * Maps policy 1 to 1 and 2 to 2. Policy 0 becomes 1 when Wi-Fi is connected and 2 otherwise,
     * for example 2 on mobile data. Any other value yields 0.
     */
    public static int resolveAutoPlayPolicy(int policy, Context context) {
        if (policy == 1) {
            return 1;
        } else if (policy == 0) {
            // 仅在连接 Wi-Fi 时自动播放
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo != null && networkInfo.isConnected()
                    ? 1
                    : 2;
        } else if (policy == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    public YlhAdsModule(Activity activity, WebView webView) {
        activityRef2 = new WeakReference<>(activity);
        webView2 = webView;
        // The banner container is looked up once here, so the activity's content view must already
        // contain ads_banner_container when the module is built.
        bindBannerContainer(activityRef2.get());
    }

    private void bindBannerContainer(Activity activity) {
        activity2 = activity;
        bannerContainer2 = activity.findViewById(R.id.ads_banner_container);
    }

    private void loadImageInterstitial(Activity activity) {
        // Assigned before loadAD is called, so the listener methods below can read interstitialAd
        // when the library calls them.
        interstitialAd = new UnifiedInterstitialAD(
                activity,
                imagePlacementId2,
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // A media listener is attached here only when the ad pattern type is not
                        // 2; the video interstitial attaches its own only when the type is 2.
                        if (null != interstitialAd && interstitialAd.getAdPatternType() != 2) {
                            interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                                @Override
                                public void onVideoInit() {
                                    Log.e("imgInterAd", "onVideoInit: ");
                                }

                                @Override
                                public void onVideoLoading() {
                                    Log.e("imgInterAd", "onVideoLoading: ");
                                }

                                @Override
                                public void onVideoReady(long l) {
                                    Log.e("imgInterAd", "onVideoReady: ");
                                }

                                @Override
                                public void onVideoStart() {
                                    Log.e("imgInterAd", "onVideoStart: ");
                                }

                                @Override
                                public void onVideoPause() {
                                    Log.e("imgInterAd", "onVideoPause: ");
                                }

                                @Override
                                public void onVideoComplete() {
                                    Log.e("imgInterAd", "onVideoComplete: ");
                                }

                                @Override
                                public void onVideoError(AdError adError) {
                                    if (pendingCallback != null) {
                                        pendingCallback.onResult("1");
                                    }
                                }

                                @Override
                                public void onVideoPageOpen() {
                                    Log.e("imgInterAd", "onVideoPageOpen: ");
                                }

                                @Override
                                public void onVideoPageClose() {
                                    Log.e("imgInterAd", "onVideoPageClose: ");
                                }
                            });
                        }
                    }

                    @Override
                    public void onADExposure() {
                        Log.e("imgInterAd", "onADExposure: ");
                        reportAdEvent2("adexpose", "showImageInteractionAd", imagePlacementId2);
                    }

                    @Override
                    public void onADClicked() {
                        Log.e("imgInterAd", "onADClicked: ");
                        reportAdEvent2("adclick", "showImageInteractionAd", imagePlacementId2);
                    }

                    @Override
                    public void onADClosed() {
                        Log.e("imgInterAd", "onADClosed: ");
                        // The JS request is answered before the ad is torn down. A new image
                        // interstitial is then loaded so the next show request has an ad ready.
                        pendingCallback.onResult("0");
                        reportAdResult2("showadresult", "showImageInteractionAd", "0", imagePlacementId2);
                        if (null != interstitialAd) {
                            interstitialAd.close();
                            interstitialAd.destroy();
                            interstitialAd = null;
                        }
                        loadImageInterstitial(activity2);
                        reportAdEvent2("adclose", "showImageInteractionAd", imagePlacementId2);
                    }

                    @Override
                    public void onADOpened() {
                        Log.e("imgInterAd", "onADOpened: ");
                        reportAdEvent2("adshow", "showImageInteractionAd", imagePlacementId2);
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e("imgInterAd", "onNoAD: ");
                        // Answers only if some show request has stored a callback. A load failure
                        // before any request is not reported to the page.
                        if (pendingCallback != null) {
                            pendingCallback.onResult("1");
                            reportAdResult2("showadresult", "showImageInteractionAd", "1", imagePlacementId2);
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                        Log.e("imgInterAd", "onADLeftApplication: ");
                    }

                    @Override
                    public void onVideoCached() {
                        Log.e("imgInterAd", "onVideoCached: ");
                    }
                });
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();

        // The video autoplays muted under policy 0, and the detail page plays with sound. The ad
        // is limited to durations between 0 and 60.
        VideoOption option =
                builder
                        .setAutoPlayMuted(true)
                        .setAutoPlayPolicy(0)
                        .setDetailPageMuted(false)
                        .build();
        interstitialAd.setVideoOption(option);
        interstitialAd.setMinVideoDuration(0);
        interstitialAd.setMaxVideoDuration(60);
        interstitialAd.loadAD();
    }

    /**
     * 创建新的激励视频广告对象并开始加载，同时重置加载与播完标记。
     */
    private void loadRewardVideo(Activity activity) {
        // Passing this as the listener sends the reward video events to this class's
        // RewardVideoADListener methods, such as onADLoad, onVideoComplete and onADClose.
        rewardVideoAd =
                new RewardVideoAD(
                        activity,
                        rewardPlacementId2,
                        this,/*广告状态监听器*/
                        true
                );
        // Both flags are cleared before loading, so a completion recorded for the previous video
        // cannot stop the next early close from answering "2".
        rewardVideoLoaded = false;// 重置成员变量

        rewardCompleted = false;
        rewardVideoAd.loadAD();
    }

    private void loadVideoInterstitial(Activity activity) {
        videoInterstitialAd = new UnifiedInterstitialAD(
                activity, videoPlacementId2, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                UnifiedInterstitialAD vi = videoInterstitialAd;
                // Reads the field into a local so the type check and the null check apply to the
                // same instance.
                if (vi != null && vi.getAdPatternType() == 2) {
                    videoInterstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            Log.d("videointer", "onVideoInit: ");
                        }

                        @Override
                        public void onVideoLoading() {
                            Log.d("videointer", "onVideoLoading: ");
                        }

                        @Override
                        public void onVideoReady(long l) {
                            Log.d("videointer", "onVideoReady: ");
                        }

                        @Override
                        public void onVideoStart() {
                            Log.d("videointer", "onVideoStart: ");
                        }

                        @Override
                        public void onVideoPause() {
                            Log.d("videointer", "onVideoPause: ");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("videointer", "onVideoComplete: ");
                            reportAdEvent2("videocomplete", "showVideoInteractionAd", videoPlacementId2);
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            // A playback error answers the pending request with "1".
                            pendingCallback.onResult("1");
                        }

                        @Override
                        public void onVideoPageOpen() {
                            Log.e("videointer", "onVideoPageOpen: ");
                        }

                        @Override
                        public void onVideoPageClose() {
                            Log.d("videointer", "onVideoPageClose: ");
                        }
                    });
                }
            }

            @Override
            public void onADExposure() {
                Log.d("videointer", "onADExposure: ");
                reportAdEvent2("adexpose", "showVideoInteractionAd", videoPlacementId2);
            }

            @Override
            public void onADClicked() {
                Log.d("videointer", "onADClicked: ");
                reportAdEvent2("adclick", "showVideoInteractionAd", videoPlacementId2);
            }

            @Override
            public void onADClosed() {
                Log.d("videointer", "onADClosed: ");
                reportAdResult2("showadresult", "showVideoInteractionAd", "0", videoPlacementId2);
                // Same order as the image interstitial: report, answer "0", destroy, then load a
                // replacement with activity2.
                pendingCallback.onResult("0");
                if (null != videoInterstitialAd) {
                    videoInterstitialAd.close();
                    videoInterstitialAd.destroy();
                    videoInterstitialAd = null;
                }
                loadVideoInterstitial(activity2);
                reportAdEvent2("adclose", "showVideoInteractionAd", videoPlacementId2);
            }

            @Override
            public void onADOpened() {
                Log.d("videointer", "onADOpened: ");
                reportAdEvent2("adshow", "showVideoInteractionAd", videoPlacementId2);
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d("videointer", "onNoAD: ");
                if (pendingCallback != null) {
                    reportAdResult2("showadresult", "showVideoInteractionAd", "1", videoPlacementId2);
                    pendingCallback.onResult("1");
                }
            }

            @Override
            public void onADLeftApplication() {
                Log.d("videointer", "onADLeftApplication: ");
            }

            @Override
            public void onVideoCached() {
                Log.d("videointer", "onVideoCached: ");
            }
        });
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();

        VideoOption option =
                builder
                        .setAutoPlayMuted(true)
                        .setAutoPlayPolicy(0)
                        .setDetailPageMuted(false)
                        .build();
        videoInterstitialAd.setVideoOption(option);
        videoInterstitialAd.setMinVideoDuration(0);
        videoInterstitialAd.setMaxVideoDuration(60);
        // With option policy 0, resolveAutoPlayPolicy yields 1 on connected Wi-Fi and 2 otherwise,
        // so the play policy follows the network at load time.
        videoInterstitialAd.setVideoPlayPolicy(resolveAutoPlayPolicy(option.getAutoPlayPolicy(), activity));
        videoInterstitialAd.loadAD();
    }

    /**
     * Shows the reward video only when it has loaded, has not been shown, and is at least 1000 ms
     * before expiry. For example, with an expire timestamp of 50000, showAD runs only while
     * elapsedRealtime is below 49000. In every other case a toast appears and the request gets "1".
     */
    private void showRewardVideo() {
        // All four refusal paths show a toast and answer "1" but do not load a new ad. A fresh
        // load happens only after onADClose or a new "incentive" dispatch.
        if (!rewardVideoLoaded) {
            Toast.makeText(activity2, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
            pendingCallback.onResult("1");
            return;
        }
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {// 当前广告数据还没有展示过
                long delta = 1000;// 过期时间前预留的缓冲，单位ms
                // 展示广告前判断广告数据未过期
                if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
                    rewardVideoAd.showAD();
                } else {
                    Toast.makeText(activity2, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                    pendingCallback.onResult("1");
                }
            } else {
                Toast.makeText(activity2, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                pendingCallback.onResult("1");
            }
        } else {
            Toast.makeText(activity2, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
            pendingCallback.onResult("1");
        }
    }

    @Override
    public String getModuleName() {
        return "ads_YLH";
    }

    /**
     * Builds a JSON object with action, method and placementid and runs it through the page's
     * placeAdsLog function. For example, a click on placement p1 sends
     * {"action":"adclick","method":"showBannerAd","placementid":"p1"}. Any exception is printed
     * and swallowed.
     */
    private void reportAdEvent2(String action, String method, String placementId) {
        try {
            JSONObject object = new JSONObject();
            object.put("action", action);
            object.put("method", method);
            object.put("placementid", placementId);
            webView2.loadUrl("javascript:placeAdsLog(" + object.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reportAdEvent2 plus an actionvalue field that carries the result code ("0", "1" or
     * "2") given to the JS request.
     */
    private void reportAdResult2(String action, String method, String actionValue, String placementId) {
        try {
            JSONObject object = new JSONObject();
            object.put("action", action);
            object.put("actionvalue", actionValue);
            object.put("method", method);
            object.put("placementid", placementId);
            webView2.loadUrl("javascript:placeAdsLog(" + object.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown adtype is ignored. "banner" only stores the id, because its ad loads on each show
     * request. "hidebanner" only registers its handler. Dispatching a full-screen kind again
     * replaces its ad object with a newly loaded one.
     */
    public void dispatchAction(String adtype, String placementId) {
        switch (adtype) {
            case "incentive":
                registerMethod(rewardVideoMethod2);
                rewardPlacementId2 = placementId;
                loadRewardVideo(activity2);
                break;
            case "videoinser":
                registerMethod(videoInterstitialMethod);
                videoPlacementId2 = placementId;
                loadVideoInterstitial(activity2);
                break;
            case "imageinser":
                registerMethod(imageInterstitialMethod);
                imagePlacementId2 = placementId;
                loadImageInterstitial(activity2);
                break;
            case "banner":
                registerMethod(bannerMethod2);
                bannerPlacementId2 = placementId;
                break;
            case "hidebanner":
                registerMethod(hideBannerMethod2);
                break;

        }
    }

    /**
     * The methods from here through onNoAD serve the banner listener, because createBannerAd
     * passes this to UnifiedBannerView.
     */
    @Override
    public void onADClicked() {
        Log.d("banner", "onADClicked: ");
        reportAdEvent2("adclick", "showBannerAd", bannerPlacementId2);
    }

    @Override
    public void onADExposure() {
        Log.d("banner", "onADExposure: ");
        reportAdEvent2("adexpose", "showBannerAd", bannerPlacementId2);
    }

    @Override
    public void onADClosed() {
        Log.d("banner", "onADClosed: ");
        reportAdEvent2("adclose", "showBannerAd", bannerPlacementId2);

    }

    @Override
    public void onADLeftApplication() {
        Log.d("banner", "onADLeftApplication: ");
    }

    @Override
    public void onADOpenOverlay() {
        Log.d("banner", "onADOpenOverlay: ");
    }

    @Override
    public void onADCloseOverlay() {
        Log.d("banner", "onADCloseOverlay: ");
    }

    @Override
    public void onADReceive() {
        Log.e("banner", "onADReceive: ");
        // Receiving a banner ad is reported to the page as "adshow".
        reportAdEvent2("adshow", "showBannerAd", bannerPlacementId2);
    }

    /**
     * Banner load failure is only logged; the banner request was already answered.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e("banner", "onNoAD: ");
    }

    /**
     * This flag is the only thing that lets showRewardVideo call showAD.
     */
    @Override
    public void onADLoad() {
        rewardVideoLoaded = true;
        Log.d("rewardvideo", "onADLoad: ");
    }

    @Override
    public void onADShow() {
        Log.d("rewardvideo", "onADShow: ");
        reportAdEvent2("adshow", "showRewardVideoAd", rewardPlacementId2);
    }

    @Override
    public void onADExpose() {
        Log.d("rewardvideo", "onADExpose: ");
        reportAdEvent2("adexpose", "showRewardVideoAd", rewardPlacementId2);
    }

    @Override
    public void onReward() {
        Log.d("rewardvideo", "onReward: ");
    }

    @Override
    public void onADClick() {
        Log.d("rewardvideo", "onADClick: ");
        reportAdEvent2("adclick", "showRewardVideoAd", rewardPlacementId2);
    }

    @Override
    public void onVideoComplete() {
        // The flag is set first so that the onADClose that follows skips the "2" answer. The
        // request itself is answered "0" here, at completion rather than at close.
        rewardCompleted = true;
        Log.e("rewardvideo", "onVideoComplete: ");
        reportAdResult2("showadresult", "showRewardVideoAd", "0", rewardPlacementId2);
        pendingCallback.onResult("0");
        reportAdEvent2("videocomplete", "showRewardVideoAd", rewardPlacementId2);
    }

    @Override
    public void onADClose() {
        Log.d("rewardvideo", "onADClose: ");
        // Closing before completion answers "2". The next reward video is loaded whether or not
        // the video completed.
        if (!rewardCompleted) {
            reportAdResult2("showadresult", "showRewardVideoAd", "2", rewardPlacementId2);
            pendingCallback.onResult("2");
        }
        loadRewardVideo(activity2);



        reportAdEvent2("adclose", "showRewardVideoAd", rewardPlacementId2);
    }

    @Override
    public void onVideoCached() {
        Log.d("rewardvideo", "onVideoCached: ");
    }

    @Override
    public void onError(AdError adError) {
        Log.d("rewardvideo", "adError: " + adError.getErrorMsg());
        // Errors answer the pending request with "1" only when a request exists. If anything in
        // the try block throws, a short failure toast appears instead.
        try {
            if (pendingCallback != null) {
                reportAdResult2("showadresult", "showRewardVideoAd", "1", rewardPlacementId2);
                pendingCallback.onResult("1");
            }
        } catch (Exception e) {
            Toast.makeText(activity2, "广告加载失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
