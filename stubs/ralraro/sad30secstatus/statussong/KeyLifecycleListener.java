// Stand-in for a Cloud Firestore internal (not served): the reference delegate that SelectionTracker implements.
package ralraro.sad30secstatus.statussong;

interface KeyLifecycleListener {
    void recheck(ConverterKey key);

    long currentSequence();

    void commit();

    void begin();

    void release(ConverterKey key);

    void dropEntry(EntryRecord entry);

    void setPinnedKeys(PinnedKeySet keys);

    void retain(ConverterKey key);

    void markChanged(ConverterKey key);
}
