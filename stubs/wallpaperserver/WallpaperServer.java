// A stand-in for the wallpaper web API that the app calls (GET get.php?auth=..&method=..&id=..).
// It serves the six methods (collection, group, sub_category and their *_count variants) from the
// data file it ships (wallpapers.tsv), plus solid-colour PNG images, for local runs and tests.
package wallpaperserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperServer {

    static final int PAGE_SIZE = 30;
    static final int THUMB_WIDTH = 300;
    static final int THUMB_HEIGHT = 168;

    /** One row of wallpapers.tsv. */
    static class Row {
        String id, collection, group, category, categoryId, subCategory, userName, userId, colour;
        int collectionId, groupId, subCategoryId, width, height;
    }

    private final List<Row> rows;
    private final Map<String, Row> byId = new HashMap<>();
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>(); // "image/<id>" or "thumb/<id>"
    private final HttpServer server;
    private final ExecutorService executor;

    private WallpaperServer(int port) throws IOException {
        rows = loadRows();
        for (Row r : rows) byId.put(r.id, r);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/get.php", this::handleApi);
        server.createContext("/image/", ex -> handleImage(ex, false));
        server.createContext("/thumb/", ex -> handleImage(ex, true));
    }

    public static WallpaperServer start(int port) throws IOException {
        WallpaperServer s = new WallpaperServer(port);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        WallpaperServer s = start(port);
        System.out.println("WallpaperServer listening on " + s.getBaseUrl());
    }

    // ---- data ----

    private static List<Row> loadRows() throws IOException {
        List<Row> list = new ArrayList<>();
        Map<String, String> userIds = new HashMap<>();
        InputStream in = WallpaperServer.class.getResourceAsStream("wallpapers.tsv");
        if (in == null) throw new IOException("wallpapers.tsv not found on the class path");
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = br.readLine(); // header
            while ((line = br.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                String[] f = line.split("\t", -1);
                Row r = new Row();
                r.id = f[0].trim();
                r.collectionId = Integer.parseInt(f[1].trim());
                r.collection = f[2];
                r.groupId = Integer.parseInt(f[3].trim());
                r.group = f[4];
                r.categoryId = f[5].trim();
                r.category = f[6];
                r.subCategoryId = Integer.parseInt(f[7].trim());
                r.subCategory = f[8];
                r.userName = f[9].trim().isEmpty() ? null : f[9].trim();
                if (r.userName != null) {
                    // User ids are made up in order of first appearance: the first user name seen
                    // gets 50001, the second 50002.
                    r.userId = userIds.computeIfAbsent(r.userName, k -> String.valueOf(50001 + userIds.size()));
                }
                r.width = Integer.parseInt(f[10].trim());
                r.height = Integer.parseInt(f[11].trim());
                r.colour = f[12].trim();
                list.add(r);
            }
        }
        return list;
    }

    private List<Row> select(String method, int id) {
        List<Row> out = new ArrayList<>();
        for (Row r : rows) {
            if ((method.equals("collection") && r.collectionId == id)
                    || (method.equals("group") && r.groupId == id)
                    || (method.equals("sub_category") && r.subCategoryId == id)) {
                out.add(r);
            }
        }
        return out;
    }

    // ---- API ----

    private void handleApi(HttpExchange ex) throws IOException {
        JsonObject res;
        try {
            res = answer(parseQuery(ex.getRequestURI().getRawQuery()), hostOf(ex));
        } catch (RuntimeException e) {
            res = error("internal error: " + e);
        }
        // Errors also go out with status 200; callers must check the success field.
        send(ex, 200, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(Map<String, String> q, String host) {
        String auth = q.get("auth");
        if (auth == null || auth.isEmpty()) return error("missing or empty parameter: auth");
        String method = q.get("method");
        if (method == null || method.isEmpty()) return error("missing parameter: method");
        Integer id = parseInt(q.get("id"));
        if (id == null) return error("missing or invalid parameter: id");
        boolean count = method.endsWith("_count");
        String base = count ? method.substring(0, method.length() - "_count".length()) : method;
        if (!base.equals("collection") && !base.equals("group") && !base.equals("sub_category")) {
            return error("unknown method: " + method);
        }
        List<Row> matches = select(base, id);
        JsonObject res = new JsonObject();
        if (count) {
            res.addProperty("success", true);
            res.addProperty("count", matches.size());
            return res;
        }
        Integer page = parseInt(q.get("page"));
        if (page == null || page < 1) return error("missing or invalid parameter: page (integer >= 1)");
        JsonArray arr = new JsonArray();
        // Pages hold 30 items, so page 2 covers matches 30 to 59; a page past the end returns
        // success with an empty array.
        long from = (long) (page - 1) * PAGE_SIZE;
        for (long i = from; i < Math.min(from + PAGE_SIZE, matches.size()); i++) {
            arr.add(toJson(matches.get((int) i), host));
        }
        res.addProperty("success", true);
        res.add("wallpapers", arr);
        return res;
    }

    private static JsonObject toJson(Row r, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("width", String.valueOf(r.width));
        o.addProperty("height", String.valueOf(r.height));
        o.addProperty("file_type", "png");
        // The size is a made-up figure, width times height over 8, not the PNG's byte count; for
        // example, 1920 by 1080 gives 259200.
        o.addProperty("file_size", String.valueOf((long) r.width * r.height / 8));
        o.addProperty("url_image", "http://" + host + "/image/" + r.id + ".png");
        o.addProperty("url_thumb", "http://" + host + "/thumb/" + r.id + ".png");
        // No context serves /page/, so these links get the HTTP server's 404.
        o.addProperty("url_page", "http://" + host + "/page/" + r.id);
        o.addProperty("category", r.category);
        o.addProperty("category_id", r.categoryId);
        o.addProperty("collection", r.collection);
        o.addProperty("collection_id", r.collectionId);
        o.addProperty("group", r.group);
        o.addProperty("group_id", r.groupId);
        o.addProperty("sub_category", r.subCategory);
        o.addProperty("sub_category_id", String.valueOf(r.subCategoryId));
        if (r.userName != null) {
            o.addProperty("user_id", r.userId);
            o.addProperty("user_name", r.userName);
        }
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", message);
        return o;
    }

    // ---- images ----

    private void handleImage(HttpExchange ex, boolean thumb) throws IOException {
        String name = ex.getRequestURI().getPath().substring(thumb ? "/thumb/".length() : "/image/".length());
        Row r = name.endsWith(".png") ? byId.get(name.substring(0, name.length() - 4)) : null;
        if (r == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = (thumb ? "thumb/" : "image/") + r.id;
        byte[] png = pngCache.get(key);
        if (png == null) {
            // Thumbnails are always 300 by 168, whatever the row's size; full images use the row's
            // width and height.
            png = solidPng(Color.decode(r.colour), thumb ? THUMB_WIDTH : r.width, thumb ? THUMB_HEIGHT : r.height);
            pngCache.put(key, png);
        }
        send(ex, 200, "image/png", png);
    }

    private static byte[] solidPng(Color colour, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    // ---- helpers ----

    private String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Integer parseInt(String s) {
        if (s == null) return null;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(body);
        }
    }
}
