/*
 * Mutation that removes a document. Locally it turns the document into a no-document at
 * NO_VERSION, but only when the precondition holds. Once the server confirms the write, it becomes
 * a no-document at the result's version and is marked as committed.
 */
package ralraro.sad30secstatus.statussong;

import com.google.firebase.Timestamp;

public final class DeleteMutation extends Mutation {
  public DeleteMutation(ConverterKey key, Precondition precondition) {
    super(key, precondition);
  }

  @Override
  public void applyToLocalView(MutableDocument document, Timestamp localWriteTime) {
    verifyKeyMatches(document);
    // If the precondition fails, the local view stays unchanged.
    if (getPrecondition().isValidFor(document)) {
      document.convertToNoDocument(Constants.NO_VERSION);
    }
  }

  @Override
  public void applyToRemoteDocument(MutableDocument document, MutationResult mutationResult) {

    verifyKeyMatches(document);

    // A delete carries no transforms, so any transform results fail this state check.
    Preconditions.checkState(
        mutationResult.getTransformResults().isEmpty(), "Transform results received by DeleteMutation.");

    // The remote path does not check the precondition and takes the server's version as given.
    document.convertToNoDocument(mutationResult.getVersion());
    document.setHasCommittedMutations();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    DeleteMutation that = (DeleteMutation) o;
    // Equality depends only on key and precondition, which keeps it consistent with hashCode.
    return hasSameKeyAndPrecondition(that);
  }

  @Override
  public int hashCode() {
    return keyAndPreconditionHashCode();
  }

  @Override
  public String toString() {
    return "DeleteMutation{" + keyAndPreconditionToString() + "}";
  }
}
