/*
 * Stands in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a path in
 * the in-memory tree, written in place.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    private static long lastPush;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, 0);
    }

    /** An empty key, or one holding . # $ [ or ], throws. */
    public DatabaseReference child(String key) {
        if (key.isEmpty()) {
            throw new IllegalArgumentException("Empty key");
        }
        List<String> child = new ArrayList<>(path);
        child.addAll(FirebaseDatabase.split(key));
        return new DatabaseReference(database, child);
    }

    /** A child with a new unique key that sorts after the ones made before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
            return child(String.format("-%015d", lastPush));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores a bean, a map, a number or a string here; null removes the node. */
    public void setValue(Object value) {
        try {
            database.write(path, FirebaseDatabase.toTree(value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void updateChildren(Map<String, Object> children) {
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
    }
}
