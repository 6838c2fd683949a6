/*
 * Turns a uri into a ProgressiveMediaSource, building its data source factory through
 * createDataSourceFactory with the context, user agent and transfer listener.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Supplies only createMediaSource; createDataSourceFactory is not defined here and comes from
 * MediaSourceFactoryBase or above it.
 */
public class DefaultMediaSourceFactory extends MediaSourceFactoryBase {
    /**
     * Every uri goes through the progressive builder whatever its type. handler is unused here,
     * and listener reaches only the data source factory.
     */
    @Override
    public MediaSource createMediaSource(
            Context context, Uri uri, String userAgent, Handler handler, TransferListener listener) {
        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = createDataSourceFactory(context,
                userAgent, listener);

        // This is the MediaSource representing the media to be played.
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }
}
