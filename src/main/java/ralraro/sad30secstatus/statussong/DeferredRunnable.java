/*
 * Captures a TaskRunner and a TaskRequest in a Runnable, so the request can be run later by
 * calling TaskRunner.access$3200 with both; the pair is fixed for the object's life.
 */
package ralraro.sad30secstatus.statussong;

final class DeferredRunnable implements Runnable {
  private final TaskRunner owner;
  private final TaskRequest task;

  private DeferredRunnable(TaskRunner owner, TaskRequest task) {
    this.owner = owner;
    this.task = task;
  }

  public static Runnable create(TaskRunner owner, TaskRequest task) {
    return new DeferredRunnable(owner, task);
  }

  @Override
  public void run() {
    TaskRunner.access$3200(owner, task);
  }
}
