/*
 * Builds a new ExoPlayer DefaultHttpDataSource on each call, sending the given user agent with its
 * requests.
 */
package ralraro.sad30secstatus.statussong;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * The HTTP client under the media data sources: one HTTP data source per user agent.
 */
public class HttpSourceFactory {
    public HttpDataSource create(String userAgent) {
        return new DefaultHttpDataSource(userAgent);
    }
}
