// Stand-in for a Cloud Firestore internal (not served): one change of a query result: its type and the document.
package ralraro.sad30secstatus.statussong;

final class DocumentChange {
    enum Type {
        ADDED
    }

    private final Type type;
    private final Document document;

    private DocumentChange(Type type, Document document) {
        this.type = type;
        this.document = document;
    }

    static DocumentChange create(Type type, Document document) {
        return new DocumentChange(type, document);
    }
}
