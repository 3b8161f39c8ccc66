/* Stand-in for Firestore's ListenerRegistration: what addSnapshotListener hands back to stop a listener. */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
