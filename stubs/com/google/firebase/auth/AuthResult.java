/* Stand-in for Firebase Authentication's AuthResult (part of FirebaseAuth's stand-in): the signed-in
 * user is read through FirebaseAuth.getCurrentUser(). */
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
