// Stand-in for Firebase Performance Monitoring (not served): hands back the connection it is
// given, unwrapped.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
