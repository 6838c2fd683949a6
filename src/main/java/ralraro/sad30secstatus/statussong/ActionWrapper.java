/*
 * Singleton Action whose accept casts its two arguments to String and ResultCallback and passes
 * them to Engine.access$3200.
 */
package ralraro.sad30secstatus.statussong;

final class ActionWrapper implements Action {
    private static final ActionWrapper INSTANCE = new ActionWrapper();

    private ActionWrapper() {
    }

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o, Object u) {
        Engine.access$3200((String) o, (ResultCallback) u);
    }
}
