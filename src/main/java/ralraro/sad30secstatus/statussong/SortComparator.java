/*
 * Provides one shared, stateless Comparator that casts both arguments to RankedEntry and leaves
 * the ordering to RankedEntry.compare; any other argument type throws ClassCastException.
 */
package ralraro.sad30secstatus.statussong;

import java.util.Comparator;

final class SortComparator implements Comparator {
  private static final SortComparator INSTANCE = new SortComparator();

  private SortComparator() {
  }

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return RankedEntry.compare((RankedEntry) o1, (RankedEntry) o2);
  }
}
