package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

public class ExoMediaSourceFactory extends MediaSourceFactoryBase {
    @Override
    public com.google.android.exoplayer2.source.v createMediaSource(Context context, Uri uri, String agent, Handler handler, DrmProvider drmProvider) {
        // The plain factory feeds the streaming source, and the DRM-aware factory feeds only the
        // chunk source.
        DataSource.DataSourceFactory factory = createDataSourceFactory(context, agent, null);
        DataSource.DataSourceFactory drmFactory = createDataSourceFactory(context, agent, drmProvider);
        StreamingMediaSource.Factory source = new StreamingMediaSource.Factory(new ChunkSource.Factory(drmFactory), factory);
        return source.createMediaSource(uri);
    }
}
