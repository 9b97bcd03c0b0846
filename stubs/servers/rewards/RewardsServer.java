// Replacement for the membership servers of abu/membership (MembershipHostProvider, MemberShipAPIClient): one server,
// because the portal's pages show the points, tasks and prizes that the API counts.
//  rewards-api.example  /api/membership/v2/ (the user is the guid "l=" of the Y cookie; 401 without one):
//    GET crumb {crumb}; GET tos {tos, agreeRegion, title, text, btnCloseText, btnMoreText, url} (the member's terms state);
//    GET point {point, expiringPoints, nextExpiryTime}; GET shoppingpoint {discountPoint{point, pendingPoint,
//    nextExpiryTime}, rewardPoint{point, nextExpiryTime}}; GET challenges {challenges[..]} and challenges/<action>
//    (?includeProgress=) with the member's progress (currentExecutionTimes of maxExecutionTimes, levels, state);
//    GET prizes?tags= {prizes[{prizeConfig{..}, currentQuantity}]}; POST actions/<action>/dryrun {experiencePoint,
//    actionName, challengeName, defaultRewardPoint} (what the action would earn now; a challenge's perDay limits it a day); POST actions/<action>
//    {actionName, crumb, contextId, invitationCode...} does it: the progress and the points grow (mgm: the invitation code
//    of another member gives both members points, once); GET invitationCode/<code> {challengeId, name}.
//    Errors are HTTP statuses, as MemberShip reads them: 400 bad referral code, 401 no user or bad crumb, 403 terms
//    not agreed, 404 no such challenge or the challenge is finished.
//  graphql.ec.yahoo.com  GET /app/auc/v1/cms?moduleId=<region>_membercenter_carousel|_announcement (CMS sections of
//    the promo banners / announcements, from the data, dated from now); GET /app/sas/v1/shoppingCartCount.
//  tw.portal.example, hk.portal.example (web pages): /member/atos (the terms with the links 同意 / 不同意, which record
//    the answer and go on to /member, where MembershipATosCheckActivity takes over), /member (points), /member/referral
//    (the invitation code), /member/rewardcenter (prizes, each linking /member/redeem?prizeId=), /member/redeem (also as
//    /member/item/<prizeId>, the prize's item page) and
//    its 兌換 link /member/redeem/confirm (takes the points, one of the prize, then /member/redeemhistory?_ysrc=
//    orderCompleted, which RedeemWebViewFragment reads), /member/redeemhistory, /member/passes (the member's vouchers); /image/<hue>.png pictures.
// Data: rewards-data.json [-Drewards.data=...]. Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443]
//        -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=... servers.rewards.RewardsServer
package servers.rewards;

import servers.GatewayPart;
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
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import javax.net.ssl.SSLContext;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

/**
 * Serves three kinds of host from one HTTPS listener, with handle choosing by the Host header
 * (port stripped): hosts starting "graphql." go to ec, hosts ending ".portal.example" go to
 * portal, and any other host goes to api, with the region taken as HK for "hk." hosts and TW
 * otherwise. Members and prize stock live only in memory. They are copied from the data file at
 * startup and are never written back. Because handle is synchronized, requests run one at a time
 * over that state. A handler's result decides the reply: a Redirect gives a 302, a GatewayPart.Raw
 * is sent as is, and any other value is sent as JSON. A Fail gives its own status, and any other
 * RuntimeException gives a 400.
 */
@SuppressWarnings("unchecked")
public final class RewardsServer {
    private static final ZoneId ZONE = ZoneId.of("Asia/Taipei");
    private static final String API = "/api/membership/v2/";

    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> members = new LinkedHashMap<>();   // guid -> member
    private final Map<String, Integer> stock = new HashMap<>();                         // prizeId -> quantity left
    private final long now = Instant.now().getEpochSecond();

    RewardsServer(Map<String, Object> data) {
        this.data = data;
        for (Object o : list(data.get("members"))) {
            Map<String, Object> m = new LinkedHashMap<>(map(o));
            m.put("progress", new LinkedHashMap<>(map(m.get("progress"))));
            m.put("redeemed", new ArrayList<>(list(m.get("redeemed"))));
            members.put(str(m.get("guid")), m);
        }
        for (Object o : list(data.get("prizes"))) stock.put(str(map(o).get("prizeId")), (int) num(map(o).get("quantity")));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path file = Path.of(System.getProperty("rewards.data", "stubs/servers/rewards/rewards-data.json"));
        RewardsServer state = new RewardsServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("rewards server on " + at + " with " + file);
    }

    private static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private static final class Redirect {
        final String to;
        Redirect(String to) { this.to = to; }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] in = ex.getRequestBody().readAllBytes();
            Object posted = in.length == 0 ? null : Json.parse(new String(in, StandardCharsets.UTF_8));
            String guid = guid(ex.getRequestHeaders().getFirst("Cookie"));
            System.err.println(method + " " + host + path + " user " + guid);
            Object answer;
            if (host.startsWith("graphql.")) answer = ec(path, q, guid);
            else if (host.endsWith(".portal.example")) answer = portal(path, q, guid, "https://" + host);
            else answer = api(method, path, q, map(posted), guid, host.startsWith("hk.") ? "HK" : "TW");
            if (answer instanceof Redirect) {
                ex.getResponseHeaders().set("Location", ((Redirect) answer).to);
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            if (answer instanceof GatewayPart.Raw) send(ex, 200, ((GatewayPart.Raw) answer).type, ((GatewayPart.Raw) answer).body);
            else send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Fail e) {
            send(ex, e.status, "application/json; charset=utf-8", Json.write(Map.of("error", Map.of("code", e.status,
                    "message", e.getMessage()))).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json; charset=utf-8", Json.write(Map.of("error", Map.of("code", 400,
                    "message", String.valueOf(e)))).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- rewards-api.example

    private Object api(String method, String path, Map<String, String> q, Map<String, Object> posted, String guid, String region) {
        if (!path.startsWith(API)) throw new Fail(404, "no such path: " + path);
        String[] p = path.substring(API.length()).split("/");
        Map<String, Object> m = member(guid);
        String route = method + " " + p[0] + (p.length > 1 ? "/" : "") + (p.length > 2 ? "/" + p[2] : "");
        if (m == null && !Set.of("GET challenges", "GET challenges/", "GET prizes", "GET invitationCode/").contains(route))
            throw new Fail(401, "not signed in");
        switch (route) {
            case "GET crumb": return Map.of("crumb", crumb(guid));
            case "GET tos": {
                Map<String, Object> tos = map(data.get("tos"));
                // agreeRegion: where the member agreed ("" before any agreement; a member that agreed elsewhere is told so).
                return Map.of("tos", str(m.get("tos")), "agreeRegion", "EMPTY".equals(m.get("tos")) ? "" : m.getOrDefault("region", region), "title", str(tos.get("title")), "text", str(tos.get("text")),
                        "btnCloseText", str(tos.get("btnCloseText")), "btnMoreText", str(tos.get("btnMoreText")),
                        "url", "https://" + region.toLowerCase(Locale.ROOT) + ".portal.example/member/atos");
            }
            case "GET point":
                return Map.of("point", points(m), "expiringPoints", (int) num(m.get("expiringPoints")), "nextExpiryTime", expiry(m));
            case "GET shoppingpoint":
                return Map.of("discountPoint", Map.of("point", (int) num(m.get("discountPoints")), "pendingPoint",
                                (int) num(m.get("pendingDiscountPoints")), "nextExpiryTime", expiry(m)),
                        "rewardPoint", Map.of("point", points(m), "nextExpiryTime", expiry(m)));
            case "GET challenges": {
                List<Object> out = new ArrayList<>();
                for (Object c : list(data.get("challenges"))) out.add(challenge(map(c), m, true));
                return Map.of("challenges", out);
            }
            case "GET challenges/": return challenge(challengeOf(p[1]), m, !"false".equals(q.get("includeProgress")));
            case "GET prizes": {
                List<Object> out = new ArrayList<>();
                for (Object o : list(data.get("prizes"))) {
                    Map<String, Object> prize = map(o);
                    if (q.containsKey("tags") && !list(prize.get("tags")).contains(q.get("tags"))) continue;
                    out.add(Map.of("prizeConfig", prizeConfig(prize), "currentQuantity", stock.get(str(prize.get("prizeId")))));
                }
                return Map.of("prizes", out);
            }
            case "GET invitationCode/": {
                Map<String, Object> advocate = inviter(p[1], guid);
                Map<String, Object> c = challengeOf("mgm");
                if (progress(advocate, "mgm") >= (int) num(c.get("max"))) throw new Fail(404, "the inviter's challenge is finished");
                return Map.of("challengeId", "mgm", "name", str(advocate.get("name")));
            }
            case "POST actions/": case "POST actions//dryrun": {
                if (!"AGREED".equals(m.get("tos"))) throw new Fail(403, "the member terms are not agreed");
                String action = p[1];
                Map<String, Object> c = challengeOf(action);
                boolean mgm = action.equals("mgm");
                int reward = (int) num(mgm ? c.get("refereeReward") : c.get("reward"));
                String today = LocalDate.now(ZONE).toString();
                if (mgm ? m.containsKey("referredBy") : progress(m, action) >= (int) num(c.get("max"))
                        || c.containsKey("perDay") && todayCount(m, action, today) >= (int) num(c.get("perDay")))
                    throw new Fail(404, "the challenge is finished");
                if (!mgm) for (Object l : list(c.get("levels")))    // a level reached with this action adds its points
                    if ((int) num(map(l).get("threshold")) == progress(m, action) + 1) reward += (int) num(map(l).get("rewardPoint"));
                if (route.endsWith("dryrun")) return dryrun(action, c, reward);
                if (!crumb(guid).equals(str(posted.get("crumb")))) throw new Fail(401, "bad crumb");
                if (mgm) {
                    Map<String, Object> advocate = inviter(str(posted.get("invitationCode")), guid);
                    if (progress(advocate, "mgm") >= (int) num(c.get("max"))) throw new Fail(404, "the inviter's challenge is finished");
                    m.put("referredBy", advocate.get("guid"));
                    ((Map<String, Object>) advocate.get("progress")).put("mgm", progress(advocate, "mgm") + 1);
                    advocate.put("points", points(advocate) + (int) num(c.get("reward")));
                } else {
                    int done = progress(m, action) + 1;
                    ((Map<String, Object>) m.get("progress")).put(action, done);
                    ((Map<String, Object>) m.computeIfAbsent("today", k -> new HashMap<>())).put(action, today + " " + (todayCount(m, action, today) + 1));
                }
                m.put("points", points(m) + reward);
                System.err.println("rewards: " + m.get("guid") + " did " + action + ", +" + reward + " = " + points(m) + " points");
                return dryrun(action, c, reward);
            }
            default: throw new Fail(404, "no such path: " + path);
        }
    }

    /** The member of the guid; a signed-in user that the data lacks becomes a new member who has not agreed yet. */
    private Map<String, Object> member(String guid) {
        if (guid == null) return null;
        return members.computeIfAbsent(guid, g -> new LinkedHashMap<>(Map.of("guid", g, "name", g, "tos", "EMPTY", "points", 0,
                "invitationCode", "INV" + Integer.toString(Math.abs(g.hashCode()), 36).toUpperCase(Locale.ROOT),
                "progress", new LinkedHashMap<>(), "redeemed", new ArrayList<>())));
    }

    private Map<String, Object> inviter(String code, String guid) {
        for (Map<String, Object> a : members.values())
            if (str(a.get("invitationCode")).equalsIgnoreCase(code) && !a.get("guid").equals(guid)) return a;
        throw new Fail(400, "no such invitation code: " + code);
    }

    private Map<String, Object> challengeOf(String action) {
        for (Object c : list(data.get("challenges"))) if (action.equals(map(c).get("actionType"))) return map(c);
        throw new Fail(404, "no challenge for " + action);
    }

    private Map<String, Object> challenge(Map<String, Object> c, Map<String, Object> m, boolean withProgress) {
        boolean referral = "REFERRAL".equals(c.get("genre"));
        String action = str(c.get("actionType"));
        int max = (int) num(c.get("max")), done = withProgress && m != null ? progress(m, action) : 0;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", c.get("name"));
        out.put("description", c.get("description"));
        out.put("genre", referral ? "REFERRAL" : "PERSONAL");
        out.put(referral ? "advocateRewardPoint" : "defaultRewardPoint", (int) num(c.get("reward")));
        out.put(referral ? "advocateCurrentExecutionTimes" : "currentExecutionTimes", done);
        out.put(referral ? "advocateMaxExecutionTimes" : "maxExecutionTimes", max);
        out.put("destination", c.get("destination"));
        out.put("startedAt", now - 30L * 86400);
        out.put("endedAt", now + 60L * 86400);
        out.put("defaultActionType", action);
        out.put("state", done >= max ? "COMPLETED" : "IN_PROGRESS");
        out.put("tag", str(c.get("tag")));
        out.put("applicability", "APPLICABLE");
        List<Object> levels = new ArrayList<>();
        for (Object l : list(c.get("levels")))
            levels.add(Map.of("name", map(l).get("name"), "degree", (int) num(map(l).get("degree")), "rewardPoint", (int) num(map(l).get("rewardPoint")),
                    "conditions", List.of(Map.of("threshold", (int) num(map(l).get("threshold")), "actionId", actionId(action))),
                    "recurrence", Map.of("recurringFrequency", "DAILY", "repeatRestrictionPerRound", 1)));
        out.put("challengeLevels", levels);
        return out;
    }

    /** ActionType's id: its place in the app's list, from 1. */
    private static int actionId(String action) {
        List<String> order = List.of("poll", "follow", "share", "checkin", "community_like", "redirect", "welcome_gift", "mgm",
                "invoice_device", "invoice_list", "watch_video", "checkin_shp", "read_price", "checkin_event", "checkin_quiz");
        return order.indexOf(action) + 1;
    }

    private static Map<String, Object> dryrun(String action, Map<String, Object> c, int points) {
        return Map.of("experiencePoint", points, "actionName", action, "challengeName", str(c.get("name")),
                "defaultRewardPoint", (int) num(c.get("reward")));
    }

    private Map<String, Object> prizeConfig(Map<String, Object> prize) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : List.of("prizeId", "type", "name", "description", "location")) out.put(k, str(prize.get(k)));
        out.put("note", "每人限兌換一次");
        out.put("imageUrl", "https://tw.portal.example/image/" + (int) num(prize.get("hue")) + ".png");
        out.put("acquireStartTs", String.valueOf(now - 10L * 86400));
        out.put("acquireExpiredTs", String.valueOf(now + 50L * 86400));
        out.put("usageExpiredTs", String.valueOf(now + 90L * 86400));
        out.put("providerLink", "https://tw.portal.example/member/redeem?prizeId=" + prize.get("prizeId"));
        out.put("topOption", "");
        out.put("reqPoint", (int) num(prize.get("reqPoint")));
        out.put("finalReqPoint", (int) num(prize.get("finalReqPoint")));
        return out;
    }

    private static int points(Map<String, Object> m) { return m == null ? 0 : (int) num(m.get("points")); }

    /** How often the member did the action today (a challenge with "perDay" allows that many a day). */
    private static int todayCount(Map<String, Object> m, String action, String today) {
        String v = str(map(m.get("today")).get(action));
        return v.startsWith(today + " ") ? Integer.parseInt(v.substring(today.length() + 1)) : 0;
    }

    private static int progress(Map<String, Object> m, String action) { return (int) num(map(m.get("progress")).get(action)); }

    private static String expiry(Map<String, Object> m) {
        // As the app parses it: yyyy-MM-dd'T'HH:mm:ssXXX, the end of that day.
        return LocalDate.now(ZONE).plusDays((long) num(m.get("expiryDays"))).atTime(23, 59, 59).atZone(ZONE)
                .format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static String crumb(String guid) {
        return "c" + Integer.toString(Math.abs(Objects.hashCode(guid) * 31 + 7), 36);
    }

    // ---------------------------------------------------------------- graphql.ec.yahoo.com

    private Object ec(String path, Map<String, String> q, String guid) {
        if (path.equals("/app/sas/v1/shoppingCartCount")) {
            Map<String, Object> m = member(guid);
            return Map.of("data", Map.of("shopping", Map.of("total", m == null ? 0 : (int) num(m.get("cart")))));
        }
        if (!path.equals("/app/auc/v1/cms")) throw new Fail(404, "no such path: " + path);
        String module = q.getOrDefault("moduleId", "");
        Map<String, Object> grids = new LinkedHashMap<>(), sections = new LinkedHashMap<>();
        if (module.endsWith("_announcement")) {
            List<Object> items = list(map(data.get("announcements")).get(module));
            for (int i = 0; i < items.size(); i++) {
                Map<String, Object> a = map(items.get(i));
                grids.put("g_android_msg" + (i + 1), Map.of("fields", Map.of("f_msg_title", str(a.get("title")), "f_msg_link", str(a.get("link")),
                        "f_msg_deeplink", "", "f_msg_start", now - 86400, "f_msg_end", now + 14L * 86400)));
            }
            sections.put("s_android", Map.of("grids", grids));
        } else {
            List<Object> items = list(map(data.get("banners")).get(module));
            for (int i = 0; i < items.size(); i++) {
                Map<String, Object> b = map(items.get(i));
                sections.put("s_creatives_" + (i + 1), Map.of("grids", Map.of("g_banner_" + (i + 1), Map.of("fields", Map.of(
                        "f_app_link", str(b.get("link")), "f_bg_img", "https://tw.portal.example/image/" + (int) num(b.get("image")) + ".png",
                        "f_android_date_start", now - 86400, "f_android_date_finish", now + 30L * 86400)))));
            }
        }
        return Map.of("data", Map.of("getCMSRawDataForAuctionApp", Map.of("module_setting", Map.of("sections", sections))));
    }

    // ---------------------------------------------------------------- <region>.portal.example

    private Object portal(String path, Map<String, String> q, String guid, String base) {
        if (path.startsWith("/image/")) return GatewayPart.Raw.picture(320, 160, (long) num(path.substring(7).replace(".png", "")));
        if (path.startsWith("/member/item/")) {   // a prize's item page (the app's link for a prize that is no lottery)
            q = new HashMap<>(q);
            q.put("prizeId", path.substring("/member/item/".length()));
            path = "/member/redeem";
        }
        Map<String, Object> m = member(guid);
        Map<String, Object> tos = map(data.get("tos"));
        switch (path) {
            case "/member/atos": {
                List<String> paragraphs = new ArrayList<>();
                for (Object o : list(tos.get("paragraphs"))) paragraphs.add(str(o));
                return page(str(tos.get("title")), paragraphs, "/member/atos/agree", "同意", "/member/atos/disagree", "不同意");
            }
            case "/member/atos/agree": case "/member/atos/disagree":
                if (m == null) return new Redirect(base + "/member/atoserror");
                m.put("tos", path.endsWith("/agree") ? "AGREED" : "DISAGREED");
                return new Redirect(base + "/member");
            case "/member/atoserror": return page("會員計畫", List.of("請先登入"));
            case "/member":
                return page("會員中心", m == null ? List.of("請先登入") : List.of(m.get("name") + " 的點數：" + points(m)),
                        "/member/rewardcenter", "兌換中心", "/member/referral", "邀請好友", "/member/redeemhistory", "兌換紀錄");
            case "/member/referral": {
                if (m == null) return page("邀請好友", List.of("請先登入"));
                int invited = 0;
                for (Map<String, Object> o : members.values()) if (m.get("guid").equals(o.get("referredBy"))) invited++;
                return page("邀請好友", List.of("你的邀請碼：" + m.get("invitationCode"), "已邀請 " + invited + " 位好友",
                        "好友輸入邀請碼即可獲得 " + (int) num(challengeOf("mgm").get("refereeReward")) + " 點"));
            }
            case "/member/rewardcenter": {
                List<String> links = new ArrayList<>();
                for (Object o : list(data.get("prizes"))) {
                    Map<String, Object> prize = map(o);
                    links.add("/member/redeem?prizeId=" + prize.get("prizeId"));
                    links.add(prize.get("name") + "（" + (int) num(prize.get("finalReqPoint")) + " 點，剩 " + stock.get(str(prize.get("prizeId"))) + " 份）");
                }
                return page("兌換中心", List.of("你的點數：" + points(m)), links.toArray(new String[0]));
            }
            case "/member/redeem": case "/member/redeem/confirm": {
                Map<String, Object> prize = null;
                for (Object o : list(data.get("prizes"))) if (str(map(o).get("prizeId")).equals(q.get("prizeId"))) prize = map(o);
                if (prize == null) throw new Fail(404, "no such prize");
                String id = str(prize.get("prizeId"));
                int cost = (int) num(prize.get("finalReqPoint"));
                String problem = m == null ? "請先登入" : stock.get(id) <= 0 ? "已兌換完畢" : points(m) < cost ? "點數不足" : null;
                if (path.endsWith("/confirm")) {
                    if (problem != null) return page(str(prize.get("name")), List.of(problem));
                    m.put("points", points(m) - cost);
                    stock.put(id, stock.get(id) - 1);
                    ((List<Object>) m.get("redeemed")).add(id);
                    System.err.println("rewards: " + m.get("guid") + " redeemed " + id + ", " + points(m) + " points left");
                    return new Redirect(base + "/member/redeemhistory?_ysrc=orderCompleted");
                }
                return page(str(prize.get("name")), List.of(str(prize.get("description")), "需要 " + cost + " 點，你有 " + points(m) + " 點",
                        problem == null ? "" : problem), problem == null ? new String[]{"/member/redeem/confirm?prizeId=" + id, "兌換"} : new String[0]);
            }
            case "/member/redeemhistory": case "/member/passes": {   // the passes: the vouchers of the prizes redeemed
                boolean passes = path.endsWith("/passes");
                List<String> lines = new ArrayList<>();
                if (m != null) for (Object id : list(m.get("redeemed")))
                    for (Object o : list(data.get("prizes"))) if (id.equals(map(o).get("prizeId"))) lines.add(str(map(o).get("name")));
                if (lines.isEmpty()) lines.add(passes ? "尚無票券" : "尚無兌換紀錄");
                return page(passes ? "我的票券" : "兌換紀錄", lines);
            }
            default: throw new Fail(404, "no such page: " + path);
        }
    }

    /** A page of paragraphs and links (pairs of href, text). */
    private static GatewayPart.Raw page(String title, List<String> paragraphs, String... links) {
        StringBuilder b = new StringBuilder("<p>");
        for (int i = 0; i + 1 < links.length; i += 2)
            b.append("<a href=\"").append(links[i].replace("&", "&amp;")).append("\">").append(links[i + 1]).append("</a><br>");
        String html = new String(GatewayPart.Raw.page(title, paragraphs.toArray(new String[0])).body, StandardCharsets.UTF_8)
                .replace("</body>", b.append("</p></body>"));
        return new GatewayPart.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    /** The guid ("l=") of the Y cookie, else null. */
    private static String guid(String cookies) {
        if (cookies != null) for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("Y"))
                for (String part : kv[1].split("&")) if (part.startsWith("l=") && part.length() > 2) return part.substring(2);
        }
        return null;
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

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try { return Double.parseDouble(str(o)); } catch (NumberFormatException e) { return 0; }
    }
}
