package ralraro.sad30secstatus.statussong;

/** Forwards calls to {@link Runnable#run()} to {@link AsyncTask2#execute(AsyncTask2)}. */
final class RunnableForwarder implements Runnable {
  private final AsyncTask2 owner;

  /**
   * Private; instances come only from create().
   */
  private RunnableForwarder(AsyncTask2 owner) {
    this.owner = owner;
  }

  /** Convenience factory method for {@link RunnableForwarder#RunnableForwarder(AsyncTask2)}. */
  public static Runnable create(AsyncTask2 owner) {
    return new RunnableForwarder(owner);
  }

  @Override
  public void run() {
    // Runs on the caller's thread, and every run() call triggers another execute.
    AsyncTask2.execute(owner) ;
  }
}
