/*
 * Wraps a CursorTarget as a Runnable, so running it passes the stored target to the static
 * CursorTarget.execute on whatever thread runs it.
 */
package ralraro.sad30secstatus.statussong;

final class TaskRunnable implements Runnable {
    private final CursorTarget task;

    private TaskRunnable(CursorTarget databaseExecutor) {
        this.task = databaseExecutor;
    }

    public static Runnable of(CursorTarget databaseExecutor) {
        return new TaskRunnable(databaseExecutor);
    }

    @Override
    public void run() {
        CursorTarget.execute(this.task);
    }
}
