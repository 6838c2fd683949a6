package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

/**
 * Holds an AsyncTask2 and a table name so that a cursor passed in later goes to
 * AsyncTask2.handleCursor. Anything that isn't a Cursor throws ClassCastException.
 */
final class CursorConsumer implements ValueConsumer {
    private final AsyncTask2 owner;
    private final String table;

    private CursorConsumer(AsyncTask2 owner, String table) {
        this.owner = owner;
        this.table = table;
    }

    public static ValueConsumer create(AsyncTask2 owner, String table) {
        return new CursorConsumer(owner, table);
    }

    @Override
    public void accept(Object object) {
        AsyncTask2.handleCursor(this.owner, this.table, (Cursor) object);
    }
}
