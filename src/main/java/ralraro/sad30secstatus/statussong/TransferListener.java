/*
 * Callback that receives transfer progress with byte counts, or an error.
 */
package ralraro.sad30secstatus.statussong;

public interface TransferListener {
    void onProgress(int progress, long bytesRead, long length);

    void onError(Exception x);
}
