// Part of the chat replacement (ChatServer): a broadcast channel's scheduled message orders, as network/service/PapiService
// asks for them (papi im/v1/scheduledMessageOrders):
//   POST   im/v1/scheduledMessageOrders                 an admin's order {channelId, sendTime, messages [{type, value}]},
//                                                       kept in its channel's "scheduledOrders" and given back;
//   GET    im/v1/scheduledMessageOrders?channelId&queryTime&queryDirection&limit
//                                                       a channel's orders after (forward, earliest first) or before
//                                                       (backward, latest first) queryTime, limit of them (its admins');
//   GET    im/v1/scheduledMessageOrders/{scheduleId}   one order;
//   DELETE im/v1/scheduledMessageOrders/{scheduleId}   an admin takes an order back.
// At its send time an order is sent to its channel as a broadcast batch's message is (ChatServer's broadcast_messages),
// and leaves the list.
package servers.chat;

import java.time.Instant;
import java.util.*;

@SuppressWarnings("unchecked")
final class ChatSchedule {
    private final ChatServer server;
    private final Timer timer = new Timer("scheduled messages", true);
    private int nextId = 1;

    ChatSchedule(ChatServer server) {
        this.server = server;
        for (Map<String, Object> c : server.channels.values()) {
            List<Object> orders = new ArrayList<>();
            for (Object o : ChatServer.list(c.get("scheduledOrders"))) orders.add(due(new LinkedHashMap<>((Map<String, Object>) o)));
            c.put("scheduledOrders", orders);
        }
    }

    /** The answer to a REST call of this part's, or null when it is another's. */
    Object papi(String method, String p, Map<String, String> q, Map<String, Object> body, String me) {
        String[] s = p.replaceAll("/+$", "").split("/");
        if (s.length < 3 || !s[0].equals("im") || !s[2].equals("scheduledMessageOrders")) return null;
        if (s.length == 3 && method.equals("POST")) {
            Map<String, Object> c = server.channels.get(ChatServer.str(body.get("channelId")));
            if (c == null) return 404;
            if (!server.isAdmin(c, me)) return 403;
            long send = Instant.parse(ChatServer.str(body.get("sendTime"))).toEpochMilli();
            if (send <= System.currentTimeMillis()) return 400;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("scheduleId", "so-" + System.currentTimeMillis() + "-" + nextId++);
            o.put("channelId", c.get("channelId"));
            o.put("senderId", me);
            o.put("sendTime", time(send));
            o.put("createdTime", time(System.currentTimeMillis()));
            List<Object> messages = new ArrayList<>();
            for (Object m : ChatServer.list(body.get("messages"))) {
                Map<String, Object> mm = (Map<String, Object>) m;
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("type", mm.get("type"));
                one.put("value", mm.get("value"));
                messages.add(one);
            }
            o.put("messages", messages);
            ChatServer.list(c.get("scheduledOrders")).add(due(o));
            return o;
        }
        if (s.length == 3 && method.equals("GET")) {
            Map<String, Object> c = server.channels.get(q.get("channelId"));
            if (c == null) return 404;
            boolean forward = !"backward".equals(q.get("queryDirection"));
            long at = q.get("queryTime") == null || q.get("queryTime").isEmpty() ? System.currentTimeMillis() : Instant.parse(q.get("queryTime")).toEpochMilli();
            int limit = q.get("limit") == null || q.get("limit").isEmpty() ? 20 : Integer.parseInt(q.get("limit"));
            List<Map<String, Object>> found = new ArrayList<>();
            if (server.isAdmin(c, me)) for (Object o : ChatServer.list(c.get("scheduledOrders"))) {
                long t = sendMs((Map<String, Object>) o);
                if (forward ? t > at : t < at) found.add((Map<String, Object>) o);
            }
            Comparator<Map<String, Object>> order = Comparator.comparingLong(ChatSchedule::sendMs);
            found.sort(forward ? order : order.reversed());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("orders", new ArrayList<>(found.subList(0, Math.min(limit, found.size()))));
            Map<String, Object> pagination = new LinkedHashMap<>();
            if (limit < found.size()) pagination.put("nextOffset", limit);
            pagination.put("resultsTotal", found.size());
            r.put("pagination", pagination);
            return r;
        }
        if (s.length != 4) return 404;
        for (Map<String, Object> c : server.channels.values()) {
            for (Iterator<Object> it = ChatServer.list(c.get("scheduledOrders")).iterator(); it.hasNext(); ) {
                Map<String, Object> o = (Map<String, Object>) it.next();
                if (!s[3].equals(o.get("scheduleId"))) continue;
                if (!server.isAdmin(c, me)) return 403;
                if (method.equals("GET")) return o;
                if (!method.equals("DELETE")) return 404;
                it.remove();
                return 204;
            }
        }
        return 404;
    }

    /** Sends the order to its channel at its send time, unless it has been taken back by then. */
    private Map<String, Object> due(Map<String, Object> o) {
        timer.schedule(new TimerTask() {
            @Override public void run() {
                synchronized (server) {
                    Map<String, Object> c = server.channels.get(ChatServer.str(o.get("channelId")));
                    if (c == null || !ChatServer.list(c.get("scheduledOrders")).remove(o)) return;
                    String sender = ChatServer.str(o.get("senderId"));
                    for (Object m : ChatServer.list(o.get("messages"))) {
                        Map<String, Object> payload = new LinkedHashMap<>((Map<String, Object>) m);
                        payload.put("device", "android");
                        Map<String, Object> sent = server.addMessage(ChatServer.str(c.get("channelId")), sender, sendMs(o), ChatServer.TEXT,
                                servers.Json.write(payload), null, null, null);
                        server.mark(ChatServer.str(c.get("channelId")), sender, sendMs(o));
                        server.deliver(c, sender, "send_message", server.imMessage(sent, c), null);
                    }
                }
            }
        }, new Date(sendMs(o)));
        return o;
    }

    private static long sendMs(Map<String, Object> o) {
        return Instant.parse(ChatServer.str(o.get("sendTime"))).toEpochMilli();
    }

    private static String time(long ms) {
        return Instant.ofEpochMilli(ms).toString().replaceFirst("\\.\\d+Z$", "Z");
    }
}
