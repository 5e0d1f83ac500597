package com.ralleren.gamebox.revision.video.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ralleren.gamebox.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays videos through a cache: the player is given a local URL (127.0.0.1), and this server
 * fetches the original once, writes it to the app's cache while handing it to the player, and
 * tells the listeners of that URL, on the main thread, how much is cached. A URL already cached whole is played from
 * its file.
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Map<String, CopyOnWriteArrayList<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "video-cache");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private ServerSocket server;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
    }

    private synchronized int port() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            pool.execute(this::acceptLoop);
        }
        return server.getLocalPort();
    }

    private File cacheFile(String url) {
        return new File(cacheDir, Md5Util.md5(url));
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.computeIfAbsent(url, u -> new CopyOnWriteArrayList<>()).add(listener);
        File file = cacheFile(url);
        if (file.exists()) {
            listener.onCacheAvailable(file, url, 100);
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (CopyOnWriteArrayList<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        try {
            return "http://127.0.0.1:" + port() + "/" + Uri.encode(url);
        } catch (IOException e) {
            return url;
        }
    }

    private void acceptLoop() {
        while (true) {
            ServerSocket s;
            synchronized (this) {
                s = server;
            }
            if (s == null) {
                return;
            }
            try {
                Socket socket = s.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket; InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                line.append((char) c);
            }
            String[] parts = line.toString().trim().split(" ");
            if (parts.length < 2) {
                return;
            }
            String url = Uri.decode(parts[1].substring(1));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            long total = conn.getContentLengthLong();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + conn.getContentType()
                    + (total >= 0 ? "\r\nContent-Length: " + total : "") + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            File part = File.createTempFile(cacheFile(url).getName(), ".download", cacheDir);
            try (InputStream body = conn.getInputStream(); FileOutputStream file = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int lastPercent = -1;
                int n;
                while ((n = body.read(buffer)) != -1) {
                    file.write(buffer, 0, n);
                    out.write(buffer, 0, n);
                    read += n;
                    int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        notify(url, part, percent);
                    }
                }
            } catch (IOException e) {
                part.delete();
                throw e;
            }
            File done = cacheFile(url);
            if (part.renameTo(done)) {
                notify(url, done, 100);
            } else {
                part.delete();
            }
        } catch (IOException e) {
            // the player sees the connection end; the partial file is fetched again next time
        }
    }

    private void notify(String url, File file, int percent) {
        CopyOnWriteArrayList<CacheListener> list = listeners.get(url);
        if (list != null) {
            main.post(() -> {
                for (CacheListener listener : list) {
                    listener.onCacheAvailable(file, url, percent);
                }
            });
        }
    }

    /** Stops serving and forgets the listeners (the cached files stay). */
    public synchronized void shutdown() {
        listeners.clear();
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
            server = null;
        }
    }
}
