package com.ralleren.gamebox.revision.video.videocache;

import java.io.File;

/**
 * Told how much of a URL's file the cache holds (percent).
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
