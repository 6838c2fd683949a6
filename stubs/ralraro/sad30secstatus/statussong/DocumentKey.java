// Stand-in for a Cloud Firestore internal (not served): a document key, only named.
package ralraro.sad30secstatus.statussong;

interface DocumentKey {
}
