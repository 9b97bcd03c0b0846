// Stand-in for the Firebase Realtime Database client (the served one speaks its own wire protocol to Google's servers):
// it reads and writes the database named by the app's FirebaseOptions (databaseUrl) through the database's REST form
// (GET/PUT /<path>.json), on a background thread, and calls the app back on the main thread as the SDK does; listeners
// are read again when this client writes under their path. The live chat's database: stubs/servers/livechat.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each filter method returns a changed copy, and apply filters the fetched map on the client, so
 * unlike the SDK, which sends the query to the server, the whole node is downloaded on every read.
 */
public class Query {

    final FirebaseDatabase database;
    final String path;
    private String orderBy;
    private boolean hasStart, hasEnd;
    private Object startValue, endValue;
    private String startKey, endKey;
    private int limitFirst, limitLast;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(database, path);
        q.orderBy = orderBy;
        q.hasStart = hasStart;
        q.hasEnd = hasEnd;
        q.startValue = startValue;
        q.endValue = endValue;
        q.startKey = startKey;
        q.endKey = endKey;
        q.limitFirst = limitFirst;
        q.limitLast = limitLast;
        return q;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(this, listener, null, false);
        database.registrations.add(registration);
        registration.refresh();
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Registration(this, listener, null, true).refresh();
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Registration registration = new Registration(this, null, listener, false);
        database.registrations.add(registration);
        registration.refresh();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        for (Registration r : database.registrations)
            if (r.value == listener && r.query.path.equals(path)) {
                r.active = false;
                database.registrations.remove(r);
            }
    }

    public void removeEventListener(ChildEventListener listener) {
        for (Registration r : database.registrations)
            if (r.child == listener && r.query.path.equals(path)) {
                r.active = false;
                database.registrations.remove(r);
            }
    }

    public Query orderByChild(String childPath) {
        Query q = copy();
        q.orderBy = childPath;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        q.limitLast = limit;
        return q;
    }

    /**
     * Neither limit checks its argument or an earlier limit, while the SDK throws
     * IllegalArgumentException for a limit below one or a second limit.
     */
    public Query limitToFirst(int limit) {
        Query q = copy();
        q.limitFirst = limit;
        return q;
    }

    /**
     * A second startAt replaces the first here, where the SDK throws.
     */
    public Query startAt(double value, String key) {
        Query q = copy();
        q.hasStart = true;
        q.startValue = value;
        q.startKey = key;
        return q;
    }

    public Query endAt(double value, String key) {
        Query q = copy();
        q.hasEnd = true;
        q.endValue = value;
        q.endKey = key;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    private String key() {
        int slash = path.lastIndexOf('/');
        return path.isEmpty() ? null : path.substring(slash + 1);
    }

    private boolean filtered() {
        return orderBy != null || hasStart || hasEnd || limitFirst > 0 || limitLast > 0;
    }

    /** The children of VALUE that this query takes, in its order (the database's: by the child, then by key). */
    @SuppressWarnings("unchecked")
    private Object apply(Object value) {
        if (!filtered()) return value;
        if (!(value instanceof Map)) return null;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
        entries.sort((a, b) -> compare(sortValue(a.getValue()), a.getKey(), sortValue(b.getValue()), b.getKey()));
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            Object v = sortValue(e.getValue());
            if (hasStart && compare(v, e.getKey(), startValue, startKey == null ? "" : startKey) < 0) continue;
            if (hasEnd && compare(v, e.getKey(), endValue, endKey == null ? "\uffff" : endKey) > 0) continue;
            kept.add(e);
        }
        if (limitFirst > 0 && kept.size() > limitFirst) kept = kept.subList(0, limitFirst);
        if (limitLast > 0 && kept.size() > limitLast) kept = kept.subList(kept.size() - limitLast, kept.size());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) out.put(e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }

    private Object sortValue(Object child) {
        if (orderBy == null) return null;
        Object v = child;
        for (String part : orderBy.split("/")) v = v instanceof Map ? ((Map<?, ?>) v).get(part) : null;
        return v;
    }

    /** The database's order: null, false, true, numbers, strings, objects; equal values by key. */
    private static int compare(Object a, String keyA, Object b, String keyB) {
        int c = Integer.compare(rank(a), rank(b));
        if (c == 0 && a instanceof Number) c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (c == 0 && a instanceof String) c = ((String) a).compareTo((String) b);
        return c != 0 ? c : keyA.compareTo(keyB);
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    /** A listener at this query: reads the value and hands it over on the main thread (child listeners: what changed). */
    static final class Registration {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        final boolean once;
        volatile boolean active = true;
        private Map<String, Object> children;

        Registration(Query query, ValueEventListener value, ChildEventListener child, boolean once) {
            this.query = query;
            this.value = value;
            this.child = child;
            this.once = once;
        }

        void refresh() {
            query.database.io.execute(() -> {
                Object data;
                try {
                    data = query.apply(query.database.read(query.path));
                } catch (Exception e) {
                    // As the SDK does offline, the listener waits: it is read again after this client's next write.
                    FirebaseDatabase.log("read " + query.path, e);
                    // onCancelled is never called, though the SDK calls it when the server refuses
                    // a listener.
                    return;
                }
                query.database.main.post(() -> deliver(data));
            });
        }

        @SuppressWarnings("unchecked")
        private void deliver(Object data) {
            if (!active) return;
            if (value != null) {
                value.onDataChange(new DataSnapshot(query.key(), data));
                return;
            }
            Map<String, Object> now = data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<>();
            Map<String, Object> before = children == null ? new LinkedHashMap<>() : children;
            children = new LinkedHashMap<>(now);
            for (Map.Entry<String, Object> e : before.entrySet())
                if (!now.containsKey(e.getKey())) child.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
            String previous = null;
            // onChildMoved is never called: a child that changes place but not value raises
            // nothing, where the SDK reports a move.
            for (Map.Entry<String, Object> e : now.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                if (!before.containsKey(e.getKey())) child.onChildAdded(snapshot, previous);
                else if (!before.get(e.getKey()).equals(e.getValue())) child.onChildChanged(snapshot, previous);
                previous = e.getKey();
            }
        }
    }
}
