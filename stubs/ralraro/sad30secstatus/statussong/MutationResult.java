// Stand-in for a Cloud Firestore internal (not served): the server's result of a write; the members DeleteMutation calls.
package ralraro.sad30secstatus.statussong;

import java.util.List;

interface MutationResult {
    List<?> getTransformResults();

    Constants getVersion();
}
