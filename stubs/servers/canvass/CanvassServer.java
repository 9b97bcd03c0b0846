// Replacement for the comments (Canvass) server that com.yahoo.canvass calls at
// https://canvass-yql.media.yahoo.com/api/canvass/v1/ (and -stage, and v2): the endpoints of CanvassApi and UserProfileApi.
// It loads canvass-data.json (users, contexts, comments with replies, votes, follows, links, gifs) and keeps in memory
// what the app posts: comments, replies, votes, abuse reports, deletions, follows, blocks and typing heartbeats.
// Every answer is computed from that state (sort, paging by index, counts, tag filters, trending tags, profiles).
// The signed-in user is the one whose guid the Y cookie names (a new user when the data lacks it), else the data's
// "signedInUser"; no Y and T cookie: signed out.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        [-Dcanvass.data=stubs/servers/canvass/canvass-data.json] servers.canvass.CanvassServer   (tools/start.sh makes the key store)
package servers.canvass;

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
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class CanvassServer {
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();           // comments and replies ("parent" set)
    private final Map<String, Map<String, Object[]>> votes = new HashMap<>();       // target id -> user -> {type, time}
    private final Map<String, Map<String, String>> abuse = new HashMap<>();         // target id -> user -> reason
    private final Map<String, Set<String>> follows = new HashMap<>();               // user -> followees
    private final Map<String, Set<String>> blocked = new HashMap<>();               // user -> blocked users
    private final Map<String, Map<String, String>> typing = new HashMap<>();        // context -> user -> message id
    private final Map<String, Map<String, Long>> reading = new HashMap<>();         // context -> reader -> last seen
    private long nextId = 1;

    CanvassServer(Map<String, Object> data) {
        this.data = data;
        for (Object u : list(data.get("users"))) {
            Map<String, Object> user = (Map<String, Object>) u;
            users.put(str(user.get("guid")), user);
            follows.put(str(user.get("guid")), new LinkedHashSet<>((List<String>) (List<?>) list(user.get("follows"))));
        }
        for (Object m : list(data.get("messages"))) messages.add(new LinkedHashMap<>((Map<String, Object>) m));
        for (Object v : list(data.get("votes"))) {
            Map<String, Object> vote = (Map<String, Object>) v;
            votes.computeIfAbsent(str(vote.get("message")), k -> new HashMap<>())
                    .put(str(vote.get("user")), new Object[] {vote.get("type"), num(vote.get("createdAt"))});
        }
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("canvass.data", "stubs/servers/canvass/canvass-data.json"));
        CanvassServer state = new CanvassServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("canvass server on " + at + " with " + file);
    }

    // ---------------------------------------------------------------- routing

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/api/canvass/v[12]/", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] in = ex.getRequestBody().readAllBytes();
            // The app's client may gzip what it posts (Content-Encoding: gzip).
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")) && in.length > 0)
                in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(in)).readAllBytes();
            Object posted = in.length == 0 ? null : Json.parse(new String(in, StandardCharsets.UTF_8));
            String me = signedInUser(ex.getRequestHeaders().getFirst("Cookie"));
            body = route(ex.getRequestMethod(), List.of(path.split("/")), q, posted, me,
                    me != null ? me : ex.getRemoteAddress().getAddress().getHostAddress());
        } catch (HttpError e) {
            code = e.code;
            body = Map.of("error", Map.of("code", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            code = 400;
            body = Map.of("error", Map.of("code", 400, "message", String.valueOf(e)));
        }
        byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
        if (code >= 400) System.err.println("canvass server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code + " " + body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Object route(String method, List<String> p, Map<String, String> q, Object posted, String me, String reader) {
        StringBuilder route = new StringBuilder(method).append(' ');
        for (int i = 0; i < p.size(); i++) {   // ids (the segment after ns, contexts, messages, replies, users...) become *
            String prev = i == 0 ? "" : p.get(i - 1), s = p.get(i);
            boolean id = prev.matches("ns|contexts|messages|replies|follow|blockedusers") && !s.equals("count")
                    || prev.equals("users") && !s.equals("follow");
            route.append(i == 0 ? "" : "/").append(id ? "*" : s);
        }
        String ns = p.size() > 3 && p.get(0).equals("ns") ? p.get(1) : null, ctx = ns != null ? p.get(3) : null;
        if (ctx != null) reading.computeIfAbsent(ctx, k -> new HashMap<>()).put(reader, System.currentTimeMillis());
        switch (route.toString()) {
            case "GET config": return Map.of("config", data.get("config"));
            case "GET userprofile/me": return Map.of("userprofile", author(need(me)));
            case "GET ns/*/contexts/*/messages":
                return stream(ns, ctx, q, me, false);
            case "GET ns/*/contexts/*/messageswithreplies":
                return stream(ns, ctx, q, me, true);
            case "POST ns/*/contexts/*/messages":
                return Map.of("canvassMessage", message(post(ns, ctx, null, (Map<String, Object>) posted, need(me)), me));
            case "GET ns/*/contexts/*/messages/count": {
                List<Map<String, Object>> all = filter(topLevel(ns, ctx, me), q);
                return Map.of("canvassMessages", count(newer(all, q.get("index"), "true".equals(q.get("excludeCurrentUser")) ? me : null), ctx));
            }
            case "GET ns/*/contexts/*/messages/*": return Map.of("canvassMessage", message(find(p.get(5), null), me));
            case "DELETE ns/*/contexts/*/messages/*": return Map.of("canvassMessage", delete(p.get(5), me));
            case "GET ns/*/contexts/*/messages/*/replies": {
                List<Map<String, Object>> all = sort(replies(p.get(5), me), q.get("sortBy"));
                return Map.of("canvassReplies", page(all, q, me), "total", count(all, ctx));
            }
            case "POST ns/*/contexts/*/messages/*/replies":
                return Map.of("canvassReply", message(post(ns, ctx, find(p.get(5), null), (Map<String, Object>) posted, need(me)), me));
            case "GET ns/*/contexts/*/messages/*/replies/count": {
                List<Map<String, Object>> all = replies(p.get(5), me);
                return Map.of("canvassReplies", count(newer(all, q.get("index"), "true".equals(q.get("excludeCurrentUser")) ? me : null), ctx));
            }
            case "DELETE ns/*/contexts/*/messages/*/replies/*": return Map.of("canvassReply", delete(p.get(7), me));
            case "GET ns/*/contexts/*/messages/*/replies/*/deeplink": return deeplink(p.get(5), p.get(7), me);
            case "PUT ns/*/contexts/*/messages/*/vote/up": case "PUT ns/*/contexts/*/messages/*/vote/down":
            case "PUT ns/*/contexts/*/messages/*/vote/abuse": case "DELETE ns/*/contexts/*/messages/*/vote/clear":
                return vote(find(p.get(5), null), p.get(7), q.get("abuseReason"), need(me));
            case "PUT ns/*/contexts/*/messages/*/replies/*/vote/up": case "PUT ns/*/contexts/*/messages/*/replies/*/vote/down":
            case "PUT ns/*/contexts/*/messages/*/replies/*/vote/abuse": case "DELETE ns/*/contexts/*/messages/*/replies/*/vote/clear":
                return vote(find(p.get(7), p.get(5)), p.get(9), q.get("abuseReason"), need(me));
            case "POST ns/*/contexts/*/heartbeat": {
                Map<String, Object> beat = (Map<String, Object>) posted;
                Map<String, String> typers = typing.computeIfAbsent(ctx, k -> new HashMap<>());
                if ("START_TYPING".equals(beat.get("eventType"))) typers.put(need(me), String.valueOf(beat.getOrDefault("messageId", "")));
                else typers.remove(need(me));
                return Map.of();
            }
            case "GET ns/*/contexts/*/presence": return Map.of("canvassPresence", presence(ns, ctx, q, me));
            case "GET ns/*/contexts/*/tags": return Map.of("tags", new ArrayList<>(topTags(m -> ctx.equals(m.get("contextId")), Set.of(), num(q.get("count"))).keySet()));
            case "GET trends/tags/search": return trending(q.getOrDefault("query", ""));
            case "GET smartlink": {
                for (Object l : list(data.get("links"))) if (q.get("url") != null && q.get("url").equals(((Map<?, ?>) l).get("url")))
                    return Map.of("smartLink", l);
                throw new HttpError(404, "no preview for " + q.get("url"));
            }
            case "GET gifs/popular": return gifs(null, q);
            case "GET gifs/search": return gifs(q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT), q);
            case "POST users/*/blockedusers/*": {
                Set<String> mine = blocked.computeIfAbsent(need(me), k -> new LinkedHashSet<>());
                mine.add(user(p.get(3)).get("guid").toString());
                return Map.of("blockedUsers", mine.stream().map(this::author).collect(Collectors.toList()));
            }
            case "GET users/*/activity/stream": return Map.of("userActivityStream", activities(user(p.get(1)), q, me));
            case "GET users/*/activity/meta": return Map.of("userActivity", profileMeta(user(p.get(1)), q.get("namespace"), me));
            case "GET users/follow/*/followers": case "GET users/follow/*/followees": return followList(user(p.get(2)), p.get(3), q, me);
            case "POST users/follow/*": follows.computeIfAbsent(need(me), k -> new LinkedHashSet<>()).add(user(p.get(2)).get("guid").toString()); return Map.of();
            case "DELETE users/follow/*": follows.computeIfAbsent(need(me), k -> new LinkedHashSet<>()).remove(user(p.get(2)).get("guid").toString()); return Map.of();
            default: throw new HttpError(404, "no such endpoint: " + method + " " + String.join("/", p));
        }
    }

    // ---------------------------------------------------------------- comments and replies

    private Object stream(String ns, String ctx, Map<String, String> q, String me, boolean withReplies) {
        List<Map<String, Object>> all = sort(filter(topLevel(ns, ctx, me), q), q.get("sortBy"));
        List<Map<String, Object>> page = page(all, q, me);
        if (withReplies) for (Map<String, Object> m : page) {
            List<Map<String, Object>> rs = sort(replies(str(m.get("messageId")), me), q.getOrDefault("replySortBy", "createdAtDesc"));
            m.put("replies", rs.stream().limit(1).map(r -> message(r, me)).collect(Collectors.toList()));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("canvassMessages", page);
        out.put("total", count(all, ctx));
        out.put("userActivityNotification", Map.of("readingUsersCount", readers(ctx), "typingUsersCount", typing.getOrDefault(ctx, Map.of()).size()));
        return out;
    }

    private List<Map<String, Object>> topLevel(String ns, String ctx, String me) {
        return visible(me, m -> m.get("parent") == null && ctx.equals(m.get("contextId")) && (ns == null || ns.equals(m.get("namespace"))));
    }

    private List<Map<String, Object>> replies(String parentId, String me) {
        return visible(me, m -> parentId.equals(m.get("parent")));
    }

    private List<Map<String, Object>> visible(String me, Predicate<Map<String, Object>> test) {
        Set<String> hidden = me == null ? Set.of() : blocked.getOrDefault(me, Set.of());
        return messages.stream().filter(test).filter(m -> !hidden.contains(m.get("author"))).collect(Collectors.toList());
    }

    /** containTags: a message needs one of them; filterTags: it needs all of them. */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> all, Map<String, String> q) {
        List<String> any = tags(q.get("containTags")), every = tags(q.get("filterTags"));
        return all.stream().filter(m -> {
            List<Object> t = list(m.get("tags"));
            return (any.isEmpty() || any.stream().anyMatch(t::contains)) && t.containsAll(every);
        }).collect(Collectors.toList());
    }

    private static List<String> tags(String csv) {
        return csv == null || csv.isBlank() ? List.of() : Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    /** createdAt: newest first; createdAtDesc: oldest first; popular: most up votes first. */
    private List<Map<String, Object>> sort(List<Map<String, Object>> all, String sortBy) {
        Comparator<Map<String, Object>> newest = Comparator.comparingLong((Map<String, Object> m) -> num(m.get("createdAt"))).reversed()
                .thenComparing(m -> str(m.get("id")));
        List<Map<String, Object>> out = new ArrayList<>(all);
        if ("createdAtDesc".equals(sortBy)) out.sort(newest.reversed());
        else if ("popular".equals(sortBy)) out.sort(Comparator.comparingInt((Map<String, Object> m) -> -votesOf(m, "UP")).thenComparing(newest));
        else out.sort(newest);
        return out;
    }

    /** The page after the item whose index (= its id) is given, count items long (10 when not given). */
    private List<Map<String, Object>> page(List<Map<String, Object>> sorted, Map<String, String> q, String me) {
        String index = q.get("index");
        int from = 0;
        if (index != null && !index.isBlank()) {
            from = sorted.size();
            for (int i = 0; i < sorted.size(); i++) if (index.equals(sorted.get(i).get("id"))) from = i + 1;
        }
        int count = q.get("count") == null ? 10 : Math.max(0, Integer.parseInt(q.get("count")));
        return sorted.subList(Math.min(from, sorted.size()), Math.min(from + count, sorted.size())).stream()
                .map(m -> message(m, me)).collect(Collectors.toList());
    }

    /** Those created after the item whose index is given (all when none is), less those of the user left out. */
    private List<Map<String, Object>> newer(List<Map<String, Object>> all, String index, String excluded) {
        long after = all.stream().filter(m -> index != null && index.equals(m.get("id"))).mapToLong(m -> num(m.get("createdAt"))).findFirst().orElse(Long.MIN_VALUE);
        return all.stream().filter(m -> num(m.get("createdAt")) > after && (excluded == null || !excluded.equals(m.get("author"))))
                .collect(Collectors.toList());
    }

    private Map<String, Object> count(List<Map<String, Object>> list, String ctx) {
        return Map.of("count", list.size(), "typingUsersCount", typing.getOrDefault(ctx, Map.of()).size(), "readingUsersCount", readers(ctx));
    }

    private int readers(String ctx) {
        long since = System.currentTimeMillis() - 60_000;
        return (int) reading.getOrDefault(ctx, Map.of()).values().stream().filter(t -> t > since).count();
    }

    private Map<String, Object> find(String id, String parent) {
        for (Map<String, Object> m : messages)
            if (id.equals(m.get("id")) && (parent == null || parent.equals(m.get("parent")))) return m;
        throw new HttpError(404, "no message " + id);
    }

    private Map<String, Object> post(String ns, String ctx, Map<String, Object> parent, Map<String, Object> post, String me) {
        String text = str(post.get("userText"));
        List<Object> details = list(post.get("details"));
        if (text.isBlank() && details.isEmpty()) throw new HttpError(400, "empty message");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", (parent == null ? "m" : "r") + "-posted-" + nextId++);
        m.put("namespace", ns);
        m.put("contextId", ctx);
        m.put("parent", parent == null ? null : parent.get("id"));
        m.put("author", me);
        m.put("text", text);
        m.put("createdAt", System.currentTimeMillis() / 1000);
        m.put("tags", post.get("tags") == null ? List.of() : post.get("tags"));
        m.put("mentions", post.get("mentions") == null ? List.of() : post.get("mentions"));
        m.put("userLabels", post.get("userLabels") == null ? List.of() : post.get("userLabels"));
        List<Object> links = new ArrayList<>(), images = new ArrayList<>();
        for (Object d : details) {
            Map<String, Object> detail = (Map<String, Object>) d;
            if ("LINK".equals(detail.get("type"))) links.add(Map.of("url", str(detail.get("url")), "title", str(detail.get("title")),
                    "description", str(detail.get("description")), "coverImages", detail.get("image") == null ? List.of() : List.of(detail.get("image"))));
            else if (detail.get("image") != null) images.add(Map.of("isUpload", false, "image", detail.get("image")));
        }
        m.put("links", links);
        m.put("images", images);
        if (post.get("contextUrl") != null && context(ctx) == null)
            list(data.computeIfAbsent("contexts", k -> new ArrayList<>())).add(Map.of("namespace", ns, "contextId", ctx,
                    "url", post.get("contextUrl"), "displayText", str(post.get("contextDisplayText"))));
        messages.add(m);
        return m;
    }

    private Map<String, Object> delete(String id, String me) {
        Map<String, Object> m = find(id, null);
        if (!need(me).equals(m.get("author"))) throw new HttpError(403, "not the author");
        Map<String, Object> out = message(m, me);
        messages.removeIf(x -> x == m || id.equals(x.get("parent")));
        System.err.println("canvass server: " + me + " deleted " + id);
        return out;
    }

    private Object vote(Map<String, Object> m, String kind, String reason, String me) {
        String id = str(m.get("id"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("contextId", m.get("contextId"));
        v.put("messageId", m.get("parent") != null ? m.get("parent") : id);
        v.put("replyID", m.get("parent") != null ? id : null);
        if (kind.equals("abuse")) {
            abuse.computeIfAbsent(id, k -> new HashMap<>()).put(me, reason == null ? "" : reason);
            System.err.println("canvass server: " + me + " reported " + id + " as abuse: " + reason);
            v.put("abuseReason", reason);
            v.put("isAbuse", true);
            return Map.of("abuseVote", v);
        }
        if (kind.equals("clear")) votes.computeIfAbsent(id, k -> new HashMap<>()).remove(me);
        else votes.computeIfAbsent(id, k -> new HashMap<>()).put(me, new Object[] {kind.toUpperCase(Locale.ROOT), System.currentTimeMillis() / 1000});
        v.put("voteType", kind.equals("clear") ? "NONE" : kind.toUpperCase(Locale.ROOT));
        return Map.of(kind + "Vote", v);
    }

    private int votesOf(Map<String, Object> m, String type) {
        return (int) votes.getOrDefault(str(m.get("id")), Map.of()).values().stream().filter(v -> type.equals(v[0])).count();
    }

    private Object deeplink(String parentId, String replyId, String me) {
        Map<String, Object> parent = find(parentId, null);
        find(replyId, parentId);
        List<Map<String, Object>> rs = sort(replies(parentId, me), "createdAt");   // newest first: the target, then older ones
        int at = 0;
        while (!replyId.equals(rs.get(at).get("id"))) at++;
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("namespace", parent.get("namespace"));
        link.put("contextId", parent.get("contextId"));
        link.put("messageId", parentId);
        link.put("replyId", replyId);
        link.put("canvassMessage", message(parent, me));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("previousIndex", at > 0 ? replyId : null);   // newer replies: those after it oldest first (createdAtDesc)
        page.put("replies", rs.subList(at, Math.min(at + 10, rs.size())).stream().map(r -> message(r, me)).collect(Collectors.toList()));
        link.put("canvassReplies", page);
        return Map.of("canvassDeepLink", link);
    }

    /** A stored comment or reply in the form the app's Message reads; a reply's messageId is its parent's. */
    private Map<String, Object> message(Map<String, Object> m, String me) {
        String id = str(m.get("id"));
        boolean reply = m.get("parent") != null;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("contextId", m.get("contextId"));
        out.put("namespace", m.get("namespace"));
        out.put("messageId", reply ? m.get("parent") : id);
        if (reply) out.put("replyId", id);
        out.put("index", id);
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("createdAt", num(m.get("createdAt")));
        meta.put("updatedAt", num(m.get("createdAt")));
        meta.put("author", author(str(m.get("author"))));
        List<Object> links = list(m.get("links")), images = list(m.get("images"));
        meta.put("type", !images.isEmpty() ? "IMAGE" : !links.isEmpty() ? "LINK" : "TEXT");
        meta.put("visibility", "PUBLIC");
        Map<String, Object> context = context(str(m.get("contextId")));
        if (context != null) meta.put("contextInfo", Map.of("url", str(context.get("url")), "displayText", str(context.get("displayText"))));
        meta.put("mentions", list(m.get("mentions")));
        out.put("meta", meta);
        out.put("details", Map.of("userText", str(m.get("text")), "linkMessageDetails", links, "imageMessageDetails", images));
        out.put("reactionStats", Map.of("upVoteCount", votesOf(m, "UP"), "downVoteCount", votesOf(m, "DOWN"),
                "abuseVoteCount", abuse.getOrDefault(id, Map.of()).size(),
                "replyCount", messages.stream().filter(r -> id.equals(r.get("parent"))).count()));
        out.put("tags", list(m.get("tags")));
        out.put("userLabels", list(m.get("userLabels")));
        Object[] mine = me == null ? null : votes.getOrDefault(id, Map.of()).get(me);
        out.put("vote", mine == null ? "NONE" : mine[0]);
        boolean flagged = me != null && abuse.getOrDefault(id, Map.of()).containsKey(me);
        out.put("isAbuse", flagged);
        if (flagged) out.put("abuseReason", abuse.get(id).get(me));
        return out;
    }

    private Map<String, Object> context(String ctx) {
        for (Object c : list(data.get("contexts"))) if (ctx.equals(((Map<?, ?>) c).get("contextId"))) return (Map<String, Object>) c;
        return null;
    }

    private Object presence(String ns, String ctx, Map<String, String> q, String me) {
        Map<String, String> typers = typing.getOrDefault(ctx, Map.of());
        List<Object> each = new ArrayList<>();
        for (String id : tags(q.get("messageIds"))) {
            each.add(Map.of("messageId", id, "typingUsersCount", typers.values().stream().filter(id::equals).count(),
                    "replyCount", messages.stream().filter(r -> id.equals(r.get("parent"))).count()));
        }
        return Map.of("typingUsersCount", typers.size(), "readingUsersCount", readers(ctx),
                "messageCount", filter(topLevel(ns, ctx, me), q).size(), "messagePresence", each);
    }

    // ---------------------------------------------------------------- tags and gifs

    private Map<String, Integer> topTags(Predicate<Map<String, Object>> test, Set<String> without, long count) {
        Map<String, Integer> n = new HashMap<>();
        for (Map<String, Object> m : messages) if (test.test(m))
            for (Object t : list(m.get("tags"))) if (!without.contains(t)) n.merge(str(t), 1, Integer::sum);
        Map<String, Integer> out = new LinkedHashMap<>();
        n.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .limit(count > 0 ? count : 10).forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }

    /** query: namespace="N" [and (contextId="C" or tag="a" ...)] [and (tag="x") ...], as TagUtils builds it. */
    private Object trending(String query) {
        java.util.regex.Matcher nsm = java.util.regex.Pattern.compile("namespace=\"([^\"]*)\"").matcher(query);
        String ns = nsm.find() ? nsm.group(1) : null;
        Set<String> ctxs = new HashSet<>(), anyTags = new HashSet<>(), allTags = new HashSet<>();
        java.util.regex.Matcher group = java.util.regex.Pattern.compile("\\(([^)]*)\\)").matcher(query);
        while (group.find()) {
            java.util.regex.Matcher c = java.util.regex.Pattern.compile("(contextId|tag)=\"([^\"]*)\"").matcher(group.group(1));
            List<String[]> terms = new ArrayList<>();
            while (c.find()) terms.add(new String[] {c.group(1), c.group(2)});
            if (terms.size() == 1 && terms.get(0)[0].equals("tag") && !group.group(1).contains(" or ")) allTags.add(terms.get(0)[1]);
            else for (String[] t : terms) (t[0].equals("tag") ? anyTags : ctxs).add(t[1]);
        }
        Predicate<Map<String, Object>> test = m -> (ns == null || ns.equals(m.get("namespace")))
                && (ctxs.isEmpty() && anyTags.isEmpty() || ctxs.contains(m.get("contextId")) || list(m.get("tags")).stream().anyMatch(anyTags::contains))
                && list(m.get("tags")).containsAll(allTags);
        List<Object> out = new ArrayList<>();
        topTags(test, allTags, 10).forEach((tag, n) -> out.add(Map.of("tag", tag, "count", n)));
        return Map.of("canvassTrendingTags", out);
    }

    private Object gifs(String keyword, Map<String, String> q) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object g : list(data.get("gifs"))) {
            Map<String, Object> gif = (Map<String, Object>) g;
            if (keyword == null || list(gif.get("keywords")).stream().anyMatch(k -> str(k).contains(keyword))) found.add(gif);
        }
        if (keyword == null) found.sort(Comparator.comparingLong(g -> -num(g.get("shares"))));
        int from = q.get("offset") == null || q.get("offset").isBlank() ? 0 : Integer.parseInt(q.get("offset"));
        int to = Math.min(found.size(), from + (q.get("count") == null ? 20 : Integer.parseInt(q.get("count"))));
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> g : found.subList(Math.min(from, to), to))
            result.add(Map.of("id", g.get("id"), "gifs", List.of(Map.of("image", g.get("image")))));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("gifresult", result);
        response.put("offset", to < found.size() ? String.valueOf(to) : null);
        return Map.of("tenor", response);
    }

    // ---------------------------------------------------------------- users

    private String signedInUser(String cookie) {
        // Any non-empty Y and T cookie values count as a sign-in, and the user is read straight
        // from the l= part of Y with no check, whereas the real comments service validates these
        // login cookies; without an l= part, the first known guid found anywhere in the cookie is
        // used, else the data's signedInUser.
        if (cookie == null || !cookie.matches("(?s).*\\bY=[^;]+.*") || !cookie.matches("(?s).*\\bT=[^;]+.*")) return null;
        java.util.regex.Matcher login = java.util.regex.Pattern.compile("\\bY=[^;]*?&l=([^&;]+)").matcher(cookie);
        if (login.find()) {
            // The Y cookie names the account: one that the data lacks gets a user of its own, named by its guid.
            String guid = login.group(1);
            users.computeIfAbsent(guid, g -> new LinkedHashMap<>(Map.of("guid", g, "nickname", g, "userType", "REGULAR")));
            return guid;
        }
        for (String guid : users.keySet()) if (cookie.contains(guid)) return guid;
        return str(data.get("signedInUser"));
    }

    private static String need(String me) {
        if (me == null) throw new HttpError(401, "sign-in required");
        return me;
    }

    private Map<String, Object> user(String guid) {
        Map<String, Object> u = users.get(guid);
        if (u == null) throw new HttpError(404, "no user " + guid);
        return u;
    }

    private Map<String, Object> author(String guid) {
        Map<String, Object> u = users.getOrDefault(guid, Map.of("guid", guid, "nickname", ""));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("guid", guid);
        a.put("userType", u.getOrDefault("userType", "REGULAR"));
        a.put("image", u.get("image"));
        a.put("nickname", u.get("nickname"));
        return a;
    }

    private Object profileMeta(Map<String, Object> u, String ns, String me) {
        String guid = str(u.get("guid"));
        List<Map<String, Object>> own = messages.stream().filter(m -> guid.equals(m.get("author")) && (ns == null || ns.isBlank() || ns.equals(m.get("namespace"))))
                .collect(Collectors.toList());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("followeeCount", follows.getOrDefault(guid, Set.of()).size());
        out.put("followerCount", follows.values().stream().filter(f -> f.contains(guid)).count());
        out.put("upVoteReceived", own.stream().mapToInt(m -> votesOf(m, "UP")).sum());
        out.put("totalCommentCount", own.size());
        out.put("isFollowing", me != null && follows.getOrDefault(me, Set.of()).contains(guid));
        return out;
    }

    private Object followList(Map<String, Object> u, String which, Map<String, String> q, String me) {
        String guid = str(u.get("guid"));
        List<String> all = which.equals("followees") ? new ArrayList<>(follows.getOrDefault(guid, Set.of()))
                : follows.entrySet().stream().filter(e -> e.getValue().contains(guid)).map(Map.Entry::getKey).sorted().collect(Collectors.toList());
        int from = q.get("index") == null || q.get("index").isBlank() ? 0 : Integer.parseInt(q.get("index"));
        int to = Math.min(all.size(), from + (q.get("count") == null ? 15 : Integer.parseInt(q.get("count"))));
        List<Object> page = new ArrayList<>();
        for (String f : all.subList(Math.min(from, to), to)) {
            Map<String, Object> a = author(f), fu = new LinkedHashMap<>();
            fu.put("guid", f);
            fu.put("nickname", a.get("nickname"));
            fu.put("image", a.get("image"));
            fu.put("userCategory", a.get("userType"));
            fu.put("isFollowing", me != null && follows.getOrDefault(me, Set.of()).contains(f));
            page.add(fu);
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("index", String.valueOf(to));
        meta.put("count", all.size());
        meta.put("users", page);
        return Map.of("meta", meta);
    }

    /** userActivity: the user's comments, replies and votes; followingActivity: those of the users the user follows. Newest first. */
    private Object activities(Map<String, Object> u, Map<String, String> q, String me) {
        String guid = str(u.get("guid")), ns = q.get("namespace");
        Set<String> whose = "followingActivity".equals(q.get("streamType")) ? follows.getOrDefault(guid, Set.of()) : Set.of(guid);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (ns != null && !ns.isBlank() && !ns.equals(m.get("namespace"))) continue;
            if (whose.contains(m.get("author"))) {
                Map<String, Object> target = m.get("parent") == null ? m : find(str(m.get("parent")), null);
                all.add(activity(m.get("parent") == null ? "COMMENT" : "REPLY", num(m.get("createdAt")), str(m.get("author")), m, target, me));
            }
            for (Map.Entry<String, Object[]> v : votes.getOrDefault(str(m.get("id")), Map.of()).entrySet())
                if (whose.contains(v.getKey())) all.add(activity(str(v.getValue()[0]), num(v.getValue()[1]), v.getKey(), null, m, me));
        }
        all.sort(Comparator.comparingLong(a -> -num(((Map<?, ?>) a.get("userActivity")).get("createTs"))));
        int from = q.get("index") == null || q.get("index").isBlank() ? 0 : Integer.parseInt(q.get("index"));
        int to = Math.min(all.size(), from + (q.get("count") == null ? 10 : Integer.parseInt(q.get("count"))));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("index", String.valueOf(to));
        out.put("totalActivity", all.size());
        out.put("userActivityList", new ArrayList<>(all.subList(Math.min(from, to), to)));
        return out;
    }

    private Map<String, Object> activity(String type, long ts, String who, Map<String, Object> own, Map<String, Object> target, String me) {
        Map<String, Object> mine = new LinkedHashMap<>(), entity = new LinkedHashMap<>(), out = new LinkedHashMap<>();
        mine.put("createTs", ts);
        mine.put("type", type);
        mine.put("message", own == null ? null : message(own, me));
        mine.put("userDetails", author(who));
        entity.put("createTs", num(target.get("createdAt")));
        entity.put("type", target.get("parent") == null ? "COMMENT" : "REPLY");
        entity.put("message", message(target, me));
        entity.put("userDetails", author(str(target.get("author"))));
        Map<String, Object> context = context(str(target.get("contextId")));
        out.put("userActivity", mine);
        out.put("contextInfo", context == null ? null : Map.of("url", str(context.get("url")), "displayText", str(context.get("displayText"))));
        out.put("activityEntity", entity);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    private static String str(Object o) { return o == null ? "" : o.toString(); }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || o.toString().isBlank() ? 0 : Long.parseLong(o.toString());
    }

    private static final class HttpError extends RuntimeException {
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }
}
