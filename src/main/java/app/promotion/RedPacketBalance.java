/*
 * Shows the remaining red-packet balance in a TextView. A default balance is set first. Then a GET
 * with a fixed prize id and activity code asks the server how much has been consumed, and the
 * reply replaces the default with 1000 minus that amount.
 */
package app.promotion;

import android.util.Log;
import android.widget.TextView;

import net.jalvovia.CookieHttpUtil;
import net.jalvovia.ResponseListener;

import com.ralleren.gamebox.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包余额查询
 */
public class RedPacketBalance {

    /**
     * The TextView may be null; the request is still sent and only its result is skipped.
     */
    public static void showBalance(final TextView textView) {
        if (textView != null) {
            textView.setText(R.string.yy_redpacket_def_balance);
        }
        Map<String, String> params = new HashMap<>();
        params.put("prizeId", "PRIZE_CENTER-MGAMEDJ50");
        params.put("act", "mgame_sqact_50");

        CookieHttpUtil.get("https://promo.example/complete/queryConsume.do", params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response, String requestTag) {
                int consumeInt;
                try {
                    // A body that is not a plain integer counts as zero consumed, so "abc" shows
                    // 1000.
                    consumeInt = Integer.parseInt(response);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    consumeInt = 0;
                }
                Log.d("FIRELOG", "consume=" + consumeInt);

                int remaining = 1000 - consumeInt;
                // The balance is floored at zero: a body of 250 shows 750, and 1200 shows 0.
                if (remaining < 0) {
                    remaining = 0;
                }
                Log.d("FIRELOG", "remainCash====" + remaining);
                if (textView != null) {
                    textView.setText(remaining + "");
                }
            }

            @Override
            public void onErrorResponse(int errorCode, String message, String requestTag) {
                // On an error response or a failure, the message is only logged, so the TextView
                // keeps the default balance.
                Log.e("FIRELOG", "RedPacketCash.get.onErrorResponse,errorCode:" + errorCode + ",message:" + message + ",data:" + requestTag);

            }

            @Override
            public void onFailed(Exception e) {
                Log.e("FIRELOG", "RedPacketCash.get.onFailed,error.cause:" + e.getCause() + ",msg:" + e.getMessage());
            }
        });
    }
}
