package com.ralleren.gamebox.launch;

import com.ralleren.gamebox.testing.BackendProcess;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start here (README, `bash build/start.sh`): brings up the backend replacement, then
 * runs the app under Robolectric, its host, through LaunchScreen, which goes from the launcher
 * activity on as a user would and writes each screen it reaches to target/screens.
 */
public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) {
        BackendProcess.ensureRunning();
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("the app stopped: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
