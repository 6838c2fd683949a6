// Stand-in for a Cloud Firestore internal (not served): a query; the member ViewSnapshot calls.
package ralraro.sad30secstatus.statussong;

import java.util.Comparator;

interface QueryDescriptor {
    Comparator<Document> getComparator();
}
