package ralraro.sad30secstatus.statussong;

import java.io.File;

/**
 * The media cache in one folder, trimmed by its evictor.
 */
public class SimpleCache {
    final com.google.android.exoplayer2.upstream.cache.SimpleCache cache;

    public SimpleCache(File dir, CacheEvictor evictor) {
        cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(dir, evictor.evictor);
    }
}
