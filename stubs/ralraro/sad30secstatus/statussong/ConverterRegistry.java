// Stand-in for a Cloud Firestore internal (not served): an empty sorted map built for a key comparator; no member of it is called.
package ralraro.sad30secstatus.statussong;

import java.util.Comparator;

final class ConverterRegistry<K, V> {
    private ConverterRegistry() {
    }

    static final class ConverterRegistryBuilder {
        static <K, V> ConverterRegistry<K, V> create(Comparator<K> comparator) {
            // The comparator is dropped here, where a real sorted map keeps it to order its keys.
            return new ConverterRegistry<>();
        }
    }
}
