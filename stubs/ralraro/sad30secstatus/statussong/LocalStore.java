// Stand-in for a library's internal local store (not served): the row reader CursorMapper calls, left empty.
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

abstract class LocalStore {
    static Object readCursor(Cursor cursor) {
        return null;
    }
}
