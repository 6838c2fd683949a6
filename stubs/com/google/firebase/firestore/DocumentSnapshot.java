// Stand-in for Cloud Firestore (not served): one document's id and string fields.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final String id;
    private final JSONObject fields;

    DocumentSnapshot(String id, JSONObject fields) {
        this.id = id;
        this.fields = fields;
    }

    /** getId() */
    public String d() {
        return id;
    }

    /** getString(field): null when the field is absent. */
    public String f(String field) {
        // Non-string fields come back as text; the real library throws.
        return fields.isNull(field) ? null : fields.optString(field);
    }
}
