package com.ralleren.gamebox.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class UrlUtil {

    private static String h5Domain = "h5game.example";

    /**
     * 解析url字符串,判断是否是游戏Url
     */
    public static boolean isGameUrl(String url) {
        try {
            // Decoded first so that percent-encoded hosts and paths still match. If decoding
            // fails, the original text is kept.
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            String path = uri.getPath();
            // A suffix match on the host, so subdomains pass. The path only needs to contain
            // "game/index".
            return host != null && path != null
                    && (host.equals(h5Domain) || host.endsWith("." + h5Domain))
                    && path.contains("game/index");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String appendLobbyParam(String url) {
        try {
            // Only the part before the query is decoded: a decoded value could hold '&', '=' or a
            // space, and split or break the query.
            int query = url.indexOf('?');
            url = query < 0 ? URLDecoder.decode(url, "utf-8")
                    : URLDecoder.decode(url.substring(0, query), "utf-8") + url.substring(query);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An existing query is kept, for example "a/x?id=1" becomes "a/x?id=1&lobby=android". A
        // "?" at index 0 takes the else branch.
        if (url.indexOf("?") > 0) {
            //原url的请求参数之后拼接
            String $url = url + "&";
            return $url + "lobby=android";
        } else {
            return url + "?lobby=android";
        }
    }


}
