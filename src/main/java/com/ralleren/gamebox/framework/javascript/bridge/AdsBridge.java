/*
 * Exposes ad-related methods to page scripts through the JsBridgeModule registry. Construction
 * registers only the adsIds handler, which returns the bootstrap string passed to the constructor.
 * A show or hide handler is registered only after dispatch is called with its ad name. Each ad
 * handler just answers "1" and does not use the held activity.
 */
package com.ralleren.gamebox.framework.javascript.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ralleren.gamebox.revision.bean.AdTaskBean;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsBridge extends JsBridgeModule
{

    /**
     * Strong reference set by bindActivity from the weak reference's value. The activity therefore
     * stays reachable for as long as this bridge does.
     */
    private Activity activity3 ;

    private WeakReference<Activity> activityRef3 = null;

    /**
     * Bootstrap string from the constructor. adsIds reads it at call time, and an empty value is
     * answered as "{}".
     */
    String data = "";

    public AdsBridge(Activity uiContext , AdTaskBean adTaskBean ,String infoBootStrap) {

        activityRef3 = new WeakReference<Activity>(uiContext);
        data = infoBootStrap ;

        // get() is read right after the reference is created, so here it returns uiContext itself.
        bindActivity(activityRef3.get());
    }


    private void bindActivity(Activity activity){

        this.activity3 = activity ;

        registerMethod(adsIdsHandler);

    }


    /**
     * Registers one more handler per recognized ad name. Matching is exact and case-sensitive, so
     * a name such as "Banner" or any other unknown name reaches default and registers nothing.
     */
    public void dispatch(String adsName){

        switch (adsName){
            case "banner":

                registerMethod(showBannerHandler);

                break;

            case "hidebanner":

                registerMethod(hideBannerHandler);

                break;

            case "imageinser":

                registerMethod(showImageInteractionHandler);

                break;

            case "videoinser":

                registerMethod(showVideoInteractionHandler);

                break;

            case "incentive":

                registerMethod(showRewardVideoHandler);

                break;

            default:

                break;

        }

    }

    /**
     * Puts the bootstrap string under "data" as a string value, not as a nested object: data
     * {"a":1} becomes {"data":"{\"a\":1}"}, and empty data becomes {"data":"{}"}. The same text is
     * sent to the callback and returned. If put fails, the callback is skipped and "{}" is
     * returned.
     */
    private JsBridgeModule.JsMethodHandler adsIdsHandler = new JsBridgeModule.JsMethodHandler() {

        @Override
        public String handle(String data, final JsCallback callback) {

            JSONObject result = new JSONObject();

            try {

                Log.e("TAG" , "invokesasada: "+ AdsBridge.this.data);
                result.put("data", TextUtils.isEmpty(AdsBridge.this.data) ? "{}" : AdsBridge.this.data);

                callback.onResult(result.toString());

                return result.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "{}";
        }

        @Override
        public String getMethodName() {
            return "adsIds";
        }
    };

    /**
     * Acknowledges with "1" both through the callback and as the return value. The incoming data
     * is ignored.
     */
    private JsBridgeModule.JsMethodHandler showBannerHandler = new JsBridgeModule.JsMethodHandler() {

        @Override
        public String handle(String data, JsCallback callback) {
            callback.onResult("1");
            return "1";
        }


        @Override
        public String getMethodName() {
            return "showBannerAd";
        }
    };

    private JsBridgeModule.JsMethodHandler hideBannerHandler = new JsBridgeModule.JsMethodHandler() {

        @Override
        public String handle(String data, JsCallback callback) {
            callback.onResult("1");
            return "1";
        }

        @Override
        public String getMethodName() {
            return "hideBannerAd";
        }
    };

    private JsBridgeModule.JsMethodHandler showImageInteractionHandler = new JsBridgeModule.JsMethodHandler() {

        @Override
        public String handle(String data, JsCallback callback) {
            callback.onResult("1");
            return "1";
        }

        @Override
        public String getMethodName() {

            return "showImageInteractionAd";
        }
    };

    private JsBridgeModule.JsMethodHandler showVideoInteractionHandler = new JsBridgeModule.JsMethodHandler() {

        @Override
        public String handle(String data, JsCallback callback) {
            callback.onResult("1");
            return "1";
        }

        @Override
        public String getMethodName() {
            return "showVideoInteractionAd";
        }
    };

    private JsBridgeModule.JsMethodHandler showRewardVideoHandler = new JsBridgeModule.JsMethodHandler() {

        @Override
        public String handle(String data, JsCallback callback) {
            callback.onResult("1");

            // Unlike the other ad handlers, the direct return value is null, while the callback
            // still receives "1".
            return null;
        }

        @Override
        public String getMethodName() {
            return "showRewardVideoAd";
        }
    };

    @Override
    public String getModuleName() {

        return "ads_DEFAULT";
    }
}
