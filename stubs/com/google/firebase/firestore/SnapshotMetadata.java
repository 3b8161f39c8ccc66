/* Stand-in for Firestore's SnapshotMetadata (part of the in-process store in FirebaseFirestore):
 * the store has no cache, so every snapshot comes from the "server". */
package com.google.firebase.firestore;

public class SnapshotMetadata {
    SnapshotMetadata() {
    }

    public boolean isFromCache() {
        return false;
    }
}
