// Stand-in for a library's internal long-value helper (not served): the comparison LongComparator calls.
package ralraro.sad30secstatus.statussong;

abstract class LongCache {
    static final class Ordering {
        static int compareValues(Long first, Long second) {
            return Long.compare(first, second);
        }
    }
}
