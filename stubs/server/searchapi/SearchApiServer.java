// Stand-in for the app's search API, which cannot be had here: a small working server on the JDK's
// HTTP server. It answers for any host name, so the app reaches it through the http.proxyHost and
// http.proxyPort settings. Every answer is computed from the data file and from what was sent since
// start. Run: java searchapi.SearchApiServer stubs/data/api-data.json [port]
package searchapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchApiServer {

    static final int PAGE_SIZE = 12;
    static final String[] CATEGORY_NAMES = {"Other", "Movies", "Video", "TV", "Anime", "XXX", "Music",
            "Games", "Apps", "Books"};

    private final JsonObject data;
    private final File dataDir;
    private final List<JsonObject> torrents = new ArrayList<>();
    /** Keyword to times searched, the data file's earlier searches first. */
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public SearchApiServer(String dataFile) throws IOException {
        File file = new File(dataFile);
        dataDir = file.getAbsoluteFile().getParentFile();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        for (JsonElement t : data.getAsJsonArray("torrents")) {
            torrents.add(t.getAsJsonObject());
        }
        for (JsonElement s : data.getAsJsonArray("searches")) {
            countSearch(s.getAsString());
        }
    }

    public static void main(String[] args) throws IOException {
        SearchApiServer api = new SearchApiServer(args[0]);
        api.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("search API stand-in on 127.0.0.1:" + api.port());
    }

    /** Port 0 takes a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Each request as logged: method, path and parameters. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int eq = body.indexOf('=');
        if (eq > 0) {
            params.put(body.substring(0, eq), body.substring(eq + 1));
        }
        String line = exchange.getRequestMethod() + " " + path + " " + params;
        requests.add(line);
        System.out.println(line);

        String answer;
        synchronized (this) {
            answer = answer(path, params);
        }
        byte[] bytes;
        if (answer == null) {
            bytes = new byte[0];
            exchange.sendResponseHeaders(404, -1);
        } else if (answer.startsWith("file:")) {
            bytes = Files.readAllBytes(new File(dataDir, answer.substring(5)).toPath());
            exchange.sendResponseHeaders(200, bytes.length);
        } else {
            bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> params) {
        JsonObject version = data.getAsJsonObject("version");
        if (path.startsWith("/search/")) {
            return search(path.substring("/search/".length()), params);
        } else if (path.equals("/browse/")) {
            return browse(params);
        } else if (path.equals("/hot/")) {
            JsonObject result = new JsonObject();
            result.add("result", new Gson().toJsonTree(mostSearched()));
            return result.toString();
        } else if (path.equals("/top/")) {
            return top();
        } else if (path.equals("/statistics/")) {
            for (JsonObject t : torrents) {
                if (t.get("info_hash").getAsString().equals(params.get("i"))) {
                    t.addProperty("requests", t.get("requests").getAsLong() + 1);
                }
            }
            return "";
        } else if (path.equals("/report") || path.equals("/feedback")) {
            return "";
        } else if (path.equals("/apk/apk.html")) {
            return version.toString();
        } else if (path.equals(java.net.URI.create(version.get("downloadurl").getAsString()).getPath())) {
            return "file:" + data.get("apkfile").getAsString();
        }
        return null;
    }

    private String search(String q, Map<String, String> params) {
        int page = params.containsKey("p") ? Integer.parseInt(params.get("p")) : 1;
        if (page <= 1) {
            countSearch(q);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : inCategory(params.get("c"))) {
            if (matches(t, q)) {
                found.add(t);
            }
        }
        String o = params.get("o");
        int order = o == null ? -1 : Integer.parseInt(o);
        final String field = Math.abs(order) == 2 ? "length" : Math.abs(order) == 3 ? "seeds" : "create_time";
        Comparator<JsonObject> comparator = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return field.equals("create_time")
                        ? a.get(field).getAsString().compareTo(b.get(field).getAsString())
                        : Long.compare(a.get(field).getAsLong(), b.get(field).getAsLong());
            }
        };
        found.sort(order < 0 ? comparator.reversed() : comparator);
        int from = Math.min(found.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        List<JsonObject> rows = found.subList(from, Math.min(found.size(), from + PAGE_SIZE));
        return page(rows, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private String browse(Map<String, String> params) {
        List<JsonObject> rows = inCategory(params.get("c"));
        rows.sort(Comparator.comparingLong((JsonObject t) -> t.get("id").getAsLong()).reversed());
        long id = params.containsKey("id") ? Long.parseLong(params.get("id")) : 0;
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject t : rows) {
            long tid = t.get("id").getAsLong();
            if (id == 0 || (id > 0 && tid > id) || (id < 0 && tid < -id)) {
                chosen.add(t);
            }
        }
        // Newer rows: the ones closest to id, so that they join the list without a gap.
        int from = id > 0 ? Math.max(0, chosen.size() - PAGE_SIZE) : 0;
        return page(chosen.subList(from, Math.min(chosen.size(), from + PAGE_SIZE)), 1);
    }

    private String top() {
        JsonArray answer = new JsonArray();
        for (int c = 0; c < CATEGORY_NAMES.length; c++) {
            List<JsonObject> inCategory = inCategory(String.valueOf(c));
            if (inCategory.isEmpty()) {
                continue;
            }
            JsonArray keywords = new JsonArray();
            for (String keyword : mostSearched()) {
                for (JsonObject t : inCategory) {
                    if (matches(t, keyword)) {
                        JsonObject k = new JsonObject();
                        k.addProperty("keyword", keyword);
                        k.addProperty("keywordEx", keyword);
                        keywords.add(k);
                        break;
                    }
                }
            }
            JsonObject category = new JsonObject();
            category.addProperty("cat", CATEGORY_NAMES[c]);
            category.add("keywords", keywords);
            answer.add(category);
        }
        return answer.toString();
    }

    private String page(List<JsonObject> rows, int pageMax) {
        JsonArray items = new JsonArray();
        for (JsonObject row : rows) {
            items.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        answer.addProperty("page_max", pageMax);
        return answer.toString();
    }

    private List<JsonObject> inCategory(String c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : torrents) {
            if (c == null || t.get("category").getAsString().equals(c)) {
                rows.add(t);
            }
        }
        return rows;
    }

    /** The name holds every word of q, in any case. */
    private static boolean matches(JsonObject torrent, String q) {
        String name = torrent.get("name").getAsString().toLowerCase(Locale.ROOT);
        for (String word : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!name.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private void countSearch(String q) {
        String keyword = q.toLowerCase(Locale.ROOT).trim();
        if (!keyword.isEmpty()) {
            searchCounts.merge(keyword, 1, Integer::sum);
        }
    }

    private List<String> mostSearched() {
        List<String> keywords = new ArrayList<>(searchCounts.keySet());
        keywords.sort(Comparator.comparingInt((String k) -> searchCounts.get(k)).reversed());
        return keywords;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
