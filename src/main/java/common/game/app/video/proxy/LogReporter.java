package common.game.app.video.proxy;

import android.content.Context;

import com.ralleren.gamebox.revision.video.videocache.HttpProxyCacheServer;

/**
 * Holds the app's one video cache proxy; reset drops it (when the app cleans up).
 */
public class LogReporter {
    private static HttpProxyCacheServer proxy;

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    public static synchronized void reset() {
        if (proxy != null) {
            proxy.shutdown();
            proxy = null;
        }
    }
}
