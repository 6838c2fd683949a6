// Stand-in for a Cloud Firestore internal (not served): a mutation's precondition; the member DeleteMutation calls.
package ralraro.sad30secstatus.statussong;

interface Precondition {
    boolean isValidFor(MutableDocument document);
}
