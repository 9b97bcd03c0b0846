// Replacement for the search servers that the search bar of the start (newsearch) and the search SDKs call:
//   data.search.yahoo.com  GET /data/v3/search?features=trending.now&intl=tw|hk   trending searches (SearchHotServiceClient)
//   api.search.yahoo.com   GET /sugg/gossip/gossip-<intl>-fastbreak?command=<typed text>&nresults=<n>   suggestions
//                          (SearchHintServiceClient; the same path is the SDKs' default search assist endpoint)
//   tw.search.yahoo.com, hk.search.yahoo.com, search.yahoo.com   GET /search?p=<query>&b=<first result, 1-based>
//                          (and /yhs/search): the result page that the search screen opens, from a small index;
//                          /search/news, /search/images, /search/video: the same query in the other verticals. Each page
//                          has a tab for each vertical (the data's "verticals") with its count of results.
// It loads search-data.json (trending terms and suggestion terms per region, result documents) and computes every
// answer from it: trending lists with their update time, suggestions whose text starts with or contains the typed
// text (first those that start with it), result pages of the documents of one vertical (a document's "vertical",
// "web" when it has none) that contain every word of the query in title, snippet or URL, paged by the data's page size,
// with a "no results" page for an empty match.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        [-Dsearch.data=stubs/servers/search/search-data.json] servers.search.SearchServer   (tools/start.sh makes the key store)
package servers.search;

import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class SearchServer {
    private final Map<String, Object> data;
    private final long started = System.currentTimeMillis() / 1000;

    SearchServer(Map<String, Object> data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("search.data", "stubs/servers/search/search-data.json"));
        SearchServer state = new SearchServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("search server on " + at + " with " + file);
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        if (!"GET".equals(ex.getRequestMethod())) {
            code = 405;
            body = Json.write(Map.of("error", "method not allowed"));
        } else if (host.startsWith("data.") && path.equals("/data/v3/search")) {
            body = Json.write(trending(q));
        } else if (host.startsWith("api.") && path.matches("/sugg/gossip/gossip-[a-z]+-[a-z]+/?")) {
            String intl = path.replaceFirst("^/sugg/gossip/gossip-([a-z]+)-.*$", "$1");
            body = Json.write(suggestions(intl, q));
        } else if (host.endsWith("search.yahoo.com") && (path.equals("/yhs/search") || vertical(path) != null)) {
            type = "text/html; charset=utf-8";
            String region = host.equals("search.yahoo.com") ? null : host.substring(0, host.indexOf('.'));
            body = results(host, path, region, q);
        } else {
            code = 404;
            body = Json.write(Map.of("error", "no such path: " + path));
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // ---------------------------------------------------------------- trending

    private Object trending(Map<String, String> q) {
        Map<String, Object> results = new LinkedHashMap<>();
        if (Arrays.asList(q.getOrDefault("features", "").split(",")).contains("trending.now")) {
            List<Object> terms = list(map(data.get("trending")).get(q.getOrDefault("intl", "tw")));
            long age = ((Number) data.getOrDefault("trendingAgeSeconds", 0)).longValue();
            results.put("trending.now", Map.of("meta", Map.of("update_time", started - age, "count", terms.size()),
                    "data", terms));
        }
        return Map.of("response", Map.of("search", Map.of("results", results)));
    }

    // ---------------------------------------------------------------- suggestions

    private Object suggestions(String intl, Map<String, String> q) {
        String typed = q.getOrDefault("command", "").trim();
        int max = q.containsKey("nresults") ? Integer.parseInt(q.get("nresults")) : 10;
        List<Map<String, Object>> starts = new ArrayList<>(), contains = new ArrayList<>();
        if (!typed.isEmpty()) {
            String t = typed.toLowerCase(Locale.ROOT);
            for (Object o : list(map(data.get("suggestions")).get(intl))) {
                Map<String, Object> s = (Map<String, Object>) o;
                String k = str(s.get("k")).toLowerCase(Locale.ROOT);
                if (k.startsWith(t)) starts.add(s);
                else if (k.contains(t)) contains.add(s);
            }
        }
        starts.addAll(contains);
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> s : starts.subList(0, Math.min(max, starts.size()))) {
            Map<String, Object> fd = new LinkedHashMap<>();
            for (String key : List.of("subtitle", "img_url", "price", "change", "change_pct"))
                if (s.containsKey(key)) fd.put(key, s.get(key));
            r.add(Map.of("k", s.get("k"), "d", Map.of("dn", str(s.get("dn"))), "fd", fd));
        }
        return Map.of("q", typed, "r", r);
    }

    // ---------------------------------------------------------------- result pages

    /** The vertical whose result path PATH is ("web" for /search), else null. */
    private Map<String, Object> vertical(String path) {
        for (Object o : list(data.get("verticals"))) {
            Map<String, Object> v = (Map<String, Object>) o;
            if (path.equals(v.get("path"))) return v;
        }
        return null;
    }

    /** The documents of the vertical ID (and of REGION, unless null) that contain every word of P. */
    private List<Map<String, Object>> matches(String id, String region, String p) {
        List<Map<String, Object>> hits = new ArrayList<>();
        String[] words = p.toLowerCase(Locale.ROOT).split("\\s+");
        for (Object o : list(data.get("documents"))) {
            Map<String, Object> d = (Map<String, Object>) o;
            if (region != null && !region.equals(d.get("region"))) continue;
            if (!id.equals(d.containsKey("vertical") ? str(d.get("vertical")) : "web")) continue;
            String text = (str(d.get("title")) + " " + str(d.get("snippet")) + " " + str(d.get("url"))).toLowerCase(Locale.ROOT);
            boolean all = !p.isEmpty();
            for (String w : words) all &= text.contains(w);
            if (all) hits.add(d);
        }
        return hits;
    }

    private String results(String host, String path, String region, Map<String, String> q) {
        String p = q.getOrDefault("p", "").trim();
        int size = ((Number) data.getOrDefault("pageSize", 10)).intValue();
        int first = Math.max(1, q.containsKey("b") ? Integer.parseInt(q.get("b")) : 1);
        Map<String, Object> vertical = path.equals("/yhs/search") ? vertical("/search") : vertical(path);
        String id = vertical == null ? "web" : str(vertical.get("id"));
        List<Map<String, Object>> hits = matches(id, region, p);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(p)).append(" - Search</title></head><body><form action=\"").append(path)
                .append("\"><input name=\"p\" value=\"").append(esc(p)).append("\"></form><ul class=\"verticals\">");
        // A tab for each vertical, with the count of the query's results in it; the shown one is marked.
        for (Object o : list(data.get("verticals"))) {
            Map<String, Object> v = (Map<String, Object>) o;
            b.append("<li").append(id.equals(v.get("id")) ? " class=\"selected\"" : "").append("><a href=\"https://").append(host)
                    .append(str(v.get("path"))).append("?p=").append(URLEncoder.encode(p, StandardCharsets.UTF_8)).append("\">")
                    .append(esc(str(v.get("label")))).append(" (").append(matches(str(v.get("id")), region, p).size()).append(")</a></li>");
        }
        b.append("</ul>");
        if (hits.isEmpty()) {
            b.append("<p class=\"no-results\">No results for <b>").append(esc(p)).append("</b></p>");
        } else {
            int last = Math.min(hits.size(), first - 1 + size);
            b.append("<p class=\"count\">").append(first).append('-').append(last).append(" of ").append(hits.size())
                    .append(" results</p><ol start=\"").append(first).append("\">");
            for (Map<String, Object> d : hits.subList(Math.min(first - 1, hits.size()), last)) {
                b.append("<li><a href=\"").append(esc(str(d.get("url")))).append("\">");
                if (d.containsKey("thumbnail")) b.append("<img src=\"").append(esc(str(d.get("thumbnail")))).append("\" alt=\"\">");
                b.append(esc(str(d.get("title")))).append("</a><div>").append(esc(str(d.get("url")))).append("</div>");
                // News items name their source and age, videos their length.
                for (String key : List.of("source", "time", "duration"))
                    if (d.containsKey(key)) b.append("<span class=\"").append(key).append("\">").append(esc(str(d.get(key)))).append("</span>");
                b.append("<p>").append(esc(str(d.get("snippet")))).append("</p></li>");
            }
            b.append("</ol>");
            if (last < hits.size()) {
                b.append("<a class=\"next\" href=\"https://").append(host).append(path).append("?p=")
                        .append(URLEncoder.encode(p, StandardCharsets.UTF_8)).append("&b=").append(last + 1)
                        .append("\">Next</a>");
            }
        }
        return b.append("</body></html>").toString();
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

    private static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new HashMap<>(); }

    private static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    private static String str(Object o) { return o == null ? "" : o.toString(); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
