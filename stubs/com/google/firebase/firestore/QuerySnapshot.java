/* Stand-in for Firestore's QuerySnapshot (part of the in-process store in FirebaseFirestore). */
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    /**
     * This snapshot is never marked as from cache, unlike real Firestore snapshots.
     */
    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
