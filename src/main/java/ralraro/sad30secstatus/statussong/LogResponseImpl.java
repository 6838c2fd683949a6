/*
 * Immutable value holding the wait, in milliseconds, before the next log request, with value-based
 * equality.
 */
package ralraro.sad30secstatus.statussong;

final class LogResponseImpl extends LogResponse {

  private final long waitMillis;

  LogResponseImpl(long waitMillis) {
    this.waitMillis = waitMillis;
  }

  @Override
  public long getNextRequestWaitMillis() {
    return waitMillis;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Compares through the getter, so this equals any LogResponse that reports the same wait.
    if (obj instanceof LogResponse) {
      LogResponse that = (LogResponse) obj;
      return (this.waitMillis == that.getNextRequestWaitMillis());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // XORs the long's high and low 32 bits together, then mixes in a constant.
    return 1000003 ^ (int) (waitMillis ^ (waitMillis >>> 32));
  }

  @Override
  public String toString() {
    return "LogResponse{"
        + "nextRequestWaitMillis=" + waitMillis
        + "}";
  }

}
