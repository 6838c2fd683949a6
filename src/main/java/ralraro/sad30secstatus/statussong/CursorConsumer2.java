/*
 * Adapts CursorListStore.fill to Consumer: each accepted object is cast to a Cursor, which throws
 * ClassCastException otherwise, and filled into the list given to of.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

import java.util.List;

final class CursorConsumer2 implements Consumer {
    private final List items;

    private CursorConsumer2(List list) {
        this.items = list;
    }

    public static Consumer of(List list) {
        return new CursorConsumer2(list);
    }

    @Override
    public void accept(Object obj) {
        CursorListStore.fill(this.items, (Cursor) obj);
    }
}
