package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.yy.sdk.report.entity.ReportProtoc;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game-center backend, which can't be had here: one small server (JDK only) that
 * answers every *.example URL the app names, from the data file beside it (data.json) and what the
 * requests change while it runs (users signed in, gift codes handed out, games entered). Answers are
 * the {status, message, data} envelope the app parses; a missing field, an unknown id or a wrong
 * token gets an error status. It also serves the images and APK files the data names (with Range),
 * and is the stats collector: what the report SDK uploads is gunzipped, decoded with the app's own
 * ReportProtoc classes and kept (GET /_collector/events lists it). The app reaches it through a
 * hosts file mapping every host to 127.0.0.1; it listens on 127.0.0.1:443 (TLS) and :80.
 */
public final class Backend {
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> games = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> gifts = new LinkedHashMap<>();
    /** token -> uid, and uid -> user. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    /** login cookie -> uid. */
    private final Map<String, String> cookies = new HashMap<>();
    /** uid -> (giftId -> code). */
    private final Map<String, Map<String, String>> obtained = new HashMap<>();
    /** uid -> games entered, most recent last. */
    private final Map<String, LinkedHashSet<String>> entered = new HashMap<>();
    private final Map<String, Integer> codeCursor = new HashMap<>();
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

    @SuppressWarnings("unchecked")
    Backend(Map<String, Object> data) {
        this.data = data;
        for (Object g : list(data.get("games"))) {
            Map<String, Object> game = (Map<String, Object>) g;
            games.put(str(game.get("gameId")), game);
        }
        for (Object g : list(data.get("gifts"))) {
            Map<String, Object> gift = (Map<String, Object>) g;
            gifts.put(str(gift.get("id")), gift);
        }
    }

    public static void main(String[] args) throws Exception {
        String dataFile = System.getProperty("backend.data", "stubs/server/data.json");
        String keystore = System.getProperty("backend.keystore", "target/backend.p12");
        String password = System.getProperty("backend.password", "changeit");
        int httpsPort = Integer.getInteger("backend.httpsPort", 443);
        int httpPort = Integer.getInteger("backend.httpPort", 80);
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        Backend backend = new Backend(data);

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 64);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", backend::handle);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 64);
        http.createContext("/", backend::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        System.out.println("backend ready on 127.0.0.1:" + httpsPort + " (TLS) and :" + httpPort);
    }

    // ---------------------------------------------------------------- plumbing

    static List<Object> list(Object o) {
        return o instanceof List ? castList(o) : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> castList(Object o) {
        return (List<Object>) o;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    /** The request's fields: the query string, then a form body, both URL-encoded. */
    private static Map<String, String> fields(HttpExchange ex, byte[] body) {
        Map<String, String> f = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || !type.contains("octet") && !type.contains("protobuf") && !type.contains("multipart"))) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> ok(Object data) {
        return obj("status", 200, "message", "ok", "data", data);
    }

    private static Map<String, Object> error(int status, String message) {
        return obj("status", status, "message", message, "data", null);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.equals("/data.do")) {
                collect(ex, body);
            } else if (path.equals("/_collector/events")) {
                synchronized (events) {
                    json(ex, new ArrayList<>(events));
                }
            } else if (path.endsWith("/others/plugin.do")) {
                json(ex, obj("data", data.get("plugin")));
            } else if (path.endsWith("/jump/authentication.do")) {
                ticket(ex, fields(ex, body));
            } else if (path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                json(ex, answer(path, fields(ex, body), ex.getRequestHeaders().getFirst("Cookie")));
            }
        } catch (RuntimeException e) {
            json(ex, error(500, String.valueOf(e)));
        }
    }

    // ---------------------------------------------------------------- answers

    Map<String, Object> answer(String path, Map<String, String> f, String cookie) {
        String endpoint = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
        switch (endpoint) {
            case "system/conf.do":
                return ok(data.get("systemConfig"));
            case "module/icons.do":
                return ok(data.get("moduleIcons"));
            case "module/adverts.do":
                return ok(data.get("moduleAdverts"));
            case "module/get.do":
                return ok(gamesExcept(f.get("exceptGameId")));
            case "game/index.do":
                return ok(homePage(user(f)));
            case "game/list.do":
                return ok(page(gamesIn(f.get("category")), f));
            case "game/search.do":
                return search(f);
            case "game/detail.do":
            case "h5/game/detail.do":
                return detail(f);
            case "game/enter.do":
                return enter(f);
            case "game/history.do":
                return history(f);
            case "gift/index.do":
                return giftIndex(user(f));
            case "gift/list.do":
                return giftList(f);
            case "gift/obtain.do":
                return obtain(f);
            case "gift/getCode.do":
                return getCode(f);
            case "gift/myGift.do":
                return myGift(f);
            case "message/list.do":
                return ok(data.get("messages"));
            case "message/push.do":
                return ok(data.get("push"));
            case "others/kcehconisrev.do":
                return ok(data.get("forceUpdate"));
            case "others/suggest.do":
                return ok(null);
            case "appChannel/getInfos.do":
                return f.containsKey("appId") ? ok(data.get("adConfig")) : error(400, "appId missing");
            case "user/login.do":
                return login(f);
            case "GZComplete/sumAmountForChannel.do":
                return cookie(cookie) == null ? error(401, "not logged in") : ok(data.get("vipAmount"));
            case "complete/queryConsume.do":
                return cookie(cookie) == null ? error(401, "not logged in") : ok(data.get("redPacketConsumed"));
            case "act/info.do":
                Map<String, Object> act = new LinkedHashMap<>(castMap(data.get("activity")));
                act.put("serverTime", System.currentTimeMillis());
                return ok(act);
            default:
                return error(404, "no such endpoint: " + path);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    /** The game as the app sees it (without the data file's own fields). */
    private Map<String, Object> game(Map<String, Object> g) {
        Map<String, Object> out = new LinkedHashMap<>(g);
        out.remove("tags");
        long giftCount = gifts.values().stream().filter(x -> str(x.get("gameId")).equals(str(g.get("gameId")))).count();
        out.put("giftCount", giftCount);
        return out;
    }

    private List<Object> gamesIn(String category) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : games.values()) {
            if (category == null || category.isEmpty() || "all".equals(category) || list(g.get("tags")).contains(category)) {
                out.add(game(g));
            }
        }
        return out;
    }

    private List<Object> gamesExcept(String gameId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : games.values()) {
            if (!str(g.get("gameId")).equals(gameId)) {
                out.add(game(g));
            }
        }
        return out;
    }

    /** offset and limit pick a page; a bad number is a bad request. */
    private static List<Object> page(List<Object> all, Map<String, String> f) {
        int offset = Integer.parseInt(f.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(f.getOrDefault("limit", "20"));
        if (offset < 0 || limit < 0) {
            throw new IllegalArgumentException("bad page");
        }
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
    }

    private Map<String, Object> homePage(String uid) {
        Map<String, Object> home = new LinkedHashMap<>();
        for (String key : new String[]{"rmsy", "mobileGame", "h5Game", "video", "hot", "action", "casualGame", "today",
                "ordinary", "boutique", "mobileGameVideo", "casualGameVideo", "h5GameVideo", "kxd", "recommend"}) {
            home.put(key, gamesIn(key));
        }
        home.put("history", enteredGames(uid));
        return home;
    }

    private List<Object> enteredGames(String uid) {
        List<Object> out = new ArrayList<>();
        if (uid != null && entered.containsKey(uid)) {
            List<String> ids = new ArrayList<>(entered.get(uid));
            Collections.reverse(ids);
            for (String id : ids) {
                if (games.containsKey(id)) {
                    out.add(game(games.get(id)));
                }
            }
        }
        return out;
    }

    private Map<String, Object> search(Map<String, String> f) {
        String keyword = f.get("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return error(400, "keyword missing");
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : games.values()) {
            if (str(g.get("gameName")).toLowerCase(Locale.ROOT).contains(k)) {
                out.add(game(g));
            }
        }
        return ok(page(out, f));
    }

    private Map<String, Object> detail(Map<String, String> f) {
        Map<String, Object> g = games.get(f.get("gameId"));
        if (g == null) {
            return error(404, "no such game");
        }
        Map<String, Object> out = game(g);
        out.put("downUrl", g.get("pkgUrl"));
        return ok(out);
    }

    private String user(Map<String, String> f) {
        return tokens.get(f.get("token"));
    }

    private Map<String, Object> enter(Map<String, String> f) {
        String uid = user(f);
        if (uid == null) {
            return error(401, "invalid token");
        }
        if (!games.containsKey(f.get("gameId"))) {
            return error(404, "no such game");
        }
        LinkedHashSet<String> set = entered.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        set.remove(f.get("gameId"));
        set.add(f.get("gameId"));
        return ok(null);
    }

    private Map<String, Object> history(Map<String, String> f) {
        String uid = user(f);
        if (uid == null) {
            return error(401, "invalid token");
        }
        List<Object> mine = enteredGames(uid);
        return ok(obj("featured", mine.isEmpty() ? 0 : 1, "lastPlayTime", System.currentTimeMillis(), "my", mine,
                "rec", mine.isEmpty() ? gamesIn("recommend") : new ArrayList<>()));
    }

    private List<Object> giftsOf(String gameId, String uid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> gift : gifts.values()) {
            if (str(gift.get("gameId")).equals(gameId)) {
                Map<String, Object> g = new LinkedHashMap<>(gift);
                g.remove("codes");
                String code = uid == null ? null : obtained.getOrDefault(uid, Collections.emptyMap()).get(str(gift.get("id")));
                g.put("obtainStatus", code == null ? 0 : 1);
                g.put("cardCode", code == null ? "" : code);
                out.add(g);
            }
        }
        return out;
    }

    private Map<String, Object> gameGift(Map<String, Object> g, String uid) {
        List<Object> list = giftsOf(str(g.get("gameId")), uid);
        return obj("gameId", g.get("gameId"), "gameName", g.get("gameName"), "iconUrl", g.get("iconUrl"),
                "imageUrl", g.get("imageUrl"), "giftCount", list.size(), "gifts", list);
    }

    private Map<String, Object> giftIndex(String uid) {
        List<Object> mine = new ArrayList<>();
        List<Object> hot = new ArrayList<>();
        Map<String, String> codes = uid == null ? Collections.emptyMap() : obtained.getOrDefault(uid, Collections.emptyMap());
        for (Map<String, Object> g : games.values()) {
            if (giftsOf(str(g.get("gameId")), uid).isEmpty()) {
                continue;
            }
            boolean hasMine = codes.keySet().stream().anyMatch(id -> str(gifts.get(id).get("gameId")).equals(str(g.get("gameId"))));
            (hasMine ? mine : hot).add(gameGift(g, uid));
        }
        return ok(obj("mine", mine.isEmpty() ? null : mine, "hot", hot));
    }

    private Map<String, Object> giftList(Map<String, String> f) {
        Map<String, Object> g = games.get(f.get("gameId"));
        if (g == null) {
            return error(404, "no such game");
        }
        return ok(gameGift(g, user(f)));
    }

    /** Hands the user the next unused code of the gift, once; a second claim gets an error. */
    private synchronized Map<String, Object> obtain(Map<String, String> f) {
        String uid = user(f);
        if (uid == null) {
            return error(401, "invalid token");
        }
        Map<String, Object> gift = gifts.get(f.get("giftId"));
        if (gift == null) {
            return error(404, "no such gift");
        }
        Map<String, String> mine = obtained.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        String giftId = str(gift.get("id"));
        if (mine.containsKey(giftId)) {
            return error(-605, "已经领取过该礼包");
        }
        List<Object> codes = list(gift.get("codes"));
        int next = codeCursor.getOrDefault(giftId, 0);
        if (next >= codes.size()) {
            return error(410, "no codes left");
        }
        codeCursor.put(giftId, next + 1);
        String code = str(codes.get(next));
        mine.put(giftId, code);
        return ok(obj("code", code));
    }

    private Map<String, Object> getCode(Map<String, String> f) {
        String uid = user(f);
        if (uid == null) {
            return error(401, "invalid token");
        }
        String code = obtained.getOrDefault(uid, Collections.emptyMap()).get(f.get("giftId"));
        return code == null ? error(404, "not obtained") : ok(obj("code", code));
    }

    private Map<String, Object> myGift(Map<String, String> f) {
        String uid = user(f);
        if (uid == null) {
            return error(401, "invalid token");
        }
        List<Object> my = new ArrayList<>();
        Map<String, String> codes = obtained.getOrDefault(uid, Collections.emptyMap());
        for (Map<String, Object> g : games.values()) {
            List<Object> got = new ArrayList<>();
            List<Object> toObtain = new ArrayList<>();
            for (Object o : giftsOf(str(g.get("gameId")), uid)) {
                Map<String, Object> gift = castMap(o);
                (codes.containsKey(str(gift.get("id"))) ? got : toObtain).add(gift);
            }
            if (!got.isEmpty()) {
                my.add(obj("gameId", g.get("gameId"), "gameName", g.get("gameName"), "iconUrl", g.get("iconUrl"),
                        "obtained", got, "toObtain", toObtain));
            }
        }
        List<Object> rec = new ArrayList<>();
        if (my.isEmpty()) {
            for (Map<String, Object> g : games.values()) {
                if (!giftsOf(str(g.get("gameId")), uid).isEmpty()) {
                    rec.add(gameGift(g, uid));
                }
            }
        }
        return ok(obj("featured", my.isEmpty() ? 0 : 1, "my", my, "rec", rec));
    }

    /**
     * The sign-in service's web token (base64url of "web:uid:passport:time") for a game-center
     * login: a new token, and the user.
     */
    private synchronized Map<String, Object> login(Map<String, String> f) {
        String[] parts;
        try {
            parts = new String(Base64.getUrlDecoder().decode(f.getOrDefault("webToken", "")), StandardCharsets.UTF_8).split(":");
        } catch (IllegalArgumentException e) {
            return error(401, "invalid web token");
        }
        if (parts.length < 3 || !"web".equals(parts[0]) || parts[1].isEmpty()) {
            return error(401, "invalid web token");
        }
        String uid = parts[1];
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        Map<String, Object> user = users.computeIfAbsent(uid, k -> obj("yyuid", Long.parseLong(uid), "passport", parts[2],
                "nickname", parts[2], "avatar", "https://cdn.gamebox.example/files/avatar_" + uid + ".png"));
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.put("token", token);
        return ok(info);
    }

    /** Trades a sign-in ticket (a web token) for the login cookie. */
    private synchronized void ticket(HttpExchange ex, Map<String, String> f) throws IOException {
        Map<String, String> ticket = new HashMap<>();
        ticket.put("webToken", f.getOrDefault("ticket", ""));
        Map<String, Object> res = login(ticket);
        if (!Integer.valueOf(200).equals(res.get("status"))) {
            json(ex, res);
            return;
        }
        String uid = str(castMap(res.get("data")).get("yyuid"));
        String cookie = UUID.randomUUID().toString().replace("-", "");
        cookies.put(cookie, uid);
        // The ticket cookie holds for the whole domain of the login host (lgn.X.example: X.example).
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
        String domain = "; Domain=" + host.substring(host.indexOf('.') + 1);
        ex.getResponseHeaders().add("Set-Cookie", "oauthCookie=" + cookie + "; Path=/" + domain);
        ex.getResponseHeaders().add("Set-Cookie", "yyuid=" + uid + "; Path=/" + domain);
        String busiUrl = f.get("busiUrl");
        if ("GET".equals(ex.getRequestMethod()) && busiUrl != null && !busiUrl.isEmpty()) {
            // A page opened through the ticket: on to the page itself, now with the cookie.
            ex.getResponseHeaders().add("Location", busiUrl);
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        json(ex, ok(null));
    }

    private String cookie(String header) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith("oauthCookie=")) {
                return cookies.get(p.substring("oauthCookie=".length()));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- files

    /** img/NAME.png: a plain picture; apk/PKG.apk: an APK-shaped zip; both honour Range. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        String type;
        if (name.endsWith(".apk")) {
            bytes = apk(name.substring(0, name.length() - 4));
            type = "application/vnd.android.package-archive";
        } else if (name.endsWith(".png")) {
            bytes = png(name);
            type = "image/png";
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int start = Integer.parseInt(se[0]);
            int end = se.length > 1 && !se[1].isEmpty() ? Math.min(Integer.parseInt(se[1]), bytes.length - 1) : bytes.length - 1;
            if (start >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(bytes, start, end + 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(206, part.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(part);
            }
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, 200, type, bytes);
    }

    /**
     * A zip holding the package's manifest (in the binary XML form a phone's package parser reads), and
     * enough filler to download in parts.
     */
    static byte[] apk(String pkg) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // Fixed entry times: the same package is the same bytes on every request, as a file
            // server's would be, so a download can resume with a Range request.
            ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
            manifest.setTime(0);
            zip.putNextEntry(manifest);
            zip.write(manifest(pkg));
            zip.closeEntry();
            ZipEntry filler = new ZipEntry("assets/filler.bin");
            filler.setMethod(ZipEntry.STORED);
            filler.setTime(0);
            byte[] bytes = new byte[256 * 1024];
            for (int k = 0; k < bytes.length; k++) {
                bytes[k] = (byte) (k * 31 + pkg.hashCode());
            }
            CRC32 crc = new CRC32();
            crc.update(bytes);
            filler.setSize(bytes.length);
            filler.setCrc(crc.getValue());
            zip.putNextEntry(filler);
            zip.write(bytes);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** {@code <manifest package="PKG"/>} as Android's binary XML: a string pool, then the element. */
    static byte[] manifest(String pkg) {
        String[] strings = {"package", pkg, "manifest"};
        ByteBuffer pool = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        int[] offsets = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            offsets[i] = pool.position();
            pool.putShort((short) strings[i].length());
            for (char c : strings[i].toCharArray()) {
                pool.putChar(c);
            }
            pool.putShort((short) 0);
        }
        while (pool.position() % 4 != 0) {
            pool.put((byte) 0);
        }
        int poolSize = 28 + 4 * strings.length + pool.position();
        int elementSize = 36 + 20;
        int endSize = 24;
        ByteBuffer out = ByteBuffer.allocate(8 + poolSize + elementSize + endSize).order(ByteOrder.LITTLE_ENDIAN);
        out.putShort((short) 0x0003).putShort((short) 8).putInt(out.capacity());
        out.putShort((short) 0x0001).putShort((short) 28).putInt(poolSize)
                .putInt(strings.length).putInt(0).putInt(0).putInt(28 + 4 * strings.length).putInt(0);
        for (int offset : offsets) {
            out.putInt(offset);
        }
        out.put(pool.array(), 0, pool.position());
        out.putShort((short) 0x0102).putShort((short) 16).putInt(elementSize).putInt(1).putInt(-1)
                .putInt(-1).putInt(2).putShort((short) 20).putShort((short) 20).putShort((short) 1)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        out.putInt(-1).putInt(0).putInt(1).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(1);
        out.putShort((short) 0x0103).putShort((short) 16).putInt(endSize).putInt(1).putInt(-1).putInt(-1).putInt(2);
        return out.array();
    }

    /** A 64 x 64 picture of one colour, the colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode();
        int w = 64;
        int h = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(deflated)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- stats collector

    /** The report SDK's upload: a gzipped DataPackage; each event is kept with its session. */
    private void collect(HttpExchange ex, byte[] body) throws IOException {
        ReportProtoc.DataPackage pkg;
        try (GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
            pkg = ReportProtoc.DataPackage.parseFrom(readAll(in));
        } catch (IOException e) {
            send(ex, 400, "text/plain", ("bad package: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (ReportProtoc.SessionMessage message : pkg.getSessionMessageList()) {
            ReportProtoc.SessionData session = message.getSessionData();
            for (ReportProtoc.Event e : message.getEventList()) {
                Map<String, Object> kv = new LinkedHashMap<>();
                for (ReportProtoc.KeyValue pair : e.getExtList()) {
                    kv.put(pair.getKey(), pair.getValue());
                }
                events.add(obj("sessionId", session.getSessionId(), "dty", session.getDty(), "pas", session.getPas(),
                        "eid", e.getEid(), "eidDesc", e.getEidDesc(), "content", e.getContent(), "ext", kv));
            }
        }
        send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }
}
