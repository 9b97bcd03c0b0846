// Replacement for the live chat's two servers:
// - its realtime database (LiveChatConfig.databaseUrl, http://localhost:9000/?ns=superapp-livechat), which the app reads
//   and writes through the Firebase Realtime Database stand-in (stubs/com/google/firebase/database) by the database's
//   REST form: GET /<path>.json (the value under path, null where there is none), PUT /<path>.json (sets it; a body
//   null removes it), PATCH /<path>.json (sets the body's children), POST /<path>.json (adds a child under a new
//   time-ordered key: {"name": key}), DELETE /<path>.json. A {".sv":"timestamp"} anywhere in a written value becomes
//   the server's time in ms. Plain HTTP on -Dlivechat.port (9000), as the database emulator serves it.
// - the chat token host (ChatLoginHelper, chat-token.example): GET /v2/firebasetoken?userInfoEnabled=true ->
//   {firebasetoken{result[{token}]}}: a custom token (unsigned JWT) whose uid is the signed-in user (the Y cookie);
//   no Y cookie: 401. HTTPS on -Dserver.port (443).
// The database starts with livechat-data.json (rooms under streamingInfo/<chat id>, the products that a room presents
// under its shopping (EcShoppingManager shows those of the TV API's featured list), a PK room's two sides with their
// cheers under its teams, a room's check-in id and its options' counts under its checkIn (the check-in's title, type
// and options under checkIn/<id>), their messages under lives/<chat id>/messages) and keeps what the app writes, in memory.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] [-Dlivechat.port=9000] -Djavax.net.ssl.keyStore=...
//        -Djavax.net.ssl.keyStorePassword=... [-Dlivechat.data=stubs/servers/livechat/livechat-data.json]
//        servers.livechat.LiveChatServer
package servers.livechat;

import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class LiveChatServer {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private final Map<String, Object> root;
    private final Random random = new Random();

    LiveChatServer(Map<String, Object> root) {
        this.root = root;
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("livechat.data", "stubs/servers/livechat/livechat-data.json"));
        LiveChatServer state = new LiveChatServer(new LinkedHashMap<>((Map<String, Object>) Json.parse(Files.readString(file))));
        String address = System.getProperty("server.address", "127.0.0.1");
        HttpServer database = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("livechat.port", 9000)), 50);
        database.createContext("/", state::database);
        database.start();
        HttpsServer tokens = HttpsServer.create(new InetSocketAddress(address, Integer.getInteger("server.port", 443)), 50);
        tokens.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        tokens.createContext("/", state::token);
        tokens.start();
        System.err.println("live chat server on " + address + " (database :" + database.getAddress().getPort() + ", tokens :"
                + tokens.getAddress().getPort() + ") with " + file);
    }

    // ---------------------------------------------------------------- database

    private synchronized void database(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            if (!raw.endsWith(".json")) { send(ex, 404, Map.of("error", "404 Not Found")); return; }
            List<String> path = new ArrayList<>();
            for (String p : raw.substring(0, raw.length() - 5).split("/"))
                if (!p.isEmpty()) path.add(URLDecoder.decode(p, StandardCharsets.UTF_8));
            String method = ex.getRequestMethod();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object in = body.isBlank() ? null : resolve(Json.parse(body), System.currentTimeMillis());
            System.err.println(method + " /" + String.join("/", path) + (in == null ? "" : " " + body));
            switch (method) {
                case "GET": send(ex, 200, get(path)); break;
                case "PUT": put(path, in); send(ex, 200, in); break;
                case "DELETE": put(path, null); send(ex, 200, null); break;
                case "PATCH":
                    for (Map.Entry<String, Object> e : Json.map(in).entrySet()) {
                        List<String> child = new ArrayList<>(path);
                        child.addAll(Arrays.asList(e.getKey().split("/")));
                        put(child, e.getValue());
                    }
                    send(ex, 200, in);
                    break;
                case "POST": {
                    String key = pushKey();
                    List<String> child = new ArrayList<>(path);
                    child.add(key);
                    put(child, in);
                    send(ex, 200, Map.of("name", key));
                    break;
                }
                default: send(ex, 405, Map.of("error", "method not allowed"));
            }
        } catch (RuntimeException e) {
            send(ex, 400, Map.of("error", String.valueOf(e.getMessage())));
        }
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String p : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(p);
        }
        return node;
    }

    /** Sets the value at path (null removes it), making the parents on the way and dropping the ones left empty. */
    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        Map<String, Object> node = root;
        List<Map<String, Object>> parents = new ArrayList<>();
        for (String p : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object next = node.get(p);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(p, next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null || value instanceof Map && ((Map<?, ?>) value).isEmpty()) node.remove(last);
        else node.put(last, value);
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    /** A written value with its server values ({".sv":"timestamp"}) resolved, its maps kept in order. */
    private static Object resolve(Object value, long now) {
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) return now;
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Object v = resolve(e.getValue(), now);
                if (v != null) out.put(e.getKey(), v);
            }
            return out;
        }
        if (value instanceof List) {
            // The database keeps arrays as maps keyed by index.
            Map<String, Object> out = new LinkedHashMap<>();
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) if (list.get(i) != null) out.put(String.valueOf(i), resolve(list.get(i), now));
            return out;
        }
        return value;
    }

    /** A key that sorts after every earlier one: the time in ms, then random characters (the database's push ids). */
    private String pushKey() {
        char[] key = new char[20];
        long now = System.currentTimeMillis();
        for (int i = 7; i >= 0; i--) { key[i] = PUSH_CHARS.charAt((int) (now % 64)); now /= 64; }
        for (int i = 8; i < 20; i++) key[i] = PUSH_CHARS.charAt(random.nextInt(64));
        return new String(key);
    }

    // ---------------------------------------------------------------- tokens

    private void token(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.equals("/v2/firebasetoken")) { send(ex, 404, Map.of("error", "not found")); return; }
        String user = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("Y") && !kv[1].isEmpty()) user = kv[1];
        }
        if (user == null) { send(ex, 401, Map.of("error", "not signed in")); return; }
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String claims = Json.write(Map.of("uid", "u" + Integer.toHexString(user.hashCode()), "iat", now, "exp", now + 3600,
                "aud", "superapp-livechat"));
        String token = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
        send(ex, 200, Map.of("firebasetoken", Map.of("result", List.of(Map.of("token", token)))));
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
