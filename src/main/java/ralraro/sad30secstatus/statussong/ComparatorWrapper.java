package ralraro.sad30secstatus.statussong;

import java.util.Comparator;

/**
 * Casts both arguments to SortableItem and defers to SortHelper.compare with the wrapped
 * comparator. Any other type throws ClassCastException.
 */
final class ComparatorWrapper implements Comparator {
   private final Comparator delegate;

   private ComparatorWrapper(Comparator delegate) {
      this.delegate = delegate;
   }

   public static Comparator create(Comparator delegate) {
      return new ComparatorWrapper(delegate);
   }

   @Override
   public int compare(Object first, Object second) {
      return SortHelper.compare(this.delegate, (SortableItem)first, (SortableItem)second);
   }
}
