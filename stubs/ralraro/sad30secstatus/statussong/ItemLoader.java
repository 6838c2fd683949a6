// Stand-in for a library's internal item loader (not served): the comparison ItemComparator calls.
package ralraro.sad30secstatus.statussong;

abstract class ItemLoader {
    static int compareItems(ComparableItem first, ComparableItem second) {
        return first.compareTo(second);
    }
}
