// Replacement for the TV API host of apactv (ApacTvHostProvider.yqlApiHost, tv-app.media-api.example) as far as the
// start reads it: GET /v1/tv/live_schedule_count?app=..&region=..&lang=..&device=..&version=.. , which
// LiveScheduleCountFetcher (apactv/api/tv) sends for the bottom navigation's TV tab (TvTabTipStrategy shows the live
// icon when the count is above 0): {tv_live_schedule_count{result[{total_live_count}]}}.
// The count is computed from the video land's data (video-data.json, [-Dvideo.data=...]): the videos whose live
// status is "live".
// GET /v2/tv/top_followed_channels?app=..&region=..   TopFollowedChannelFetcher (the promoted channel page,
// PromotedChannelFragment): {top_followed_channels{result[{id, title, alias, description, following_counts,
// total_video_count, avatar{original_url, original_width, original_height, resolutions}, videos[{uuid, title, duration,
// view_count, published_at}]}]}}: the data's channels, most followed first, each with its videos, newest first;
// GET /v2/tv/channel_avatar/<channel id>.png   a channel's avatar (a plain picture in its hue).
// It also stands for the community host (ApacTvHostProvider.yqlCommunityApiHost, community-apac.media-api.example):
//   GET /v1/community/messages/<id>   EntityContentFetcher (EntityActivity's detail page, EntityDetailFragment):
//       {messages{result[{id, type, text_message, created_at, updated_at, link, curated_from{entity_id, name, type,
//       keyword, thumbnail}, canvass_info{..}, images[{media_id, image_desc, original_width, original_height,
//       original_url, resolutions[{tag, width, height, url}]}]}]}} from the data's "messages"; an unknown id: 404
//   GET /v1/community/images/<media id>.png   the photo that an images message names (a plain picture in its hue)
// It also stands for the live chat's TV API host (the string livechat_yql_host, the same host):
//   GET /v1/tv/ec_product?uuid=<live video id>&region=<region>   EcShoppingManager (the live room's products):
//       {ec_featured_list{result[product]}, ec_related_list{result[product]}}: the data's "products" of that video and
//       region (its featured ones, then the others), each {id, title, property, marketPrice, currentPrice, itemUrl,
//       image[{image[{url}]}], shortDesc, shipping, extra{seller{title}}, promotion[{title, price}]}
//   GET /v1/tv/ec_product/images/<product id>.png   the product's picture (a plain picture in its hue)
//   POST /v1/tv/set_user_tag?method=SET|DEL {guid, qid, videoId, channelId, channelName, channelAvatar, type, oid, color,
//       iconUrl, tintIconUrl, name, desc, isPublic}   UserTagHelper (a live room's check-in): keeps the user's pick of the
//       check-in qid (SET, with the time) or drops it (DEL): {tv_user_tags{result[{ydht{status{code 200}}}]}}
//   POST /v1/tv/get_user_tag {guid, region[, qid]}   {tv_user_setting{result[{isSelf, isPublic}]},
//       tv_user_tags{result[{tagList[the user's kept picks (of that qid)]}]}}
// Other paths answer 404.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        servers.apactv.ApacTvServer   (tools/start.sh makes the key store)
package servers.apactv;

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
import java.util.*;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class ApacTvServer {
    private final Map<String, Object> data;
    /** The users' check-in picks (user tags) that the app set: guid -> qid -> tag. */
    private final Map<String, Map<String, Map<String, Object>>> tags = new HashMap<>();

    ApacTvServer(Map<String, Object> data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("video.data", "stubs/servers/video/video-data.json"));
        ApacTvServer state = new ApacTvServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("apactv server on " + at + " with " + file);
    }

    private Map<String, Object> find(String kind, String id) {
        for (Object o : (List<Object>) data.getOrDefault(kind, List.of()))
            if (id.equals(((Map<String, Object>) o).get("id"))) return (Map<String, Object>) o;
        return null;
    }

    /** A community message as EntityFactory.parseEntityContent reads it, its host from the channel that it names. */
    private Map<String, Object> message(Map<String, Object> m, String base) {
        Map<String, Object> o = new LinkedHashMap<>();
        String id = (String) m.get("id");
        long created = java.time.Instant.parse((String) m.get("created")).getEpochSecond();
        o.put("id", id);
        o.put("type", m.get("type"));
        o.put("text_message", m.get("text"));
        o.put("created_at", created);
        o.put("updated_at", created);
        o.put("link", base + "/v1/community/messages/" + id);
        Map<String, Object> channel = find("channels", String.valueOf(m.get("channel")));
        if (channel != null)
            o.put("curated_from", Map.of("entity_id", channel.get("id"), "name", channel.get("name"), "type", "channel",
                    "keyword", channel.getOrDefault("alias", ""), "thumbnail", ""));
        o.put("canvass_info", Map.of("context_id", id, "namespace", "tv", "count", m.getOrDefault("comments", 0), "comments", List.of()));
        List<Object> images = new ArrayList<>();
        for (Object i : (List<Object>) m.getOrDefault("images", List.of())) {
            Map<String, Object> image = (Map<String, Object>) i;
            String url = base + "/v1/community/images/" + image.get("id") + ".png";
            images.add(Map.of("media_id", image.get("id"), "image_desc", image.get("desc"), "original_width", image.get("width"),
                    "original_height", image.get("height"), "original_url", url,
                    "resolutions", List.of(Map.of("tag", "original", "width", image.get("width"), "height", image.get("height"), "url", url))));
        }
        if (!images.isEmpty()) o.put("images", images);
        return o;
    }

    /** A channel as apactv's Channel reads it: its avatar, followers and videos (newest first). */
    private Map<String, Object> channel(Map<String, Object> c, String base) {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Object o : (List<Object>) data.getOrDefault("videos", List.of()))
            if (c.get("id").equals(((Map<String, Object>) o).get("channel"))) videos.add((Map<String, Object>) o);
        videos.sort(Comparator.comparing((Map<String, Object> v) -> (String) v.get("pubDate")).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : videos)
            out.add(Map.of("uuid", v.get("id"), "title", v.get("title"), "duration", v.get("duration"), "view_count", v.get("views"),
                    "published_at", java.time.Instant.parse((String) v.get("pubDate")).getEpochSecond()));
        String avatar = base + "/v2/tv/channel_avatar/" + c.get("id") + ".png";
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", c.get("id"));
        o.put("title", c.get("name"));
        o.put("alias", c.get("alias"));
        o.put("description", c.getOrDefault("description", ""));
        o.put("following_counts", c.getOrDefault("followers", 0));
        o.put("total_video_count", out.size());
        o.put("avatar", Map.of("original_url", avatar, "original_width", 200, "original_height", 200,
                "resolutions", List.of(Map.of("tag", "original", "width", 200, "height", 200, "url", avatar))));
        o.put("videos", out);
        return o;
    }

    /** A live video's product as EcShoppingManager's Product reads it. */
    private static Map<String, Object> product(Map<String, Object> p, String base) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : List.of("id", "title", "property", "marketPrice", "currentPrice", "itemUrl", "shortDesc", "shipping")) o.put(k, p.get(k));
        o.put("image", List.of(Map.of("image", List.of(Map.of("url", base + "/v1/tv/ec_product/images/" + p.get("id") + ".png")))));
        o.put("extra", Map.of("seller", Map.of("title", p.get("seller"))));
        o.put("promotion", p.getOrDefault("promotions", List.of()));
        return o;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        int code = 200;
        Object body;
        if (path.endsWith("_user_tag") && "POST".equals(ex.getRequestMethod())) {
            Map<String, Object> in = (Map<String, Object>) Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.err.println("POST " + path + " " + Json.write(in));
            Map<String, Map<String, Object>> mine = tags.computeIfAbsent(String.valueOf(in.get("guid")), g -> new LinkedHashMap<>());
            if (path.equals("/v1/tv/set_user_tag")) {
                if ("method=DEL".equals(ex.getRequestURI().getQuery())) mine.remove(String.valueOf(in.get("qid")));
                else {
                    Map<String, Object> tag = new LinkedHashMap<>();
                    for (String k : List.of("qid", "oid", "color", "iconUrl", "tintIconUrl", "name", "type", "videoId", "channelId", "channelName", "channelAvatar", "desc"))
                        tag.put(k, in.getOrDefault(k, ""));
                    tag.put("isPublic", in.getOrDefault("isPublic", 1));
                    tag.put("time", System.currentTimeMillis() / 1000);
                    mine.put(String.valueOf(in.get("qid")), tag);
                }
                body = Map.of("tv_user_tags", Map.of("result", List.of(Map.of("ydht", Map.of("status", Map.of("code", 200))))));
            } else {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> tag : mine.values()) if (!in.containsKey("qid") || in.get("qid").equals(tag.get("qid"))) list.add(tag);
                body = Map.of("tv_user_setting", Map.of("result", List.of(Map.of("isSelf", true, "isPublic", true))),
                        "tv_user_tags", Map.of("result", List.of(Map.of("tagList", list))));
            }
        } else if (!"GET".equals(ex.getRequestMethod())) {
            code = 405;
            body = Map.of("error", "method not allowed");
        } else if (path.equals("/v1/tv/live_schedule_count")) {
            long live = 0;
            for (Object o : (List<Object>) data.getOrDefault("videos", List.of())) {
                Object l = ((Map<String, Object>) o).get("live");
                if (l instanceof Map && "live".equals(((Map<String, Object>) l).get("status"))) live++;
            }
            body = Map.of("tv_live_schedule_count", Map.of("result", List.of(Map.of("total_live_count", live))));
        } else if (path.equals("/v2/tv/top_followed_channels")) {
            String base = "https://" + Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "tv-app.media-api.example");
            List<Map<String, Object>> channels = new ArrayList<>((List<Map<String, Object>>) data.getOrDefault("channels", List.of()));
            channels.sort(Comparator.comparingLong((Map<String, Object> c) -> ((Number) c.getOrDefault("followers", 0)).longValue()).reversed());
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> c : channels) result.add(channel(c, base));
            body = Map.of("top_followed_channels", Map.of("result", result));
        } else if (path.startsWith("/v2/tv/channel_avatar/") && path.endsWith(".png")) {
            Map<String, Object> c = find("channels", path.substring("/v2/tv/channel_avatar/".length(), path.length() - 4));
            if (c != null) {
                servers.GatewayPart.Raw pic = servers.GatewayPart.Raw.picture(200, 200, ((Number) c.getOrDefault("hue", 0)).longValue());
                ex.getResponseHeaders().set("Content-Type", pic.type);
                ex.sendResponseHeaders(200, pic.body.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(pic.body); }
                return;
            }
            code = 404;
            body = Map.of("error", "no such channel");
        } else if (path.equals("/v1/tv/ec_product")) {
            Map<String, String> q = new HashMap<>();
            for (String p : Objects.requireNonNullElse(ex.getRequestURI().getRawQuery(), "").split("&"))
                if (p.contains("=")) q.put(p.substring(0, p.indexOf('=')), java.net.URLDecoder.decode(p.substring(p.indexOf('=') + 1), StandardCharsets.UTF_8));
            String base = "https://" + Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "tv-app.media-api.example");
            List<Object> featured = new ArrayList<>(), related = new ArrayList<>();
            for (Object o : (List<Object>) data.getOrDefault("products", List.of())) {
                Map<String, Object> p = (Map<String, Object>) o;
                if (!p.get("video").equals(q.get("uuid")) || !((String) p.get("region")).equalsIgnoreCase(q.getOrDefault("region", ""))) continue;
                (Boolean.TRUE.equals(p.get("featured")) ? featured : related).add(product(p, base));
            }
            body = Map.of("ec_featured_list", Map.of("result", featured), "ec_related_list", Map.of("result", related));
        } else if (path.startsWith("/v1/tv/ec_product/images/") && path.endsWith(".png")) {
            Map<String, Object> p = find("products", path.substring("/v1/tv/ec_product/images/".length(), path.length() - 4));
            if (p != null) {
                servers.GatewayPart.Raw pic = servers.GatewayPart.Raw.picture(320, 320, ((Number) p.get("hue")).longValue());
                ex.getResponseHeaders().set("Content-Type", pic.type);
                ex.sendResponseHeaders(200, pic.body.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(pic.body); }
                return;
            }
            code = 404;
            body = Map.of("error", "no such product");
        } else if (path.startsWith("/v1/community/messages/")) {
            String base = "https://" + Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "community-apac.media-api.example");
            Map<String, Object> m = find("messages", path.substring("/v1/community/messages/".length()));
            if (m == null) {
                code = 404;
                body = Map.of("error", "no such message");
            } else {
                body = Map.of("messages", Map.of("result", List.of(message(m, base))));
            }
        } else if (path.startsWith("/v1/community/images/") && path.endsWith(".png")) {
            String id = path.substring("/v1/community/images/".length(), path.length() - 4);
            for (Object o : (List<Object>) data.getOrDefault("messages", List.of()))
                for (Object i : (List<Object>) ((Map<String, Object>) o).getOrDefault("images", List.of())) {
                    Map<String, Object> image = (Map<String, Object>) i;
                    if (!id.equals(image.get("id"))) continue;
                    servers.GatewayPart.Raw pic = servers.GatewayPart.Raw.picture(((Number) image.get("width")).intValue(),
                            ((Number) image.get("height")).intValue(), ((Number) image.get("hue")).longValue());
                    ex.getResponseHeaders().set("Content-Type", pic.type);
                    ex.sendResponseHeaders(200, pic.body.length);
                    try (OutputStream os = ex.getResponseBody()) { os.write(pic.body); }
                    return;
                }
            code = 404;
            body = Map.of("error", "no such image");
        } else {
            code = 404;
            body = Map.of("error", "no such path: " + path);
        }
        byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }
}
