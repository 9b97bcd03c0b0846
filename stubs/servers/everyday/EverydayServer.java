// Replacement for the everyday servers of abu/everyday (EverydayHostProvider) and of the home module's everyday cards
// (HomeHostProvider); one server, because the invoice card of the card home shows the carrier bound on the invoice host.
//  everyday-gateway.example  /api/v1/gql/saved_query?namespace=superapp&id=..&region=TW|HK&... (EverydayApiClient)
//    id=cardHomeTw|cardHomeHk (GET, or POST with templateVariableValues{lat,lng}): {data{pageComposite{order, components}}}
//       with the options zodiac, weatherOption, airQualityOption, travelOption (query); the order is the user's posted
//       order (below), then the region's other cards
//    id=card<CardId> (cardWeatherTw, cardTravel, cardCurrencyExchange, ...): the same for one card (404 for others)
//    id=cardWeatherOptions|cardAirQualityOptions|cardTravelOptions|cardBookTableOptions: {data{result{options[{name,id}]}}}
//    Each component is {data{..card fields..}, meta{userPreferenceId, ui{main{title, shareUrl, anchor}, more{title,url}}}},
//    computed from the data: the option's city / station / travel area (MY_LOCATION: the nearest one to lat/lng), the
//    forecast days from today, the air level from the region's standards, exchange rates in the region's currency,
//    the sign's horoscope with today's date, the invoice prizes of the last drawn period and the user's carrier, the
//    market's indices and most traded stocks (stockTw|Hk|Us, from servers/finance/finance-data.json).
//    /everyday/page/<card or journal> (a card's "more" and share page), /everyday/image/<id>.png (pictures).
//  post-order-setting.example  GET /api/common/v1/getcrumb {crumb}; POST /api/everydaycard/v1/myorder?crumb=
//    {groups[{group_id, items[userPreferenceId]}]} (EverydayOrderPostTask): kept per user, read by the card home.
//  invoice.example (InvoiceApiClientImpl): GET /api/common/v1/crumb {crumb}; GET /api/tos/v1/einvoice {status,
//    tos_latest{url,version}} with the page https://portal.example/invoice-atos?version=N (the terms page that the app
//    links, on the product's domain, where the member's Y cookie comes with it) whose agree link records the agreement
//    and goes on to ...?tos_status=success; /api/einvoice/v1/: POST carrier/registration {email, phone_number} (a new carrier
//    account, its verification code "V" + the phone's last 5 digits, printed to stderr), POST carrier/binding
//    {phone_number, verification_code} {card_number, encrypted_code, key_version}, GET card_number, DELETE carrier,
//    PUT verification_code, GET invoices?period=&offset=&count= (the carrier's invoices and the saved paper ones of the
//    period, newest first, with win_status/win_description checked against the drawn numbers; error 919 while the
//    account's code is expired), POST invoice (save a paper invoice), DELETE invoices (the saved ones),
//    GET win_number (the last two drawn periods), POST tasks/new_invoice {eligible}. Writes need the crumb; errors come
//    as {error{code,message}} with status 200, as the app reads them.
// Periods are computed from today's date (ROC year + even end month, e.g. "11512"); the data's invoices and drawn numbers
// are placed relative to the current period. The user is the Y cookie's guid ("l="), else one anonymous user; the data's
// tos.agreed names the users that agreed to the invoice terms before. Data: everyday-data.json.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        [-Deveryday.data=stubs/servers/everyday/everyday-data.json] servers.everyday.EverydayServer
package servers.everyday;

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
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import javax.net.ssl.SSLContext;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;
import static servers.Json.strings;

@SuppressWarnings("unchecked")
public final class EverydayServer {
    private static final ZoneId ZONE = ZoneId.of("Asia/Taipei");
    /** The product's web host, where the invoice terms page lives (the app's own link: https://portal.example/invoice-atos). */
    private static final String PORTAL = "portal.example";
    private static final Set<String> WRITES = Set.of("POST /api/einvoice/v1/carrier/registration",
            "POST /api/einvoice/v1/carrier/binding", "DELETE /api/einvoice/v1/carrier", "PUT /api/einvoice/v1/verification_code",
            "POST /api/einvoice/v1/invoice", "DELETE /api/einvoice/v1/invoices", "POST /api/einvoice/v1/tasks/new_invoice");

    private final Map<String, Object> data;
    private final Map<String, List<String>> orders = new HashMap<>();          // user -> userPreferenceIds
    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>(); // phone -> carrier account
    private final Map<String, String> bound = new HashMap<>();                 // user -> phone
    private final Map<String, Long> tosAgreed = new HashMap<>();               // user -> version
    private final Map<String, List<Map<String, Object>>> saved = new HashMap<>(); // user -> paper invoices
    private final Map<String, Set<String>> seen = new HashMap<>();             // user -> invoice numbers told of

    EverydayServer(Map<String, Object> data) {
        this.data = data;
        for (Object o : list(data.get("carriers"))) accounts.put(str(map(o).get("phone")), new LinkedHashMap<>(map(o)));
        // Members that agreed to the invoice terms before (their guid and the version they agreed to).
        map(map(data.get("tos")).get("agreed")).forEach((guid, v) -> tosAgreed.put(guid, (long) num(v)));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path file = dataFile();
        EverydayServer state = new EverydayServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("everyday server on " + at + " with " + file);
    }

    private static Path dataFile() { return Path.of(System.getProperty("everyday.data", "stubs/servers/everyday/everyday-data.json")); }

    private static EverydayServer shared;

    /**
     * For the news land's belts (servers.news.NewsApi, cardBeltTw|Hk): the everyday card [card] (weatherTw, currencyExchange,
     * oilPrice, ...) computed as the card home computes it, from the same data, with the options of [q] and the position
     * in [vars] (templateVariableValues lat/lng); null for a card that the everyday data has not.
     */
    public static synchronized Map<String, Object> beltComponent(String card, String region, Map<String, String> q, Map<String, Object> vars) {
        if (shared == null) {
            try {
                shared = new EverydayServer((Map<String, Object>) Json.parse(Files.readString(dataFile())));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (shared.meta(card).isEmpty()) return null;
        return shared.component(card, "HK".equalsIgnoreCase(region) ? "HK" : "TW", q, position(vars), "anonymous",
                "https://everyday-gateway.example");
    }

    private static double[] position(Map<String, Object> vars) {
        return vars.containsKey("lat") && vars.containsKey("lng")
                ? new double[]{Double.parseDouble(str(vars.get("lat"))), Double.parseDouble(str(vars.get("lng")))} : null;
    }

    private static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** An answer of the invoice API that the app reads as an error: {error{code, message}}, status 200. */
    private static Map<String, Object> error(String code, String message) {
        return Map.of("error", Map.of("code", code, "message", message));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        String base = "https://" + host;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] in = ex.getRequestBody().readAllBytes();
            Object posted = in.length == 0 ? null : Json.parse(new String(in, StandardCharsets.UTF_8));
            String user = user(ex.getRequestHeaders().getFirst("Cookie"));
            Object answer;
            if (host.startsWith("invoice.") || host.equals(PORTAL)) answer = invoice(method, path, q, map(posted), user, base);
            else if (host.startsWith("post-order-setting.")) answer = order(method, path, q, map(posted), user);
            else answer = gateway(method, path, q, map(posted), user, base);
            if (answer instanceof Redirect) {
                ex.getResponseHeaders().set("Location", ((Redirect) answer).to);
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            if (answer instanceof GatewayPart.Raw) send(ex, 200, ((GatewayPart.Raw) answer).type, ((GatewayPart.Raw) answer).body);
            else send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Fail e) {
            send(ex, e.status, "application/json; charset=utf-8", Json.write(Map.of("error", Map.of("code", String.valueOf(e.status),
                    "message", e.getMessage()))).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json; charset=utf-8", Json.write(Map.of("error", Map.of("code", "400",
                    "message", String.valueOf(e)))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Redirect {
        final String to;
        Redirect(String to) { this.to = to; }
    }

    // ---------------------------------------------------------------- everyday-gateway: cards

    private Object gateway(String method, String path, Map<String, String> q, Map<String, Object> posted, String user, String base) {
        if (path.startsWith("/everyday/image/") && path.endsWith(".png")) {
            String id = path.substring("/everyday/image/".length(), path.length() - 4);
            return GatewayPart.Raw.picture(320, 200, Math.abs(id.hashCode()) % 360);
        }
        if (path.startsWith("/everyday/page/")) return page(URLDecoder.decode(path.substring("/everyday/page/".length()), StandardCharsets.UTF_8));
        if (!path.equals("/api/v1/gql/saved_query")) throw new Fail(404, "no such path: " + path);
        String region = "HK".equalsIgnoreCase(q.get("region")) ? "HK" : "TW";
        String id = q.getOrDefault("id", "");
        double[] at = position(map(posted.get("templateVariableValues")));
        List<String> regionCards = strings(map(data.get("cards")).get(region));
        if (id.equals("cardHome" + (region.equals("HK") ? "Hk" : "Tw"))) {
            List<String> order = new ArrayList<>();
            for (String pref : orders.getOrDefault(user, List.of()))
                for (String card : regionCards) if (pref.equals(meta(card).get("userPreferenceId")) && !order.contains(card)) order.add(card);
            for (String card : regionCards) if (!order.contains(card)) order.add(card);
            Map<String, Object> components = new LinkedHashMap<>();
            for (String card : order) components.put(card, component(card, region, q, at, user, base));
            return pageComposite(order, components);
        }
        switch (id) {
            case "cardWeatherOptions": return options(cities(region), "city", "woeid");
            case "cardAirQualityOptions": return options(stations(region), "name", "id");
            case "cardTravelOptions": return options(region.equals("TW") ? list(data.get("travelAreas")) : List.of(), "name", "id");
            case "cardBookTableOptions": return Map.of("data", Map.of("result", Map.of("options", List.of())));
        }
        if (id.startsWith("card") && id.length() > 4) {
            String card = Character.toLowerCase(id.charAt(4)) + id.substring(5);
            if (!regionCards.contains(card)) throw new Fail(404, "no card " + card + " in " + region);
            return pageComposite(List.of(card), Map.of(card, component(card, region, q, at, user, base)));
        }
        throw new Fail(404, "no saved query " + id);
    }

    private static Map<String, Object> pageComposite(List<String> order, Map<String, Object> components) {
        return Map.of("data", Map.of("pageComposite", Map.of("order", order, "components", components)));
    }

    private static Map<String, Object> options(List<Object> items, String nameKey, String idKey) {
        List<Object> out = new ArrayList<>();
        out.add(Map.of("name", "我的位置", "id", "MY_LOCATION"));
        for (Object o : items) out.add(Map.of("name", str(map(o).get(nameKey)), "id", str(map(o).get(idKey))));
        return Map.of("data", Map.of("result", Map.of("options", out)));
    }

    private Map<String, Object> meta(String card) { return map(map(data.get("cardMeta")).get(card)); }

    private Map<String, Object> component(String card, String region, Map<String, String> q, double[] at, String user, String base) {
        Map<String, Object> m = meta(card);
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("title", str(m.get("title")));
        main.put("shareUrl", base + "/everyday/page/" + card);
        main.put("anchor", base + "/everyday/page/" + card + "#top");
        Map<String, Object> ui = new LinkedHashMap<>();
        ui.put("main", main);
        ui.put("more", Map.of("title", str(m.get("more")), "url", base + "/everyday/page/" + card));
        if (m.containsKey("label")) ui.put("label", str(m.get("label")));
        Map<String, Object> body;
        switch (card) {
            case "weatherTw": case "weatherHk": body = weather(region, q.get("weatherOption"), at); break;
            case "airQualityTw": case "airQualityHk": body = air(region, q.get("airQualityOption"), at); break;
            case "currencyExchange": body = currency(region); break;
            case "invoice": body = invoiceCard(user, base); break;
            case "travel": body = travel(q.get("travelOption"), at, base); break;
            case "horoscope": body = horoscope(q.get("zodiac")); break;
            case "oilPrice": body = oil(); break;
            case "stockTw": case "stockHk": case "stockUs": body = stock(card.substring(5).toUpperCase(Locale.ROOT), base); break;
            default: throw new Fail(404, "no card " + card);
        }
        return Map.of("data", body, "meta", Map.of("userPreferenceId", str(m.get("userPreferenceId")), "ui", ui));
    }

    private List<Object> cities(String region) { return byRegion(data.get("cities"), region); }

    private List<Object> stations(String region) { return byRegion(data.get("airStations"), region); }

    private static List<Object> byRegion(Object items, String region) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(items)) if (region.equals(map(o).get("region"))) out.add(o);
        return out;
    }

    /** The item whose id (or alias) is the option; MY_LOCATION*: the nearest to [at] (no position: the first). */
    private static Map<String, Object> pick(List<Object> items, String idKey, String option, double[] at) {
        if (option != null && option.startsWith("MY_LOCATION") && at != null) {
            Map<String, Object> best = null;
            double bestD = Double.MAX_VALUE;
            for (Object o : items) {
                double dLat = num(map(o).get("lat")) - at[0], dLng = num(map(o).get("lng")) - at[1];
                double d = dLat * dLat + dLng * dLng;
                if (d < bestD) { bestD = d; best = map(o); }
            }
            return best;
        }
        for (Object o : items) {
            Map<String, Object> item = map(o);
            if (str(item.get(idKey)).equals(option) || strings(item.get("aliases")).contains(option)) return item;
        }
        return items.isEmpty() ? null : map(items.get(0));
    }

    private static String nowSeconds() { return String.valueOf(System.currentTimeMillis() / 1000); }

    private Map<String, Object> weather(String region, String option, double[] at) {
        Map<String, Object> c = pick(cities(region), "woeid", option, at);
        if (c == null) throw new Fail(404, "no city in " + region);
        Map<String, Object> w = new LinkedHashMap<>();
        for (String k : List.of("woeid", "city", "state", "country")) w.put(k, str(c.get(k)));
        if (option != null && option.startsWith("MY_LOCATION") && at != null) w.put("userLocation", str(c.get("city")));
        w.put("currentObservation", Map.of("title", str(c.get("title")), "temperatureC", c.get("temp"), "code", str(c.get("code")),
                "pop", str(c.get("pop")), "tsUpdate", nowSeconds()));
        List<Object> days = new ArrayList<>();
        LocalDate day = LocalDate.now(ZONE);
        for (Object f : list(c.get("forecasts"))) {
            List<Object> v = list(f);
            days.add(Map.of("dateUnix", day.atStartOfDay(ZONE).toEpochSecond(), "wday", String.valueOf(day.getDayOfWeek().getValue() % 7 + 1),
                    "temperatureLowC", v.get(0), "temperatureHighC", v.get(1), "pop", str(v.get(2)), "code", str(v.get(3))));
            day = day.plusDays(1);
        }
        w.put("dailyForecasts", days);
        List<Object> alerts = new ArrayList<>();
        for (Object a : list(c.get("alerts")))
            alerts.add(Map.of("title", str(map(a).get("title")), "description", str(map(a).get("description")),
                    "url", "https://everyday-gateway.example/everyday/page/alert-" + c.get("woeid")));
        w.put("weatherAlert", Map.of("weatherAlerts", alerts));
        List<Object> warnings = new ArrayList<>();
        for (String code : strings(c.get("warnings"))) warnings.add(Map.of("code", code));
        w.put("weatherWarning", Map.of("alerts", warnings));
        return w;
    }

    private Map<String, Object> air(String region, String option, double[] at) {
        Map<String, Object> s = pick(stations(region), "id", option, at);
        if (s == null) throw new Fail(404, "no station in " + region);
        long value = (long) num(s.get("value"));
        List<Object> standards = list(map(data.get("airStandards")).get(region));
        Map<String, Object> level = map(standards.get(standards.size() - 1));
        for (Object o : standards)
            if (value >= num(map(o).get("aqiLow")) && value <= num(map(o).get("aqiHigh"))) { level = map(o); break; }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("location", str(s.get("name")));
        a.put("level", str(level.get("scale")));
        a.put("value", String.valueOf(value));
        a.put("wording", str(level.get("wording")));
        a.put("pollutants", str(s.get("pollutants")));
        a.put("latitude", str(s.get("lat")));
        a.put("longitude", str(s.get("lng")));
        a.put("valueHigh", level.get("aqiHigh"));
        a.put("valueLow", level.get("aqiLow"));
        List<Object> out = new ArrayList<>();
        for (Object o : standards) {
            Map<String, Object> st = map(o);
            out.add(Map.of("aqiLow", str(st.get("aqiLow")), "aqiHigh", str(st.get("aqiHigh")), "scale", str(st.get("scale")),
                    "icon", str(st.get("icon")), "colorStart", str(st.get("colorStart")), "colorEnd", str(st.get("colorEnd"))));
        }
        a.put("standards", out);
        a.put("tsUpdate", nowSeconds());
        return a;
    }

    /** Cash selling rates of the other currencies in the region's own (TWD or HKD), from the data's TWD rates. */
    private Map<String, Object> currency(String region) {
        String own = region.equals("HK") ? "HKD" : "TWD";
        double ownTwd = 1;
        for (Object o : list(data.get("currencies"))) if (own.equals(map(o).get("code"))) ownTwd = num(map(o).get("twd"));
        List<Object> rates = new ArrayList<>();
        for (Object o : list(data.get("currencies"))) {
            Map<String, Object> c = map(o);
            if (own.equals(c.get("code"))) continue;
            rates.add(Map.of("targetCurrency", str(c.get("code")), "targetCurrencyZhHant", str(c.get("name")),
                    "cashSellRate", String.format(Locale.ROOT, "%.5f", num(c.get("twd")) / ownTwd)));
        }
        return Map.of("exchangeRates", rates, "baseCurrency", own);
    }

    private Map<String, Object> travel(String option, double[] at, String base) {
        List<Object> areas = list(data.get("travelAreas"));
        Map<String, Object> area = option == null ? null : pick(areas, "id", option, at);
        List<Object> journals = new ArrayList<>();
        for (Object o : list(data.get("journals")))
            if (area == null || str(area.get("id")).equals(map(o).get("area"))) journals.add(o);
        boolean backfill = journals.isEmpty();
        if (backfill) {   // nothing in the chosen area: the most liked journals of all areas
            journals = new ArrayList<>(list(data.get("journals")));
            journals.sort((x, y) -> Double.compare(num(map(y).get("likeCount")), num(map(x).get("likeCount"))));
            journals = journals.subList(0, Math.min(3, journals.size()));
        }
        List<Object> out = new ArrayList<>();
        for (Object o : journals) {
            Map<String, Object> j = map(o);
            out.add(Map.of("title", str(j.get("title")), "image", base + "/everyday/image/" + j.get("id") + ".png",
                    "url", base + "/everyday/page/" + j.get("id"), "dayCount", j.get("dayCount"), "likeCount", j.get("likeCount"),
                    "pageView", j.get("pageView"), "pubDate", LocalDate.now(ZONE).minusDays((long) num(j.get("daysAgo"))).toString()));
        }
        List<Object> categories = new ArrayList<>();
        for (Object o : list(data.get("travelCategories"))) {
            Map<String, Object> c = map(o);
            String at2 = area == null ? "" : "-" + area.get("id");
            categories.add(Map.of("name", str(c.get("name")), "url", base + "/everyday/page/" + c.get("id") + at2,
                    "image", base + "/everyday/image/" + c.get("id") + ".png"));
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("journal", out);
        t.put("backfill", backfill);
        t.put("userLocation", option != null && option.startsWith("MY_LOCATION") && area != null ? str(area.get("name")) : "");
        t.put("categories", categories);
        return t;
    }

    private Map<String, Object> horoscope(String zodiac) {
        Map<String, Object> all = map(data.get("horoscopes"));
        String sign = zodiac != null && all.containsKey(zodiac) ? zodiac : str(data.get("defaultZodiac"));
        Map<String, Object> h = new LinkedHashMap<>(map(all.get(sign)));
        LocalDate today = LocalDate.now(ZONE);
        h.put("date", today.getMonthValue() + "/" + today.getDayOfMonth());
        h.put("more", Map.of("wording", "看" + h.get("name") + "完整運勢", "channelUuid", "horoscope-" + sign));
        return h;
    }

    private Map<String, Object> oil() {
        Map<String, Object> o = new LinkedHashMap<>(map(data.get("oil")));
        LocalDate monday = LocalDate.now(ZONE).with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY));
        o.put("changeInfo", monday.getMonthValue() + "/" + monday.getDayOfMonth() + ",");
        o.put("updateTime", LocalDate.now(ZONE).toString());
        o.put("tsUpdate", nowSeconds());
        return o;
    }

    private static Map<String, Object> finance;

    /** The market's indices and most traded stocks, from the finance server's data (servers.finance.FinanceServer), as the stock cards show them. */
    private Map<String, Object> stock(String market, String base) {
        if (finance == null) {
            try {
                finance = servers.finance.FinanceServer.load();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        List<Map<String, Object>> quotes = new ArrayList<>();
        for (Object o : list(finance.get("quotes"))) if (market.equals(map(o).get("market"))) quotes.add(map(o));
        // the indices first, then the most traded stocks, four in all (StockCard needs four)
        quotes.sort(Comparator.comparing((Map<String, Object> q) -> !Boolean.TRUE.equals(q.get("index")))
                .thenComparing(q -> -num(q.get("volume"))));
        List<Object> stocks = new ArrayList<>();
        for (Map<String, Object> q : quotes.subList(0, Math.min(4, quotes.size()))) {
            Map<String, Object> f = servers.finance.FinanceServer.quote(q, Map.of(), false);
            double change = num(map(f.get("change")).get("raw"));
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("symbol", str(q.get("symbol")));
            t.put("name", str(q.get("name")));
            t.put("price", str(map(f.get("price")).get("fmt")));
            t.put("diff", change > 0 ? "+" : change < 0 ? "-" : "");
            t.put("change", String.format(Locale.US, "%,.2f", Math.abs(change)));
            t.put("percentage", str(map(f.get("changePercent")).get("fmt")).replace("+", "").replace("-", ""));
            t.put("url", base + "/everyday/page/quote-" + java.net.URLEncoder.encode(str(q.get("symbol")), StandardCharsets.UTF_8));
            t.put("trend", change < 0 ? "Negative" : "Positive");
            t.put("volume", str(map(f.get("volume")).get("fmt")));
            t.put("timestamp", nowSeconds());
            stocks.add(t);
        }
        return Map.of("stocks", stocks, "tsUpdate", nowSeconds());
    }

    private Map<String, Object> invoiceCard(String user, String base) {
        List<Period> drawn = drawnPeriods();
        Period p = drawn.get(0);
        Map<String, Object> set = map(list(data.get("winNumbers")).get(0));
        List<Object> prizes = new ArrayList<>();
        prizes.add(Map.of("type", "特別獎", "numbers", List.of(str(set.get("special")))));
        prizes.add(Map.of("type", "特獎", "numbers", List.of(str(set.get("grand")))));
        prizes.add(Map.of("type", "頭獎", "numbers", strings(set.get("first"))));
        prizes.add(Map.of("type", "增開六獎", "numbers", strings(set.get("addSixth"))));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("title", p.text() + "統一發票中獎號碼");
        c.put("prizes", prizes);
        Map<String, Object> campaign = map(set.get("campaign"));
        if (!campaign.isEmpty())
            c.put("campaign", Map.of("title", str(campaign.get("title")), "description", str(campaign.get("description")),
                    "link", base + "/everyday/page/invoice-campaign", "status", str(campaign.get("status"))));
        Map<String, Object> account = account(user);
        if (account != null) c.put("cardNumber", str(account.get("cardNumber")));
        return c;
    }

    private GatewayPart.Raw page(String id) {
        for (Object o : list(data.get("journals")))
            if (id.equals(map(o).get("id"))) return GatewayPart.Raw.page(str(map(o).get("title")),
                    map(o).get("dayCount") + " 天的行程，" + map(o).get("likeCount") + " 人喜歡。");
        Map<String, Object> m = meta(id);
        if (!m.isEmpty()) return GatewayPart.Raw.page(str(m.get("title")), str(m.get("more")));
        for (Object o : list(data.get("travelCategories")))
            if (id.startsWith(str(map(o).get("id")))) return GatewayPart.Raw.page(str(map(o).get("name")), "旅遊分類");
        if (id.startsWith("quote-")) return GatewayPart.Raw.page(id.substring(6), "行情");
        if (id.startsWith("alert-") || id.equals("invoice-campaign")) return GatewayPart.Raw.page(id.startsWith("alert-") ? "天氣特報" : "發票活動");
        throw new Fail(404, "no page " + id);
    }

    // ---------------------------------------------------------------- post-order-setting: the card order

    private Object order(String method, String path, Map<String, String> q, Map<String, Object> posted, String user) {
        if (method.equals("GET") && path.equals("/api/common/v1/getcrumb")) return Map.of("crumb", crumb(user));
        if (method.equals("POST") && path.equals("/api/everydaycard/v1/myorder")) {
            checkCrumb(q, user);
            Set<String> known = new HashSet<>();
            for (Object m : map(data.get("cardMeta")).values()) known.add(str(map(m).get("userPreferenceId")));
            List<String> ids = new ArrayList<>();
            for (Object g : list(posted.get("groups")))
                for (String id : strings(map(g).get("items"))) if (known.contains(id) && !ids.contains(id)) ids.add(id);
            orders.put(user, ids);
            return Map.of("groups", List.of(Map.of("group_id", "commonly_used", "items", ids)));
        }
        throw new Fail(404, "no such path: " + method + " " + path);
    }

    // ---------------------------------------------------------------- invoice.example

    private Map<String, Object> account(String user) {
        String phone = bound.get(user);
        return phone == null ? null : accounts.get(phone);
    }

    private Object invoice(String method, String path, Map<String, String> q, Map<String, Object> posted, String user, String base) {
        Map<String, Object> tos = map(data.get("tos"));
        long version = (long) num(tos.get("version"));
        switch (method + " " + path) {
            case "GET /api/common/v1/crumb": return Map.of("crumb", crumb(user));
            case "GET /api/tos/v1/einvoice": {
                Long agreed = tosAgreed.get(user);
                String status = agreed == null ? "" : agreed == version ? "agreed" : agreed < 0 ? "disagreed" : "updated";
                return Map.of("status", status, "tos_latest", Map.of("url", "https://" + PORTAL + "/invoice-atos?version=" + version, "version", version));
            }
            case "GET /invoice-atos": {
                String v = q.getOrDefault("version", String.valueOf(version));
                List<String> paragraphs = new ArrayList<>(strings(tos.get("paragraphs")));
                String html = new String(GatewayPart.Raw.page(str(tos.get("title")) + " v" + v, paragraphs.toArray(new String[0])).body,
                        StandardCharsets.UTF_8).replace("</body>", "<p><a href=\"/invoice-atos/agree?version=" + v + "\">同意</a> "
                        + "<a href=\"/invoice-atos/disagree?version=" + v + "\">不同意</a></p></body>");
                return new GatewayPart.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
            case "GET /invoice-atos/agree":
                tosAgreed.put(user, Long.parseLong(q.getOrDefault("version", String.valueOf(version))));
                return new Redirect(base + "/invoice-atos/done?tos_status=success");
            case "GET /invoice-atos/disagree":
                tosAgreed.put(user, -1L);
                return new Redirect(base + "/invoice-atos/done?tos_status=error");
            case "GET /invoice-atos/done": return GatewayPart.Raw.page(str(tos.get("title")), q.getOrDefault("tos_status", ""));
            case "GET /api/einvoice/v1/card_number": {
                Map<String, Object> a = account(user);
                return a == null ? error("404", "尚未綁定載具") : Map.of("card_number", str(a.get("cardNumber")));
            }
            case "GET /api/einvoice/v1/win_number": {
                List<Object> out = new ArrayList<>();
                List<Period> drawn = drawnPeriods();
                for (int i = 0; i < drawn.size(); i++) out.add(winNumbers(drawn.get(i), map(list(data.get("winNumbers")).get(i))));
                return Map.of("winnumber", out);
            }
            case "GET /api/einvoice/v1/invoices": return invoices(user, q);
        }
        if (!WRITES.contains(method + " " + path)) throw new Fail(404, "no such path: " + method + " " + path);
        checkCrumb(q, user);
        switch (method + " " + path) {
            case "POST /api/einvoice/v1/carrier/registration": {
                String phone = str(posted.get("phone_number")), email = str(posted.get("email"));
                if (!phone.matches("09\\d{8}")) return error("400", "手機號碼格式錯誤");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error("400", "電子郵件格式錯誤");
                if (accounts.containsKey(phone)) return error("409", "此手機號碼已註冊");
                String card = ("/" + Long.toString(Math.abs((long) phone.hashCode()), 36).toUpperCase(Locale.ROOT) + "0000000").substring(0, 8);
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("phone", phone);
                a.put("email", email);
                a.put("code", "V" + phone.substring(5));
                a.put("cardNumber", card);
                accounts.put(phone, a);
                System.err.println("everyday: registered carrier " + card + " for " + phone + ", verification code " + a.get("code"));
                return Map.of();
            }
            case "POST /api/einvoice/v1/carrier/binding": {
                Map<String, Object> a = accounts.get(str(posted.get("phone_number")));
                if (a == null || !str(a.get("code")).equals(str(posted.get("verification_code"))))
                    return error("401", "手機號碼或驗證碼錯誤");
                bound.put(user, str(a.get("phone")));
                return credential(a);
            }
            case "DELETE /api/einvoice/v1/carrier":
                if (bound.remove(user) == null) return error("404", "尚未綁定載具");
                return Map.of();
            case "PUT /api/einvoice/v1/verification_code": {
                Map<String, Object> a = account(user);
                if (a == null) return error("404", "尚未綁定載具");
                if (!str(a.get("code")).equals(str(posted.get("verification_code")))) return error("401", "驗證碼錯誤");
                a.remove("codeExpired");
                a.put("keyVersion", (long) num(a.getOrDefault("keyVersion", 1L)) + 1);
                return credential(a);
            }
            case "POST /api/einvoice/v1/invoice": {
                String number = str(posted.get("number")).toUpperCase(Locale.ROOT), date = str(posted.get("date"));
                if (!number.matches("[A-Z]{2}\\d{8}")) return error("400", "發票號碼格式錯誤");
                if (!date.matches("\\d{7}")) return error("400", "發票日期格式錯誤");
                List<Map<String, Object>> mine = saved.computeIfAbsent(user, k -> new ArrayList<>());
                for (Map<String, Object> s : mine) if (number.equals(s.get("number"))) return error("409", "此發票已儲存");
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("number", number);
                s.put("date", date);
                s.put("amount", (long) num(posted.get("amount")));
                s.put("randomNumber", str(posted.get("randomNumber")));
                s.put("created_at", System.currentTimeMillis() / 1000);
                mine.add(s);
                return Map.of("amount", s.get("amount"), "number", number, "date", date);
            }
            case "DELETE /api/einvoice/v1/invoices": {
                List<Map<String, Object>> mine = saved.remove(user);
                return Map.of("deleted", mine == null ? 0 : mine.size());
            }
            case "POST /api/einvoice/v1/tasks/new_invoice": {
                Map<String, Object> a = account(user);
                if (a == null) return Map.of("eligible", false);
                Set<String> told = seen.computeIfAbsent(user, k -> new HashSet<>());
                boolean fresh = false;
                for (Map<String, Object> inv : carrierInvoices(a)) fresh |= told.add(str(inv.get("number")));
                return Map.of("eligible", fresh);
            }
        }
        throw new Fail(404, "no such path: " + method + " " + path);
    }

    private static Map<String, Object> credential(Map<String, Object> a) {
        long keyVersion = (long) num(a.getOrDefault("keyVersion", 1L));
        return Map.of("card_number", str(a.get("cardNumber")), "encrypted_code", sha(a.get("cardNumber") + ":" + a.get("code") + ":" + keyVersion),
                "key_version", String.valueOf(keyVersion));
    }

    private Object invoices(String user, Map<String, String> q) {
        String period = q.getOrDefault("period", "");
        if (!period.matches("\\d{5}")) return error("400", "期別格式錯誤");
        int offset = (int) num(q.getOrDefault("offset", "0")), count = Math.max(1, (int) num(q.getOrDefault("count", "20")));
        Map<String, Object> a = account(user);
        if (a != null && Boolean.TRUE.equals(a.get("codeExpired"))) return error("919", "驗證碼已失效，請重新輸入驗證碼");
        List<Map<String, Object>> all = new ArrayList<>();
        if (a != null) all.addAll(carrierInvoices(a));
        for (Map<String, Object> s : saved.getOrDefault(user, List.of())) {
            Map<String, Object> inv = new LinkedHashMap<>();
            inv.put("number", s.get("number"));
            inv.put("date", s.get("date"));
            inv.put("amount", s.get("amount"));
            inv.put("seller_name", "");
            inv.put("type", "paper");
            inv.put("created_at", s.get("created_at"));
            inv.put("period", Period.ofDate(str(s.get("date"))).code());
            all.add(inv);
        }
        all.removeIf(inv -> !period.equals(inv.get("period")));
        all.sort((x, y) -> str(y.get("date")).compareTo(str(x.get("date"))));
        Period p = Period.ofCode(period);
        List<Period> drawn = drawnPeriods();
        int set = drawn.indexOf(p);
        long wins = 0;
        for (Map<String, Object> inv : all) {
            Map<String, Object> prize = set < 0 ? null : prizeOf(str(inv.get("number")).substring(2), map(list(data.get("winNumbers")).get(set)));
            inv.put("win_status", prize != null ? 1 : 0);
            inv.put("win_description", set < 0 ? "尚未開獎" : prize != null ? prize.get("name") + " " + prize.get("money") : "未中獎");
            if (prize != null) wins++;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("invoices", all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size())));
        out.put("total", all.size());
        if (set >= 0 && !all.isEmpty())
            out.put("reward_banner_info", Map.of("title", p.text() + (wins > 0 ? "恭喜中獎" : "未中獎"),
                    "desc", wins > 0 ? "本期共 " + wins + " 張發票中獎" : "本期 " + all.size() + " 張發票皆未中獎",
                    "is_win", wins > 0, "link", "https://everyday-gateway.example/everyday/page/invoice-campaign",
                    "link_text", "領獎說明", "share_link", "https://everyday-gateway.example/everyday/page/invoice"));
        return out;
    }

    /** The carrier's invoices from the data, dated in the period [periodsAgo] before the current one. */
    private List<Map<String, Object>> carrierInvoices(Map<String, Object> account) {
        List<Map<String, Object>> out = new ArrayList<>();
        Period now = Period.current();
        for (Object o : list(data.get("invoices"))) {
            Map<String, Object> d = map(o);
            if (!str(account.get("cardNumber")).equals(d.get("card"))) continue;
            Period p = now.minus((int) num(d.get("periodsAgo")));
            LocalDate date = LocalDate.of(p.year, p.endMonth - 1, (int) num(d.get("day")));
            Map<String, Object> inv = new LinkedHashMap<>();
            inv.put("number", str(d.get("number")));
            inv.put("date", String.format(Locale.ROOT, "%03d%02d%02d", date.getYear() - 1911, date.getMonthValue(), date.getDayOfMonth()));
            inv.put("amount", d.get("amount"));
            inv.put("seller_name", str(d.get("seller")));
            inv.put("type", "einvo");
            inv.put("created_at", date.atStartOfDay(ZONE).toEpochSecond());
            inv.put("period", p.code());
            out.add(inv);
        }
        return out;
    }

    /** The prize that an invoice's 8 digits win against a drawn set, or null. */
    private Map<String, Object> prizeOf(String digits, Map<String, Object> set) {
        for (Object o : list(data.get("prizes"))) {
            Map<String, Object> prize = map(o);
            for (String n : numbersOf(str(prize.get("type")), set)) if (digits.endsWith(n)) return prize;
        }
        return null;
    }

    /** The numbers of one prize type: second to sixth are the first prizes' last 7..3 digits. */
    private List<String> numbersOf(String type, Map<String, Object> set) {
        switch (type) {
            case "special": return List.of(str(set.get("special")));
            case "grand": return List.of(str(set.get("grand")));
            case "add_sixth": return strings(set.get("addSixth"));
        }
        int digits = 8;
        for (Object o : list(data.get("prizes"))) if (type.equals(map(o).get("type"))) digits = (int) num(map(o).get("digits"));
        List<String> out = new ArrayList<>();
        for (String n : strings(set.get("first"))) out.add(n.substring(8 - digits));
        return out;
    }

    private Map<String, Object> winNumbers(Period p, Map<String, Object> set) {
        List<Object> prizes = new ArrayList<>();
        for (Object o : list(data.get("prizes"))) {
            Map<String, Object> prize = map(o);
            String type = str(prize.get("type"));
            prizes.add(Map.of("type", type, "name", str(prize.get("name")), "money", str(prize.get("money")),
                    "rule", str(prize.get("rule")), "numbers", numbersOf(type, set)));
        }
        return Map.of("id", String.format(Locale.ROOT, "%03d%02d-%02d", p.year - 1911, p.endMonth - 1, p.endMonth),
                "period", p.text(), "title", p.text() + "統一發票中獎號碼", "prizes", prizes);
    }

    /** The two latest periods whose numbers are drawn (on the 25th of the month after the period ends). */
    private static List<Period> drawnPeriods() {
        LocalDate today = LocalDate.now(ZONE);
        List<Period> out = new ArrayList<>();
        for (Period p = Period.current(); out.size() < 2; p = p.minus(1)) {
            LocalDate drawn = LocalDate.of(p.year, p.endMonth, 1).plusMonths(1).withDayOfMonth(25);
            if (!drawn.isAfter(today)) out.add(p);
        }
        return out;
    }

    /** A two-month invoice period: the western year and its even end month. */
    private static final class Period {
        final int year, endMonth;

        Period(int year, int endMonth) { this.year = year; this.endMonth = endMonth; }

        static Period current() {
            LocalDate today = LocalDate.now(ZONE);
            return new Period(today.getYear(), (today.getMonthValue() + 1) / 2 * 2);
        }

        static Period ofCode(String code) { return new Period(Integer.parseInt(code.substring(0, 3)) + 1911, (Integer.parseInt(code.substring(3)) + 1) / 2 * 2); }

        static Period ofDate(String date) { return new Period(Integer.parseInt(date.substring(0, 3)) + 1911, (Integer.parseInt(date.substring(3, 5)) + 1) / 2 * 2); }

        Period minus(int periods) {
            LocalDate d = LocalDate.of(year, endMonth, 1).minusMonths(2L * periods);
            return new Period(d.getYear(), d.getMonthValue());
        }

        String code() { return String.format(Locale.ROOT, "%03d%02d", year - 1911, endMonth); }

        String text() { return (year - 1911) + "年" + (endMonth - 1) + "-" + endMonth + "月"; }

        @Override public boolean equals(Object o) { return o instanceof Period && ((Period) o).year == year && ((Period) o).endMonth == endMonth; }

        @Override public int hashCode() { return year * 100 + endMonth; }
    }

    // ---------------------------------------------------------------- helpers

    private static String crumb(String user) { return "crumb-" + Integer.toHexString(("everyday:" + user).hashCode()); }

    private static void checkCrumb(Map<String, String> q, String user) {
        if (!crumb(user).equals(q.get("crumb"))) throw new Fail(403, "invalid crumb");
    }

    private static String sha(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 12; i++) b.append(String.format("%02x", h[i]));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String user(String cookies) {
        if (cookies != null) for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("Y") && !kv[1].isEmpty()) {
                // The account's guid ("l="), the same across sign-ins; else the whole cookie.
                for (String part : kv[1].split("&")) if (part.startsWith("l=") && part.length() > 2) return part.substring(2);
                return kv[1];
            }
        }
        return "anonymous";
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

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try { return Double.parseDouble(str(o)); } catch (NumberFormatException e) { return 0; }
    }
}
