package net.jalvovia;

import static org.junit.Assert.assertEquals;

import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.util.JsonMapper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend's {status, message, data} envelope as the app's HTTP client hands it on. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void statusPicksDataErrorOrFailure() {
        Device.connectWifi();
        List<String> got = new CopyOnWriteArrayList<>();
        ResponseListener<String> record = new ResponseListener<String>() {
            @Override
            public void onResponse(String data, String message) {
                got.add("data: " + JsonMapper.fromJson(data, GameDetail.class).getGameName());
            }

            @Override
            public void onErrorResponse(int status, String message, String data) {
                got.add("error: " + status + " " + message);
            }

            @Override
            public void onFailed(Exception e) {
                got.add("failed");
            }
        };
        HttpClient.getInstance().get("https://mobile.gamecenter.example/game/detail.do",
                Collections.singletonMap("gameId", "1001"), record);
        HttpClient.getInstance().get("https://api.example/gift/obtain.do",
                Map.of("token", "wrong", "giftId", "2001"), record);
        // A body that is no envelope at all (a picture) fails.
        HttpClient.getInstance().get("https://cdn.gamebox.example/files/a.png", null, record);
        for (int i = 0; i < 50 && got.size() < 3; i++) {
            Device.settle(100);
        }
        assertEquals(new TreeSet<>(List.of("data: 星辰传说", "error: 401 invalid token", "failed")), new TreeSet<>(got));
    }
}
