// Stand-in for a Cloud Firestore internal (not served): a document, only named.
package ralraro.sad30secstatus.statussong;

interface Document {
}
