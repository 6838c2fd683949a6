// Stand-in for a library's internal ranked entry (not served): the comparison SortComparator calls.
package ralraro.sad30secstatus.statussong;

abstract class RankedEntry implements Comparable<RankedEntry> {
    static int compare(RankedEntry first, RankedEntry second) {
        return first.compareTo(second);
    }
}
