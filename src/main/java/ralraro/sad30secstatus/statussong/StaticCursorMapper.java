/*
 * Stateless shared Mapper that casts each input to Cursor and delegates to
 * CursorTarget.readCursor; the eager static instance needs no locking.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

final class StaticCursorMapper implements Mapper {
  private static final StaticCursorMapper INSTANCE = new StaticCursorMapper();

  private StaticCursorMapper() { }

  public static Mapper getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object input) {
    return CursorTarget.readCursor((Cursor) input);
  }
}
