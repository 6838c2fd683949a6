/*
 * Receives a download's state changes, failures with their task, and byte progress with speed.
 */
package ralraro.sad30secstatus.statussong;

public interface DownloadListener extends BaseListener {
	 void onStateChanged(boolean paused,int state);
	 void onError(DownloadTask task, Exception exception);
	 void onProgress(int downloadedBytes, int totalBytes, int percent, float speed);
}
