/*
 * Carries a result and success flag that are already known when it is built; o() and k() only read
 * them back.
 */
package ralraro.sad30secstatus.statussong;

import android.os.Handler;
import android.os.Looper;

/**
 * The result of an asynchronous call: o() tells whether it succeeded, k() gives the result, and
 * b(listener) hands the finished task to the listener on the main thread.
 */
public class Task<T> {
    private final T result;
    private final boolean successful;

    public Task(T result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public boolean o() {
        return successful;
    }

    public T k() {
        return result;
    }

    public Task<T> b(OnCompleteListener<T> listener) {
        // Every call posts a new callback, so each listener runs once, later, on the main thread,
        // whether or not the task succeeded; the listener must check o() itself.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
