/*
 * Lets JavaScript in a WebView show and hide ads through the ad SDK. setPlacement stores a
 * placement id for each ad kind and registers the matching handler in the inherited dispatch map.
 * Dispatching that method then posts a load to the UI thread, which builds an AdSlot, asks
 * TTAdNative to load, binds an interaction listener, and then renders or shows the ad. Outcomes go
 * back through the JsCallback as "0" for success, "1" for failure or "2" for skipped. Lifecycle
 * events are also sent to the page as placeAdsLog calls with a JSON object.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ralleren.gamebox.R;

import app.session.AppSession;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class CsjAdsModule extends JsBridgeModule {
    /**
     * Used to post work to the UI thread and to show full-screen and reward videos, while
     * activityRef supplies the activity for interaction ads.
     */
    private Activity activity;
    private TTAdNative adNative;
    private WeakReference<Activity> activityRef = null;
    /**
     * Holds the most recently loaded express ad, shared by the banner and image paths, so each new
     * load replaces it.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Looked up once in initAdManager, so the activity's layout must already contain
     * R.id.ads_banner_container when this module is constructed, or findViewById returns null.
     */
    private FrameLayout bannerContainer;

    /**
     * Placement ids start empty and are filled only by setPlacement, which also registers the
     * method that reads them.
     */
    private String bannerPlacementId = "";
    private String imagePlacementId = "";
    private String videoPlacementId = "";
    private String rewardPlacementId = "";

    private WebView webView;
    /**
     * Stamped just before each render() so render callbacks can log the elapsed milliseconds, and
     * shared by the banner and image paths.
     */
    private long lastRenderTime = 0l;

    /**
     * initAdManager runs here, so the activity must have set its content view before this module
     * is built.
     */
    public CsjAdsModule(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.activityRef = new WeakReference<>(activity);
        this.initAdManager(activityRef.get());
    }

    private void initAdManager(Activity activity) {
        adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.createAdNative(activity);
        ttAdManager.requestPermissionIfNecessary(activity);

        bannerContainer = activity.findViewById(R.id.ads_banner_container);
    }

    /**
     * Touches views, so it must run on the UI thread, and bannerMethod posts it there.
     */
    private void loadBannerAd(JsCallback callback) {
        //清空bannerContainer中的内容
        bannerContainer.removeAllViews();

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerPlacementId)
                .setSupportDeepLink(true)
                .setAdCount(1)//请求广告数量为1条
                .setExpressViewAcceptedSize(400, 100)//期望模板广告view的size
                .build();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error answers "1" to the caller but sends no showadresult to the page,
                // unlike a render failure.
                callback.onResult("1");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without answering the callback.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                expressAd = ads.get(0);

                // 30 * 1000 gives a 30000 ms slide interval.
                expressAd.setSlideIntervalTime(30 * 1000);
                // The listener is bound before render() so the render success or failure callbacks
                // reach it.
                bindBannerListener(expressAd, callback);
                // For example, if render succeeds 1500 ms after this stamp, the log reads "render
                // suc:1500".
                lastRenderTime = System.currentTimeMillis();
                expressAd.render();
            }
        });
    }

    /**
     * Sends click and show events to the page, answers the caller when rendering ends, and swaps
     * the rendered view into bannerContainer.
     */
    private void bindBannerListener(TTNativeExpressAd ad, JsCallback callback) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adclick");
                    param.put("method", "showBannerAd");
                    param.put("placementid", bannerPlacementId);
                    // JSONObject.toString yields a valid JavaScript object literal, so the call
                    // becomes e.g.
                    // placeAdsLog({"action":"adclick","method":"showBannerAd","placementid":...}).
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If building the JSON fails, the page still receives a placeAdsLog call, with
                    // an empty object.
                    webView.loadUrl("javascript:placeAdsLog({})");
                }

            }

            @Override
            public void onAdShow(View view, int type) {
                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adshow");
                    param.put("method", "showBannerAd");
                    param.put("placementid", bannerPlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                long now = System.currentTimeMillis();
                Log.e("JsCsjAdsModule : ", "render fail:" + (now - lastRenderTime));

                callback.onResult("1");
                reportAdResult("showadresult", "showBannerAd", "1", bannerPlacementId);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                long now = System.currentTimeMillis();

                Log.e("JsCsjAdsModule : ", "render suc:" + (now - lastRenderTime));

                callback.onResult("0");
                reportAdResult("showadresult", "showBannerAd", "0", bannerPlacementId);
                // Cleared again before adding, so only this rendered view remains even if another
                // banner was added after the load began.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });


        // Only ads whose interaction type is 4 get a download listener, and all others return
        // here.
        if (ad.getInteractionType() != 4) {
            return;
        }

        //如果是下载类型的广告，可以注册下载状态回调监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Loads a 300x450 interaction express ad and binds a listener that shows it once rendering
     * succeeds.
     */
    private void loadImageInteractionAd(JsCallback callback) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(imagePlacementId)
                .setSupportDeepLink(true)
                .setAdCount(1)//请求广告数量为1条
                .setExpressViewAcceptedSize(300, 450)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("JsCsjAdsModule : ", "load error : " + code + ", " + message);
                callback.onResult("1");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // As with banners, a null or empty list ends here with no callback result.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                expressAd = ads.get(0);
                bindImageInteractionListener(expressAd, callback);
                lastRenderTime = System.currentTimeMillis();
                expressAd.render();
            }
        });
    }

    private void bindImageInteractionListener(TTNativeExpressAd ad, JsCallback callback) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("JsCsjAdsModule : ", "onAdClicked: ");

                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adclick");
                    param.put("method", "showImageInteractionAd");
                    param.put("placementid", imagePlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("JsCsjAdsModule : ", "onAdShow: ");

                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adshow");
                    param.put("method", "showImageInteractionAd");
                    param.put("placementid", imagePlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                Log.d("JsCsjAdsModule : ", "onRenderFail: ");
                callback.onResult("1");

                reportAdResult("showadresult", "showImageInteractionAd", "1", imagePlacementId);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                long now = System.currentTimeMillis();
                Log.d("JsCsjAdsModule : ", "render suc:" + (now - lastRenderTime));
                callback.onResult("0");
                reportAdResult("showadresult", "showImageInteractionAd", "0", imagePlacementId);

                // The ad is shown only after a successful render, on the activity held by the weak
                // reference.
                ad.showInteractionExpressAd(activityRef.get());
            }
        });
    }

    /**
     * Loads a full-screen video in portrait and shows it as soon as the load callback fires.
     */
    private void loadVideoInteractionAd(JsCallback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(videoPlacementId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)//期望视频的播放方向：竖屏
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("TAG", "onError: " + i + s);

                // Unlike the banner path, a load error here is also reported to the page as
                // showadresult "1".
                callback.onResult("1");
                reportAdResult("showadresult", "showVideoInteractionAd", "1", videoPlacementId);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("JsCsjAdsModule : ", "onFullScreenVideoAdLoad: ");
                bindFullScreenVideoListener(callback, ttFullScreenVideoAd);
                // Shown right after binding, without waiting for onFullScreenVideoCached, with
                // GAME_GIFT_BONUS as the scene and null as the scene description.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("JsCsjAdsModule : ", "onFullScreenVideoCached: ");
            }

        });
    }

    private void bindFullScreenVideoListener(JsCallback callback, TTFullScreenVideoAd ttFullScreenVideoAd) {
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("JsCsjAdsModule : ", "onAdShow: ");
                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adshow");
                    param.put("method", "showVideoInteractionAd");
                    param.put("placementid", videoPlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("JsCsjAdsModule : ", "onAdVideoBarClick: ");
                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adclick");
                    param.put("method", "showVideoInteractionAd");
                    param.put("placementid", videoPlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }

            }

            @Override
            public void onAdClose() {
                Log.d("JsCsjAdsModule : ", "onAdClose: ");
                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adclose");
                    param.put("method", "showVideoInteractionAd");
                    param.put("placementid", videoPlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Log.d("JsCsjAdsModule : ", "onVideoComplete: ");

                // Success is reported only when playback completes, and the page then gets both a
                // showadresult "0" and a videocomplete event.
                callback.onResult("0");
                reportAdResult("showadresult", "showVideoInteractionAd", "0", videoPlacementId);
                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "videocomplete");
                    param.put("method", "showVideoInteractionAd");
                    param.put("placementid", videoPlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.d("JsCsjAdsModule : ", "onSkippedVideo: ");

                // A skip answers "2", which tells the caller the video was not watched to the end.
                callback.onResult("2");
                reportAdResult("showadresult", "showVideoInteractionAd", "2", videoPlacementId);

            }
        });
    }

    /**
     * Loads a portrait reward video carrying one reward unit and the session user id, and shows it
     * immediately on load.
     */
    private void loadRewardVideoAd(JsCallback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardPlacementId)
                .setSupportDeepLink(true)
                .setRewardName("奖励翻倍") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setExpressViewAcceptedSize(500, 500)
                .setUserID(AppSession.getInstance().getYyuid() + "")//用户id
                .setOrientation(1)//期望视频的播放方向：竖屏
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.d("JsCsjAdsModule : ", "onError:" + i + "-- " + s);
                callback.onResult("1");
                reportAdResult("showadresult", "showRewardVideoAd", "1", rewardPlacementId);

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.d("JsCsjAdsModule : ", "onRewardVideoAdLoad: ");
                bindRewardVideoListener(callback, ttRewardVideoAd);
                // Shown without waiting for onRewardVideoCached.
                ttRewardVideoAd.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("JsCsjAdsModule : ", "onRewardVideoCached: ");
            }
        });
    }

    private void bindRewardVideoListener(JsCallback callback, TTRewardVideoAd ttRewardVideoAd) {
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d("JsCsjAdsModule : ", "onAdShow: ");
                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adshow");
                    param.put("method", "showRewardVideoAd");
                    param.put("placementid", rewardPlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }
            }

            @Override
            public void onAdVideoBarClick() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adclick");
                    param.put("method", "showRewardVideoAd");
                    param.put("placementid", rewardPlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }
            }

            @Override
            public void onAdClose() {
                Log.d("JsCsjAdsModule : ", "onAdClose: ");
                try {
                    JSONObject param = new JSONObject();
                    param.put("action", "adclose");
                    param.put("method", "showRewardVideoAd");
                    param.put("placementid", rewardPlacementId);
                    webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    webView.loadUrl("javascript:placeAdsLog({})");
                }
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                // Completion only logs here, because the success result is sent from
                // onRewardVerify.
                Log.d("JsCsjAdsModule : ", "onVideoComplete: ");
            }

            @Override
            public void onVideoError() {
                Log.d("JsCsjAdsModule : ", "onVideoError: ");
                callback.onResult("1");
                reportAdResult("showadresult", "showRewardVideoAd", "1", rewardPlacementId);
            }

            //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                Log.d("JsCsjAdsModule : ", "onRewardVerify: " + rewardVerify);
                // When rewardVerify is false, neither the callback nor the page gets a result.
                if (rewardVerify) {
                    callback.onResult("0");
                    reportAdResult("showadresult", "showRewardVideoAd", "0", rewardPlacementId);

                    try {
                        JSONObject param = new JSONObject();
                        param.put("action", "videocomplete");
                        param.put("method", "showRewardVideoAd");
                        param.put("placementid", rewardPlacementId);
                        webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        webView.loadUrl("javascript:placeAdsLog({})");
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
                callback.onResult("2");
                reportAdResult("showadresult", "showRewardVideoAd", "2", rewardPlacementId);
            }
        });
    }

    /**
     * handle returns null at once, and the real result arrives later through the callback from the
     * UI-thread work.
     */
    private JsMethodHandler bannerMethod = new JsMethodHandler() {
        @Override
        public String handle(String param, JsCallback callback) {
            Log.d("JsCsjAdsModule : ", "showBannerAd: " + param);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The "showad" event is sent before loading, so the page sees it ahead of any
                    // result for this request.
                    reportAdEvent("showad", "showBannerAd", bannerPlacementId);
                    loadBannerAd(callback);
                }
            });
            return null;
        }

        @Override
        public String getMethodName() {
            return "showBannerAd";
        }
    };

    private JsMethodHandler hideBannerMethod = new JsMethodHandler() {
        @Override
        public String handle(String param, JsCallback callback) {
            Log.d("JsCsjAdsModule : ", "hideBannerAd: " + param);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Answers "0" whether or not a banner is showing, then empties the container.
                    callback.onResult("0");
                    bannerContainer.removeAllViews();
                }
            });

            return null;
        }

        @Override
        public String getMethodName() {
            return "hideBannerAd";
        }
    };

    private JsMethodHandler imageInteractionMethod = new JsMethodHandler() {
        @Override
        public String handle(String param, JsCallback callback) {

            Log.d("JsCsjAdsModule : ", "showImageInteractionAd: " + param);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportAdEvent("showad", "showImageInteractionAd", imagePlacementId);
                    loadImageInteractionAd(callback);
                }
            });


            return null;
        }

        @Override
        public String getMethodName() {
            return "showImageInteractionAd";
        }
    };

    private JsMethodHandler videoInteractionMethod = new JsMethodHandler() {
        @Override
        public String handle(String param, JsCallback callback) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportAdEvent("showad", "showVideoInteractionAd", videoPlacementId);
                    loadVideoInteractionAd(callback);
                }
            });


            return null;
        }

        @Override
        public String getMethodName() {
            return "showVideoInteractionAd";
        }
    };

    private JsMethodHandler rewardVideoMethod = new JsMethodHandler() {
        @Override
        public String handle(String param, JsCallback callback) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("JsCsjAdsModule : ", "csj: showRewardVideoAd");
                    reportAdEvent("showad", "showRewardVideoAd", rewardPlacementId);
                    loadRewardVideoAd(callback);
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
     * Sends {"action","method","placementid"} to placeAdsLog, and if JSON building fails it only
     * prints the stack trace, with no fallback call.
     */
    private void reportAdEvent(String action, String method, String placementId) {
        try {
            JSONObject param = new JSONObject();
            param.put("action", action);
            param.put("method", method);
            param.put("placementid", placementId);
            webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For example, ("showadresult","showRewardVideoAd","2",id) sends
     * {"action":"showadresult","method":"showRewardVideoAd","actionvalue":"2","placementid":id}.
     */
    private void reportAdResult(String action, String method, String actionValue, String placementId) {
        try {
            JSONObject param = new JSONObject();
            param.put("action", action);
            param.put("method", method);
            param.put("actionvalue", actionValue);
            param.put("placementid", placementId);
            webView.loadUrl("javascript:placeAdsLog(" + param.toString() + ")");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registering a handler is what makes the method dispatchable, and calling again with the same
     * type replaces both the handler entry and the id.
     */
    public void setPlacement(String type, String placementid) {
        switch (type) {
            case "banner":
                Log.e("csj","showBannerAd: ");
                this.registerMethod(this.bannerMethod);
                this.bannerPlacementId = placementid;
                break;
            case "incentive":
                this.registerMethod(this.rewardVideoMethod);
                this.rewardPlacementId = placementid;
                break;
            // Type strings must match exactly, and any other type falls through with no effect.
            case "videoinser":
                this.registerMethod(this.videoInteractionMethod);
                this.videoPlacementId = placementid;
                break;
            case "imageinser":
                this.registerMethod(this.imageInteractionMethod);
                this.imagePlacementId = placementid;
                break;
            // Needs no placement id, since hiding only clears the container.
            case "hidebanner":
                this.registerMethod(this.hideBannerMethod);
                break;
        }
    }

    @Override
    public String getModuleName() {
        // The key under which JsModuleRegistry stores this module.
        return "ads_CSJ";
    }
}
