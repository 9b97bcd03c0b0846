// Replacement for the TV API host of apactv (ApacTvHostProvider.yqlApiHost, tv-app.media-api.example) as far as the
// start reads it: GET /v1/tv/live_schedule_count?app=..&region=..&lang=..&device=..&version=.. , which
// LiveScheduleCountFetcher (apactv/api/tv) sends for the bottom navigation's TV tab (TvTabTipStrategy shows the live
// icon when the count is above 0): {tv_live_schedule_count{result[{total_live_count}]}}.
// The count is computed from the video land's data (video-data.json, [-Dvideo.data=...]): the videos whose live
// status is "live". Other paths answer 404.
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

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        int code = 200;
        Object body;
        if (!"GET".equals(ex.getRequestMethod())) {
            code = 405;
            body = Map.of("error", "method not allowed");
        } else if (path.equals("/v1/tv/live_schedule_count")) {
            long live = 0;
            for (Object o : (List<Object>) data.getOrDefault("videos", List.of())) {
                Object l = ((Map<String, Object>) o).get("live");
                if (l instanceof Map && "live".equals(((Map<String, Object>) l).get("status"))) live++;
            }
            body = Map.of("tv_live_schedule_count", Map.of("result", List.of(Map.of("total_live_count", live))));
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
