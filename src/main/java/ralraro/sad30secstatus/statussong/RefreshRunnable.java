/*
 * Packages an AsyncTask2 into a Runnable whose run calls the static AsyncTask2.refresh on it.
 */
package ralraro.sad30secstatus.statussong;

final class RefreshRunnable implements Runnable {
  private final AsyncTask2 owner;

  private RefreshRunnable(AsyncTask2 owner) {
    this.owner = owner;
  }

  public static Runnable create(AsyncTask2 owner) {
    return new RefreshRunnable(owner);
  }

  @Override
  public void run() {
    AsyncTask2.refresh(owner);
  }
}
