/* Stand-in for Firestore's WriteBatch (part of the in-process store in FirebaseFirestore): the
 * queued writes are applied together on commit, or none of them. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Object[]> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference doc, Object data, SetOptions options) {
        writes.add(new Object[]{doc.path, FirebaseFirestore.MERGE, FirebaseFirestore.copyMap((Map<?, ?>) data)});
        return this;
    }

    public Task<Void> commit() {
        return firestore.write(new ArrayList<>(writes));
    }
}
