// Part of the chat servers' replacement (ChatServer): a member's moderation of a chat and a business's order and
// lottery details, as network/service/PapiService and GraphQLService ask for them:
//   user/v1/blacklist GET/POST/DELETE       the members that the caller blocks (a blocked one-to-one chat);
//   public_im/v1/blocklist POST/DELETE and public_im/v1/blocklist/download
//                                           the senders whose messages the caller hides;
//   problem/v1/problems POST                a reported message, kept;
//   im/v1/channels/{id}/announcements POST/PUT/DELETE
//                                           a group's pinned messages (its admins'), passed on to the members online as
//                                           the system messages (addChannelAnnouncement, ...) that ChannelViewModel reads;
//   lottery/v1/lotteryEvents/{id} GET       a lottery of the data file's "lotteries";
//   the "order" saved query (gql)           an order of the data file's "orders", for its buyer or its seller.
// Each list is kept per member while the server runs; answers are computed from it and the data file.
package servers.chat;

import servers.Json;
import java.time.Instant;
import java.util.*;

@SuppressWarnings("unchecked")
final class ChatModeration {
    private final ChatServer server;
    // owner -> blocked user -> remark; owner -> hidden sender -> the record that the blocklist answers with
    private final Map<String, Map<String, String>> blacklists = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Map<String, Map<String, Object>>> blocklists = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<Map<String, Object>> problems = new ArrayList<>();
    private final Map<String, Map<String, Object>> lotteries = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    private int nextId = 1;

    ChatModeration(ChatServer server, Map<String, Object> data) {
        this.server = server;
        for (Object o : ChatServer.list(data.get("lotteries"))) lotteries.put(ChatServer.str(((Map<String, Object>) o).get("id")), (Map<String, Object>) o);
        for (Object o : ChatServer.list(data.get("orders"))) orders.put(ChatServer.str(((Map<String, Object>) o).get("id")), (Map<String, Object>) o);
    }

    /** The answer to a REST call of these, or null when it is none of them. */
    Object papi(String method, String p, Map<String, String> q, Map<String, Object> body, String me) {
        String[] s = p.replaceAll("/+$", "").split("/");
        String route = method + " " + String.join("/", s);
        switch (route) {
            case "GET user/v1/blacklist": {
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, String> e : blacklists.getOrDefault(me, Map.of()).entrySet())
                    if (q.get("userId") == null || q.get("userId").equalsIgnoreCase(e.getKey())) out.add(blacklistItem(e.getKey(), e.getValue()));
                return Map.of("blacklist", out);
            }
            case "POST user/v1/blacklist": {
                List<Object> out = new ArrayList<>();
                for (Object o : ChatServer.list(body.get("blacklist"))) {
                    Map<String, Object> item = (Map<String, Object>) o;
                    String id = ChatServer.str(item.get("userId"));
                    if (!server.users.containsKey(id)) return 404;
                    String remark = item.get("remark") == null ? null : ChatServer.str(item.get("remark"));
                    blacklists.computeIfAbsent(me, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER)).put(id, remark);
                    out.add(blacklistItem(id, remark));
                }
                return Map.of("blacklist", out);
            }
            case "DELETE user/v1/blacklist": {
                Map<String, String> mine = blacklists.getOrDefault(me, new HashMap<>());
                String id = q.getOrDefault("userId", "");
                if (!mine.containsKey(id)) return 404;
                return Map.of("blacklist", List.of(blacklistItem(id, mine.remove(id))));
            }
            case "GET public_im/v1/blocklist/download":
                return Map.of("blockedIds", new ArrayList<>(blocklists.getOrDefault(me, Map.of()).keySet()));
            case "POST public_im/v1/blocklist": {
                List<Object> out = new ArrayList<>();
                for (Object o : ChatServer.list(body.get("blocklistUsers"))) {
                    Map<String, Object> item = (Map<String, Object>) o;
                    String id = ChatServer.str(item.get("blockedId"));
                    if (!server.users.containsKey(id)) return 404;
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("ownerId", me);
                    r.put("blockedId", id);
                    r.put("remark", ChatServer.str(item.get("remark")));
                    r.put("createdTs", now());
                    blocklists.computeIfAbsent(me, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER)).put(id, r);
                    out.add(r);
                }
                return Map.of("blocklistUsers", out);
            }
            case "DELETE public_im/v1/blocklist": {
                Map<String, Map<String, Object>> mine = blocklists.getOrDefault(me, new HashMap<>());
                List<Object> out = new ArrayList<>();
                for (String id : q.getOrDefault("blockedIds", "").split(",")) if (mine.containsKey(id)) out.add(mine.remove(id));
                return out.isEmpty() ? 404 : Map.of("blocklistUsers", out);
            }
            case "POST problem/v1/problems": {
                String target = ChatServer.str(((Map<String, Object>) body.getOrDefault("target", Map.of())).get("id"));
                if (server.messages.stream().noneMatch(m -> target.equals(m.get("messageId")))) return 404;
                Map<String, Object> r = new LinkedHashMap<>(body);
                r.put("id", "p-" + nextId++);
                r.put("reporterId", me);
                r.put("status", "received");
                r.put("createdTs", now());
                problems.add(r);
                return r;
            }
            default:
                break;
        }
        if (s.length == 5 && s[0].equals("im") && s[2].equals("channels") && s[4].equals("announcements")) return announcements(method, s[3], q, body, me);
        if (s.length == 4 && route.startsWith("GET lottery/v1/lotteryEvents/")) {
            Map<String, Object> l = lotteries.get(s[3]);
            if (l == null) return 404;
            Map<String, Object> c = server.channels.get(ChatServer.str(l.get("channelId")));
            if (c == null || !server.isMember(c, me) && !"activity".equals(c.get("channelType"))) return 403;
            Map<String, Object> r = new LinkedHashMap<>(l);
            r.put("createdUts", ChatServer.iso(ChatServer.str(l.get("createdTs"))) / 1000);
            r.put("deadlineUts", ChatServer.iso(ChatServer.str(l.get("deadlineTs"))) / 1000);
            return r;
        }
        return null;
    }

    /** The answer to a saved query of these, or null when it is none of them. */
    Object gql(String id, Map<String, String> q, String me) {
        if (!id.equals("order")) return null;
        Map<String, Object> o = orders.get(q.getOrDefault("orderId", ""));
        if (o == null || !me.equalsIgnoreCase(ChatServer.str(o.get("buyerId"))) && !me.equalsIgnoreCase(ChatServer.str(o.get("sellerId")))) return 404;
        Map<String, Object> r = new LinkedHashMap<>(o);
        r.remove("buyerId");
        r.remove("sellerId");
        return Map.of("result", r);
    }

    private Object announcements(String method, String channelId, Map<String, String> q, Map<String, Object> body, String me) {
        Map<String, Object> c = server.channels.get(channelId);
        if (c == null) return 404;
        if (!server.isAdmin(c, me)) return 403;
        List<Object> all = (List<Object>) c.computeIfAbsent("announcements", k -> new ArrayList<>());
        List<Object> changed = new ArrayList<>();
        String action;
        if (method.equals("POST")) {
            for (Object o : ChatServer.list(body.get("announcements"))) {
                Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) o);
                a.put("id", "an-" + nextId++);
                a.put("creatorId", me);
                a.put("createdTs", now());
                all.add(a);
                changed.add(a);
            }
            action = "addChannelAnnouncement";
        } else if (method.equals("PUT")) {
            for (Object o : ChatServer.list(body.get("announcements"))) {
                Map<String, Object> a = (Map<String, Object>) o;
                for (Object old : all) if (ChatServer.str(a.get("id")).equals(((Map<String, Object>) old).get("id"))) {
                    ((Map<String, Object>) old).putAll(a);
                    changed.add(old);
                }
            }
            action = "updateChannelAnnouncement";
        } else if (method.equals("DELETE")) {
            List<String> ids = Arrays.asList(q.getOrDefault("ids", "").split(","));
            for (Object old : all) if (ids.contains(ChatServer.str(((Map<String, Object>) old).get("id")))) changed.add(old);
            all.removeAll(changed);
            action = "deleteChannelAnnouncement";
        } else {
            return 404;
        }
        if (changed.isEmpty()) return 404;
        // Every member hears of it, the admin's own sessions too: the page shows the announcements that come so.
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("action", action);
        value.put("announcements", changed);
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", "system");
        payload.put("value", value);
        long ts = System.currentTimeMillis();
        Map<String, Object> notice = server.base(ChatServer.TEXT, channelId, c, me, ts, Map.of());
        notice.put("msgContent", Json.write(payload));
        server.deliver(c, null, "send_message", notice, null);
        return Map.of("announcements", changed);
    }

    private static Map<String, Object> blacklistItem(String userId, String remark) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", userId);
        if (remark != null) r.put("remark", remark);
        return r;
    }

    private static String now() {
        return Instant.now().toString().replaceFirst("\\.\\d+Z$", "Z");
    }
}
