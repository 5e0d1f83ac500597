/*
 * Holds one request that sendRequest could not send for lack of a cookie. Once the plugin auth
 * helper returns a web ticket, it trades the ticket for a cookie at the login endpoint via
 * HttpClient.get. TicketResponseCallback then sends the held request.
 */
package net.jalvovia;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;

import com.ralleren.gamebox.plugin.LocalProto;
import com.ralleren.gamebox.plugin.PluginAuthHelper;

final class TicketCallback implements PluginAuthHelper.ResultCallback {
    final String url;
    final int method;
    final boolean multipart;
    final Map params;
    final ResponseListener listener;
    final String fileName;
    final byte[] bytes;
    /**
     * How many ticket-invalid resends this request has already had; passed on unchanged.
     */
    final int retry;

    TicketCallback(String url, int method, boolean multipart, Map params, ResponseListener listener, String fileName, byte[] bytes, int retry) {
        this.url = url;
        this.method = method;
        this.multipart = multipart;
        this.params = params;
        this.listener = listener;
        this.fileName = fileName;
        this.bytes = bytes;
        this.retry = retry;
    }

    @Override
    public void callBack(LocalProto resultData) {
        // Without a ticket, the held request is not sent; its listener hears of the failure.
        if (resultData == null || TextUtils.isEmpty(resultData.body)) {
            CookieHttpUtil.authPending = false;
            if (listener != null) {
                listener.onFailed(new Exception("no web ticket"));
            }
            return;
        }
        // get cookie
        String appid = "YOUR_APP_ID";
        String busiid = "YOUR_APP_ID";
        // The held request's own URL goes into busiUrl, encoded so that its ? and & stay inside
        // that one parameter.
        String busiUrl = URLEncoder.encode(url);
        String af = "login.site.example";
        String action = "authenticate";
        String targetUrl = String.format("https://login.site.example/login/jump/authentication.do?appid=%s&ticket=%s&busiId=%s&busiUrl=%s&action=%s&reqDomainList=%s&direct=0", appid, resultData.body, busiid, busiUrl, action, af);
        HttpClient.getInstance().get(targetUrl, null, new TicketResponseCallback(this));
    }
}
