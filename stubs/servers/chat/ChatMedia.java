// Part of the chat replacement (ChatServer): the chat room's stickers, feelings (reactions) and unsaved notices.
//   REST: GET im/v1/stickers (the sticker suites of the data file's "stickers", filtered by ids),
//         GET public_im/v1/channels/feelings (the data file's "feelings"), POST im/v1/feeling/notify (a broadcast
//         channel's message counts, kept on the message).
//   XMPP queries: post_message_feeling (the member's feeling on a message: set, changed, or taken back with no type),
//         query_message_feeling_counts and query_message_feeling_users; each message that the IM side gives out carries
//         its feelings' counts (feelings).
//   XMPP send_message whose customizeBits lack SAVE_MSG (the app's feeling notice, LTMessageAttribute): not kept, passed
//         on to the members who have the channel open (channel_user_active), as SEND_IN_CHANNEL_USER asks.
package servers.chat;

import java.util.*;

@SuppressWarnings("unchecked")
final class ChatMedia {
    private static final long SAVE_MSG = 0x1;

    private ChatMedia() {}

    /** A REST call of this part's, or null when it is another's. */
    static Object papi(ChatServer s, String route, Map<String, String> q, Map<String, Object> body, String me) {
        if (route.equals("GET im/v1/stickers")) {
            Map<String, Object> set = new LinkedHashMap<>((Map<String, Object>) s.data.getOrDefault("stickers", Map.of()));
            List<String> ids = q.get("ids") == null || q.get("ids").isEmpty() ? null : Arrays.asList(q.get("ids").split(","));
            List<Object> suites = new ArrayList<>();
            for (Object o : ChatServer.list(set.get("stickerSuites")))
                if (ids == null || ids.contains(ChatServer.str(((Map<String, Object>) o).get("id")))) suites.add(o);
            set.put("stickerSuites", suites);
            return set;
        }
        if (route.equals("GET public_im/v1/channels/feelings")) return Map.of("feelings", ChatServer.list(s.data.get("feelings")));
        if (route.equals("POST im/v1/feeling/notify")) {
            Map<String, Object> m = message(s, q.get("msgId"));
            if (m == null) return 404;
            m.put("notifiedFeelings", body.get("imFeeling"));
            return 204;
        }
        return null;
    }

    /** An IQ query of this part's, or null when it is another's. */
    static Map<String, Object> query(ChatServer s, String item, Map<String, Object> p, String me) {
        if (!item.startsWith("post_message_feeling") && !item.startsWith("query_message_feeling")) return null;
        List<Object> ids = p.get("msgIDs") instanceof List ? ChatServer.list(p.get("msgIDs")) : List.of(ChatServer.str(p.get("msgID")));
        Map<String, Object> r = new LinkedHashMap<>();
        List<Object> result = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> m = message(s, ChatServer.str(id));
            if (m == null) return ChatServer.imError(404, "no such message: " + id, null);
            Map<String, Object> c = s.channels.get(ChatServer.str(m.get("channelId")));
            if (c == null || !s.isMember(c, me) && !"activity".equals(c.get("channelType"))) return ChatServer.imError(403, "not a member of the channel of " + id, null);
            Map<String, Object> by = (Map<String, Object>) m.computeIfAbsent("feelingsBy", k -> new LinkedHashMap<>());
            if (item.equals("post_message_feeling")) {
                Object type = p.get("type");
                if (type == null || "null".equals(type)) by.remove(me); else by.put(me, ChatServer.str(type));
            }
            if (item.equals("query_message_feeling_users")) {
                List<Object> users = new ArrayList<>();
                for (Map.Entry<String, Object> e : by.entrySet())
                    if (p.get("type") == null || ChatServer.str(p.get("type")).equals(e.getValue()))
                        users.add(Map.of("userID", e.getKey(), "type", e.getValue()));
                r.put("msgID", id);
                r.put("count", users.size());
                r.put("users", users);
                return r;
            }
            result.add(Map.of("msgID", id, "data", counts(m)));
        }
        r.put("returnCode", 0);
        r.put("result", result);
        return r;
    }

    /** The count of each feeling on a message, as LTMessageFeelingData lists them. */
    static List<Object> counts(Map<String, Object> m) {
        Map<String, Integer> n = new TreeMap<>();
        for (Object type : ((Map<String, Object>) m.getOrDefault("feelingsBy", Map.of())).values()) n.merge(ChatServer.str(type), 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : n.entrySet()) out.add(Map.of("type", e.getKey(), "count", String.valueOf(e.getValue())));
        return out;
    }

    /** A message command of this part's (a notice that is not to be kept), or null when it is another's. */
    static Map<String, Object> command(ChatServer s, String type, Map<String, Object> p, String me) {
        if (!type.equals("send_message") || p.get("customizeBits") == null || (ChatServer.num(p.get("customizeBits")) & SAVE_MSG) != 0) return null;
        Map<String, Object> c = s.channels.get(ChatServer.str(p.get("chID")));
        if (c == null || !s.isMember(c, me)) return ChatServer.imError(403, "not a member of " + p.get("chID"), p.get("msgType"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageId", "m-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString().substring(0, 6));
        m.put("channelId", c.get("channelId"));
        m.put("sender", me);
        m.put("ts", System.currentTimeMillis());
        m.put("msgType", p.get("msgType"));
        m.put("content", ChatServer.str(p.get("msgContent")));
        for (String k : List.of("extInfo", "msgCategory")) if (p.get(k) != null) m.put(k, p.get(k));
        if (p.get("transID") != null) m.put("transId", p.get("transID"));
        Map<String, Object> r = s.imMessage(m, c);
        // Only the members who have the channel open hear of it.
        Map<String, Object> inChannel = new LinkedHashMap<>(c);
        List<Object> open = new ArrayList<>();
        for (Object o : ChatServer.list(c.get("members"))) {
            Map<String, Object> active = s.deviceSettings.getOrDefault(ChatServer.str(((Map<String, Object>) o).get("userId")), Map.of());
            if (Boolean.TRUE.equals(active.get("isActive")) && c.get("channelId").equals(active.get("chID"))) open.add(o);
        }
        inChannel.put("members", open);
        s.deliver(inChannel, me, type, r, null);
        return r;
    }

    private static Map<String, Object> message(ChatServer s, String id) {
        for (Map<String, Object> m : s.messages) if (m.get("messageId").equals(id)) return m;
        return null;
    }
}
