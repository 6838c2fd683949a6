package ralraro.sad30secstatus.statussong;

/**
 * Holds the callbacks that build the data source factory for the player's media: the primary one
 * (MainApplication's cache) and a fallback used when the primary gives none.
 */
public class CacheFactoryProvider {
    public static CacheFactoryCallback primaryCallback;
    public static FallbackFactoryCallback secondaryCallback;

    public interface CacheFactoryCallback {
        DataSource.DataSourceFactory createFactory(String userAgent, DrmProvider drmProvider);
    }

    public interface FallbackFactoryCallback {
        DataSource.DataSourceFactory createFactory(String userAgent, DrmProvider drmProvider);
    }

    public static void setFactoryCallback(CacheFactoryCallback callback) {
        primaryCallback = callback;
    }
}
