// Stand-in for Firebase Realtime Database (not served): no server is reached, so listeners
// wait without data, writes are never acknowledged, and transactions are never committed.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
