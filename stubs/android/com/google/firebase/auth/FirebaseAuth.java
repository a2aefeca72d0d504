// Stand-in for com.google.firebase:firebase-auth (Firebase Authentication), which no registry here
// serves. Accounts live in memory for the life of the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> cuentas = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Creates the account and signs it in. Fails when the e-mail is taken or the password is
     * shorter than 6 characters; throws IllegalArgumentException on a null or empty argument.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // There is no e-mail format check here, unlike Firebase Authentication, which fails a
        // badly formatted address.
        requireText(email);
        requireText(password);
        // Every failure in this stub is a plain Exception, unlike Firebase Authentication, which
        // uses typed ones such as FirebaseAuthUserCollisionException, so a check on the exception
        // class never matches.
        if (cuentas.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        cuentas.put(email, password);
        return signIn();
    }

    /** Signs in. Fails on an unknown e-mail or a wrong password. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        requireText(email);
        requireText(password);
        if (!cuentas.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!cuentas.get(email).equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        return signIn();
    }

    /** Signs the current user out (the tests start each case signed out). */
    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn() {
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult());
    }

    private static void requireText(String valor) {
        if (valor == null || valor.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }
}
