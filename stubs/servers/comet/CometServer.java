// Replacement for the Comet (Bayeux long-polling) push server that com.yahoo.onepush's HttpTransport posts to:
// PrivateCometService at https://pr.comet.example/comet (staging https://server.comet.example/cometd), PublicCometService
// at https://comet.example/comet/. Every POST of a JSON array of Bayeux messages is answered: /meta/handshake (a new
// client id, advice reconnect=retry), /meta/connect (held until a message for one of the client's subscriptions is
// published, or the advice timeout passes), /meta/subscribe and /meta/unsubscribe (kept in memory per client),
// /meta/disconnect; an unknown client id gets reconnect=handshake. This is the push stand-in's delivery end:
//   POST /publish?channel=/nagging/<producer>/<package>/<topic>   body: the JSON object that becomes the message's data
// queues the message for every client whose subscription matches the channel (Bayeux globs: /* one segment, /** any);
// it reaches the app on that client's next connect, through the transport to the registration's listeners
// (CometMessageListener reads the "data" member of that object). The answer says how many clients it was queued for.
// GET /clients lists the clients and their subscriptions.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        [-Dcomet.timeout=20000] servers.comet.CometServer
package servers.comet;

import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class CometServer {
    private static final long TIMEOUT = Long.getLong("comet.timeout", 20_000);

    /** One handshaken client: its subscriptions and the messages waiting for its next connect. */
    private static final class Session {
        final Set<String> subscriptions = new LinkedHashSet<>();
        final List<Map<String, Object>> queue = new ArrayList<>();
    }

    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private long nextClient = 1, nextMessage = 1;

    public static void main(String[] args) throws Exception {
        CometServer state = new CometServer();
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());   // connects are held open: one thread each
        server.createContext("/", state::handle);
        server.start();
        System.err.println("comet server on " + at);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            Object posted = in.length == 0 ? null : Json.parse(new String(in, StandardCharsets.UTF_8));
            if (path.equals("/publish") && ex.getRequestMethod().equals("POST")) {
                body = publish(query(ex.getRequestURI().getRawQuery()).get("channel"), posted);
            } else if (path.equals("/clients") && ex.getRequestMethod().equals("GET")) {
                body = clients();
            } else if (ex.getRequestMethod().equals("POST") && posted instanceof List) {
                List<Object> replies = new ArrayList<>();
                for (Object m : (List<Object>) posted) replies.addAll(bayeux((Map<String, Object>) m));
                body = replies;
            } else {
                code = 404;
                body = Map.of("error", "POST a JSON array of Bayeux messages, POST /publish?channel=..., or GET /clients");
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

    // ---------------------------------------------------------------- Bayeux

    private List<Map<String, Object>> bayeux(Map<String, Object> m) {
        String channel = str(m.get("channel")), clientId = str(m.get("clientId"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("channel", channel);
        if (m.get("id") != null) reply.put("id", m.get("id"));
        List<Map<String, Object>> out = new ArrayList<>(List.of(reply));
        if (channel.equals("/meta/handshake")) {
            String id;
            synchronized (this) {
                id = "standin-" + Long.toString(nextClient++, 36) + "-" + Long.toHexString(System.nanoTime());
                sessions.put(id, new Session());
            }
            reply.put("successful", true);
            reply.put("clientId", id);
            reply.put("version", "1.0");
            reply.put("supportedConnectionTypes", List.of("long-polling"));
            reply.put("advice", advice("retry"));
            return out;
        }
        reply.put("clientId", clientId);
        Session session;
        synchronized (this) { session = sessions.get(clientId); }
        if (session == null) {
            reply.put("successful", false);
            reply.put("error", "402::Unknown client");
            reply.put("advice", advice("handshake"));
            return out;
        }
        switch (channel) {
            case "/meta/connect":
                reply.put("successful", true);
                reply.put("advice", advice("retry"));
                out.addAll(awaitMessages(session));
                return out;
            case "/meta/subscribe": case "/meta/unsubscribe": {
                String subscription = str(m.get("subscription"));
                synchronized (this) {
                    if (channel.equals("/meta/subscribe")) session.subscriptions.add(subscription);
                    else session.subscriptions.remove(subscription);
                }
                reply.put("successful", !subscription.isEmpty());
                reply.put("subscription", subscription);
                if (subscription.isEmpty()) reply.put("error", "403::No subscription");
                return out;
            }
            case "/meta/disconnect":
                synchronized (this) { sessions.remove(clientId); notifyAll(); }
                reply.put("successful", true);
                return out;
            default:   // a publish from the client: delivered like one posted to /publish
                publish(channel, m.get("data"));
                reply.put("successful", true);
                return out;
        }
    }

    /** Waits until the session has messages (or is gone, or the timeout passes) and takes them. */
    private synchronized List<Map<String, Object>> awaitMessages(Session session) {
        long end = System.currentTimeMillis() + TIMEOUT;
        try {
            while (session.queue.isEmpty() && sessions.containsValue(session) && System.currentTimeMillis() < end)
                wait(Math.max(1, end - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        List<Map<String, Object>> taken = new ArrayList<>(session.queue);
        session.queue.clear();
        return taken;
    }

    private synchronized Map<String, Object> publish(String channel, Object data) {
        if (channel == null || !channel.startsWith("/") || channel.startsWith("/meta/"))
            throw new IllegalArgumentException("publish needs a channel such as /nagging/<producer>/<package>/<topic>");
        if (!(data instanceof Map)) throw new IllegalArgumentException("the message data must be a JSON object");
        String msgId = Long.toString(nextMessage++);
        int clients = 0;
        for (Session s : sessions.values()) {
            for (String subscription : s.subscriptions) {
                if (!matches(subscription, channel)) continue;
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("channel", subscription);   // the client finds its channel by the name it subscribed
                message.put("msgChannel", channel);
                message.put("msgId", msgId);
                message.put("data", data);
                s.queue.add(message);
                clients++;
                break;
            }
        }
        notifyAll();
        return Map.of("channel", channel, "msgId", msgId, "queuedFor", clients);
    }

    private synchronized Map<String, Object> clients() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Session> e : sessions.entrySet())
            out.put(e.getKey(), Map.of("subscriptions", new ArrayList<>(e.getValue().subscriptions), "waiting", e.getValue().queue.size()));
        return Map.of("clients", out);
    }

    /** Bayeux globs: "/a/*" matches one more segment, "/a/**" any number; otherwise the names are equal. */
    static boolean matches(String subscription, String channel) {
        if (subscription.equals(channel)) return true;
        if (subscription.endsWith("/**")) return channel.startsWith(subscription.substring(0, subscription.length() - 2));
        if (subscription.endsWith("/*")) {
            String parent = subscription.substring(0, subscription.length() - 1);
            return channel.startsWith(parent) && channel.length() > parent.length() && channel.indexOf('/', parent.length()) < 0;
        }
        return false;
    }

    private static Map<String, Object> advice(String reconnect) {
        Map<String, Object> advice = new LinkedHashMap<>();
        advice.put("reconnect", reconnect);
        advice.put("interval", 0);
        advice.put("timeout", TIMEOUT);
        return advice;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String str(Object o) { return o == null ? "" : o.toString(); }
}
