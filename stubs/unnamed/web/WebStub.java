// Stand-in (not part of the app) for the web servers the app can't reach here: YouTube's search, category,
// playlist and continuation pages, its suggestion service, thumbnail images, and the parser service that
// turns a posted page into the results JSON the tasks read. A small loopback HTTP server on the JDK's
// com.sun.net.httpserver, serving the videos and playlists of catalog.json beside this file (read from the
// repo root) in the page shapes the app's parsers read. Start alone: java -cp target/classes unnamed.web.WebStub PORT
package unnamed.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves every reply from the catalogue read once in start, so results stay the same from run to
 * run and no request leaves the machine, unlike the live YouTube services it replaces; handle
 * picks the reply from the request method, a ctoken parameter and the path, and turns any runtime
 * failure into a 400 whose body is the exception text.
 */
public class WebStub implements HttpHandler {

    static final String CATALOG = "stubs/unnamed/web/catalog.json";
    /**
     * Five items per page, far fewer than a YouTube results page carries, so even a small
     * catalogue yields several pages and continuation tokens.
     */
    static final int PAGE = 5;
    static final String THUMBS = "https://i.ytimg.com/vi/";

    final List<Object> videos;
    final List<Object> playlists;

    WebStub(Map<?, ?> catalog) {
        videos = (List<Object>) catalog.get("videos");
        playlists = (List<Object>) catalog.get("playlists");
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public static int start(int port) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(CATALOG)), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new WebStub((Map<?, ?>) read(json, new int[1])));
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("web stand-in on http://127.0.0.1:" + start(Integer.parseInt(args[0])));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> query = params(uri.getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, "application/json", parse(form.get("content"), form.get("urlSearch")));
            } else if (query.containsKey("ctoken")) {
                send(exchange, 200, "application/json", continuation(query.get("ctoken")));
            } else if (path.equals("/results")) {
                String words = query.getOrDefault("search_query", "");
                boolean lists = query.getOrDefault("sp", "").startsWith("EgIQAw");
                send(exchange, 200, "text/html; charset=utf-8", page(searchRoot(lists ? "p" : "v", words, 0)));
            } else if (path.startsWith("/feed/")) {
                send(exchange, 200, "text/html; charset=utf-8", page(searchRoot("c", query.getOrDefault("category", "0"), 0)));
            } else if (path.equals("/playlist")) {
                send(exchange, 200, "text/html; charset=utf-8", page(playlistRoot(find(playlists, query.get("list")))));
            } else if (path.equals("/complete/search")) {
                send(exchange, 200, "application/json", suggestions(query.getOrDefault("q", "")));
            } else if (path.startsWith("/vi/")) {
                send(exchange, 200, "image/png", png(path.split("/")[2]));
            } else {
                send(exchange, 404, "text/plain", "Not Found");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    // ---- the catalogue: filtering and paging ----

    /** Items of a list kind: v = video search, p = playlist search, c = category, l = a playlist's videos. */
    List<Object> items(String kind, String key) {
        List<Object> found = new ArrayList<>();
        if (kind.equals("l")) {
            Map<?, ?> playlist = find(playlists, key);
            for (Object id : (List<?>) playlist.get("videos")) {
                found.add(find(videos, (String) id));
            }
            return found;
        }
        String[] words = key.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (Object item : kind.equals("p") ? playlists : videos) {
            Map<?, ?> entry = (Map<?, ?>) item;
            if (kind.equals("c")) {
                if (key.equals("0") || key.equals(entry.get("category"))) {
                    found.add(entry);
                }
                continue;
            }
            // Matching is plain substring containment of every query word in the lowercased title
            // and uploader, with no ranking, so results keep catalogue order rather than YouTube's
            // relevance order.
            String text = (entry.get("title") + " " + entry.get("user")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(entry);
            }
        }
        return found;
    }

    static Map<?, ?> find(List<Object> list, String id) {
        for (Object item : list) {
            if (((Map<?, ?>) item).get("id").equals(id)) {
                return (Map<?, ?>) item;
            }
        }
        return null;
    }

    /** A continuation token: the list kind, its key and the offset of the next page, Base64url-coded. */
    static String token(String kind, String key, int offset) {
        // Unlike YouTube's protobuf-based tokens, this one decodes to plain text: token("v",
        // "cats", 5) decodes to "v\ncats\n5", which continuation splits back into kind, key and
        // offset; the same string is also sent as clickTrackingParams in sections and videoList.
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString((kind + "\n" + key + "\n" + offset).getBytes(StandardCharsets.UTF_8));
    }

    /** The renderers of one page of a list, and the next offset (or -1 at the end). */
    List<Object> pageItems(String kind, String key, int offset, int[] next) {
        List<Object> all = items(kind, key);
        List<Object> rendered = new ArrayList<>();
        for (int i = offset; i < Math.min(offset + PAGE, all.size()); i++) {
            Map<?, ?> entry = (Map<?, ?>) all.get(i);
            if (kind.equals("l")) {
                rendered.add(obj("playlistVideoRenderer", obj("videoId", entry.get("id"), "thumbnail", thumbs(entry),
                        "title", runs(entry.get("title")), "shortBylineText", runs(entry.get("user")), "lengthText", simple(length(entry)))));
            } else if (kind.equals("p")) {
                rendered.add(playlist(entry, offset > 0));
            } else {
                rendered.add(obj("videoRenderer", obj("videoId", entry.get("id"), "thumbnail", thumbs(entry),
                        "title", runs(entry.get("title")), "lengthText", simple(length(entry)),
                        "viewCountText", simple(String.format(Locale.US, "%,d views", ((Number) entry.get("views")).longValue())),
                        "shortBylineText", runs(entry.get("user")))));
            }
        }
        next[0] = offset + PAGE < all.size() ? offset + PAGE : -1;
        return rendered;
    }

    /** A playlist search result: the first page holds compact renderers, continuation pages full ones. */
    Map<String, Object> playlist(Map<?, ?> entry, boolean continued) {
        Map<?, ?> first = find(videos, (String) ((List<?>) entry.get("videos")).get(0));
        String count = String.valueOf(((List<?>) entry.get("videos")).size());
        if (continued) {
            return obj("playlistRenderer", obj("playlistId", entry.get("id"), "title", simple(entry.get("title")),
                    "thumbnails", list(thumbs(first)), "videoCount", count, "shortBylineText", runs(entry.get("user"))));
        }
        return obj("compactPlaylistRenderer", obj("playlistId", entry.get("id"), "thumbnail", thumbs(first),
                "title", simple(entry.get("title")), "videoCountShortText", simple(count),
                "longBylineText", runs(entry.get("user"))));
    }

    // ---- pages ----

    Map<String, Object> searchRoot(String kind, String key, int offset) {
        return obj("sectionListRenderer", obj("contents", sections(kind, key, offset)));
    }

    List<Object> sections(String kind, String key, int offset) {
        int[] next = new int[1];
        List<Object> sections = list(obj("itemSectionRenderer", obj("contents", pageItems(kind, key, offset, next))));
        if (next[0] > 0) {
            String token = token(kind, key, next[0]);
            sections.add(obj("continuationItemRenderer", obj("continuationEndpoint",
                    obj("clickTrackingParams", token, "continuationCommand", obj("token", token)))));
        }
        return sections;
    }

    Map<String, Object> videoList(Map<?, ?> playlist, int offset) {
        int[] next = new int[1];
        Map<String, Object> list = obj("contents", pageItems("l", (String) playlist.get("id"), offset, next));
        if (next[0] > 0) {
            String token = token("l", (String) playlist.get("id"), next[0]);
            list.put("continuations", list(obj("nextContinuationData", obj("continuation", token, "clickTrackingParams", token))));
        }
        return list;
    }

    Map<String, Object> playlistRoot(Map<?, ?> playlist) {
        Object section = obj("itemSectionRenderer", obj("contents", list(obj("playlistVideoListRenderer", videoList(playlist, 0)))));
        return obj("sectionListRenderer", obj("contents", list(section)));
    }

    /**
     * The page is only a bare script that sets ytInitialData, unlike a real YouTube page, which
     * wraps that data in full markup and many other scripts.
     */
    static String page(Map<String, Object> data) {
        StringBuilder html = new StringBuilder("<html><body>\n<script>\nvar ytInitialData = ");
        write(data, html);
        return html.append(";\n</script>\n</body></html>\n").toString();
    }

    String continuation(String token) {
        String[] state = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split("\n", -1);
        int offset = Integer.parseInt(state[2]);
        Object response;
        if (state[0].equals("l")) {
            response = obj("continuationContents", obj("playlistVideoListContinuation", videoList(find(playlists, state[1]), offset)));
        } else {
            response = obj("onResponseReceivedCommands", list(obj("appendContinuationItemsAction",
                    obj("continuationItems", sections(state[0], state[1], offset)))));
        }
        StringBuilder json = new StringBuilder();
        write(list(obj(), obj("response", response)), json);
        return json.toString();
    }

    String suggestions(String prefix) {
        String start = prefix.toLowerCase(Locale.ROOT).trim();
        Set<String> first = new LinkedHashSet<>();
        Set<String> inner = new LinkedHashSet<>();
        List<Object> all = new ArrayList<>(videos);
        all.addAll(playlists);
        for (Object item : all) {
            for (Object text : list(((Map<?, ?>) item).get("title"), ((Map<?, ?>) item).get("user"))) {
                String candidate = ((String) text).toLowerCase(Locale.ROOT);
                if (candidate.startsWith(start)) {
                    first.add(candidate);
                } else if (candidate.contains(" " + start)) {
                    inner.add(candidate);
                }
            }
        }
        first.addAll(inner);
        List<Object> entries = new ArrayList<>();
        for (String candidate : first) {
            if (entries.size() < 10) {
                entries.add(list(candidate));
            }
        }
        StringBuilder json = new StringBuilder();
        write(list(prefix, entries), json);
        return json.toString();
    }

    // ---- the parser service ----

    /** Parses a posted search, category or playlist page, or a continuation reply, into the results JSON. */
    static String parse(String content, String urlSearch) {
        String text = content.trim();
        Object root = null;
        if (text.startsWith("[")) {
            root = ((List<?>) read(text, new int[1])).get(1);
        } else if (text.contains("\"sectionListRenderer\":")) {
            root = read(text, new int[]{text.indexOf("\"sectionListRenderer\":") + "\"sectionListRenderer\":".length()});
        }
        List<Object> results = new ArrayList<>();
        String[] next = new String[2];
        walk(root, results, next);
        String nextPageUrl = "";
        if (next[0] != null) {
            String tail = "ctoken=" + next[0] + "&continuation=" + next[0] + "&itct=" + next[1];
            nextPageUrl = urlSearch != null && !urlSearch.isEmpty()
                    ? urlSearch + "&pbj=1&" + tail : "https://www.youtube.com/browse_ajax?" + tail;
        }
        StringBuilder json = new StringBuilder();
        write(obj("results", results, "nextPageUrl", nextPageUrl), json);
        return json.toString();
    }

    /** Collects results in page order; next = token and click tracking. */
    static void walk(Object node, List<Object> results, String[] next) {
        if (node instanceof List) {
            for (Object child : (List<?>) node) {
                walk(child, results, next);
            }
        }
        if (!(node instanceof Map)) {
            return;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            Object key = entry.getKey();
            Map<?, ?> value = entry.getValue() instanceof Map ? (Map<?, ?>) entry.getValue() : null;
            if (value != null && (key.equals("videoRenderer") || key.equals("playlistVideoRenderer"))) {
                String length = value.containsKey("lengthText") ? text(value.get("lengthText")) : "";
                results.add(obj("id", value.get("videoId"), "title", text(value.get("title")),
                        "user", text(value.get("shortBylineText")), "image", image(value.get("thumbnail")),
                        "duration", seconds(length)));
            } else if (value != null && (key.equals("compactPlaylistRenderer") || key.equals("playlistRenderer"))) {
                Object count = value.containsKey("videoCount") ? value.get("videoCount") : text(value.get("videoCountShortText"));
                Object byline = value.containsKey("longBylineText") ? value.get("longBylineText") : value.get("shortBylineText");
                Object thumbs = value.containsKey("thumbnail") ? value.get("thumbnail") : ((List<?>) value.get("thumbnails")).get(0);
                results.add(obj("id", value.get("playlistId"), "title", text(value.get("title")), "user", text(byline),
                        "image", image(thumbs), "videoCount", Integer.parseInt(String.valueOf(count).replaceAll("\\D", ""))));
            } else if (value != null && key.equals("continuationEndpoint")) {
                next[1] = (String) value.get("clickTrackingParams");
                next[0] = (String) ((Map<?, ?>) value.get("continuationCommand")).get("token");
            } else if (value != null && key.equals("nextContinuationData")) {
                next[0] = (String) value.get("continuation");
                next[1] = (String) value.get("clickTrackingParams");
            } else {
                walk(entry.getValue(), results, next);
            }
        }
    }

    static String text(Object renderer) {
        Map<?, ?> map = (Map<?, ?>) renderer;
        if (map.containsKey("simpleText")) {
            return (String) map.get("simpleText");
        }
        StringBuilder text = new StringBuilder();
        for (Object run : (List<?>) map.get("runs")) {
            text.append(((Map<?, ?>) run).get("text"));
        }
        return text.toString();
    }

    static String image(Object thumbnail) {
        List<?> thumbs = (List<?>) ((Map<?, ?>) thumbnail).get("thumbnails");
        return (String) ((Map<?, ?>) thumbs.get(thumbs.size() > 1 ? 1 : 0)).get("url");
    }

    static int seconds(String length) {
        int total = 0;
        for (String part : length.isEmpty() ? new String[0] : length.split(":")) {
            total = total * 60 + Integer.parseInt(part.trim());
        }
        return total;
    }

    static String length(Map<?, ?> video) {
        long s = ((Number) video.get("duration")).longValue();
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    // ---- renderer pieces ----

    static Map<String, Object> thumbs(Map<?, ?> video) {
        return obj("thumbnails", list(obj("url", THUMBS + video.get("id") + "/default.jpg"),
                obj("url", THUMBS + video.get("id") + "/hqdefault.jpg")));
    }

    static Map<String, Object> runs(Object text) {
        return obj("runs", list(obj("text", text)));
    }

    static Map<String, Object> simple(Object text) {
        return obj("simpleText", text);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    // ---- a thumbnail: a solid PNG in a colour taken from the video id ----

    static byte[] png(String id) throws IOException {
        // Every thumbnail path, whatever its file name (default.jpg or hqdefault.jpg), gets the
        // same 120x90 PNG in one solid colour drawn from the id's hash, whereas i.ytimg.com serves
        // JPEG frames of the video whose size depends on the name.
        int hash = id.hashCode();
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
                (64 + (hash & 127)) << 16 | (64 + (hash >> 7 & 127)) << 8 | 64 + (hash >> 14 & 127));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- HTTP and JSON plumbing ----

    static Map<String, String> params(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static void send(HttpExchange exchange, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads one JSON value starting at at[0] (maps, lists, strings, numbers, booleans, null); text after it is left. */
    static Object read(String s, int[] at) {
        while (Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            at[0]++;
            while (true) {
                while (Character.isWhitespace(s.charAt(at[0])) || s.charAt(at[0]) == ',') {
                    at[0]++;
                }
                if (s.charAt(at[0]) == (c == '{' ? '}' : ']')) {
                    at[0]++;
                    return c == '{' ? map : list;
                }
                if (c == '[') {
                    list.add(read(s, at));
                    continue;
                }
                String key = (String) read(s, at);
                while (s.charAt(at[0]) != ':') {
                    at[0]++;
                }
                at[0]++;
                map.put(key, read(s, at));
            }
        }
        if (c == '"') {
            StringBuilder text = new StringBuilder();
            for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
                char ch = s.charAt(at[0]);
                if (ch == '\\') {
                    ch = s.charAt(++at[0]);
                    if (ch == 'u') {
                        ch = (char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16);
                        at[0] += 4;
                    } else {
                        ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
                    }
                }
                text.append(ch);
            }
            at[0]++;
            return text.toString();
        }
        int start = at[0];
        while (at[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(at[0])) < 0) {
            at[0]++;
        }
        String word = s.substring(start, at[0]);
        if (word.equals("null")) {
            return null;
        }
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        }
        return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
    }

    static void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(entry.getKey(), out.charAt(out.length() - 1) != '{' ? out.append(',') : out);
                write(entry.getValue(), out.append(':'));
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                write(item, out.charAt(out.length() - 1) != '[' ? out.append(',') : out);
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char ch : ((String) value).toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    out.append('\\').append(ch);
                } else if (ch < 0x20 || ch == '<' || ch == '>' || ch == '&') {
                    out.append(String.format("\\u%04x", (int) ch));
                } else {
                    out.append(ch);
                }
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }
}
