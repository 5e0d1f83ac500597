package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralleren.gamebox.revision.bean.SystemConfig;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.util.JsonMapper;

import net.jalvovia.HttpClient;
import net.jalvovia.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The backend replacement answers the app's requests from its data file and the requests' fields. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @BeforeClass
    public static void startBackend() {
        BackendProcess.ensureRunning();
    }

    /** Runs an HttpClient request as the app does and waits for its answer on the main thread. */
    static String[] appRequest(String url, Map<String, String> params) throws InterruptedException {
        AtomicReference<String[]> result = new AtomicReference<>();
        HttpClient.getInstance().get(url, params, new ResponseListener<String>() {
            @Override
            public void onResponse(String data, String message) {
                result.set(new String[]{"200", data});
            }

            @Override
            public void onErrorResponse(int status, String message, String data) {
                result.set(new String[]{String.valueOf(status), message});
            }

            @Override
            public void onFailed(Exception e) {
                result.set(new String[]{"failed", String.valueOf(e)});
            }
        });
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from " + url, result.get());
        return result.get();
    }

    /** A POST of form fields, as RequestTask sends them, read back as the envelope. */
    static JSONObject post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static String login(String uid, String name) throws Exception {
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(("web:" + uid + ":" + name + ":1").getBytes(StandardCharsets.UTF_8));
        return post("https://api.gamebox.example/user/login.do", "webToken=" + token).getJSONObject("data").getString("token");
    }

    @Test
    public void systemConfigReachesTheAppAsRows() throws Exception {
        String[] answer = appRequest("https://mbgc.vendor.example/system/conf.do", null);
        assertEquals("200", answer[0]);
        List<SystemConfig> rows = JsonMapper.fromJsonArray(answer[1], SystemConfig.class);
        assertEquals("NEW_TAB_CONFIG", rows.get(0).getConfKey());
        assertEquals("MAIN&HB&GZHD&TASKCENTER&MINE", rows.get(0).getConfValue());
    }

    @Test
    public void searchAndPaging() throws Exception {
        JSONArray found = post("https://games.example/game/search.do", "keyword=赛车").getJSONArray("data");
        assertEquals(1, found.length());
        assertEquals("1002", found.getJSONObject(0).getString("gameId"));
        assertEquals(0, post("https://games.example/game/search.do", "keyword=nothing").getJSONArray("data").length());
        assertEquals(400, post("https://games.example/game/search.do", "keyword=").getInt("status"));

        JSONArray first = post("https://games.example/game/list.do", "offset=0&limit=2&category=all").getJSONArray("data");
        JSONArray second = post("https://games.example/game/list.do", "offset=2&limit=2&category=all").getJSONArray("data");
        assertEquals(2, first.length());
        assertEquals("1001", first.getJSONObject(0).getString("gameId"));
        assertEquals("1003", second.getJSONObject(0).getString("gameId"));
    }

    @Test
    public void giftCodeIsHandedOutOnceAndNeedsAValidToken() throws Exception {
        String token = login("700001", "tester");
        JSONObject got = post("https://api.example/gift/obtain.do", "token=" + token + "&giftId=2003");
        assertEquals(200, got.getInt("status"));
        String code = got.getJSONObject("data").getString("code");
        assertEquals(-605, post("https://api.example/gift/obtain.do", "token=" + token + "&giftId=2003").getInt("status"));
        assertEquals(code, post("https://api.example/gift/getCode.do", "token=" + token + "&giftId=2003")
                .getJSONObject("data").getString("code"));
        // another user gets the next code
        String other = post("https://api.example/gift/obtain.do", "token=" + login("700002", "other") + "&giftId=2003")
                .getJSONObject("data").getString("code");
        assertTrue(!code.equals(other));
        assertEquals(401, post("https://api.example/gift/obtain.do", "token=wrong&giftId=2003").getInt("status"));
    }

    @Test
    public void rangeRequestResumesAFile() throws Exception {
        URL url = new URL("https://cdn.gamebox.example/files/com.example.racer.apk");
        byte[] whole;
        try (InputStream in = url.openStream()) {
            whole = in.readAllBytes();
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("Range", "bytes=1000-");
        assertEquals(206, conn.getResponseCode());
        ByteArrayOutputStream tail = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            tail.write(in.readAllBytes());
        }
        assertEquals(whole.length - 1000, tail.size());
        assertEquals(whole[1000], tail.toByteArray()[0]);
    }
}
