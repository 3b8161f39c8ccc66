/* Stand-in for Firestore's DocumentReference (part of the in-process store in FirebaseFirestore):
 * set replaces, set with merge merges, update changes the named fields of an existing document, delete removes it. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, path + "/" + name);
    }

    public Task<Void> set(Object data) {
        return firestore.write(Collections.singletonList(new Object[]{path, FirebaseFirestore.SET, data}));
    }

    public Task<Void> set(Object data, SetOptions options) {
        return firestore.write(Collections.singletonList(new Object[]{path, FirebaseFirestore.MERGE, data}));
    }

    public Task<Void> update(Map<String, Object> data) {
        return firestore.write(Collections.singletonList(new Object[]{path, FirebaseFirestore.UPDATE, data}));
    }

    public Task<Void> update(String field, Object value) {
        return update(Collections.singletonMap(field, value));
    }

    public Task<Void> delete() {
        return firestore.write(Collections.singletonList(new Object[]{path, FirebaseFirestore.DELETE, null}));
    }
}
