// Replacement for the privacy service (the privacy library's GUCE service, PrivacyTrapsManager.AUTHORITY_GUCE_SERVICE:
// privacy-api.example) and the device session end of the sign-in host that the privacy library names
// (PrivacyManager.DEVICE_SESSION_ENDPOINT: api.login.example). Each call is a JSON POST of the device's identifiers
// (deviceIdentifiers[{type, id}]), its locale (deviceLocale), namespace and, once the device has one, its guc:
//   POST /v1/consentRecord    PrivacyTrapsManager.makeSyncConsentRecordRequest (the privacy settings' list):
//        {data{consentRecord{jurisdiction, jurisdictionType, guc}, privacyLinks{brand, deviceLocale, links[{key, label,
//        subLabel, url}]}}, meta{cacheControl{recheckTime, expiryTime}, triggerConsentCheck}}: the data's links in the
//        device's locale, each link a page of this server; a consent check is due while the device has no guc
//   POST /v1/consentCheck     makeSyncConsentCheckRequest / makeConsentCheckApiRequest (traps and cookies):
//        {guc, sid, recheckTime, jurisdiction, isGDPRJurisdiction, traps[]}: the device's guc (issued on its first check
//        and kept), a session id for the device and account (the Authorization or Cookie header it sends)
//   GET  /page/<key>          the link's page (its label and text)
//   POST /oauth2/device_session  (api.login.example) PrivacyManager.prepareFinalGenericLink (a tap on a link):
//        {device_session_id, expires_in}, a new session id each time, kept
// Links and the jurisdiction come from privacy-data.json ([-Dprivacy.data=...]).
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        servers.privacy.PrivacyServer
package servers.privacy;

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
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

public final class PrivacyServer {
    private final Map<String, Object> data;
    private final Map<String, String> gucs = new HashMap<>();       // device (its identifiers) -> guc
    private final Set<String> sessions = new HashSet<>();           // device session ids handed out

    private PrivacyServer(Map<String, Object> data) { this.data = data; }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("privacy.data", "stubs/servers/privacy/privacy-data.json"));
        PrivacyServer state = new PrivacyServer(map(Json.parse(Files.readString(file))));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", state::handle);
        server.start();
        System.err.println("privacy server on " + at + " with " + file);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> posted = in.isBlank() ? new HashMap<>() : map(Json.parse(in));
            String base = "https://" + ex.getRequestHeaders().getFirst("Host").replaceFirst(":443$", "");
            if (method.equals("GET") && path.startsWith("/page/") && link(path.substring(6)) != null) {
                Map<String, Object> l = link(path.substring(6));
                body = GatewayPart.Raw.page(str(l.get("label")), str(l.get("text")));
            } else if (method.equals("POST") && path.equals("/v1/consentRecord")) {
                body = consentRecord(posted, base);
            } else if (method.equals("POST") && path.equals("/v1/consentCheck")) {
                String guc = guc(posted, true);
                String who = str(ex.getRequestHeaders().getFirst("Authorization")) + str(ex.getRequestHeaders().getFirst("Cookie"));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("guc", guc);
                out.put("sid", Integer.toHexString((guc + "/" + who).hashCode()));
                out.put("recheckTime", System.currentTimeMillis() / 1000 + num(data.get("recheckSeconds")));
                out.put("jurisdiction", str(data.get("jurisdiction")));
                out.put("isGDPRJurisdiction", "GDPR".equals(str(data.get("jurisdictionType"))));
                out.put("traps", List.of());
                body = out;
            } else if (method.equals("POST") && path.equals("/oauth2/device_session")) {
                String id = UUID.randomUUID().toString();
                synchronized (sessions) { sessions.add(id); }
                body = Map.of("device_session_id", id, "expires_in", 600);
            } else {
                code = 404;
                body = Map.of("error", Map.of("code", "not_found", "message", method + " " + path));
            }
        } catch (RuntimeException e) {
            code = 400;
            body = Map.of("error", Map.of("code", "bad_request", "message", String.valueOf(e)));
        }
        System.err.println("privacy " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        byte[] out = body instanceof GatewayPart.Raw ? ((GatewayPart.Raw) body).body : Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof GatewayPart.Raw ? ((GatewayPart.Raw) body).type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    /** The device's consent record and privacy links; a consent check is due while the device has no guc yet. */
    private Object consentRecord(Map<String, Object> posted, String base) {
        String guc = guc(posted, false);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("jurisdiction", str(data.get("jurisdiction")));
        record.put("jurisdictionType", str(data.get("jurisdictionType")));
        if (guc != null) record.put("guc", guc);
        List<Object> links = new ArrayList<>();
        for (Object o : list(data.get("links"))) {
            Map<String, Object> l = new LinkedHashMap<>(map(o));
            l.remove("text");
            l.put("url", base + "/page/" + str(l.get("key")));
            links.add(l);
        }
        Map<String, Object> privacyLinks = new LinkedHashMap<>();
        privacyLinks.put("brand", str(posted.get("brand")));
        privacyLinks.put("deviceLocale", str(posted.get("deviceLocale")));
        privacyLinks.put("links", links);
        long now = System.currentTimeMillis() / 1000;
        return Map.of("data", Map.of("consentRecord", record, "privacyLinks", privacyLinks),
                "meta", Map.of("cacheControl", Map.of("recheckTime", now + num(data.get("recheckSeconds")),
                        "expiryTime", num(data.get("recheckSeconds"))), "triggerConsentCheck", guc == null));
    }

    /** The guc of the device that these identifiers name ([issue]: a new one when it has none), else null. */
    private String guc(Map<String, Object> posted, boolean issue) {
        StringJoiner device = new StringJoiner(",");
        for (Object o : list(posted.get("deviceIdentifiers"))) device.add(str(map(o).get("type")) + "=" + str(map(o).get("id")));
        synchronized (gucs) {
            if (issue && !gucs.containsKey(device.toString()))
                gucs.put(device.toString(), "AQABCAFn" + Integer.toHexString(device.toString().hashCode()) + "AAAA");
            return gucs.get(device.toString());
        }
    }

    private Map<String, Object> link(String key) {
        for (Object o : list(data.get("links"))) if (key.equals(str(map(o).get("key")))) return map(o);
        return null;
    }

    private static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(str(o)); }
}
