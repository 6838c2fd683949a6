// Stand-in for Cloud Firestore (not served): the client settings, only named.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
}
