// Stand-in for a library's internal background task (not served): the lambda bodies its runnables call, left empty.
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

abstract class AsyncTask2 {
    static void refresh(AsyncTask2 owner) {
    }

    static void access$3400(AsyncTask2 owner) {
    }

    static void execute(AsyncTask2 owner) {
    }

    static void handleCursor(AsyncTask2 owner, String table, Cursor cursor) {
    }
}
