package app.image.loader;

import android.os.Handler;
import android.os.Looper;

import com.ralleren.gamebox.ui.views.GifView;
import com.ralleren.gamebox.util.FileCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Loads animated GIFs into GifViews: from the disk cache, or fetched (and cached) first; a GIF
 * that can't be had shows the error image.
 */
public class GifLoader {
    private static GifLoader instance;
    private ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized GifLoader getInstance() {
        if (instance == null) {
            instance = new GifLoader();
        }
        return instance;
    }

    /** retries: how many more times a failed fetch is tried. */
    public void load(final String url, final FileCache cache, final GifView view, final int errorIcon, final int retries) {
        view.setTag(url);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                GifDrawable drawable = null;
                for (int attempt = 0; attempt <= retries && drawable == null; attempt++) {
                    try {
                        drawable = new GifDrawable(bytes(url, cache));
                    } catch (IOException e) {
                        cache.getFile(url).delete();
                    }
                }
                final GifDrawable result = drawable;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(view.getTag())) {
                            return;
                        }
                        if (result != null) {
                            view.setImageDrawable(result);
                        } else if (errorIcon > 0) {
                            view.setImageResource(errorIcon);
                        }
                    }
                });
            }
        });
    }

    private static byte[] bytes(String url, FileCache cache) throws IOException {
        File file = cache.getFile(url);
        if (!file.exists()) {
            File temp = cache.getTempFile(url);
            temp.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                copy(in, out);
            }
            if (!cache.commitTempFile(url)) {
                throw new IOException("can't cache " + url);
            }
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public synchronized void release() {
        pool.shutdownNow();
        pool = Executors.newFixedThreadPool(2);
    }
}
