// Stand-in for a Cloud Firestore internal (not served): a sorted set of keys; the members ViewSnapshot calls.
package ralraro.sad30secstatus.statussong;

interface KeySet<T> {
    boolean isEmpty();

    int size();
}
