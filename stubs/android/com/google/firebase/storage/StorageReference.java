// Stand-in for com.google.firebase:firebase-storage (Firebase Cloud Storage), which no registry here
// serves. The object at path "a/b.png" is the file stub.storage/a/b.png; the back-end stand-in
// serves that folder at https://valet.example/storage/. Calls complete before they return.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** Reference to pathString below this one; repeated, leading and trailing slashes are dropped. */
    public StorageReference child(String pathString) {
        StringBuilder hijo = new StringBuilder();
        for (String parte : (path + "/" + pathString).split("/")) {
            if (!parte.isEmpty()) {
                hijo.append(hijo.length() == 0 ? "" : "/").append(parte);
            }
        }
        return new StorageReference(hijo.toString());
    }

    /** URL of the object (path percent-encoded, slashes kept); fails when it does not exist. */
    public Task<Uri> getDownloadUrl() {
        if (!archivo().isFile()) {
            return Tasks.forException(new Exception("Object does not exist at location: " + path));
        }
        // Keeps slashes and adds no access token, unlike Firebase download URLs, which encode
        // slashes as %2F and carry a token parameter.
        return Tasks.forResult(Uri.parse("https://valet.example/storage/" + Uri.encode(path, "/")));
    }

    /** Stores bytes as this object, replacing any earlier one. */
    public Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes) {
        // Gives a plain Task, unlike Firebase, whose UploadTask can also be paused, cancelled and
        // watched for progress.
        File archivo = archivo();
        try {
            Files.createDirectories(archivo.getParentFile().toPath());
            Files.write(archivo.toPath(), bytes);
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    private File archivo() {
        return new File(System.getProperty("stub.storage"), path);
    }
}
