/* Stand-in for Firebase Authentication's error for a bad email address or a wrong password (part
 * of FirebaseAuth's stand-in). */
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
