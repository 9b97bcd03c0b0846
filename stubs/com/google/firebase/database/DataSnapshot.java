// Stand-in for the Firebase Realtime Database client (the served one speaks its own wire protocol to Google's servers):
// it reads and writes the database named by the app's FirebaseOptions (databaseUrl) through the database's REST form
// (GET/PUT /<path>.json), on a background thread, and calls the app back on the main thread as the SDK does; listeners
// are read again when this client writes under their path. The live chat's database: stubs/servers/livechat.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;

    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object current = value;
        String name = path;
        for (String part : path.split("/")) {
            current = current instanceof Map ? ((Map<?, ?>) current).get(part) : null;
            name = part;
        }
        return new DataSnapshot(name, current);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }
}
