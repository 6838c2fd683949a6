/*
 * Shared singleton raw Comparator that casts both arguments to ConverterKey and defers to its
 * compareTo; any other element type throws ClassCastException.
 */
package ralraro.sad30secstatus.statussong;

import java.util.Comparator;

final class PriorityComparator implements Comparator {

    private static final PriorityComparator INSTANCE = new PriorityComparator();

    private PriorityComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return ((ConverterKey) lhs).compareTo((ConverterKey) rhs);
    }
}
