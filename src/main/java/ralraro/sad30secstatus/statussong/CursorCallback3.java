/*
 * Wraps a DatabaseHelper as a Consumer, so each cursor passed to accept is forwarded, with that
 * helper, to DatabaseHelper.handleCursor.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

final class CursorCallback3 implements Consumer {
  private final DatabaseHelper target;

  private CursorCallback3(DatabaseHelper databaseHelper) {
    this.target = databaseHelper;
  }

  public static Consumer of(DatabaseHelper databaseHelper) {
      return new CursorCallback3(databaseHelper);
  }

  @Override
  public void accept(Object object) {
      // Any argument that is not a Cursor fails here with a ClassCastException.
      DatabaseHelper.handleCursor(this.target, (Cursor) object);
  }
}
