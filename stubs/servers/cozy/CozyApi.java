// Replacement for the cozy land's calls to the app's API gateway (SuperApiHostProvider's host, super-api.example),
// a part of that server that PodcastServer hands requests to (servers.GatewayPart): the saved queries that
// CozylandApiClient (oldpilot/cozyland/network) sends, GET /api/v1/gql/saved_query?namespace=superapp&version=v1&region=..&id=
//   cozyland-types[&typeIds=a,b][&styles=STANDARD]   {data{result{types[{id, name, style, categories, subcategory1[{name,
//                                        subcategory2}], unit, subcategory1Unit, subcategory2Unit, image}]}}}
//   cozyland-discover&type=..[&category=..]&limit=..&offset=..   {data{result{articles[{id, type, content(story),
//                                        entities[entity]}], pagination{resultsTotal, nextOffset (-1 at the end)}}}}
//   cozyland-entities&type=..[&category][&subcategory1][&subcategory2][&entityIds=a,b]&limit&offset
//                                        {data{result{entities[{id, type, name, categories, subcategory1, articleCount}],
//                                        pagination}}}
//   cozyland-entity&type=..&entityId=..  {data{result(entity)}}; an unknown one {data{}} (the client reads null)
//   cozyland-entity-articles&type=..&entityId=..&limit&offset   {data{result{contents[{content(story)}], pagination}}}
// and /cozy/image/<type>.png, a type's banner. Types, places (entities) and articles come from cozy-data.json
// ([-Dcozy.data=...]); an article's content is a story of the news part's data (servers.news.NewsApi), in the shape
// that parseToNewsStreamContent reads. Counts (articleCount, resultsTotal) are computed from the articles.
package servers.cozy;

import servers.GatewayPart;
import servers.Json;
import servers.news.NewsApi;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;
import static servers.Json.strings;

@SuppressWarnings("unchecked")
public final class CozyApi implements GatewayPart {
    private static final String QUERY_PATH = "/api/v1/gql/saved_query";
    private static final Set<String> IDS = Set.of("cozyland-types", "cozyland-discover", "cozyland-entities",
            "cozyland-entity", "cozyland-entity-articles");

    private final Map<String, Object> data;
    private final NewsApi news;

    public CozyApi(Map<String, Object> data, NewsApi news) {
        this.data = data;
        this.news = news;
    }

    public static CozyApi load(NewsApi news) throws java.io.IOException {
        Path file = Path.of(System.getProperty("cozy.data", "stubs/servers/cozy/cozy-data.json"));
        return new CozyApi((Map<String, Object>) Json.parse(Files.readString(file)), news);
    }

    @Override
    public boolean answers(String path, Map<String, String> q) {
        return path.startsWith("/cozy/image/") || path.equals(QUERY_PATH) && IDS.contains(q.getOrDefault("id", ""));
    }

    @Override
    public Object answer(String method, String path, Map<String, String> q, Object posted, String user, String base) {
        if (path.startsWith("/cozy/image/") && path.endsWith(".png")) {
            Map<String, Object> type = byId("types", path.substring("/cozy/image/".length(), path.length() - 4));
            return type == null ? null : Raw.picture(360, 120, num(type.get("hue")));
        }
        if (!path.equals(QUERY_PATH) || !method.equals("GET")) return null;
        String type = q.getOrDefault("type", "");
        int limit = q.containsKey("limit") ? (int) num(q.get("limit")) : 20, offset = (int) num(q.get("offset"));
        switch (q.getOrDefault("id", "")) {
            case "cozyland-types": {
                List<String> typeIds = split(q.get("typeIds")), styles = split(q.get("styles"));
                List<Object> types = new ArrayList<>();
                for (Object o : list(data.get("types"))) {
                    Map<String, Object> t = map(o);
                    if (!typeIds.isEmpty() && !typeIds.contains(str(t.get("id")))) continue;
                    if (!styles.isEmpty() && !styles.contains(str(t.get("style")))) continue;
                    Map<String, Object> j = new LinkedHashMap<>(t);
                    j.remove("hue");
                    j.put("image", base + "/cozy/image/" + t.get("id") + ".png");
                    types.add(j);
                }
                return result(Map.of("types", types));
            }
            case "cozyland-discover": {
                List<Object> hits = new ArrayList<>();
                for (Object o : list(data.get("articles"))) {
                    Map<String, Object> a = map(o);
                    List<Map<String, Object>> entities = new ArrayList<>();
                    boolean inCategory = !q.containsKey("category");
                    for (String e : strings(a.get("entities"))) {
                        Map<String, Object> entity = byId("entities", e);
                        if (entity == null || !type.equals(str(entity.get("type")))) continue;
                        entities.add(entity);
                        inCategory |= strings(entity.get("categories")).contains(q.get("category"));
                    }
                    Map<String, Object> story = news.story(str(a.get("story")));
                    if (entities.isEmpty() || !inCategory || story == null) continue;
                    List<Object> entityJson = new ArrayList<>();
                    for (Map<String, Object> entity : entities) entityJson.add(entityJson(entity));
                    hits.add(Map.of("id", a.get("id"), "type", type, "content", NewsApi.storyJson(story, base), "entities", entityJson));
                }
                return page("articles", hits, offset, limit);
            }
            case "cozyland-entities": {
                List<String> ids = split(q.get("entityIds"));
                List<Object> hits = new ArrayList<>();
                for (Object o : list(data.get("entities"))) {
                    Map<String, Object> e = map(o);
                    if (!type.equals(str(e.get("type"))) || !ids.isEmpty() && !ids.contains(str(e.get("id")))) continue;
                    if (q.containsKey("category") && !strings(e.get("categories")).contains(q.get("category"))) continue;
                    if (q.containsKey("subcategory1") && !inArea(e, q.get("subcategory1"), q.get("subcategory2"))) continue;
                    hits.add(entityJson(e));
                }
                return page("entities", hits, offset, limit);
            }
            case "cozyland-entity": {
                Map<String, Object> e = byId("entities", q.get("entityId"));
                return e == null || !type.equals(str(e.get("type"))) ? Map.of("data", Map.of()) : result(entityJson(e));
            }
            case "cozyland-entity-articles": {
                List<Object> hits = new ArrayList<>();
                for (Object o : list(data.get("articles"))) {
                    Map<String, Object> a = map(o), story = news.story(str(a.get("story")));
                    if (story != null && strings(a.get("entities")).contains(q.get("entityId")))
                        hits.add(Map.of("content", NewsApi.storyJson(story, base)));
                }
                return page("contents", hits, offset, limit);
            }
            default: return null;
        }
    }

    private Map<String, Object> entityJson(Map<String, Object> e) {
        Map<String, Object> j = new LinkedHashMap<>(e);
        long count = 0;
        for (Object o : list(data.get("articles"))) if (strings(map(o).get("entities")).contains(str(e.get("id")))) count++;
        j.put("articleCount", count);
        return j;
    }

    private static boolean inArea(Map<String, Object> e, String sub1, String sub2) {
        for (Object o : list(e.get("subcategory1"))) {
            Map<String, Object> s = map(o);
            if (str(s.get("name")).equals(sub1) && (sub2 == null || strings(s.get("subcategory2")).contains(sub2))) return true;
        }
        return false;
    }

    private static Object page(String key, List<Object> hits, int offset, int limit) {
        int from = Math.min(hits.size(), Math.max(0, offset)), to = Math.min(hits.size(), from + Math.max(0, limit));
        return result(Map.of(key, hits.subList(from, to), "pagination", Map.of("resultsTotal", hits.size(), "nextOffset", to < hits.size() ? to : -1)));
    }

    private static Object result(Object result) { return Map.of("data", Map.of("result", result)); }

    private Map<String, Object> byId(String kind, String id) {
        for (Object o : list(data.get(kind))) if (str(map(o).get("id")).equals(id)) return map(o);
        return null;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || o.toString().isBlank() ? 0 : Long.parseLong(o.toString().trim());
    }
}
