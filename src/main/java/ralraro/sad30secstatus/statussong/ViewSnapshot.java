/*
 * Captures one state of a query's results. It holds the current and previous DocumentSet and the
 * DocumentChange list between them. It also holds the keys with pending local mutations and flags
 * for cache origin, sync-state change and metadata filtering. fromInitialDocuments builds a first
 * snapshot in which every document counts as added against an empty previous set. equals and
 * hashCode use all eight fields, so two snapshots match only when each of them agrees.
 */
package ralraro.sad30secstatus.statussong;

import java.util.ArrayList;
import java.util.List;

public class ViewSnapshot {
    private final QueryDescriptor query;
    private final DocumentSet documents;
    private final DocumentSet oldDocuments;
    private final List<DocumentChange> documentChanges;
    private final boolean fromCache;
    private final KeySet<DocumentKey> mutatedKeys;
    private final boolean syncStateChanged;
    private boolean excludesMetadataChanges;

    public ViewSnapshot(QueryDescriptor query, DocumentSet documents, DocumentSet oldDocuments, List<DocumentChange> documentChanges, boolean fromCache, KeySet<DocumentKey> mutatedKeys, boolean syncStateChanged, boolean excludesMetadataChanges) {
        this.query = query;
        this.documents = documents;
        this.oldDocuments = oldDocuments;
        this.documentChanges = documentChanges;
        this.fromCache = fromCache;
        this.mutatedKeys = mutatedKeys;
        this.syncStateChanged = syncStateChanged;
        this.excludesMetadataChanges = excludesMetadataChanges;
    }

    public static ViewSnapshot fromInitialDocuments(QueryDescriptor query, DocumentSet documents, KeySet<DocumentKey> mutatedKeys, boolean fromCache, boolean excludesMetadataChanges) {
        List<DocumentChange> result = new ArrayList<>();
        // Each document becomes an ADDED change, in the iteration order of the DocumentSet.
        for (Document doc : documents) {
            result.add(DocumentChange.create(DocumentChange.Type.ADDED, doc));
        }
        // The old set is empty but built with the query's comparator so it orders like the new
        // one, and syncStateChanged is set to true for this first snapshot.
        return new ViewSnapshot(query, documents, DocumentSet.createEmpty(query.getComparator()), result, fromCache, mutatedKeys, true, excludesMetadataChanges);
    }

    public boolean didSyncStateChange() {
        return this.syncStateChanged;
    }

    public boolean excludesMetadataChanges() {
        return this.excludesMetadataChanges;
    }

    public List<DocumentChange> getDocumentChanges() {
        return this.documentChanges;
    }

    public DocumentSet getDocuments() {
        return this.documents;
    }

    public KeySet<DocumentKey> getMutatedKeys() {
        return this.mutatedKeys;
    }

    public DocumentSet getOldDocuments() {
        return this.oldDocuments;
    }

    public QueryDescriptor getQuery() {
        return this.query;
    }

    public boolean hasPendingWrites() {
        // Pending writes are reported exactly when at least one key is in mutatedKeys; document
        // contents are not inspected.
        return !this.mutatedKeys.isEmpty();
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ViewSnapshot)) {
            return false;
        }
        ViewSnapshot that = (ViewSnapshot) o;
        // The cheap boolean checks run first, so mismatches are rejected before the set and list
        // comparisons.
        if (this.fromCache != that.fromCache) {
            return false;
        }
        if (this.syncStateChanged != that.syncStateChanged) {
            return false;
        }
        if (this.excludesMetadataChanges != that.excludesMetadataChanges) {
            return false;
        }
        if (this.query.equals(that.query) && this.mutatedKeys.equals(that.mutatedKeys) && this.documents.equals(that.documents) && this.oldDocuments.equals(that.oldDocuments)) {
            return this.documentChanges.equals(that.documentChanges);
        }
        return false;
    }

    public int hashCode() {
        // A 31-multiplier chain over the same eight fields that equals compares, with each boolean
        // contributing 1 or 0.
        return ((((((this.query.hashCode() * 31 + this.documents.hashCode()) * 31 + this.oldDocuments.hashCode()) * 31 + this.documentChanges.hashCode()) * 31 + this.mutatedKeys.hashCode()) * 31 + (this.fromCache ? 1 : 0)) * 31 + (this.syncStateChanged ? 1 : 0)) * 31 + (this.excludesMetadataChanges ? 1 : 0);
    }

    public String toString() {
        // Only the size of mutatedKeys is printed, not the keys themselves.
        return "ViewSnapshot(" + this.query + ", " + this.documents + ", " + this.oldDocuments + ", " + this.documentChanges + ", isFromCache=" + this.fromCache + ", mutatedKeys=" + this.mutatedKeys.size() + ", didSyncStateChange=" + this.syncStateChanged + ", excludesMetadataChanges=" + this.excludesMetadataChanges + ")";
    }

    public enum SyncState {
        NONE,
        LOCAL,
        SYNCED

    }
}
