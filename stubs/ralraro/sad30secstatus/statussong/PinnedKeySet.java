// Stand-in for a Cloud Firestore internal (not served): the set of pinned keys; the member SelectionTracker calls.
package ralraro.sad30secstatus.statussong;

interface PinnedKeySet {
    boolean isPinned(ConverterKey key);
}
