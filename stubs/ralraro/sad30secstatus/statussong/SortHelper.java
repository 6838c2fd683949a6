// Stand-in for a library's internal sort helper (not served): the comparison ComparatorWrapper calls.
package ralraro.sad30secstatus.statussong;

import java.util.Comparator;

abstract class SortHelper {
    static int compare(Comparator comparator, SortableItem first, SortableItem second) {
        return comparator.compare(first, second);
    }
}
