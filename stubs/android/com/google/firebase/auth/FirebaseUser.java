// Stand-in for com.google.firebase:firebase-auth (Firebase Authentication), which no registry here
// serves. The signed-in account; the app only checks whether there is one.
package com.google.firebase.auth;

public class FirebaseUser {

    FirebaseUser() {
    }
}
