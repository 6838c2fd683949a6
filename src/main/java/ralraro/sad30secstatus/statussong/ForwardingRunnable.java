package ralraro.sad30secstatus.statussong;

/**
 * Wraps CursorTarget so it may be used as a Runnable.
 */
final class ForwardingRunnable implements Runnable {

    private final CursorTarget target;

    private ForwardingRunnable(final CursorTarget target) {
        this.target = target;
    }

    /**
     * Each run() forwards to CursorTarget.access$3200 with the wrapped target and does nothing
     * else.
     */
    public static Runnable wrap(final CursorTarget target) {
        return new ForwardingRunnable(target);
    }

    @Override public void run() {
        CursorTarget.access$3200(target);
    }
}
