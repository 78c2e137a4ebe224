/*
 * Small working replacement for the YouTube Data API v3, which can't be reached here. It answers
 * the three calls the app makes (playlistItems, search with q, search with relatedToVideoId) from
 * catalogue.json beside it, in the API's JSON shapes, and serves one placeholder image for every
 * thumbnail. It listens on 127.0.0.1; point Config.API_URL at it with the system property
 * youtube.api.url. Like the real API it counts a daily quota and refuses calls once it is spent.
 */
package youtubeapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    /**
     * Units of the day's quota left: a search costs 100 and a playlistItems call 1, as on the real
     * API. A call that costs more than is left is answered 403 quotaExceeded.
     */
    public static volatile int quota = 10000;
    private final JsonObject catalogue;
    private final byte[] thumbnail;
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("catalogue.json");
             InputStream image = ApiServer.class.getResourceAsStream("thumbnail.png")) {
            catalogue = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            thumbnail = image.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the given port (0 takes a free one) and returns its base address, the
     * value for youtube.api.url.
     */
    public static String start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        return "http://127.0.0.1:" + apiServer.server.getAddress().getPort() + "/youtube/v3/";
    }

    /**
     * Never reads a key parameter, unlike the real API, which refuses calls that lack a valid key.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        if (path.startsWith("/thumbnail/")) {
            body = thumbnail;
            type = "image/png";
        } else if (quota < (path.endsWith("/search") ? 100 : 1)) {
            status = 403;
            // Puts quotaExceeded in the message, whereas the real API gives it as the reason
            // inside an errors array, with a longer message.
            body = "{\"error\":{\"code\":403,\"message\":\"quotaExceeded\"}}".getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/playlistItems")) {
            // The quota is never refilled here, unlike the real one, which resets each day.
            quota -= 1;
            body = playlistItems(query).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/search")) {
            quota -= 100;
            body = search(query).toString().getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static int maxResults(Map<String, String> query) {
        // Accepts any number, unlike the real API, which refuses a maxResults above 50.
        return query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }

    private JsonObject video(String id) {
        for (JsonElement video : catalogue.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject snippet(JsonObject video) {
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/thumbnail/" + video.get("id").getAsString() + ".png");
        thumbnail.addProperty("width", 120);
        thumbnail.addProperty("height", 90);
        JsonObject thumbnails = new JsonObject();
        // Only the default size is given, whereas the real API also returns medium and high
        // thumbnails.
        thumbnails.add("default", thumbnail);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", video.get("title").getAsString());
        snippet.addProperty("description", video.get("description").getAsString());
        snippet.addProperty("channelTitle", video.get("channel").getAsString());
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    /**
     * The playlist's videos in its order; an unknown playlist has none.
     */
    private JsonObject playlistItems(Map<String, String> query) {
        JsonArray items = new JsonArray();
        JsonArray ids = catalogue.getAsJsonObject("playlists").getAsJsonArray(String.valueOf(query.get("playlistId")));
        // An unknown playlist yields an empty list here, whereas the real API answers 404
        // playlistNotFound.
        if (ids != null) {
            for (int i = 0; i < ids.size() && items.size() < maxResults(query); i++) {
                JsonObject video = video(ids.get(i).getAsString());
                JsonObject resourceId = new JsonObject();
                resourceId.addProperty("kind", "youtube#video");
                resourceId.addProperty("videoId", video.get("id").getAsString());
                JsonObject snippet = snippet(video);
                snippet.addProperty("playlistId", query.get("playlistId"));
                snippet.addProperty("position", i);
                snippet.add("resourceId", resourceId);
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#playlistItem");
                item.addProperty("id", query.get("playlistId") + "." + i);
                item.add("snippet", snippet);
                items.add(item);
            }
        }
        return response("youtube#playlistItemListResponse", items);
    }

    /**
     * With q: the videos whose titles hold the most of its words first, those with none left
     * out. With relatedToVideoId: the other videos of that video's channel or sharing a word of
     * its title, never the video itself.
     */
    private JsonObject search(Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        String relatedTo = query.get("relatedToVideoId");
        if (relatedTo != null) {
            JsonObject to = video(relatedTo);
            for (JsonElement element : catalogue.getAsJsonArray("videos")) {
                JsonObject video = element.getAsJsonObject();
                if (to == null || video == to) {
                    continue;
                }
                Set<String> shared = words(video.get("title").getAsString());
                shared.retainAll(words(to.get("title").getAsString()));
                if (!shared.isEmpty() || video.get("channel").equals(to.get("channel"))) {
                    found.add(video);
                }
            }
        } else {
            Set<String> asked = words(String.valueOf(query.get("q")));
            final Map<JsonObject, Integer> matches = new HashMap<>();
            for (JsonElement element : catalogue.getAsJsonArray("videos")) {
                Set<String> shared = words(element.getAsJsonObject().get("title").getAsString());
                shared.retainAll(asked);
                if (!shared.isEmpty()) {
                    found.add(element.getAsJsonObject());
                    matches.put(element.getAsJsonObject(), shared.size());
                }
            }
            found.sort((first, second) -> matches.get(second) - matches.get(first));
        }
        JsonArray items = new JsonArray();
        for (JsonObject video : found.subList(0, Math.min(found.size(), maxResults(query)))) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video.get("id").getAsString());
            JsonObject item = new JsonObject();
            // Every result is a video, whereas the real search also returns channels and playlists
            // unless type=video is asked for.
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            item.add("snippet", snippet(video));
            items.add(item);
        }
        return response("youtube#searchListResponse", items);
    }

    private static JsonObject response(String kind, JsonArray items) {
        JsonObject response = new JsonObject();
        response.addProperty("kind", kind);
        JsonObject pageInfo = new JsonObject();
        // Both counts equal the items returned and no nextPageToken is given, whereas the real API
        // counts all matches and pages through them.
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        response.add("pageInfo", pageInfo);
        response.add("items", items);
        return response;
    }
}
