// Replacement for the video players' stream lookup host (videoconfig FeatureProvider: video-api.yql.corp.example), which
// sapiMediaItemProvider's SingleMediaItemRequester/SapiUrlBuilder calls (Retrofit SapiMediaItemService.getMediaItems,
// parsed by SapiMediaItemResponse) when a player is given a SapiMediaItem by its uuid:
//   GET /v1/video/sapi/streams/<id>[,<id>..]?format=..&width=..&height=..   {query{results{mediaObj[{id, status{code, msg},
//       meta{title, description, url, thumbnail, resized_thumbnails[{url, width, height, tag}], duration, publish_time,
//       show_name, view_count, provider{name, provider_id}, live_state, event_start, event_stop, castable},
//       metrics{pspid}, streams[{format, host, path, mime_type, width, height, duration, bitrate, live, aspect_ratio}]}],
//       instrument{}}}}; one object per asked id, in the asked order: status "100" with the video, or "404" for an
//       unknown id (the item then carries only its status, as SapiMediaItemResponse reads it)
//   GET /v1/audio/streams/<id>[,..]   {audio{result[{id, status, meta{title, description, provider}, streams}]}}
//   GET /v1/video/media/<id>.wav      the stream that a stream's host+path names: the video's sound track as a WAV
//       (8 kHz mono 8-bit PCM, silence) of the video's duration (live ones: an hour), computed on request;
//       a "Range: bytes=a-[b]" request gets that part (206), as the player's progressive source seeks by bytes.
//   GET /v1/video/image/<id>.png      the video's thumbnail (a plain picture in its hue)
// It also stands for the viewer count host (video-api.example) of the live room's ViewerCountTracker (oldpilot/livechat
// and apactv's): GET /v1/video/viewercounts?id=<id>[,<id>..]  {counts{result[{id, viewerCount, viewCount}]}}, one per
//       known id: viewerCount the watchers of a video that is live now (its "live" status "live"; others 0), viewCount its views.
// Everything comes from the video land's data, video-data.json ([-Dvideo.data=...]). Other paths answer 404.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        servers.video.VideoSapiServer   (tools/start.sh makes the key store)
package servers.video;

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
import java.util.*;
import javax.net.ssl.SSLContext;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

@SuppressWarnings("unchecked")
public final class VideoSapiServer {
    private static final int RATE = 8000;
    private static final int HEADER = 44;
    private static final long LIVE_SECONDS = 3600;

    private final Map<String, Map<String, Object>> videos = new LinkedHashMap<>();

    VideoSapiServer(Map<String, Object> data) {
        for (Object o : list(data.get("videos"))) videos.put(str(map(o).get("id")), map(o));
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("video.data", "stubs/servers/video/video-data.json"));
        VideoSapiServer state = new VideoSapiServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.err.println("video stream lookup server on " + at + " with " + file);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String base = "https://" + Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "video-api.yql.corp.example");
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI()
                    + (ex.getRequestHeaders().containsKey("Range") ? " " + ex.getRequestHeaders().getFirst("Range") : ""));
            if (!"GET".equals(ex.getRequestMethod())) { json(ex, 405, Map.of("error", "method not allowed")); return; }
            if (path.startsWith("/v1/video/sapi/streams/")) {
                List<Object> objs = new ArrayList<>();
                for (String id : ids(path, "/v1/video/sapi/streams/")) objs.add(mediaObj(id, base));
                json(ex, 200, Map.of("query", Map.of("results", Map.of("mediaObj", objs, "instrument", Map.of()))));
            } else if (path.equals("/v1/video/viewercounts")) {
                String q = Objects.requireNonNullElse(ex.getRequestURI().getRawQuery(), "");
                List<Object> counts = new ArrayList<>();
                for (String p : q.split("&"))
                    if (p.startsWith("id="))
                        for (String id : ids(p, "id=")) {
                            Map<String, Object> v = videos.get(id);
                            if (v == null) continue;
                            Map<String, Object> live = map(v.get("live"));
                            counts.add(Map.of("id", id, "viewCount", num(v.get("views")),
                                    "viewerCount", "live".equals(live.get("status")) ? num(live.get("watchers")) : 0));
                        }
                json(ex, 200, Map.of("counts", Map.of("result", counts)));
            } else if (path.startsWith("/v1/audio/streams/")) {
                List<Object> results = new ArrayList<>();
                for (String id : ids(path, "/v1/audio/streams/")) results.add(audioResult(id, base));
                json(ex, 200, Map.of("audio", Map.of("result", results)));
            } else if (path.startsWith("/v1/video/media/") && path.endsWith(".wav")) {
                Map<String, Object> v = videos.get(path.substring("/v1/video/media/".length(), path.length() - 4));
                if (v == null) { json(ex, 404, Map.of("error", "no such video")); return; }
                wav(ex, seconds(v));
            } else if (path.startsWith("/v1/video/image/") && path.endsWith(".png")) {
                Map<String, Object> v = videos.get(path.substring("/v1/video/image/".length(), path.length() - 4));
                if (v == null) { json(ex, 404, Map.of("error", "no such video")); return; }
                GatewayPart.Raw pic = vertical(v) ? GatewayPart.Raw.picture(180, 320, num(v.get("hue"))) : GatewayPart.Raw.picture(320, 180, num(v.get("hue")));
                send(ex, 200, pic.type, pic.body);
            } else {
                json(ex, 404, Map.of("error", "no such path: " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Map.of("error", String.valueOf(e)));
        }
    }

    private static List<String> ids(String path, String prefix) {
        List<String> out = new ArrayList<>();
        for (String id : URLDecoder.decode(path.substring(prefix.length()), StandardCharsets.UTF_8).split(","))
            if (!id.isBlank()) out.add(id.trim());
        return out;
    }

    /** One result of the stream lookup: the video with its stream, or the "not found" status alone. */
    private Map<String, Object> mediaObj(String id, String base) {
        Map<String, Object> v = videos.get(id);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        if (v == null) {
            o.put("status", Map.of("code", "404", "msg", "no video " + id));
            return o;
        }
        o.put("status", Map.of("code", "100", "msg", "ok"));
        o.put("meta", meta(v, base));
        o.put("metrics", Map.of("pspid", ""));
        o.put("streams", List.of(stream(v, base)));
        return o;
    }

    private Map<String, Object> audioResult(String id, String base) {
        Map<String, Object> v = videos.get(id);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        if (v == null) {
            o.put("status", Map.of("code", "404", "msg", "no audio " + id));
            return o;
        }
        o.put("status", Map.of("code", "100", "msg", "ok"));
        o.put("meta", Map.of("title", str(v.get("title")), "description", str(v.get("description")),
                "provider", Map.of("name", str(v.get("provider")))));
        o.put("streams", List.of(stream(v, base)));
        return o;
    }

    private Map<String, Object> meta(Map<String, Object> v, String base) {
        String id = str(v.get("id")), image = base + "/v1/video/image/" + id + ".png";
        int w = vertical(v) ? 180 : 320, h = vertical(v) ? 320 : 180;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", str(v.get("title")));
        m.put("description", str(v.get("description")));
        m.put("url", "https://super-api.example/video/watch/" + id);
        m.put("thumbnail", image);
        m.put("resized_thumbnails", List.of(Map.of("url", image, "width", w, "height", h, "tag", "original")));
        m.put("duration", num(v.get("duration")));
        m.put("publish_time", str(v.get("pubDate")));
        m.put("show_name", str(v.get("provider")));
        m.put("view_count", num(v.get("views")));
        m.put("provider", Map.of("name", str(v.get("provider")), "provider_id",
                str(v.get("provider")).toLowerCase(Locale.ROOT).replace(' ', '-')));
        m.put("castable", false);
        Map<String, Object> live = map(v.get("live"));
        if (!live.isEmpty()) {
            m.put("live_state", str(live.get("status")));
            m.put("event_start", java.time.Instant.parse(str(live.get("eventStart"))).getEpochSecond());
            m.put("event_stop", java.time.Instant.parse(str(live.get("eventStop"))).getEpochSecond());
        }
        return m;
    }

    /** The video's one stream: a progressive file on this server whose length follows the video's duration. */
    private Map<String, Object> stream(Map<String, Object> v, String base) {
        boolean vertical = vertical(v);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("format", "mp4");
        s.put("mime_type", "audio/wav");
        s.put("host", base);
        s.put("path", "/v1/video/media/" + str(v.get("id")) + ".wav");
        s.put("width", vertical ? 180 : 320);
        s.put("height", vertical ? 320 : 180);
        s.put("duration", num(v.get("duration")));
        s.put("bitrate", RATE * 8 / 1000);
        s.put("live", v.containsKey("live"));
        s.put("aspect_ratio", vertical ? 0.5625 : 1.7778);
        return s;
    }

    private static long seconds(Map<String, Object> v) {
        long d = num(v.get("duration"));
        return d > 0 ? d : LIVE_SECONDS;
    }

    /** An 8-bit PCM WAV of [seconds] of silence (it needs no decoder: Robolectric has none for mu-law); the asked byte range of it when the request has a Range header. */
    private static void wav(HttpExchange ex, long seconds) throws IOException {
        long dataLength = seconds * RATE, total = HEADER + dataLength;
        long from = 0, to = total - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] r = range.substring(6).split("-", 2);
            from = r[0].isBlank() ? Math.max(0, total - Long.parseLong(r[1].trim())) : Long.parseLong(r[0].trim());
            if (!r[0].isBlank() && r.length > 1 && !r[1].isBlank()) to = Math.min(to, Long.parseLong(r[1].trim()));
            if (from >= total) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        java.nio.ByteBuffer h = java.nio.ByteBuffer.allocate(HEADER).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (total - 8)).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        h.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8);
        h.put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataLength);
        byte[] header = h.array();
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        byte[] silence = new byte[8192];
        Arrays.fill(silence, (byte) 0x80); // 8-bit PCM code of a zero sample
        try (OutputStream os = ex.getResponseBody()) {
            long at = from;
            while (at <= to) {
                if (at < HEADER) {
                    int n = (int) Math.min(HEADER - at, to - at + 1);
                    os.write(header, (int) at, n);
                    at += n;
                } else {
                    int n = (int) Math.min(silence.length, to - at + 1);
                    os.write(silence, 0, n);
                    at += n;
                }
            }
        } catch (IOException closed) {
            // the player closed the connection (it has buffered enough, or it seeks): the answer ends here
        }
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static boolean vertical(Map<String, Object> v) { return Boolean.TRUE.equals(v.get("vertical")); }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || o.toString().isBlank() ? 0 : Long.parseLong(o.toString().trim());
    }
}
