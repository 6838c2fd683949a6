/*
 * Declares one callback that receives a progress value as a float.
 */
package ralraro.sad30secstatus.statussong;

public interface ProgressListener {
    void onProgress(float progress);
}
