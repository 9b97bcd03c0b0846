// Stand-in for Firebase Realtime Database (not served): no server is reached, so listeners
// wait without data, writes are never acknowledged, and transactions are never committed.
package com.google.firebase.database;

import java.util.UUID;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(String path) {
        super(path == null ? "" : path.replaceAll("^/+|/+$", ""));
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(UUID.randomUUID().toString().replace("-", ""));
    }

    public String getKey() {
        int slash = path.lastIndexOf('/');
        return path.isEmpty() ? null : path.substring(slash + 1);
    }

    public void setValue(Object value) {
    }

    public void setValue(Object value, CompletionListener listener) {
    }

    public void runTransaction(Transaction.Handler handler) {
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
