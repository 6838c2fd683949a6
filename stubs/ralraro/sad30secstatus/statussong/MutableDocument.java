// Stand-in for a Cloud Firestore internal (not served): a document a mutation applies to; the members DeleteMutation and Mutation call.
package ralraro.sad30secstatus.statussong;

interface MutableDocument {
    ConverterKey getKey();

    void convertToNoDocument(Constants version);

    void setHasCommittedMutations();
}
