/*
 * Adapts an HttpSourceFactory to ExoPlayer's DataSource.Factory: every createDataSource call asks
 * the client for a fresh source with the stored user agent, then attaches the stored listener.
 */
package ralraro.sad30secstatus.statussong;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Makes HTTP data sources with the given user agent, each reporting to the listener if one is given.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {
    private final HttpSourceFactory client;
    private final String userAgent;
    private final TransferListener listener;

    public DefaultDataSourceFactory(HttpSourceFactory client, String userAgent, TransferListener listener) {
        this.client = client;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public HttpDataSource createDataSource() {
        HttpDataSource source = client.create(userAgent);
        // A null listener is allowed, in which case the source is returned without one.
        if (listener != null) {
            source.addTransferListener(listener);
        }
        return source;
    }
}
