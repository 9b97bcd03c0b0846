// Replacement for the remote config server that the yconfig library (com.yahoo.android.yconfig, ConfigManagerImpl's
// HttpTransport) posts to: the endpoint of the string CUSTOMIZE_ENDPOINT_URL (https://remote-config.example/config),
// POST /config?sdk=<version> with the device's body (ParameterProvider.getBody: appId, shortName, locale, appVersion,
// deviceType, di, sdks{<package>{version}}, lastChangeIndex, ...). It answers what Parser.parsePayload reads:
//   {"changeIndex": "<n>", "feature": {<domain>: {<key>: value}}, "experiments": {<name>: {"assigned": <variant>,
//    "variants": {<variant>: {<domain>: {<key>: value}}}}}, "logString": ""}
// for the app's own domain (its package name, Config.getAppConfig) and each SDK package that the body lists: the
// features that remote-config-data.json holds for them, and for each experiment the variant that this device is assigned
// (picked from the device id "di" by its hash, so a device keeps its variant). A request whose lastChangeIndex is the
// data's changeIndex is answered 304 (nothing new), as the library expects. The app's keys read from here: npsEnable,
// npsSurveyLink, minDelayTime, minInstallTime (NpsHelper, the NPS popup of FirstScreenController); comment.is_enabled and
// comment.guideline_text {text, link[{text, url}]} (CanvassManager, CanvassGuidelinesTextProvider: a link without url
// opens the comments library's guidelines page); super40.lifetools.currencyCodeList (CurrencyUtils). GET /survey/<id> is
// the survey's page. Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=...
//        -Djavax.net.ssl.keyStorePassword=... [-Dremoteconfig.data=...] servers.remoteconfig.RemoteConfigServer
package servers.remoteconfig;

import servers.GatewayPart;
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

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

@SuppressWarnings("unchecked")
public final class RemoteConfigServer {
    private final Map<String, Object> data;

    RemoteConfigServer(Map<String, Object> data) { this.data = data; }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("remoteconfig.data", "stubs/servers/remoteconfig/remote-config-data.json"));
        RemoteConfigServer state = new RemoteConfigServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("remote config server on " + at + " with " + file);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/survey/") && ex.getRequestMethod().equals("GET")) {
                String id = path.substring("/survey/".length());
                Map<String, Object> survey = null;
                for (Object s : list(data.get("surveys"))) if (id.equals(str(map(s).get("id")))) survey = map(s);
                if (survey == null) { send(ex, 404, "application/json", Json.write(Map.of("error", "no survey " + id))); return; }
                List<String> questions = new ArrayList<>();
                for (Object q : list(survey.get("questions"))) questions.add(str(q));
                GatewayPart.Raw page = GatewayPart.Raw.page(str(survey.get("title")), questions.toArray(new String[0]));
                ex.getResponseHeaders().set("Content-Type", page.type);
                ex.sendResponseHeaders(200, page.body.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(page.body); }
                return;
            }
            if (!path.equals("/config") || !ex.getRequestMethod().equals("POST")) {
                send(ex, 404, "application/json", Json.write(Map.of("error", "no such path: " + path)));
                return;
            }
            Map<String, Object> body = map(Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            System.err.println("config request " + Json.write(body));
            String changeIndex = str(data.get("changeIndex"));
            if (changeIndex.equals(str(body.get("lastChangeIndex")))) {
                ex.getResponseHeaders().set("Etag", "\"" + changeIndex + "\"");
                ex.sendResponseHeaders(304, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Etag", "\"" + changeIndex + "\"");
            send(ex, 200, "application/json; charset=utf-8", Json.write(answer(body, changeIndex)));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", Json.write(Map.of("error", String.valueOf(e))));
        }
    }

    /** The features and assigned experiment variants of the domains that this device asks for. */
    private Map<String, Object> answer(Map<String, Object> body, String changeIndex) {
        Set<String> domains = new LinkedHashSet<>();
        domains.add(str(data.get("appDomain")));
        domains.addAll(map(body.get("sdks")).keySet());
        Map<String, Object> features = map(data.get("features"));
        Map<String, Object> feature = new LinkedHashMap<>();
        for (String d : domains) if (features.containsKey(d)) feature.put(d, features.get(d));
        Map<String, Object> experiments = new LinkedHashMap<>();
        String device = str(body.getOrDefault("di", body.get("androidId")));
        for (Object o : list(data.get("experiments"))) {
            Map<String, Object> e = map(o);
            Map<String, Object> variants = map(e.get("variants"));
            if (variants.isEmpty()) continue;
            List<String> names = new ArrayList<>(variants.keySet());
            String assigned = names.get(Math.floorMod((device + str(e.get("name"))).hashCode(), names.size()));
            Map<String, Object> values = new LinkedHashMap<>();
            for (Map.Entry<String, Object> d : map(variants.get(assigned)).entrySet()) if (domains.contains(d.getKey())) values.put(d.getKey(), d.getValue());
            experiments.put(str(e.get("name")), Map.of("assigned", assigned, "variants", Map.of(assigned, values)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("changeIndex", changeIndex);
        answer.put("feature", feature);
        answer.put("experiments", experiments);
        answer.put("logString", "");
        return answer;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
