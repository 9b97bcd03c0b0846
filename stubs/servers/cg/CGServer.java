// Replacement for the content gateway (CG) that CGRequestFactory posts its persisted queries to: cg-gateway.example,
// POST /api/graphql with {"variables": {...}, "extensions": {"persistedQuery": {"version": 1, "sha256Hash": sha256(name)}}}.
// The query is told by its hash (CGRequestFactory hashes the query's name); what each answers, and who reads it:
//   twPlacementPnRList {placementId, start, count, imageTransforms}  NtkApiClient.getNtkItems (the NTK widgets, single and
//        multi), toCGTwPlacementPnRListResult: {data{lightyearList{contentItems{items[{licensedAssetV2{asset}}], pageInfo}}}}:
//        the placement's assets from start, count of them (an unknown placement has none)
//   twEditorialList {listId, snippetCount, imageTransforms}  MyTabViewModel (member land), toCGTwEditorialListResult:
//        the same shape with data.listMeta.title; snippetCount assets of the list
//   aiNewsStoriesV2 {offset, limit}  NewsStoryApiClient (the news land's news-story tab): {data{aiNewsStoriesV2{totalStoryCount,
//        stories[{id, displayName, summaries[{content}]}]}}}, limit stories from offset
//   aiNewsStoryByArticleV2 {articleIds}  WidgetLoaderExtraHandler (the news stream's story entries):
//        {data{aiNewsStoryByArticleV2{contents[{articleId, story{id, displayName}}]}}}, the AI stories that cover them
//   assetLookup {url}  Url2UuidApiClient (bookmarks of a page): {data{assetLookup{assetRef{assetUuid, assetType}}}}, the asset
//        whose page the url is, else assetLookup null (the app then asks the super API's url-to-uuid)
// An asset has uuid, contentType (Story, Slideshow, Video, Outlink), title, publishTime, provider, contentAttributes
// {canonicalUrl, clickthroughUrl, provider, publishTime, canvassCommentCount, thumbnail{url, width, height, resolutions}}.
// Its thumbnail has one resolution per asked image transform (its transformLabel is the tag, its resizeFitW/H the size),
// a picture this server draws: GET /image/<uuid>/<w>x<h>.png. An asset's uuid is a news story's id and its link that story's
// page, which the news part of the app's API gateway serves (servers.news.NewsApi, https://super-api.example/news/article/<id>).
// Everything comes from cg-data.json ([-Dcg.data=...]): assets, placements, editorial lists, AI news stories.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        servers.cg.CGServer
package servers.cg;

import servers.GatewayPart;
import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import javax.net.ssl.SSLContext;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

@SuppressWarnings("unchecked")
public final class CGServer {
    private static final String[] QUERIES = {"twPlacementPnRList", "twEditorialList", "aiNewsStoriesV2",
            "aiNewsStoryByArticleV2", "assetLookup"};

    private final Map<String, Object> data;
    private final Map<String, String> queryByHash = new HashMap<>();

    CGServer(Map<String, Object> data) {
        this.data = data;
        for (String q : QUERIES) queryByHash.put(sha256(q), q);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path file = Path.of(System.getProperty("cg.data", "stubs/servers/cg/cg-data.json"));
        CGServer state = new CGServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("content gateway on " + at + " with " + file);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "https://" + (host != null ? host.replaceFirst(":443$", "") : "cg-gateway.example");
        int code = 200;
        Object answer;
        try {
            if (path.startsWith("/image/") && path.endsWith(".png") && ex.getRequestMethod().equals("GET")) {
                String[] p = path.substring("/image/".length(), path.length() - 4).split("/");
                Map<String, Object> a = asset(p[0]);
                String[] size = p.length > 1 ? p[1].split("x") : new String[]{"320", "180"};
                if (a == null) throw new NoSuchElementException("no asset " + p[0]);
                GatewayPart.Raw pic = GatewayPart.Raw.picture(Math.max(1, Integer.parseInt(size[0])),
                        Math.max(1, Integer.parseInt(size[1])), (long) num(a.get("hue")));
                send(ex, 200, pic.type, pic.body);
                return;
            }
            if (!path.equals("/api/graphql") || !ex.getRequestMethod().equals("POST")) throw new NoSuchElementException("no such path: " + path);
            Map<String, Object> posted = map(Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String hash = str(map(map(posted.get("extensions")).get("persistedQuery")).get("sha256Hash"));
            String query = queryByHash.get(hash);
            Map<String, Object> v = map(posted.get("variables"));
            System.err.println("query " + query + " " + Json.write(v));
            if (query == null) throw new IllegalArgumentException("unknown persisted query " + hash);
            switch (query) {
                case "twPlacementPnRList": answer = placement(v, base); break;
                case "twEditorialList": answer = editorialList(v, base); break;
                case "aiNewsStoriesV2": answer = aiNewsStories(v); break;
                case "aiNewsStoryByArticleV2": answer = storiesByArticle(v); break;
                case "assetLookup": answer = assetLookup(v); break;
                default: throw new IllegalArgumentException("this replacement does not answer " + query);
            }
        } catch (NoSuchElementException e) {
            code = 404;
            answer = Map.of("errors", List.of(Map.of("message", String.valueOf(e.getMessage()))));
        } catch (RuntimeException e) {
            code = 400;
            answer = Map.of("errors", List.of(Map.of("message", String.valueOf(e))));
        }
        send(ex, code, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- queries

    private Object placement(Map<String, Object> v, String base) {
        String id = str(v.get("placementId"));
        List<Object> uuids = new ArrayList<>();
        for (Object p : list(data.get("placements"))) if (id.equals(str(map(p).get("id")))) uuids = list(map(p).get("items"));
        int start = (int) Math.max(0, num(v.get("start")));
        int count = v.containsKey("count") ? (int) Math.max(0, num(v.get("count"))) : uuids.size();
        List<Object> page = uuids.subList(Math.min(start, uuids.size()), Math.min(uuids.size(), start + count));
        return Map.of("data", Map.of("lightyearList", Map.of("contentItems", Map.of(
                "items", items(page, list(v.get("imageTransforms")), base),
                "pageInfo", pageInfo(start, page.size(), uuids.size())))));
    }

    private Object editorialList(Map<String, Object> v, String base) {
        String id = str(v.get("listId"));
        Map<String, Object> found = null;
        for (Object l : list(data.get("lists"))) if (id.equals(str(map(l).get("id")))) found = map(l);
        if (found == null) throw new NoSuchElementException("no editorial list " + id);
        List<Object> uuids = list(found.get("items"));
        int count = v.containsKey("snippetCount") ? (int) Math.max(0, num(v.get("snippetCount"))) : uuids.size();
        List<Object> page = uuids.subList(0, Math.min(count, uuids.size()));
        return Map.of("data", Map.of("listMeta", Map.of("title", str(found.get("title"))),
                "lightyearList", Map.of("contentItems", Map.of(
                        "items", items(page, list(v.get("imageTransforms")), base),
                        "pageInfo", pageInfo(0, page.size(), uuids.size())))));
    }

    private Object aiNewsStories(Map<String, Object> v) {
        List<Object> all = list(data.get("aiStories"));
        int offset = (int) Math.max(0, num(v.get("offset")));
        int limit = v.containsKey("limit") ? (int) Math.max(0, num(v.get("limit"))) : all.size();
        List<Object> stories = new ArrayList<>();
        for (Object o : all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + limit))) {
            Map<String, Object> s = map(o);
            List<Object> summaries = new ArrayList<>();
            for (Object text : list(s.get("summaries"))) summaries.add(Map.of("content", str(text)));
            stories.add(Map.of("id", str(s.get("id")), "displayName", str(s.get("displayName")), "summaries", summaries));
        }
        return Map.of("data", Map.of("aiNewsStoriesV2", Map.of("totalStoryCount", all.size(), "stories", stories)));
    }

    /** For each asked article that an AI story covers, that story (id, displayName). */
    private Object storiesByArticle(Map<String, Object> v) {
        List<Object> contents = new ArrayList<>();
        for (Object id : list(v.get("articleIds")))
            for (Object o : list(data.get("aiStories"))) {
                Map<String, Object> s = map(o);
                if (list(s.get("articles")).contains(str(id)))
                    contents.add(Map.of("articleId", str(id), "story", Map.of("id", str(s.get("id")), "displayName", str(s.get("displayName")))));
            }
        return Map.of("data", Map.of("aiNewsStoryByArticleV2", Map.of("contents", contents)));
    }

    // ---------------------------------------------------------------- assets

    private Map<String, Object> asset(String uuid) {
        for (Object a : list(data.get("assets"))) if (uuid.equals(str(map(a).get("uuid")))) return map(a);
        return null;
    }

    /** The asset's page: its own url, else the news story of the same id (servers.news.NewsApi serves it). */
    private String link(Map<String, Object> a) {
        return a.containsKey("url") ? str(a.get("url")) : str(data.getOrDefault("articleBase", "https://super-api.example/news/article/")) + a.get("uuid");
    }

    /** The asset whose page the url is (query and fragment aside), or data.assetLookup null. */
    private Object assetLookup(Map<String, Object> v) {
        String url = str(v.get("url")).replaceFirst("[?#].*$", "");
        for (Object o : list(data.get("assets"))) {
            Map<String, Object> a = map(o);
            if (link(a).equals(url)) return Map.of("data", Map.of("assetLookup", Map.of("assetRef",
                    Map.of("assetUuid", str(a.get("uuid")), "assetType", str(a.getOrDefault("contentType", "Story")).toUpperCase(Locale.ROOT)))));
        }
        Map<String, Object> none = new HashMap<>();
        none.put("assetLookup", null);
        return Map.of("data", none);
    }

    private List<Object> items(List<Object> uuids, List<Object> transforms, String base) {
        List<Object> items = new ArrayList<>();
        for (Object u : uuids) {
            Map<String, Object> a = asset(str(u));
            if (a != null) items.add(Map.of("licensedAssetV2", Map.of("asset", assetJson(a, transforms, base))));
        }
        return items;
    }

    /** An asset in the shape that toGCAsset reads; an outlink carries its own url, thumbnail and provider. */
    private Map<String, Object> assetJson(Map<String, Object> a, List<Object> transforms, String base) {
        String uuid = str(a.get("uuid")), type = str(a.getOrDefault("contentType", "Story"));
        String url = link(a);
        List<Object> resolutions = new ArrayList<>();
        for (Object t : transforms) {
            Map<String, Object> tr = map(t);
            long w = (long) num(tr.getOrDefault("resizeFitW", 320)), h = (long) num(tr.getOrDefault("resizeFitH", 180));
            resolutions.add(Map.of("url", base + "/image/" + uuid + "/" + w + "x" + h + ".png", "width", w, "height", h,
                    "tag", str(tr.get("transformLabel"))));
        }
        Map<String, Object> thumbnail = Map.of("url", base + "/image/" + uuid + "/640x360.png", "width", 640, "height", 360,
                "resolutions", resolutions);
        Map<String, Object> provider = Map.of("displayName", str(a.get("provider")));
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("uuid", uuid);
        j.put("contentType", type);
        j.put("title", a.get("title"));
        j.put("assetAttributes", Map.of("updatedTime", str(a.get("publishTime"))));
        if (type.equalsIgnoreCase("Outlink")) {
            j.put("url", url);
            j.put("displayTime", str(a.get("publishTime")));
            j.put("thumbnail", thumbnail);
            j.put("provider", provider);
        } else {
            Map<String, Object> attrs = new LinkedHashMap<>();
            attrs.put("canonicalUrl", url);
            attrs.put("clickthroughUrl", url);
            attrs.put("isHosted", true);
            attrs.put("provider", provider);
            attrs.put("publishTime", str(a.get("publishTime")));
            attrs.put("canvassCommentCount", num(a.get("comments")));
            attrs.put("thumbnail", thumbnail);
            if (a.containsKey("label")) attrs.put("customizations", List.of(Map.of("editorialOverrides", Map.of("feature_bar",
                    Map.of("label", str(a.get("label")), "severity", str(a.getOrDefault("severity", "normal")))))));
            j.put("contentAttributes", attrs);
            if (type.equalsIgnoreCase("Video")) j.put("duration", num(a.get("duration")));
        }
        return j;
    }

    private static Map<String, Object> pageInfo(int start, int size, int total) {
        return Map.of("offset", start, "count", size, "total", total, "hasNextPage", start + size < total,
                "nextOffset", start + size);
    }

    // ---------------------------------------------------------------- helpers

    static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : o == null || o.toString().isBlank() ? 0 : Double.parseDouble(o.toString().trim());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
