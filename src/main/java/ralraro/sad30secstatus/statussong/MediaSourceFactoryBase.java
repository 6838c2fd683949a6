/*
 * Serves as the base for classes that build an ExoPlayer MediaSource from a Uri. Subclasses
 * implement createMediaSource, and createDataSourceFactory supplies a data source factory for them
 * to use. The factory is picked in order: the primary callback in CacheFactoryProvider, then the
 * secondary one, then a DefaultDataSourceFactory over HttpSourceFactory. The result is always
 * wrapped in a ContextDataSourceFactory with the given context and listener.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public abstract class MediaSourceFactoryBase {

    protected DataSource.Factory createDataSourceFactory(Context ctx, String userAgent, TransferListener listener) {
        DataSource.Factory factory = null;
        CacheFactoryProvider.CacheFactoryCallback primary = CacheFactoryProvider.primaryCallback;
        if(primary != null) {
            factory = primary.createFactory(userAgent, listener);
        }

        // The secondary callback is tried when the primary is unset or returned null.
        if(factory == null) {
            CacheFactoryProvider.FallbackFactoryCallback secondary = CacheFactoryProvider.secondaryCallback;
            if(secondary != null) {
                factory = secondary.createFactory(userAgent, listener);
            }
        }

        if(factory == null) {
            factory = new DefaultDataSourceFactory(new HttpSourceFactory(), userAgent, listener);
        }

        return new ContextDataSourceFactory(ctx, listener, factory);
    }

    public abstract MediaSource createMediaSource(Context context, Uri uri, String userAgent, Handler handler, TransferListener listener);
}
