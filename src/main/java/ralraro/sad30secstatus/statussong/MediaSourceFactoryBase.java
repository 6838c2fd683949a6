package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

public abstract class MediaSourceFactoryBase {

    protected DataSource.DataSourceFactory createDataSourceFactory(Context ctx, String userAgent, TransferMonitor listener) {
        DataSource.DataSourceFactory factory = null;
        MediaConfig.CacheFactoryCallback primary = MediaConfig.MediaRegistry.primaryCallback;
        if(primary != null) {
            factory = primary.createFactory(userAgent, listener);
        }

        if(factory == null) {
            MediaConfig.FallbackFactoryCallback secondary = MediaConfig.MediaRegistry.secondaryCallback;
            if(secondary != null) {
                factory = secondary.createFactory(userAgent, listener);
            }
        }

        if(factory == null) {
            factory = new BasicDataSourceFactory(userAgent, listener);
        }

        return new ContextDataSourceFactory(ctx, listener, factory);
    }

    public abstract com.google.android.exoplayer2.source.v createMediaSource(Context context, Uri uri, String userAgent, Handler handler, TransferMonitor listener);
}
