/*
 * Forwards a cursor result to CursorListStore as a Consumer. The store, set and list are fixed
 * when create is called, and each accept call hands them to CursorListStore.handleCursor together
 * with the received object, cast to Cursor.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

import java.util.List;
import java.util.Set;

final class CursorResultCallback implements Consumer {
    private final CursorListStore store;
    private final Set set;
    private final List list;

    private CursorResultCallback(CursorListStore cursorListStore, Set set, List list) {
        this.store = cursorListStore;
        this.set = set;
        this.list = list;
    }

    public static Consumer create(CursorListStore cursorListStore, Set set, List list) {
        return new CursorResultCallback(cursorListStore, set, list);
    }

    @Override
    public void accept(Object obj) {
        // The cast throws ClassCastException if the object is not a Cursor, before handleCursor is
        // reached.
        CursorListStore.handleCursor(this.store, this.set, this.list, (Cursor) obj);
    }
}
