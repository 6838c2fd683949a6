/*
 * Singleton Comparator that casts both arguments to Long and orders them with
 * LongCache.Ordering.compareValues; non-Long arguments throw ClassCastException.
 */
package ralraro.sad30secstatus.statussong;

import java.util.Comparator;

final class LongComparator implements Comparator {
    private static final LongComparator INSTANCE = new LongComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    private LongComparator() {
    }

    public int compare(Object obj, Object obj2) {
        return LongCache.Ordering.compareValues((Long) obj, (Long) obj2);
    }
}
