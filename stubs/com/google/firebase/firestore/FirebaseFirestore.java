// Stand-in for Cloud Firestore (not served): collections come from stubs/data/firestore.json.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** collection(path) */
    public CollectionReference a(String path) {
        return new CollectionReference(path);
    }
}
