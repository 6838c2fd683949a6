// Stand-in for a library's internal cursor reader (not served): the lambda bodies its callbacks call, left empty.
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

abstract class CursorTarget {
    static void access$3100(CursorTarget owner, Cursor cursor) {
    }

    static void handleCursor(CursorTarget owner, Cursor cursor) {
    }

    static void access$3200(CursorTarget owner) {
    }

    static void execute(CursorTarget owner) {
    }

    static Object readCursor(Cursor cursor) {
        return null;
    }
}
