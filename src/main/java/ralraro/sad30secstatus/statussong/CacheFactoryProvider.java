package ralraro.sad30secstatus.statussong;

/**
 * Holds the callback that builds the data source factory for the player's media.
 */
public class CacheFactoryProvider {
    public static CacheFactoryCallback primaryCallback;

    public interface CacheFactoryCallback {
        DataSource.DataSourceFactory createFactory(String userAgent, DrmProvider drmProvider);
    }

    public static void setFactoryCallback(CacheFactoryCallback callback) {
        primaryCallback = callback;
    }
}
