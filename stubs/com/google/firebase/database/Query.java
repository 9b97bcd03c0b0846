// Stand-in for Firebase Realtime Database (not served): no server is reached, so listeners
// wait without data, writes are never acknowledged, and transactions are never committed.
package com.google.firebase.database;

public class Query {

    final String path;

    Query(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
    }

    public void removeEventListener(ChildEventListener listener) {
    }

    public Query orderByChild(String childPath) {
        return this;
    }

    public Query limitToLast(int limit) {
        return this;
    }

    public Query limitToFirst(int limit) {
        return this;
    }

    public Query startAt(double value, String key) {
        return this;
    }

    public Query endAt(double value, String key) {
        return this;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }
}
