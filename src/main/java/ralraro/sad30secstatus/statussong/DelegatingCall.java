/*
 * Binds a CallTarget and an int position into a CallHandler. Each call forwards its input to the
 * static CallTarget.call with that target and position, and returns the result unchanged.
 */
package ralraro.sad30secstatus.statussong;

final class DelegatingCall implements CallHandler {
  private final CallTarget target;
  private final int position;

  private DelegatingCall(CallTarget target, int position) {
    this.target = target;
    this.position = position;
  }

  public static CallHandler create(CallTarget target, int position) {
    return new DelegatingCall(target, position);
  }

  @Override
  public Object call(CallInput input) {
    return CallTarget.call(target, position, input);
  }
}
