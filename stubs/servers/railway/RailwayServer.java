// Replacement for the two railway servers of traffic's train screens:
// the file host (traffic FileHost, https://assets-cdn.example/) that RailwayRepository downloads deflated XML from,
//   bustracker/trains/trains_{zh|en}.xml            providers, train types, regions and stations (TrainDataHandler),
//   bustracker/trains/{yyyyMMdd}/{station}_{lang}.xml  the station's timetable of that day (TrainTimetableHandler),
//   bustracker/trains/info/{train}_{lang}.xml        one train and its stops today (TrainScheduleHandler),
// and the traffic API (CommonServerHost, https://transit-core.example/) that TrainScheduleRepository reads JSON from,
//   api/railway/schedule?fromStationId&toStationId&startDatetime&endDatetime&top&skip&datetimeTarget
//                                                    the trains from one station to another that leave (departure) or
//                                                    arrive (arrival) in the time window, paged, with total and fares,
//   api/railway/delay?trains=a,b                     each train's delay and the last station it passed.
// It also serves the metro maps of traffic's metro screen from the file host (SVGMetroFragment, MetroFileUtil):
//   bustracker/metros/{city}_metro.zip               {city}_metros.xml (stations, each with its fare and time table to
//                                                    every other station: "sid,full,card,half,time,student;...", read by
//                                                    MetroHandler) and {city}_metros.svg (the lines drawn from the
//                                                    stations' coordinates, a circle per station whose id is the sid),
//   bustracker/metros/{city}_{sid}_{lang}.html       the station's page (lines, and fares to the other stations).
// Fares and times come from the stations between two stations on the lines (fewest stops, a change of line adds time).
// Everything is computed from railway-data.json: a few stations on one line (with their km), and trains that run
// every day with their stop times; fares are the distance times the type's fare per km; delays are per train.
// Times are the server's local time zone, as the app on the same machine formats and reads them.
// Start: java [-Dserver.address=127.0.0.1] [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        [-Drailway.data=stubs/servers/railway/railway-data.json] servers.railway.RailwayServer
package servers.railway;

import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class RailwayServer {
    private static final Pattern DATA = Pattern.compile("/bustracker/trains/trains_(zh|en)\\.xml");
    private static final Pattern TIMETABLE = Pattern.compile("/bustracker/trains/(\\d{8})/([^/_]+)_(zh|en)\\.xml");
    private static final Pattern INFO = Pattern.compile("/bustracker/trains/info/([^/_]+)_(zh|en)\\.xml");
    private static final Pattern METRO_ZIP = Pattern.compile("/bustracker/metros/([A-Z]+)_metro\\.zip");
    private static final Pattern METRO_PAGE = Pattern.compile("/bustracker/metros/([A-Z]+)_([A-Z0-9]+)_(zh|en)\\.html");
    private static final DateTimeFormatter XML_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter JSON_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private final ZoneId zone = ZoneId.systemDefault();

    private final List<Map<String, Object>> providers, types, regions, stations, trains;
    private final Map<String, Object> delays;
    private final Map<String, Object> metros;
    private final List<Map<String, Object>> bikes;

    RailwayServer(Map<String, Object> data) {
        providers = (List<Map<String, Object>>) data.get("providers");
        types = (List<Map<String, Object>>) data.get("types");
        regions = (List<Map<String, Object>>) data.get("regions");
        stations = (List<Map<String, Object>>) data.get("stations");
        trains = (List<Map<String, Object>>) data.get("trains");
        delays = (Map<String, Object>) data.getOrDefault("delays", Map.of());
        metros = (Map<String, Object>) data.getOrDefault("metros", Map.of());
        bikes = (List<Map<String, Object>>) data.getOrDefault("bikes", List.of());
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("railway.data", "stubs/servers/railway/railway-data.json"));
        RailwayServer state = new RailwayServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpsServer server = HttpsServer.create(at, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", state::handle);
        server.start();
        System.err.println("railway server on " + at + " with " + file);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        Matcher m;
        try {
            if ((m = DATA.matcher(path)).matches()) {
                out = deflate(railwayData(m.group(1))); type = "application/octet-stream";
            } else if ((m = TIMETABLE.matcher(path)).matches()) {
                out = deflate(timetable(LocalDate.parse(m.group(1), DateTimeFormatter.BASIC_ISO_DATE), m.group(2), m.group(3)));
                type = "application/octet-stream";
            } else if ((m = INFO.matcher(path)).matches() && train(m.group(1)) != null) {
                out = deflate(trainInfo(train(m.group(1)), m.group(2))); type = "application/octet-stream";
            } else if ((m = METRO_ZIP.matcher(path)).matches() && metros.containsKey(m.group(1))) {
                out = metroZip(m.group(1)); type = "application/zip";
            } else if ((m = METRO_PAGE.matcher(path)).matches() && metros.containsKey(m.group(1))
                    && metroStation(m.group(1), m.group(2)) != null) {
                out = metroPage(m.group(1), m.group(2), m.group(3)).getBytes(StandardCharsets.UTF_8); type = "text/html; charset=utf-8";
            } else if (path.equals("/busserver/ubike.xml")) {
                out = deflate(bikeStations()); type = "application/octet-stream";
            } else if (path.equals("/api/railway/schedule")) {
                out = Json.write(schedule(q)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/api/railway/delay")) {
                out = Json.write(delays(q.getOrDefault("trains", ""))).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404; out = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 400; out = Json.write(Map.of("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // ---- file host: deflated XML ----

    /** The bike stations with their docks as of now: a closed station reports no bikes. */
    private String bikeStations() {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<stations>\n");
        String now = LocalDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        for (Map<String, Object> b : bikes) {
            boolean open = !Boolean.FALSE.equals(b.get("open"));
            x.append(el("station", "id", intOf(b.get("id")), "name", b.get("name"), "nameEn", b.get("nameEn"),
                    "lat", b.get("lat"), "lon", b.get("lon"), "open", open ? "1" : "0", "total", intOf(b.get("total")),
                    "occupied", open ? intOf(b.get("occupied")) : 0, "time", now));
        }
        return x.append("</stations>\n").toString();
    }

    private String railwayData(String lang) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<trains>\n");
        for (Map<String, Object> p : providers) x.append(el("provider", "providerId", p.get("providerId"), "name", p.get("name")));
        for (Map<String, Object> t : types) x.append(el("type", "typeId", t.get("typeId"), "name", name(t, lang), "color", t.get("color")));
        for (Map<String, Object> r : regions) {
            StringJoiner ids = new StringJoiner("@");
            for (Map<String, Object> s : stations) if (r.get("regionId").equals(s.get("region"))) ids.add(str(s.get("stationId")));
            x.append(el("region", "regionId", r.get("regionId"), "name", name(r, lang), "stations", ids));
        }
        for (Map<String, Object> s : stations) {
            x.append(el("station", "stationId", s.get("stationId"), "name", name(s, lang), "level", intOf(s.get("level")),
                    "longitude", s.get("longitude"), "latitude", s.get("latitude"),
                    "dir0", name(stations.get(stations.size() - 1), lang), "dir1", name(stations.get(0), lang)));
        }
        return x.append("</trains>\n").toString();
    }

    /** Every train that stops at the station on that day, by its time there. */
    private String timetable(LocalDate date, String stationId, String lang) {
        List<Object[]> rows = new ArrayList<>();
        for (Map<String, Object> t : trains) {
            List<List<Object>> stops = stops(t);
            for (int i = 0; i < stops.size(); i++) {
                if (!stationId.equals(str(stops.get(i).get(0)))) continue;
                LocalDateTime dep = date.atTime(LocalTime.parse(str(stops.get(i).get(1))));
                // one minute at the platform, none at the two ends
                LocalDateTime arr = i == 0 || i == stops.size() - 1 ? dep : dep.minusMinutes(1);
                rows.add(new Object[]{dep, t, arr});
            }
        }
        rows.sort(Comparator.comparing(r -> (LocalDateTime) r[0]));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<timetables>\n");
        for (Object[] r : rows) {
            Map<String, Object> t = (Map<String, Object>) r[1];
            List<List<Object>> stops = stops(t);
            Map<String, Object> from = station(str(stops.get(0).get(0))), to = station(str(stops.get(stops.size() - 1).get(0)));
            int delay = delay(t);
            x.append(el("timetable", "trainId", t.get("trainNo"), "providerId", providers.get(0).get("providerId"),
                    "type", t.get("typeId"), "code", t.get("trainNo"), "route", name(from, lang), "direction", direction(t),
                    "description", name(from, lang) + " - " + name(to, lang), "remark", "",
                    "arrTime", XML_TIME.format((LocalDateTime) r[2]), "depTime", XML_TIME.format((LocalDateTime) r[0]),
                    "delayMessage", delay == 0 ? "" : ("zh".equals(lang) ? "晚" + delay + "分" : "Delayed " + delay + " min")));
        }
        return x.append("</timetables>\n").toString();
    }

    private String trainInfo(Map<String, Object> t, String lang) {
        LocalDate today = LocalDate.now(zone);
        List<List<Object>> stops = stops(t);
        Map<String, Object> type = type(t);
        String beg = XML_TIME.format(today.atTime(LocalTime.parse(str(stops.get(0).get(1)))));
        String end = XML_TIME.format(today.atTime(LocalTime.parse(str(stops.get(stops.size() - 1).get(1)))));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        x.append(el("train", "trainId", t.get("trainNo"), "providerId", providers.get(0).get("providerId"), "line", intOf(t.get("line")),
                "type", t.get("typeId"), "code", t.get("trainNo"), "direction", direction(t), "begTime", beg, "endTime", end,
                "description", name(type, lang), "remark", "", "properties", "").replace("/>", ">"));
        for (int i = 0; i < stops.size(); i++) {
            LocalDateTime dep = today.atTime(LocalTime.parse(str(stops.get(i).get(1))));
            LocalDateTime arr = i == 0 || i == stops.size() - 1 ? dep : dep.minusMinutes(1);
            Map<String, Object> s = station(str(stops.get(i).get(0)));
            x.append("  ").append(el("schedule", "stationId", s.get("stationId"), "stationName", name(s, lang),
                    "arrTime", XML_TIME.format(arr), "depTime", XML_TIME.format(dep)));
        }
        return x.append("</train>\n").toString();
    }

    // ---- traffic API: JSON ----

    private Map<String, Object> schedule(Map<String, String> q) {
        String from = q.getOrDefault("fromStationId", ""), to = q.getOrDefault("toStationId", "");
        LocalDateTime start = time(q.get("startDatetime")), end = time(q.get("endDatetime"));
        boolean byArrival = "arrival".equals(q.get("datetimeTarget"));
        int top = intOf(q.getOrDefault("top", "20")), skip = intOf(q.getOrDefault("skip", "0"));
        List<Map<String, Object>> found = new ArrayList<>();
        // the window may cross midnight: look at each day it touches
        for (LocalDate day = start.toLocalDate(); !day.isAfter(end.toLocalDate()); day = day.plusDays(1)) {
            for (Map<String, Object> t : trains) {
                List<List<Object>> stops = stops(t);
                int a = index(stops, from), b = index(stops, to);
                if (a < 0 || b < 0 || a >= b) continue;
                LocalDateTime dep = day.atTime(LocalTime.parse(str(stops.get(a).get(1))));
                LocalDateTime arr = day.atTime(LocalTime.parse(str(stops.get(b).get(1)))).minusMinutes(b == stops.size() - 1 ? 0 : 1);
                LocalDateTime key = byArrival ? arr : dep;
                if (key.isBefore(start) || key.isAfter(end)) continue;
                found.add(timetableJson(t, day, a, b, dep, arr));
            }
        }
        found.sort(Comparator.comparing(r -> (String) (byArrival
                ? ((Map<String, Object>) r.get("destinationStopTime")).get("arrivalTime")
                : ((Map<String, Object>) r.get("originStopTime")).get("departureTime"))));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("trainTimetables", found.subList(Math.min(skip, found.size()), Math.min(skip + top, found.size())));
        res.put("total", found.size());
        return res;
    }

    private Map<String, Object> timetableJson(Map<String, Object> t, LocalDate day, int a, int b, LocalDateTime dep, LocalDateTime arr) {
        Map<String, Object> type = type(t);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("trainNo", t.get("trainNo"));
        info.put("trainId", t.get("trainNo"));
        info.put("serveDate", day.toString());
        info.put("line", intOf(t.get("line")));
        info.put("typeCode", t.get("typeId"));
        info.put("typeCodeColor", type.get("color"));
        info.put("type", Map.of("zh", type.get("name"), "en", type.getOrDefault("nameEn", type.get("name"))));
        info.put("direction", direction(t));
        info.put("wheelChairFlag", intOf(type.get("wheelChair")));
        info.put("diningFlag", intOf(type.get("dining")));
        info.put("breastFeedFlag", intOf(type.get("breastFeed")));
        info.put("bikeFlag", intOf(type.get("bike")));
        info.put("dailyFlag", 1);
        info.put("extraTrainFlag", 0);
        info.put("overNightFlag", 0);
        info.put("suspendedFlag", 0);
        List<List<Object>> stops = stops(t);
        double km = Math.abs(num(station(str(stops.get(b).get(0))).get("km")) - num(station(str(stops.get(a).get(0))).get("km")));
        int adult = (int) Math.max(15, Math.round(km * num(type.get("farePerKm"))));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("info", info);
        r.put("originStopTime", Map.of("sequence", a + 1, "departureTime", JSON_TIME.format(dep.atZone(zone))));
        r.put("destinationStopTime", Map.of("sequence", b + 1, "arrivalTime", JSON_TIME.format(arr.atZone(zone))));
        r.put("fares", List.of(
                Map.of("ticketType", 1, "fareClass", 1, "cabinClass", 1, "price", adult),
                Map.of("ticketType", 1, "fareClass", 3, "cabinClass", 1, "price", (adult + 1) / 2)));
        return r;
    }

    /** Each asked train's delay and the last station it has left by now (its first one before it starts). */
    private List<Object> delays(String trainNos) {
        List<Object> out = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now(zone);
        for (String no : trainNos.split(",")) {
            Map<String, Object> t = train(no.trim());
            if (t == null) continue;
            List<List<Object>> stops = stops(t);
            String at = str(stops.get(0).get(0));
            for (List<Object> s : stops) {
                if (now.toLocalDate().atTime(LocalTime.parse(str(s.get(1)))).plusMinutes(delay(t)).isAfter(now)) break;
                at = str(s.get(0));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("trainNo", t.get("trainNo"));
            d.put("stationID", at);
            d.put("delayTime", delay(t));
            d.put("updateTime", JSON_TIME.format(OffsetDateTime.now(zone).withNano(0)));
            out.add(d);
        }
        return out;
    }

    // ---- metro maps ----

    private List<Map<String, Object>> metroLines(String city) { return (List<Map<String, Object>>) ((Map<String, Object>) metros.get(city)).get("lines"); }

    private List<Map<String, Object>> metroStations(String city) { return (List<Map<String, Object>>) ((Map<String, Object>) metros.get(city)).get("stations"); }

    private Map<String, Object> metroStation(String city, String sid) {
        for (Map<String, Object> s : metroStations(city)) if (sid.equals(str(s.get("sid")))) return s;
        return null;
    }

    /** Fewest stops from one station to each other one, over consecutive stations of the lines. */
    private Map<String, Integer> hops(String city, String from) {
        Map<String, Set<String>> next = new HashMap<>();
        for (Map<String, Object> line : metroLines(city)) {
            List<Object> ids = (List<Object>) line.get("stations");
            for (int i = 0; i + 1 < ids.size(); i++) {
                next.computeIfAbsent(str(ids.get(i)), k -> new LinkedHashSet<>()).add(str(ids.get(i + 1)));
                next.computeIfAbsent(str(ids.get(i + 1)), k -> new LinkedHashSet<>()).add(str(ids.get(i)));
            }
        }
        Map<String, Integer> dist = new LinkedHashMap<>();
        Deque<String> todo = new ArrayDeque<>(List.of(from));
        dist.put(from, 0);
        while (!todo.isEmpty()) {
            String at = todo.poll();
            for (String n : next.getOrDefault(at, Set.of())) if (dist.putIfAbsent(n, dist.get(at) + 1) == null) todo.add(n);
        }
        return dist;
    }

    private boolean sameLine(String city, String a, String b) {
        for (Map<String, Object> line : metroLines(city)) {
            List<Object> ids = (List<Object>) line.get("stations");
            if (ids.contains(a) && ids.contains(b)) return true;
        }
        return false;
    }

    /** full, card, half, time (minutes), student: 20 for up to two stops, 5 more for each two after; cards pay 80%,
     *  students 70%, the half fare is half; each stop takes 2 minutes and a change of line 3 more. */
    private int[] fare(String city, String from, String to, int hops) {
        int full = 20 + 5 * (Math.max(0, hops - 1) / 2);
        int time = hops * 2 + (sameLine(city, from, to) ? 0 : 3);
        return new int[]{full, Math.round(full * 0.8f), (full + 1) / 2, time, Math.round(full * 0.7f)};
    }

    private byte[] metroZip(String city) throws IOException {
        List<Map<String, Object>> all = metroStations(city);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<metros>\n");
        for (Map<String, Object> s : all) {
            String sid = str(s.get("sid"));
            Map<String, Integer> hops = hops(city, sid);
            StringJoiner datas = new StringJoiner(";");
            for (Map<String, Object> o : all) {
                String other = str(o.get("sid"));
                if (other.equals(sid) || !hops.containsKey(other)) continue;
                int[] f = fare(city, sid, other, hops.get(other));
                datas.add(other + "," + f[0] + "," + f[1] + "," + f[2] + "," + f[3] + "," + f[4]);
            }
            xml.append(el("station", "id", sid, "zh", s.get("zh"), "en", s.get("en"), "lon", s.get("lon"), "lat", s.get("lat"),
                    "datas", datas, "disable-info-page", Boolean.TRUE.equals(s.get("disableInfoPage"))));
        }
        xml.append("</metros>\n");
        // the map: longitude to x and latitude to y over a 1000 x 700 drawing
        double minLon = 999, maxLon = -999, minLat = 999, maxLat = -999;
        for (Map<String, Object> s : all) {
            minLon = Math.min(minLon, num(s.get("lon"))); maxLon = Math.max(maxLon, num(s.get("lon")));
            minLat = Math.min(minLat, num(s.get("lat"))); maxLat = Math.max(maxLat, num(s.get("lat")));
        }
        Map<String, double[]> at = new HashMap<>();
        for (Map<String, Object> s : all) {
            at.put(str(s.get("sid")), new double[]{
                    60 + (num(s.get("lon")) - minLon) / Math.max(1e-9, maxLon - minLon) * 880,
                    60 + (maxLat - num(s.get("lat"))) / Math.max(1e-9, maxLat - minLat) * 580});
        }
        StringBuilder svg = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"1000\" height=\"700\" viewBox=\"0 0 1000 700\">\n"
                + "<rect width=\"1000\" height=\"700\" fill=\"#FFFFFF\"/>\n");
        for (Map<String, Object> line : metroLines(city)) {
            StringJoiner points = new StringJoiner(" ");
            for (Object id : (List<Object>) line.get("stations")) {
                double[] p = at.get(str(id));
                points.add(Math.round(p[0]) + "," + Math.round(p[1]));
            }
            svg.append("<polyline points=\"").append(points).append("\" fill=\"none\" stroke=\"").append(line.get("color"))
                    .append("\" stroke-width=\"10\"/>\n");
        }
        for (Map<String, Object> s : all) {
            double[] p = at.get(str(s.get("sid")));
            svg.append("<circle id=\"").append(esc(str(s.get("sid")))).append("\" cx=\"").append(Math.round(p[0]))
                    .append("\" cy=\"").append(Math.round(p[1])).append("\" r=\"9\" fill=\"#FFFFFF\" stroke=\"#333333\" stroke-width=\"3\"/>\n");
            boolean right = p[0] > 700;   // labels of the right-hand stations end at the station, a row lower (clear of a label before them)
            svg.append("<text x=\"").append(Math.round(p[0]) + (right ? -14 : 14)).append("\" y=\"").append(Math.round(p[1]) + (right ? 44 : 24))
                    .append(right ? "\" text-anchor=\"end" : "").append("\" font-size=\"18\" fill=\"#333333\">").append(esc(str(s.get("en")))).append("</text>\n");
        }
        svg.append("</svg>\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(city + "_metros.xml"));
            zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new java.util.zip.ZipEntry(city + "_metros.svg"));
            zip.write(svg.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private String metroPage(String city, String sid, String lang) {
        boolean zh = "zh".equals(lang);
        Map<String, Object> s = metroStation(city, sid);
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(str(s.get(lang)))).append("</title></head><body><h1>").append(esc(str(s.get(lang)))).append("</h1><p>");
        StringJoiner lines = new StringJoiner(", ");
        for (Map<String, Object> line : metroLines(city)) if (((List<Object>) line.get("stations")).contains(sid)) lines.add(str(line.get("id")));
        h.append(zh ? "路線：" : "Lines: ").append(esc(lines.toString())).append("</p><table><tr><th>")
                .append(zh ? "目的地</th><th>全票</th><th>時間" : "To</th><th>Fare</th><th>Minutes").append("</th></tr>");
        Map<String, Integer> hops = hops(city, sid);
        for (Map<String, Object> o : metroStations(city)) {
            String other = str(o.get("sid"));
            if (other.equals(sid) || !hops.containsKey(other)) continue;
            int[] f = fare(city, sid, other, hops.get(other));
            h.append("<tr><td>").append(esc(str(o.get(lang)))).append("</td><td>").append(f[0]).append("</td><td>").append(f[3]).append("</td></tr>");
        }
        return h.append("</table></body></html>").toString();
    }

    // ---- helpers ----

    private LocalDateTime time(String s) {
        if (s == null || s.isBlank()) return LocalDateTime.now(zone);
        try { return OffsetDateTime.parse(s).atZoneSameInstant(zone).toLocalDateTime(); } catch (RuntimeException e) { /* no offset */ }
        return LocalDateTime.parse(s.length() == 16 ? s + ":00" : s);
    }

    private Map<String, Object> train(String no) {
        for (Map<String, Object> t : trains) if (no.equals(str(t.get("trainNo")))) return t;
        return null;
    }

    private Map<String, Object> station(String id) {
        for (Map<String, Object> s : stations) if (id.equals(str(s.get("stationId")))) return s;
        throw new IllegalArgumentException("no station " + id);
    }

    private Map<String, Object> type(Map<String, Object> t) {
        for (Map<String, Object> ty : types) if (str(t.get("typeId")).equals(str(ty.get("typeId")))) return ty;
        return types.get(0);
    }

    private static List<List<Object>> stops(Map<String, Object> t) { return (List<List<Object>>) t.get("stops"); }

    private static int index(List<List<Object>> stops, String stationId) {
        for (int i = 0; i < stops.size(); i++) if (stationId.equals(str(stops.get(i).get(0)))) return i;
        return -1;
    }

    /** "0" for trains running the way the station list goes (rising km), "1" the other way. */
    private String direction(Map<String, Object> t) {
        List<List<Object>> stops = stops(t);
        double first = num(station(str(stops.get(0).get(0))).get("km")), last = num(station(str(stops.get(stops.size() - 1).get(0))).get("km"));
        return last > first ? "0" : "1";
    }

    private int delay(Map<String, Object> t) { return intOf(delays.get(str(t.get("trainNo")))); }

    private static String name(Map<String, Object> m, String lang) {
        Object en = m.get("nameEn");
        return "en".equals(lang) && en != null ? str(en) : str(m.get("name"));
    }

    private static String el(String tag, Object... attrs) {
        StringBuilder b = new StringBuilder("<").append(tag);
        for (int i = 0; i < attrs.length; i += 2) b.append(' ').append(attrs[i]).append("=\"").append(esc(str(attrs[i + 1]))).append('"');
        return b.append("/>\n").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] deflate(String xml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) { out.write(xml.getBytes(StandardCharsets.UTF_8)); }
        return bytes.toByteArray();
    }

    private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    private static double num(Object o) { return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o)); }

    private static int intOf(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try { return Integer.parseInt(str(o).trim()); } catch (NumberFormatException e) { return 0; }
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
}
