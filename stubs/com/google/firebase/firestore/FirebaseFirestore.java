/*
 * Stand-in for Cloud Firestore's FirebaseFirestore: an in-process document store that keeps each
 * document under its path (users/{uid}/job/{id}, .../entry, template, preferences, transaction,
 * purchaseHistory, androidTransactionHistory/{id}), answers queries by field, merges, commits
 * batches whole, tells snapshot listeners of changes and reports every result as coming from the
 * server (the real cloud service can't be had here). The store lives for the process.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseFirestore {
    static final int SET = 0, MERGE = 1, UPDATE = 2, DELETE = 3;

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    /** Documents by full path; sorted, so a collection's documents lie together in id order. */
    private static final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private static final List<Object[]> listeners = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** Persistence settings change nothing: this store keeps no local cache. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** For tests only: forgets every document and snapshot listener of this process. */
    public static void resetForTests() {
        synchronized (documents) {
            documents.clear();
            listeners.clear();
        }
    }

    /** A task that completes on the main thread, so listeners added after the call still run. */
    static <T> Task<T> post(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) source.setResult(result);
            else source.setException(error);
        });
        return source.getTask();
    }

    /** Applies all writes ({path, kind, data}) or none, then tells the listeners. */
    Task<Void> write(List<Object[]> writes) {
        Set<String> changed = new HashSet<>();
        synchronized (documents) {
            for (Object[] w : writes) {
                if ((int) w[1] == UPDATE && !documents.containsKey((String) w[0])) {
                    return post(null, new FirebaseFirestoreException("NOT_FOUND: No document to update: " + w[0]));
                }
            }
            for (Object[] w : writes) {
                String path = (String) w[0];
                int kind = (int) w[1];
                @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) w[2];
                Map<String, Object> doc = documents.get(path);
                if (kind == DELETE) {
                    documents.remove(path);
                } else if (doc == null || kind == SET) {
                    documents.put(path, copyMap(data));
                } else if (kind == MERGE) {
                    merge(doc, data);
                } else {
                    for (Map.Entry<String, Object> e : data.entrySet()) doc.put(e.getKey(), copy(e.getValue()));
                }
                changed.add(path.substring(0, path.lastIndexOf('/')));
            }
        }
        for (String collection : changed) notifyListeners(collection);
        return post(null, null);
    }

    /** The documents directly under a collection path, as {id, data copy} pairs in id order. */
    static List<Object[]> list(String collection) {
        List<Object[]> result = new ArrayList<>();
        String prefix = collection + "/";
        synchronized (documents) {
            for (Map.Entry<String, Map<String, Object>> e : documents.subMap(prefix, prefix + '\uffff').entrySet()) {
                String id = e.getKey().substring(prefix.length());
                if (id.indexOf('/') < 0) result.add(new Object[]{id, copyMap(e.getValue())});
            }
        }
        return result;
    }

    ListenerRegistration addListener(Query query, EventListener<QuerySnapshot> listener) {
        Object[] entry = {query, listener};
        synchronized (documents) {
            listeners.add(entry);
        }
        deliver(query, listener);
        return () -> {
            synchronized (documents) {
                listeners.remove(entry);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void notifyListeners(String collection) {
        List<Object[]> targets = new ArrayList<>();
        synchronized (documents) {
            for (Object[] l : listeners) if (((Query) l[0]).path.equals(collection)) targets.add(l);
        }
        for (Object[] l : targets) deliver((Query) l[0], (EventListener<QuerySnapshot>) l[1]);
    }

    private static void deliver(Query query, EventListener<QuerySnapshot> listener) {
        QuerySnapshot snapshot = query.snapshot();
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(snapshot, null));
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object old = target.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                merge((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), copy(e.getValue()));
            }
        }
    }

    static Map<String, Object> copyMap(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) copy.put(String.valueOf(e.getKey()), copy(e.getValue()));
        return copy;
    }

    private static Object copy(Object value) {
        if (value instanceof Map) return copyMap((Map<?, ?>) value);
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(copy(o));
            return list;
        }
        if (value instanceof Date) return new Date(((Date) value).getTime());
        return value;
    }
}
