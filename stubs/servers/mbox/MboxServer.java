// Replacement for the message box's server (com.yahoo.mobile.client.android.mbox NoldorService, MboxHostEnv.Production:
// https://tw-mbox.media.yahoo.com), as MboxClient calls it with the signed-in user's cookies (the Y cookie names the user):
//   GET /api/noldor/v1/messages?categories=appId!type,..&tags=a,b&limit=n&offset=o
//       {resultsTotal, messages[{id, appId, category, createdAt, status, data{title, description, deep_link, thumbnail_url,
//       meta{topic}}}] newest first, pagination{nextOffset} while more}: the messages of those categories (and, with tags,
//       those of a listed topic or of none), each with this user's status (unseen until it is set)
//   GET /api/noldor/v1/unseenMessagesCount?categories=..&tags=..   {resultsTotal}: those created after the user's seen time
//   PUT /api/noldor/v1/messages/<id> {"status": "seen"|"clicked"|"unseen"}    204, kept per user
//   PUT /api/noldor/v1/seenTimestamp?categories=.. {"timestamp": ms}          204, kept per user and category
// No Y cookie: 401. Messages come from mbox-data.json ([-Dmbox.data=...]).
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        servers.mbox.MboxServer
package servers.mbox;

import servers.Json;
import com.sun.net.httpserver.HttpExchange;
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
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;

import static servers.Json.map;
import static servers.Json.str;
import static servers.Json.strings;

public final class MboxServer {
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, Map<String, String>> statuses = new HashMap<>();   // user -> message id -> status
    private final Map<String, Map<String, Long>> seen = new HashMap<>();          // user -> category -> seen time

    public static void main(String[] args) throws Exception {
        MboxServer state = new MboxServer();
        Path file = Path.of(System.getProperty("mbox.data", "stubs/servers/mbox/mbox-data.json"));
        for (Object m : Json.list(map(Json.parse(Files.readString(file))).get("messages"))) state.messages.add(map(m));
        state.messages.sort((a, b) -> Long.compare(num(b.get("createdAt")), num(a.get("createdAt"))));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", state::handle);
        server.start();
        System.err.println("mbox server on " + at);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body = null;
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] in = ex.getRequestBody().readAllBytes();
            Map<String, Object> posted = in.length == 0 ? Map.of() : map(Json.parse(new String(in, StandardCharsets.UTF_8)));
            String user = user(ex.getRequestHeaders().getFirst("Cookie"));
            if (user == null) {
                code = 401;
                body = Map.of("error", Map.of("code", "unauthorized", "message", "no Y cookie"));
            } else if (method.equals("GET") && path.equals("/api/noldor/v1/messages")) {
                body = page(user, q);
            } else if (method.equals("GET") && path.equals("/api/noldor/v1/unseenMessagesCount")) {
                Map<String, Long> seenAt = seen.getOrDefault(user, Map.of());
                long n = matching(q).stream().filter(m -> num(m.get("createdAt")) > seenAt.getOrDefault(category(m), 0L)).count();
                body = Map.of("resultsTotal", n);
            } else if (method.equals("PUT") && path.startsWith("/api/noldor/v1/messages/")) {
                String id = path.substring("/api/noldor/v1/messages/".length());
                if (messages.stream().noneMatch(m -> id.equals(str(m.get("id"))))) {
                    code = 404;
                    body = Map.of("error", Map.of("code", "not_found", "message", "no message " + id));
                } else {
                    synchronized (statuses) { statuses.computeIfAbsent(user, k -> new HashMap<>()).put(id, str(posted.get("status"))); }
                    code = 204;
                }
            } else if (method.equals("PUT") && path.equals("/api/noldor/v1/seenTimestamp")) {
                synchronized (seen) {
                    for (String c : q.getOrDefault("categories", "").split(","))
                        if (!c.isEmpty()) seen.computeIfAbsent(user, k -> new HashMap<>()).put(c, num(posted.get("timestamp")));
                }
                code = 204;
            } else {
                code = 404;
                body = Map.of("error", Map.of("code", "not_found", "message", method + " " + path));
            }
        } catch (RuntimeException e) {
            code = 400;
            body = Map.of("error", Map.of("code", "bad_request", "message", String.valueOf(e)));
        }
        System.err.println("mbox " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        byte[] out = body == null ? new byte[0] : Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    /** A page of the user's messages of the asked categories, each with the user's status. */
    private Map<String, Object> page(String user, Map<String, String> q) {
        List<Map<String, Object>> all = matching(q);
        int from = q.getOrDefault("offset", "").isEmpty() ? 0 : Integer.parseInt(q.get("offset"));
        int limit = q.getOrDefault("limit", "").isEmpty() ? 20 : Integer.parseInt(q.get("limit"));
        List<Map<String, Object>> page = new ArrayList<>();
        Map<String, String> mine = statuses.getOrDefault(user, Map.of());
        for (Map<String, Object> m : all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()))) {
            Map<String, Object> out = new LinkedHashMap<>(m);
            out.remove("tags");
            out.put("status", mine.getOrDefault(str(m.get("id")), "unseen"));
            page.add(out);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultsTotal", all.size());
        answer.put("messages", page);
        if (from + limit < all.size()) answer.put("pagination", Map.of("nextOffset", String.valueOf(from + limit)));
        return answer;
    }

    /** The messages of the query's categories (appId!type) and, where tags are given, of one of those topics or of none. */
    private List<Map<String, Object>> matching(Map<String, String> q) {
        Set<String> categories = new HashSet<>(Arrays.asList(q.getOrDefault("categories", "").split(",")));
        Set<String> tags = new HashSet<>();
        for (String t : q.getOrDefault("tags", "").split(",")) if (!t.isEmpty()) tags.add(t);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (!categories.contains(category(m))) continue;
            List<String> own = strings(m.get("tags"));
            if (!tags.isEmpty() && !own.isEmpty() && Collections.disjoint(own, tags)) continue;
            out.add(m);
        }
        return out;
    }

    private static String category(Map<String, Object> m) { return str(m.get("appId")) + "!" + str(m.get("category")); }

    private static String user(String cookies) {
        if (cookies != null) for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("Y") && !kv[1].isEmpty()) return kv[1];
        }
        return null;
    }

    private static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : o == null || str(o).isEmpty() ? 0 : Long.parseLong(str(o)); }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
