/*
 * Packages one TaskRunner.runSyncTask call as a Runnable. The four references are fixed at
 * construction, so every run() repeats the same call with them.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestoreSettings;

/**
 * Defers TaskRunner.runSyncTask until run(), using the runner, request, context and Firestore
 * settings captured here.
 */
final class SyncTask implements Runnable {
    private final SyncRequest request;
    private final Context context;
    private final FirebaseFirestoreSettings settings;
    private final TaskRunner taskRunner;

    private SyncTask(final TaskRunner taskRunner, final SyncRequest request, final Context context, final FirebaseFirestoreSettings settings) {
        this.taskRunner = taskRunner;
        this.request = request;
        this.context = context;
        this.settings = settings;
    }

    public static Runnable create(TaskRunner taskRunner , SyncRequest request,
                                  Context context, FirebaseFirestoreSettings settings) {
        return new SyncTask(taskRunner, request, context, settings);
    }

    public void run() {
        // Delegates to a static method that takes the runner as its first argument, rather than
        // calling an instance method on it.
        TaskRunner.runSyncTask(taskRunner, request, context, settings);
    }
}
