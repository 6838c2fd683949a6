/*
 * Forwards each received object, cast to Cursor, together with the captured column indexes and
 * owner, to CursorBinder.handleCursor; an input of any other type throws ClassCastException.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

final class CursorColumnCallback implements Consumer {
    private final CursorBinder owner;
    private final int[] columnIndexes;

    private CursorColumnCallback(CursorBinder owner, int[] columnIndexes) {
        this.owner = owner;
        this.columnIndexes = columnIndexes;
    }

    public static Consumer of(CursorBinder binder, int[] columnIndexes) {
        return new CursorColumnCallback(binder, columnIndexes);
    }

    @Override
    public void accept(Object input) {
        CursorBinder.handleCursor(this.owner, this.columnIndexes, (Cursor) input);
    }
}
