// Stand-in for Firebase Realtime Database (not served): no server is reached, so listeners
// wait without data, writes are never acknowledged, and transactions are never committed.
package com.google.firebase.database;

public class MutableData {

    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
