// Stand-in for a library's internal database helper (not served): the lambda body CursorCallback3 calls, left empty.
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

abstract class DatabaseHelper {
    static void handleCursor(DatabaseHelper owner, Cursor cursor) {
    }
}
