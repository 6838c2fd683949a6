/*
 * Declares the app-wide services that a subclass must supply: preferences, network, database,
 * image loader, analytics and sessions, plus running a task for its result or posting a Runnable.
 */
package ralraro.sad30secstatus.statussong;

public abstract class AppServices {
    static final String TAG = "yw0";
    public static boolean enabled;

    AppServices() {
    }

    abstract Provider getPreferences();

    abstract NetworkService getNetwork();

    abstract Session createSession(TaskArgs args);

    abstract Database getDatabase();

    abstract ImageLoader getImageLoader();

    abstract Analytics getAnalytics();

    public abstract boolean isReady();

    abstract <T> T runTask(String str, Task<T> task);

    abstract void postTask(String str, Runnable runnable);

    public abstract void init();
}
