package com.ralleren.gamebox.testing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the backend replacement (stubs/server) in its own JVM once per test run, unless something
 * already listens on 127.0.0.1:443, and reads what its stats collector received.
 */
public final class BackendProcess {

    private static Process process;

    private BackendProcess() {
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized void ensureRunning() {
        if (listening()) {
            return;
        }
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", cp,
                "-Dbackend.data=" + System.getProperty("backend.data", "stubs/server/data.json"),
                "-Dbackend.keystore=" + System.getProperty("backend.keystore", "target/backend.p12"),
                "server.Backend");
        pb.redirectErrorStream(true);
        pb.redirectOutput(new File("target/backend.log"));
        try {
            process = pb.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 200 && !listening(); i++) {
                if (!process.isAlive()) {
                    throw new IllegalStateException("backend stopped, see target/backend.log");
                }
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("can't start the backend", e);
        }
        if (!listening()) {
            throw new IllegalStateException("backend did not start, see target/backend.log");
        }
    }

    /** Takes the backend this run started off the network, as an outage would; ensureRunning brings it back. */
    public static synchronized void stop() throws InterruptedException {
        if (process == null) {
            throw new IllegalStateException("the backend on 127.0.0.1:443 was not started by this run");
        }
        process.destroy();
        process.waitFor();
        process = null;
    }

    /** The events the stats collector decoded so far, as the collector's JSON list. */
    public static String collectedEvents() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://stats.example/_collector/events").openConnection();
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
