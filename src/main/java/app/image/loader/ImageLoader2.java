/*
 * Loads images by key, a URL, into views, keeping decoded bitmaps in an in-memory LRU cache sized
 * in bytes and downloaded files in a disk cache. display picks image or background mode: a memory
 * hit is set at once, while a miss shows the error icon and calls enqueueLoad, which merges
 * requests per key and submits a DownloadTask to a shared executor. The task reads the disk file
 * or downloads it, decodes a downsampled RGB_565 bitmap, caches it and notifies the waiting
 * callbacks, which post the bitmap to the main thread. pendingCallbacks is the state shared
 * between callers and tasks, guarded by its own lock.
 */
package app.image.loader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.content.PermissionChecker;

import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.ui.views.AutoScrollTimer;
import com.ralleren.gamebox.ui.views.GifView;
import com.ralleren.gamebox.util.FileCache;
import com.ralleren.gamebox.util.SystemUtils;

import net.jalvovia.ExecutorHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageLoader2 {

    /**
     * Notified from the executor thread that ran the DownloadTask, not from the main thread, so
     * implementations must post any view work themselves.
     */
    interface LoadCallback {
        void onLoaded(Bitmap bitmap, String key);

        void onError(String key);
    }

    /**
     * Meant to run on the main thread. An ImageView gets the bitmap as its content and loses any
     * background, such as an earlier error icon. Any other view gets the bitmap as its background
     * drawable.
     */
    class BitmapSetter implements Runnable {

        private Bitmap bitmap;
        private View view;

        BitmapSetter(View view, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.view = view;
        }

        @Override
        public void run() {
            // A null bitmap or view leaves the view unchanged instead of clearing it.
            if (bitmap == null || view == null) return;
            if (view instanceof ImageView)
            {
                ((ImageView)view).setImageBitmap(bitmap);
                view.setBackgroundDrawable(null);
            }else {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    private FileCache diskCache;
    private static volatile ImageLoader2 instance;

    /**
     * The lower bound in bytes for the memory cache. init uses the larger of this and a fifth of
     * the heap limit.
     */
    private static int cacheSize = 1024 * 1024 * 40;
    private LruCache<String, Bitmap> memoryCache = null;
    /**
     * Keys that have reached the memory cache, without duplicates, so that release can recycle
     * their bitmaps. It is guarded by locking on the list itself.
     */
    private ArrayList<String> cachedKeys = new ArrayList<>();
    /**
     * Maps each key to the callbacks waiting for its current download. A missing or empty list
     * means no download is in flight for that key.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();
    private static AutoScrollTimer uiHandler = new AutoScrollTimer(Looper.getMainLooper());


    private ImageLoader2(Context context) {
        if (context == null) {
            context = PluginContext.application;
        }
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private int getBitmapSize(Bitmap bitmap) {
        // This serves as the LRU sizeOf, so the cache capacity is counted in bytes. For example, a
        // 1000x800 RGB_565 bitmap has 2000 row bytes, so it counts as 1,600,000.
        if (bitmap == null) return 0;
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Copies in 8192-byte chunks and returns false if the thread is interrupted after a chunk or
     * any read or write fails. The caller then deletes the partial file.
     */
    private boolean writeStreamToFile(InputStream is, File output) throws IOException {
        FileOutputStream os = new FileOutputStream(output);
        BufferedOutputStream bos = new BufferedOutputStream(os);
        if (is == null) return false;
        try {
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = is.read(buffer, 0, 8192)) != -1) {
                bos.write(buffer, 0, bytesRead);
                if (Thread.currentThread().isInterrupted()) {
                    return false;
                }
            }
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the interrupted and failed ones, so the file handle is
            // released before the caller deletes the file.
            bos.close();
        }
    }

    /**
     * The first pass reads only the image bounds. The second pass decodes the pixels with a sample
     * size chosen from those bounds.
     */
    private Bitmap decodeSampledBitmap(File file, boolean fromNetwork, int level) throws IOException {
        float maxSize = 800.0f;
        Bitmap bitmap = null;
        BitmapFactory.Options opts = null;
        FileInputStream is = null;
        try {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            is = new FileInputStream(file);
            FileDescriptor fd = is.getFD();
            BitmapFactory.decodeFileDescriptor(fd, null, opts);

            int width = opts.outWidth;
            int height = opts.outHeight;

            float ratio = 1.0f;
            float r1;
            float r2;
            // Shrinks both sides by 0.8 while both stay at least 800 afterward, so any side under
            // 1000 keeps ratio at 1. For 4000x3000 it takes five steps, to 1310x982, and ratio
            // becomes 1.25^5, about 3.05.
            while (true) {
                r1 = width * 0.8f;
                r2 = height * 0.8f;
                if (!(r1 >= maxSize && r2 >= maxSize)) break;
                width = (int) r1;
                height = (int) r2;
                ratio /= 0.8f;
            }

            opts.inJustDecodeBounds = false;
            // The cast truncates, so a 2000x1500 image, whose ratio ends at 1.5625, is still
            // decoded at full size.
            opts.inSampleSize = (int) ratio;// decode at 1/ratio of the original size
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            FileInputStream fdStream = null;
            try {
                // Reads the whole file into memory through the already open descriptor and decodes
                // from the byte array.
                int len = (int) file.length();
                byte[] buf = new byte[len];
                fdStream = new FileInputStream(fd);
                DataInputStream dis = new DataInputStream(fdStream);
                dis.readFully(buf);
                bitmap = BitmapFactory.decodeByteArray(buf, 0, len, opts);
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to decoding the file by its path
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            } finally {
                if (fdStream != null) fdStream.close();
            }
            if (bitmap == null) {
                return null;
            }
            // Checks the decoded bitmap once more. A failure here retries the whole decode at
            // levels 1 and 2, so there are at most three attempts before it gives up and returns
            // null.
            try {
                bitmap.getWidth();
            } catch (Exception e) {
                e.printStackTrace();
                if (level < 2) {
                    return decodeSampledBitmap(file, fromNetwork, level + 1);
                }
                return null;
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) is.close();
        }
        return bitmap;
    }

    /**
     * Used for views that are not ImageViews. An empty key only shows the error icon and never
     * starts a load.
     */
    private void loadBackground(String key, View imageView, int errorIcon) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            // An errorIcon of 0 or less means no placeholder, so the view keeps what it already
            // shows.
            if (errorIcon > 0)
                imageView.setBackgroundResource(errorIcon);
            return;
        }
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            if (errorIcon > 0) {
                imageView.setBackgroundResource(errorIcon);
            }
            enqueueLoad(key, imageView);
        }
    }

    private void loadImage(String key, ImageView imageView, int errorIcon) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (errorIcon > 0) imageView.setImageResource(errorIcon);
            return;
        }
        // GIF keys go to GifLoader only when the target is a GifView. A GIF key on a plain
        // ImageView takes the bitmap path below.
        if (key.endsWith(".gif") && imageView instanceof GifView) {
            GifLoader.getInstance().load(key, diskCache, (GifView) imageView, errorIcon, 0);
            return;
        }
        Bitmap bitmap = memoryCache.get(key);
        // A recycled bitmap still held in the cache is treated as a miss and loaded again.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        } else {
            if (errorIcon > 0) {
                imageView.setImageResource(errorIcon);
            }
            enqueueLoad(key, imageView);
        }
    }

    /**
     * Tries the committed disk file first. A file that fails to decode is deleted and fetched
     * again from the network.
     */
    private Bitmap downloadBitmap(String url) throws IOException {
        Bitmap bitmap = null;
        File diskfile = diskCache.getFile(url);
        if (diskfile.exists()) {
            bitmap = decodeSampledBitmap(diskfile, false, 0);
            if (bitmap != null) {
                return bitmap;
            } else {
                diskfile.delete();
            }
        }
        // Downloads into a temp file and commits it with commitTempFile only after it decodes, so
        // a partial or broken download never becomes the cached file.
        diskfile = diskCache.getTempFile(url);
        BufferedInputStream bis = null;
        try {
            @SuppressWarnings("resource")
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            bis = new BufferedInputStream(is);
            if (!diskfile.exists()) {
                diskfile.getParentFile().mkdirs();
                diskfile.createNewFile();
            }
            if (!writeStreamToFile(bis, diskfile)) {
                diskfile.delete();
            } else {
                bitmap = decodeSampledBitmap(diskfile, true, 0);
                if (bitmap != null) {
                    diskCache.commitTempFile(url);
                } else {
                    diskfile.delete();//decode error
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // An out-of-memory error empties the memory cache to free space. Any throwable yields
            // null, and the task then reports onError.
            if (e instanceof OutOfMemoryError) {
                memoryCache.evictAll();
            }
            return null;
        } finally {
            if (bis != null) bis.close();
        }
        return bitmap;
    }

    /**
     * The context only matters on first creation. A null context falls back to
     * PluginContext.application.
     */
    public static ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2(context);
                }
            }
        }
        return instance;
    }

    private void init(final Context context) {
        // The disk cache gets false as its second argument only when external storage is mounted
        // and write permission is granted, and true otherwise.
        if (SystemUtils.isExternalStorageMounted() && PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            diskCache = new FileCache(context, false, "GameCenter/image");
        } else {
            diskCache = new FileCache(context, true, "GameCenter/image");
        }
        Long maxMemory = (Runtime.getRuntime().maxMemory() / 5);
        // For example, a 256 MB heap gives about 51 MB, while a 128 MB heap gives 25.6 MB and so
        // falls back to 40 MB.
        int cacheSize = maxMemory.intValue() > ImageLoader2.cacheSize ? maxMemory.intValue() : ImageLoader2.cacheSize;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, @NonNull String key, @NonNull Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(@NonNull String key, @NonNull Bitmap value) {
                return getBitmapSize(value);
            }
        };
    }

    /**
     * Merges requests per key. Only the first request while the list is empty submits a
     * DownloadTask, and later ones just add their callback. DownloadTask clears the list after
     * notifying, taking it out of the map first, so a request after that starts a new download.
     */
    private void enqueueLoad(final String key, final View view) {
        LoadCallback task;
        try {
            task = new LoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap, String url) {
                    Object tag = view.getTag();
                    // Skips views whose tag now names another key. Views with no String tag are
                    // always updated.
                    if (tag instanceof String && !TextUtils.equals((String) tag, key)) {//view now shows another key
                        return;
                    }
                    BitmapSetter bitmapSetter = new BitmapSetter(view, bitmap);
                    Context context = view.getContext();
                    // Posts to the main thread through the Activity when there is one, and
                    // otherwise through a handler on the main looper.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(bitmapSetter);
                    } else {
                        uiHandler.runTask(bitmapSetter);
                    }
                }

                @Override
                public void onError(String url) {
                    // On failure, any bitmap still cached under the key is recycled and removed,
                    // so later display calls load it again.
                    Bitmap bitmap = memoryCache.get(url);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    memoryCache.remove(url);
                }
            };
            // Locking here and in takeCallbacks keeps the read and the insert together, so two
            // threads cannot both see no list and start two downloads.
            synchronized (pendingCallbacks) {
                CopyOnWriteArrayList<LoadCallback> callbacks = pendingCallbacks.get(key);
                if (callbacks == null || callbacks.isEmpty()) {
                    callbacks = new CopyOnWriteArrayList<>();
                    callbacks.add(task);
                    pendingCallbacks.put(key, callbacks);
                    ExecutorHolder.getExecutor().submit(new DownloadTask(key));
                } else {//merge callbacks
                    callbacks.add(task);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class DownloadTask implements Runnable {
        private String url;

        DownloadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            CopyOnWriteArrayList<LoadCallback> list;
            try {
                Bitmap b = downloadBitmap(url);
                if (b != null) {
                    // The bitmap is cached before the callbacks are taken. A display call arriving
                    // in between finds it in memory instead of starting a new download.
                    memoryCache.put(url, b);
                    synchronized (cachedKeys) {
                        if (!cachedKeys.contains(url)) cachedKeys.add(url);
                    }
                    // Taking the list out of the map before notifying makes each callback run
                    // once. Callbacks added after this point belong to a new download.
                    list = takeCallbacks(url);
                    if (list != null) {
                        for (LoadCallback c : list) {
                            c.onLoaded(b, url);
                        }
                        list.clear();
                    }
                } else {
                    list = takeCallbacks(url);
                    if (list != null) {
                        for (LoadCallback c : list) {
                            c.onError(url);
                        }
                        list.clear();
                    }
                }
            } catch (Throwable e) {
                // Even an unexpected throwable notifies the waiters, so a failed key does not keep
                // a stale list that would block new downloads.
                e.printStackTrace();
                list = takeCallbacks(url);
                if (list != null) {
                    for (LoadCallback c : list) {
                        c.onError(url);
                    }
                    list.clear();
                }
            }
        }
    }

    /**
     * Returns null when no list is registered for the url.
     */
    private CopyOnWriteArrayList<LoadCallback> takeCallbacks(String url) {
        synchronized (pendingCallbacks) {
            return pendingCallbacks.remove(url);
        }
    }

    /**
     * Recycles the bitmap it removes, so any view still showing that bitmap must not draw it
     * again.
     */
    private void removeFromMemory(String url) {
        if (TextUtils.isEmpty(url)) return;
        Bitmap bitmap = memoryCache.remove(url);
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            } else {
                memoryCache.remove(url);
            }
        }
    }

    /**
     * The main entry point. ImageViews get the bitmap as their content, and any other view gets it
     * as its background.
     */
    public void display(String key, View imageView, int errorIcon) {
        if (imageView instanceof ImageView) {
            this.loadImage(key, (ImageView) imageView, errorIcon);
        } else {
            this.loadBackground(key, imageView, errorIcon);
        }
    }

    /**
     * Recycles every bitmap whose key was recorded, then evicts whatever remains and releases the
     * GIF loader. Clearing instance makes the next getInstance call build a fresh loader.
     */
    public void release() {
        if (cachedKeys != null) {
            synchronized (cachedKeys) {
                for (String key : cachedKeys) {
                    removeFromMemory(key);
                }
                cachedKeys.clear();
            }
        }
        memoryCache.evictAll();
        GifLoader.getInstance().release();
        instance = null;
        memoryCache = null;
    }
}
