// Stand-in for the Firebase Realtime Database client (the served one speaks its own wire protocol to Google's servers):
// it reads and writes the database named by the app's FirebaseOptions (databaseUrl) through the database's REST form
// (GET/PUT /<path>.json), on a background thread, and calls the app back on the main thread as the SDK does; listeners
// are read again when this client writes under their path. The live chat's database: stubs/servers/livechat.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
