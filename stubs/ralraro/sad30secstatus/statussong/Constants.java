// Stand-in for a Cloud Firestore internal (not served): a snapshot version; NO_VERSION is the version of a document that does not exist.
package ralraro.sad30secstatus.statussong;

final class Constants {
    static final Constants NO_VERSION = new Constants();
}
