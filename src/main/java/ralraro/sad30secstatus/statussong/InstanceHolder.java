/*
 * Lazily creates one shared instance; the synchronized getter keeps concurrent first calls from
 * creating two.
 */
package ralraro.sad30secstatus.statussong;

public class InstanceHolder {

    private static InstanceHolder instance;

    private InstanceHolder() {
    }

    public static synchronized InstanceHolder getInstance() {
        if (instance == null)
            instance = new InstanceHolder();

        return instance;
    }

}
