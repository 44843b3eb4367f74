/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a path into the JSON tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DatabaseReference {

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        // Unlike Firebase, a name containing "/" stays one key here and is not split into path
        // segments.
        childPath.add(name);
        return new DatabaseReference(childPath);
    }

    /** Reads the value at this path once; the listener hears of it on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Runnable answer;
        try {
            // Unlike Firebase, the file is read synchronously on the calling thread; only the
            // answer is posted to the main thread.
            DataSnapshot snapshot = new DataSnapshot(read());
            answer = () -> listener.onDataChange(snapshot);
        } catch (IOException | JSONException e) {
            answer = () -> listener.onCancelled(DatabaseError.fromException(e));
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private Object read() throws IOException, JSONException {
        String file = System.getProperty("firebase.database", "stubs/data/database.json");
        Object node = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
        for (String name : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
        }
        return toValue(node);
    }

    /** As the service gives values: objects as HashMap, whole numbers as Long, others as Double. */
    private static Object toValue(Object node) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.opt(key)));
            }
            return map;
        }
        if (node instanceof Number) {
            Number number = (Number) node;
            return number.doubleValue() % 1 == 0 ? (Object) number.longValue() : (Object) number.doubleValue();
        }
        return node == JSONObject.NULL ? null : node;
    }
}
