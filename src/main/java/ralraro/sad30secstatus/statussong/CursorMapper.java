/*
 * A single shared RowMapper whose map() casts its argument to Cursor and lets
 * LocalStore.readCursor build the row object from it.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

final class CursorMapper implements RowMapper {
    private static final CursorMapper INSTANCE;

    static {
        INSTANCE = new CursorMapper();
    }

    private CursorMapper() {
    }

    public static RowMapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object obj) {
        return LocalStore.readCursor((Cursor) obj);
    }
}
