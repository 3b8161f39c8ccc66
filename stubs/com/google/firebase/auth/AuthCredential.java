/* Stand-in for Firebase Authentication's AuthCredential (part of FirebaseAuth's stand-in): an email
 * and password to re-authenticate with. */
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
