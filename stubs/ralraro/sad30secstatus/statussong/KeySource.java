// Stand-in for a Cloud Firestore internal (not served): a mutation queue; the member SelectionTracker calls.
package ralraro.sad30secstatus.statussong;

interface KeySource {
    boolean containsKey(ConverterKey key);
}
