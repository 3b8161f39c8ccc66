/* Stand-in for Firestore's SetOptions (part of the in-process store in FirebaseFirestore): merge()
 * makes a set keep the fields it doesn't name and merge nested maps key by key. */
package com.google.firebase.firestore;

public final class SetOptions {
    private SetOptions() {
    }

    public static SetOptions merge() {
        return new SetOptions();
    }
}
