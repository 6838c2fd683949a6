// Stand-in for a library's internal row store (not served): the lambda bodies its callbacks call, left empty.
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

import java.util.List;
import java.util.Set;

abstract class CursorListStore {
    static Object readCursor(CursorListStore owner, Cursor cursor) {
        return null;
    }

    static void collectRow(List list, Cursor cursor) {
    }

    static void fill(List list, Cursor cursor) {
    }

    static void handleCursor(CursorListStore owner, Set set, List list, Cursor cursor) {
    }
}
