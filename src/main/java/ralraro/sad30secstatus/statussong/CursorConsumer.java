package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

/**
 * Holds a database and a table name so that a cursor passed in later goes to
 * AsyncTask2.handleCursor. Anything that isn't a Cursor throws ClassCastException.
 */
final class CursorConsumer implements ValueConsumer {
    private final AsyncTask2 database;
    private final String table;

    private CursorConsumer(AsyncTask2 async, String val) {
        this.database = async;
        this.table = val;
    }

    public static ValueConsumer create(AsyncTask2 aSyncTask2, String val) {
        return new CursorConsumer(aSyncTask2, val);
    }

    @Override
    public void accept(Object object) {
        AsyncTask2.handleCursor(this.database, this.table, (Cursor) object);
    }
}
