// Stand-in for a Cloud Firestore internal (not served): the base of a write: its key and precondition, and the helpers DeleteMutation calls.
package ralraro.sad30secstatus.statussong;

import com.google.firebase.Timestamp;

abstract class Mutation {
    private final ConverterKey key;
    private final Precondition precondition;

    Mutation(ConverterKey key, Precondition precondition) {
        this.key = key;
        this.precondition = precondition;
    }

    public abstract void applyToLocalView(MutableDocument document, Timestamp localWriteTime);

    public abstract void applyToRemoteDocument(MutableDocument document, MutationResult mutationResult);

    Precondition getPrecondition() {
        return precondition;
    }

    void verifyKeyMatches(MutableDocument document) {
        Preconditions.check(document.getKey().equals(key), "Can only apply a mutation to a document with the same key");
    }

    boolean hasSameKeyAndPrecondition(Mutation other) {
        return key.equals(other.key) && precondition.equals(other.precondition);
    }

    int keyAndPreconditionHashCode() {
        return 31 * key.hashCode() + precondition.hashCode();
    }

    String keyAndPreconditionToString() {
        return "key=" + key + ", precondition=" + precondition;
    }
}
