// Stand-in for a library's internal database helper (not served): the lambda body CursorCallback3 calls, left empty.
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

abstract class DatabaseHelper {
    static void access$3100(DatabaseHelper owner, Cursor cursor) {
    }
}
