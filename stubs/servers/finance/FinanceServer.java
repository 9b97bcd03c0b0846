// Replacement for the finance servers that the news land's life tools stock card reads (LifeToolsRepository):
//   finance-gateway.example  GET /api/v1/gql/saved_query?namespace=twfinance&id=screeners&screenerId=most_actives_<tw|hk|us>
//                              &sortBy=[-]<volume|price|change|changePercent>&limit=N  {data{result{quotes[...]}}}
//                            GET /api/v1/gql/saved_query?namespace=twfinance&id=portfolio&portfolioId=N
//                              {data{result{portfolio{portfolioId, portfolioName, type, holdingCount, isDefault, holding[...]}}}}
//                              (no portfolio: {data{result{}}})
//   portfolio-api.example    GET /v1/portfolios  {portfolios{defaultPortfolio, portfolio[{portfolioId, portfolioName,
//                              portfolioType, holdingCount, isDefault}]}}
//   market-index.example     GET /<symbol> (as /%5EHSI: the HK stock card's list)  the index's page: its name, price, change
//                              and the market's most active stocks
// A quote or holding has symbol, symbolName, price{raw,fmt}, change{raw,fmt,sort}, changePercent{raw,fmt}, volume{raw,fmt}
// and, in a portfolio, limitUp/limitDown; all computed from finance-data.json (price and previous close; the limit is the
// market's limitPercent). The portfolios are the signed-in user's (the Y cookie): every signed-in user has the data's
// portfolios; a user who is not signed in has none. servers.everyday.EverydayServer reads the same quotes for its
// stock cards. Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=...
//        -Djavax.net.ssl.keyStorePassword=... [-Dfinance.data=stubs/servers/finance/finance-data.json] servers.finance.FinanceServer
package servers.finance;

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
import static servers.Json.strings;

/**
 * Serves one HTTPS handler that picks its answer from the Host header's prefix and the path,
 * building JSON from the data file read once at start; any method other than GET gets 405. A
 * screener request keeps one market's quotes, skips index entries, sorts them by the raw value of
 * the named field (descending when it starts with a minus, by volume when absent) and cuts the
 * list to the limit. Portfolio answers come from userPortfolios, which gives an empty list when no
 * non-empty Y cookie is sent. quote turns a price and a previous close into raw and formatted
 * fields: with a previous close of 100 and a price of 107, the change is +7.00 and the percent is
 * +7.00%, and a market limit of 7 sets limitUp because 7 is at least 6.95. A quote or screener
 * that cannot be found becomes a 404 and any other runtime error a 400, and handle is synchronized
 * so requests run one at a time.
 */
@SuppressWarnings("unchecked")
public final class FinanceServer {
    private final Map<String, Object> data;

    FinanceServer(Map<String, Object> data) { this.data = data; }

    /** The data file: the quotes, the portfolios. */
    public static Map<String, Object> load() throws IOException {
        return (Map<String, Object>) Json.parse(Files.readString(Path.of(System.getProperty("finance.data",
                "stubs/servers/finance/finance-data.json"))));
    }

    public static void main(String[] args) throws Exception {
        FinanceServer state = new FinanceServer(load());
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("finance server on " + at);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String user = user(ex.getRequestHeaders().getFirst("Cookie"));
        int code = 200;
        Object answer;
        try {
            if (!ex.getRequestMethod().equals("GET")) { code = 405; answer = Map.of("error", "method not allowed"); }
            else if (host.startsWith("portfolio-api.") && path.equals("/v1/portfolios")) answer = portfolios(user);
            else if (host.startsWith("market-index.")) answer = indexPage(URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
            else if (host.startsWith("finance-gateway.") && path.equals("/api/v1/gql/saved_query")) {
                switch (q.getOrDefault("id", "")) {
                    case "screeners": answer = screener(q); break;
                    case "portfolio": answer = portfolio(user, (int) num(q.get("portfolioId"))); break;
                    default: code = 404; answer = Map.of("error", "no saved query " + q.get("id"));
                }
            } else { code = 404; answer = Map.of("error", "no such path: " + path); }
        } catch (RuntimeException e) {
            code = e instanceof NoSuchElementException ? 404 : 400;
            answer = Map.of("error", String.valueOf(e.getMessage()));
        }
        boolean page = answer instanceof servers.GatewayPart.Raw;
        byte[] body = page ? ((servers.GatewayPart.Raw) answer).body : Json.write(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", page ? ((servers.GatewayPart.Raw) answer).type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private Object screener(Map<String, String> q) {
        String screener = q.getOrDefault("screenerId", "");
        if (!screener.startsWith("most_actives_")) throw new NoSuchElementException("no screener " + screener);
        String market = screener.substring("most_actives_".length()).toUpperCase(Locale.ROOT);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Object o : list(data.get("quotes")))
            if (market.equals(map(o).get("market")) && !Boolean.TRUE.equals(map(o).get("index"))) hits.add(quote(map(o), false));
        String sortBy = q.getOrDefault("sortBy", "-volume");
        boolean desc = sortBy.startsWith("-");
        String field = desc ? sortBy.substring(1) : sortBy;
        Comparator<Map<String, Object>> by = Comparator.comparingDouble(x -> num(map(x.get(field)).get("raw")));
        hits.sort(desc ? by.reversed() : by);
        int limit = q.containsKey("limit") ? Math.max(0, (int) num(q.get("limit"))) : hits.size();
        return Map.of("data", Map.of("result", Map.of("screenerId", screener, "total", hits.size(),
                "quotes", hits.subList(0, Math.min(limit, hits.size())))));
    }

    private List<Object> userPortfolios(String user) {
        return user.equals("anonymous") ? List.of() : list(data.get("portfolios"));
    }

    private Object portfolios(String user) {
        List<Object> out = new ArrayList<>();
        long def = (long) num(data.get("defaultPortfolio"));
        for (Object o : userPortfolios(user)) {
            Map<String, Object> p = map(o);
            out.add(Map.of("portfolioId", p.get("portfolioId"), "portfolioName", str(p.get("portfolioName")),
                    "portfolioType", str(p.get("portfolioType")), "holdingCount", list(p.get("symbols")).size(),
                    "isDefault", (long) num(p.get("portfolioId")) == def));
        }
        return Map.of("portfolios", Map.of("defaultPortfolio", out.isEmpty() ? 0 : def, "portfolio", out));
    }

    private Object portfolio(String user, int id) {
        long def = (long) num(data.get("defaultPortfolio"));
        for (Object o : userPortfolios(user)) {
            Map<String, Object> p = map(o);
            if ((long) num(p.get("portfolioId")) != id) continue;
            List<Object> holdings = new ArrayList<>();
            for (String symbol : strings(p.get("symbols"))) holdings.add(quote(find(symbol), true));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("portfolioId", id);
            out.put("portfolioName", str(p.get("portfolioName")));
            out.put("type", str(p.get("portfolioType")));
            out.put("holdingCount", holdings.size());
            out.put("isDefault", id == def);
            out.put("holding", holdings);
            return Map.of("data", Map.of("result", Map.of("portfolio", out)));
        }
        return Map.of("data", Map.of("result", Map.of()));
    }

    /** The market index's page: its price and change, then its market's most active stocks. */
    private Object indexPage(String symbol) {
        Map<String, Object> index = quote(find(symbol), false);
        List<String> lines = new ArrayList<>();
        lines.add(map(index.get("price")).get("fmt") + "  " + map(index.get("change")).get("fmt") + " (" + map(index.get("changePercent")).get("fmt") + ")");
        String market = str(find(symbol).get("market")).toLowerCase(Locale.ROOT);
        Map<String, Object> actives = map(map(map(screener(Map.of("screenerId", "most_actives_" + market, "limit", "5"))).get("data")).get("result"));
        for (Object o : list(actives.get("quotes"))) {
            Map<String, Object> s = map(o);
            lines.add(s.get("symbolName") + "  " + map(s.get("price")).get("fmt") + "  " + map(s.get("changePercent")).get("fmt"));
        }
        return servers.GatewayPart.Raw.page(str(index.get("symbolName")) + " (" + symbol + ")", lines.toArray(new String[0]));
    }

    private Map<String, Object> find(String symbol) {
        for (Object o : list(data.get("quotes"))) if (symbol.equals(map(o).get("symbol"))) return map(o);
        throw new NoSuchElementException("no quote " + symbol);
    }

    /** A quote in the finance API's form (raw and formatted values), computed from its price and previous close. */
    public static Map<String, Object> quote(Map<String, Object> q, Map<String, Object> limitPercent, boolean withLimits) {
        double price = num(q.get("price")), prev = num(q.get("prevClose")), change = price - prev;
        double percent = prev == 0 ? 0 : change / prev * 100;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("symbol", str(q.get("symbol")));
        out.put("symbolName", str(q.get("name")));
        out.put("price", Map.of("raw", price, "fmt", String.format(Locale.US, "%,.2f", price)));
        out.put("change", Map.of("raw", change, "fmt", String.format(Locale.US, "%+,.2f", change), "sort", change));
        out.put("changePercent", Map.of("raw", percent, "fmt", String.format(Locale.US, "%+.2f%%", percent)));
        out.put("volume", Map.of("raw", num(q.get("volume")), "fmt", String.format(Locale.US, "%,.0f", num(q.get("volume")))));
        if (withLimits) {
            double limit = limitPercent.containsKey(str(q.get("market"))) ? num(limitPercent.get(str(q.get("market")))) : 0;
            out.put("limitUp", limit > 0 && percent >= limit - 0.05);
            out.put("limitDown", limit > 0 && percent <= -(limit - 0.05));
        }
        return out;
    }

    private Map<String, Object> quote(Map<String, Object> q, boolean withLimits) {
        return quote(q, map(data.get("limitPercent")), withLimits);
    }

    private static String user(String cookies) {
        if (cookies != null) for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("Y") && !kv[1].isEmpty()) return kv[1];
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

    private static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try { return Double.parseDouble(str(o)); } catch (NumberFormatException e) { return 0; }
    }
}
