package ralraro.sad30secstatus.statussong;

import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Makes HTTP data sources with the given user agent, each reporting to the listener if one is given.
 */
public class DefaultDataSourceFactory implements DataSource.DataSourceFactory {
    private final HttpSourceFactory client;
    private final String userAgent;
    private final DrmProvider listener;

    public DefaultDataSourceFactory(HttpSourceFactory client, String userAgent, DrmProvider listener) {
        this.client = client;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public HttpDataSource createDataSource() {
        HttpDataSource source = client.create(userAgent);
        if (listener != null) {
            source.addTransferListener(listener);
        }
        return source;
    }
}
