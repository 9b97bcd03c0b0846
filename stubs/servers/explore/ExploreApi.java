// Replacement for the explore land's calls to the app's API gateway (SuperApiHostProvider's host, super-api.example),
// a part of that server that PodcastServer hands requests to (servers.GatewayPart): the saved queries that
// YMenuPopupApiClient / YMenuPopupRepository (oldpilot/ymenu, shown by oldpilot/exploreland) send,
// /api/v1/gql/saved_query?...&namespace=userpreference|superapp&id=
//   GET  shortcut-all-categories   {data{categories[{category, shortcutMetaObjects[shortcut]}]}}
//   GET  shortcut-orders           {data{shortcutMetaObjects[the fixed shortcuts, then the user's order (else the data's)]}}
//   POST upsert-shortcut-orders&crumb=..   body templateVariableValues.shortcutOrderInput.orders: kept per user
//        (the crumb is the one that the news part's user-preference-crumb gives this user)
//   GET  ymenu3-configs            {data{ymenu3Config{monConfigs, bcConfigs, appConfigs, featureHint}}}
//   GET  ymenu3-feature-hint       {data{ymenu3Config{featureHint}}}
// and /explore/icon/<id>.png (a shortcut's icon), /explore/page/<id> (the page a shortcut opens).
// A shortcut has the fields toShortcutMetaObject reads: id, category, displayName, type, url, iconUrl, iconUrlBW,
// isFixed (the fixed shortcut "default_entry" is the Y menu's entry to its setting). Everything comes from
// explore-data.json ([-Dexplore.data=...]).
package servers.explore;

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
public final class ExploreApi implements GatewayPart {
    private static final String QUERY_PATH = "/api/v1/gql/saved_query";
    private static final Set<String> IDS = Set.of("shortcut-all-categories", "shortcut-orders", "upsert-shortcut-orders",
            "ymenu3-configs", "ymenu3-feature-hint");

    private final Map<String, Object> data;
    private final Map<String, List<String>> orders = new HashMap<>();   // user -> shortcut ids

    public ExploreApi(Map<String, Object> data) {
        this.data = data;
    }

    public static ExploreApi load() throws java.io.IOException {
        Path file = Path.of(System.getProperty("explore.data", "stubs/servers/explore/explore-data.json"));
        return new ExploreApi((Map<String, Object>) Json.parse(Files.readString(file)));
    }

    @Override
    public boolean answers(String path, Map<String, String> q) {
        return path.startsWith("/explore/") || path.equals(QUERY_PATH) && IDS.contains(q.getOrDefault("id", ""));
    }

    @Override
    public synchronized Object answer(String method, String path, Map<String, String> q, Object posted, String user, String base) {
        if (path.startsWith("/explore/icon/") && path.endsWith(".png")) {
            Map<String, Object> s = shortcut(path.substring("/explore/icon/".length(), path.length() - 4));
            return s == null ? null : Raw.picture(96, 96, num(s.get("hue")));
        }
        if (path.startsWith("/explore/page/")) {
            Map<String, Object> s = shortcut(path.substring("/explore/page/".length()));
            return s == null ? null : Raw.page(str(s.get("displayName")), str(s.get("description")));
        }
        if (!path.equals(QUERY_PATH)) return null;
        Map<String, Object> config = map(data.get("ymenu3Config"));
        switch (method + " " + q.getOrDefault("id", "")) {
            case "GET shortcut-all-categories": {
                List<Object> categories = new ArrayList<>();
                for (String category : strings(data.get("categories"))) {
                    List<Object> items = new ArrayList<>();
                    for (Object o : list(data.get("shortcuts")))
                        if (category.equals(str(map(o).get("category")))) items.add(shortcutJson(map(o), base));
                    categories.add(Map.of("category", category, "shortcutMetaObjects", items));
                }
                return Map.of("data", Map.of("categories", categories));
            }
            case "GET shortcut-orders": return order(user, base);
            case "POST upsert-shortcut-orders": {
                if (!servers.news.NewsApi.crumb(user).equals(q.get("crumb")))
                    throw new IllegalArgumentException("invalid crumb");
                List<String> ids = new ArrayList<>();
                for (String id : strings(map(map(map(posted).get("templateVariableValues")).get("shortcutOrderInput")).get("orders")))
                    if (shortcut(id) != null && !ids.contains(id)) ids.add(id);
                orders.put(user, ids);
                return order(user, base);
            }
            case "GET ymenu3-configs": return Map.of("data", Map.of("ymenu3Config", config));
            case "GET ymenu3-feature-hint": return Map.of("data", Map.of("ymenu3Config", Map.of("featureHint", str(config.get("featureHint")))));
            default: throw new IllegalArgumentException("no " + method + " for saved query " + q.get("id"));
        }
    }

    private Object order(String user, String base) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(data.get("shortcuts"))) if (Boolean.TRUE.equals(map(o).get("isFixed"))) out.add(shortcutJson(map(o), base));
        for (String id : orders.containsKey(user) ? orders.get(user) : strings(data.get("defaultOrder"))) {
            Map<String, Object> s = shortcut(id);
            if (s != null && !Boolean.TRUE.equals(s.get("isFixed"))) out.add(shortcutJson(s, base));
        }
        return Map.of("data", Map.of("shortcutMetaObjects", out));
    }

    private Map<String, Object> shortcut(String id) {
        for (Object o : list(data.get("shortcuts"))) if (str(map(o).get("id")).equals(id)) return map(o);
        return null;
    }

    private static Map<String, Object> shortcutJson(Map<String, Object> s, String base) {
        Map<String, Object> j = new LinkedHashMap<>();
        for (String k : List.of("id", "category", "displayName", "type")) j.put(k, s.get(k));
        j.put("url", base + "/explore/page/" + s.get("id"));
        j.put("iconUrl", base + "/explore/icon/" + s.get("id") + ".png");
        j.put("iconUrlBW", base + "/explore/icon/" + s.get("id") + ".png");
        j.put("isFixed", Boolean.TRUE.equals(s.get("isFixed")));
        j.put("isEnabled", true);
        return j;
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || o.toString().isBlank() ? 0 : Long.parseLong(o.toString().trim());
    }
}
