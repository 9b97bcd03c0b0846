// Replacement for the podcast calls of the app's API gateway (SuperApiHostProvider's host, super-api.example), which the
// podcast SDK (com.valsatec.android.podcast) reads through PodcastAPIClient and FollowApiClient: the saved queries
// GET /api/v1/gql/saved_query?namespace=<app namespace>&version=v1&id=podcastDiscover|podcasts|episode|podcastSearch and,
// in the follow namespace ("utility"), id=followedItems|followingCounts|myFollowing|recommendedFollowedItems (GET) and
// createFollowedItem|deleteFollowedItem|updateFollowedItem (POST, body templateVariableValues.*Input).
// It loads podcast-data.json (podcasts with episodes, discover modules, recommendations) and keeps the follows the app
// posts in memory, per user (the Y cookie, else one anonymous user). Every answer is computed from that state: episode
// pages (offset as the opaque nextOffset string, page size capped by the data's episodePageSize), search over title,
// artist and description with offset paging, follower counts (the data's followers, a video channel's from the video
// data, plus the users who follow now).
// The episodes' audio is served by this server itself: /podcast/audio/<episode>.wav is a sine tone as long as the
// episode's duration, written when first asked for (byte ranges answered); /podcast/cover/<id>.png is a plain square;
// /podcast/page/<id> a small web page. The host's other paths and saved queries go to the parts that claim them
// (servers.news.NewsApi, servers.cozy.CozyApi, servers.video.VideoApi, servers.explore.ExploreApi); the rest answer 404.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        [-Dpodcast.data=stubs/servers/podcast/podcast-data.json] servers.podcast.PodcastServer
package servers.podcast;

import servers.GatewayPart;
import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class PodcastServer {
    private static final String QUERY_PATH = "/api/v1/gql/saved_query";
    private static final int SAMPLE_RATE = 8000;

    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> podcasts = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> episodes = new LinkedHashMap<>();     // episode id -> episode
    private final Map<String, String> podcastOf = new HashMap<>();                        // episode id -> podcast id
    private final Map<String, Map<String, Map<String, Object>>> follows = new HashMap<>(); // user -> "type/id" -> follow
    private final Map<String, byte[]> audio = new HashMap<>();
    private long clock = 0;
    // the gateway's other parts: the news, cozy, video and explore lands' saved queries and paths
    private final List<GatewayPart> parts = new ArrayList<>();

    PodcastServer(Map<String, Object> data) {
        this.data = data;
        for (Object p : list(data.get("podcasts"))) {
            Map<String, Object> podcast = (Map<String, Object>) p;
            podcasts.put(str(podcast.get("id")), podcast);
            for (Object e : list(podcast.get("episodes"))) {
                Map<String, Object> episode = (Map<String, Object>) e;
                episodes.put(str(episode.get("id")), episode);
                podcastOf.put(str(episode.get("id")), str(podcast.get("id")));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path file = Path.of(System.getProperty("podcast.data", "stubs/servers/podcast/podcast-data.json"));
        PodcastServer state = new PodcastServer((Map<String, Object>) Json.parse(Files.readString(file)));
        servers.news.NewsApi news = servers.news.NewsApi.load();
        state.parts.add(news);
        state.parts.add(servers.cozy.CozyApi.load(news));
        state.parts.add(servers.video.VideoApi.load());
        state.parts.add(servers.explore.ExploreApi.load());
        state.parts.add(servers.quizcampaign.QuizCampaignApi.load());
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("podcast server on " + at + " with " + file);
    }

    // ---------------------------------------------------------------- routing

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "https://" + (host != null ? host : "super-api.example");
        try {
            if (path.startsWith("/podcast/audio/") && path.endsWith(".wav")) {
                sendAudio(ex, path.substring("/podcast/audio/".length(), path.length() - 4));
                return;
            }
            if (path.startsWith("/podcast/cover/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", cover(path.substring("/podcast/cover/".length(), path.length() - 4)));
                return;
            }
            if (path.startsWith("/podcast/page/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring("/podcast/page/".length())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] in = ex.getRequestBody().readAllBytes();
            Object posted = in.length == 0 ? null : Json.parse(new String(in, StandardCharsets.UTF_8));
            for (GatewayPart part : parts) {
                if (!part.answers(path, q)) continue;
                Object answer = part.answer(ex.getRequestMethod(), path, q, posted, user(ex.getRequestHeaders().getFirst("Cookie")), base);
                if (answer == null) throw new HttpError(404, "nothing at " + ex.getRequestURI());
                if (answer instanceof GatewayPart.Raw) send(ex, 200, ((GatewayPart.Raw) answer).type, ((GatewayPart.Raw) answer).body);
                else send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.equals(QUERY_PATH)) throw new HttpError(404, "no such path: " + path);
            Object body = savedQuery(ex.getRequestMethod(), q, posted, user(ex.getRequestHeaders().getFirst("Cookie")), base);
            send(ex, 200, "application/json; charset=utf-8", Json.write(Map.of("data", body)).getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            sendError(ex, e.code, e.getMessage());
        } catch (RuntimeException e) {
            sendError(ex, 400, String.valueOf(e));
        }
    }

    private Object savedQuery(String method, Map<String, String> q, Object posted, String me, String base) {
        String id = q.getOrDefault("id", "");
        switch (method + " " + id) {
            case "GET podcastDiscover": return Map.of("result", Map.of("modules", discover(num(q.get("showModule")), base)));
            case "GET podcasts": return Map.of("podcast", podcast(q, me, base));
            case "GET episode": {
                Map<String, Object> episode = episodes.get(q.get("episodeId"));
                if (episode == null || !podcastOf.get(q.get("episodeId")).equals(q.get("podcastId")))
                    throw new HttpError(404, "no episode " + q.get("episodeId") + " in " + q.get("podcastId"));
                return Map.of("result", episode(episode, base));
            }
            case "GET podcastSearch": return Map.of("result", search(q.getOrDefault("q", ""), (int) num(q.get("offset")), base));
            case "GET followedItems": {
                List<Object> out = new ArrayList<>();
                for (String item : ids(q.get("ids"))) {
                    Map<String, Object> f = followOf(me, item);
                    out.add(Map.of("id", item, "isFollowed", f != null,
                            "notificationFrequency", f != null ? f.get("notificationFrequency") : "NEVER"));
                }
                return Map.of("result", out);
            }
            case "GET followingCounts":
                return Map.of("result", ids(q.get("ids")).stream().map(item -> Map.of("id", item, "count", followers(item)))
                        .collect(Collectors.toList()));
            case "GET myFollowing": return Map.of("result", myFollowing(me, q, base));
            case "GET recommendedFollowedItems": {
                List<Object> items = new ArrayList<>();
                for (Object r : list(data.get("recommended"))) {
                    Map<String, Object> podcast = podcasts.get(str(r));
                    if (podcast == null || followOf(me, str(r)) != null) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", podcast.get("id"));
                    item.put("type", "podcast");
                    item.put("displayName", podcast.get("title"));
                    item.put("imageUrl", base + "/podcast/cover/" + podcast.get("id") + ".png");
                    item.put("followingCount", followers(str(podcast.get("id"))));
                    items.add(item);
                }
                return Map.of("result", Map.of("podcast", items));
            }
            case "POST createFollowedItem": {
                Map<String, Object> in = input(posted, "followedItemInput");
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("id", str(in.get("id")));
                f.put("type", str(in.get("type")));
                f.put("notificationFrequency", in.getOrDefault("notificationFrequency", "ALWAYS"));
                f.put("term", in.get("term"));
                f.put("region", in.get("region"));
                f.put("time", ++clock);
                follows.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(f.get("type") + "/" + f.get("id"), f);
                return Map.of("result", true);
            }
            case "POST deleteFollowedItem": {
                Map<String, Object> in = input(posted, "followedItemDeleteInput");
                follows.computeIfAbsent(me, k -> new LinkedHashMap<>()).remove(str(in.get("type")) + "/" + str(in.get("id")));
                return Map.of("result", true);
            }
            case "POST updateFollowedItem": {
                Map<String, Object> in = input(posted, "followedItemUpdateInput");
                Map<String, Object> f = followOf(me, str(in.get("id")));
                Map<String, Object> out = new HashMap<>();
                if (f != null) f.put("notificationFrequency", str(in.get("notificationFrequency")));
                out.put("result", f != null ? Boolean.TRUE : null);   // null: the user follows no such item
                return out;
            }
            default: throw new HttpError(404, "no such saved query: " + method + " " + q.get("namespace") + "/" + id);
        }
    }

    // ---------------------------------------------------------------- podcasts and episodes

    private List<Object> discover(long showModule, String base) {
        List<Object> modules = new ArrayList<>();
        List<Object> all = list(data.get("discover"));
        for (int i = 0; i < all.size(); i++) {
            if (showModule > 0 && showModule != i + 1) continue;   // showModule: the module at that position (from 1)
            Map<String, Object> m = (Map<String, Object>) all.get(i);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", m.get("id"));
            out.put("type", m.get("type"));
            out.put("title", m.get("title"));
            if ("Channel".equals(m.get("type"))) {
                out.put("podcastsResult", Map.of("podcasts", list(m.get("podcasts")).stream()
                        .map(p -> podcasts.get(str(p))).filter(Objects::nonNull).map(p -> podcastJson(p, base))
                        .collect(Collectors.toList())));
            } else {
                List<Object> eps = list(m.get("episodes")).stream().map(e -> episodes.get(str(e))).filter(Objects::nonNull)
                        .map(e -> episode(e, base)).collect(Collectors.toList());
                out.put("episodesResult", Map.of("episodes", eps, "pagination", pagination(eps.size(), null)));
            }
            modules.add(out);
        }
        return modules;
    }

    private Map<String, Object> podcast(Map<String, String> q, String me, String base) {
        Map<String, Object> podcast = podcasts.get(q.get("podcastId"));
        if (podcast == null) throw new HttpError(404, "no podcast " + q.get("podcastId"));
        Map<String, Object> out = podcastJson(podcast, base);
        if (Arrays.asList(q.getOrDefault("includedFields", "").split(",")).contains("episodes")) {
            List<Object> all = list(podcast.get("episodes"));
            int offset = (int) Math.min(num(q.get("offset")), all.size());
            long limit = num(q.get("limit")) > 0 ? num(q.get("limit")) : Long.MAX_VALUE;
            int end = (int) Math.min(all.size(), offset + Math.min(limit, num(data.get("episodePageSize"))));
            List<Object> page = all.subList(offset, end).stream().map(e -> episode((Map<String, Object>) e, base))
                    .collect(Collectors.toList());
            out.put("episodesResult", Map.of("episodes", page, "pagination", pagination(all.size(), end < all.size() ? String.valueOf(end) : null)));
        }
        return out;
    }

    private Map<String, Object> search(String keyword, int offset, String base) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = k.isEmpty() ? List.of() : podcasts.values().stream()
                .filter(p -> (str(p.get("title")) + "\n" + str(p.get("artistName")) + "\n" + str(p.get("description")))
                        .toLowerCase(Locale.ROOT).contains(k))
                .collect(Collectors.toList());
        int from = Math.min(Math.max(offset, 0), found.size());
        int end = (int) Math.min(found.size(), from + num(data.get("searchPageSize")));
        List<Object> results = found.subList(from, end).stream().map(p -> Map.of("data", podcastJson(p, base)))
                .collect(Collectors.toList());
        return Map.of("results", results, "pagination", pagination(found.size(), end < found.size() ? String.valueOf(end) : null));
    }

    private static Map<String, Object> pagination(int total, String nextOffset) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultsTotal", total);
        out.put("nextOffset", nextOffset);   // JSON null on the last page
        return out;
    }

    private Map<String, Object> podcastJson(Map<String, Object> p, String base) {
        Map<String, Object> out = new LinkedHashMap<>();
        String id = str(p.get("id"));
        out.put("id", id);
        out.put("title", p.get("title"));
        out.put("artistName", p.get("artistName"));
        out.put("cover", base + "/podcast/cover/" + id + ".png");
        out.put("description", p.get("description"));
        out.put("explicit", Boolean.TRUE.equals(p.get("explicit")));
        out.put("feedUrl", base + "/podcast/page/" + id + "?feed=rss");
        out.put("url", base + "/podcast/page/" + id);
        return out;
    }

    private Map<String, Object> episode(Map<String, Object> e, String base) {
        Map<String, Object> podcast = podcasts.get(podcastOf.get(str(e.get("id"))));
        Map<String, Object> out = new LinkedHashMap<>();
        String id = str(e.get("id"));
        out.put("id", id);
        out.put("title", e.get("title"));
        out.put("artistName", podcast.get("artistName"));
        out.put("audioType", "audio/wav");
        out.put("audioUrl", base + "/podcast/audio/" + id + ".wav");
        out.put("duration", num(e.get("duration")));
        out.put("episode", e.get("episode"));
        out.put("season", e.get("season"));
        out.put("explicit", Boolean.TRUE.equals(e.get("explicit")));
        out.put("url", base + "/podcast/page/" + id);
        out.put("description", e.get("description"));
        out.put("publishDate", e.get("publishDate"));
        out.put("cover", base + "/podcast/cover/" + podcast.get("id") + ".png");
        out.put("podcastId", podcast.get("id"));
        out.put("podcast", Map.of("title", podcast.get("title")));
        return out;
    }

    // ---------------------------------------------------------------- follows

    private Map<String, Object> followOf(String me, String itemId) {
        for (Map<String, Object> f : follows.getOrDefault(me, Map.of()).values()) if (itemId.equals(f.get("id"))) return f;
        return null;
    }

    private long followers(String itemId) {
        Map<String, Object> podcast = podcasts.get(itemId);
        long count = podcast != null ? num(podcast.get("followers")) : channelFollowers(itemId);
        for (String user : follows.keySet()) if (followOf(user, itemId) != null) count++;
        return count;
    }

    /** A video channel's followers as the video land's data gives them (the channel page's count comes from here too). */
    private long channelFollowers(String id) {
        for (GatewayPart part : parts) if (part instanceof servers.video.VideoApi) return ((servers.video.VideoApi) part).followers(id);
        return 0;
    }

    private Map<String, Object> myFollowing(String me, Map<String, String> q, String base) {
        Set<String> types = new HashSet<>(ids(q.get("types")));
        List<Map<String, Object>> mine = follows.getOrDefault(me, Map.of()).values().stream()
                .filter(f -> types.isEmpty() || types.contains(str(f.get("type"))))
                .sorted(Comparator.comparingLong(f -> -num(f.get("time"))))   // newest follow first
                .collect(Collectors.toList());
        int offset = (int) Math.min(num(q.get("offset")), mine.size());
        int end = (int) Math.min(mine.size(), offset + (num(q.get("count")) > 0 ? num(q.get("count")) : mine.size()));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> f : mine.subList(offset, end)) {
            String id = str(f.get("id"));
            Map<String, Object> podcast = "podcast".equals(f.get("type")) ? podcasts.get(id) : null;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("type", f.get("type"));
            item.put("displayName", podcast != null ? podcast.get("title") : f.get("term") != null ? f.get("term") : id);
            item.put("alias", podcast != null ? podcast.get("artistName") : null);
            item.put("imageUrl", podcast != null ? base + "/podcast/cover/" + id + ".png" : null);
            item.put("followingCount", followers(id));
            item.put("notificationFrequency", f.get("notificationFrequency"));
            items.add(item);
        }
        return Map.of("items", items, "nextOffset", end < mine.size() ? end : -1, "total", mine.size());
    }

    private static Map<String, Object> input(Object posted, String name) {
        Object vars = posted instanceof Map ? ((Map<String, Object>) posted).get("templateVariableValues") : null;
        Object in = vars instanceof Map ? ((Map<String, Object>) vars).get(name) : null;
        if (!(in instanceof Map) || ((Map<String, Object>) in).get("id") == null)
            throw new HttpError(400, "body needs templateVariableValues." + name + ".id");
        return (Map<String, Object>) in;
    }

    private static String user(String cookies) {
        if (cookies != null) for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("Y") && !kv[1].isEmpty()) return kv[1];
        }
        return "anonymous";
    }

    // ---------------------------------------------------------------- media

    /** A mono 8-bit PCM WAV: the podcast's tone, raised a little for each later episode, as long as the episode. */
    private byte[] wav(String episodeId) {
        return audio.computeIfAbsent(episodeId, id -> {
            Map<String, Object> e = episodes.get(id);
            if (e == null) throw new HttpError(404, "no episode " + id);
            Map<String, Object> podcast = podcasts.get(podcastOf.get(id));
            double hz = num(podcast.get("tone")) * Math.pow(2, list(podcast.get("episodes")).indexOf(e) / 12.0);
            int samples = (int) (Math.max(1, num(e.get("duration"))) * SAMPLE_RATE);
            byte[] out = new byte[44 + samples];
            header(out, samples);
            for (int i = 0; i < samples; i++)
                out[44 + i] = (byte) (128 + Math.round(60 * Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE)));
            return out;
        });
    }

    private static void header(byte[] b, int dataSize) {
        put(b, 0, "RIFF"); le(b, 4, 36 + dataSize, 4); put(b, 8, "WAVE");
        put(b, 12, "fmt "); le(b, 16, 16, 4); le(b, 20, 1, 2); le(b, 22, 1, 2);   // PCM, mono
        le(b, 24, SAMPLE_RATE, 4); le(b, 28, SAMPLE_RATE, 4); le(b, 32, 1, 2); le(b, 34, 8, 2);
        put(b, 36, "data"); le(b, 40, dataSize, 4);
    }

    private static void put(byte[] b, int at, String s) { System.arraycopy(s.getBytes(StandardCharsets.US_ASCII), 0, b, at, 4); }

    private static void le(byte[] b, int at, int v, int n) { for (int i = 0; i < n; i++) b[at + i] = (byte) (v >> (8 * i)); }

    private void sendAudio(HttpExchange ex, String episodeId) throws IOException {
        byte[] all = wav(episodeId);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = all.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            // A suffix range such as bytes=-500 leaves from at 0 and sets to to 500 here, so the
            // first 501 bytes come back, unlike HTTP, where bytes=-500 asks for the last 500 bytes
            // of the file.
            if (!r[0].isEmpty()) from = Integer.parseInt(r[0].trim());
            // A list of ranges such as bytes=0-1,5-9 reaches Integer.parseInt as "1,5-9" here,
            // which throws, and handle answers 400, whereas HTTP lets a server either send the
            // several ranges or ignore the header and send the whole file with 200.
            if (r.length > 1 && !r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1].trim()));
            if (from > to) { ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length); sendError(ex, 416, "range"); return; }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // A Range header whose unit is not bytes still gets 206 here, with the whole file and no
        // Content-Range, unlike HTTP, where a server must ignore a range unit it does not
        // understand and answer 200.
        send(ex, range != null ? 206 : 200, "audio/wav", Arrays.copyOfRange(all, from, to + 1));
    }

    private byte[] cover(String id) throws IOException {
        Map<String, Object> p = podcasts.get(id);
        if (p == null) throw new HttpError(404, "no podcast " + id);
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((num(p.get("tone")) % 360) / 360f, 0.5f, 0.8f);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String page(String id) {
        Map<String, Object> item = podcasts.containsKey(id) ? podcasts.get(id) : episodes.get(id);
        if (item == null) throw new HttpError(404, "no podcast or episode " + id);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(item.get("title")) + "</title></head><body><h1>"
                + html(item.get("title")) + "</h1><p>" + html(item.get("description")) + "</p></body></html>";
    }

    private static String html(Object o) { return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---------------------------------------------------------------- plumbing

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { if (!head) os.write(out); }
    }

    private static void sendError(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, "application/json; charset=utf-8",
                Json.write(Map.of("error", Map.of("code", code, "message", message))).getBytes(StandardCharsets.UTF_8));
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

    private static List<String> ids(String s) {
        return s == null ? List.of() : Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    private static String str(Object o) { return o == null ? "" : o.toString(); }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || o.toString().isBlank() ? 0 : Long.parseLong(o.toString().trim());
    }

    private static final class HttpError extends RuntimeException {
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }
}
