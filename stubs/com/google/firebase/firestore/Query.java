/* Stand-in for Firestore's Query (part of the in-process store in FirebaseFirestore): filters a
 * collection's documents by field value, numbers compared by value. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, ">=", value);
    }

    private Query where(String field, String op, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, op, value});
        return new Query(firestore, path, more);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.post(snapshot(), null);
    }

    /**
     * MetadataChanges is ignored here, while in Firestore INCLUDE also fires the listener on
     * metadata-only changes.
     */
    public ListenerRegistration addSnapshotListener(MetadataChanges changes, EventListener<QuerySnapshot> listener) {
        return firestore.addListener(this, listener);
    }

    QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (Object[] doc : FirebaseFirestore.list(path)) {
            @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) doc[1];
            boolean keep = true;
            for (Object[] f : filters) {
                // A missing field reads as null and so equals a null filter value, while Firestore
                // never matches a document that lacks the field.
                Integer c = compare(data.get((String) f[0]), f[2]);
                keep &= c != null && ("==".equals(f[1]) ? c == 0 : c >= 0);
            }
            if (keep) matches.add(new QueryDocumentSnapshot((String) doc[0], data));
        }
        return new QuerySnapshot(matches);
    }

    /** Order of two field values, or null when they can't be compared. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            boolean whole = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return whole ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a == null || b == null) return a == b ? 0 : null;
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return a.equals(b) ? 0 : null;
    }
}
