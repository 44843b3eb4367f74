/*
 * Stand-in for Firebase Storage (see FirebaseStorage): an object, as a file, and its answers as
 * Tasks of the real tasks package.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    public Task<Uri> getDownloadUrl() {
        // Unlike Firebase Storage, this gives a local file Uri rather than an https download link,
        // in an already finished Task.
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file.getAbsoluteFile()))
                : Tasks.<Uri>forException(new FileNotFoundException("Object does not exist at location " + file));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("The maximum allowed buffer size was exceeded.");
            }
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
