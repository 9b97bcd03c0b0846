// Replacement for the push registration service that the Shadowfax messaging SDK (com.quatador.mobile.shadowfax) posts to
// at https://api.push.service.example (dev-int-api.push.service.example for endpoint type 2). Each call is a JSON POST,
// answered with application/json (the SDK refuses other content types); the device's registration id comes back in
// the x-rivendell-regid header of the later calls:
//   POST /registration   {app, deviceIds, deviceInfo, os, pushInfo{pushService, pushToken, ...}} -> {registrationId}
//                         (a new id, or the one the header names: a registration is kept per id)
//   POST /subscription   {association?{useGuidAsValue, type, value}, subscribe?[{tag}], unsubscribe?[{tag}]} -> {}
//                         (the tags of the registration, or of that association of it)
//   POST /association    {operation add|delete|update, useGuidAsValue, type, value, attributes?} -> {}
//   POST /associations   -> {associations[{type, value}]};  POST /subscriptions {association?} -> {subscriptions[{tag}]}
// A user association with useGuidAsValue is kept as type "guid" (its value comes from the cookies, not the body).
// GET /registrations lists what is kept. State is in memory.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        servers.shadowfax.ShadowfaxServer
package servers.shadowfax;

import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;

import static servers.Json.map;
import static servers.Json.str;

public final class ShadowfaxServer {
    /** One registered device: what it posted, its own tags, and its associations with their tags. */
    private static final class Registration {
        Object posted;
        final Set<String> tags = new LinkedHashSet<>();
        final Map<String, Set<String>> associations = new LinkedHashMap<>();   // "type\nvalue" -> tags
    }

    private final Map<String, Registration> registrations = new LinkedHashMap<>();
    private long next = 1;

    public static void main(String[] args) throws Exception {
        ShadowfaxServer state = new ShadowfaxServer();
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", state::handle);
        server.start();
        System.err.println("shadowfax server on " + at);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath();
            String call = ex.getRequestMethod() + " " + path;
            byte[] in = ex.getRequestBody().readAllBytes();
            Map<String, Object> posted = map(in.length == 0 ? null : Json.parse(new String(in, StandardCharsets.UTF_8)));
            String regId = ex.getRequestHeaders().getFirst("x-rivendell-regid");
            System.err.println(call + " regid=" + regId + " " + new String(in, StandardCharsets.UTF_8));
            synchronized (this) {
                if (call.equals("POST /registration")) {
                    if (regId == null || regId.isEmpty()) regId = "reg-" + (next++);
                    registrations.computeIfAbsent(regId, k -> new Registration()).posted = posted;
                    body = Map.of("registrationId", regId);
                } else if (call.equals("GET /registrations")) {
                    Map<String, Object> all = new LinkedHashMap<>();
                    registrations.forEach((id, r) -> all.put(id, Map.of("tags", new ArrayList<>(r.tags),
                            "associations", new LinkedHashMap<>(r.associations))));
                    body = all;
                } else if (!call.startsWith("POST /")) {
                    code = 404;
                    body = Map.of("error", "POST /registration, /subscription, /association, /associations, /subscriptions");
                } else if (regId == null || !registrations.containsKey(regId)) {
                    code = 401;
                    body = Map.of("error", "unknown x-rivendell-regid " + regId);
                } else {
                    Registration r = registrations.get(regId);
                    switch (path) {
                        case "/subscription": {
                            Set<String> tags = tagsOf(r, posted.get("association"), true);
                            tags.addAll(tags(posted.get("subscribe")));
                            tags.removeAll(tags(posted.get("unsubscribe")));
                            body = Map.of();
                            break;
                        }
                        case "/association": {
                            String key = key(posted);
                            if (str(posted.get("operation")).equals("delete")) r.associations.remove(key);
                            else r.associations.putIfAbsent(key, new LinkedHashSet<>());
                            body = Map.of();
                            break;
                        }
                        case "/associations": {
                            List<Object> list = new ArrayList<>();
                            for (String k : r.associations.keySet()) {
                                String[] tv = k.split("\n", 2);
                                list.add(Map.of("type", tv[0], "value", tv[1]));
                            }
                            body = Map.of("associations", list);
                            break;
                        }
                        case "/subscriptions": {
                            List<Object> list = new ArrayList<>();
                            for (String t : tagsOf(r, posted.get("association"), false)) list.add(Map.of("tag", t));
                            body = Map.of("subscriptions", list);
                            break;
                        }
                        default:
                            code = 404;
                            body = Map.of("error", "no call " + call);
                    }
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            body = Map.of("error", String.valueOf(e));
        }
        byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The tag names of a subscribe or unsubscribe list ([{tag}], or plain names). */
    private static List<String> tags(Object list) {
        List<String> names = new ArrayList<>();
        for (Object t : Json.list(list)) names.add(t instanceof Map ? str(map(t).get("tag")) : str(t));
        return names;
    }

    /** The tags of the registration itself (no association in the body) or of the association it names. */
    private static Set<String> tagsOf(Registration r, Object association, boolean create) {
        if (!(association instanceof Map) || map(association).isEmpty()) return r.tags;
        String key = key(map(association));
        Set<String> tags = r.associations.get(key);
        if (tags == null) {
            tags = new LinkedHashSet<>();
            if (create) r.associations.put(key, tags);
        }
        return tags;
    }

    private static String key(Map<String, Object> a) {
        return Boolean.TRUE.equals(a.get("useGuidAsValue")) ? "guid\n" : str(a.get("type")) + "\n" + str(a.get("value"));
    }
}
