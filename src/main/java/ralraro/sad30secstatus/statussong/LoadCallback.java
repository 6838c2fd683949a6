/*
 * Reports a load outcome: success with a PrioritizedValue, or error with an ErrorCallback.
 */
package ralraro.sad30secstatus.statussong;

public interface LoadCallback<T> {
   void onSuccess(PrioritizedValue<T> value);

   void onError(PrioritizedValue<T> value, ErrorCallback error);
}
