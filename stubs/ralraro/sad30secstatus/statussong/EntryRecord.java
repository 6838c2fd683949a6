// Stand-in for a Cloud Firestore internal (not served): one target's data; the member SelectionTracker calls.
package ralraro.sad30secstatus.statussong;

interface EntryRecord {
    int getId();
}
