// Replacement for the image service that the chat library uploads its pictures to (network/service/PixelFrameService at
// pixel.example and staging-pixel.example, TDSEnvironment.PixelFrameEnv), with the storage bucket that its credentials
// name (the AWS S3 client of utils/AwsS3Utils puts the file there first, MediaUploader):
//   GET  /api/pixelframe/v1/aws/resources/s3/credentials?role=R   {bucketName, path, region, credentials{accessKeyId,
//        secretAccessKey, sessionToken}}: a key pair made for each call and kept; the bucket, region and path from the data
//   PUT  /<path>/<name> on <bucket>.s3.<region>.amazonaws.com (or /<bucket>/<path>/<name> on s3.<region>.amazonaws.com):
//        the file (sent whole or as a signed chunked stream), kept, when the request is signed with a key that this server
//        gave out; answered with its ETag (the MD5 of the file)
//   POST /api/pixelframe/v1/images/upload {url, targetType, targetId, appName, resizingProfile}: the stored file of that
//        url becomes an image: {id, url, width, height, resizedImages{displayImage, thumbnail}}, an error when no such
//        file is stored or it is no picture
//   GET  /api/pixelframe/v1/images/<id>   the image: an uploaded one, or one that the data file draws (the chat's sticker
//        and feeling pictures, and the pictures of the chat's data chat-data.json: avatars, channel and business images,
//        banners, coupons, products, topics, the order's listing and the lottery: a coloured disc, or with "shape": "rect"
//        a filled square, with its text). Images are given out on the data's image host (s.yimg.com, the only image host
//        whose pictures the chat loads: ViewUtils.shouldLoadImageUrl), which this server answers too
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        [-Dpixel.data=stubs/servers/pixel/pixel-data.json] servers.pixel.PixelServer
package servers.pixel;

import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

import static servers.Json.list;
import static servers.Json.map;
import static servers.Json.str;

@SuppressWarnings("unchecked")
public final class PixelServer {
    private final Map<String, Object> data;
    private final Set<String> keys = new HashSet<>();                          // access key ids given out
    private final Map<String, byte[]> stored = new HashMap<>();                // bucket/key -> file
    private final Map<String, byte[]> images = new LinkedHashMap<>();          // image id -> picture
    private final Map<String, String> types = new HashMap<>();                 // image id -> content type

    private PixelServer(Map<String, Object> data) { this.data = data; }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path file = Path.of(System.getProperty("pixel.data", "stubs/servers/pixel/pixel-data.json"));
        PixelServer state = new PixelServer(map(Json.parse(Files.readString(file))));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", state::handle);
        server.start();
        System.err.println("pixel server on " + at + " with " + file);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        String type = "application/json; charset=utf-8";
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        String host = str(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        byte[] in = ex.getRequestBody().readAllBytes();
        try {
            synchronized (this) {
                if (host.contains(".s3.") || host.startsWith("s3.")) {
                    body = put(ex, method, host, path, in);
                } else if (method.equals("GET") && path.equals("/api/pixelframe/v1/aws/resources/s3/credentials")) {
                    String id = "AKID" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.ROOT);
                    keys.add(id);
                    Map<String, Object> creds = new LinkedHashMap<>();
                    creds.put("accessKeyId", id);
                    creds.put("secretAccessKey", UUID.randomUUID().toString());
                    creds.put("sessionToken", UUID.randomUUID().toString());
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("bucketName", str(data.get("bucket")));
                    r.put("path", str(data.get("path")));
                    r.put("region", str(data.get("region")));
                    r.put("credentials", creds);
                    body = r;
                } else if (method.equals("POST") && path.equals("/api/pixelframe/v1/images/upload")) {
                    body = upload(map(Json.parse(new String(in, StandardCharsets.UTF_8))), "https://" + str(data.get("imageHost")));
                    if (((Map<String, Object>) body).containsKey("error")) code = 400;
                } else if (method.equals("GET") && path.startsWith("/api/pixelframe/v1/images/") && picture(path.substring(26)) != null) {
                    String id = path.substring(26);
                    body = picture(id);
                    type = types.getOrDefault(id, "image/png");
                } else {
                    code = 404;
                    body = error(404, method + " " + path);
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            body = error(400, String.valueOf(e));
        }
        if (body instanceof Integer) { code = (Integer) body; body = code == 200 ? new byte[0] : error(code, method + " " + path); }
        System.err.println("pixel " + method + " " + host + ex.getRequestURI() + (in.length > 0 ? " (" + in.length + " bytes)" : "") + " -> " + code
                + (code >= 400 && body instanceof Map ? " " + Json.write(body) : ""));
        byte[] out = body instanceof byte[] ? (byte[]) body : Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    /** A file put into the bucket, by a request signed with a key of this server's; its ETag is its MD5. */
    private Object put(HttpExchange ex, String method, String host, String path, byte[] in) throws IOException {
        String auth = str(ex.getRequestHeaders().getFirst("Authorization"));
        String key = auth.replaceFirst(".*Credential=([^/]+)/.*", "$1");
        if (!keys.contains(key)) return 403;
        // Virtual-hosted (<bucket>.s3.<region>...) or path-style (/<bucket>/...) addressing.
        String object = host.startsWith("s3.") ? path.substring(1) : host.substring(0, host.indexOf(".s3.")) + path;
        if (method.equals("GET")) return stored.containsKey(object) ? stored.get(object) : 404;
        if (!method.equals("PUT")) return 405;
        // A signed stream (x-amz-content-sha256: STREAMING-...) comes in chunks: "<hex size>;chunk-signature=...\r\n<bytes>\r\n".
        if (str(ex.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING")) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            int at = 0;
            while (at < in.length) {
                int end = at;
                while (end + 1 < in.length && !(in[end] == '\r' && in[end + 1] == '\n')) end++;
                int size = Integer.parseInt(new String(in, at, end - at, StandardCharsets.US_ASCII).split(";")[0].trim(), 16);
                if (size == 0) break;
                file.write(in, end + 2, size);
                at = end + 2 + size + 2;
            }
            in = file.toByteArray();
        }
        stored.put(object, in);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(in);
            ex.getResponseHeaders().set("ETag", "\"" + String.format("%032x", new java.math.BigInteger(1, md5)) + "\"");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return 200;
    }

    /** The stored file of URL as an image of this server, with its size and its display and thumbnail forms. */
    private Map<String, Object> upload(Map<String, Object> request, String base) throws IOException {
        String url = str(request.get("url"));
        String object = url.replaceFirst("^https?://", "");
        object = object.startsWith("s3.") ? object.substring(object.indexOf('/') + 1)
                : object.substring(0, object.indexOf(".s3.")) + object.substring(object.indexOf('/'));
        byte[] file = stored.get(object);
        if (file == null) return error(404, "no uploaded file at " + url);
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(file));
        if (picture == null) return error(415, "not a picture: " + url);
        String id = "img-" + (images.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
        images.put(id, file);
        types.put(id, "image/jpeg");
        String at = base + "/api/pixelframe/v1/images/" + id;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("url", at);
        r.put("width", picture.getWidth());
        r.put("height", picture.getHeight());
        Map<String, Object> display = Map.of("url", at, "width", picture.getWidth(), "height", picture.getHeight());
        r.put("resizedImages", Map.of("displayImage", display, "thumbnail", display));
        return r;
    }

    /** An uploaded image, or one that the data file draws; null for an id of neither. */
    private byte[] picture(String id) throws IOException {
        if (images.containsKey(id)) return images.get(id);
        for (Object o : list(data.get("drawn"))) {
            Map<String, Object> d = map(o);
            if (!id.equals(d.get("id"))) continue;
            int size = 240;
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.decode(str(d.get("color"))));
            if ("rect".equals(d.get("shape"))) g.fillRect(0, 0, size, size);   // a banner or photo: the whole frame
            else g.fillOval(8, 8, size - 16, size - 16);
            g.setColor(Color.decode(str(d.getOrDefault("textColor", "#222222"))));
            String text = str(d.get("text"));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, text.length() > 3 ? 44 : 72));
            int w = g.getFontMetrics().stringWidth(text);
            g.drawString(text, (size - w) / 2, size / 2 + g.getFontMetrics().getAscent() / 3);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(id, out.toByteArray());
            types.put(id, "image/png");
            return images.get(id);
        }
        return null;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("message", message);
        return new LinkedHashMap<>(Map.of("error", e));
    }
}
