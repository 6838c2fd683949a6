/*
 * Static hooks that player setup reads when building its data source factory. Both hold null until
 * assigned. The primary one is set through setFactoryCallback, while the fallback field is
 * assigned directly.
 */
package ralraro.sad30secstatus.statussong;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Holds the callbacks that build the data source factory for the player's media: the primary one
 * (MainApplication's cache) and a fallback used when the primary gives none.
 */
public class CacheFactoryProvider {
    public static CacheFactoryCallback primaryCallback;
    /**
     * No setter exists for this field; callers assign it directly.
     */
    public static FallbackFactoryCallback secondaryCallback;

    public interface CacheFactoryCallback {
        DataSource.Factory createFactory(String userAgent, TransferListener listener);
    }

    public interface FallbackFactoryCallback {
        DataSource.Factory createFactory(String userAgent, TransferListener listener);
    }

    public static void setFactoryCallback(CacheFactoryCallback callback) {
        primaryCallback = callback;
    }
}
