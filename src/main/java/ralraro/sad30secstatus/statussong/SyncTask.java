package ralraro.sad30secstatus.statussong;

import android.content.Context;

/**
 * Defers TaskRunner.runSyncTask until run(), using the runner, request, context and Firestore
 * instance captured here.
 */
final class SyncTask implements Runnable {
    private final SyncRequest request;
    private final Context context;
    private final com.google.firebase.firestore.FirebaseFirestoreSettings firestore;
    private final TaskRunner taskRunner;

    private SyncTask(final TaskRunner taskRunner, final SyncRequest request ,final Context context , final com.google.firebase.firestore.FirebaseFirestoreSettings fireStore) {
        this.taskRunner = taskRunner;
        this.request = request;
        this.context = context;
        this.firestore = fireStore;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static Runnable create(TaskRunner taskRunner , SyncRequest request,
                                  Context context , com.google.firebase.firestore.FirebaseFirestoreSettings fireStore) {
        return new SyncTask( taskRunner , request, context , fireStore);
    }

    public void run() {
        TaskRunner.runSyncTask(taskRunner, request,context,firestore );
    }
}
