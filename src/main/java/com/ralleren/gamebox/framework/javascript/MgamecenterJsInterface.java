/*
 * Bridges JavaScript in a WebView to native modules: invoke() receives a module name, a method
 * name, data and a callback name, then dispatches to a JsBridgeModule found in a JsModuleRegistry.
 * The constructors register the fixed modules in initJs(). The ad task constructor also registers
 * ad modules, and it records for each of four ad kinds which channel suffix (_DEFAULT, _YLH, _CSJ)
 * invoke should append to "ads". Module results come back through a callback that posts a
 * javascript: URL to the main thread, calling window.mgamecenter.invokeWebMethod with the escaped
 * callback name and the raw result. A constructor must run before registerJS(), which exposes this
 * object to the page.
 */
package com.ralleren.gamebox.framework.javascript;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.ralleren.gamebox.framework.javascript.bridge.AdsBridge;
import com.ralleren.gamebox.framework.javascript.bridge.CsjAdsModule;
import com.ralleren.gamebox.framework.javascript.bridge.DeviceInfoBridge;
import com.ralleren.gamebox.framework.javascript.bridge.GameCenterBridge;
import com.ralleren.gamebox.framework.javascript.bridge.Html5GameModule;
import com.ralleren.gamebox.framework.javascript.bridge.JsBridgeModule;
import com.ralleren.gamebox.framework.javascript.bridge.JsDataBridge;
import com.ralleren.gamebox.framework.javascript.bridge.JsModuleRegistry;
import com.ralleren.gamebox.framework.javascript.bridge.UiBridge;
import com.ralleren.gamebox.framework.javascript.bridge.YlhAdsModule;
import com.ralleren.gamebox.revision.bean.AdTaskBean;
import com.ralleren.gamebox.revision.fragment.BaseHeaderFragment;

import java.lang.ref.WeakReference;

@SuppressLint("JavascriptInterface")
public class MgamecenterJsInterface {

    /**
     * Weak references let the WebView and Activity be collected while this bridge is still
     * reachable from the page or from callbacks.
     */
    private WeakReference<WebView> webViewHolder = null;
    private WeakReference<FragmentActivity> mActivityHolder = null;
    private BaseHeaderFragment mFragmentNotitle = null;
    private JsModuleRegistry jsApiModuleManager = new JsModuleRegistry();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    //广告渠道类型
    private static final String CHANNEL_DEFAULT = "_DEFAULT";
    private static final String CHANNEL_YLH = "_YLH";
    private static final String CHANNEL_CSJ = "_CSJ";

    /**
     * Channel suffix per ad kind, chosen in registerAds and appended to "ads" in invoke; all four
     * stay _DEFAULT unless promotion ads are registered.
     */
    private String bannerType = CHANNEL_DEFAULT;
    private String imgInserType = CHANNEL_DEFAULT;
    private String videoInserType = CHANNEL_DEFAULT;
    private String incontentType = CHANNEL_DEFAULT;


    /**
     * Has no methods, so the page sees a named object under "YYgamecenterJsObject" with nothing
     * callable on it.
     */
    public class GameCenterJsObject {

    }

    /**
     * The first %s receives the escaped method name inside single quotes; the second %s receives
     * the module's result verbatim, so that result must already be a valid JavaScript expression
     * such as JSON.
     */
    private static final String INVOKE_WEB_CALLBACK = "javascript:window.mgamecenter.invokeWebMethod('%s',%s);";

    /**
     * The WebView is checked when the result arrives; if it has been collected, the result is
     * dropped without a message.
     */
    private JsBridgeModule.JsCallback genCallBack(final String method) {
        return new JsBridgeModule.JsCallback() {
            @Override
            public void onResult(final String params) {
                if (webViewHolder != null && webViewHolder.get() != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String js = String.format(INVOKE_WEB_CALLBACK, escapeJsString(method), params);
                            // The weak reference is read again inside the posted task, after the
                            // earlier null check.
                            webViewHolder.get().loadUrl(js);
                        }
                    });
                }
            }
        };
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public MgamecenterJsInterface(WebView webView, FragmentActivity context) {
        webViewHolder = new WeakReference<WebView>(webView);
        mActivityHolder = new WeakReference<FragmentActivity>(context);
        initJs();
    }

    /**
     * openPromote equal to 1 registers the channel-specific ad modules; any other value registers
     * only the default AdsBridge, and every channel stays _DEFAULT.
     */
    public MgamecenterJsInterface(WebView webView, FragmentActivity context, AdTaskBean adTaskBean, String cDatas) {
        webViewHolder = new WeakReference<>(webView);
        mActivityHolder = new WeakReference<>(context);
        initJs();
        if (adTaskBean.getOpenPromote() == 1) {
            registerAds(adTaskBean, true, cDatas);
        } else {
            registerAds(adTaskBean, false, cDatas);
        }

    }

    public MgamecenterJsInterface(WebView webView, FragmentActivity context, BaseHeaderFragment headerFragment) {
        webViewHolder = new WeakReference<WebView>(webView);
        mActivityHolder = new WeakReference<FragmentActivity>(context);
        // The fragment is stored before initJs so that JsDataBridge receives it; the other two
        // constructors pass null for it.
        mFragmentNotitle = headerFragment;
        initJs();
    }

    private void initJs(){
        // The Activity is read from the weak reference at registration time, so each module
        // receives whatever is live at construction.
        jsApiModuleManager.register(new JsDataBridge(mActivityHolder.get(), mFragmentNotitle));
        jsApiModuleManager.register(DeviceInfoBridge.getInstance());
        jsApiModuleManager.register(new UiBridge(mActivityHolder.get()));
        jsApiModuleManager.register(new GameCenterBridge(mActivityHolder.get()));
        jsApiModuleManager.register(new Html5GameModule(mActivityHolder.get()));
    }

    /**
     * 注册广告组件
     */
    private void registerAds(AdTaskBean adTaskBean, boolean isAd, String data) {
        if (isAd) {
            Log.e("adtask", "registerAds: ");

            //通过动态的广告渠道来注册jsApiMoudleManager中的组件
            String bannerResource = adTaskBean.getBanner() == null ? "" : adTaskBean.getBanner().getSource();
            String imgInserResource = adTaskBean.getInsertPic() == null ? "" : adTaskBean.getInsertPic().getSource();
            String videoInserResource = adTaskBean.getInsertVideo() == null ? "" : adTaskBean.getInsertVideo().getSource();
            String incontentResource = adTaskBean.getIncentiveVideo() == null ? "" : adTaskBean.getIncentiveVideo().getSource();
            YlhAdsModule ylhAdsModule = new YlhAdsModule(mActivityHolder.get(), webViewHolder.get());
            CsjAdsModule csjAdsModule = new CsjAdsModule(mActivityHolder.get(), webViewHolder.get());
            AdsBridge adsBridge = new AdsBridge(mActivityHolder.get(), adTaskBean, data);
            jsApiModuleManager.register(ylhAdsModule);
            jsApiModuleManager.register(csjAdsModule);
            jsApiModuleManager.register(adsBridge);
            // Example: a banner source of "CSJ" sets bannerType to "_CSJ", so a later showBannerAd
            // call looks up the module registered as "ads_CSJ".
            if (!TextUtils.isEmpty(bannerResource) && bannerResource.equals("YLH")) {
                bannerType = CHANNEL_YLH;
                // The banner placement id is applied to both the show ("banner") and the hide
                // ("hidebanner") action.
                ylhAdsModule.dispatchAction("banner", adTaskBean.getBanner().getPlacementId());
                ylhAdsModule.dispatchAction("hidebanner", adTaskBean.getBanner().getPlacementId());
            } else if (!TextUtils.isEmpty(bannerResource) && bannerResource.equals("CSJ")) {
                bannerType = CHANNEL_CSJ;
                csjAdsModule.setPlacement("banner", adTaskBean.getBanner().getPlacementId());
                csjAdsModule.setPlacement("hidebanner", adTaskBean.getBanner().getPlacementId());
            } else {
                bannerType = CHANNEL_DEFAULT;
                adsBridge.dispatch("banner");
            }

            if (!TextUtils.isEmpty(imgInserResource) && imgInserResource.equals("YLH")) {
                imgInserType = CHANNEL_YLH;
                ylhAdsModule.dispatchAction("imageinser", adTaskBean.getInsertPic().getPlacementId());
            } else if (!TextUtils.isEmpty(imgInserResource) && imgInserResource.equals("CSJ")) {
                imgInserType = CHANNEL_CSJ;
                csjAdsModule.setPlacement("imageinser", adTaskBean.getInsertPic().getPlacementId());
            } else {
                imgInserType = CHANNEL_DEFAULT;
                adsBridge.dispatch("imageinser");
            }

            if (!TextUtils.isEmpty(videoInserResource) && videoInserResource.equals("YLH")) {
                videoInserType = CHANNEL_YLH;
                ylhAdsModule.dispatchAction("videoinser", adTaskBean.getInsertVideo().getPlacementId());
            } else if (!TextUtils.isEmpty(videoInserResource) && videoInserResource.equals("CSJ")) {
                videoInserType = CHANNEL_CSJ;
                csjAdsModule.setPlacement("videoinser", adTaskBean.getInsertVideo().getPlacementId());
            } else {
                videoInserType = CHANNEL_DEFAULT;
                adsBridge.dispatch("videoinser");

            }

            if (!TextUtils.isEmpty(incontentResource) && incontentResource.equals("YLH")) {
                incontentType = CHANNEL_YLH;
                ylhAdsModule.dispatchAction("incentive", adTaskBean.getIncentiveVideo().getPlacementId());
            } else if (!TextUtils.isEmpty(incontentResource) && incontentResource.equals("CSJ")) {
                incontentType = CHANNEL_CSJ;
                csjAdsModule.setPlacement("incentive", adTaskBean.getIncentiveVideo().getPlacementId());
            } else {
                incontentType = CHANNEL_DEFAULT;
                adsBridge.dispatch("incentive");
            }
        } else {
            AdsBridge adsBridge = new AdsBridge(mActivityHolder.get(), adTaskBean, data);
            jsApiModuleManager.register(adsBridge);
        }
    }

    @JavascriptInterface
    public String invoke(String moudleName, String methodName, String data, String callback) {
        Log.e("FIRELOG", "module:" + moudleName + " name=" + methodName);
        try {

            JsBridgeModule jsApiModule;

            // For the "ads" module the lookup key depends on the method: each show method uses the
            // channel recorded for its ad kind, while adsIds always uses the default channel.
            // Unknown ad methods end with a null module and a null return.
            if (moudleName.equals("ads")) {
                switch (methodName) {
                    case "showBannerAd":
                        jsApiModule = jsApiModuleManager.getModule(moudleName + bannerType);
                        Log.e("TAG", "invoke: " + moudleName + bannerType);
                        break;
                    case "hideBannerAd":
                        jsApiModule = jsApiModuleManager.getModule(moudleName + bannerType);
                        break;
                    case "showImageInteractionAd":
                        jsApiModule = jsApiModuleManager.getModule(moudleName + imgInserType);
                        break;
                    case "showVideoInteractionAd":
                        jsApiModule = jsApiModuleManager.getModule(moudleName + videoInserType);
                        break;
                    case "showRewardVideoAd":
                        jsApiModule = jsApiModuleManager.getModule(moudleName + incontentType);
                        break;
                    case "adsIds":
                        jsApiModule = jsApiModuleManager.getModule(moudleName + CHANNEL_DEFAULT);
                        break;
                    default:
                        jsApiModule = null;
                }
            } else {
                jsApiModule = jsApiModuleManager.getModule(moudleName);
            }
            Log.e("TAG", "invoke: " + jsApiModule);
            if (null != jsApiModule) {
                return jsApiModule.dispatch(methodName, data, genCallBack(callback));
            }
        } catch (Throwable e) {
            Log.e("FIRELOG", "js invoke,ec=" + e.getCause() + ",em=" + e.getMessage());
        }
        return null;
    }

    public void registerJS() {
        // Only the holder is null-checked, not the referenced WebView; both named objects are
        // added to the same WebView.
        if (null != webViewHolder) {
            webViewHolder.get().addJavascriptInterface(this, "AndroidJSInterface");
            webViewHolder.get().addJavascriptInterface(new GameCenterJsObject(), "YYgamecenterJsObject");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void unRegisterJs() {
        if (null != webViewHolder) {
            // Removes only the "AndroidJSInterface" object; "YYgamecenterJsObject" stays
            // registered.
            webViewHolder.get().removeJavascriptInterface("AndroidJSInterface");
        }
    }
}
