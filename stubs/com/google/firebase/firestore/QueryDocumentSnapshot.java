// Stand-in for Cloud Firestore (not served): a document returned by a query.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, JSONObject fields) {
        super(id, fields);
    }
}
