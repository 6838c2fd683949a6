/*
 * A single-method interface, so callers can supply it as a lambda.
 */
package ralraro.sad30secstatus.statussong;

/**
 * Called with a finished Task.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
