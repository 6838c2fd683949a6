package ralraro.sad30secstatus.statussong;

/**
 * Binds one scheduler and request so the call can be posted and run later. Both fields are final,
 * so an instance always runs the same request.
 */
final class DeferredCallRunnable implements Runnable {
    private final TaskRunner scheduler;
    private final TaskRequest request;

    private DeferredCallRunnable(TaskRunner scheduler, TaskRequest request) {
        this.scheduler = scheduler;
        this.request = request;
    }

    /**
     * Returns the plain Runnable type, so callers never depend on this class.
     */
    public static Runnable create(TaskRunner scheduler, TaskRequest request) {
        return new DeferredCallRunnable(scheduler, request);
    }

    /**
     * When an object implementing interface <code>Runnable</code> is used to create a thread,
     * starting the thread causes the object's <code>run</code> method to be called in that
     * separately executing thread.
     * <p/>
     * The general contract of the method <code>run</code> is that it may take any action
     * whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public void run() {
        TaskRunner.access$2800(scheduler, request);
    }
}
