// Stand-in for a Cloud Firestore internal (not served): the remote document cache; the member SelectionTracker calls.
package ralraro.sad30secstatus.statussong;

interface KeyCache {
    void remove(ConverterKey key);
}
