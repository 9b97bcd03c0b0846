// Replacement for the chat servers that tripledots and its IM SDK (com/syvatix/sdk/im) talk to:
//   XMPP over TCP (port 5222, STARTTLS with the replacements' certificate, SASL PLAIN, resource bind, ping), on the
//     IM domains of network/juiker/JuikerConfigFactory (e.g. ismarus-ap-94600.tw.juiker.net for brand "yahoo"):
//     - IQs to service@<domain> <query item="COMMAND">JSON</query>, answered with the same id as
//       <result xmlns="juiker:im" item="COMMAND">JSON</result> (QueryPacketResponse): channel lists, messages,
//       members, read marks, unread counts, profiles, votes;
//     - <message type="COMMAND"> to service@<domain> (send_message, create_channel, leave_channel, mark_read, ...):
//       answered with a message of the same id and type, and passed on to the channel's other members, online, as the
//       incoming <message> stanzas that IncomingMessageHandler reads (to = <channel id>@<domain>).
//   HTTPS (ports 443 and 4443) REST of network/service/PapiService (papi.example/api/ and its canary-/staging- hosts): api tokens (an AES
//     wrapped JWT, key = the wssid, as JWTUtils.decrypt reads it), wssid, IM users, channels (list with paging and
//     filters, detail, create, members, join, leave, read info), messages (paged list, validation, delete), categories,
//     friends and followings.
//   HTTPS saved queries of network/service/GraphQLService (gql.example, gql-pp.example, gql-staging.example:
//     /api/v1/gql/saved_query?id=...): crumb, explore categories and banners, popular businesses
//     (entities), entity search and detail, friend status, add and remove friend. mapi.example (auction orders) has no
//     orders: its calls get 404. The discover page's coupons, store campaigns, topic modules, interest picks and for-you
//     list: ChatDiscover. Other saved queries and paths get a 404 with an error body.
//   ChatModeration answers the blocked members, hidden senders, reported messages, a group's announcements, lotteries
//     and the "order" saved query.
// The signed-in user of an HTTP call is the sign-in replacement's session cookie (T "a=<guid>" or Y "l=<guid>"), whose
// guid the data file's users carry; the XMPP password is the JWT that the api token call gave out, signed here.
// The chat room's stickers, feelings (reactions) and unsaved notices are its part ChatMedia; a broadcast channel's
// scheduled message orders (papi im/v1/scheduledMessageOrders) its part ChatSchedule.
// It loads chat-data.json (users, categories, channels with members, messages (a text, or a payload type, value and
// event), read marks) and keeps what the app creates, sends and reads while it runs; every answer is computed from
// that state.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] [-Dserver.port2=4443] [-Dxmpp.port=5222] -Djavax.net.ssl.keyStore=...
//        -Djavax.net.ssl.keyStorePassword=... [-Dchat.data=stubs/servers/chat/chat-data.json] servers.chat.ChatServer
package servers.chat;

import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

@SuppressWarnings("unchecked")
public final class ChatServer {
    // Message types of the IM SDK (LTMessageType) that this server writes.
    static final int TEXT = 1, CREATE_CHANNEL = 1017, DISMISS_CHANNEL = 1002, LEAVE_CHANNEL = 1003, INVITE_MEMBER = 1004,
            ANSWER_INVITATION = 1005, KICK_MEMBERS = 1006, SET_CHANNEL_PROFILE = 1015, SET_USER_PROFILE = 1012,
            MARK_READ = 1101, DELETE_MESSAGE = 1102, RECALL_MESSAGE = 1104, VOTE_CAST = 109;
    static final int ROLE_PARTICIPANT = 4, ROLE_ADMIN = 16;

    final Map<String, Object> data;
    final Map<String, Map<String, Object>> entities = new LinkedHashMap<>();
    private final Map<String, Set<String>> entityFriends = new HashMap<>();   // user -> entity ids
    final Map<String, String> crumbs = new HashMap<>();
    private final String brandID;
    private final byte[] secret;
    private final long tokenSeconds;
    // User ids are case-blind: the IM side sends them in lower case, the REST side in upper case (JuikerUtils).
    final Map<String, Map<String, Object>> users = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, Map<String, Object>> channels = new LinkedHashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, Map<String, Long>> readMarks = new HashMap<>();   // channel -> user -> ms
    private final Map<String, String> wssids = new HashMap<>();                 // user -> last wssid
    private final Map<String, Set<String>> friends = new HashMap<>(), followings = new HashMap<>();
    final Map<String, Map<String, Object>> deviceSettings = new HashMap<>();
    private final Map<String, List<Session>> online = new HashMap<>();
    private int nextId = 1;
    private final ChatModeration moderation;
    private final ChatSchedule schedule;

    ChatServer(Map<String, Object> data) {
        this.data = data;
        brandID = str(data.getOrDefault("brandID", "yahoo"));
        tokenSeconds = num(data.getOrDefault("tokenSeconds", 86400L));
        secret = str(data.getOrDefault("tokenSecret", "chat-replacement")).getBytes(StandardCharsets.UTF_8);
        for (Object o : list(data.get("users"))) {
            Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) o);
            users.put(str(u.get("userId")), u);
        }
        for (Object o : list(data.get("channels"))) {
            Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
            c.put("createdMs", iso(str(c.get("createdTs"))));
            List<Object> ms = new ArrayList<>();
            for (Object m : list(c.get("members"))) ms.add(new LinkedHashMap<>((Map<String, Object>) m));
            c.put("members", ms);
            channels.put(str(c.get("channelId")), c);
        }
        for (Object o : list(data.get("messages"))) {
            Map<String, Object> m = (Map<String, Object>) o;
            Map<String, Object> text = new LinkedHashMap<>();
            text.put("content", m.get("text"));
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("type", m.getOrDefault("type", "text"));
            payload.put("value", m.containsKey("value") ? m.get("value") : text);
            if (m.get("event") != null) payload.put("event", m.get("event"));
            payload.put("device", "android");
            addMessage(str(m.get("channelId")), str(m.get("sender")), iso(str(m.get("createdTs"))), TEXT,
                    Json.write(payload), str(m.get("messageId")), null, null);
        }
        for (Object o : list(data.get("entities"))) {
            Map<String, Object> e = (Map<String, Object>) o;
            entities.put(str(e.get("id")), e);
        }
        for (Object o : list(data.get("entityFriends"))) {
            Map<String, Object> f = (Map<String, Object>) o;
            entityFriends.computeIfAbsent(str(f.get("userId")), k -> new LinkedHashSet<>()).add(str(f.get("entityId")));
        }
        for (Object o : list(data.get("readMarks"))) {
            Map<String, Object> r = (Map<String, Object>) o;
            mark(str(r.get("channelId")), str(r.get("userId")), iso(str(r.get("ts"))));
        }
        moderation = new ChatModeration(this, data);
        schedule = new ChatSchedule(this);
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("chat.data", "stubs/servers/chat/chat-data.json"));
        ChatServer state = new ChatServer((Map<String, Object>) Json.parse(Files.readString(file)));
        String address = System.getProperty("server.address", "127.0.0.1");
        InetSocketAddress at = new InetSocketAddress(address, Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        // The BETA environment's gql and mapi hosts (TDSEnvironment.ApiEnv) use port 4443.
        int second = Integer.getInteger("server.port2", 4443);
        if (second > 0) {
            HttpsServer beta = HttpsServer.create(new InetSocketAddress(address, second), 50);
            beta.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            beta.createContext("/", state::handle);
            beta.start();
        }
        ServerSocket xmpp = new ServerSocket();
        xmpp.bind(new InetSocketAddress(address, Integer.getInteger("xmpp.port", 5222)));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = xmpp.accept();
                    Thread t = new Thread(state.new Session(s), "xmpp " + s.getRemoteSocketAddress());
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    System.err.println("chat server: accept failed: " + e);
                }
            }
        }, "xmpp accept");
        accept.start();
        System.err.println("chat server on " + at + " and xmpp " + xmpp.getLocalSocketAddress() + " with " + file);
    }

    // ================================================================ state

    Map<String, Object> addMessage(String channelId, String sender, long ts, int msgType, String content,
                                   String messageId, String transId, Map<String, Object> extra) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageId", messageId != null ? messageId : "m-" + System.currentTimeMillis() + "-" + nextId++);
        m.put("channelId", channelId);
        m.put("sender", sender);
        m.put("ts", ts);
        m.put("msgType", msgType);
        m.put("content", content);
        if (transId != null) m.put("transId", transId);
        if (extra != null) m.putAll(extra);
        messages.add(m);
        Map<String, Object> c = channels.get(channelId);
        if (c != null) c.put("lastMs", Math.max(num(c.getOrDefault("lastMs", 0L)), ts));
        return m;
    }

    void mark(String channelId, String userId, long ts) {
        readMarks.computeIfAbsent(channelId, k -> new HashMap<>()).merge(userId, ts, Math::max);
    }

    private long readTime(String channelId, String userId) {
        return readMarks.getOrDefault(channelId, Map.of()).getOrDefault(userId, 0L);
    }

    private List<Map<String, Object>> members(Map<String, Object> channel) {
        return (List<Map<String, Object>>) (List<?>) list(channel.get("members"));
    }

    boolean isMember(Map<String, Object> channel, String userId) {
        for (Map<String, Object> m : members(channel)) if (userId.equalsIgnoreCase(str(m.get("userId")))) return true;
        return false;
    }

    private void addMember(Map<String, Object> channel, String userId, String role) {
        if (isMember(channel, userId)) return;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", users.containsKey(userId) ? str(users.get(userId).get("userId")) : userId);
        m.put("role", role);
        m.put("joinMs", System.currentTimeMillis());
        members(channel).add(m);
    }

    private boolean removeMember(Map<String, Object> channel, String userId) {
        return members(channel).removeIf(m -> userId.equalsIgnoreCase(str(m.get("userId"))));
    }

    private List<Map<String, Object>> channelMessages(String channelId, String viewer) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (!channelId.equals(m.get("channelId"))) continue;
            if (viewer != null && list(m.get("deletedFor")).contains(viewer)) continue;
            r.add(m);
        }
        r.sort(Comparator.comparingLong(m -> num(m.get("ts"))));
        return r;
    }

    Map<String, Object> lastMessage(String channelId, String viewer) {
        List<Map<String, Object>> ms = channelMessages(channelId, viewer);
        return ms.isEmpty() ? null : ms.get(ms.size() - 1);
    }

    private int unread(String channelId, String userId) {
        long read = readTime(channelId, userId);
        int n = 0;
        for (Map<String, Object> m : channelMessages(channelId, userId)) {
            if (num(m.get("ts")) > read && !userId.equalsIgnoreCase(str(m.get("sender")))) n++;
        }
        return n;
    }

    private long lastActivity(Map<String, Object> channel) {
        return Math.max(num(channel.getOrDefault("lastMs", 0L)), num(channel.getOrDefault("createdMs", 0L)));
    }

    private String nickname(String userId) {
        Map<String, Object> u = users.get(userId);
        return u == null ? userId : str(u.get("nickname"));
    }

    /** The IM SDK's channel type for a papi channel type: yahoo_single, yahoo_group, yahoo_activity. */
    private String juikerType(Map<String, Object> channel) {
        String t = str(channel.get("channelType"));
        return t.isEmpty() ? "unknown" : brandID + "_" + t;
    }

    /** The papi channel type for an IM SDK channel type ("1" and *_single are single, *_activity broadcast). */
    private static String papiType(String chType) {
        if (chType == null) return "group";
        if (chType.equals("1") || chType.endsWith("_single") || chType.equals("fan_single")) return "single";
        if (chType.endsWith("_activity")) return "activity";
        return "group";
    }

    // ================================================================ tokens

    private String jwt(String userId) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String header = b.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", userId);
        claims.put("exp", String.valueOf(System.currentTimeMillis() / 1000 + tokenSeconds));
        String payload = b.encodeToString(Json.write(claims).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + sign(header + "." + payload);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user that a JWT of this server names, when its signature holds and it has not expired; else null. */
    private String verify(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) return null;
        Map<String, Object> claims = (Map<String, Object>) Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        if (Long.parseLong(str(claims.get("exp"))) < System.currentTimeMillis() / 1000) return null;
        return str(claims.get("sub"));
    }

    /** The JWT encrypted as JWTUtils.decrypt reads it: AES/CBC/PKCS5, key and IV the wssid repeated to 16 chars. */
    private static String wrap(String wssid, String jwt) throws Exception {
        String k = wssid;
        while (k.length() < 16) k += k;
        byte[] key = k.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(jwt.getBytes(StandardCharsets.UTF_8)));
    }

    // ================================================================ HTTPS (papi)

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] in = ex.getRequestBody().readAllBytes();
        Object body = null;
        int code = 200;
        Object answer;
        try {
            if (in.length > 0) body = Json.parse(new String(in, StandardCharsets.UTF_8));
            String user = cookieUser(ex.getRequestHeaders().getFirst("Cookie"));
            String p = path.replaceFirst("^/api/", "");
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            if (user == null && !(host.startsWith("gql") && PUBLIC_QUERIES.contains(q.getOrDefault("id", "")))) {
                code = 401;
                answer = error("INVALID_COOKIE", "no signed-in user in the request's cookies");
            } else {
                Map<String, Object> b = body instanceof Map ? (Map<String, Object>) body : new HashMap<>();
                synchronized (this) {
                    answer = host.startsWith("gql") ? gql(path.replaceFirst("^/+", ""), q, b, user)
                            : host.startsWith("mapi") ? (Object) 404 : papi(method, p, q, b, user);
                }
                // A saved query's answer comes in a GraphQL envelope (GqlDataModel: data, errors).
                if (host.startsWith("gql") && !(answer instanceof Integer)) answer = Map.of("data", answer);
                if (answer instanceof Integer) {
                    code = (Integer) answer;
                    answer = code == 204 ? null : error(code == 404 ? "NOT_FOUND" : code == 403 ? "FORBIDDEN" : "BAD_REQUEST",
                            method + " " + path);
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = error("BAD_REQUEST", String.valueOf(e.getMessage()));
        }
        byte[] out = answer == null ? new byte[0] : Json.write(answer).getBytes(StandardCharsets.UTF_8);
        log(method + " " + ex.getRequestURI() + (in.length > 0 ? " " + new String(in, StandardCharsets.UTF_8) : "") + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /**
     * Saved queries that a signed-out user's discover page reads too: they need no cookie. The discover page's first load
     * comes before the chat has its member (whose cookie then comes with later calls), so its member parts are here too.
     */
    private static final Set<String> PUBLIC_QUERIES = Set.of("explore-categories", "explore-ntk-banner", "popular-entities",
            "queryEntities", "query-categories", "getEntity", "user-profiles", "get-cms", "explore-coupons",
            "explore-topic-modules", "coupon-campaigns", "p13n-entities");

    /** One line a request in the server's log: what came in and what it got. */
    static void log(String line) {
        System.err.println("chat server: " + (line.length() > 600 ? line.substring(0, 600) + "..." : line));
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("message", message);
        return Map.of("errors", List.of(e));
    }

    private synchronized String cookieUser(String cookie) {
        if (cookie == null) return null;
        for (String c : cookie.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length < 2 || !(kv[0].equals("T") || kv[0].equals("Y"))) continue;
            for (String part : kv[1].split("&")) {
                if (part.startsWith("a=") || part.startsWith("l=")) {
                    String guid = part.substring(2);
                    for (Map<String, Object> u : users.values()) if (guid.equals(u.get("guid"))) return str(u.get("userId"));
                    // A signed-in member new to the chat: a user of its own, with no channels yet.
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("userId", "u-" + guid.toLowerCase(Locale.ROOT));
                    u.put("guid", guid);
                    u.put("nickname", guid);
                    u.put("description", "");
                    u.put("hashtags", new ArrayList<>());
                    users.put(str(u.get("userId")), u);
                    return str(u.get("userId"));
                }
            }
        }
        return null;
    }

    private Object papi(String method, String p, Map<String, String> q, Map<String, Object> body, String me) {
        String[] s = p.split("/");
        String route = method + " " + p.replaceAll("/+$", "");
        Object media = ChatMedia.papi(this, route, q, body, me);
        if (media != null) return media;
        if (route.equals("GET im/v1/wssid")) {
            String wssid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            wssids.put(me, wssid);
            return Map.of("wssid", wssid);
        }
        if (route.equals("GET im/v1/apiTokens")) {
            String wssid = wssids.get(me);
            if (wssid == null) return 403;
            try {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("token", wrap(wssid, jwt(me)));
                r.put("partnerUserId", me);
                r.put("partnerBrandId", brandID);
                return r;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (s.length == 4 && s[0].equals("im") && s[2].equals("users")) {
            String id = s[3].equals("me") ? me : s[3];
            Map<String, Object> u = users.get(id);
            if (u == null) return 404;
            if (method.equals("PUT")) {
                if (!id.equals(me)) return 403;
                for (String k : List.of("nickname", "avatarUrl", "description", "welcome", "hashtags", "userAttributes"))
                    if (body.containsKey(k)) u.put(k, body.get(k));
            }
            return imUser(u);
        }
        if (route.equals("GET im/v1/users")) {
            List<Object> r = new ArrayList<>();
            for (String id : q.getOrDefault("userIds", "").split(",")) if (users.containsKey(id)) r.add(imUser(users.get(id)));
            return Map.of("users", r);
        }
        if (route.equals("GET public_im/v1/categories")) {
            return Map.of("categories", list(data.get("categories")));
        }
        if (route.equals("GET im/v1/channels")) return channelList(q, me);
        if (route.equals("POST im/v1/channels")) return createChannel(body, me);
        if (s.length >= 4 && s[0].equals("im") && s[2].equals("channels")) {
            Map<String, Object> c = channels.get(s[3]);
            if (c == null) return 404;
            String rest = s.length > 4 ? s[4] : "";
            if (rest.isEmpty() && method.equals("GET")) return papiChannel(c, me, true);
            if (rest.isEmpty() && method.equals("PUT")) {
                if (!isAdmin(c, me)) return 403;
                if (body.containsKey("joinConditions")) c.put("joinConditions", body.get("joinConditions"));
                return papiChannel(c, me, true);
            }
            if (rest.equals("members") && method.equals("GET")) {
                Map<String, Object> r = papiChannel(c, me, true);
                String only = q.get("userId"), role = q.get("role");
                List<Object> ms = new ArrayList<>();
                for (Object m : list(r.get("members"))) {
                    Map<String, Object> mm = (Map<String, Object>) m;
                    if ((only == null || only.equalsIgnoreCase(str(mm.get("userId")))) && (role == null || role.equals(mm.get("role")))) ms.add(mm);
                }
                r.put("members", ms);
                return r;
            }
            if (rest.equals("members") && method.equals("POST")) {
                for (Object m : list(body.get("members"))) addMember(c, str(((Map<String, Object>) m).get("userId")), "member");
                return 204;
            }
            if (rest.equals("members") && method.equals("DELETE")) {
                for (String id : q.getOrDefault("userIds", "me").split(",")) {
                    String who = id.equals("me") ? me : id;
                    if (!who.equals(me) && !isAdmin(c, me)) return 403;
                    removeMember(c, who);
                }
                return 204;
            }
            if (rest.equals("members") && method.equals("PUT")) {
                if (!isMember(c, me)) return 403;
                Map<String, Object> prefs = (Map<String, Object>) c.computeIfAbsent("memberPrefs", x -> new HashMap<>());
                Map<String, Object> mine = (Map<String, Object>) prefs.computeIfAbsent(me, x -> new HashMap<>());
                mine.putAll(body);
                return 204;
            }
            if (rest.equals("readInfo") && method.equals("PUT")) {
                if (!isMember(c, me)) return 403;
                mark(str(c.get("channelId")), me, ms(num(body.get("lastReadUts"))));
                return 204;
            }
        }
        if (route.equals("GET im/v1/messages")) return messageList(q, me);
        if (route.equals("POST im/v1/messages")) return postMessage(q, body, me);
        if (route.equals("DELETE im/v1/messages")) {
            Map<String, Object> c = channels.get(q.get("channelId"));
            if (c == null) return 404;
            boolean any = false;
            for (Map<String, Object> m : channelMessages(str(c.get("channelId")), me)) {
                if (q.get("msgId") != null && !q.get("msgId").equals(m.get("messageId"))) continue;
                if ("recall".equals(q.getOrDefault("type", "recall"))) {
                    if (!me.equals(m.get("sender"))) continue;
                    m.put("recalledBy", me);
                    m.put("recalledMs", System.currentTimeMillis());
                } else {
                    ((List<Object>) m.computeIfAbsent("deletedFor", x -> new ArrayList<>())).add(me);
                }
                any = true;
            }
            return any ? 204 : 404;
        }
        if (route.equals("GET public_im/v1/friends")) return peopleList("friends", friends.getOrDefault(me, Set.of()), q);
        if (route.equals("GET public_im/v1/followings")) return peopleList("followings", followings.getOrDefault(me, Set.of()), q);
        if (route.equals("POST public_im/v1/friends") || route.equals("POST public_im/v1/followings")) {
            String other = str(body.containsKey("inviteeId") ? body.get("inviteeId") : body.get("followedId"));
            if (!users.containsKey(other)) return 404;
            (route.contains("friends") ? friends : followings).computeIfAbsent(me, k -> new LinkedHashSet<>()).add(other);
            Map<String, Object> r = new LinkedHashMap<>(imUser(users.get(other)));
            r.put("id", other);
            return r;
        }
        if (route.equals("DELETE public_im/v1/friends") || route.equals("DELETE public_im/v1/followings")) {
            Set<String> set = (route.contains("friends") ? friends : followings).getOrDefault(me, new HashSet<>());
            boolean removed = false;
            for (String v : q.values()) for (String id : v.split(",")) removed |= set.remove(id);
            return removed ? 204 : 404;
        }
        Object moderated = moderation.papi(method, p, q, body, me);
        if (moderated == null) moderated = schedule.papi(method, p, q, body, me);
        return moderated != null ? moderated : 404;
    }

    boolean isAdmin(Map<String, Object> c, String userId) {
        for (Map<String, Object> m : members(c)) if (userId.equalsIgnoreCase(str(m.get("userId")))) return "admin".equals(m.get("role"));
        return false;
    }

    private Map<String, Object> imUser(Map<String, Object> u) {
        Map<String, Object> r = new LinkedHashMap<>();
        String id = str(u.get("userId"));
        r.put("userId", id);
        r.put("nickname", u.get("nickname"));
        r.put("avatarUrl", u.get("avatarUrl"));
        r.put("description", u.get("description"));
        r.put("hashtags", u.getOrDefault("hashtags", List.of()));
        if (u.containsKey("welcome")) r.put("welcome", u.get("welcome"));
        if (u.containsKey("userAttributes")) r.put("userAttributes", u.get("userAttributes"));
        r.put("friendCount", friends.getOrDefault(id, Set.of()).size());
        r.put("followingCount", followings.getOrDefault(id, Set.of()).size());
        int followers = 0;
        for (Set<String> f : followings.values()) if (f.contains(id)) followers++;
        r.put("followerCount", followers);
        return r;
    }

    private Map<String, Object> peopleList(String key, Set<String> ids, Map<String, String> q) {
        List<Object> all = new ArrayList<>();
        for (String id : ids) if (users.containsKey(id)) all.add(imUser(users.get(id)));
        return page(key, all, q);
    }

    /** One page of a list: offset and limit from the query, with the pagination that PapiPagination reads. */
    static Map<String, Object> page(String key, List<Object> all, Map<String, String> q) {
        int offset = q.containsKey("offset") && !q.get("offset").isEmpty() ? Integer.parseInt(q.get("offset")) : 0;
        int limit = q.containsKey("limit") && !q.get("limit").isEmpty() ? Integer.parseInt(q.get("limit")) : 20;
        int end = Math.min(all.size(), offset + limit);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put(key, new ArrayList<>(all.subList(Math.min(offset, all.size()), end)));
        Map<String, Object> pagination = new LinkedHashMap<>();
        if (end < all.size()) pagination.put("nextOffset", end);
        pagination.put("resultsTotal", all.size());
        r.put("pagination", pagination);
        return r;
    }

    private Map<String, Object> papiChannel(Map<String, Object> c, String me, boolean withMembers) {
        String id = str(c.get("channelId"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("channelId", id);
        r.put("channelType", c.get("channelType"));
        r.put("creatorId", c.get("creatorId"));
        r.put("subject", c.get("subject"));
        if (c.get("imageUrl") != null) r.put("imageUrl", c.get("imageUrl"));
        if (c.get("description") != null) r.put("description", c.get("description"));
        r.put("hashtags", c.getOrDefault("hashtags", List.of()));
        for (Object cat : list(data.get("categories"))) {
            if (str(((Map<String, Object>) cat).get("id")).equals(str(c.get("category")))) r.put("category", cat);
        }
        if (c.get("joinConditions") != null) r.put("joinConditions", c.get("joinConditions"));
        if (c.get("announcements") != null) r.put("announcements", c.get("announcements"));
        r.put("memberTotal", members(c).size());
        if (isMember(c, me)) {
            r.put("unreadCount", unread(id, me));
            r.put("lastReadTimestamp", readTime(id, me));
            Map<String, Object> prefs = (Map<String, Object>) ((Map<String, Object>) c.getOrDefault("memberPrefs", Map.of())).get(me);
            if (prefs != null) for (String k : List.of("tags", "memo", "isVisible")) if (prefs.containsKey(k)) r.put(k, prefs.get(k));
        }
        Map<String, Object> last = lastMessage(id, me);
        // Only the time: the last message itself comes from the IM server's channel list (lastMsgContent), which the
        // app's ChannelMerger would otherwise give up for this one, whose PapiMessage has no content.
        if (last != null) r.put("lastMessageTimestamp", num(last.get("ts")));
        if (withMembers) {
            List<Object> ms = new ArrayList<>(), admins = new ArrayList<>(), us = new ArrayList<>();
            for (Map<String, Object> m : members(c)) {
                String uid = str(m.get("userId"));
                Map<String, Object> pm = new LinkedHashMap<>();
                pm.put("userId", uid);
                pm.put("nickname", nickname(uid));
                Map<String, Object> u = users.get(uid);
                if (u != null) pm.put("avatar", u.get("avatarUrl"));
                pm.put("role", m.get("role"));
                pm.put("status", "joined");
                ms.add(pm);
                if ("admin".equals(m.get("role"))) admins.add(pm);
                us.add(Map.of("id", uid));
            }
            r.put("members", ms);
            r.put("admins", admins);
            r.put("users", us);
        }
        return r;
    }

    private Object channelList(Map<String, String> q, String me) {
        String userId = q.containsKey("userId") ? (q.get("userId").equals("me") ? me : q.get("userId")) : null;
        String withMember = q.get("withMemberId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : channels.values()) {
            if (userId != null && !isMember(c, userId)) continue;
            if (withMember != null && !isMember(c, withMember.equals("me") ? me : withMember)) continue;
            if (q.get("channelId") != null && !Arrays.asList(q.get("channelId").split(",")).contains(str(c.get("channelId")))) continue;
            if (q.get("categoryId") != null && !q.get("categoryId").equals(str(c.get("category")))) continue;
            if (q.get("channelType") != null && !Arrays.asList(q.get("channelType").split(",")).contains(str(c.get("channelType")))) continue;
            if (q.get("creatorId") != null && !q.get("creatorId").equals(str(c.get("creatorId")))) continue;
            if (q.get("subject") != null && !str(c.get("subject")).toLowerCase(Locale.ROOT)
                    .contains(q.get("subject").toLowerCase(Locale.ROOT))) continue;
            if (q.get("hashtag") != null && !list(c.get("hashtags")).contains(q.get("hashtag"))) continue;
            // Channels that the caller can't see: someone else's one-to-one channels.
            if ("single".equals(c.get("channelType")) && !isMember(c, me)) continue;
            found.add(c);
        }
        String sortBy = q.getOrDefault("sortBy", "-lastMessageTimestamp");
        Comparator<Map<String, Object>> order = sortBy.contains("createdTs")
                ? Comparator.comparingLong(c -> num(c.get("createdMs")))
                : sortBy.contains("memberTotal") ? Comparator.comparingLong(c -> members(c).size())
                : Comparator.comparingLong(this::lastActivity);
        if (sortBy.startsWith("-")) order = order.reversed();
        found.sort(order);
        List<Object> all = new ArrayList<>();
        boolean withMembers = "true".equals(q.get("withMember"));
        for (Map<String, Object> c : found) all.add(papiChannel(c, me, withMembers));
        return page("channels", all, q);
    }

    private Object createChannel(Map<String, Object> body, String me) {
        List<String> ids = new ArrayList<>();
        for (String key : List.of("users", "members")) {
            for (Object u : list(body.get(key))) {
                Map<String, Object> um = (Map<String, Object>) u;
                String id = str(um.containsKey("id") ? um.get("id") : um.get("userId"));
                if (ids.stream().noneMatch(id::equalsIgnoreCase)) ids.add(id);
            }
        }
        if (ids.stream().noneMatch(me::equalsIgnoreCase)) ids.add(0, me);
        String type = body.get("channelType") != null ? str(body.get("channelType")) : ids.size() == 2 ? "single" : "group";
        // A one-to-one channel's id is the one both users' apps build (JuikerUtils.buildSingleTypeChannelId):
        // the brand's bot, then the two ids in lower case, the greater first.
        String singleId = null;
        if ("single".equals(type) && ids.size() == 2 && data.get("singleChannelBotId") != null) {
            String a = ids.get(0).toLowerCase(Locale.ROOT), b = ids.get(1).toLowerCase(Locale.ROOT);
            singleId = data.get("singleChannelBotId") + ":" + (a.compareTo(b) >= 0 ? a + ":" + b : b + ":" + a);
        }
        Map<String, Object> c = newChannel(singleId, type, str(body.getOrDefault("subject", "")), me, ids);
        if (body.get("imageUrl") != null) c.put("imageUrl", body.get("imageUrl"));
        if (body.get("description") != null) c.put("description", body.get("description"));
        if (body.get("hashtags") != null) c.put("hashtags", body.get("hashtags"));
        if (body.get("category") instanceof Map) c.put("category", str(((Map<String, Object>) body.get("category")).get("id")));
        if (body.get("joinConditions") != null) c.put("joinConditions", body.get("joinConditions"));
        return papiChannel(c, me, true);
    }

    /** A new channel, or the existing one-to-one channel of the same two users. */
    private Map<String, Object> newChannel(String id, String type, String subject, String creator, List<String> memberIds) {
        if ("single".equals(type) && memberIds.size() == 2) {
            for (Map<String, Object> c : channels.values()) {
                if ("single".equals(c.get("channelType")) && members(c).size() == 2
                        && isMember(c, memberIds.get(0)) && isMember(c, memberIds.get(1))) return c;
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        String channelId = id != null && !id.isEmpty() && !channels.containsKey(id) ? id : "ch-" + UUID.randomUUID().toString().substring(0, 8);
        c.put("channelId", channelId);
        c.put("channelType", type);
        c.put("subject", subject);
        c.put("creatorId", creator);
        c.put("createdMs", System.currentTimeMillis());
        c.put("members", new ArrayList<>());
        for (String m : memberIds) if (users.containsKey(m) || m.equals(creator)) addMember(c, m, m.equals(creator) ? "admin" : "member");
        channels.put(channelId, c);
        return c;
    }

    Map<String, Object> papiMessage(Map<String, Object> m) {
        Map<String, Object> r = new LinkedHashMap<>();
        Object payload = null;
        try {
            payload = Json.parse(str(m.get("content")));
        } catch (RuntimeException notJson) {
            // a content that is no JuikerPayload is sent as plain text
        }
        if (payload instanceof Map) {
            r.putAll((Map<String, Object>) payload);
        } else {
            r.put("type", "text");
            r.put("value", Map.of("content", str(m.get("content"))));
        }
        String sender = str(m.get("sender"));
        r.put("channelId", m.get("channelId"));
        r.put("sender", sender);
        r.put("messageId", m.get("messageId"));
        r.put("createdTs", Instant.ofEpochMilli(num(m.get("ts"))).toString().replaceFirst("\\.\\d+Z$", "Z"));
        if (m.get("transId") != null) r.put("transId", m.get("transId"));
        r.put("nickname", nickname(sender));
        Map<String, Object> u = users.get(sender);
        if (u != null) r.put("avatar", u.get("avatarUrl"));
        if (m.get("recalledBy") != null) {
            r.put("status", "recalled");
            r.put("recalledOperatorId", m.get("recalledBy"));
            r.put("recalledTs", Instant.ofEpochMilli(num(m.get("recalledMs"))).toString().replaceFirst("\\.\\d+Z$", "Z"));
        }
        return r;
    }

    private Object messageList(Map<String, String> q, String me) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            Map<String, Object> c = channels.get(str(m.get("channelId")));
            if (c == null || !isMember(c, me) && !"activity".equals(c.get("channelType"))) continue;
            if (list(m.get("deletedFor")).contains(me)) continue;
            if (q.get("channelId") != null && !Arrays.asList(q.get("channelId").split(",")).contains(str(m.get("channelId")))) continue;
            if (q.get("channelType") != null && !q.get("channelType").equals(str(c.get("channelType")))) continue;
            if (q.get("msgId") != null && !Arrays.asList(q.get("msgId").split(",")).contains(str(m.get("messageId")))) continue;
            if (q.get("senderId") != null && !q.get("senderId").equals(str(m.get("sender")))) continue;
            if (q.get("content") != null && !str(m.get("content")).toLowerCase(Locale.ROOT)
                    .contains(q.get("content").toLowerCase(Locale.ROOT))) continue;
            if (q.get("msgType") != null) {
                Map<String, Object> pm = papiMessage(m);
                if (!Arrays.asList(q.get("msgType").split(",")).contains(str(pm.get("type")))) continue;
            }
            if (q.get("createdTs") != null && !inRange(num(m.get("ts")), q.get("createdTs"))) continue;
            found.add(m);
        }
        Comparator<Map<String, Object>> order = Comparator.comparingLong(m -> num(m.get("ts")));
        if (q.getOrDefault("sortBy", "-createdTs").startsWith("-")) order = order.reversed();
        found.sort(order);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> m : found) all.add(papiMessage(m));
        return page("messages", all, q);
    }

    /** A createdTs filter: "gt:ISO", "lt:ISO", "gte:", "lte:", several joined by ",", or one ISO time (exact). */
    private static boolean inRange(long ts, String filter) {
        for (String f : filter.split(",")) {
            int colon = f.indexOf(':');
            String op = colon > 0 && f.substring(0, colon).matches("[a-z]+") ? f.substring(0, colon) : "eq";
            long t = iso(op.equals("eq") ? f : f.substring(colon + 1));
            boolean ok = op.equals("gt") ? ts > t : op.equals("gte") ? ts >= t : op.equals("lt") ? ts < t
                    : op.equals("lte") ? ts <= t : ts / 1000 == t / 1000;
            if (!ok) return false;
        }
        return true;
    }

    private Object postMessage(Map<String, String> q, Map<String, Object> body, String me) {
        Map<String, Object> c = channels.get(str(body.get("channelId")));
        if (c == null) return 404;
        if (!isMember(c, me)) return 403;
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", body.getOrDefault("type", "text"));
        payload.put("value", body.get("value"));
        payload.put("device", "android");
        boolean onlyValidate = !"false".equals(q.getOrDefault("onlyValidate", "true"));
        if (onlyValidate) {
            // The app validates here and then sends the message itself over XMPP.
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("channelId", c.get("channelId"));
            r.put("type", payload.get("type"));
            Map<String, Object> validated = new LinkedHashMap<>();
            validated.put("channelId", c.get("channelId"));
            validated.put("type", payload.get("type"));
            validated.put("value", payload.get("value"));
            r.put("validatedMessage", validated);
            return r;
        }
        Map<String, Object> m = addMessage(str(c.get("channelId")), me, System.currentTimeMillis(), TEXT, Json.write(payload),
                null, null, null);
        deliver(c, me, "send_message", imMessage(m, c), null);
        return papiMessage(m);
    }

    // ================================================================ HTTPS (gql: saved queries of GraphQLService)

    private Object gql(String path, Map<String, String> q, Map<String, Object> body, String me) {
        if (!path.equals("api/v1/gql/saved_query")) return 404;
        Map<String, Object> vars = body.get("templateVariableValues") instanceof Map
                ? (Map<String, Object>) body.get("templateVariableValues") : Map.of();
        Object discover = ChatDiscover.gql(this, q.getOrDefault("id", ""), q, vars, me);
        if (discover != null) return discover;
        switch (q.getOrDefault("id", "")) {
            case "community-crumb": {
                String crumb = UUID.randomUUID().toString().substring(0, 11);
                crumbs.put(me, crumb);
                return Map.of("crumb", crumb);
            }
            case "explore-categories":
                return Map.of("result", Map.of("categories", list(data.get("bizCategories"))));
            case "explore-ntk-banner": {
                List<Object> banners = new ArrayList<>();
                for (Map<String, Object> e : entities.values()) {
                    if (!(e.get("banner") instanceof Map)) continue;
                    Map<String, Object> b = new LinkedHashMap<>((Map<String, Object>) e.get("banner"));
                    b.put("alias", e.get("alias"));
                    b.put("entity", entity(e, me));
                    banners.add(b);
                }
                return Map.of("result", Map.of("banners", banners));
            }
            case "popular-entities": {
                List<Map<String, Object>> ranked = new ArrayList<>(entities.values());
                ranked.sort(Comparator.comparingInt((Map<String, Object> e) -> friendCount(str(e.get("id")))).reversed());
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> e : ranked) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("uuid", e.get("id"));
                    item.put("name", e.get("title"));
                    item.put("entity", entity(e, me));
                    all.add(item);
                }
                return Map.of("entitiesRank", page("entities", all, q));
            }
            case "queryEntities": {
                List<Object> all = new ArrayList<>();
                String text = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                for (Map<String, Object> e : entities.values()) {
                    if (!text.isEmpty() && !(str(e.get("title")) + " " + str(e.get("brief")) + " " + str(e.get("hashtags")))
                            .toLowerCase(Locale.ROOT).contains(text)) continue;
                    if (!q.getOrDefault("categoryId", "").isEmpty() && !list(e.get("categoryIds")).contains(q.get("categoryId"))) continue;
                    if (q.get("imChannelId") != null && !q.get("imChannelId").equals(e.get("imChannelId"))) continue;
                    if (q.get("imUserId") != null && !q.get("imUserId").equals(e.get("userId"))) continue;
                    if (q.get("alias") != null && !q.get("alias").equals(e.get("alias"))) continue;
                    all.add(entity(e, me));
                }
                return Map.of("result", page("entities", all, q));
            }
            case "query-categories": {
                // The sub-categories of a business category (none in the data file: the category is its own page).
                List<Object> all = new ArrayList<>();
                for (Object c : list(data.get("bizCategories")))
                    if (q.getOrDefault("parentId", "").equals(((Map<String, Object>) c).get("parentId"))) all.add(c);
                return Map.of("result", page("categories", all, q));
            }
            case "getEntity": {
                Map<String, Object> e = entities.get(q.getOrDefault("entityId", ""));
                return e == null ? 404 : Map.of("entity", entity(e, me));
            }
            case "get-cms": {
                // A CMS module of the data file: its content is a JSON string whose grids are JSON strings again.
                Map<String, Object> module = (Map<String, Object>) ((Map<String, Object>) data.getOrDefault("cms", Map.of()))
                        .get(q.getOrDefault("moduleId", ""));
                if (module == null) return 404;
                Map<String, Object> content = new LinkedHashMap<>();
                for (Map.Entry<String, Object> g : module.entrySet()) content.put(g.getKey(), Json.write(g.getValue()));
                return Map.of("content", Json.write(content));
            }
            case "channel-buttons": {
                // The buttons that the data file gives the channel (a broadcast channel's viewer functions).
                Map<String, Object> c = channels.get(q.getOrDefault("channelId", ""));
                if (c == null) return 404;
                List<Object> out = new ArrayList<>();
                for (Object o : list(c.get("buttons"))) {
                    Map<String, Object> f = new LinkedHashMap<>((Map<String, Object>) o);
                    f.put("channelId", c.get("channelId"));
                    out.add(f);
                }
                return Map.of("result", out);
            }
            case "user-profiles": {
                // Each known user asked for, under the id as asked (GqlUserInfoData).
                List<Object> out = new ArrayList<>();
                for (String id : q.getOrDefault("userIds", "").split(",")) {
                    Map<String, Object> u = users.get(id.trim());
                    if (u == null) continue;
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("userId", id.trim());
                    r.put("nickname", u.get("nickname"));
                    r.put("avatarUrl", u.get("avatarUrl"));
                    out.add(r);
                }
                return Map.of("result", out);
            }
            case "getFriendsStatus": {
                List<Object> out = new ArrayList<>();
                for (String id : q.getOrDefault("targetIds", "").split(",")) {
                    if (!entities.containsKey(id)) continue;
                    out.add(Map.of("targetId", id, "isFriend", isEntityFriend(me, id)));
                }
                return Map.of("result", Map.of("friends", out));
            }
            case "createFriend":
            case "deleteFriends": {
                if (!str(vars.get("crumb")).equals(crumbs.get(me))) return 403;
                boolean add = q.get("id").equals("createFriend");
                List<String> ids = new ArrayList<>();
                if (add) ids.add(str(((Map<String, Object>) vars.getOrDefault("data", Map.of())).get("targetId")));
                else ids.addAll(Arrays.asList(str(vars.get("targetIds")).split(",")));
                List<Object> out = new ArrayList<>();
                for (String id : ids) {
                    Map<String, Object> e = entities.get(id);
                    if (e == null) continue;
                    Set<String> mine = entityFriends.computeIfAbsent(me, k -> new LinkedHashSet<>());
                    if (add) mine.add(id); else mine.remove(id);
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("property", "bizConnect");
                    f.put("region", "TW");
                    f.put("targetId", id);
                    f.put("isFriend", add);
                    f.put("entity", entity(e, me));
                    out.add(f);
                }
                return out.isEmpty() ? 404 : Map.of("result", Map.of("friends", out));
            }
            default: {
                Object moderated = moderation.gql(q.getOrDefault("id", ""), q, me);
                return moderated != null ? moderated : 404;
            }
        }
    }

    boolean isEntityFriend(String userId, String entityId) {
        return entityFriends.getOrDefault(userId, Set.of()).contains(entityId);
    }

    int friendCount(String entityId) {
        int n = 0;
        for (Set<String> s : entityFriends.values()) if (s.contains(entityId)) n++;
        return n;
    }

    /** A business as TDSBizConnectEntity reads it. */
    Map<String, Object> entity(Map<String, Object> e, String me) {
        Map<String, Object> r = new LinkedHashMap<>();
        String id = str(e.get("id"));
        for (String k : List.of("id", "userId", "title", "brief", "description", "categoryIds", "hashtags", "imChannelId", "alias"))
            if (e.get(k) != null) r.put(k, e.get(k));
        r.put("property", "bizConnect");
        r.put("region", "TW");
        r.put("type", "store");
        r.put("status", "active");
        List<Object> cats = new ArrayList<>();
        for (Object c : list(data.get("bizCategories"))) {
            Map<String, Object> cm = (Map<String, Object>) c;
            if (list(e.get("categoryIds")).contains(cm.get("id"))) cats.add(Map.of("id", cm.get("id"), "name", cm.get("name"), "level", 1));
        }
        r.put("categories", cats);
        if (e.get("avatar") != null) r.put("avatar", Map.of("url", e.get("avatar"), "width", 200, "height", 200));
        r.put("friendCount", friendCount(id));
        r.put("friend", Map.of("property", "bizConnect", "region", "TW", "targetId", id, "isFriend", isEntityFriend(me, id)));
        return r;
    }

    // ================================================================ IM (XMPP commands)

    /** A message as the IM SDK's LTMessageResponse reads it. */
    Map<String, Object> imMessage(Map<String, Object> m, Map<String, Object> c) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("returnCode", 0);
        r.put("chID", m.get("channelId"));
        if (c != null) r.put("chType", juikerType(c));
        r.put("msgID", m.get("messageId"));
        r.put("msgType", m.get("msgType"));
        r.put("msgContent", m.get("content"));
        String sender = str(m.get("sender"));
        r.put("senderID", sender);
        r.put("senderNickname", nickname(sender));
        r.put("sendTime", m.get("ts"));
        r.put("timeToSend", m.getOrDefault("timeToSend", m.get("ts")));
        for (String k : List.of("transId", "msgCategory", "extInfo", "parentMsgID", "groupID", "msgTagUser", "options", "ballots"))
            if (m.get(k) != null) r.put(k.equals("transId") ? "transID" : k, m.get(k));
        if (m.get("feelingsBy") != null) r.put("feelings", ChatMedia.counts(m));
        if (m.get("recalledBy") != null) {
            r.put("recallStatus", Map.of("recallBy", m.get("recalledBy"), "recallTime", m.get("recalledMs")));
        }
        return r;
    }

    private Map<String, Object> imChannel(Map<String, Object> c, String me, boolean withMembers) {
        String id = str(c.get("channelId"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("chID", id);
        r.put("chType", juikerType(c));
        r.put("subject", c.get("subject"));
        r.put("createUserID", c.get("creatorId"));
        r.put("createTime", c.get("createdMs"));
        r.put("memberCount", members(c).size());
        r.put("unreadCount", unread(id, me));
        r.put("lastReadTime", readTime(id, me));
        for (Map<String, Object> m : members(c)) if (me.equals(m.get("userId"))) r.put("joinTime", m.getOrDefault("joinMs", c.get("createdMs")));
        Map<String, Object> last = lastMessage(id, me);
        if (last != null) {
            r.put("lastMsgID", last.get("messageId"));
            r.put("lastMsgContent", last.get("content"));
            r.put("lastMsgType", last.get("msgType"));
            r.put("lastMsgTime", last.get("ts"));
            r.put("lastMsgSenderID", last.get("sender"));
            r.put("lastMsgSenderNickname", nickname(str(last.get("sender"))));
        }
        r.put("updateTime", lastActivity(c));
        if (withMembers) r.put("memberPrivilege", memberPrivileges(c));
        return r;
    }

    private List<Object> memberPrivileges(Map<String, Object> c) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> m : members(c)) {
            String uid = str(m.get("userId"));
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("userID", uid);
            p.put("nickname", nickname(uid));
            p.put("brandID", brandID);
            int role = "admin".equals(m.get("role")) ? ROLE_ADMIN : ROLE_PARTICIPANT;
            p.put("roleID", role);
            p.put("affID", role);
            p.put("joinTime", m.getOrDefault("joinMs", c.get("createdMs")));
            p.put("lastReadTime", readTime(str(c.get("channelId")), uid));
            r.add(p);
        }
        return r;
    }

    private List<Object> memberProfiles(List<String> ids) {
        List<Object> r = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("userID", id);
            p.put("nickname", nickname(id));
            r.add(p);
        }
        return r;
    }

    static Map<String, Object> imError(int code, String description, Object msgType) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("returnCode", code);
        r.put("errorDescript", description);
        if (msgType != null) r.put("msgType", msgType);
        return r;
    }

    /** Answers an IQ query: the JSON of its result element. */
    synchronized Map<String, Object> query(String item, Map<String, Object> p, String me) {
        Map<String, Object> r = ChatMedia.query(this, item, p, me);
        if (r != null) return r;
        r = new LinkedHashMap<>();
        switch (item) {
            case "juiker:iq:listChannels":
            case "juiker:iq:listCorpChannels":
            case "list_channels_by_lastmsgtime": {
                List<Map<String, Object>> found = new ArrayList<>();
                List<Object> types = p.get("chType") instanceof List ? list(p.get("chType")) : null;
                long before = p.containsKey("lastMsgTime") ? num(p.get("lastMsgTime")) : -1;
                boolean asc = Boolean.TRUE.equals(p.get("ascSort"));
                for (Map<String, Object> c : channels.values()) {
                    if (!isMember(c, me)) continue;
                    if (p.get("chID") != null && !str(p.get("chID")).equals(c.get("channelId"))) continue;
                    if (types != null && !types.isEmpty() && !types.contains(juikerType(c))) continue;
                    if (before > 0 && (asc ? lastActivity(c) <= before : lastActivity(c) >= before)) continue;
                    // unread: 1 channels with unread messages, 0 channels without, -1 (or none) all
                    long wanted = p.containsKey("unread") ? num(p.get("unread")) : -1;
                    if (wanted == 1 && unread(str(c.get("channelId")), me) == 0 || wanted == 0 && unread(str(c.get("channelId")), me) > 0) continue;
                    found.add(c);
                }
                Comparator<Map<String, Object>> order = Comparator.comparingLong(this::lastActivity);
                found.sort(asc ? order : order.reversed());
                // count: at most that many (the SDK sends -N for the N channels before lastMsgTime)
                if (p.containsKey("count") && num(p.get("count")) != 0) found = found.subList(0, (int) Math.min(found.size(), Math.abs(num(p.get("count")))));
                List<Object> out = new ArrayList<>();
                boolean withMembers = !Boolean.FALSE.equals(p.get("withMembers"));
                for (Map<String, Object> c : found) out.add(imChannel(c, me, withMembers));
                r.put("channels", out);
                if (!item.equals("list_channels_by_lastmsgtime")) {
                    r.put("batchNo", 1);
                    r.put("batchTotal", 1);
                }
                return r;
            }
            case "juiker:iq:queryMessage":
            case "query_scheduled_messages": {
                String chID = p.get("chID") == null ? null : str(p.get("chID"));
                List<Map<String, Object>> all = new ArrayList<>();
                if (chID != null) {
                    Map<String, Object> c = channels.get(chID);
                    if (c == null) return imError(404, "no such channel: " + chID, null);
                    if (!isMember(c, me) && !"activity".equals(c.get("channelType"))) return imError(403, "not a member of " + chID, null);
                    all.addAll(channelMessages(chID, me));
                } else {
                    for (Map<String, Object> c : channels.values()) if (isMember(c, me)) all.addAll(channelMessages(str(c.get("channelId")), me));
                    all.sort(Comparator.comparingLong(m -> num(m.get("ts"))));
                }
                if (p.get("msgCategory") != null) all.removeIf(m -> !str(p.get("msgCategory")).equals(str(m.get("msgCategory"))));
                if (p.get("groupID") != null) all.removeIf(m -> !str(p.get("groupID")).equals(str(m.get("groupID"))));
                int afterN = p.containsKey("afterN") ? (int) num(p.get("afterN")) : 20;
                int at = -1;   // the index of the mark
                if (p.get("markMsgID") != null) {
                    for (int i = 0; i < all.size(); i++) if (str(p.get("markMsgID")).equals(all.get(i).get("messageId"))) at = i;
                }
                List<Map<String, Object>> pageOf;
                if (afterN >= 0) {
                    int from;
                    if (at >= 0) from = at + 1;
                    else if (p.containsKey("markTS")) {
                        long ts = num(p.get("markTS"));
                        from = 0;
                        while (from < all.size() && num(all.get(from).get("ts")) <= ts) from++;
                    } else from = 0;
                    pageOf = all.subList(Math.min(from, all.size()), Math.min(all.size(), from + afterN));
                } else {
                    int to;
                    if (at >= 0) to = at;
                    else if (p.containsKey("markTS") && num(p.get("markTS")) > 0) {
                        long ts = num(p.get("markTS"));
                        to = 0;
                        while (to < all.size() && num(all.get(to).get("ts")) < ts) to++;
                    } else to = all.size();
                    // An earlier page (negative afterN) comes newest first, as the SDK's callers read it.
                    pageOf = new ArrayList<>(all.subList(Math.max(0, to + afterN), to));
                    Collections.reverse(pageOf);
                }
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> m : pageOf) out.add(imMessage(m, channels.get(str(m.get("channelId")))));
                if (chID != null) r.put("chID", chID);
                r.put("count", out.size());
                if (!pageOf.isEmpty()) r.put("markTS", num(pageOf.get(pageOf.size() - 1).get("ts")));
                r.put("messages", out);
                return r;
            }
            case "juiker:iq:listChannelMembers": {
                Map<String, Object> c = channels.get(str(p.get("chID")));
                if (c == null) return imError(404, "no such channel: " + p.get("chID"), null);
                List<Object> ms = memberPrivileges(c);
                r.put("count", ms.size());
                r.put("members", ms);
                return r;
            }
            case "juiker:iq:queryChannelReadInfo": {
                Map<String, Object> c = channels.get(str(p.get("chID")));
                if (c == null) return imError(404, "no such channel: " + p.get("chID"), null);
                List<Object> info = new ArrayList<>();
                for (Map<String, Object> m : members(c)) {
                    String uid = str(m.get("userId"));
                    info.add(Map.of("userID", uid, "lastReadTime", readTime(str(c.get("channelId")), uid)));
                }
                r.put("chID", c.get("channelId"));
                r.put("readInfo", info);
                return r;
            }
            case "juiker:iq:listChannelsReadTime": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : channels.values()) {
                    if (!isMember(c, me)) continue;
                    String id = str(c.get("channelId"));
                    out.add(Map.of("chID", id, "chType", juikerType(c), "lastReadTime", readTime(id, me)));
                }
                r.put("channels", out);
                return r;
            }
            case "get_user_unread_channels": {
                List<Object> out = new ArrayList<>();
                int total = 0;
                for (Map<String, Object> c : channels.values()) {
                    if (!isMember(c, me)) continue;
                    int n = unread(str(c.get("channelId")), me);
                    if (n == 0) continue;
                    total += n;
                    out.add(Map.of("chID", c.get("channelId"), "count", n, "chType", juikerType(c)));
                }
                r.put("totalUnread", total);
                r.put("result", out);
                return r;
            }
            case "query_message_read_count": {
                List<Object> out = new ArrayList<>();
                for (Object id : p.get("msgIDs") instanceof List ? list(p.get("msgIDs")) : List.of(str(p.get("msgIDs")))) {
                    for (Map<String, Object> m : messages) {
                        if (!str(id).equals(m.get("messageId"))) continue;
                        Map<String, Object> c = channels.get(str(m.get("channelId")));
                        int read = 0, total = 0;
                        if (c != null) for (Map<String, Object> mm : members(c)) {
                            String uid = str(mm.get("userId"));
                            if (uid.equals(m.get("sender"))) continue;
                            total++;
                            if (readTime(str(c.get("channelId")), uid) >= num(m.get("ts"))) read++;
                        }
                        out.add(Map.of("msgID", id, "readCount", read, "unreadCount", total - read, "totalCount", total));
                    }
                }
                r.put("result", out);
                return r;
            }
            case "query_user_profile": {
                List<Object> out = new ArrayList<>();
                for (Object id : list(p.get("userIDs"))) {
                    Map<String, Object> u = users.get(str(id));
                    if (u == null) continue;
                    Map<String, Object> prof = new LinkedHashMap<>();
                    prof.put("userID", id);
                    prof.put("nickname", u.get("nickname"));
                    if (u.get("profileID") != null) prof.put("profileID", u.get("profileID"));
                    out.add(prof);
                }
                r.put("result", out);
                return r;
            }
            case "query_vote_list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> m : messages) {
                    if (m.get("options") == null) continue;
                    if (p.get("chID") != null && !str(p.get("chID")).equals(m.get("channelId"))) continue;
                    Map<String, Object> c = channels.get(str(m.get("channelId")));
                    if (c == null || !isMember(c, me)) continue;
                    out.add(imMessage(m, c));
                }
                r.put("count", out.size());
                r.put("votes", out);
                return r;
            }
            case "set_device_push_token":
            case "set_device_mute":
            case "set_device_notify_sound":
            case "set_device_notify_preview":
            case "channel_user_active": {
                deviceSettings.computeIfAbsent(me, k -> new LinkedHashMap<>()).putAll(p);
                r.put("returnCode", 0);
                return r;
            }
            case "get_device_notify": {
                r.putAll(deviceSettings.getOrDefault(me, Map.of()));
                return r;
            }
            default:
                return imError(501, "unsupported query: " + item, null);
        }
    }

    /** Runs a message command; the answer goes back to the sender, the notices to the channel's other members. */
    synchronized Map<String, Object> command(String type, Map<String, Object> p, String me) {
        Map<String, Object> media = ChatMedia.command(this, type, p, me);
        if (media != null) return media;
        String chID = str(p.get("chID"));
        Map<String, Object> c = channels.get(chID);
        long now = System.currentTimeMillis();
        Map<String, Object> r;
        switch (type) {
            case "send_message":
            case "create_vote": {
                if (c == null) return imError(404, "no such channel: " + chID, p.get("msgType"));
                if (!isMember(c, me)) return imError(403, "not a member of " + chID, p.get("msgType"));
                Map<String, Object> extra = new LinkedHashMap<>();
                for (String k : List.of("msgCategory", "extInfo", "parentMsgID", "groupID", "msgTagUser", "timeToSend"))
                    if (p.get(k) != null) extra.put(k, p.get(k));
                if (type.equals("create_vote")) {
                    List<Object> options = new ArrayList<>();
                    int n = 1;
                    for (Object o : list(p.get("options"))) {
                        Map<String, Object> opt = new LinkedHashMap<>((Map<String, Object>) o);
                        opt.putIfAbsent("optionID", String.valueOf(n++));
                        options.add(opt);
                    }
                    extra.put("options", options);
                    extra.put("ballots", new ArrayList<>());
                }
                // A message sent again under its transaction id (the client's resender) is the one kept already.
                for (Map<String, Object> old : messages)
                    if (p.get("transID") != null && str(p.get("transID")).equals(old.get("transId")) && me.equalsIgnoreCase(str(old.get("sender"))))
                        return imMessage(old, c);
                int msgType = p.get("msgType") == null ? (type.equals("create_vote") ? 101 : TEXT) : (int) num(p.get("msgType"));
                Map<String, Object> m = addMessage(chID, me, now, msgType, str(p.get("msgContent")), null, str(p.get("transID")), extra);
                mark(chID, me, now);
                r = imMessage(m, c);
                deliver(c, me, type, r, null);
                return r;
            }
            case "broadcast_messages": {
                // Each message of the batch goes to each channel; the answer lists, channel by channel, the new messages' ids.
                List<Object> perChannel = new ArrayList<>();
                for (Object id : list(p.get("chIDs"))) {
                    Map<String, Object> bc = channels.get(str(id));
                    if (bc == null) return imError(404, "no such channel: " + id, null);
                    if (!isMember(bc, me)) return imError(403, "not a member of " + id, null);
                    List<Object> sent = new ArrayList<>();
                    for (Object o : list(p.get("messages"))) {
                        Map<String, Object> bm = (Map<String, Object>) o;
                        int msgType = bm.get("msgType") == null ? TEXT : (int) num(bm.get("msgType"));
                        Map<String, Object> m = addMessage(str(id), me, now, msgType, str(bm.get("msgContent")), null,
                                bm.get("transID") == null ? null : str(bm.get("transID")), null);
                        mark(str(id), me, now);
                        deliver(bc, me, "send_message", imMessage(m, bc), null);
                        sent.add(new LinkedHashMap<>(Map.of("chID", str(id), "msgID", m.get("messageId"), "returnCode", 0)));
                    }
                    perChannel.add(sent);
                }
                r = new LinkedHashMap<>();
                r.put("broadcast_messages", perChannel);
                return r;
            }
            case "cast_vote": {
                for (Map<String, Object> m : messages) {
                    if (!str(p.get("votingMsgID")).equals(m.get("messageId")) || m.get("options") == null) continue;
                    List<Object> ballots = list(m.get("ballots"));
                    ballots.removeIf(b -> me.equals(((Map<String, Object>) b).get("userID")));
                    Map<String, Object> ballot = new LinkedHashMap<>();
                    ballot.put("userID", me);
                    ballot.put("optionIDs", p.getOrDefault("optionIDs", p.getOrDefault("options", List.of())));
                    ballot.put("time", now);
                    ballots.add(ballot);
                    Map<String, Object> vc = channels.get(str(m.get("channelId")));
                    r = base(VOTE_CAST, str(m.get("channelId")), vc, me, now, p);
                    r.put("votingMsgID", m.get("messageId"));
                    r.put("ballots", ballots);
                    deliver(vc, me, type, r, null);
                    return r;
                }
                return imError(404, "no such vote: " + p.get("votingMsgID"), VOTE_CAST);
            }
            case "create_channel": {
                List<String> ids = new ArrayList<>();
                ids.add(me);
                for (Object m : list(p.get("members"))) if (!ids.contains(str(m))) ids.add(str(m));
                for (Object m : list(p.get("userObjects"))) {
                    String id = str(((Map<String, Object>) m).get("userID"));
                    if (!id.isEmpty() && !ids.contains(id)) ids.add(id);
                }
                String chType = p.get("chType") == null ? null : str(p.get("chType"));
                Map<String, Object> created = newChannel(chID, papiType(chType), str(p.getOrDefault("subject", "")), me, ids);
                String id = str(created.get("channelId"));
                r = base(CREATE_CHANNEL, id, created, me, now, p);
                r.put("subject", created.get("subject"));
                List<String> memberIds = new ArrayList<>();
                for (Map<String, Object> m : members(created)) memberIds.add(str(m.get("userId")));
                r.put("members", memberProfiles(memberIds));
                r.put("count", memberIds.size());
                deliver(created, me, type, r, null);
                return r;
            }
            case "leave_channel":
            case "dismiss_channel":
            case "invite_member":
            case "answer_invitation":
            case "kick_member": {
                if (c == null) return imError(404, "no such channel: " + chID, null);
                List<String> targets = new ArrayList<>();
                for (Object m : list(p.get("members"))) targets.add(str(m));
                int msgType;
                List<Map<String, Object>> before = new ArrayList<>(members(c));
                if (type.equals("leave_channel")) {
                    if (!removeMember(c, me)) return imError(403, "not a member of " + chID, LEAVE_CHANNEL);
                    targets = List.of(me);
                    msgType = LEAVE_CHANNEL;
                } else if (type.equals("dismiss_channel")) {
                    if (!isAdmin(c, me)) return imError(403, "only an admin dismisses " + chID, DISMISS_CHANNEL);
                    channels.remove(chID);
                    msgType = DISMISS_CHANNEL;
                } else if (type.equals("answer_invitation")) {
                    if (num(p.getOrDefault("agree", 1L)) != 0) addMember(c, me, "member");
                    targets = List.of(me);
                    msgType = ANSWER_INVITATION;
                } else if (type.equals("invite_member")) {
                    if (!isMember(c, me)) return imError(403, "not a member of " + chID, INVITE_MEMBER);
                    for (String t : targets) if (users.containsKey(t)) addMember(c, t, "member");
                    msgType = INVITE_MEMBER;
                } else {
                    if (!isAdmin(c, me)) return imError(403, "only an admin removes members of " + chID, KICK_MEMBERS);
                    for (String t : targets) removeMember(c, t);
                    msgType = KICK_MEMBERS;
                }
                r = base(msgType, chID, c, me, now, p);
                r.put("members", memberProfiles(targets));
                r.put("memberCount", members(c).size());
                if (type.equals("leave_channel")) r.put("channelUpdate", 1);
                // Those who were members before hear of it too (the one who left, the ones removed).
                Map<String, Object> everyone = new LinkedHashMap<>(c);
                List<Object> all = new ArrayList<>(before);
                for (Map<String, Object> m : members(c)) if (!before.contains(m)) all.add(m);
                everyone.put("members", all);
                deliver(everyone, me, type, r, null);
                return r;
            }
            case "mark_read": {
                if (c == null) return imError(404, "no such channel: " + chID, MARK_READ);
                if (!isMember(c, me)) return imError(403, "not a member of " + chID, MARK_READ);
                long ts = p.containsKey("markTS") && num(p.get("markTS")) > 0 ? num(p.get("markTS")) : now;
                if (p.get("msgID") != null) {
                    for (Map<String, Object> m : messages) if (str(p.get("msgID")).equals(m.get("messageId"))) ts = Math.max(ts, num(m.get("ts")));
                }
                mark(chID, me, ts);
                r = base(MARK_READ, chID, c, me, ts, p);
                if (p.get("msgID") != null) r.put("msgID", p.get("msgID"));
                deliver(c, me, type, r, null);
                return r;
            }
            case "delete_message":
            case "recall_messages": {
                List<Object> ids = list(p.get("msgIDs"));
                List<Object> done = new ArrayList<>();
                Map<String, Object> where = null;
                for (Map<String, Object> m : messages) {
                    if (!ids.contains(m.get("messageId"))) continue;
                    if (type.equals("recall_messages")) {
                        if (!me.equals(m.get("sender"))) continue;
                        m.put("recalledBy", me);
                        m.put("recalledMs", now);
                    } else {
                        ((List<Object>) m.computeIfAbsent("deletedFor", x -> new ArrayList<>())).add(me);
                    }
                    where = channels.get(str(m.get("channelId")));
                    done.add(m.get("messageId"));
                }
                if (done.isEmpty()) return imError(404, "no such message of yours: " + ids, null);
                int msgType = type.equals("recall_messages") ? RECALL_MESSAGE : DELETE_MESSAGE;
                r = base(msgType, where == null ? chID : str(where.get("channelId")), where, me, now, p);
                r.put("msgIDs", done);
                if (type.equals("recall_messages")) {
                    r.put("silentMode", Boolean.TRUE.equals(p.get("silentMode")));
                    deliver(where, me, type, r, null);
                }
                return r;
            }
            case "set_channel_profile": {
                if (c == null) return imError(404, "no such channel: " + chID, SET_CHANNEL_PROFILE);
                if (!isMember(c, me)) return imError(403, "not a member of " + chID, SET_CHANNEL_PROFILE);
                if (p.get("subject") != null) c.put("subject", p.get("subject"));
                if (p.get("profileImageID") != null) c.put("profileImageID", p.get("profileImageID"));
                r = base(SET_CHANNEL_PROFILE, chID, c, me, now, p);
                r.put("subject", c.get("subject"));
                deliver(c, me, type, r, null);
                return r;
            }
            case "set_user_profile": {
                Map<String, Object> u = users.get(me);
                if (u == null) return imError(404, "no such user: " + me, SET_USER_PROFILE);
                if (p.get("nickname") != null) u.put("nickname", p.get("nickname"));
                if (p.get("profileID") != null) u.put("profileID", p.get("profileID"));
                r = base(SET_USER_PROFILE, null, null, me, now, p);
                r.put("nickname", u.get("nickname"));
                return r;
            }
            default:
                return imError(501, "unsupported command: " + type, null);
        }
    }

    Map<String, Object> base(int msgType, String chID, Map<String, Object> c, String me, long ts, Map<String, Object> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("returnCode", 0);
        if (p.get("transID") != null) r.put("transID", p.get("transID"));
        if (chID != null) r.put("chID", chID);
        if (c != null) r.put("chType", juikerType(c));
        r.put("msgID", "m-" + ts + "-" + nextId++);
        r.put("msgType", msgType);
        r.put("senderID", me);
        r.put("senderNickname", nickname(me));
        r.put("sendTime", ts);
        return r;
    }

    /** Passes a command's answer to the online sessions of the channel's members, except the sender's own session. */
    void deliver(Map<String, Object> channel, String sender, String type, Map<String, Object> body, Session skip) {
        if (channel == null) return;
        String chID = str(body.getOrDefault("chID", channel.get("channelId")));
        for (Map<String, Object> m : members(channel)) {
            String uid = str(m.get("userId"));
            for (Session s : online.getOrDefault(uid, List.of())) {
                if (s == skip || uid.equals(sender) && s.current) continue;
                s.sendMessage(UUID.randomUUID().toString(), type, chID, body);
            }
        }
    }

    // ================================================================ XMPP sessions

    private static final String NS_TLS = "urn:ietf:params:xml:ns:xmpp-tls", NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl",
            NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind", NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";

    final class Session implements Runnable {
        private Socket socket;
        private Writer out;
        private XmlIn in;
        private boolean tls;
        private String user, domain = "localhost", jid;
        /** Set while this session's own command is answered, so that deliver skips it. */
        volatile boolean current;

        Session(Socket socket) { this.socket = socket; }

        @Override
        public void run() {
            try {
                streams();
                in = new XmlIn(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                while (true) {
                    Element e = in.next();
                    if (e == null) break;
                    if (e.name.endsWith("stream") && e.open) { openStream(e); continue; }
                    switch (e.local()) {
                        case "starttls": starttls(); break;
                        case "auth": auth(e); break;
                        case "iq": iq(e); break;
                        case "message": message(e); break;
                        default: break;   // presence and anything else: nothing to do
                    }
                }
            } catch (Exception e) {
                if (!(e instanceof EOFException)) System.err.println("chat server: xmpp session " + jid + ": " + e);
            } finally {
                synchronized (ChatServer.this) {
                    if (user != null) online.getOrDefault(user, new ArrayList<>()).remove(this);
                }
                try { write("</stream:stream>"); } catch (IOException ignored) { /* closed */ }
                try { socket.close(); } catch (IOException ignored) { /* closed */ }
            }
        }

        private void streams() throws IOException {
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        private synchronized void write(String xml) throws IOException {
            out.write(xml);
            out.flush();
        }

        private void openStream(Element e) throws IOException {
            if (e.attrs.get("to") != null) domain = e.attrs.get("to");
            StringBuilder b = new StringBuilder("<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
                    + "xmlns:stream='http://etherx.jabber.org/streams' version='1.0' from='").append(esc(domain))
                    .append("' id='").append(UUID.randomUUID()).append("'><stream:features>");
            if (!tls) b.append("<starttls xmlns='").append(NS_TLS).append("'><required/></starttls>");
            else if (user == null) b.append("<mechanisms xmlns='").append(NS_SASL).append("'><mechanism>PLAIN</mechanism></mechanisms>");
            else b.append("<bind xmlns='").append(NS_BIND).append("'/><session xmlns='").append(NS_SESSION).append("'><optional/></session>");
            write(b.append("</stream:features>").toString());
        }

        private void starttls() throws Exception {
            write("<proceed xmlns='" + NS_TLS + "'/>");
            SSLSocket ssl = (SSLSocket) SSLContext.getDefault().getSocketFactory()
                    .createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            socket = ssl;
            tls = true;
            streams();
            in = new XmlIn(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        }

        private void auth(Element e) throws IOException {
            String who = null;
            if ("PLAIN".equals(e.attrs.get("mechanism")) && tls) {
                String[] parts = new String(Base64.getDecoder().decode(e.text.trim()), StandardCharsets.UTF_8).split("\u0000", -1);
                if (parts.length == 3) {
                    String name = parts[1].replaceFirst("^[a-z]!", "");
                    String subject = verify(parts[2]);
                    if (subject != null && subject.equals(name) && users.containsKey(name)) who = name;
                }
            }
            if (who == null) {
                write("<failure xmlns='" + NS_SASL + "'><not-authorized/></failure>");
                return;
            }
            user = who;
            write("<success xmlns='" + NS_SASL + "'/>");
        }

        private void iq(Element e) throws IOException {
            String id = e.attrs.getOrDefault("id", "");
            String type = e.attrs.getOrDefault("type", "get");
            Element child = e.children.isEmpty() ? null : e.children.get(0);
            if (type.equals("result") || type.equals("error")) return;   // answers to our own requests: none are sent
            if (child == null || user == null) {
                write("<iq type='error' id='" + esc(id) + "'><error type='cancel'><bad-request xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                return;
            }
            switch (child.local()) {
                case "bind": {
                    Element res = child.child("resource");
                    String resource = res == null || res.text.trim().isEmpty() ? UUID.randomUUID().toString() : res.text.trim();
                    jid = user + "@" + domain + "/" + resource;
                    synchronized (ChatServer.this) {
                        online.computeIfAbsent(user, k -> new ArrayList<>()).add(this);
                    }
                    write("<iq type='result' id='" + esc(id) + "'><bind xmlns='" + NS_BIND + "'><jid>" + esc(jid) + "</jid></bind></iq>");
                    return;
                }
                case "session":
                case "ping":
                    write("<iq type='result' id='" + esc(id) + "' from='" + esc(domain) + "'" + (jid == null ? "" : " to='" + esc(jid) + "'") + "/>");
                    return;
                case "query": {
                    String item = child.attrs.getOrDefault("item", "");
                    Map<String, Object> params;
                    try {
                        Object parsed = child.text.trim().isEmpty() ? new HashMap<>() : Json.parse(child.text);
                        params = parsed instanceof Map ? (Map<String, Object>) parsed : new HashMap<>();
                    } catch (RuntimeException bad) {
                        params = null;
                    }
                    Map<String, Object> answer = params == null ? imError(400, "body is not JSON", null) : query(item, unprefix(params), user);
                    log("xmpp " + user + " query " + item + " " + child.text.trim() + " -> " + answer.getOrDefault("returnCode", "ok"));
                    write("<iq type='result' id='" + esc(id) + "' from='service@" + esc(domain) + "' to='" + esc(jid)
                            + "'><result xmlns='juiker:im' item='" + esc(item) + "'>" + esc(Json.write(answer)) + "</result></iq>");
                    return;
                }
                default:
                    write("<iq type='error' id='" + esc(id) + "' to='" + esc(jid) + "'><error type='cancel'>"
                            + "<feature-not-implemented xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
            }
        }

        private void message(Element e) throws IOException {
            if (user == null) return;
            String id = e.attrs.getOrDefault("id", UUID.randomUUID().toString());
            String type = e.attrs.getOrDefault("type", "normal");
            Element body = e.child("body");
            Map<String, Object> params;
            try {
                Object parsed = body == null ? new HashMap<>() : Json.parse(body.text);
                params = parsed instanceof Map ? (Map<String, Object>) parsed : new HashMap<>();
            } catch (RuntimeException bad) {
                params = null;
            }
            Map<String, Object> answer;
            current = true;
            try {
                answer = params == null ? imError(400, "body is not JSON", null) : command(type, unprefix(params), user);
            } finally {
                current = false;
            }
            log("xmpp " + user + " message " + type + " " + (body == null ? "" : body.text.trim()) + " -> " + answer.getOrDefault("returnCode", "ok"));
            if (params != null && params.get("transID") != null && !answer.containsKey("transID")) answer.put("transID", params.get("transID"));
            sendMessage(id, type, answer.get("chID") == null ? null : str(answer.get("chID")), answer);
        }

        /** A message to this session: to = the channel's address (IncomingMessageHandler reads the channel id from it). */
        void sendMessage(String id, String type, String chID, Map<String, Object> body) {
            // A channel id goes into the JID's local part escaped (XEP-0106): a one-to-one channel's id holds ":".
            String to = chID == null || chID.isEmpty() ? jid : escapeLocalpart(chID) + "@" + domain;
            try {
                write("<message type='" + esc(type) + "' id='" + esc(id) + "' from='service@" + esc(domain) + "' to='"
                        + esc(to) + "'><body>" + esc(Json.write(body)) + "</body></message>");
            } catch (IOException e) {
                System.err.println("chat server: could not write to " + jid + ": " + e);
            }
        }
    }

    private static String escapeLocalpart(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (" \"&'/:<>@\\".indexOf(ch) >= 0) b.append('\\').append(String.format("%02x", (int) ch));
            else b.append(ch);
        }
        return b.toString();
    }

    /** IDs with a brand prefix ("m!bob") name the same users and channels as without it. */
    private static Map<String, Object> unprefix(Map<String, Object> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : p.entrySet()) r.put(e.getKey(), unprefixValue(e.getValue()));
        return r;
    }

    private static Object unprefixValue(Object v) {
        if (v instanceof String && ((String) v).matches("^[a-z]!.+")) return ((String) v).substring(2);
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) l.add(unprefixValue(o));
            return l;
        }
        return v;
    }

    // ================================================================ XML

    /** An element read from the stream: name, attributes, children and text; a stream header has open = true. */
    static final class Element {
        String name;
        boolean open;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        String text = "";

        String local() { return name.substring(name.indexOf(':') + 1); }

        Element child(String local) {
            for (Element c : children) if (c.local().equals(local)) return c;
            return null;
        }
    }

    /** Reads the top-level elements of an XMPP stream one at a time. */
    static final class XmlIn {
        private final Reader r;
        private int peeked = -2;

        XmlIn(Reader r) { this.r = r; }

        private int read() throws IOException {
            if (peeked != -2) { int c = peeked; peeked = -2; return c; }
            return r.read();
        }

        private int peek() throws IOException {
            if (peeked == -2) peeked = r.read();
            return peeked;
        }

        private int must() throws IOException {
            int c = read();
            if (c < 0) throw new EOFException();
            return c;
        }

        /** The next top-level element, a stream header, or null when the stream ends. */
        Element next() throws IOException {
            while (true) {
                int c = read();
                if (c < 0) return null;
                if (c != '<') continue;   // whitespace between stanzas
                int n = peek();
                if (n == '?' || n == '!') { skipTo('>'); continue; }
                if (n == '/') { skipTo('>'); return null; }   // </stream:stream>
                Element e = startTag();
                if (e.name.endsWith("stream") && e.name.contains(":") && e.open) return e;
                if (e.open) body(e);
                e.open = false;
                return e;
            }
        }

        private void skipTo(char end) throws IOException {
            while (must() != end) { /* skip */ }
        }

        /** Reads a start tag after its '<'; open is true unless it ends with "/>". */
        private Element startTag() throws IOException {
            Element e = new Element();
            StringBuilder name = new StringBuilder();
            int c = must();
            while (!Character.isWhitespace(c) && c != '>' && c != '/') { name.append((char) c); c = must(); }
            e.name = name.toString();
            while (true) {
                while (Character.isWhitespace(c)) c = must();
                if (c == '>') { e.open = true; return e; }
                if (c == '/') { must(); e.open = false; return e; }
                StringBuilder an = new StringBuilder();
                while (c != '=' && !Character.isWhitespace(c)) { an.append((char) c); c = must(); }
                while (c != '\'' && c != '"') c = must();
                int quote = c;
                StringBuilder av = new StringBuilder();
                while ((c = must()) != quote) av.append((char) c);
                e.attrs.put(an.toString(), unescape(av.toString()));
                c = must();
            }
        }

        /** Reads the children and text of an open element up to its end tag. */
        private void body(Element e) throws IOException {
            StringBuilder text = new StringBuilder();
            while (true) {
                int c = must();
                if (c != '<') { text.append((char) c); continue; }
                if (peek() == '/') { skipTo('>'); break; }
                if (peek() == '!' || peek() == '?') { skipTo('>'); continue; }
                Element child = startTag();
                if (child.open) body(child);
                child.open = false;
                e.children.add(child);
            }
            e.text = unescape(text.toString());
        }
    }

    static String unescape(String s) {
        if (s.indexOf('&') < 0) return s;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi < 0) { b.append(c); continue; }
            String ent = s.substring(i + 1, semi);
            switch (ent) {
                case "lt": b.append('<'); break;
                case "gt": b.append('>'); break;
                case "amp": b.append('&'); break;
                case "quot": b.append('"'); break;
                case "apos": b.append('\''); break;
                default:
                    if (ent.startsWith("#x")) b.appendCodePoint(Integer.parseInt(ent.substring(2), 16));
                    else if (ent.startsWith("#")) b.appendCodePoint(Integer.parseInt(ent.substring(1)));
                    else b.append('&').append(ent).append(';');
            }
            i = semi;
        }
        return b.toString();
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    // ================================================================ helpers

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static long iso(String s) {
        return s == null || s.isEmpty() ? System.currentTimeMillis() : Instant.parse(s).toEpochMilli();
    }

    /** A time in milliseconds from one that may be in seconds. */
    private static long ms(long t) { return t < 100_000_000_000L ? t * 1000 : t; }

    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    static String str(Object o) { return o == null ? "" : o.toString(); }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
        try { return o == null ? 0 : Long.parseLong(o.toString()); } catch (NumberFormatException e) { return 0; }
    }
}
