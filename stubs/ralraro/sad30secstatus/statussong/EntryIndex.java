// Stand-in for a Cloud Firestore internal (not served): the target cache; the members SelectionTracker calls.
package ralraro.sad30secstatus.statussong;

interface EntryIndex {
    boolean containsKey(ConverterKey key);

    Iterable<ConverterKey> keysFor(int id);

    void remove(EntryRecord entry);
}
