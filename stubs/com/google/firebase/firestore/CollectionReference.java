// Stand-in for Cloud Firestore (not served): a collection of stubs/data/firestore.json.
package com.google.firebase.firestore;

import com.google.firebase.StubData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;
import ralraro.sad30secstatus.statussong.Task;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /** get(): every document of the collection; fails when the data file lacks it. */
    public Task<QuerySnapshot> b() {
        JSONObject collection = StubData.load("firestore.json").optJSONObject(path);
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        if (collection != null) {
            for (Iterator<String> ids = collection.keys(); ids.hasNext(); ) {
                String id = ids.next();
                docs.add(new QueryDocumentSnapshot(id, collection.optJSONObject(id)));
            }
        }
        // Real Firestore returns an empty snapshot for a missing collection; this stub reports
        // failure.
        return new Task<>(new QuerySnapshot(docs), collection != null);
    }
}
