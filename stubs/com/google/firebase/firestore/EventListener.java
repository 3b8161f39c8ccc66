/* Stand-in for Firestore's snapshot listener (part of the in-process store in FirebaseFirestore). */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
