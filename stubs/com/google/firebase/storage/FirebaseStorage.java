/*
 * Stand-in for Firebase Storage, which is not served here: a small working replacement whose
 * objects are the files under the folder named by the system property "firebase.storage"
 * (default: the sample data in stubs/data/storage).
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("firebase.storage", "stubs/data/storage")));
    }
}
