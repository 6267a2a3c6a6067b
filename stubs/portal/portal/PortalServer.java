/*
 * Stand-in for the IPTV portal the client talks to, which can't be had here. A small HTTP server
 * on 127.0.0.1 that answers the pages util/ApiConfig builds URLs for, in the shapes
 * data2/ContentRepository parses, computed from data.json beside it: accounts, live channels with
 * their EPG, VOD, series with episodes, music, radio, subtitles, notifications, devices and the
 * self-update (update.json and the apk it names).
 * Favourites, the adult flag and the devices are kept in memory. Like a portal it refuses, with
 * 404, an unknown usercode or userid and a check value that is not the CRC32 of User-Agent +
 * usercode + mac + the page's key (settings.php leaves the usercode out).
 * Tests start it in-process with start(0), or start(0, dataFile) for other data; stubs/run starts it
 * with main(port).
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public class PortalServer {

    /** The key of each check type: 0 settings, 1 login, 2 ch, 3 vod, 4 tvseries, 5 radio, 6 music, 7 subtitle, 8 fav. */
    private static final String[] KEYS = {"sDW1v261mn", "63hs4N7U", "Sh6JgYcw", "wAJx7wzd", "JjCQBYEx",
            "BLPNnRmG", "Hgydjz2t", "zsFR6kew", "h8SpfcdV"};

    private final HttpServer server;
    private final JsonObject data;
    /** Per usercode: itemtype to favourite ids. */
    private final Map<String, Map<String, Set<String>>> favourites = new HashMap<>();

    private PortalServer(File dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            Map<String, Set<String>> byType = new HashMap<>();
            for (Map.Entry<String, JsonElement> f : account.getAsJsonObject("favourites").entrySet()) {
                Set<String> ids = new LinkedHashSet<>();
                f.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
                byType.put(f.getKey(), ids);
            }
            favourites.put(account.get("userCode").getAsString(), byType);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PortalServer start(int port) throws IOException {
        return start(port, new File("stubs/portal/data.json"));
    }

    public static PortalServer start(int port, File dataFile) throws IOException {
        return new PortalServer(dataFile, port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PortalServer portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("portal " + portal.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Object body = page(exchange, path, query);
            if (body == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (body instanceof byte[]) {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) body);
            } else {
                String text = body instanceof String ? (String) body : new Gson().toJson(body);
                send(exchange, 200, path.endsWith(".srt") ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                        text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one request: a JSON tree, a String or bytes; null refuses it with 404. */
    private Object page(HttpExchange exchange, String path, Map<String, String> q) {
        String userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
        switch (path) {
            case "/settings.php":
                return check(userAgent, q, 0) ? settings(q) : null;
            case "/login.php":
                return check(userAgent, q, 1) ? login(q.get("usercode")) : null;
            case "/ch.php":
                return check(userAgent, q, 2) ? channels() : null;
            case "/vod.php":
                return check(userAgent, q, 3) ? vod(q) : null;
            case "/tvseries.php":
                return check(userAgent, q, 4) ? series(q) : null;
            case "/radio.php":
                return check(userAgent, q, 5) ? items("radio", "radio") : null;
            case "/music.php":
                return check(userAgent, q, 6) ? items("music", "music") : null;
            case "/subtitle.php":
                return check(userAgent, q, 7) ? subtitles(q.get("itemtype") + ":" + q.get("itemid")) : null;
            case "/fav.php":
                return check(userAgent, q, 8) ? favourite(q) : null;
            case "/RedIptv/xml/config/common/update.json":
                return update();
            default:
                return file(path);
        }
    }

    private boolean check(String userAgent, Map<String, String> q, int type) {
        String userCode = q.get("usercode");
        if (type != 0 && account("userCode", userCode) == null) {
            return false;
        }
        CRC32 crc32 = new CRC32();
        crc32.update((userAgent + (type == 0 ? "" : userCode) + q.get("mac") + KEYS[type]).getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc32.getValue()).equals(q.get("check"));
    }

    private JsonObject account(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object settings(Map<String, String> q) {
        String page = q.get("page");
        if ("info".equals(page)) {
            // A data file may name its own server groups, e.g. none: "groups": [].
            if (data.has("groups")) {
                return data.get("groups");
            }
            JsonObject group = object("pid", "1");
            group.add("servers", object("1", baseUrl()));
            return array(group);
        }
        JsonObject account = account("userId", q.get("userid"));
        if (account == null) {
            return null;
        }
        switch (String.valueOf(page)) {
            case "set":
                String adult = "1".equals(account.get("adult").getAsString()) ? "0" : "1";
                account.addProperty("adult", adult);
                return array(object("adult", adult));
            case "notifications":
                return account.get("notifications");
            case "device":
                return account.get("devices");
            case "devicedel":
                JsonArray devices = account.getAsJsonArray("devices");
                for (int i = devices.size() - 1; i >= 0; i--) {
                    if (devices.get(i).getAsJsonObject().get("id").getAsString().equals(q.get("deviceid"))) {
                        devices.remove(i);
                    }
                }
                return array(object("Message", "ok"));
            case "report":
                return array(object("Message", "ok"));
            default:
                return null;
        }
    }

    private Object login(String userCode) {
        JsonObject account = account("userCode", userCode);
        JsonObject user = new JsonObject();
        for (String key : new String[]{"userCode", "months", "startDate", "expireDate", "userId", "package", "status", "adult"}) {
            user.add(key, account.get(key));
        }
        return array(user);
    }

    private Object channels() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            String id = c.get("id").getAsString();
            JsonObject channel = copy(c, "id", "language", "category", "name", "dvr");
            channel.addProperty("logo", baseUrl() + "/img/ch/" + id + ".png");
            channel.addProperty("link", baseUrl() + "/stream/live/" + id + ".ts?token=live");
            channel.addProperty("epg", baseUrl() + "/epg/" + id + ".json");
            list.add(channel);
        }
        return list;
    }

    private Object vod(Map<String, String> q) {
        if ("list".equals(q.get("page"))) {
            return items("vod", null);
        }
        JsonObject v = find("vod", q.get("itemid"));
        if (v == null) {
            return new JsonArray();
        }
        JsonObject detail = copy(v, "id", "name", "description");
        detail.addProperty("picture", picture("vod", v));
        detail.addProperty("videoLink", baseUrl() + "/stream/vod/" + v.get("id").getAsString() + ".mp4?token=vod");
        detail.addProperty("trailerLink", baseUrl() + "/stream/trailer/" + v.get("id").getAsString() + ".mp4?token=vod");
        return array(detail);
    }

    private Object series(Map<String, String> q) {
        String page = q.get("page");
        if ("list".equals(page)) {
            JsonArray list = items("series", null);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).getAsJsonObject().add("year", data.getAsJsonArray("series").get(i).getAsJsonObject().get("year"));
            }
            return list;
        }
        JsonObject s = find("series", q.get("itemid"));
        if (s == null) {
            return new JsonArray();
        }
        String id = s.get("id").getAsString();
        if ("detail".equals(page)) {
            JsonObject detail = copy(s, "id", "name", "description");
            detail.addProperty("picture", picture("series", s));
            detail.addProperty("trailerLink", baseUrl() + "/stream/trailer/s" + id + ".mp4?token=vod");
            return array(detail);
        }
        // Episode ids are the series id times 100 plus the running number: series 1 has 101, 102...
        JsonArray episodes = new JsonArray();
        JsonArray seasons = s.getAsJsonArray("seasons");
        int n = 0;
        for (int season = 1; season <= seasons.size(); season++) {
            for (int number = 1; number <= seasons.get(season - 1).getAsInt(); number++) {
                String episodeId = String.valueOf(Integer.parseInt(id) * 100 + ++n);
                JsonObject episode = object("id", episodeId);
                episode.addProperty("link", baseUrl() + "/stream/episode/" + episodeId + ".mp4?token=vod");
                episode.addProperty("name", "Episode " + number);
                episode.addProperty("number", String.valueOf(number));
                episode.addProperty("season", String.valueOf(season));
                episodes.add(episode);
            }
        }
        return episodes;
    }

    /** The list of a kind with id, language, category, picture, name and, when streamKind is given, link. */
    private JsonArray items(String kind, String streamKind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject item = copy(e.getAsJsonObject(), "id", "language", "category", "name");
            item.addProperty("picture", picture(kind, e.getAsJsonObject()));
            if (streamKind != null) {
                item.addProperty("link", baseUrl() + "/stream/" + streamKind + "/" + item.get("id").getAsString() + ".mp3?token=audio");
            }
            list.add(item);
        }
        return list;
    }

    private Object subtitles(String key) {
        JsonArray list = new JsonArray();
        JsonArray subtitles = data.getAsJsonObject("subtitles").getAsJsonArray(key);
        if (subtitles != null) {
            for (JsonElement e : subtitles) {
                JsonObject subtitle = copy(e.getAsJsonObject(), "id", "language");
                subtitle.addProperty("link", baseUrl() + "/srt/" + subtitle.get("id").getAsString() + ".srt");
                list.add(subtitle);
            }
        }
        return list;
    }

    private Object favourite(Map<String, String> q) {
        Set<String> ids = favourites.get(q.get("usercode")).computeIfAbsent(q.get("itemtype"), t -> new LinkedHashSet<>());
        switch (String.valueOf(q.get("page"))) {
            case "list":
                JsonArray list = new JsonArray();
                ids.forEach(id -> list.add(object("id", id)));
                return list;
            case "add":
                ids.add(q.get("itemid"));
                return array(object("Message", "ok"));
            case "del":
                ids.remove(q.get("itemid"));
                return array(object("Message", "ok"));
            default:
                return null;
        }
    }

    /** The newest version, the address of its apk and the apk's MD5, as data.json gives them. */
    private Object update() {
        JsonObject update = data.getAsJsonObject("update");
        JsonObject info = copy(update, "versionCode", "versionName", "hash");
        info.addProperty("url", baseUrl() + "/apk/" + update.get("apk").getAsString());
        return info;
    }

    /** EPG, streams, subtitle files, pictures and the update's apk. */
    private Object file(String path) {
        String[] parts = path.substring(1).split("/");
        String name = parts[parts.length - 1];
        String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        switch (parts[0]) {
            case "epg":
                JsonObject channel = find("channels", id);
                return channel == null ? null : epg(channel);
            case "stream":
                return ("stream " + path).getBytes(StandardCharsets.UTF_8);
            case "srt":
                return srt(id);
            case "img":
                return png(path);
            case "apk":
                return name.equals(data.getAsJsonObject("update").get("apk").getAsString()) ? apk(name) : null;
            default:
                return null;
        }
    }

    /**
     * The channel's daily schedule for yesterday, today and tomorrow, in ascending start time: each
     * event lasts until the next one starts.
     */
    private Object epg(JsonObject channel) {
        JsonArray schedule = channel.getAsJsonArray("schedule");
        List<long[]> times = new ArrayList<>();
        List<JsonArray> slots = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int day = -1; day <= 2; day++) {
            for (JsonElement e : schedule) {
                long start = today.plusDays(day).atTime(LocalTime.parse(e.getAsJsonArray().get(0).getAsString()))
                        .atZone(ZoneId.systemDefault()).toEpochSecond();
                times.add(new long[]{day, start});
                slots.add(e.getAsJsonArray());
            }
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < times.size() - 1; i++) {
            if (times.get(i)[0] > 1) {
                break;
            }
            JsonObject event = object("event_id", channel.get("id").getAsString() + "-" + times.get(i)[1]);
            event.add("title", array(object("en", slots.get(i).get(1).getAsString())));
            event.add("desc", array(object("en", slots.get(i).get(2).getAsString())));
            event.addProperty("start_ut", times.get(i)[1]);
            event.addProperty("stop_ut", times.get(i + 1)[1]);
            event.addProperty("play", "");
            items.add(event);
        }
        JsonObject epg = new JsonObject();
        epg.add("items", items);
        return epg;
    }

    private Object srt(String id) {
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("subtitles").entrySet()) {
            for (JsonElement e : entry.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    StringBuilder sb = new StringBuilder();
                    int n = 0;
                    for (JsonElement cue : e.getAsJsonObject().getAsJsonArray("cues")) {
                        JsonArray c = cue.getAsJsonArray();
                        sb.append(++n).append('\n').append(srtTime(c.get(0).getAsInt())).append(" --> ")
                                .append(srtTime(c.get(1).getAsInt())).append('\n').append(c.get(2).getAsString()).append("\n\n");
                    }
                    return sb.toString();
                }
            }
        }
        return null;
    }

    /** The apk file in stubs/portal. */
    private static byte[] apk(String name) {
        try {
            return Files.readAllBytes(new File("stubs/portal", name).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String srtTime(int seconds) {
        return String.format("%02d:%02d:%02d,000", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A small picture in a colour of its own for each path. */
    private static byte[] png(String path) {
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 40; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private String picture(String kind, JsonObject item) {
        return baseUrl() + "/img/" + kind + "/" + item.get("id").getAsString() + ".png";
    }

    private JsonObject find(String kind, String id) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            to.add(key, from.get(key));
        }
        return to;
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray a = new JsonArray();
        a.add(element);
        return a;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
