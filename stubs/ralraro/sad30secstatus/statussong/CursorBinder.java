// Stand-in for a library's internal cursor binder (not served): the lambda body CursorColumnCallback calls, left empty.
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

abstract class CursorBinder {
    static void handleCursor(CursorBinder owner, int[] columnIndexes, Cursor cursor) {
    }
}
