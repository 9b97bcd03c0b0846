// Replacement for the quiz campaign's call to the app's API gateway (SuperApiHostProvider's host, super-api.example),
// a part of that server that PodcastServer hands requests to (servers.GatewayPart): the saved query that
// QuizCampaignClient (oldpilot/quizcampaign) sends,
// /api/v1/gql/saved_query?id=quiz-campaign&lang=..   {data{quizCampaign{entry{round, banner}, cover{htmlUrl, background,
//   shareWording}, quiz[{title, options[{option, scoring}]}], result{shareButton, results[{image, scoringMin, scoringMax,
//   streamApi}]}}}}
// The campaign is the round of quizcampaign-data.json ([-Dquizcampaign.data=...]) that runs today (start <= today <= end),
// else the last one that has started; its texts are the ones of the asked language, else the data's first language.
// Also /quizcampaign/image/<round>/<name>.png (the banner, background and result pictures) and /quizcampaign/cover/<round>
// (the cover page that the cover screen's web view loads).
package servers.quizcampaign;

import servers.GatewayPart;
import servers.Json;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

@SuppressWarnings("unchecked")
public final class QuizCampaignApi implements GatewayPart {
    private static final String QUERY_PATH = "/api/v1/gql/saved_query";

    private final Map<String, Object> data;

    public QuizCampaignApi(Map<String, Object> data) {
        this.data = data;
    }

    public static QuizCampaignApi load() throws java.io.IOException {
        Path file = Path.of(System.getProperty("quizcampaign.data", "stubs/servers/quizcampaign/quizcampaign-data.json"));
        return new QuizCampaignApi((Map<String, Object>) Json.parse(Files.readString(file)));
    }

    @Override
    public boolean answers(String path, Map<String, String> q) {
        return path.startsWith("/quizcampaign/") || path.equals(QUERY_PATH) && "quiz-campaign".equals(q.get("id"));
    }

    @Override
    public Object answer(String method, String path, Map<String, String> q, Object posted, String user, String base) {
        if (path.startsWith("/quizcampaign/image/") && path.endsWith(".png")) {
            String[] p = path.substring("/quizcampaign/image/".length(), path.length() - 4).split("/");
            Map<String, Object> c = round(p[0]);
            return c == null || p.length != 2 ? null : Raw.picture(p[1].equals("banner") ? 720 : 480, p[1].equals("banner") ? 240 : 480,
                    Math.abs((p[0] + p[1]).hashCode()) % 360);
        }
        if (path.startsWith("/quizcampaign/cover/")) {
            Map<String, Object> c = round(path.substring("/quizcampaign/cover/".length()));
            if (c == null) return null;
            Map<String, Object> t = texts(c, null);
            return Raw.page(str(t.get("coverTitle")), str(t.get("coverText")));
        }
        if (!"GET".equals(method)) throw new IllegalArgumentException("no " + method + " for saved query quiz-campaign");
        Map<String, Object> c = current(LocalDate.now());
        if (c == null) throw new IllegalArgumentException("no quiz campaign has started");
        String round = str(c.get("round"));
        String images = base + "/quizcampaign/image/" + round + "/";
        Map<String, Object> t = texts(c, q.get("lang"));
        List<Object> quiz = new ArrayList<>();
        for (Object o : list(t.get("quiz"))) {
            Map<String, Object> item = map(o);
            List<Object> options = new ArrayList<>();
            for (Object a : list(item.get("options")))
                options.add(Map.of("option", str(map(a).get("option")), "scoring", map(a).getOrDefault("scoring", 0)));
            quiz.add(Map.of("title", str(item.get("title")), "options", options));
        }
        List<Object> results = new ArrayList<>();
        int i = 0;
        for (Object o : list(c.get("results"))) {
            Map<String, Object> r = map(o);
            results.add(Map.of("image", images + "result" + (++i) + ".png", "scoringMin", r.getOrDefault("scoringMin", 0),
                    "scoringMax", r.getOrDefault("scoringMax", 0), "streamApi", str(r.get("streamApi"))));
        }
        Map<String, Object> campaign = new LinkedHashMap<>();
        campaign.put("entry", Map.of("round", round, "banner", images + "banner.png"));
        campaign.put("cover", Map.of("htmlUrl", base + "/quizcampaign/cover/" + round, "background", images + "background.png",
                "shareWording", str(t.get("shareWording"))));
        campaign.put("quiz", quiz);
        campaign.put("result", Map.of("shareButton", str(t.get("shareButton")), "results", results));
        return Map.of("data", Map.of("quizCampaign", campaign));
    }

    /** The round that runs on the day, else the last one that started before it. */
    private Map<String, Object> current(LocalDate day) {
        Map<String, Object> best = null;
        for (Object o : list(data.get("campaigns"))) {
            Map<String, Object> c = map(o);
            LocalDate start = LocalDate.parse(str(c.get("start"))), end = LocalDate.parse(str(c.get("end")));
            if (start.isAfter(day)) continue;
            if (!end.isBefore(day)) return c;
            if (best == null || start.isAfter(LocalDate.parse(str(best.get("start"))))) best = c;
        }
        return best;
    }

    private Map<String, Object> round(String round) {
        for (Object o : list(data.get("campaigns"))) if (str(map(o).get("round")).equals(round)) return map(o);
        return null;
    }

    /** The campaign's texts in the language (its first part, "zh" of "zh-Hant-HK"), else in its first language. */
    private static Map<String, Object> texts(Map<String, Object> c, String lang) {
        Map<String, Object> byLang = map(c.get("texts"));
        if (lang != null) {
            if (byLang.containsKey(lang)) return map(byLang.get(lang));
            String first = lang.split("[-_]")[0];
            for (String k : byLang.keySet()) if (k.split("[-_]")[0].equalsIgnoreCase(first)) return map(byLang.get(k));
        }
        return byLang.isEmpty() ? new HashMap<>() : map(byLang.values().iterator().next());
    }
}
