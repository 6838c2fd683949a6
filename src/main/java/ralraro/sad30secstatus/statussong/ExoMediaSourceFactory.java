/*
 * Builds an ExoPlayer Smooth Streaming media source for a URI from two data-source factories, both
 * made by the base class's createDataSourceFactory with the given user agent.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class ExoMediaSourceFactory extends MediaSourceFactoryBase {
    @Override
    public MediaSource createMediaSource(Context context, Uri uri, String agent, Handler handler, TransferListener listener) {
        // The plain factory feeds the streaming source, and the listening factory feeds only the
        // chunk source.
        DataSource.Factory factory = createDataSourceFactory(context, agent, null);
        DataSource.Factory listeningFactory = createDataSourceFactory(context, agent, listener);
        // SsMediaSource.Factory takes the chunk source factory first and the manifest data source
        // factory second, so manifest loads are not reported to the transfer listener.
        SsMediaSource.Factory source = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(listeningFactory), factory);
        return source.createMediaSource(uri);
    }
}
