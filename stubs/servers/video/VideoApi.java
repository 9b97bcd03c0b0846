// Replacement for the video land's calls to the app's API gateway (SuperApiHostProvider's host, super-api.example),
// a part of that server that PodcastServer hands requests to (servers.GatewayPart): the saved queries under
// /api/v1/video/gql/saved_query?namespace=video&version=v1&id=... that NcpVideoRepositoryImpl and SearchRepositoryImpl
// (oldpilot/tv) send for the clip and TV tabs of the video land (CliplandFragment, VideoStreamFragment):
//   video-personalization&count=n     {data{videoPersonalization{videos[first n], loadMoreUuids[the rest's ids]}}}
//   video-meta&uuids=["id",..]         {data{videos[the known ones, in the asked order]}}
//   channel-content&uuid=..|alias=..&start=s&count=n   {data{channelContent{id, name, alias, description, followingCount
//                                      (its followers), total, videos[s, s+n)}}}
//                                      (the clip tab's stream, paged by start; an unknown channel answers 404)
//   episode-recommendation&uuid=..|alias=..&count=n    {data{episodeRecommendation{origin, related{videos, loadMoreUuids}}}}:
//                                      the other videos of the origin's channel
//   video-related&uuid=..|alias=..&count=n             {data{videoMeta{origin, related{videos, loadMoreUuids}}}} (apactv's
//                                      NcpVideoRepositoryImpl, its VOD stream page): the origin's channel's other videos, then
//                                      the other videos that share a tag with it; the first n, the rest's ids to load more
//   current-program                    {data{currentProgram{videos[the live video on now]}}}
//   nuwa-keyword&keyword=..&offset=..&count=..          {data{searchResult{total, videos}}}: title/description/tag match
//                                      (rank=freshness, the search's "Newest": newest first)
// and /video/image/<id>.png, each video's thumbnail, and /video/watch/<id>, its page (canonicalUrl). A video is answered in the shape toNCPVideo reads: id, title,
// canonicalUrl{url}, pubDate, description, provider{id, displayName}, thumbnail{originalUrl, originalWidth,
// originalHeight, resolutions[{url, width, height, tag}]}, duration, aspectRatios, tags, commentsAllowed,
// canvass{contextId, count, namespace}, viewerCount{viewCount}, rating{targetKey, thumbsUpCount}, channel{id, name},
// liveVideo{..} for live ones.
// Everything comes from video-data.json ([-Dvideo.data=...]): channels and videos, with the personalized order.
package servers.video;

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
public final class VideoApi implements GatewayPart {
    private static final String QUERY_PATH = "/api/v1/video/gql/saved_query";

    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> videos = new LinkedHashMap<>();

    public VideoApi(Map<String, Object> data) {
        this.data = data;
        for (Object o : list(data.get("videos"))) videos.put(str(map(o).get("id")), map(o));
    }

    public static VideoApi load() throws java.io.IOException {
        Path file = Path.of(System.getProperty("video.data", "stubs/servers/video/video-data.json"));
        return new VideoApi((Map<String, Object>) Json.parse(Files.readString(file)));
    }

    @Override
    public boolean answers(String path, Map<String, String> q) {
        // the channel page (oldpilot/entity) asks channel-content on the gateway's general saved-query path
        return path.equals(QUERY_PATH) || path.startsWith("/video/image/") || path.startsWith("/video/watch/")
                || path.equals("/api/v1/gql/saved_query") && "channel-content".equals(q.get("id")) && "video".equals(q.get("site"));
    }

    @Override
    public Object answer(String method, String path, Map<String, String> q, Object posted, String user, String base) {
        if (path.startsWith("/video/image/") && path.endsWith(".png")) {
            Map<String, Object> v = videos.get(path.substring("/video/image/".length(), path.length() - 4));
            return v == null ? null : vertical(v) ? Raw.picture(180, 320, num(v.get("hue"))) : Raw.picture(320, 180, num(v.get("hue")));
        }
        if (path.startsWith("/video/watch/")) {
            Map<String, Object> v = videos.get(path.substring("/video/watch/".length()));
            return v == null ? null : Raw.page(str(v.get("title")), str(v.get("provider")), str(v.get("description")));
        }
        if (!answers(path, q) || !method.equals("GET")) return null;
        String id = q.getOrDefault("id", "");
        int count = q.containsKey("count") ? (int) num(q.get("count")) : 10;
        switch (id) {
            case "video-personalization": {
                List<Object> first = new ArrayList<>(), more = new ArrayList<>();
                for (String vid : strings(data.get("personalized")))
                    if (videos.containsKey(vid)) {
                        if (first.size() < count) first.add(videoJson(videos.get(vid), base));
                        else more.add(vid);
                    }
                return Map.of("data", Map.of("videoPersonalization", Map.of("videos", first, "loadMoreUuids", more)));
            }
            case "video-meta": {
                List<Object> out = new ArrayList<>();
                for (String vid : strings(Json.parse(q.getOrDefault("uuids", "[]"))))
                    if (videos.containsKey(vid)) out.add(videoJson(videos.get(vid), base));
                return Map.of("data", Map.of("videos", out));
            }
            case "channel-content": {
                Map<String, Object> channel = channel(q);
                if (channel == null) return null;
                List<Map<String, Object>> all = channelVideos(str(channel.get("id")));
                int start = Math.min(all.size(), Math.max(0, (int) num(q.get("start"))));
                List<Object> page = new ArrayList<>();
                for (Map<String, Object> v : all.subList(start, Math.min(all.size(), start + Math.max(0, count)))) page.add(videoJson(v, base));
                Map<String, Object> content = new LinkedHashMap<>(channelJson(channel));
                content.put("alias", channel.get("alias"));
                content.put("description", str(channel.get("description")));
                content.put("followingCount", num(channel.get("followers")));
                content.put("total", all.size());
                content.put("videos", page);
                return Map.of("data", Map.of("channelContent", content));
            }
            case "episode-recommendation":
            case "video-related": {
                Map<String, Object> origin = q.containsKey("uuid") ? videos.get(q.get("uuid")) : byAlias(q.get("alias"));
                if (origin == null) return null;
                List<Map<String, Object>> all = channelVideos(str(origin.get("channel")));
                if (id.equals("video-related"))
                    for (Map<String, Object> v : videos.values())
                        if (!all.contains(v) && !Collections.disjoint(strings(v.get("tags")), strings(origin.get("tags")))) all.add(v);
                all.remove(origin);
                List<Object> related = new ArrayList<>(), more = new ArrayList<>();
                for (Map<String, Object> v : all) {
                    if (related.size() < count) related.add(videoJson(v, base));
                    else more.add(v.get("id"));
                }
                return Map.of("data", Map.of(id.equals("video-related") ? "videoMeta" : "episodeRecommendation", Map.of(
                        "origin", videoJson(origin, base), "related", Map.of("videos", related, "loadMoreUuids", more))));
            }
            case "current-program": {
                List<Object> live = new ArrayList<>();
                for (Map<String, Object> v : videos.values()) if (v.containsKey("live")) live.add(videoJson(v, base));
                return Map.of("data", Map.of("currentProgram", Map.of("videos", live)));
            }
            case "nuwa-keyword": {
                String[] words = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
                List<Map<String, Object>> hits = new ArrayList<>();
                for (Map<String, Object> v : videos.values()) {
                    String text = (str(v.get("title")) + " " + str(v.get("description")) + " " + strings(v.get("tags"))).toLowerCase(Locale.ROOT);
                    boolean all = !words[0].isEmpty();
                    for (String w : words) all &= text.contains(w);
                    if (all) hits.add(v);
                }
                if ("freshness".equals(q.get("rank"))) hits.sort(Comparator.comparing((Map<String, Object> v) -> str(v.get("pubDate"))).reversed());
                int offset = Math.min(hits.size(), Math.max(0, (int) num(q.get("offset"))));
                List<Object> page = new ArrayList<>();
                for (Map<String, Object> v : hits.subList(offset, Math.min(hits.size(), offset + count))) page.add(videoJson(v, base));
                return Map.of("data", Map.of("searchResult", Map.of("total", hits.size(), "videos", page)));
            }
            default: throw new IllegalArgumentException("no saved query " + id + " in the video namespace");
        }
    }

    private Map<String, Object> channel(Map<String, String> q) {
        for (Object o : list(data.get("channels"))) {
            Map<String, Object> c = map(o);
            if (q.containsKey("uuid") ? str(c.get("id")).equals(q.get("uuid")) : str(c.get("alias")).equals(q.get("alias"))) return c;
        }
        return null;
    }

    /** The followers that the data gives the channel of this id (0 for an unknown one), for the follow service's count. */
    public long followers(String channelId) {
        Map<String, Object> channel = channel(Map.of("uuid", channelId));
        return channel == null ? 0 : num(channel.get("followers"));
    }

    private Map<String, Object> byAlias(String alias) {
        for (Map<String, Object> v : videos.values()) if (str(v.get("alias")).equals(alias)) return v;
        return null;
    }

    /** The channel's videos, newest first. */
    private List<Map<String, Object>> channelVideos(String channelId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : videos.values()) if (str(v.get("channel")).equals(channelId)) out.add(v);
        out.sort(Comparator.comparing((Map<String, Object> v) -> str(v.get("pubDate"))).reversed());
        return out;
    }

    private Map<String, Object> channelJson(Map<String, Object> c) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", c.get("id"));
        j.put("name", c.get("name"));
        return j;
    }

    private static boolean vertical(Map<String, Object> v) { return Boolean.TRUE.equals(v.get("vertical")); }

    private Map<String, Object> videoJson(Map<String, Object> v, String base) {
        String id = str(v.get("id")), image = base + "/video/image/" + id + ".png";
        int w = vertical(v) ? 180 : 320, h = vertical(v) ? 320 : 180;
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", id);
        j.put("title", v.get("title"));
        j.put("contentType", "VIDEO");
        j.put("canonicalUrl", Map.of("url", base + "/video/watch/" + id));
        j.put("pubDate", v.get("pubDate"));
        j.put("description", str(v.get("description")));
        j.put("provider", Map.of("id", str(v.get("provider")).toLowerCase(Locale.ROOT).replace(' ', '-'), "displayName", str(v.get("provider"))));
        j.put("thumbnail", Map.of("originalUrl", image, "originalWidth", w, "originalHeight", h,
                "resolutions", List.of(Map.of("url", image, "width", w, "height", h, "tag", "original"))));
        j.put("duration", num(v.get("duration")));
        j.put("aspectRatios", List.of(vertical(v) ? 0.5625 : 1.7778));
        j.put("tags", strings(v.get("tags")));
        j.put("commentsAllowed", true);
        j.put("canvass", Map.of("contextId", id, "count", num(v.get("comments")), "namespace", "video"));
        j.put("viewerCount", Map.of("viewCount", num(v.get("views"))));
        j.put("rating", Map.of("targetKey", id, "thumbsUpCount", num(v.get("likes"))));
        for (Object o : list(data.get("channels")))
            if (str(map(o).get("id")).equals(str(v.get("channel")))) j.put("channel", channelJson(map(o)));
        if (v.containsKey("live")) j.put("liveVideo", v.get("live"));
        return j;
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || o.toString().isBlank() ? 0 : Long.parseLong(o.toString().trim());
    }
}
