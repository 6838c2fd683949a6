/*
 * Generic callback that takes any number of results of type T in one call.
 */
package ralraro.sad30secstatus.statussong.Util;

public interface ResultCallback<T> {
    void onResult(T... result);
}
