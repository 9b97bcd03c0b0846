// Stand-in for the Firebase Realtime Database client (the served one speaks its own wire protocol to Google's servers):
// it reads and writes the database named by the app's FirebaseOptions (databaseUrl) through the database's REST form
// (GET/PUT /<path>.json), on a background thread, and calls the app back on the main thread as the SDK does; listeners
// are read again when this client writes under their path. The live chat's database: stubs/servers/livechat.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
