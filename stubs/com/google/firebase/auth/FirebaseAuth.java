/*
 * Stand-in for Firebase Authentication (a sign-in service that can't be had here): email accounts
 * kept in this process. Creating an account signs it in; signing in needs the right password;
 * failures carry these messages, which contain the app's error strings (pw_user_wrong_e, nouser_e,
 * login_resetpw_tips, email_firabase_errorStr, pw_least_firebase, registe_account_firebase):
 *   bad address     "The email address is badly formatted."
 *   short password  "Password should be at least 6 characters."
 *   address taken   "The email address is already in use by another account."
 *   wrong password  "The password is invalid for this account."
 *   unknown address "There is no user record corresponding to this identifier."
 * A reset email is only logged. Tasks complete on the main thread.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /** Accounts by lower-case email: {uid, password, creation time in ms}. */
    private static final Map<String, Object[]> accounts = new HashMap<>();
    private static FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** For tests only: forgets every account and signs out. */
    public static synchronized void resetForTests() {
        accounts.clear();
        currentUser = null;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = normalize(email);
        Exception error = checkEmail(key);
        if (error == null && (password == null || password.length() < 6)) {
            error = new FirebaseAuthException("ERROR_WEAK_PASSWORD", "Password should be at least 6 characters.");
        } else if (error == null && accounts.containsKey(key)) {
            error = new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        }
        if (error != null) return post(null, error);
        StringBuilder uid = new StringBuilder();
        SecureRandom random = new SecureRandom();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 28; i++) uid.append(chars.charAt(random.nextInt(chars.length())));
        long created = System.currentTimeMillis();
        accounts.put(key, new Object[]{uid.toString(), password, created});
        currentUser = new FirebaseUser(uid.toString(), key, created);
        return post(new AuthResult(), null);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = normalize(email);
        Exception error = checkPassword(key, password);
        if (error != null) return post(null, error);
        Object[] account = accounts.get(key);
        currentUser = new FirebaseUser((String) account[0], key, (Long) account[2]);
        return post(new AuthResult(), null);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        String key = normalize(email);
        Exception error = checkEmail(key);
        if (error == null && !accounts.containsKey(key)) error = noAccount();
        if (error == null) Log.i("FirebaseAuth", "password reset email for " + key + " (not sent: no mail service here)");
        return post(null, error);
    }

    synchronized Task<Void> reauthenticate(FirebaseUser user, AuthCredential credential) {
        Object[] account = accounts.get(user.getEmail());
        if (account == null || !account[0].equals(user.getUid())) return post(null, noAccount());
        if (!user.getEmail().equals(normalize(credential.email))) return post(null, wrongPassword());
        return post(null, checkPassword(user.getEmail(), credential.password));
    }

    synchronized Task<Void> delete(FirebaseUser user) {
        Object[] account = accounts.get(user.getEmail());
        if (account == null || !account[0].equals(user.getUid())) return post(null, noAccount());
        accounts.remove(user.getEmail());
        if (currentUser != null && currentUser.getUid().equals(user.getUid())) currentUser = null;
        return post(null, null);
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static Exception checkEmail(String key) {
        return key.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null
                : new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private static Exception checkPassword(String key, String password) {
        Exception error = checkEmail(key);
        if (error != null) return error;
        Object[] account = accounts.get(key);
        if (account == null) return noAccount();
        return account[1].equals(password) ? null : wrongPassword();
    }

    private static Exception noAccount() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
    }

    private static Exception wrongPassword() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid for this account.");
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
}
