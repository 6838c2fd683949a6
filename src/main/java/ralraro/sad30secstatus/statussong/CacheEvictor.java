package ralraro.sad30secstatus.statussong;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;

/**
 * Drops the least recently used media once the cache holds more than maxBytes.
 */
public class CacheEvictor {
    final LeastRecentlyUsedCacheEvictor evictor;

    public CacheEvictor(long maxBytes) {
        evictor = new LeastRecentlyUsedCacheEvictor(maxBytes);
    }
}
