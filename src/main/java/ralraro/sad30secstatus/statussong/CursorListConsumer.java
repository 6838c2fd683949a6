/*
 * Adapts a list to Consumer: each accepted object is cast to Cursor and handed, with that list, to
 * CursorListStore.collectRow.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

import java.util.List;

final class CursorListConsumer implements Consumer {
    private final List list;

    public static Consumer create(List list) {
        return new CursorListConsumer(list);
    }

    private CursorListConsumer(List list) {
        this.list = list;
    }

    public void accept(Object obj) {
        CursorListStore.collectRow(list, (Cursor) obj);
    }
}
