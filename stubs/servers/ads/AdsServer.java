// Replacement for the ad servers that the ad libraries reach over HTTP, answering every ad request with no fill, so that the
// ad code's own no-ad path runs (the ad servers are not rebuilt: ads get plain stand-ins):
// - the native-ad widget API https://api.cyratra.com/2.0/json/<network>/recommendations.get (TaboolaApiClient, POST, a JSON
//   body with "placements"): answers {"user":{"session":...},"placements":[]}: a session for the user, and no placement
//   filled, which TaboolaAdsLoader.onResponse reads as no ad for any of the requested placements;
// - the offers API POST /api/v1/app/offers of https://ad-api.example (display ads, DisplayAdManager/AdsServiceRequest) and
//   https://monetization-api.example (native ads, AdsServiceRequestForSMNativeAds): answers {} (no "placements"), which
//   DisplayAd / NativeAd read as no offer;
// - the native ad SDK's ad request POST /v14/getAds.do of https://adserver.example (AdRequester, a JSON body with
//   "adSpaces"): answers {"adUnits":[]}, which AdRequester reads as no fill for every requested ad space;
// - the display ad request GET /gampad/ads?iu=<ad unit>&sz=<sizes> that the Google Mobile Ads stand-in sends
//   (stubs/com/google/android/gms/ads/AdServerCall, for GAMAdsLoader's AdManagerAdView and AdLoader): answers
//   {"ads":[]}, which the stand-in reports to the ad listener as no fill.
// Anything else gets 404. Each request is logged on stdout (method, path, placement names).
// Start: java -Dserver.address=127.0.0.1 [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        servers.ads.AdsServer
package servers.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.SSLContext;

public final class AdsServer {
    private static final Pattern NAME = Pattern.compile("\"name\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern SESSION = Pattern.compile("\"session\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws Exception {
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpServer server;
        if (System.getProperty("javax.net.ssl.keyStore") != null) {
            HttpsServer https = HttpsServer.create(at, 50);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            server = https;
        } else {
            server = HttpServer.create(at, 50);
        }
        server.createContext("/", AdsServer::handle);
        server.start();
        System.out.println("ads server (no fill) on " + at);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post && path.startsWith("/2.0/json/") && path.endsWith("/recommendations.get")) {
                System.out.println("ads: no fill for widget placements " + names(body) + " at " + path);
                send(exchange, 200, "{\"user\":{\"session\":\"" + session(body) + "\"},\"placements\":[]}");
            } else if (post && path.endsWith("/api/v1/app/offers")) {
                System.out.println("ads: no offer for placement " + exchange.getRequestURI().getQuery());
                send(exchange, 200, "{}");
            } else if (post && path.endsWith("/v14/getAds.do")) {
                System.out.println("ads: no fill for native ad spaces " + body);
                send(exchange, 200, "{\"adUnits\":[]}");
            } else if ("GET".equals(exchange.getRequestMethod()) && path.equals("/gampad/ads")) {
                System.out.println("ads: no fill for display ad request " + exchange.getRequestURI().getQuery());
                send(exchange, 200, "{\"ads\":[]}");
            } else {
                System.out.println("ads: not found " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                send(exchange, 404, "{\"error\":\"not found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    /** The user's session: the one the request carries (a session it got before), else a new one. */
    private static String session(String body) {
        Matcher m = SESSION.matcher(body);
        if (m.find() && !m.group(1).isEmpty() && !"init".equals(m.group(1))) {
            return m.group(1);
        }
        return UUID.randomUUID().toString();
    }

    private static List<String> names(String body) {
        List<String> names = new ArrayList<>();
        Matcher m = NAME.matcher(body);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
