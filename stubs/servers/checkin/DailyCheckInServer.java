// Replacement for the chat's daily check-in host (TDSEnvironment.ApiEnv.ecGqlHost: ecgql.example and its canary- and
// staging- hosts), as EcGraphQLService calls it:
//   GET /app/im/v1/dsDailyCheckIn   checks the member (the Y or T cookie's guid) in for today (UTC), once a day, and
//        answers {data{dsDailyCheckIn{title, subtitle, note, noteUrl, campaignUrl, appId, challengeId, hasCheckedIn}}}:
//        the campaign of checkin-data.json, the subtitle telling the days in a row that end today. No cookie: 401.
// The check-in days are kept per member; checkin-data.json ([-Dcheckin.data=...]) gives the campaign and the days
// (as days before today) on which some members checked in before.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        servers.checkin.DailyCheckInServer
package servers.checkin;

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
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

public final class DailyCheckInServer {
    private final Map<String, Object> campaign;
    private final Map<String, Set<LocalDate>> days = new HashMap<>();   // guid -> the days checked in

    private DailyCheckInServer(Map<String, Object> data) {
        campaign = map(data.get("campaign"));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (Object m : list(data.get("members"))) {
            Set<LocalDate> mine = days.computeIfAbsent(str(map(m).get("guid")), k -> new TreeSet<>());
            for (Object ago : list(map(m).get("daysAgo"))) mine.add(today.minusDays(((Number) ago).longValue()));
        }
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("checkin.data", "stubs/servers/checkin/checkin-data.json"));
        DailyCheckInServer state = new DailyCheckInServer(map(Json.parse(Files.readString(file))));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", state::handle);
        server.start();
        System.err.println("daily check-in server on " + at + " with " + file);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        String guid = guid(ex.getRequestHeaders().getFirst("Cookie"));
        String path = ex.getRequestURI().getPath();
        if (!path.equals("/app/im/v1/dsDailyCheckIn")) {
            code = 404;
            body = Map.of("errors", List.of(Map.of("message", "no such path: " + path)));
        } else if (guid == null) {
            code = 401;
            body = Map.of("errors", List.of(Map.of("message", "no signed-in member in the cookies")));
        } else {
            body = Map.of("data", Map.of("dsDailyCheckIn", checkIn(guid)));
        }
        System.err.println("daily check-in: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + guid + " -> " + code
                + (code == 200 ? " " + Json.write(body) : ""));
        byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** Checks the member in for today (again: no change) and tells the days in a row that end today. */
    private synchronized Map<String, Object> checkIn(String guid) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        Set<LocalDate> mine = days.computeIfAbsent(guid, k -> new TreeSet<>());
        mine.add(today);
        int inARow = 0;
        while (mine.contains(today.minusDays(inARow))) inARow++;
        Map<String, Object> r = new LinkedHashMap<>(campaign);
        r.put("subtitle", inARow == 1 ? "Checked in today" : "Checked in " + inARow + " days in a row");
        r.put("hasCheckedIn", true);
        return r;
    }

    /** The guid of the sign-in replacement's session cookie: T "a=<guid>" or Y "l=<guid>". */
    private static String guid(String cookie) {
        if (cookie == null) return null;
        for (String c : cookie.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length < 2 || !(kv[0].equals("T") || kv[0].equals("Y"))) continue;
            for (String part : kv[1].split("&")) if (part.startsWith("a=") || part.startsWith("l=")) return part.substring(2);
        }
        return null;
    }
}
