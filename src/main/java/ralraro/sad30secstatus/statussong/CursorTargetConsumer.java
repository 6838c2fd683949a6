/*
 * Binds a CursorTarget into a Consumer: every accepted object is cast to Cursor and passed, with
 * the stored target, to CursorTarget.handleCursor.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

final class CursorTargetConsumer implements Consumer {
    private final CursorTarget target;

    public static Consumer create(CursorTarget target) {
        return new CursorTargetConsumer(target);
    }

    private CursorTargetConsumer(CursorTarget target) {
        this.target = target;
    }

    public void accept(Object obj) {
        CursorTarget.handleCursor(this.target, (Cursor) obj);
    }
}
