// Replacement for the shopping search (Uther) server that monocle's UtherService calls at
// https://tw.search.shopping.example/api/uther/v1 (MNCUtherHostEnv.Production): the product search of the search result
// page and the store (merchant) search, both on that one endpoint (searchTarget=ecStore picks the stores).
// It loads shopping-data.json (stores, and products with a category, a price, sales and attributes) and computes every
// answer from it: keyword match (p), category cluster (flc), attribute filters (flt "Name_Value", values of one name
// or-ed, names and-ed), price range (minp, maxp), sort (rel, price, -price, -buycnt, ptime, -ptime, rating), paging
// (offset, hits), the total, and the cluster and attribute facets of the matching products.
// Its v3 hotsaleForFeebee gives the keyword's best sellers (hits at most) in the v3 product form, with their stores.
// It also answers the price comparison (Feebee) calls of monocle's FeebeeService at https://search.shop.example/api/feebee/
// (MNCFeebeeHostEnv.Production): each catalogue product is offered by some providers at their own prices ("offers");
// v1/products searches the offers by keyword with provider, price and excluded-keyword filters, sort and pages, with
// the provider counts and price range; v1/groupProducts lists the offers of one product group (a catalogue product);
// v1/similarProducts and v1/products/similarProductCount take the offers of the same category; v1/popularComparisonProducts
// and v1/popularKeywords come from the best-selling products; v1/clicks keeps the clicks it is sent.
// And the price comparison land's calls (SAWADataSource) at https://graphql.shop.example and https://search.shop.example:
// the popular categories (the catalogue's categories), popular products (the cheapest offer of each best seller, paged),
// the personal keyword with its products, the personal coupons (products sold under their list price, the coupon worth
// the difference), the crumb, and acquiring a coupon (with the crumb handed out) and its status, which it keeps.
// And productListing (web/search/v1/productListing): the asked shopping products in the v3 form, with their dynamic coupons.
// And the search suggestions of the search box (GraphQLService.getSearchAssistWithCategory at
// https://graphql.shopping.example/web/search/v2/searchAssistWithCategory): the catalogue's words and categories that
// start with what was typed, each with its product count, and the stores whose name holds it.
// And the store front of the shopping land (mcs) at https://graphql.shop.example/app/... and
// https://rushbuy.shop.example (MCSCore.ApiEnvironment.PROD): the reward info, remote configs and the shopper's reward
// points (from the data's "mcs" section; the points expire at the end of the month), the reward shop (banners from the data's
// "mcs" section; the bonus items are the products with the largest reward, 1% of the price; the topic items the best
// sellers), the hot keywords (best sellers' first words), today's deals (the products sold under their list price, the
// deepest discount first, with the next ones of the same category as sub products; mobile-only deals are the
// discounted ones of the data's mobileOnlyCategories) and the hourly flash sale (the rushbuy activities: the current
// hour's activity and the next one, each with the discounted products in turn, stock counted down by the buys kept
// in the data's flashSaleSold; limit caps the activities), and at https://prism.shop.example the shopper's category
// profile (the data's categories as the app's L1 ids from "l1Categories", most sold first) and the "you may like"
// stream (by rating, then sales, paged by offset and limit); at https://mapi.shop.example the store coupons (one
// campaign a store from the data's "storeCoupons", paged, status computed from the data's takenByOthers and the
// acquisitions it keeps: OK, ALREADY_ACQUIRED, LIMIT_EXCEEDED), the shopper's coupons and acquiring one (5105 when
// taken, 5102 when none left), and their pictures (POST /app/sas/v1/couponImages: the store's products).
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        [-Dshopping.data=stubs/servers/shopping/shopping-data.json] servers.shopping.ShoppingServer
package servers.shopping;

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
import java.util.stream.Collectors;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class ShoppingServer {
    private static final String HOST = "https://tw.search.shopping.example";
    private final List<Map<String, Object>> products = new ArrayList<>();
    private final Map<String, Map<String, Object>> stores = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> providers = new LinkedHashMap<>();
    private final List<Map<String, Object>> offers = new ArrayList<>();
    private final List<Object> clicks = new ArrayList<>();
    private final Set<String> acquired = new HashSet<>();          // product ids whose dynamic coupon was taken
    private final String crumb = Long.toHexString(System.nanoTime());
    private final Map<String, Object> mcs;
    private final Map<String, Integer> couponsTaken = new LinkedHashMap<>();   // store coupon campaign -> times acquired

    ShoppingServer(Map<String, Object> data) {
        for (Object s : (List<Object>) data.get("stores")) stores.put(str(((Map<?, ?>) s).get("id")), (Map<String, Object>) s);
        for (Object p : (List<Object>) data.get("products")) products.add((Map<String, Object>) p);
        for (Object p : (List<Object>) data.get("providers")) providers.put(str(((Map<?, ?>) p).get("id")), (Map<String, Object>) p);
        for (Object o : (List<Object>) data.get("offers")) offers.add((Map<String, Object>) o);
        mcs = (Map<String, Object>) data.getOrDefault("mcs", Map.of());
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("shopping.data", "stubs/servers/shopping/shopping-data.json"));
        ShoppingServer state = new ShoppingServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("shopping server on " + at + " with " + file);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
        String feebee = path.startsWith("/api/feebee/") ? ex.getRequestMethod() + " " + path.substring(12).replaceFirst("/$", "") : "";
        if ("GET".equals(ex.getRequestMethod()) && path.matches("/api/uther/v1/?")) {
            body = "ecStore".equals(q.get("searchTarget")) ? storeSearch(q) : productSearch(q);
        } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/api/uther/v3/hotsaleForFeebee")) {
            body = hotSale(q);
        } else if (feebee.equals("GET v1/products")) {
            body = offerSearch(q);
        } else if (feebee.equals("GET v1/groupProducts")) {
            body = offerResult(sortOffers(offersOf(o -> str(q.get("productGroupId")).equals(o.get("product"))), q.get("sort")), q, null);
        } else if (feebee.equals("GET v1/similarProducts")) {
            body = offerResult(sortOffers(similar(q.get("encodedTitle")), q.get("sort")), q, null);
        } else if (feebee.equals("GET v1/products/similarProductCount")) {
            body = Map.of("similarProductCount", similar(q.get("encodedTitle")).size());
        } else if (feebee.equals("GET v1/popularComparisonProducts")) {
            List<String> top = bestSelling().stream().limit(6).map(p -> str(p.get("id"))).collect(Collectors.toList());
            body = offerResult(offersOf(o -> top.contains(o.get("product")) && o == cheapest(str(o.get("product")))), Map.of(), null);
        } else if (feebee.equals("GET v1/popularKeywords")) {
            List<Object> keywords = bestSelling().stream().limit(5).map(p -> str(p.get("title")).split(",")[0].toLowerCase(Locale.ROOT))
                    .collect(Collectors.toList());
            body = Map.of("keywords", keywords, "rowCount", keywords.size());
        } else if (path.equals("/web/search/v2/searchAssistWithCategory")) {
            body = data("getSearchAssistV2", assist(q.getOrDefault("q", ""), intOf(q.get("hits"), 10)));
        } else if (path.startsWith("/web/search/v1/") || path.equals("/api/comparisonCrumb")) {
            byte[] in = ex.getRequestBody().readAllBytes();
            Map<String, Object> vars = in.length == 0 ? Map.of()
                    : (Map<String, Object>) ((Map<String, Object>) Json.parse(new String(in, StandardCharsets.UTF_8))).getOrDefault("variables", Map.of());
            body = sawa(path.replaceFirst("^/web/search/v1/", ""), vars);
        } else if (path.equals("/app/sas/v1/couponImages")) {
            byte[] in = ex.getRequestBody().readAllBytes();
            Map<String, Object> vars = in.length == 0 ? Map.of()
                    : (Map<String, Object>) ((Map<String, Object>) Json.parse(new String(in, StandardCharsets.UTF_8))).getOrDefault("variables", Map.of());
            body = Map.of("data", couponImages(str(vars.get("couponIds")), (int) num(vars.getOrDefault("limit", 5))));
        } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/api/promotionService/v2/coupons")) {
            body = storeCoupons(q, false);
        } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/api/accountService/v1/coupons")) {
            body = storeCoupons(q, true);
        } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/api/accountService/v1/coupons")) {
            body = acquireStoreCoupon(q.get("campaignId"));
        } else if (path.matches("/app/(mcs|sas|store)/v1/(rewardShop|rewardInfo|hotKeywords|todayDeals|rewardPointOverview|mcsRemoteConfigs)")) {
            ex.getRequestBody().readAllBytes();
            body = Map.of("data", storeFront(path.substring(path.lastIndexOf('/') + 1)));
        } else if (path.equals("/api/rushbuy/v1/activities")) {
            body = flashSale(q);
        } else if (path.equals("/api/prism/v2/personalInformation")) {
            body = personalInformation();
        } else if (path.equals("/api/prism/v2/streamWithAds")) {
            body = youMayLike(q);
        } else if (feebee.equals("POST v1/clicks")) {
            byte[] in = ex.getRequestBody().readAllBytes();
            clicks.add(in.length == 0 ? Map.of() : Json.parse(new String(in, StandardCharsets.UTF_8)));
            body = Map.of("ok", true, "clicks", clicks.size());
        } else {
            code = 404;
            body = Map.of("error", Map.of("code", 404, "message", "no such endpoint: " + ex.getRequestMethod() + " " + path));
        }
        } catch (RuntimeException e) {
            code = 400;
            body = Map.of("error", Map.of("code", 400, "message", String.valueOf(e)));
        }
        byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // ---------------------------------------------------------------- products

    private Object productSearch(Map<String, String> q) {
        List<String> words = words(q.get("p"));
        List<Map<String, Object>> matched = products.stream().filter(p -> score(p, words) > 0 || words.isEmpty())
                .filter(p -> inPriceRange(p, q)).filter(p -> hasAttributes(p, q.get("flt"))).collect(Collectors.toList());
        // The cluster facet counts the matches before the cluster is chosen, so the other clusters stay selectable.
        Map<String, Integer> clusters = new TreeMap<>();
        for (Map<String, Object> p : matched) clusters.merge(str(p.get("category")), 1, Integer::sum);
        String cluster = q.get("flc");
        if (cluster != null && !cluster.isEmpty())
            matched = matched.stream().filter(p -> cluster.equals(p.get("category"))).collect(Collectors.toList());
        matched = sort(matched, q.getOrDefault("sort", "rel"), words);

        Map<String, Set<String>> attributes = new TreeMap<>();
        for (Map<String, Object> p : matched)
            for (Map.Entry<String, Object> a : ((Map<String, Object>) p.get("attributes")).entrySet())
                attributes.computeIfAbsent(a.getKey(), k -> new TreeSet<>()).add(str(a.getValue()));

        int offset = intOf(q.get("offset"), 0), hits = intOf(q.get("hits"), 20);
        List<Object> page = matched.subList(Math.min(offset, matched.size()), Math.min(offset + hits, matched.size()))
                .stream().map(this::product).collect(Collectors.toList());
        Map<String, Object> search = new LinkedHashMap<>();
        search.put("hits", page);
        search.put("ec_cluster_filter", clusters.entrySet().stream()
                .map(e -> Map.of("cluster", e.getKey(), "count", e.getValue())).collect(Collectors.toList()));
        search.put("ec_attribute_filter", attributes.entrySet().stream()
                .map(e -> Map.of("attribute", e.getKey(), "tags", new ArrayList<>(e.getValue()))).collect(Collectors.toList()));
        search.put("ec_seller", matched.stream().map(p -> str(p.get("store"))).distinct().map(this::seller).collect(Collectors.toList()));
        return Map.of("totalhitcount", matched.size(), "result", Map.of("ecsearch", search));
    }

    /** How many of the words the product's title, description, category, store and attributes hold. */
    private int score(Map<String, Object> p, List<String> words) {
        String text = (p.get("title") + " " + p.get("description") + " " + p.get("category") + " "
                + stores.get(str(p.get("store"))).get("name") + " " + ((Map<?, ?>) p.get("attributes")).values())
                .toLowerCase(Locale.ROOT);
        int n = 0;
        for (String w : words) if (!text.contains(w)) return 0; else n += str(p.get("title")).toLowerCase(Locale.ROOT).contains(w) ? 2 : 1;
        return n;
    }

    private static boolean inPriceRange(Map<String, Object> p, Map<String, String> q) {
        long price = num(p.get("price"));
        return price >= intOf(q.get("minp"), 0) && price <= intOf(q.get("maxp"), Integer.MAX_VALUE);
    }

    /** flt holds "Name_Value" entries: a product needs, for each name given, one of its values. */
    private static boolean hasAttributes(Map<String, Object> p, String flt) {
        if (flt == null || flt.isBlank()) return true;
        Map<String, Set<String>> wanted = new HashMap<>();
        for (String f : flt.split(",")) {
            int cut = f.indexOf('_');
            if (cut > 0) wanted.computeIfAbsent(f.substring(0, cut), k -> new HashSet<>()).add(f.substring(cut + 1));
        }
        Map<String, Object> has = (Map<String, Object>) p.get("attributes");
        return wanted.entrySet().stream().allMatch(e -> e.getValue().contains(str(has.get(e.getKey()))));
    }

    private List<Map<String, Object>> sort(List<Map<String, Object>> list, String sort, List<String> words) {
        boolean desc = sort.startsWith("-");
        String field = sort.replaceFirst("^-", "");
        Comparator<Map<String, Object>> by;
        switch (field) {
            case "price": case "curp": by = Comparator.comparingLong(p -> num(p.get("price"))); break;
            case "buycnt": case "sales": case "totalsales": by = Comparator.comparingLong(p -> num(p.get("buyCount"))); break;
            case "ptime": by = Comparator.comparingLong(p -> num(p.get("listedAt"))); break;
            case "rating": case "global_rating": case "rtavg":
                by = Comparator.comparingDouble(p -> Double.parseDouble(str(p.get("rating")))); desc = true; break;
            default: by = Comparator.comparingInt((Map<String, Object> p) -> score(p, words)).thenComparingLong(p -> num(p.get("buyCount"))); desc = true;
        }
        List<Map<String, Object>> out = new ArrayList<>(list);
        out.sort(desc ? by.reversed().thenComparing(p -> str(p.get("id"))) : by.thenComparing(p -> str(p.get("id"))));
        return out;
    }

    private Map<String, Object> product(Map<String, Object> p) {
        Map<String, Object> store = stores.get(str(p.get("store")));
        String id = str(p.get("id"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("productId", id);
        out.put("title", p.get("title"));
        out.put("description", p.get("description"));
        out.put("property", "5");
        out.put("filterCluster", p.get("category"));
        out.put("price", String.valueOf(num(p.get("price"))));
        out.put("listPrice", String.valueOf(num(p.get("listPrice"))));
        out.put("image", HOST + "/img/" + id + ".jpg");
        out.put("itemUrl", HOST + "/item/" + id);
        out.put("buyCount", String.valueOf(num(p.get("buyCount"))));
        out.put("globalRating", str(p.get("rating")));
        out.put("ratingCount", String.valueOf(num(p.get("ratingCount"))));
        out.put("startTime", String.valueOf(num(p.get("listedAt"))));
        out.put("auid", store.get("id"));
        out.put("storeName", store.get("name"));
        out.put("sellerUrl", store.get("url"));
        out.put("newRatingAvg", store.get("rating"));
        out.put("ratingPeople", store.get("ratingPeople"));
        return out;
    }

    /** Uther v3 hot sale of the price comparison page: the keyword's products, best selling first, at most hits. */
    private Object hotSale(Map<String, String> q) {
        List<String> words = words(q.get("q"));
        List<Map<String, Object>> matched = bestSelling().stream().filter(p -> words.isEmpty() || score(p, words) > 0)
                .collect(Collectors.toList());
        List<Object> page = matched.stream().limit(Math.max(0, Math.min(intOf(q.get("hits"), 20), 60)))
                .map(this::productV3).collect(Collectors.toList());
        List<Object> sellers = matched.stream().limit(page.size()).map(p -> str(p.get("store"))).distinct().map(id -> {
            Map<String, Object> st = stores.get(id);
            return Map.of("id", id, "propertyCode", "5", "name", st.get("name"), "url", st.get("url"), "ratingScore", st.get("rating"));
        }).collect(Collectors.toList());
        return Map.of("totalCount", String.valueOf(matched.size()), "products", page, "sellers", sellers,
                "status", Map.of("code", "200", "message", "OK"));
    }

    private Map<String, Object> productV3(Map<String, Object> p) {
        String id = str(p.get("id"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("propertyCode", "5");
        out.put("productId", id);
        out.put("title", p.get("title"));
        out.put("subtitle", p.get("description"));
        out.put("currentPrice", String.valueOf(num(p.get("price"))));
        out.put("marketPrice", String.valueOf(num(p.get("listPrice"))));
        out.put("startTs", String.valueOf(num(p.get("listedAt"))));
        out.put("stockStatus", "NORMAL");
        out.put("productURL", HOST + "/item/" + id);
        out.put("mainImageURL", HOST + "/img/" + id + ".jpg");
        out.put("sellerId", p.get("store"));
        out.put("salesVolume", String.valueOf(num(p.get("buyCount"))));
        out.put("ratingCount", String.valueOf(num(p.get("ratingCount"))));
        out.put("ratingScore", str(p.get("rating")));
        return out;
    }

    // ---------------------------------------------------------------- price comparison (Feebee)

    private Object offerSearch(Map<String, String> q) {
        List<String> words = words(q.get("keyword")), excluded = words(q.get("excludeKeywords"));
        Set<String> wanted = q.get("providers") == null || q.get("providers").isBlank() ? Set.of() : Set.of(q.get("providers").split(","));
        List<Map<String, Object>> matched = offersOf(o -> {
            Map<String, Object> p = product(str(o.get("product")));
            long price = num(o.get("price"));
            return (words.isEmpty() || score(p, words) > 0) && excluded.stream().noneMatch(w -> score(p, List.of(w)) > 0)
                    && price >= intOf(q.get("minPrice"), 0) && price <= intOf(q.get("maxPrice"), Integer.MAX_VALUE);
        });
        // The provider counts are taken before the provider filter, so every provider stays selectable.
        List<Map<String, Object>> beforeProviders = matched;
        if (!wanted.isEmpty()) matched = matched.stream().filter(o -> wanted.contains(o.get("provider"))).collect(Collectors.toList());
        return offerResult(sortOffers(matched, q.get("sort")), q, beforeProviders);
    }

    private List<Map<String, Object>> offersOf(java.util.function.Predicate<Map<String, Object>> test) {
        return offers.stream().filter(test).collect(Collectors.toList());
    }

    private List<Map<String, Object>> sortOffers(List<Map<String, Object>> list, String sort) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        Comparator<Map<String, Object>> byPrice = Comparator.comparingLong(o -> num(o.get("price")));
        if ("price".equals(sort)) out.sort(byPrice);
        else if ("-price".equals(sort)) out.sort(byPrice.reversed());
        else out.sort(Comparator.comparingLong((Map<String, Object> o) -> -num(product(str(o.get("product"))).get("buyCount"))).thenComparing(byPrice));
        return out;
    }

    /** One page (page from 1, pageSize 20 when not given) with the total, the page's count, the price range and the provider counts. */
    private Object offerResult(List<Map<String, Object>> all, Map<String, String> q, List<Map<String, Object>> forProviders) {
        int size = intOf(q.get("pageSize"), 20), page = Math.max(1, intOf(q.get("page"), 1)), from = (page - 1) * size;
        List<Object> rows = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())).stream()
                .map(this::offer).collect(Collectors.toList());
        Map<String, Integer> perProvider = new LinkedHashMap<>();
        for (String id : providers.keySet()) perProvider.put(id, 0);
        for (Map<String, Object> o : forProviders != null ? forProviders : all) perProvider.merge(str(o.get("provider")), 1, Integer::sum);
        LongSummaryStatistics prices = all.stream().mapToLong(o -> num(o.get("price"))).summaryStatistics();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("rowCount", all.size());
        out.put("productCount", all.size());
        // The general products of this page: the app takes a full page (pageSize of them) as the sign that more follow.
        out.put("generalProductTotalCount", rows.size());
        out.put("products", rows);
        out.put("providerStatistics", perProvider.entrySet().stream().filter(e -> e.getValue() > 0)
                .map(e -> Map.of("id", e.getKey(), "name", providers.get(e.getKey()).get("name"), "productCount", e.getValue()))
                .collect(Collectors.toList()));
        if (!all.isEmpty()) {
            out.put("minPrice", String.valueOf(prices.getMin()));
            out.put("maxPrice", String.valueOf(prices.getMax()));
            long step = Math.max(1, (prices.getMax() - prices.getMin()) / 3);
            List<Object> ranges = new ArrayList<>();
            for (long lo = prices.getMin(); lo <= prices.getMax(); lo += step + 1)
                ranges.add(Map.of("minPrice", String.valueOf(lo), "maxPrice", String.valueOf(Math.min(lo + step, prices.getMax()))));
            out.put("priceRanges", ranges);
        }
        return out;
    }

    private Map<String, Object> offer(Map<String, Object> o) {
        Map<String, Object> p = product(str(o.get("product")));
        String provider = str(o.get("provider")), id = str(p.get("id"));
        List<Map<String, Object>> group = offersOf(x -> id.equals(x.get("product")));
        LongSummaryStatistics prices = group.stream().mapToLong(x -> num(x.get("price"))).summaryStatistics();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("productGroupId", id);
        out.put("title", p.get("title"));
        out.put("encodedTitle", URLEncoder.encode(str(p.get("title")), StandardCharsets.UTF_8));
        out.put("hashedTitle", Integer.toHexString(str(p.get("title")).hashCode()));
        out.put("price", String.valueOf(num(o.get("price"))));
        out.put("minPrice", String.valueOf(prices.getMin()));
        out.put("maxPrice", String.valueOf(prices.getMax()));
        out.put("image", HOST + "/img/" + id + ".jpg");
        out.put("url", HOST + "/offer/" + provider + "/" + id);
        out.put("type", "general");
        out.put("providerId", provider);
        out.put("providerName", providers.get(provider).get("name"));
        out.put("productCount", group.size());
        out.put("providerTotalCount", group.size());
        out.put("similarProductCount", similarTo(p).size());
        out.put("inventory", 1);
        out.put("providers", group.stream().map(x -> Map.of("id", x.get("provider"), "name", providers.get(str(x.get("provider"))).get("name"),
                "price", String.valueOf(num(x.get("price"))), "url", HOST + "/offer/" + x.get("provider") + "/" + id, "productCount", 1))
                .collect(Collectors.toList()));
        return out;
    }

    /** The cheapest offer of each other product of the same category as the product with this (encoded) title. */
    private List<Map<String, Object>> similar(String encodedTitle) {
        String title = URLDecoder.decode(str(encodedTitle), StandardCharsets.UTF_8);
        return products.stream().filter(p -> title.equalsIgnoreCase(str(p.get("title")))).findFirst()
                .map(this::similarTo).orElse(List.of());
    }

    private List<Map<String, Object>> similarTo(Map<String, Object> product) {
        return products.stream().filter(p -> p != product && p.get("category").equals(product.get("category")))
                .map(p -> cheapest(str(p.get("id")))).filter(Objects::nonNull).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- store front (mcs)

    private Object storeFront(String name) {
        switch (name) {
            case "hotKeywords": {
                List<Object> words = bestSelling().stream().map(p -> str(p.get("title")).split(" ")[0])
                        .distinct().limit(8).collect(Collectors.toList());
                return Map.of("getHotKeywords", Map.of("keywords", words));
            }
            case "rewardInfo": return Map.of("rewardInfo", mcs.getOrDefault("rewardInfo", Map.of()));
            case "mcsRemoteConfigs": return Map.of("remoteConfigs", mcs.getOrDefault("remoteConfigs", Map.of()));
            case "rewardPointOverview": {
                // The usable points expire at the end of the current month; pending ones wait for the orders to close.
                Map<?, ?> points = (Map<?, ?>) mcs.getOrDefault("rewardPoints", Map.of());
                java.time.LocalDate end = java.time.LocalDate.now(java.time.ZoneOffset.UTC).withDayOfMonth(1).plusMonths(1);
                long usable = num(points.get("usable")), pending = num(points.get("pending"));
                return Map.of("rewardPointOverview", Map.of("usablePoint", String.valueOf(usable),
                        "usablePointExpireTs", String.valueOf(end.atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond()),
                        "pendingPoint", String.valueOf(pending), "predictionPoint", String.valueOf(usable + pending)));
            }
            case "rewardShop": {
                Map<String, Object> shop = new LinkedHashMap<>();
                shop.put("rewardInfo", mcs.getOrDefault("rewardInfo", Map.of()));
                shop.put("totalLook", mcs.getOrDefault("totalLook", List.of()));
                List<Object> bonus = products.stream().sorted(Comparator.comparingLong((Map<String, Object> p) -> -num(p.get("price"))))
                        .limit(6).map(p -> rewardItem(p, false)).collect(Collectors.toList());
                shop.put("bonus", Map.of("title", str(mcs.get("bonusTitle")), "items", bonus));
                List<Object> topic = bestSelling().stream().limit(6).map(p -> rewardItem(p, true)).collect(Collectors.toList());
                shop.put("rewardTopic", Map.of("title", str(mcs.get("topicTitle")), "items", topic));
                return shop;
            }
            default: { // todayDeals
                List<Map<String, Object>> discounted = discounted();
                List<Object> today = new ArrayList<>();
                Set<String> shown = new HashSet<>();
                for (Map<String, Object> p : discounted) {
                    if (!shown.add(str(p.get("category")))) continue;
                    List<Object> subs = discounted.stream().filter(o -> o != p && o.get("category").equals(p.get("category")))
                            .limit(2).map(this::dealProduct).collect(Collectors.toList());
                    today.add(Map.of("main_product", dealProduct(p), "sub_product", subs, "url", HOST + "/deals/" + p.get("category")));
                }
                List<?> mobileCategories = (List<?>) mcs.getOrDefault("mobileOnlyCategories", List.of());
                List<Object> mobile = discounted.stream().filter(p -> mobileCategories.contains(p.get("category")))
                        .map(p -> Map.of("main_product", dealProduct(p), "url", HOST + "/deals/mobile")).collect(Collectors.toList());
                return Map.of("todayDeals", Map.of("today_deals", today, "mobile_only_deals", mobile));
            }
        }
    }

    /** Products sold under their list price, the deepest discount (in percent) first. */
    private List<Map<String, Object>> discounted() {
        return products.stream().filter(p -> num(p.get("listPrice")) > num(p.get("price")))
                .sorted(Comparator.comparingDouble((Map<String, Object> p) -> num(p.get("price")) / (double) num(p.get("listPrice")))
                        .thenComparing(p -> str(p.get("id"))))
                .collect(Collectors.toList());
    }

    private Map<String, Object> rewardItem(Map<String, Object> p, boolean withPrice) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pid", p.get("id"));
        out.put("pic", HOST + "/img/" + p.get("id") + ".jpg");
        out.put("url", HOST + "/item/" + p.get("id"));
        out.put("itemDesc", p.get("title"));
        if (withPrice) out.put("itemPrice", "$" + num(p.get("price")));
        if (withPrice && num(p.get("listPrice")) > num(p.get("price"))) out.put("tag", "sale");
        out.put("bonus", String.valueOf(Math.max(1, num(p.get("price")) / 100)));
        return out;
    }

    private Map<String, Object> dealProduct(Map<String, Object> p) {
        long price = num(p.get("price")), list = num(p.get("listPrice"));
        String img = HOST + "/img/" + p.get("id") + ".jpg";
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", HOST + "/item?gdid=" + p.get("id"));
        out.put("title", p.get("title"));
        out.put("subtitle", p.get("description"));
        out.put("discount_text", Math.round(price * 100.0 / list) / 10.0 + "折");
        out.put("discount_price_text", "$" + price);
        out.put("original_price_text", "$" + list);
        out.put("suggested_price", String.valueOf(list));
        out.put("cash_price", String.valueOf(price));
        out.put("image", List.of(Map.of("img_80", img, "img_135", img, "img_250", img, "img_400", img)));
        out.put("quantity_sold", num(p.get("buyCount")));
        return out;
    }

    /** The hourly sale: this hour's activity and the next hour's, the discounted products taking turns. */
    private Object flashSale(Map<String, String> q) {
        List<Map<String, Object>> items = discounted();
        Map<?, ?> sold = (Map<?, ?>) mcs.getOrDefault("flashSaleSold", Map.of());
        long hour = System.currentTimeMillis() / 3_600_000L;
        int limit = intOf(q.get("limit"), 2), perActivity = Math.max(1, (items.size() + 1) / 2);
        List<Object> activities = new ArrayList<>();
        for (int a = 0; a < Math.min(limit, 2) && !items.isEmpty(); a++) {
            long start = (hour + a) * 3_600_000L, end = start + 3_600_000L;
            String actId = "act-" + (hour + a);
            List<Object> products = new ArrayList<>();
            for (int i = 0; i < perActivity; i++) {
                Map<String, Object> p = items.get((int) ((a * perActivity + i + hour) % items.size()));
                int total = 20, left = (int) Math.max(0, total - num(sold.get(str(p.get("id")))));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", p.get("id") + "@" + actId);
                out.put("actId", actId);
                out.put("title", p.get("title"));
                out.put("imageUrl", HOST + "/img/" + p.get("id") + ".jpg");
                out.put("isHot", i == 0);
                out.put("itemUrl", HOST + "/item?gdid=" + p.get("id"));
                out.put("price", String.valueOf(num(p.get("listPrice"))));
                out.put("promotionPrice", String.valueOf(num(p.get("price"))));
                out.put("promotionTitle", p.get("category"));
                out.put("startTs", iso(start));
                out.put("endTs", iso(end));
                out.put("sort", String.valueOf(i));
                out.put("inStockCount", a == 0 ? left : total);
                out.put("totalStockCount", total);
                out.put("status", a == 0 && left == 0 ? "soldout" : "online");
                products.add(out);
            }
            Map<String, Object> act = new LinkedHashMap<>();
            act.put("id", actId);
            act.put("actGroupId", "shopping_hourly_sale");
            act.put("actKey", actId);
            act.put("startTs", iso(start));
            act.put("endTs", iso(end));
            act.put("status", a == 0 ? "online" : "upcoming");
            act.put("products", products);
            activities.add(act);
        }
        return Map.of("activities", activities);
    }

    /** The shopper's category profile: the data's categories (as the app's L1 category ids), most sold first. */
    private Object personalInformation() {
        Map<?, ?> l1 = (Map<?, ?>) mcs.getOrDefault("l1Categories", Map.of());
        Map<String, Long> sales = new HashMap<>();
        for (Map<String, Object> p : products) sales.merge(str(p.get("category")), num(p.get("buyCount")), Long::sum);
        long total = Math.max(1, sales.values().stream().mapToLong(Long::longValue).sum());
        List<Object> interests = sales.entrySet().stream().filter(e -> l1.containsKey(e.getKey()))
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .map(e -> Map.of("id", str(l1.get(e.getKey())), "value", e.getValue() / (double) total)).collect(Collectors.toList());
        return Map.of("isECUser", true, "userInterests", Map.of("propertyProfile",
                Map.of("shopping", List.of(Map.of("dimension", "g_cat1", "interests", interests)))));
    }

    /** The "you may like" stream: the catalogue by rating, then sales, paged by offset and limit. */
    private Object youMayLike(Map<String, String> q) {
        List<Map<String, Object>> all = products.stream()
                .sorted(Comparator.comparingDouble((Map<String, Object> p) -> -Double.parseDouble(str(p.get("rating"))))
                        .thenComparingLong(p -> -num(p.get("buyCount"))).thenComparing(p -> str(p.get("id"))))
                .collect(Collectors.toList());
        int offset = intOf(q.get("offset"), 0), limit = intOf(q.get("limit"), 20);
        List<Object> items = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())).stream().map(p -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("ec_image", HOST + "/img/" + p.get("id") + ".jpg");
            out.put("ec_item_url", HOST + "/item?gdid=" + p.get("id"));
            out.put("ec_price", String.valueOf(num(p.get("listPrice"))));
            out.put("ec_title", p.get("title"));
            out.put("ec_productid", p.get("id"));
            out.put("ec_promotional_item", num(p.get("listPrice")) > num(p.get("price"))
                    ? List.of(Map.of("promo_price", String.valueOf(num(p.get("price"))), "title", "sale", "url", HOST + "/item?gdid=" + p.get("id")))
                    : List.of());
            return out;
        }).collect(Collectors.toList());
        return Map.of("ccode", "tw", "_req", "req-" + offset + "-" + limit, "items", items, "currentOffset", offset + items.size());
    }

    /** One coupon campaign a store: the data's "storeCoupons" give each store's amount, threshold and limits. */
    private List<Map<String, Object>> couponCampaigns() {
        List<Map<String, Object>> out = new ArrayList<>();
        long day = System.currentTimeMillis() / 86_400_000L * 86_400_000L;
        for (Object o : (List<Object>) mcs.getOrDefault("storeCoupons", List.of())) {
            Map<String, Object> c = (Map<String, Object>) o;
            Map<String, Object> store = stores.get(str(c.get("store")));
            String id = "cp-" + c.get("store");
            int taken = couponsTaken.getOrDefault(id, 0), perCampaign = (int) num(c.get("perCampaign"));
            long total = num(c.get("takenByOthers")) + taken;
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("campaignId", id);
            coupon.put("title", store.get("name") + " $" + num(c.get("fixed")) + " off");
            coupon.put("description", "$" + num(c.get("fixed")) + " off orders of $" + num(c.get("minTotal")) + " or more at " + store.get("name"));
            coupon.put("images", List.of(Map.of("url", str(store.get("icon")), "width", 120, "height", 120)));
            coupon.put("couponCodeStatus", taken > 0 ? "NEVER_REDEEMED" : null);
            coupon.put("redeemLimits", Map.of("perCampaign", perCampaign, "perUser", 1));
            coupon.put("redeemConditions", Map.of("lineType", "STORE", "desc", "Orders at " + store.get("name"),
                    "userTags", List.of(str(c.getOrDefault("userTag", "ALL"))), "minTotalThreshold", num(c.get("minTotal"))));
            coupon.put("discountRule", Map.of("fixed", String.valueOf(num(c.get("fixed"))), "type", "FIXED_BASED", "target", "ORDER"));
            coupon.put("acquireStartTs", iso(day));
            coupon.put("acquireEndTs", iso(day + 7 * 86_400_000L));
            coupon.put("redeemStartTs", iso(day));
            coupon.put("redeemEndTs", iso(day + 14 * 86_400_000L));
            coupon.put("acquiredTotal", total);
            coupon.put("singleBestTrialDiscountPrice", String.valueOf(num(c.get("fixed"))));
            coupon.put("acquireStatus", taken > 0 ? "ALREADY_ACQUIRED" : total >= perCampaign ? "LIMIT_EXCEEDED" : "OK");
            coupon.put("type", "STORE");
            coupon.put("viewCode", str(c.get("store")));
            out.add(coupon);
        }
        return out;
    }

    /** The acquirable campaigns (mine=false) or the ones taken (mine=true), paged by offset and limit. */
    private Object storeCoupons(Map<String, String> q, boolean mine) {
        List<Map<String, Object>> all = couponCampaigns().stream()
                .filter(c -> mine ? couponsTaken.containsKey(str(c.get("campaignId"))) : !"LIMIT_EXCEEDED".equals(c.get("acquireStatus")))
                .filter(c -> !mine || q.get("status") == null || Arrays.asList(q.get("status").split(",")).contains(str(c.get("couponCodeStatus"))))
                .collect(Collectors.toList());
        int offset = intOf(q.get("offset"), 0), limit = intOf(q.get("limit"), 20);
        List<Map<String, Object>> page = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
        return Map.of("coupons", page, "nextOffset", offset + page.size(), "resultsTotal", all.size());
    }

    private Object acquireStoreCoupon(String campaignId) {
        Map<String, Object> c = couponCampaigns().stream().filter(x -> x.get("campaignId").equals(campaignId)).findFirst().orElse(null);
        if (c == null) return Map.of("error", Map.of("code", "5100", "message", "no such campaign " + campaignId));
        if (couponsTaken.containsKey(campaignId))
            return Map.of("campaignId", campaignId, "error", Map.of("code", "5105", "message", "already acquired"));
        if ("LIMIT_EXCEEDED".equals(c.get("acquireStatus")))
            return Map.of("error", Map.of("code", "5102", "message", "no coupons left"));
        couponsTaken.merge(campaignId, 1, Integer::sum);
        return Map.of("campaignId", campaignId);
    }

    /** Each store coupon's pictures: the store's products, as many as limit. */
    private Object couponImages(String ids, int limit) {
        List<Object> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.startsWith("cp-")) continue;
            String store = id.substring(3);
            List<Object> urls = products.stream().filter(p -> store.equals(p.get("store"))).limit(limit)
                    .map(p -> HOST + "/img/" + p.get("id") + ".jpg").collect(Collectors.toList());
            out.add(Map.of("couponId", id, "urls", urls));
        }
        return Map.of("couponImages", out);
    }

    private static String iso(long millis) { return java.time.Instant.ofEpochMilli(millis).toString(); }

    private Map<String, Object> cheapest(String productId) {
        return offers.stream().filter(o -> productId.equals(o.get("product"))).min(Comparator.comparingLong(o -> num(o.get("price")))).orElse(null);
    }

    private List<Map<String, Object>> bestSelling() {
        return products.stream().sorted(Comparator.comparingLong((Map<String, Object> p) -> -num(p.get("buyCount")))).collect(Collectors.toList());
    }

    private Map<String, Object> product(String id) {
        for (Map<String, Object> p : products) if (id.equals(p.get("id"))) return p;
        throw new IllegalStateException("no product " + id);
    }

    // ---------------------------------------------------------------- search suggestions

    private Map<String, Object> assist(String typed, int hits) {
        String prefix = typed.trim().toLowerCase(Locale.ROOT);
        Set<String> candidates = new TreeSet<>();
        for (Map<String, Object> p : products) {
            candidates.add(str(p.get("category")).toLowerCase(Locale.ROOT));
            for (String w : str(p.get("title")).toLowerCase(Locale.ROOT).split("[\\s,]+")) if (w.length() > 2) candidates.add(w);
        }
        List<Object> keywords = candidates.stream().filter(k -> !prefix.isEmpty() && k.startsWith(prefix))
                .map(k -> Map.of("keyword", k, "productCount", products.stream().filter(p -> score(p, List.of(k)) > 0).count()))
                .sorted(Comparator.comparingLong(m -> -((Number) ((Map<?, ?>) m).get("productCount")).longValue()))
                .limit(hits).collect(Collectors.toList());
        List<Object> sellers = stores.values().stream().filter(st -> !prefix.isEmpty() && str(st.get("name")).toLowerCase(Locale.ROOT).contains(prefix))
                .map(st -> Map.of("title", st.get("name"), "name", st.get("name"), "url", st.get("url"), "logo", st.get("icon"),
                        "productCount", products.stream().filter(p -> st.get("id").equals(p.get("store"))).count(), "propertyCode", "5"))
                .collect(Collectors.toList());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("keywordSuggestions", keywords);
        out.put("storeSuggestions", sellers);
        out.put("status", Map.of("code", 0, "message", "ok"));
        return out;
    }

    // ---------------------------------------------------------------- price comparison land

    private Object sawa(String call, Map<String, Object> vars) {
        switch (call) {
            case "/api/comparisonCrumb": return Map.of("crumb", crumb, "ok", true);
            case "getPopularFeebeeCategories": {
                List<Object> categories = products.stream().map(p -> str(p.get("category"))).distinct().map(c -> Map.of("title", c,
                        "image", HOST + "/img/" + products.stream().filter(p -> c.equals(p.get("category"))).findFirst().get().get("id") + ".jpg",
                        "id", c.toLowerCase(Locale.ROOT))).collect(Collectors.toList());
                return data("getFeebeePopularCategories", Map.of("categories", categories));
            }
            case "getPopularFeebeeProductsWithGeneral": {
                int size = (int) num(vars.getOrDefault("pageSize", 20)), from = (Math.max(1, (int) num(vars.getOrDefault("page", 1))) - 1) * size;
                List<Map<String, Object>> all = bestSelling().stream().map(p -> cheapest(str(p.get("id")))).collect(Collectors.toList());
                return data("getFeebeePopularProductsWithGeneral", priceCompareProducts(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
            }
            case "getPersonalKeywordAndFeebeeProducts": {
                String category = str(bestSelling().get(0).get("category"));
                List<Map<String, Object>> all = bestSelling().stream().filter(p -> category.equals(p.get("category")))
                        .map(p -> cheapest(str(p.get("id")))).limit(num(vars.getOrDefault("limit", 30))).collect(Collectors.toList());
                Map<String, Object> out = priceCompareProducts(all);
                out.put("keyword", category.toLowerCase(Locale.ROOT));
                return data("getPersonalKeywordAndFeebeeProducts", out);
            }
            case "getPersonalOffering":
                return data("getPersonalOffering", Map.of("result", products.stream().filter(p -> num(p.get("listPrice")) > num(p.get("price")))
                        .map(p -> Map.of("productId", p.get("id"), "title", p.get("title"), "url", HOST + "/item/" + p.get("id"),
                                "imageUrl", HOST + "/img/" + p.get("id") + ".jpg", "price", num(p.get("price")),
                                "redeemAmt", num(p.get("listPrice")) - num(p.get("price")), "couponGivenStatus", couponStatus(str(p.get("id")))))
                        .collect(Collectors.toList())));
            case "dynamicCouponStatus": {
                List<Object> coupons = Arrays.stream(str(vars.get("idList")).split(",")).filter(id -> !id.isBlank())
                        .map(id -> Map.of("id", id, "couponGivenStatus", couponStatus(id))).collect(Collectors.toList());
                return data("getAcquireDynamicCouponStatus", Map.of("coupons", coupons));
            }
            case "dynamicCoupon": {
                String id = str(vars.get("productId"));
                boolean ok = crumb.equals(vars.get("crumb")) && products.stream().anyMatch(p -> id.equals(p.get("id")));
                if (ok) acquired.add(id);
                return data("acquireDynamicCoupon", Map.of("status", ok ? "success" : "fail", "pollingHints", List.of()));
            }
            case "productListing": {
                // The shopping ids that the catalogue holds, in the asked order, each with its dynamic coupon when it is
                // sold under its list price (worth the difference; "success" once taken). Auction and mall ids have no products here.
                List<Object> ids = (List<Object>) (vars.get("shopping") == null ? List.of() : vars.get("shopping"));
                List<Object> listed = new ArrayList<>();
                for (Object id : ids) {
                    Optional<Map<String, Object>> p = products.stream().filter(x -> str(id).equals(x.get("id"))).findFirst();
                    if (p.isEmpty()) continue;
                    Map<String, Object> out = productV3(p.get());
                    long price = num(p.get().get("price")), list = num(p.get().get("listPrice"));
                    if (list > price) out.put("dynamicCoupon", Map.of("productId", str(id), "isCouponAvailable", true,
                            "couponGivenStatus", acquired.contains(str(id)) ? "success" : "available", "couponReductionAmount", list - price,
                            "originalPrice", list, "discountPrice", price, "couponTitle", "$" + (list - price) + " off"));
                    listed.add(out);
                }
                return data("getPropertyProductsByProductIds", Map.of("json",
                        Map.of("shopping", Map.of("totalCount", String.valueOf(listed.size()), "products", listed))));
            }
            default: throw new IllegalArgumentException("no such call: " + call);
        }
    }

    private String couponStatus(String productId) { return acquired.contains(productId) ? "SUCCESS" : "NA"; }

    private Map<String, Object> priceCompareProducts(List<Map<String, Object>> offers) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("products", offers.stream().map(this::offer).collect(Collectors.toList()));
        out.put("productEvents", List.of());
        out.put("shipCodePromotions", List.of());
        out.put("bigCrossStorePromotions", List.of());
        return out;
    }

    private static Object data(String name, Object value) { return Map.of("data", Map.of(name, value)); }

    // ---------------------------------------------------------------- stores

    private Object storeSearch(Map<String, String> q) {
        List<String> words = words(q.get("p"));
        List<Map<String, Object>> matched = stores.values().stream().filter(s -> words.isEmpty()
                || words.stream().allMatch(w -> str(s.get("name")).toLowerCase(Locale.ROOT).contains(w))
                || products.stream().anyMatch(p -> s.get("id").equals(p.get("store")) && score(p, words) > 0))
                .collect(Collectors.toList());
        int offset = intOf(q.get("offset"), 0), hits = intOf(q.get("hits"), 20);
        List<Object> page = matched.subList(Math.min(offset, matched.size()), Math.min(offset + hits, matched.size()))
                .stream().map(this::store).collect(Collectors.toList());
        return Map.of("totalhitcount", matched.size(), "result", Map.of("ecsearch", Map.of("ec_stores", page)));
    }

    private Map<String, Object> store(Map<String, Object> s) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ec_prostoreid", s.get("id"));
        out.put("ec_storename", s.get("name"));
        out.put("ec_store_url", s.get("url"));
        out.put("ec_icon_uri", s.get("icon"));
        out.put("ec_newratingavg", s.get("rating"));
        out.put("ec_ratingpeople", s.get("ratingPeople"));
        out.put("ec_productcount", String.valueOf(products.stream().filter(p -> s.get("id").equals(p.get("store"))).count()));
        out.put("property", "5");
        out.put("store_tag", s.get("tags"));
        return out;
    }

    private Map<String, Object> seller(String id) {
        Map<String, Object> s = stores.get(id);
        return Map.of("ec_seller", id, "ec_storename", s.get("name"), "ec_seller_url", s.get("url"),
                "count", String.valueOf(products.stream().filter(p -> id.equals(p.get("store"))).count()));
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> words(String p) {
        if (p == null || p.isBlank()) return List.of();
        return Arrays.stream(p.toLowerCase(Locale.ROOT).split("\\s+")).filter(w -> !w.isEmpty()).collect(Collectors.toList());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int cut = kv.indexOf('=');
            String k = cut < 0 ? kv : kv.substring(0, cut), v = cut < 0 ? "" : kv.substring(cut + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int intOf(String s, int fallback) {
        try { return s == null || s.isBlank() ? fallback : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    private static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : o == null ? 0 : Long.parseLong(o.toString()); }

    private static String str(Object o) { return o == null ? "" : o.toString(); }
}
