/*
 * Declares a one-method listener, onFinished, for signalling that some work has completed.
 */
package ralraro.sad30secstatus.statussong;

public interface Callback {
    void onFinished();
}
