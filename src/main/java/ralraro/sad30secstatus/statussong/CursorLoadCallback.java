/*
 * Forwards each received object, cast to Cursor, to a static method on CursorTarget together with
 * the target the callback was built for.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

final class CursorLoadCallback implements Consumer {
    private final CursorTarget owner;

    private CursorLoadCallback(CursorTarget owner) {
        this.owner = owner;
    }

    public static Consumer of(CursorTarget target) {
        return new CursorLoadCallback(target);
    }

    @Override
    public void accept(Object input) {
        CursorTarget.access$3100(this.owner, (Cursor) input);
    }
}
