package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

import java.util.List;

/**
 * Binds a loader, a list and a position, and forwards each received value, cast to Cursor, to
 * CursorLoader.handleCursor. A value that is not a Cursor throws ClassCastException.
 */
final class CursorCallback implements Consumer {
   private final CursorLoader owner;
   private final List list;
   private final int position;

   private CursorCallback(CursorLoader owner, List list, int position) {
      this.owner = owner;
      this.list = list;
      this.position = position;
   }

   public static Consumer create(CursorLoader owner, List list, int position) {
      return new CursorCallback(owner, list, position);
   }

   @Override
   public void accept(Object value) {
      CursorLoader.handleCursor(this.owner, this.list, this.position, (Cursor)value);
   }
}
