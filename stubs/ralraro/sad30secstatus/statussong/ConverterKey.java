// Stand-in for a Firestore internal document key (not served): its ordering and the default comparator.
package ralraro.sad30secstatus.statussong;

import java.util.Comparator;

abstract class ConverterKey implements Comparable<ConverterKey> {
    static Comparator<ConverterKey> getDefault() {
        return Comparator.naturalOrder();
    }
}
