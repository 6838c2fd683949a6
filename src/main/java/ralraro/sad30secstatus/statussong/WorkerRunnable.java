/*
 * Wraps an AsyncTask2 so that run() passes it to a static AsyncTask2 method, making the task
 * postable as a Runnable.
 */
package ralraro.sad30secstatus.statussong;

final class WorkerRunnable implements Runnable {
   private final AsyncTask2 owner;

   private WorkerRunnable(AsyncTask2 owner) {
      this.owner = owner;
   }

   public static Runnable create(AsyncTask2 owner) {
      return new WorkerRunnable(owner);
   }

   @Override
   public void run() {
      AsyncTask2.access$3400(this.owner);
   }
}
