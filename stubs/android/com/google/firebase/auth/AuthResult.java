// Stand-in for com.google.firebase:firebase-auth (Firebase Authentication), which no registry here
// serves. Result of a successful sign-in or account creation; the app reads nothing from it.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
