/*
 * Builds one DefaultDataSourceFactory from the context, listener and upstream factory, then hands
 * each createDataSource call to it.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Makes data sources that read local files, assets and content URIs themselves and hand every
 * other URI (http) to the upstream factory's sources.
 */
public class ContextDataSourceFactory implements DataSource.Factory {
    /**
     * Built once in the constructor; each createDataSource call still returns a new source from
     * it.
     */
    private final com.google.android.exoplayer2.upstream.DefaultDataSourceFactory factory;

    public ContextDataSourceFactory(Context context, TransferListener listener, DataSource.Factory upstream) {
        factory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, listener, upstream);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
