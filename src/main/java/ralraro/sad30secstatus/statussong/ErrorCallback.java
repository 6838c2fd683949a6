/*
 * Callback that receives the exception when an operation fails.
 */
package ralraro.sad30secstatus.statussong;

public interface ErrorCallback {
   void onError(Exception e);
}
