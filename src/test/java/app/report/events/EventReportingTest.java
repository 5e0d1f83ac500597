package app.report.events;

import static org.junit.Assert.assertTrue;

import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;
import com.ralleren.gamebox.ui.activity.SplashActivity;
import com.yy.sdk.report.handler.CrashHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

    @Test
    public void crashIsRecordedAndGoesUpWithTheNextUpload() throws Exception {
        Device.connectWifi();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Device.settle(500);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof CrashHandler);
        // After recording, the crash goes on to the handler before it, which ends the process
        // (Bugly's does); here the test's JVM has to live on.
        ReflectionHelpers.setField(handler, "defaultHandler", (Thread.UncaughtExceptionHandler) (t, e) -> { });
        handler.uncaughtException(new Thread("worker"), new IllegalStateException("boom in worker"));
        EventReporter.report(RuntimeEnvironment.getApplication(), "click/after/crash", "after the crash");
        String events = "";
        for (int i = 0; i < 50 && !events.contains("click/after/crash"); i++) {
            Device.settle(200);
            events = BackendProcess.collectedEvents();
        }
        assertTrue(events, events.contains("error/crash/"));
        assertTrue(events, events.contains("IllegalStateException%3A+boom+in+worker"));
    }
}
