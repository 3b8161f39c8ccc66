/* Stand-in for Firebase Authentication's signed-in user (part of the in-process accounts kept by
 * FirebaseAuth). */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final long creationTimestamp;

    FirebaseUser(String uid, String email, long creationTimestamp) {
        this.uid = uid;
        this.email = email;
        this.creationTimestamp = creationTimestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Creation time of the account, read by the "user" callable of FirebaseFunctions. */
    public FirebaseUserMetadata getMetadata() {
        return new FirebaseUserMetadata(creationTimestamp);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.getInstance().reauthenticate(this, credential);
    }

    /** Removes the account and signs it out. */
    public Task<Void> delete() {
        return FirebaseAuth.getInstance().delete(this);
    }
}
