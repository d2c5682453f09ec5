/*
 * Stands in for Firebase Realtime Database's Query (see FirebaseDatabase): a read of one path,
 * answered once on the main thread after the call has returned.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final int last;

    Query(FirebaseDatabase database, List<String> path, int last) {
        this.database = database;
        this.path = path;
        this.last = last;
    }

    /** Keeps only the last n children, in key order. */
    public Query limitToLast(int n) {
        return new Query(database, path, n);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (denied()) {
                listener.onCancelled(new DatabaseError("Permission denied"));
                return;
            }
            Object value = database.read(path);
            if (last > 0 && value instanceof TreeMap) {
                TreeMap<String, Object> children = FirebaseDatabase.cast(value);
                while (children.size() > last) {
                    children.pollFirstEntry();
                }
            }
            listener.onDataChange(new DataSnapshot(value));
        });
    }

    /**
     * As the server's rules would, refuses a read at or below a path that the system property
     * "firebase.database.denied" lists, comma-separated.
     */
    private boolean denied() {
        String at = String.join("/", path) + "/";
        for (String rule : System.getProperty("firebase.database.denied", "").split(",")) {
            List<String> keys = FirebaseDatabase.split(rule);
            if (!keys.isEmpty() && at.startsWith(String.join("/", keys) + "/")) {
                return true;
            }
        }
        return false;
    }
}
