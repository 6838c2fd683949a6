// Stand-in for a Cloud Firestore internal (not served): a document type, only named.
package ralraro.sad30secstatus.statussong;

interface ConverterTarget {
}
