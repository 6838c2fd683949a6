// Stand-in for a Cloud Firestore internal (not served): the documents of a query result in the query's order.
package ralraro.sad30secstatus.statussong;

import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

final class DocumentSet implements Iterable<Document> {
    private final SortedSet<Document> documents;

    private DocumentSet(SortedSet<Document> documents) {
        this.documents = documents;
    }

    static DocumentSet createEmpty(Comparator<Document> comparator) {
        return new DocumentSet(new TreeSet<>(comparator));
    }

    @Override
    public Iterator<Document> iterator() {
        return documents.iterator();
    }
}
