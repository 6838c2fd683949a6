// Stand-in for a library's internal cursor loader (not served): the lambda bodies its callbacks call, left empty.
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

import java.util.List;

abstract class CursorLoader {
    static void handleCursor(CursorLoader owner, List list, int position, Cursor cursor) {
    }

    static void handleCursor(CursorLoader owner, Cursor cursor) {
    }

    static void access$3400(CursorLoader owner, Cursor cursor) {
    }
}
