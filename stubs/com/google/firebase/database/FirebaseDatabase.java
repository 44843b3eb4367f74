/*
 * Stand-in for the Firebase Realtime Database, which is not served here: a small working
 * replacement that keeps the whole tree in a JSON file, named by the system property
 * "firebase.database" (default: the sample data in stubs/data/database.json).
 */
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }
}
