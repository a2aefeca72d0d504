// Stand-in for com.google.firebase:firebase-storage (Firebase Cloud Storage), which no registry here
// serves. Only its TaskSnapshot type is used: StorageReference.putBytes gives a Task of it.
package com.google.firebase.storage;

public class UploadTask {

    private UploadTask() {
    }

    /** Result of a finished upload; the app reads nothing from it. */
    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
