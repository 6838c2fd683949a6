package ralraro.sad30secstatus.statussong;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

/**
 * Reads media through the cache, fetching what it lacks from the upstream factory's sources.
 */
public class CacheDataSourceFactory implements DataSource.Factory {
    private final CacheDataSource.Factory factory;

    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstream, int flags) {
        factory = new CacheDataSource.Factory().setCache(cache.cache).setUpstreamDataSourceFactory(upstream).setFlags(flags);
    }

    @Override
    public CacheDataSource createDataSource() {
        return factory.createDataSource();
    }
}
