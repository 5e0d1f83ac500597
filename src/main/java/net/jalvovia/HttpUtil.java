/*
 * Sends HTTP requests through HttpURLConnection (a plain GET, a GET with a query, a form-style
 * POST and a multipart upload) and reports the body, any exception and extra data through an
 * ApiResult while returning a status code. The GET with parameters, the POST and the upload merge
 * a common set of device and version parameters with the caller's in ascending key order, then
 * sign them with an MD5 over the non-empty key=value pairs plus a fixed suffix. Version strings
 * and the device id are cached in static fields after the first lookup; the local IPv4 address is
 * looked up on every call. For URLs containing the login host, the POST and the upload replace the
 * status with 10900 or 10901.
 */
package net.jalvovia;

import android.net.Uri;
import android.text.TextUtils;

import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.revision.tools.DeviceIdUtil;
import com.ralleren.gamebox.plugin.VersionUtil;
import com.ralleren.gamebox.util.Md5Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class HttpUtil {

    /**
     * "-1" marks the code as not yet loaded. getHostVersionCode parses this with Long.parseLong,
     * so whatever VersionUtil returns must be a decimal number, or later calls throw
     * NumberFormatException.
     */
    private static String hostVersionCode = "-1";

    /**
     * Stays null until the first getHostVersionName call. An empty result is treated as not loaded
     * and fetched again on the next call.
     */
    private static String hostVersionName;

    private static String sdkVersionCode = "-1";

    private static String sdkVersionName;

    /**
     * Filled on the first getMid call from the device id of PluginContext.application; an empty id
     * is fetched again next time.
     */
    private static String mid;

    public static String getHostVersionCode() {
        // A negative stored value means not loaded. Once a non-negative code is stored,
        // VersionUtil is never asked again; a negative code from VersionUtil makes each call ask
        // again.
        if (Long.parseLong(hostVersionCode) < 0L) {
            hostVersionCode = VersionUtil.getVersionCode();
        }
        return hostVersionCode;
    }

    public static String getHostVersionName() {
        if (TextUtils.isEmpty(hostVersionName)) {
            hostVersionName = VersionUtil.getVersionName();
        }
        return hostVersionName;
    }

    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return "0.0.0.0";
    }

    public static String getMid() {
        if (TextUtils.isEmpty(mid)) {
            mid = DeviceIdUtil.getDeviceId2(PluginContext.application);
        }
        return mid;
    }

    public static String getSdkVersionCode() {
        if (Long.parseLong(sdkVersionCode) < 0L) {
            sdkVersionCode = VersionUtil.getVersionCodeText();
        }
        return sdkVersionCode;
    }

    public static String getSdkVersionName() {
        if (TextUtils.isEmpty(sdkVersionName)) {
            sdkVersionName = VersionUtil.getVersionNameText();
        }
        return sdkVersionName;
    }

    public static String normalizeUrl(CharSequence url) throws MalformedURLException,
            URISyntaxException {
        URL u = new URL(url.toString());
        // If the URL contains Unicode characters, the following URI
        // constructor will generate a properly escaped version of
        // the URL. However it requires the various Parts of the URL not
        // be encoded.
        String host = u.getHost();
        int port = u.getPort();
        // getPort gives -1 when the URL names no explicit port, so an implicit default port is
        // never written into the authority.
        if (port != -1) {
            host += ":" + port;
        }
        URI uri = new URI(u.getProtocol(), host, u.getPath(), u.getQuery(), null);
        String result = uri.toASCIIString();
        // Escape '+' in the query part.
        int index = result.indexOf('?');
        // A URL ending in a bare "?" leaves index equal to the length after the increment, so
        // nothing is replaced. Otherwise each '+' after the '?' becomes %2B, so a server cannot
        // read it as a space.
        if (index > 0) {
            index++;
            if (index < result.length()) {
                result = result.substring(0, index) + result.substring(index).replace("+", "%2B");
            }
        }
        return result;
    }

    /**
     * Returns the common parameters merged with the caller's, plus a "sign" entry. putAll lets a
     * caller's key overwrite a common one of the same name. Entries with null or empty values stay
     * in the returned map but are left out of the signed string. For example, {a=1, b="", c=2}
     * signs "a=1&c=2" followed by the suffix.
     */
    private static Map<String, String> buildSignedParams(Map<String, String> extraParams) {
        StringBuilder unsignedSb = new StringBuilder();
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("channel", PluginContext.lastUrl);
        params.put("hostVersionCode", getHostVersionCode());
        params.put("hostVersionName", getHostVersionName());
        params.put("ip", getLocalIp());
        params.put("machine", android.os.Build.MODEL);
        params.put("mid", getMid());
        params.put("platform", "Android");
        params.put("sdkVersionCode", getSdkVersionCode());
        params.put("sdkVersionName", getSdkVersionName());
        params.put("sysVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
        // Milliseconds since the epoch, so the signature differs from call to call.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("hostappchannel", "offical");
        if (extraParams != null) {
            params.putAll(extraParams);
        }

        for (Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            unsignedSb.append(entry.getKey());
            unsignedSb.append("=");
            unsignedSb.append(entry.getValue());
            unsignedSb.append("&");
        }

        // Cuts the trailing '&' from the joined pairs before appending the suffix and hashing.
        String sign = Md5Util.md5(unsignedSb.substring(0, unsignedSb.length() - 1)
                + "SIGN_SALT_PLACEHOLDER");
        unsignedSb.append("sign=" + sign);
        params.put("sign", sign);
        return params;
    }

    /**
     * Builds the same common parameters as buildSignedParams but returns them as an encoded,
     * signed query string rather than a map.
     */
    private static String buildQueryString(Map<String, String> extraParams) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("channel", PluginContext.lastUrl);
        params.put("hostVersionCode", String.valueOf(getHostVersionCode()));
        params.put("hostVersionName", getHostVersionName());
        params.put("ip", getLocalIp());
        params.put("machine", android.os.Build.MODEL);
        params.put("mid", getMid());
        params.put("platform", "Android");
        params.put("sdkVersionCode", getSdkVersionCode());
        params.put("sdkVersionName", getSdkVersionName());
        params.put("sysVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("hostappchannel", "offical");
        if (extraParams != null) {
            params.putAll(extraParams);
        }

        // The common parameters with the caller's, signed and encoded as every query is.
        return buildSignedQuery(params);
    }

    /**
     * Copies the input into a TreeMap so that pairs are signed and sent in ascending key order,
     * whatever kind of map the caller passes. A null map yields no pairs. The sign is appended
     * last without encoding. For example, {b="x&y", a="1"} is signed over "a=1&b=x&y" plus the
     * suffix and sent as "a=1&b=x%26y&sign=…".
     */
    private static String buildSignedQuery(Map<String, String> extraParams) {
        StringBuilder unsignedSb = new StringBuilder();
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }

        StringBuilder query = new StringBuilder();
        for (Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            unsignedSb.append(entry.getKey());
            unsignedSb.append("=");
            unsignedSb.append(entry.getValue());
            unsignedSb.append("&");
            // The sign is taken over the plain values; the query sent has them encoded, so an '&',
            // '=' or '%' stays inside its value.
            query.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
        }

        String sign = Md5Util.md5(unsignedSb.substring(0, unsignedSb.length() - 1)
                + "SIGN_SALT_PLACEHOLDER");
        query.append("sign=" + sign);
        return query.toString();
    }

    /**
     * Copies the stream into memory until read returns a non-positive count, and returns null if
     * reading fails. Both wrappers are closed in every case, and closing the BufferedInputStream
     * also closes the stream passed in.
     */
    private static byte[] readStream(InputStream in) {
        BufferedInputStream is = new BufferedInputStream(in);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(output);

        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = is.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            bos.flush();
            return output.toByteArray();
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null map adds no headers. A later setRequestProperty call on the same key replaces an
     * earlier one, so headers that a caller sets here are overridden by those set afterwards.
     */
    private static void setHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null) {
            for (Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
    }

    /**
     * Returns -1 when an exception occurs before the status is read. result.result is set only on
     * status 200 with a readable body. getInputStream throws an IOException for error statuses
     * such as 404, so those calls end in the catch with -1 returned and the exception stored.
     */
    public static int httpGetWithParams(String urlStr, Map<String, String> params,
            Map<String, String> headers, ApiResult<String> result) {
        int code = -1;
        byte[] resultBytes;
        HttpURLConnection conn = null;
        try {
            // Every request built here gets the common signed parameters, even when params is
            // null.
            String fullUrlStr = buildUrl(urlStr, params);
            URL url = new URL(fullUrlStr);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only the connect timeout is set, at 30 seconds.
            conn.setConnectTimeout(30 * 1000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            setHeaders(conn, headers);
            conn.connect();

            InputStream is = conn.getInputStream();
            resultBytes = readStream(is);

            // The status is read after the body, because getInputStream has already sent the
            // request and received the response.
            code = conn.getResponseCode();
            if (code == 200 && resultBytes != null) {
                String resultText = new String(resultBytes, StandardCharsets.UTF_8);
                if (result != null) {
                    result.result = resultText;
                }
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            if (result != null) {
                result.exception = e;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (result != null) {
                result.exception = e;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (result != null) {
                result.exception = e;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            if (result != null) {
                result.exception = e;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return code;
    }

    /**
     * Uses urlStr exactly as given: it adds no parameters, does no normalizing and sets no extra
     * headers. Any exception is caught and stored on result.
     */
    public static int httpGet(String urlStr, ApiResult<String> result) {
        int code = -1;
        byte[] resultBytes;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30 * 1000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();

            InputStream is = conn.getInputStream();
            resultBytes = readStream(is);

            code = conn.getResponseCode();
            if (code == 200) {
                String resultText = new String(resultBytes, StandardCharsets.UTF_8);
                if (result != null) {
                    result.result = resultText;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                result.exception = e;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return code;
    }

    /**
     * Takes headers before params, the reverse of httpGetWithParams. The body is the signed
     * form-style query string, written as UTF-8 bytes. No Content-Type is set here unless the
     * caller's headers supply one.
     */
    public static int httpPost(String urlStr, Map<String, String> headers,
            Map<String, String> params, ApiResult<String> result) {
        int code = -1;
        byte[] resultBytes;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30 * 1000);
            conn.setDoOutput(true);
            setHeaders(conn, headers);
            // Asking for the output stream opens the connection, so the request method, timeout
            // and headers must be set before this line.
            OutputStream out = conn.getOutputStream();

            String paramStr = buildQueryString(params);
            byte[] outBytes = paramStr.getBytes(StandardCharsets.UTF_8);
            // URLs containing any of these four fragments skip the common body. The detail and
            // getInfos URLs get the next block instead, while sumAmountForChannel and
            // joinAndFinish send an empty body.
            if (!urlStr.contains("sumAmountForChannel.do")
                    && !urlStr.contains("task/joinAndFinish.do")
                    && !urlStr.contains("gamecenter.example/h5/game/detail.do")
                    && !urlStr.contains("/appChannel/getInfos.do")) {
                out.write(outBytes);
            }

            if (urlStr.contains("gamecenter.example/h5/game/detail.do")
                    || urlStr.contains("/appChannel/getInfos.do")) {
                // These two URLs send only the caller's own parameters, signed, without the common
                // device and version fields.
                outBytes = buildSignedQuery(params).getBytes("UTF-8");
                out.write(outBytes);
            }
            InputStream is = conn.getInputStream();
            resultBytes = readStream(is);

            code = conn.getResponseCode();
            // getURL reflects any redirect the connection followed. If the final host still
            // contains the login host, the Set-Cookie values go into result.data and the code
            // becomes 10900; otherwise it becomes 10901. Either way the code is no longer 200, so
            // result.result is never set for these URLs.
            if (urlStr.contains("login.site.example")) {
                if (conn.getURL().getHost().contains("login.site.example")) {
                    String cookie = getCookies(conn);
                    code = 10900;
                    if (result != null) {
                        result.data = cookie;
                    }
                } else {
                    code = 10901;
                }
            }
            if (code == 200 && resultBytes != null) {
                String resultText = new String(resultBytes, StandardCharsets.UTF_8);
                if (result != null) {
                    result.result = resultText;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (result != null) {
                result.exception = e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                result.exception = e;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return code;
    }

    /**
     * Joins every Set-Cookie header value, each followed by "; ", matching the header name
     * case-insensitively. The status line's null key never matches. For example, "a=1; Path=/" and
     * "b=2" give "a=1; Path=/; b=2; ". Returns an empty string when no cookies are set.
     */
    private static String getCookies(HttpURLConnection conn) {
        Map<String, List<String>> cookieMap = conn.getHeaderFields();
        StringBuilder cookieSb = new StringBuilder();
        for (Entry<String, List<String>> entry : cookieMap.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                List<String> values = entry.getValue();
                StringBuilder value = new StringBuilder();
                for (String item : values) {
                    value.append(item);
                    value.append("; ");
                }
                cookieSb.append(value.toString());
            }
        }
        return cookieSb.toString();
    }

    /**
     * Always appends "?" and the signed query of the common plus caller parameters, so urlStr is
     * treated as having no query of its own.
     */
    public static String buildUrl(String urlStr, Map<String, String> params)
            throws MalformedURLException, URISyntaxException {
        // The query is already encoded, so only the url in front of it is normalized.
        StringBuilder sb = new StringBuilder();
        sb.append(normalizeUrl(urlStr));
        sb.append("?");
        sb.append(buildQueryString(params));
        return sb.toString();
    }

    /**
     * Sends every signed parameter as its own form-data part, followed by an optional file part
     * named "icon" when body is non-empty. iconPath is read only in that case. The boundary is
     * fixed, and the header declares the same string that the part delimiters use.
     */
    public static int httpUploadMultipart(String urlStr, Map<String, String> headers,
            Map<String, String> params, String iconPath, byte[] body, ApiResult<String> result) {
        int code = -1;
        byte[] resultBytes;
        URL url;
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30 * 1000);
            conn.setUseCaches(false);
            setHeaders(conn, headers);
            // These are set after setHeaders, so they replace any caller header with the same
            // name.
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=----WebKitFormBoundary6TAB8KxvuJTZYfUn");
            conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");

            conn.connect();
            dos = new DataOutputStream(conn.getOutputStream());
            Map<String, String> signedParams = buildSignedParams(params);

            //写入Body
            if (signedParams != null && !signedParams.isEmpty()) {
                for (Entry<String, String> entry : signedParams.entrySet()) {
                    String key = entry.getKey();
                    // Every entry is written, including empty ones, although only non-empty values
                    // went into the sign.
                    String value = signedParams.get(key);

                    // Each delimiter line is "--" followed by the boundary from the Content-Type
                    // header; the closing line also ends in "--".
                    dos.writeBytes("------WebKitFormBoundary6TAB8KxvuJTZYfUn\r\n");
                    dos.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    dos.writeBytes("\r\n");
                    dos.write(value.getBytes(StandardCharsets.UTF_8));
                    dos.writeBytes("\r\n");
                }
            }

            if (body != null && body.length > 0) {
                dos.writeBytes("------WebKitFormBoundary6TAB8KxvuJTZYfUn\r\n");
                // writeBytes keeps only the low byte of each char, so a file name outside ASCII
                // arrives altered.
                dos.writeBytes("Content-Disposition: form-data; name=\"icon\"; filename=\""
                        + iconPath.substring(iconPath.lastIndexOf(File.separatorChar) + 1) + "\"\r\n");
                dos.writeBytes("\r\n");
                dos.write(body);
                dos.writeBytes("\r\n");
            }
            dos.writeBytes("------WebKitFormBoundary6TAB8KxvuJTZYfUn--\r\n");
            dos.flush();
            byte[] temp = new byte[8192];

            int n = 0;

            // getResponseCode finishes sending the body and reads the status. The body is read
            // only when the code, after any login rewrite, is 200.
            code = conn.getResponseCode();
            if (urlStr.contains("login.site.example")) {
                if (conn.getURL().getHost().contains("login.site.example")) {
                    String cookie = getCookies(conn);
                    code = 10900;
                    if (result != null) {
                        result.data = cookie;
                    }
                } else {
                    code = 10901;
                }
            }
            if (code == 200) {
                bis = new BufferedInputStream(conn.getInputStream());
                while ((n = bis.read(temp)) != -1) {
                    baos.write(temp, 0, n);
                    baos.flush();
                }
            }

            // Unlike the other methods, this sets result.result on every status, to an empty
            // string when no body was read.
            resultBytes = baos.toByteArray();
            String resultText = new String(resultBytes, StandardCharsets.UTF_8);
            if (result != null) {
                result.result = resultText;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                result.exception = e;
            }
        } finally {
            // All the closes share one try block, so a failure in one close skips the closes after
            // it, including the disconnect.
            try {
                if (dos != null) {
                    dos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                baos.close();
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }
}
