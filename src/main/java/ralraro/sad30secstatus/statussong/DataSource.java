package ralraro.sad30secstatus.statussong;

/**
 * The media data sources that the player reads through.
 */
public interface DataSource {
    /**
     * Makes a new data source for each load.
     */
    interface DataSourceFactory extends com.google.android.exoplayer2.upstream.DataSource.Factory {
    }
}
