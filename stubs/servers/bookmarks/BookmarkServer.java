// Replacement for the bookmark and save servers of the curation library, one list of saved items per user (the Y cookie
// names the user) on both hosts:
// bookmarks.example, as BookmarkApiClient calls it (the saved list's CurationListViewModel, the browser's bookmark
// button through BookmarkRepository, the restaurant bookmarks, apactv's video bookmarks):
//   GET    /v1/curation/getcrumb                       the user's crumb, as plain text (each write sends it back: crumb=)
//   GET    /v1/curation/user/bookmarks?fields=uuid&uuid=a&uuid=b   which of these the user saved:
//          {bookmarks{result[{uuid}]}} (getState(uuid)) and {data{result{bookmarks[{uuid, isBookmarked}]}}} (getState(set))
//   POST   /v1/curation/user/bookmarks?crumb=..  [{templateVariableValues{data{uuid, type, tags, internal, custom}}}]
//          saves them (again: moved to the top): {bookmarks{result[{uuid}]}}
//   POST   /v1/curation/user/bookmark?crumb=..   {templateVariableValues{data{..}}}: updates a saved item's data, the same answer
//   DELETE /v1/curation/user/bookmarks?crumb=..&uuid=a&uuid=b   removes them: the same answer, with those that were saved
//   GET    /v1/curation/user/bookmarks/search?offset&count&type=article&type=video..   a page of the saved items of those
//          types, newest first: {data{searchBookmark{pagination{resultsTotal, offset, count}, bookmarks[item]}}} (getBookmarkList)
//          and {bookmarkList{result[{bookmarks[{uuid, type, ..}]}]}} (getBookmarkDataList)
// saves.example, as MySaveApiClient calls it:
//   GET    /v1/user/bookmarks/search?offset&count&resolve_nonhosted[&type=..]   the same page (all types without type)
// A saved item is a news story's (data from the news part's stubs/servers/news/news-data.json, [-Dbookmarks.content=...]):
// {__typename: Content, contentType (STORY, VIDEO, SLIDESHOW), uuid, title, thumbnail, canonicalUrl{url}, provider{displayName}},
// its page and picture on the news part's host (super-api.example); any other id (a restaurant's) is a BookmarkGeneralItem
// {__typename, type, uuid, title, url, summary} of what was posted. No Y cookie: 401; a write without the user's crumb: 403.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        servers.bookmarks.BookmarkServer
package servers.bookmarks;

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
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

public final class BookmarkServer {
    private static final String NEWS = "https://super-api.example";
    private final Map<String, Map<String, Object>> stories = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Map<String, Object>>> saved = new HashMap<>();   // user -> uuid -> posted data, oldest first

    public static void main(String[] args) throws Exception {
        BookmarkServer state = new BookmarkServer();
        Path file = Path.of(System.getProperty("bookmarks.content", "stubs/servers/news/news-data.json"));
        for (Object s : list(map(Json.parse(Files.readString(file))).get("stories"))) state.stories.put(str(map(s).get("id")), map(s));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", state::handle);
        server.start();
        System.err.println("bookmark server on " + at + " with " + file);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
            String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String user = user(ex.getRequestHeaders().getFirst("Cookie"));
            if (user == null) {
                code = 401;
                body = Map.of("error", Map.of("code", "unauthorized", "message", "no Y cookie"));
            } else if (method.equals("GET") && path.equals("/v1/curation/getcrumb")) {
                body = crumb(user);
                type = "text/plain; charset=utf-8";
            } else if (!method.equals("GET") && !crumb(user).equals(one(q, "crumb"))) {
                code = 403;
                body = Map.of("error", Map.of("code", "forbidden", "message", "no crumb of this user"));
            } else if (method.equals("GET") && path.equals("/v1/curation/user/bookmarks")) {
                body = state(user, q.getOrDefault("uuid", List.of()));
            } else if (method.equals("POST") && (path.equals("/v1/curation/user/bookmarks") || path.equals("/v1/curation/user/bookmark"))) {
                Object posted = Json.parse(in);
                List<String> done = new ArrayList<>();
                synchronized (saved) {
                    LinkedHashMap<String, Map<String, Object>> mine = saved.computeIfAbsent(user, k -> new LinkedHashMap<>());
                    for (Object o : posted instanceof List ? list(posted) : List.of(posted)) {
                        Map<String, Object> d = map(map(map(o).get("templateVariableValues")).get("data"));
                        String uuid = str(d.get("uuid"));
                        if (uuid.isEmpty()) continue;
                        if (path.endsWith("/bookmark")) {            // an update: the saved item's data, changed
                            if (!mine.containsKey(uuid)) continue;
                            mine.get(uuid).putAll(d);
                        } else {
                            Map<String, Object> item = new LinkedHashMap<>(mine.getOrDefault(uuid, Map.of()));
                            item.putAll(d);
                            mine.remove(uuid);
                            mine.put(uuid, item);
                        }
                        done.add(uuid);
                    }
                }
                body = result(done);
            } else if (method.equals("DELETE") && path.equals("/v1/curation/user/bookmarks")) {
                List<String> done = new ArrayList<>();
                synchronized (saved) {
                    LinkedHashMap<String, Map<String, Object>> mine = saved.getOrDefault(user, new LinkedHashMap<>());
                    for (String uuid : q.getOrDefault("uuid", List.of())) if (mine.remove(uuid) != null) done.add(uuid);
                }
                body = result(done);
            } else if (method.equals("GET") && (path.equals("/v1/curation/user/bookmarks/search") || path.equals("/v1/user/bookmarks/search"))) {
                body = search(user, q);
            } else {
                code = 404;
                body = Map.of("error", Map.of("code", "not_found", "message", method + " " + path));
            }
        } catch (RuntimeException e) {
            code = 400;
            body = Map.of("error", Map.of("code", "bad_request", "message", String.valueOf(e)));
        }
        System.err.println("bookmarks " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        byte[] out = (body instanceof String ? (String) body : Json.write(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    /** The asked ids that the user saved, in both shapes that BookmarkApiClient reads. */
    private Object state(String user, List<String> uuids) {
        List<Object> savedOnes = new ArrayList<>(), entries = new ArrayList<>();
        synchronized (saved) {
            Map<String, Map<String, Object>> mine = saved.getOrDefault(user, new LinkedHashMap<>());
            for (String uuid : uuids) {
                if (mine.containsKey(uuid)) savedOnes.add(Map.of("uuid", uuid));
                entries.add(Map.of("uuid", uuid, "isBookmarked", mine.containsKey(uuid)));
            }
        }
        return Map.of("bookmarks", Map.of("result", savedOnes), "data", Map.of("result", Map.of("bookmarks", entries)));
    }

    private static Object result(List<String> uuids) {
        List<Object> out = new ArrayList<>();
        for (String uuid : uuids) out.add(Map.of("uuid", uuid));
        return Map.of("bookmarks", Map.of("result", out));
    }

    /** A page of the user's saved items of the asked types (all without type), newest first. */
    private Object search(String user, Map<String, List<String>> q) {
        Set<String> types = new HashSet<>();
        for (String t : q.getOrDefault("type", List.of())) types.addAll(Arrays.asList(t.split(",")));
        List<Map<String, Object>> hits = new ArrayList<>();
        synchronized (saved) {
            for (Map<String, Object> d : saved.getOrDefault(user, new LinkedHashMap<>()).values())
                if (types.isEmpty() || types.contains(type(d))) hits.add(new LinkedHashMap<>(d));
        }
        Collections.reverse(hits);
        int offset = Math.max(0, one(q, "offset").isEmpty() ? 0 : Integer.parseInt(one(q, "offset")));
        int count = Math.max(0, one(q, "count").isEmpty() ? 20 : Integer.parseInt(one(q, "count")));
        List<Map<String, Object>> page = hits.subList(Math.min(offset, hits.size()), Math.min(hits.size(), offset + count));
        List<Object> items = new ArrayList<>(), raw = new ArrayList<>();
        for (Map<String, Object> d : page) {
            items.add(item(d));
            raw.add(d);
        }
        Map<String, Object> search = new LinkedHashMap<>();
        search.put("pagination", Map.of("resultsTotal", hits.size(), "offset", offset, "count", page.size()));
        search.put("bookmarks", items);
        return Map.of("data", Map.of("searchBookmark", search), "bookmarkList", Map.of("result", List.of(Map.of("bookmarks", raw))));
    }

    /** The saved item's type as it was posted; a story's own when none was. */
    private String type(Map<String, Object> d) {
        if (!str(d.get("type")).isEmpty()) return str(d.get("type"));
        Map<String, Object> s = stories.get(str(d.get("uuid")));
        return s == null ? "" : str(s.getOrDefault("contentType", "STORY")).equals("VIDEO") ? "video" : "article";
    }

    /** A saved news story as a Content item; anything else as a general item of what was posted. */
    private Map<String, Object> item(Map<String, Object> d) {
        String uuid = str(d.get("uuid"));
        Map<String, Object> s = stories.get(uuid);
        Map<String, Object> j = new LinkedHashMap<>();
        if (s == null) {
            j.put("__typename", "BookmarkGeneralItem");
            j.put("type", type(d).toUpperCase(Locale.ROOT));
            j.put("uuid", uuid);
            j.put("title", str(d.getOrDefault("title", uuid)));
            j.put("url", str(d.get("url")));
            j.put("summary", str(d.get("summary")));
            return j;
        }
        String image = NEWS + "/news/image/" + uuid + ".png";
        j.put("__typename", "Content");
        j.put("contentType", str(s.getOrDefault("contentType", "STORY")));
        j.put("uuid", uuid);
        j.put("title", s.get("title"));
        j.put("thumbnail", Map.of("originalUrl", image, "originalWidth", 320, "originalHeight", 180,
                "resolutions", List.of(Map.of("url", image, "width", 320, "height", 180, "tag", "original"))));
        j.put("canonicalUrl", Map.of("url", NEWS + "/news/article/" + uuid));
        j.put("provider", Map.of("displayName", str(s.get("provider"))));
        return j;
    }

    private static String crumb(String user) { return Integer.toHexString(("bookmarks/" + user).hashCode()); }

    /** The user that the Y cookie names (its l= part, the account's guid). */
    private static String user(String cookies) {
        if (cookies != null) for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("Y") && !kv[1].isEmpty()) {
                for (String p : kv[1].split("&")) if (p.startsWith("l=") && p.length() > 2) return p.substring(2);
                return kv[1];
            }
        }
        return null;
    }

    private static String one(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            String[] kv = p.split("=", 2);
            q.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
