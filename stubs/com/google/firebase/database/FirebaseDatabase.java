// Stand-in for the Firebase Realtime Database client (the served one speaks its own wire protocol to Google's servers):
// it reads and writes the database named by the app's FirebaseOptions (databaseUrl) through the database's REST form
// (GET/PUT /<path>.json), on a background thread, and calls the app back on the main thread as the SDK does; listeners
// are read again when this client writes under their path. The live chat's database: stubs/servers/livechat.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.firebase.FirebaseApp;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance per FirebaseApp name owns the single io thread, main-thread handler and listener
 * list that Query and DatabaseReference share; unlike the SDK, which pushes other clients' changes
 * to listeners as they happen, nothing here watches the server.
 */
public class FirebaseDatabase {

    private static final String TAG = "FirebaseDatabase";
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final String base;
    private final String namespace;
    final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firebase-database");
        t.setDaemon(true);
        return t;
    });
    final Handler main = new Handler(Looper.getMainLooper());
    final List<Query.Registration> registrations = new CopyOnWriteArrayList<>();

    private FirebaseDatabase(String databaseUrl) {
        URI uri = URI.create(databaseUrl == null ? "" : databaseUrl);
        base = uri.getScheme() + "://" + uri.getRawAuthority();
        String ns = null;
        if (uri.getQuery() != null)
            for (String kv : uri.getQuery().split("&"))
                if (kv.startsWith("ns=")) ns = kv.substring(3);
        namespace = ns;
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        String name = app.getName();
        FirebaseDatabase database = INSTANCES.get(name);
        if (database == null) {
            database = new FirebaseDatabase(app.getOptions().getDatabaseUrl());
            INSTANCES.put(name, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    // ---------------------------------------------------------------- REST (on the io thread)

    Object read(String path) throws IOException {
        return call("GET", path, null);
    }

    Object write(String path, Object value) throws IOException {
        return call("PUT", path, value);
    }

    private Object call(String method, String path, Object value) throws IOException {
        StringBuilder url = new StringBuilder(base);
        for (String part : path.split("/"))
            if (!part.isEmpty()) url.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
        url.append(path.isEmpty() ? "/.json" : ".json");
        if (namespace != null) url.append("?ns=").append(namespace);
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (!"GET".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(toJson(value).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                in.close();
            }
            String text = body.toString("UTF-8");
            if (status >= 400) throw new IOException(method + " " + path + ": HTTP " + status + " " + text);
            return fromJson(text);
        } finally {
            connection.disconnect();
        }
    }

    /** After this client wrote at PATH, the listeners at, above or under it read their value again. */
    void changed(String path) {
        // Runs only after a write the server accepted, whereas the SDK raises local events at
        // once, before the server confirms.
        for (Query.Registration registration : registrations)
            if (related(registration.query.path, path)) registration.refresh();
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static void log(String what, Exception e) {
        Log.w(TAG, what + ": " + e);
    }

    // ---------------------------------------------------------------- JSON

    static Object fromJson(String text) throws IOException {
        try {
            return plain(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new IOException("bad JSON: " + e.getMessage());
        }
    }

    private static Object plain(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = plain(object.get(key));
                if (value != null) map.put(key, value);
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        // The database gives whole numbers as Long, the rest as Double.
        if (json instanceof Integer || json instanceof Short || json instanceof Byte) return ((Number) json).longValue();
        return json;
    }

    static String toJson(Object value) {
        try {
            Object json = jsonValue(value);
            if (json instanceof String) return JSONObject.quote((String) json);
            return json == JSONObject.NULL ? "null" : json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object jsonValue(Object value) throws JSONException {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) object.put(String.valueOf(e.getKey()), jsonValue(e.getValue()));
            return object;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object o : (List<?>) value) array.put(jsonValue(o));
            return array;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) return value;
        // Any other object is stored as its toString text, whereas the SDK maps a plain Java
        // object to a JSON object of its public fields and getters.
        return String.valueOf(value);
    }
}
