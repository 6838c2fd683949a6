/*
 * Pairs a TaskRunner with a TaskArgs request so that run() hands both to a static TaskRunner
 * method, letting the call be posted as a Runnable.
 */
package ralraro.sad30secstatus.statussong;

final class CallbackRunnable implements Runnable {
   private final TaskRunner owner;
   private final TaskArgs request;

   private CallbackRunnable(TaskRunner owner, TaskArgs request) {
      this.owner = owner;
      this.request = request;
   }

   public static Runnable create(TaskRunner owner, TaskArgs request) {
      return new CallbackRunnable(owner, request);
   }

   @Override
   public void run() {
      TaskRunner.access$3000(this.owner, this.request);
   }
}
