// Stand-in for the Firebase Realtime Database client (the served one speaks its own wire protocol to Google's servers):
// it reads and writes the database named by the app's FirebaseOptions (databaseUrl) through the database's REST form
// (GET/PUT /<path>.json), on a background thread, and calls the app back on the main thread as the SDK does; listeners
// are read again when this client writes under their path. The live chat's database: stubs/servers/livechat.
package com.google.firebase.database;

import java.util.Random;

public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path == null ? "" : path.replaceAll("^/+|/+$", ""));
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** A child under a new key that sorts after the earlier ones: the time in ms, then random characters, as the SDK makes it. */
    public DatabaseReference push() {
        char[] key = new char[20];
        long now = System.currentTimeMillis();
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 8; i < 20; i++) key[i] = PUSH_CHARS.charAt(RANDOM.nextInt(64));
        return child(new String(key));
    }

    public String getKey() {
        int slash = path.lastIndexOf('/');
        return path.isEmpty() ? null : path.substring(slash + 1);
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.io.execute(() -> {
            DatabaseError error = null;
            try {
                database.write(path, value);
            } catch (Exception e) {
                FirebaseDatabase.log("set " + path, e);
                error = new DatabaseError(DatabaseError.DISCONNECTED, String.valueOf(e.getMessage()));
            }
            DatabaseError result = error;
            database.main.post(() -> {
                if (listener != null) listener.onComplete(result, this);
                if (result == null) database.changed(path);
            });
        });
    }

    /** Runs the handler on the current value and writes its result (this client is the only writer it waits for). */
    public void runTransaction(Transaction.Handler handler) {
        database.io.execute(() -> {
            Object current;
            try {
                current = database.read(path);
            } catch (Exception e) {
                FirebaseDatabase.log("transaction " + path, e);
                DatabaseError error = new DatabaseError(DatabaseError.DISCONNECTED, String.valueOf(e.getMessage()));
                database.main.post(() -> handler.onComplete(error, false, null));
                return;
            }
            Transaction.Result result = handler.doTransaction(new MutableData(current));
            DatabaseError error = null;
            Object value = current;
            if (result.isSuccess()) {
                try {
                    value = FirebaseDatabase.fromJson(FirebaseDatabase.toJson(result.getNode().getValue()));
                    database.write(path, value);
                } catch (Exception e) {
                    FirebaseDatabase.log("transaction " + path, e);
                    error = new DatabaseError(DatabaseError.DISCONNECTED, String.valueOf(e.getMessage()));
                    value = current;
                }
            }
            DatabaseError failure = error;
            boolean committed = result.isSuccess() && error == null;
            DataSnapshot snapshot = new DataSnapshot(getKey(), value);
            database.main.post(() -> {
                handler.onComplete(failure, committed, snapshot);
                if (committed) database.changed(path);
            });
        });
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
