// For the server replacements of stubs/servers: one part of the app's API gateway (super-api.example), whose
// paths and saved queries are shared by several lands. PodcastServer answers the host and hands each request
// that a part claims to that part (news land: servers.news.NewsApi, cozy land:
// servers.cozy.CozyApi, video land: servers.video.VideoApi, explore land: servers.explore.ExploreApi).
package servers;

import java.util.Map;

public interface GatewayPart {
    /** Whether this part answers the path with these query parameters (for the saved queries: their "id"). */
    boolean answers(String path, Map<String, String> query);

    /**
     * The whole JSON body of the answer (maps, lists, strings, numbers), or null when the asked item does not
     * exist (404). [posted] is the parsed body the app posted, or null; [user] the signed-in user (Y cookie) or
     * "anonymous"; [base] "https://" and the host the app called.
     */
    Object answer(String method, String path, Map<String, String> query, Object posted, String user, String base);

    /** An answer that is no JSON: a picture or a web page, sent as it is. */
    final class Raw {
        public final String type;
        public final byte[] body;

        public Raw(String type, byte[] body) { this.type = type; this.body = body; }

        /** A plain picture of the given size in one colour (hue 0-359), as the parts' thumbnails. */
        public static Raw picture(int width, int height, long hue) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.HSBtoRGB((hue % 360) / 360f, 0.5f, 0.8f);
            for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, rgb);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try { javax.imageio.ImageIO.write(img, "png", out); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
            return new Raw("image/png", out.toByteArray());
        }

        /** A small web page with a title and paragraphs. */
        public static Raw page(String title, String... paragraphs) {
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(title))
                    .append("</title></head><body><h1>").append(esc(title)).append("</h1>");
            for (String p : paragraphs) b.append("<p>").append(esc(p)).append("</p>");
            return new Raw("text/html; charset=utf-8", b.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }

        private static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
    }
}
