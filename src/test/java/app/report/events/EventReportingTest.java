package app.report.events;

import static org.junit.Assert.assertTrue;

import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.ui.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: an event the app reports goes through the report SDK as gzip protobuf to the collector. */
@RunWith(RobolectricTestRunner.class)
public class EventReportingTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void privacyPopupEventReachesCollector() throws Exception {
        Device.connectWifi();
        Robolectric.buildActivity(SplashActivity.class).setup();
        String events = "";
        for (int i = 0; i < 50 && !events.contains("login/sygc/yinsi"); i++) {
            Device.settle(200);
            events = BackendProcess.collectedEvents();
        }
        assertTrue(events, events.contains("login/sygc/yinsi"));
    }
}
