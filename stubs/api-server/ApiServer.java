// Stand-in of the app's HTTP API (Wallpaper/Api_console) for local runs and tests.
// Serves the categories and wallpapers of stubs/api-server/data.json from memory, plus plain PNG images.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static final String API_PATH = "/Wallpaper/Api_console/";
    static final int PAGE_SIZE = 9;
    static final int[] COLORS = {0xC0392B, 0x2980B9, 0x27AE60, 0x8E44AD, 0xD35400, 0x16A085, 0xF1C40F, 0x2C3E50};

    record Category(String id, String name, String type, String isNew) {}
    record Item(String id, String cat, String name, String date, String isNew) {}

    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Category> categories = new ArrayList<>();
    private final List<Item> wallpapers = new ArrayList<>();
    private final Gson gson = new Gson();

    private ApiServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    public static ApiServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        ApiServer api = new ApiServer(http, pool);
        api.load();
        http.createContext("/", api::handle);
        http.setExecutor(pool);
        http.start();
        return api;
    }

    public String baseUrl() {
        return origin() + API_PATH;
    }

    private String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(api.baseUrl());
    }

    private void load() throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/api-server/data.json"), StandardCharsets.UTF_8)) {
            JsonObject root = gson.fromJson(r, JsonObject.class);
            for (JsonElement e : root.getAsJsonArray("categories")) {
                JsonObject o = e.getAsJsonObject();
                categories.add(new Category(str(o, "id"), str(o, "name"), str(o, "type"), str(o, "isNew")));
            }
            for (JsonElement e : root.getAsJsonArray("wallpapers")) {
                JsonObject o = e.getAsJsonObject();
                wallpapers.add(new Item(str(o, "id"), str(o, "cat"), str(o, "name"), str(o, "date"), str(o, "isNew")));
            }
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                sendImage(ex, path.substring(5, path.length() - 4));
                return;
            }
            JsonElement out = null;
            if (path.startsWith(API_PATH)) {
                String endpoint = path.substring(API_PATH.length());
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String origin = origin();
                synchronized (this) {
                    out = switch (endpoint) {
                        case "get_category_list" -> categoryList(form.get("category_type_id"), origin);
                        case "get_wallpaper_by_category_id" ->
                                page(filter(w -> w.cat().equals(form.get("category_id")), byId()), form.get("start"), origin);
                        case "get_recent_wallpaper" -> page(filter(w -> typeOf(w.cat()).equals(form.get("category_type_id")),
                                Comparator.comparing(Item::date).thenComparing(ApiServer::idNum).reversed()), form.get("start"), origin);
                        case "get_popular_wallpapers" -> page(filter(w -> true, byId()), form.get("start"), origin);
                        case "delete_image" -> {
                            wallpapers.removeIf(w -> w.id().equals(form.get("w_id")));
                            yield new JsonObject();
                        }
                        default -> null;
                    };
                }
            }
            if (out == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8).trim());
        }
        return form;
    }

    private static long idNum(Item w) {
        return Long.parseLong(w.id());
    }

    private static Comparator<Item> byId() {
        return Comparator.comparingLong(ApiServer::idNum);
    }

    private Category category(String id) {
        for (Category c : categories) if (c.id().equals(id)) return c;
        return new Category(id, "", "", "0");
    }

    private String typeOf(String catId) {
        return category(catId).type();
    }

    private List<Item> filter(java.util.function.Predicate<Item> keep, Comparator<Item> order) {
        List<Item> list = new ArrayList<>();
        for (Item w : wallpapers) if (keep.test(w)) list.add(w);
        list.sort(order);
        return list;
    }

    private JsonArray categoryList(String type, String origin) {
        JsonArray arr = new JsonArray();
        for (Category c : categories) {
            if (!c.type().equals(type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", c.id());
            o.addProperty("categoryName", c.name());
            o.addProperty("categoryPhoto", origin + "/img/cat_" + c.name().toLowerCase() + ".png");
            o.addProperty("isNew", c.isNew());
            arr.add(o);
        }
        return arr;
    }

    private JsonObject page(List<Item> list, String startText, String origin) {
        int start = startText == null || startText.isBlank() ? 0 : Integer.parseInt(startText);
        start = Math.max(0, Math.min(start, list.size()));
        int end = Math.min(start + PAGE_SIZE, list.size());
        JsonArray arr = new JsonArray();
        for (Item w : list.subList(start, end)) {
            JsonObject o = new JsonObject();
            o.addProperty("w_id", w.id());
            o.addProperty("thumb_image", origin + "/img/thumb_" + w.name() + ".png");
            o.addProperty("display_image", origin + "/img/" + w.name() + ".png");
            o.addProperty("cate_name", category(w.cat()).name());
            o.addProperty("cate_id", w.cat());
            o.addProperty("pdf", "");
            o.addProperty("image_name", w.name());
            o.addProperty("is_new", w.isNew());
            o.addProperty("type", "image");
            o.addProperty("image_size", "1080x1920");
            o.addProperty("display_image_size", "360x640");
            arr.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("wallpaper", arr);
        res.addProperty("start", end);
        res.addProperty("pagi_return", String.valueOf(end));
        res.addProperty("hasRecord", end < list.size() ? "Yes" : "No");
        return res;
    }

    private static void sendImage(HttpExchange ex, String name) throws IOException {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = COLORS[Math.floorMod(name.hashCode(), COLORS.length)];
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ImageIO.write(img, "png", buf);
        send(ex, 200, "image/png", buf.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
