// Part of the chat replacement (ChatServer): the saved queries of the chat's discover page (tripledots
// network/service/GraphQLService, gql.example /api/v1/gql/saved_query?id=...) for its coupons, store coupon campaigns,
// topic modules, interest picker and for-you list, computed from chat-data.json (couponCategories, coupons,
// couponAcquisitions, couponCampaigns, topicModules, interestCategories, declaredCategories, and the businesses'
// entities and channel messages), keeping what a member acquires and declares:
//   explore-coupons            the public coupons that can be acquired now (status STARTED), paged
//   coupon-categories          the coupon categories
//   query-coupons              coupons by categoryId, status, isPublic and entityAlias, paged
//   coupon-acquire-status      per coupon of couponIds, the member's state: OK, ALREADY_ACQUIRED (as many as the coupon
//                              allows a member), LIMIT_EXCEEDED (none left), TOO_EARLY or EXPIRED (outside its dates)
//   acquire-coupon             (POST, the member's crumb in the query) takes one: {result{couponId, status}}, OK when it
//                              was taken (one fewer left, the member has it), else the state that kept it
//   my-coupons                 the member's coupons, newest first: NEVER_REDEEMED, TOTALLY_REDEEMED or OUTDATED
//   coupon-campaigns           the store campaigns with their products and the store's coupon page
//   explore-topic-modules      the topic modules: a banner and contents, each of a business, paged
//   declared-category          the member's picks of the interest categories
//   update-declared-category   (POST) replaces the member's picks (ids of the interest categories) and answers them
//   p13n-entities              the businesses that the member has not added, those of the member's picks first, each
//                              with its channel's last message (imRawMessage)
// Each answer is the "data" of ChatServer's GraphQL envelope; a query that is none of these gives null (ChatServer answers).
package servers.chat;

import servers.Json;
import java.time.Instant;
import java.util.*;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

@SuppressWarnings("unchecked")
final class ChatDiscover {
    private ChatDiscover() {}

    static Object gql(ChatServer s, String id, Map<String, String> q, Map<String, Object> vars, String me) {
        switch (id) {
            case "explore-coupons": {
                List<Object> all = new ArrayList<>();
                for (Object c : list(s.data.get("coupons")))
                    if (Boolean.TRUE.equals(map(c).get("isPublic")) && status(map(c)).equals("STARTED")) all.add(coupon(s, map(c), me));
                return Map.of("result", s.page("coupons", all, q));
            }
            case "coupon-categories": {
                List<Object> all = new ArrayList<>();
                for (Object c : list(s.data.get("couponCategories"))) {
                    Map<String, Object> r = new LinkedHashMap<>(map(c));
                    r.put("property", "bizConnect");
                    r.put("region", "TW");
                    all.add(r);
                }
                return Map.of("result", s.page("categories", all, q));
            }
            case "query-coupons": {
                List<Object> all = new ArrayList<>();
                for (Object o : list(s.data.get("coupons"))) {
                    Map<String, Object> c = map(o);
                    if (q.get("categoryId") != null && !q.get("categoryId").equals(c.get("categoryId"))) continue;
                    if (q.get("status") != null && !q.get("status").equals(status(c))) continue;
                    if (q.get("isPublic") != null && Boolean.parseBoolean(q.get("isPublic")) != Boolean.TRUE.equals(c.get("isPublic"))) continue;
                    if (q.get("entityAlias") != null && !q.get("entityAlias").equals(str(business(s, c).get("alias")))) continue;
                    all.add(coupon(s, c, me));
                }
                return Map.of("result", s.page("coupons", all, q));
            }
            case "coupon-acquire-status": {
                List<Object> out = new ArrayList<>();
                for (String cid : q.getOrDefault("couponIds", "").split(",")) {
                    Map<String, Object> c = find(s, cid.trim());
                    if (c != null) out.add(Map.of("couponId", cid.trim(), "status", acquireStatus(s, c, me)));
                }
                return Map.of("result", Map.of("statuses", out));
            }
            case "acquire-coupon": {
                if (!str(q.get("crumb")).equals(s.crumbs.get(me))) return 403;
                String cid = str(map(vars.get("data")).get("couponId"));
                Map<String, Object> c = find(s, cid);
                if (c == null) return 404;
                String status = acquireStatus(s, c, me);
                if (status.equals("OK")) {
                    c.put("remainingQuantity", num(c.get("remainingQuantity")) - 1);
                    Map<String, Object> taken = new LinkedHashMap<>();
                    taken.put("userId", me);
                    taken.put("couponId", cid);
                    taken.put("acquiredTs", Instant.now().toString());
                    list(s.data.get("couponAcquisitions")).add(taken);
                }
                ChatServer.log("coupon " + cid + " for " + me + ": " + status + ", " + c.get("remainingQuantity") + " left");
                return Map.of("result", Map.of("couponId", cid, "status", status));
            }
            case "my-coupons": {
                List<Object> mine = new ArrayList<>();
                for (Object o : list(s.data.get("couponAcquisitions"))) {
                    Map<String, Object> a = map(o);
                    Map<String, Object> c = find(s, str(a.get("couponId")));
                    if (c == null || !str(a.get("userId")).equals(me)) continue;
                    String status = a.get("redeemedTs") != null ? "TOTALLY_REDEEMED"
                            : Instant.parse(str(c.get("redeemEndTs"))).isBefore(Instant.now()) ? "OUTDATED" : "NEVER_REDEEMED";
                    mine.add(0, Map.of("status", status, "coupon", coupon(s, c, me)));
                }
                return Map.of("result", s.page("userCoupons", mine, q));
            }
            case "coupon-campaigns": {
                List<Object> all = new ArrayList<>();
                for (Object o : list(s.data.get("couponCampaigns"))) {
                    Map<String, Object> c = map(o);
                    Map<String, Object> r = new LinkedHashMap<>();
                    for (String k : List.of("storeId", "title", "status", "discountAmount")) r.put(k, c.get(k));
                    Map<String, Object> entity = new LinkedHashMap<>(s.entity(s.entities.get(str(c.get("entityId"))), me));
                    entity.put("coupon", Map.of("url", c.get("couponUrl"), "isPublic", true));
                    r.put("entity", entity);
                    List<Object> products = new ArrayList<>();
                    for (Object p : list(c.get("products"))) {
                        Map<String, Object> image = Map.of("url", map(p).get("image"), "width", 300, "height", 300);
                        products.add(Map.of("productId", map(p).get("productId"), "title", map(p).get("title"),
                                "productImages", List.of(Map.of("small", image, "large", image))));
                    }
                    r.put("products", Map.of("products", products));
                    all.add(r);
                }
                return Map.of("result", s.page("campaigns", all, q));
            }
            case "explore-topic-modules": {
                List<Object> all = new ArrayList<>();
                for (Object o : list(s.data.get("topicModules"))) {
                    Map<String, Object> m = map(o);
                    Map<String, Object> banner = part(s, m, me);
                    banner.put("title", m.get("title"));
                    List<Object> contents = new ArrayList<>();
                    for (Object c : list(m.get("contents"))) {
                        Map<String, Object> content = part(s, map(c), me);
                        content.put("promoteText", map(c).get("promoteText"));
                        contents.add(content);
                    }
                    all.add(Map.of("banner", banner, "contents", contents));
                }
                return Map.of("result", s.page("modules", all, q));
            }
            case "declared-category":
                return Map.of("result", Map.of("declaredCategory", picks(s, me)));
            case "update-declared-category": {
                Set<String> known = new HashSet<>();
                for (Object c : list(s.data.get("interestCategories"))) known.add(str(map(c).get("id")));
                List<Object> declared = list(s.data.get("declaredCategories"));
                declared.removeIf(d -> str(map(d).get("userId")).equals(me));
                for (Object o : list(map(vars.get("data")).get("declaredCategory"))) {
                    Map<String, Object> d = map(o);
                    if (!known.contains(str(d.get("categoryId")))) continue;
                    Map<String, Object> pick = new LinkedHashMap<>();
                    pick.put("userId", me);
                    pick.put("categoryId", d.get("categoryId"));
                    pick.put("count", d.getOrDefault("count", 1));
                    pick.put("lastUpdateTime", d.getOrDefault("lastUpdateTime", System.currentTimeMillis()));
                    declared.add(pick);
                }
                ChatServer.log("declared categories of " + me + ": " + picks(s, me));
                return Map.of("result", Map.of("declaredCategory", picks(s, me)));
            }
            case "p13n-entities": {
                // The business categories of the member's picks.
                Set<Object> liked = new HashSet<>();
                for (Object d : picks(s, me))
                    for (Object c : list(s.data.get("interestCategories")))
                        if (str(map(c).get("id")).equals(str(map(d).get("categoryId")))) liked.addAll(list(map(c).get("bizCategoryIds")));
                List<Map<String, Object>> ranked = new ArrayList<>(s.entities.values());
                ranked.removeIf(e -> s.isEntityFriend(me, str(e.get("id"))));
                ranked.sort(Comparator.comparing((Map<String, Object> e) -> Collections.disjoint(liked, list(e.get("categoryIds"))))
                        .thenComparing(e -> -s.friendCount(str(e.get("id")))));
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> e : ranked) {
                    Map<String, Object> entity = new LinkedHashMap<>(s.entity(e, me));
                    Map<String, Object> last = s.lastMessage(str(e.get("imChannelId")), me);
                    if (last != null) entity.put("imRawMessage", s.papiMessage(last));
                    all.add(Map.of("uuid", e.get("id"), "name", e.get("title"), "entity", entity));
                }
                return Map.of("result", s.page("entities", all, q));
            }
            default:
                return null;
        }
    }

    /** A coupon as BizConnectCoupon reads it, with its business and its status of now. */
    private static Map<String, Object> coupon(ChatServer s, Map<String, Object> c, String me) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : List.of("id", "title", "description", "categoryId", "isPublic", "acquireStartTs", "acquireEndTs",
                "redeemStartTs", "redeemEndTs", "totalQuantity", "remainingQuantity")) r.put(k, c.get(k));
        r.put("maxQuantityPerUser", c.getOrDefault("maxQuantityPerUser", 1));
        r.put("image", Map.of("originalUrl", c.get("image"), "originalWidth", 400, "originalHeight", 400));
        r.put("status", status(c));
        r.put("entityAlias", business(s, c).get("alias"));
        r.put("entity", s.entity(business(s, c), me));
        return r;
    }

    private static Map<String, Object> business(ChatServer s, Map<String, Object> c) {
        return s.entities.getOrDefault(str(c.get("entityId")), Map.of());
    }

    private static Map<String, Object> find(ChatServer s, String id) {
        for (Object c : list(s.data.get("coupons"))) if (str(map(c).get("id")).equals(id)) return map(c);
        return null;
    }

    /** NOT_STARTED, STARTED or ENDED: where now stands in the coupon's acquiring dates. */
    private static String status(Map<String, Object> c) {
        Instant now = Instant.now();
        if (now.isBefore(Instant.parse(str(c.get("acquireStartTs"))))) return "NOT_STARTED";
        return now.isAfter(Instant.parse(str(c.get("acquireEndTs")))) ? "ENDED" : "STARTED";
    }

    private static String acquireStatus(ChatServer s, Map<String, Object> c, String me) {
        long mine = 0;
        for (Object a : list(s.data.get("couponAcquisitions")))
            if (str(map(a).get("userId")).equals(me) && str(map(a).get("couponId")).equals(c.get("id"))) mine++;
        if (mine >= num(c.getOrDefault("maxQuantityPerUser", 1))) return "ALREADY_ACQUIRED";
        if (num(c.get("remainingQuantity")) <= 0) return "LIMIT_EXCEEDED";
        String status = status(c);
        return status.equals("NOT_STARTED") ? "TOO_EARLY" : status.equals("ENDED") ? "EXPIRED" : "OK";
    }

    /** A topic's banner or content: its business, its alias, picture and text. */
    private static Map<String, Object> part(ChatServer s, Map<String, Object> m, String me) {
        Map<String, Object> e = s.entities.get(str(m.get("entityId")));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("alias", e.get("alias"));
        r.put("image", m.get("image"));
        r.put("text", m.get("text"));
        r.put("entity", s.entity(e, me));
        return r;
    }

    /** The member's declared categories as DeclaredCategory reads them. */
    private static List<Object> picks(ChatServer s, String me) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(s.data.get("declaredCategories"))) {
            Map<String, Object> d = map(o);
            if (!str(d.get("userId")).equals(me)) continue;
            Map<String, Object> r = new LinkedHashMap<>(d);
            r.remove("userId");
            out.add(r);
        }
        return out;
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null ? 0 : Long.parseLong(o.toString());
    }
}
