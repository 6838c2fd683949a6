package ralraro.sad30secstatus.statussong;

/**
 * Listens to the bytes that a media data source moves; handed down to every data source made.
 */
public interface DrmProvider extends com.google.android.exoplayer2.upstream.TransferListener {
}
