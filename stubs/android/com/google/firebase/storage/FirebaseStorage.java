// Stand-in for com.google.firebase:firebase-storage (Firebase Cloud Storage), which no registry here
// serves. Objects are files under the folder named by the system property "stub.storage".
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** Reference to the root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
