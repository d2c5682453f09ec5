/*
 * Stands in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase): why a read was
 * cancelled. Query makes one for a read that the denied paths refuse.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
