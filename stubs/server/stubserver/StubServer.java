// Stub server for the app's outside servers, which can't be reached here: the radio list, the
// current-song API, the YouTube Data API's playlistItems, and the images and streams they name.
// Every reply is computed from the request and the data in stubs/data; the data's paths become
// URLs of this server.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {
    private static String baseUrl;
    /** While true every request fails with 503, as when the servers are down; a test's own call sets it. */
    public static volatile boolean down;
    private final ObjectMapper json = new ObjectMapper();
    private final JsonNode radios;
    private final JsonNode playlists;

    StubServer(File data) throws IOException {
        radios = json.readTree(new File(data, "radios.json"));
        playlists = json.readTree(new File(data, "playlists.json"));
    }

    /** Starts the server once, on a free port of 127.0.0.1, and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (baseUrl != null) return baseUrl;
        System.setProperty("java.awt.headless", "true");
        final StubServer stub = new StubServer(new File("stubs/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (Exception e) {
                stub.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    /** The radios of the data, each with its stream URL on this server. */
    public static Map<String, String> streamUrls() throws IOException {
        Map<String, String> urls = new HashMap<>();
        for (JsonNode radio : new StubServer(new File("stubs/data")).radios.get("radios")) {
            urls.put(radio.get("uuid").asText(), start() + radio.get("url").asText());
        }
        return urls;
    }

    void handle(HttpExchange exchange) throws IOException {
        if (down) {
            reply(exchange, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/classical.json")) {
            reply(exchange, 200, "application/json", json.writeValueAsBytes(radioList(host)));
        } else if (path.equals("/currentsong/get_api.php")) {
            reply(exchange, 200, "text/xml", currentSong(query.get("radiouid"), host).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/youtube/v3/playlistItems")) {
            JsonNode items = playlists.get(String.valueOf(query.get("playlistId")));
            if (items == null) {
                reply(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"playlistNotFound\"}}".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, "application/json", json.writeValueAsBytes(playlistPage(items, query, host)));
            }
        } else if (path.startsWith("/images/") || path.startsWith("/covers/") || path.startsWith("/vi/")) {
            // Every image, the .jpg thumbnail paths included, comes back as PNG, where YouTube's
            // thumbnails are JPEG.
            reply(exchange, 200, "image/png", image(path));
        } else if (path.startsWith("/stream/")) {
            // A stream is 4096 zero bytes sent once, not playable audio.
            reply(exchange, 200, "audio/mpeg", new byte[4096]);
        } else {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The radio list as the app reads it: the data without the track lists, paths made URLs. */
    private ObjectNode radioList(String host) {
        ObjectNode list = radios.deepCopy();
        for (JsonNode radio : list.get("radios")) {
            ObjectNode node = (ObjectNode) radio;
            node.remove("tracks");
            node.put("url", host + node.get("url").asText());
            node.put("image", host + node.get("image").asText());
        }
        return list;
    }

    /**
     * The track a radio plays now: its tracks play one after the other, round the clock from the
     * epoch. A radio with no tracks is unknown here and gets a reply without a track.
     */
    String currentSong(String radioId, String host) {
        StringBuilder xml = new StringBuilder("<tracks>");
        JsonNode radio = null;
        for (JsonNode r : radios.get("radios")) {
            if (r.get("uuid").asText().equals(radioId) && r.has("tracks")) radio = r;
        }
        if (radio == null) {
            return xml.append("<radioname></radioname><rank>0</rank><isradionomy>0</isradionomy><radurl></radurl><isactive>0</isactive></tracks>").toString();
        }
        xml.append(element("radioname", radio.get("name").asText())).append(element("rank", "1"))
            .append(element("isradionomy", "1")).append(element("radurl", radio.get("web").asText()))
            .append(element("isactive", "1"));
        long cycle = 0;
        for (JsonNode track : radio.get("tracks")) cycle += track.get("seconds").asLong() * 1000;
        long now = System.currentTimeMillis();
        long offset = now % cycle;
        int index = 0;
        for (JsonNode track : radio.get("tracks")) {
            long duration = track.get("seconds").asLong() * 1000;
            if (offset < duration) {
                String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - offset));
                xml.append("<track>").append(element("uniqueid", radioId + "-" + index))
                    .append(element("title", track.get("title").asText()))
                    .append(element("artists", track.get("artists").asText()))
                    .append(element("starttime", start)).append(element("playduration", String.valueOf(duration)))
                    .append(element("current", "1")).append(element("cover", host + track.get("cover").asText()))
                    .append(element("callmeback", String.valueOf(duration - offset))).append("</track>");
                break;
            }
            offset -= duration;
            index++;
        }
        return xml.append("</tracks>").toString();
    }

    private static String element(String name, String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    /** One page of a playlist: maxResults items from the offset the page token names. */
    private ObjectNode playlistPage(JsonNode items, Map<String, String> query, String host) {
        String token = query.get("pageToken");
        // The page token is the plain decimal offset of the first item, not an opaque token as
        // YouTube issues, and a non-numeric token throws, so start's handler answers 500 where
        // YouTube answers 400.
        int from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        // Defaults to 5 as YouTube does, but any value is taken, where YouTube accepts only 0 to
        // 50.
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        ObjectNode page = json.createObjectNode();
        ArrayNode out = page.putArray("items");
        for (int i = from; i < Math.min(items.size(), from + max); i++) {
            JsonNode video = items.get(i);
            ObjectNode item = out.addObject();
            item.putObject("status").put("privacyStatus", "public");
            item.putObject("contentDetails").put("videoId", video.get("id").asText());
            ObjectNode snippet = item.putObject("snippet");
            snippet.put("title", video.get("title").asText());
            snippet.put("description", video.get("description").asText());
            snippet.put("publishedAt", video.get("publishedAt").asText());
            // Only the high thumbnail is given, while YouTube also lists default and medium sizes,
            // among others.
            snippet.putObject("thumbnails").putObject("high").put("url", host + "/vi/" + video.get("id").asText() + "/hqdefault.jpg");
        }
        // The page carries no kind, etag, pageInfo or prevPageToken, which YouTube's replies
        // include.
        if (from + max < items.size()) page.put("nextPageToken", String.valueOf(from + max));
        return page;
    }

    /** A solid square PNG whose colour follows the path, so each image tells itself apart. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.6f, 0.8f);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 160; y++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
