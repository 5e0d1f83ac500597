package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ByteDance ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void setSlideIntervalTime(int ms);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void showInteractionExpressAd(Activity activity);

    void destroy();
}
