/*
 * Adapts CursorLoader.handleCursor to the Consumer interface: each accepted object is cast to a
 * Cursor and passed on together with the owning loader.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

final class CursorCallback2 implements Consumer {
    private final CursorLoader owner;

    private CursorCallback2(CursorLoader cursorLoader) {
        this.owner = cursorLoader;
    }

    public static Consumer create(CursorLoader cursorLoader) {
        return new CursorCallback2(cursorLoader);
    }

    @Override
    public void accept(Object obj) {
        CursorLoader.handleCursor(this.owner, (Cursor) obj);
    }
}
