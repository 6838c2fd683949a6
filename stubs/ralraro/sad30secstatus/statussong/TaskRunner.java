// Stand-in for a library's internal task runner (not served): the lambda bodies its runnables call, left empty.
package ralraro.sad30secstatus.statussong;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestoreSettings;

abstract class TaskRunner {
    static void access$3200(TaskRunner owner, TaskRequest task) {
    }

    static void access$3000(TaskRunner owner, TaskArgs request) {
    }

    static void access$2800(TaskRunner owner, TaskRequest request) {
    }

    static void runSyncTask(TaskRunner owner, SyncRequest request, Context context, FirebaseFirestoreSettings settings) {
    }
}
