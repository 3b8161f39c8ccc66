/*
 * Stand-in for Cloud Functions for Firebase (server code that can't be had here): the callables
 * the app names, worked on the Firestore stand-in's documents.
 *   exportEntries {uid}                             records one export under users/{uid}/exports
 *   getEntriesExportCount {uid, startTime, endTime} counts those exports in the range (seconds)
 *   clearTransaction                                deletes the signed-in user's transaction and
 *                                                   purchaseHistory documents
 *   user                                            the signed-in account's createdAt (ms)
 *   freeTrial, androidRestore                       fail: no trial is granted, nothing restored
 * Results arrive on the main thread.
 */
package com.google.firebase.functions;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }

    Task<HttpsCallableResult> run(String name, Object data) {
        Map<?, ?> params = data instanceof Map ? (Map<?, ?>) data : new HashMap<>();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        switch (name) {
            case "exportEntries": {
                if (!(params.get("uid") instanceof String) || ((String) params.get("uid")).isEmpty()) break;
                Map<String, Object> export = new HashMap<>();
                export.put("exportTime", System.currentTimeMillis() / 1000);
                return exports(params).add(export).continueWith(task -> {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("id", task.getResult().getId());
                    return new HttpsCallableResult(result);
                });
            }
            case "getEntriesExportCount": {
                if (!(params.get("uid") instanceof String) || ((String) params.get("uid")).isEmpty()) break;
                // A missing or non-numeric startTime or endTime makes call() itself throw here,
                // where the library reports failures through the returned task.
                long start = ((Number) params.get("startTime")).longValue();
                long end = ((Number) params.get("endTime")).longValue();
                return exports(params).whereGreaterThanOrEqualTo("exportTime", start).get().continueWith(task -> {
                    int count = 0;
                    for (QueryDocumentSnapshot doc : task.getResult()) {
                        if (((Number) doc.getData().get("exportTime")).longValue() <= end) count++;
                    }
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("count", count);
                    return new HttpsCallableResult(result);
                });
            }
            case "clearTransaction": {
                if (user == null) return post(new FirebaseException("UNAUTHENTICATED: nobody is signed in"));
                DocumentReference home = FirebaseFirestore.getInstance().collection("users").document(user.getUid());
                String[] names = {"transaction", "purchaseHistory"};
                List<Task<QuerySnapshot>> reads = new ArrayList<>();
                for (String n : names) reads.add(home.collection(n).get());
                return Tasks.whenAll(reads).continueWithTask(task -> {
                    List<Task<Void>> deletes = new ArrayList<>();
                    for (int i = 0; i < names.length; i++) {
                        for (QueryDocumentSnapshot doc : reads.get(i).getResult()) {
                            deletes.add(home.collection(names[i]).document(doc.getId()).delete());
                        }
                    }
                    return Tasks.whenAll(deletes);
                }).continueWith(task -> {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("cleared", task.isSuccessful());
                    return new HttpsCallableResult(result);
                });
            }
            case "user": {
                if (user == null) return post(new FirebaseException("UNAUTHENTICATED: nobody is signed in"));
                HashMap<String, Object> result = new HashMap<>();
                result.put("createdAt", user.getMetadata().getCreationTimestamp());
                return post(new HttpsCallableResult(result));
            }
            case "freeTrial":
                return post(new FirebaseException("FAILED_PRECONDITION: no free trial is granted"));
            case "androidRestore":
                return post(new FirebaseException("NOT_FOUND: no subscription was found to restore"));
            default:
                return post(new FirebaseException("NOT_FOUND: no callable named " + name));
        }
        return post(new FirebaseException("INVALID_ARGUMENT: a uid is needed"));
    }

    private static CollectionReference exports(Map<?, ?> params) {
        return FirebaseFirestore.getInstance().collection("users").document((String) params.get("uid")).collection("exports");
    }

    /** A task that completes on the main thread with a result or an error. */
    private static Task<HttpsCallableResult> post(Object outcome) {
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (outcome instanceof Exception) source.setException((Exception) outcome);
            else source.setResult((HttpsCallableResult) outcome);
        });
        return source.getTask();
    }
}
