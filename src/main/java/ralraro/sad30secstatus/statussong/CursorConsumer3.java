/*
 * Adapts a CursorLoader to the Consumer interface: each accepted value is cast to Cursor and
 * handed, with the loader, to CursorLoader.access$3400.
 */
package ralraro.sad30secstatus.statussong;

import android.database.Cursor;

final class CursorConsumer3 implements Consumer {
  private final CursorLoader owner;

  private CursorConsumer3(CursorLoader owner) {
    this.owner = owner;
  }

  public static Consumer create(CursorLoader owner) {
    return new CursorConsumer3(owner);
  }

  @Override
  public void accept(Object value) {
    // A value that is not a Cursor throws ClassCastException here.
    CursorLoader.access$3400(owner, (Cursor) value);
  }
}
