/*
 * Mapper bound to one CursorListStore that turns each Cursor input into that owner's readCursor
 * result.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

final class OwnedCursorMapper implements Mapper {
  private final CursorListStore owner;

  private OwnedCursorMapper(CursorListStore owner) {
    this.owner = owner;
  }

  public static Mapper create(CursorListStore owner) {
    return new OwnedCursorMapper(owner);
  }

  @Override
  public Object apply(Object input) {
    // Input that is not a Cursor throws ClassCastException.
    return CursorListStore.readCursor(owner, (Cursor) input);
  }
}
