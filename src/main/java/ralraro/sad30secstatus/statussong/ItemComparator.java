/*
 * A singleton Comparator that casts both arguments to ComparableItem and leaves the ordering to
 * ItemLoader.compareItems. Other argument types throw ClassCastException.
 */
package ralraro.sad30secstatus.statussong;

import java.util.Comparator;

final class ItemComparator
        implements Comparator {
    static {
        instance = new ItemComparator();
    }

    private static final ItemComparator instance;

    private ItemComparator() {
    }

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Object object, Object object2) {
        return ItemLoader.compareItems((ComparableItem) object, (ComparableItem) object2);
    }
}
