/* Stand-in for Firestore's MetadataChanges (part of the in-process store in FirebaseFirestore). */
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE, INCLUDE
}
