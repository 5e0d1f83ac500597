/*
 * Sends cookie-authenticated requests, and first fetches a login cookie when the app session is
 * logged in but no cookie is held. sendRequest is the entry point. With a cookie, or with no
 * login, it goes straight to getWithQuery, postWithCookie or uploadWithCookie, which add Cookie
 * and Referer headers and hand off to the HttpClient singleton. Without one, the first caller sets
 * authPending and asks the plugin auth helper for a web ticket through a TicketCallback, while
 * later callers poll on a shared timer. TicketCallback and TicketResponseCallback share the cookie
 * and authPending statics, filling the cookie and clearing the flag.
 */
package net.jalvovia;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import app.session.AppSession;
import com.ralleren.gamebox.plugin.PluginAuthHelper;

public class CookieHttpUtil {
    /**
     * Login cookie shared by all requests; while it is null or empty, each sendRequest of a
     * logged-in session waits for or starts a ticket fetch.
     */
    static volatile String cookie;
    /**
     * True while a ticket fetch is in flight, so later requests wait instead of starting a second
     * fetch.
     */
    static volatile boolean authPending;
    private static volatile AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Daemon timer, so pending polls do not keep the process alive; its one thread runs the
     * scheduled polls in turn.
     */
    private static final Timer retryTimer = new Timer(true);

    /**
     * Forgets the cookie and the pending flag, so the next logged-in request starts a fresh ticket
     * fetch.
     */
    public static void resetAuth() {
        cookie = null;
        authPending = false;
    }

    static void getWithQuery(String url, String cookie, Map<String, String> params, ResponseListener<String> listener) {
        Map<String, String> headers = new HashMap<>();
        // Logs only whether a cookie is present, never its value.
        Log.d("HttpManchorUtil", "cookie2:" + (TextUtils.isEmpty(cookie) ? "" : "<hidden>"));
        headers.put("Cookie", cookie);
        headers.put("Referer", "http://www.site.example");
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            sb.append('?');
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(Uri.encode(entry.getValue()));
                sb.append('&');
            }
            // Drops the trailing '&', or the lone '?' for an empty map: {a=1, b=2} gives
            // url?a=1&b=2. Values are URL-encoded.
            sb.deleteCharAt(sb.length() - 1);
        }
        HttpClient.getInstance().fetchJson(sb.toString(), headers, listener);
    }

    public static void get(String url, Map<String, String> params, ResponseListener<String> listener) {
        sendRequest(false, url, 1, params, "", null, listener, 0);
    }

    static void postWithCookie(String url, String cookie, Map<String, String> params, ResponseListener<String> listener) {
        Map<String, String> headers = new HashMap<>();
        Log.d("HttpManchorUtil", "cookie2:" + (TextUtils.isEmpty(cookie) ? "" : "<hidden>"));
        headers.put("Cookie", cookie);
        headers.put("Referer", "http://www.site.example");
        HttpClient.getInstance().post(url, headers, params, listener);
    }

    static void uploadWithCookie(String url, String cookie, Map<String, String> params, String fileName, byte[] bytes, ResponseListener<String> listener) {
        Map<String, String> headers = new HashMap<>();
        Log.d("HttpManchorUtil", "cookie2:" + (TextUtils.isEmpty(cookie) ? "" : "<hidden>"));
        headers.put("Cookie", cookie);
        headers.put("Referer", "http://www.site.example");
        HttpClient.getInstance().postBytes(url, headers, params, fileName, bytes, listener);
    }

    /**
     * retry is carried unchanged into polls and the TicketCallback; TicketResponseCallback raises
     * it by one on each ticket-invalid resend.
     */
    static void sendRequest(boolean multipart, String url, int method, Map<String, String> params, String fileName, byte[] bytes, ResponseListener<String> listener, int retry) {
        if (TextUtils.isEmpty(cookie) && AppSession.getInstance().isLoggedIn()) {
            boolean waiting;
            // The check-and-set runs under the class lock, so when two requests arrive together
            // only one sees authPending false and starts the fetch.
            synchronized (CookieHttpUtil.class) {
                waiting = authPending;
                authPending = true;
            }
            if (waiting) {
                // Another request is already fetching a ticket, so this one polls again every 500
                // ms on the shared Timer.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Example: if the fetch never finishes, polls at 500, 1000, 1500 and 2000
                        // ms raise the count to 4, which clears the flag. The next sendRequest
                        // then starts its own fetch. The count is shared by all waiting requests,
                        // so several of them reach it sooner.
                        if (authPending) {
                            retryCount.addAndGet(1);
                            if (retryCount.get() > 3) {
                                authPending = false;
                                retryCount.set(0);//防止authPending长时间为true，容错4次
                            }
                        }
                        // Re-enters the whole check: it sends if a cookie has arrived meanwhile,
                        // and otherwise waits or fetches again.
                        sendRequest(multipart, url, method, params, fileName, bytes, listener, retry);
                    }
                };
                Timer timer = retryTimer;
                timer.schedule(task, 500);//等待500毫秒
                return ;
            }
            PluginAuthHelper authUtil = PluginAuthHelper.getInstance();
            final TicketCallback callback = new TicketCallback(url, method, multipart, params, listener, fileName, bytes, retry);
            authPending = true;
            try {
                authUtil.getWebToken(callback);
            } catch (Exception e) {
                authPending = false;
                e.printStackTrace();
            }
        } else {
            // method 2: parameters go into the query string
            if (method == 2)
                getWithQuery(url, cookie, params, listener);
            else {
                if (!multipart)
                    postWithCookie(url, cookie, params, listener);
                else
                    uploadWithCookie(url, cookie, params, fileName, bytes, listener);
            }
        }
    }
}
