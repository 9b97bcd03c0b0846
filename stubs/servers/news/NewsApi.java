// Replacement for the news land's calls to the app's API gateway (SuperApiHostProvider's host, super-api.example),
// a part of that server that PodcastServer hands requests to (servers.GatewayPart). What it answers, and who reads it:
//   GET  /api/v1/gql/saved_query?id=tab-list&site=news&lang=..&tabStyles=["superhome",..,"standard"]
//        NewslandRepository.getRemoteTabListAndCached -> toNewslandTabList: {status, data{tabs[{id, displayName,
//        tabStyle, spaceId{android}, widgets[{id, type, presentationStyle, displayName, moreLink, url, extension}]}],
//        order, pinned, landing, moreNtk}}; only tabs whose style the app sent
//   GET  id=tab-order&region=..            NewslandRepository.getUserTabOrder: {data{tabOrder{user[]}}}
//   GET  id=user-preference-crumb          NewslandRepository / BeltSettingRepository: {data{crumb}}
//   POST id=update-tab-order&crumb=..      body templateVariableValues.tabOrderRequest.order: kept per user
//   GET  id=cardBeltOrderTw|cardBeltOrderHk   BeltSettingRepository.getBeltOrder: {data{pageComposite{order{pinned,
//        userDefined, default}}}}
//   POST id=upsert-belt-card-orders&crumb=..  body templateVariableValues.beltCardOrderInput.orders: kept per user
//   POST id=cardBeltTw|cardBeltHk[&zodiac=..] body templateVariableValues.with<Card>=true (and lat/lng):
//        BeltSettingRepository.getBeltContent: {data{pageComposite{components{<card id>: component}}}}, the asked cards only;
//        the everyday cards (weatherTw|Hk with weatherOption, currencyExchange, oilPrice, invoice, ...) as the everyday
//        server's card home computes them (servers.everyday.EverydayServer.beltComponent, from everyday-data.json)
//   GET  id=news-stream&category=..&count=..  (the url of the tab list's stream widgets; WidgetLoader.LegacyRequest),
//        POST the same url with gqlVariables.main.pagination for the next page (streamNextRequestParser):
//        {data{main{stream[story], nextPage, pagination{category, offset}}}} (WidgetResultParseHelper.streamParser)
//   GET  id=content-meta&uuids=["id",..]      FollowTabRepository: {data{content[story]}}
//   GET  id=news-search&keyword=..&start=..&count=..   CustomTabApiClient.searchNews (a custom tab, its preview): the stories
//        whose title or summary holds the keyword, newest first: {data{stream{meta{total}, contents[story]}}}
//   GET  /api/jedi/v1/cardpages?components=a,b[&zodiac=..][&lat=&lon=]  JediApiClient.getCardPages (life tools): {components{<card id>:
//        component}}, the belt cards and the everyday ones as for cardBeltTw|Hk
//   GET  /api/jedi/v1/mail/unseencount           JediApiClient.getUnseenCount: {unseenCount} (0 when signed out)
//   GET  /news/ntk/<id>      the url of the tab list's ntk_group widget <id> (WidgetResultParseHelper.parseSuperHomeNtk, the
//        home tab's need-to-know carousel): {data{widgetGroups[{widgets[{id, type, presentationStyle, displayName, url}]}]}},
//        the data's ntkGroups.<id>, each widget a news-stream of its category (a group of the carousel)
//   GET  /news/article/<id>  the story's page (its clickThroughUrl; also /home/<id>.html on the news site's host);  /news/image/<id>.png  its thumbnail
// A story is answered in the shape parseToNewsStreamContent reads: id, title, contentType (STORY, SLIDESHOW), pubDate,
// clickThroughUrl{url}, canonicalUrl{url}, provider{displayName}, thumbnail{originalUrl, originalWidth, originalHeight,
// resolutions[{url, width, height, tag}]}, canvass{count}, tags.
// Everything comes from news-data.json ([-Dnews.data=...]): tabs, ntk groups, stories with their categories, belt cards.
package servers.news;

import servers.GatewayPart;
import servers.Json;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;
import static servers.Json.strings;

@SuppressWarnings("unchecked")
public final class NewsApi implements GatewayPart {
    private static final String QUERY_PATH = "/api/v1/gql/saved_query";
    private static final Set<String> IDS = Set.of("tab-list", "tab-order", "update-tab-order", "user-preference-crumb",
            "cardBeltOrderTw", "cardBeltOrderHk", "upsert-belt-card-orders", "cardBeltTw", "cardBeltHk", "news-stream",
            "content-meta", "news-search");

    private final Map<String, Object> data;
    private final Map<String, List<String>> tabOrders = new HashMap<>();      // user -> tab ids
    private final Map<String, List<String>> beltOrders = new HashMap<>();     // user + region -> card ids

    public NewsApi(Map<String, Object> data) {
        this.data = data;
    }

    public static NewsApi load() throws java.io.IOException {
        Path file = Path.of(System.getProperty("news.data", "stubs/servers/news/news-data.json"));
        return new NewsApi((Map<String, Object>) Json.parse(Files.readString(file)));
    }

    @Override
    public boolean answers(String path, Map<String, String> q) {
        return path.startsWith("/api/jedi/v1/") || path.startsWith("/news/") || path.startsWith("/home/") && path.endsWith(".html")
                || path.equals(QUERY_PATH) && IDS.contains(q.getOrDefault("id", ""));
    }

    @Override
    public synchronized Object answer(String method, String path, Map<String, String> q, Object posted, String user, String base) {
        if (path.equals("/api/jedi/v1/cardpages")) {
            // the life tools page: the cards near the given position (lat, lon), when it gives one
            Map<String, String> options = new HashMap<>(q);
            Map<String, Object> vars = new HashMap<>();
            if (q.containsKey("lat") && q.containsKey("lon")) {
                vars.put("lat", q.get("lat"));
                vars.put("lng", q.get("lon"));
                options.putIfAbsent("weatherOption", "MY_LOCATION");
                options.putIfAbsent("airQualityOption", "MY_LOCATION");
            }
            return Map.of("components", components(Arrays.asList(q.getOrDefault("components", "").split(",")), options, null, vars));
        }
        if (path.equals("/api/jedi/v1/mail/unseencount"))
            return Map.of("unseenCount", user.equals("anonymous") ? 0 : num(map(data.get("mail")).get("unseenCount")));
        if (path.startsWith("/news/image/") && path.endsWith(".png")) {
            Map<String, Object> s = story(path.substring("/news/image/".length(), path.length() - 4));
            return s == null ? null : Raw.picture(320, 180, num(s.get("hue")));
        }
        if (path.startsWith("/news/article/") || path.startsWith("/home/")) {   // the latter: the news site's page of a story (a story link)
            Map<String, Object> s = story(path.startsWith("/home/") ? path.substring(6, path.length() - 5) : path.substring("/news/article/".length()));
            return s == null ? null : Raw.page(str(s.get("title")), str(s.get("provider")), str(s.get("summary")));
        }
        if (path.startsWith("/news/ntk/")) {   // an ntk_group widget's url (its data url): its widgets, each a news-stream
            List<Object> widgets = new ArrayList<>();
            for (Object w : list(map(data.get("ntkGroups")).get(path.substring("/news/ntk/".length())))) {
                Map<String, Object> widget = new LinkedHashMap<>((Map<String, Object>) w);
                widget.put("url", base + QUERY_PATH + "?namespace=superapp&id=news-stream&version=v1&category=" + widget.remove("category"));
                widgets.add(widget);
            }
            return widgets.isEmpty() ? null : Map.of("data", Map.of("widgetGroups", List.of(Map.of("widgets", widgets))));
        }
        if (!path.equals(QUERY_PATH)) return null;
        String id = q.getOrDefault("id", "");
        switch (method + " " + id) {
            case "GET tab-list": return tabList(q, base);
            case "GET tab-order": return tabOrder(user);
            case "GET user-preference-crumb": return Map.of("data", Map.of("crumb", crumb(user)));
            case "POST update-tab-order": {
                checkCrumb(q, user);
                Map<String, Object> in = map(map(map(posted).get("templateVariableValues")).get("tabOrderRequest"));
                tabOrders.put(user, strings(in.get("order")));
                return tabOrder(user);
            }
            case "GET cardBeltOrderTw": case "GET cardBeltOrderHk": return beltOrder(user, id.endsWith("Tw") ? "tw" : "hk");
            case "POST upsert-belt-card-orders": {
                checkCrumb(q, user);
                Map<String, Object> in = map(map(map(posted).get("templateVariableValues")).get("beltCardOrderInput"));
                String region = q.getOrDefault("region", "tw").toLowerCase(Locale.ROOT);
                beltOrders.put(user + "/" + region, strings(in.get("orders")));
                return beltOrder(user, region);
            }
            case "POST cardBeltTw": case "POST cardBeltHk": {
                Map<String, Object> vars = map(map(posted).get("templateVariableValues"));
                List<String> asked = new ArrayList<>();
                for (Map.Entry<String, Object> v : vars.entrySet())
                    if (v.getKey().startsWith("with") && v.getKey().length() > 4 && Boolean.TRUE.equals(v.getValue()))
                        asked.add(Character.toLowerCase(v.getKey().charAt(4)) + v.getKey().substring(5));
                return Map.of("data", Map.of("pageComposite", Map.of("components", components(asked, q, id.substring(id.length() - 2), vars))));
            }
            case "GET news-stream": return stream(q.getOrDefault("category", ""), 0, q, base);
            case "POST news-stream": {
                Map<String, Object> page = map(map(map(map(posted).get("gqlVariables")).get("main")).get("pagination"));
                return stream(page.containsKey("category") ? str(page.get("category")) : q.getOrDefault("category", ""),
                        (int) num(page.get("offset")), q, base);
            }
            case "GET content-meta": {
                List<Object> content = new ArrayList<>();
                for (String uuid : strings(Json.parse(q.getOrDefault("uuids", "[]")))) {
                    Map<String, Object> s = story(uuid);
                    if (s != null) content.add(storyJson(s, base));
                }
                return Map.of("data", Map.of("content", content));
            }
            case "GET news-search": return search(q.getOrDefault("keyword", ""), q, base);
            default: throw new IllegalArgumentException("no " + method + " for saved query " + id);
        }
    }

    // ---------------------------------------------------------------- tabs

    private Object tabList(Map<String, String> q, String base) {
        Set<String> styles = q.containsKey("tabStyles") ? new HashSet<>(strings(Json.parse(q.get("tabStyles")))) : null;
        List<Object> tabs = new ArrayList<>();
        List<String> order = new ArrayList<>();
        for (Object o : list(data.get("tabs"))) {
            Map<String, Object> tab = (Map<String, Object>) o;
            if (styles != null && !styles.contains(str(tab.get("tabStyle")))) continue;
            Map<String, Object> out = new LinkedHashMap<>(tab);
            List<Object> widgets = new ArrayList<>();
            for (Object w : list(tab.get("widgets"))) {
                Map<String, Object> widget = new LinkedHashMap<>((Map<String, Object>) w);
                // a stream widget reads this part's news-stream of its category
                if (widget.containsKey("category")) {
                    widget.put("url", base + QUERY_PATH + "?namespace=superapp&id=news-stream&version=v1&category="
                            + widget.remove("category"));
                }
                widgets.add(widget);
            }
            out.put("widgets", widgets);
            tabs.add(out);
            order.add(str(tab.get("id")));
        }
        List<String> pinned = new ArrayList<>(strings(data.get("pinnedTabs")));
        pinned.retainAll(order);
        String landing = order.contains(str(data.get("landingTab"))) ? str(data.get("landingTab")) : null;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("tabs", tabs);
        d.put("order", order);
        d.put("pinned", pinned);
        d.put("landing", landing);
        d.put("moreNtk", List.of());
        return Map.of("status", "OK", "data", d);
    }

    private Object tabOrder(String user) {
        return Map.of("data", Map.of("tabOrder", Map.of("user", tabOrders.getOrDefault(user, List.of()))));
    }

    // ---------------------------------------------------------------- belt

    private Object beltOrder(String user, String region) {
        Map<String, Object> order = new LinkedHashMap<>(map(map(data.get("beltOrder")).get(region)));
        if (beltOrders.containsKey(user + "/" + region)) order.put("userDefined", beltOrders.get(user + "/" + region));
        return Map.of("data", Map.of("pageComposite", Map.of("order", order)));
    }

    /**
     * The asked cards' components; the horoscope card's is the asked sign's (zodiac), else the first sign's; the everyday
     * cards for [region] (null: the card's own, "Hk" ones HK), with the options of [q] and the position in [vars].
     */
    private Map<String, Object> components(List<String> cards, Map<String, String> q, String region, Map<String, Object> vars) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> all = map(data.get("beltCards"));
        for (String card : cards) {
            if (card.equals("horoscope")) {
                Map<String, Object> signs = map(all.get("horoscope"));
                Object sign = signs.containsKey(q.get("zodiac")) ? signs.get(q.get("zodiac"))
                        : signs.isEmpty() ? null : signs.values().iterator().next();
                if (sign != null) out.put(card, Map.of("result", sign));
            } else if (all.containsKey(card) && map(map(all.get(card)).get("result")).containsKey("hoursAgo")) {
                // the earthquake card: its origin time is the data's hours before now
                Map<String, Object> result = new LinkedHashMap<>(map(map(all.get(card)).get("result")));
                long origin = System.currentTimeMillis() - num(result.remove("hoursAgo")) * 3600_000L;
                result.put("originTime", origin);
                result.put("originTimeString", java.time.Instant.ofEpochMilli(origin).atZone(java.time.ZoneId.of("Asia/Taipei"))
                        .format(java.time.format.DateTimeFormatter.ofPattern("MM/dd HH:mm")));
                out.put(card, Map.of("result", result));
            } else if (all.containsKey(card)) {
                out.put(card, all.get(card));
            } else {
                // the everyday cards (weather, stocks, currency, oil price, invoice, ...) as the everyday server computes them
                Map<String, Object> c = servers.everyday.EverydayServer.beltComponent(card,
                        region != null ? region : card.endsWith("Hk") ? "HK" : "TW", q, vars);
                if (c != null) out.put(card, c);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- stream

    private Object stream(String category, int offset, Map<String, String> q, String base) {
        int size = q.containsKey("count") ? (int) num(q.get("count")) : (int) num(data.get("pageSize"));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Object o : list(data.get("stories"))) {
            Map<String, Object> s = (Map<String, Object>) o;
            if (category.isEmpty() || strings(s.get("categories")).contains(category)) hits.add(s);
        }
        hits.sort(Comparator.comparing((Map<String, Object> s) -> str(s.get("pubDate"))).reversed());
        int from = Math.min(Math.max(0, offset), hits.size()), to = Math.min(hits.size(), from + Math.max(1, size));
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> s : hits.subList(from, to)) page.add(storyJson(s, base));
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("stream", page);
        main.put("nextPage", to < hits.size());
        main.put("pagination", Map.of("category", category, "offset", to));
        return Map.of("data", Map.of("main", main));
    }

    private Object search(String keyword, Map<String, String> q, String base) {
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Object o : list(data.get("stories"))) {
            Map<String, Object> s = (Map<String, Object>) o;
            if (!word.isEmpty() && (str(s.get("title")) + " " + str(s.get("summary"))).toLowerCase(Locale.ROOT).contains(word)) hits.add(s);
        }
        hits.sort(Comparator.comparing((Map<String, Object> s) -> str(s.get("pubDate"))).reversed());
        int from = Math.min(Math.max(0, (int) num(q.get("start"))), hits.size()), to = Math.min(hits.size(), from + (int) num(q.getOrDefault("count", "20")));
        List<Object> contents = new ArrayList<>();
        for (Map<String, Object> s : hits.subList(from, to)) contents.add(storyJson(s, base));
        return Map.of("data", Map.of("stream", Map.of("meta", Map.of("total", hits.size()), "contents", contents)));
    }

    /** The story of this id in the data, or null. */
    public Map<String, Object> story(String id) {
        for (Object o : list(data.get("stories"))) if (id.equals(str(map(o).get("id")))) return (Map<String, Object>) o;
        return null;
    }

    /** A story of the data in the shape that the stream parsers read (also the cozy land's article content). */
    public static Map<String, Object> storyJson(Map<String, Object> s, String base) {
        String id = str(s.get("id")), url = base + "/news/article/" + id, image = base + "/news/image/" + id + ".png";
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", id);
        j.put("title", s.get("title"));
        j.put("contentType", s.getOrDefault("contentType", "STORY"));
        j.put("pubDate", s.get("pubDate"));
        j.put("summary", s.get("summary"));
        j.put("clickThroughUrl", Map.of("url", url));
        j.put("canonicalUrl", Map.of("url", url));
        j.put("provider", Map.of("displayName", str(s.get("provider"))));
        j.put("thumbnail", Map.of("originalUrl", image, "originalWidth", 320, "originalHeight", 180,
                "resolutions", List.of(Map.of("url", image, "width", 320, "height", 180, "tag", "original"))));
        j.put("canvass", Map.of("count", num(s.get("comments"))));
        j.put("tags", strings(s.get("categories")));
        return j;
    }

    // ---------------------------------------------------------------- helpers

    /** The crumb that user-preference-crumb gives this user; the posts of the explore part check it too. */
    public static String crumb(String user) {
        return "crumb-" + Integer.toHexString(user.hashCode());
    }

    private static void checkCrumb(Map<String, String> q, String user) {
        if (!crumb(user).equals(q.get("crumb"))) throw new IllegalArgumentException("invalid crumb");
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || o.toString().isBlank() ? 0 : Long.parseLong(o.toString().trim());
    }
}
