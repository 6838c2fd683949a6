// Stand-in for a Cloud Firestore internal (not served): the persistence that SelectionTracker asks.
package ralraro.sad30secstatus.statussong;

interface StorageHost {
    EntryIndex getEntryIndex();

    Iterable<KeySource> getSources();

    KeyCache getCache();
}
