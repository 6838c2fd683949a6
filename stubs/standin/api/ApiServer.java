// Stand-in for the app's HTTP API (not to be had): a small server on this machine (JDK HttpServer)
// serving the lists, the view/like counter and the media from the data files in stubs/data/.
package standin.api;

import com.google.firebase.StubData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API at http://{api.host}/ (system property, default localhost:8089), data from api.json:
 * <ul>
 * <li>/api/home[/new|/old], /api/popular[/min|/random], /api/trending[/min|/random],
 * /api/videos/fullscreen, /api/videos/{cApi}[/old|/random], /api/related/{cApi}: videos,
 * {"Total Pages", Data:[{ID, Title, Category, views, likes, cApi}]}; home and "random" in a
 * random order (fixed for the server's life, so pages don't repeat), popular by views and
 * trending by likes (most first, "min" fewest first), the others newest first ("old": oldest);
 * a cApi is a category's or a language's;</li>
 * <li>/api/search/{text}: videos whose title holds the text, {"Current Page", "Total Records",
 * "Records/page", Data};</li>
 * <li>/api/category/maincat {Data:[{cID, cName, cImage, cApi}]}, /api/category/subcat (languages);</li>
 * <li>/shayari/{hindi|english|latest}, /status/{hindi|english|latest}: {"Total Pages",
 * Data:[{quoteText}]}, latest = both languages, newest first; /statusimages {Data:[{ID, Image}]},
 * /wallpapers {Data:[{imageID, albumImage}]};</li>
 * <li>POST /api/Views_Likes_post.php, form vimageID and views=1, likes=1 or unlikes=1: changes the
 * counts that the lists serve;</li>
 * <li>/media/{kind}/...: media/{kind}.{ext} of the data folder whatever the file name (a video, a
 * thumbnail, a status image, a wallpaper, a category picture).</li>
 * </ul>
 * Lists are paged by ?currentpage=N (from 1); a page past the last wraps round, as the app asks
 * random pages up to a few hundred.
 */
public final class ApiServer {
    private static HttpServer server;
    private static JSONObject data;
    private static final long SEED = new Random().nextLong();

    private ApiServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        data = StubData.load("api.json");
        String[] host = StubData.apiHost().split(":");
        try {
            server = HttpServer.create(new InetSocketAddress(host[0], Integer.parseInt(host[1])), 0);
        } catch (BindException e) {
            return; // already served, by this server loaded in another class loader (a Robolectric sandbox)
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", ApiServer::handle); // no executor: one request at a time
        server.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] p = ex.getRequestURI().getRawPath().substring(1).split("/");
            for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], "UTF-8"); // a search term may hold '/'
            if (p[0].equals("media")) {
                String ext = path.substring(path.lastIndexOf('.'));
                byte[] file = resource("/media/" + p[1] + ext);
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, contentType(ext));
                return;
            }
            int page = 1;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null && query.startsWith("currentpage=")) page = Integer.parseInt(query.substring(12));
            JSONObject out = p[0].equals("api") ? api(ex, p, page) : texts(p, page);
            if (out == null) send(ex, 404, "not found".getBytes(), "text/plain");
            else send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static JSONObject api(HttpExchange ex, String[] p, int page) throws Exception {
        String what = p.length > 1 ? p[1] : "";
        String arg = p.length > 2 ? p[2] : "";
        String sort = p.length > 3 ? p[3] : arg;
        switch (what) {
            case "Views_Likes_post.php":
                return count(form(ex));
            case "category":
                return new JSONObject().put("Data", data.getJSONArray(arg.equals("maincat") ? "categories" : "languages"));
            case "home":
                return paged(videos(false, v -> true, sort.isEmpty() ? "random" : sort, null), page);
            case "popular":
            case "trending":
                String key = what.equals("popular") ? "views" : "likes";
                return paged(videos(false, v -> true, sort.isEmpty() ? "max" : sort, key), page);
            case "videos":
            case "related":
                if (arg.equals("fullscreen")) return paged(videos(true, v -> true, "new", null), page);
                return paged(videos(false, v -> arg.equals(v.optString("cApi")) || arg.equals(v.optString("lang")),
                        p.length > 3 ? sort : "new", null), page);
            case "search":
                String text = arg.toLowerCase(Locale.ROOT);
                List<JSONObject> found = videos(false, v -> v.optString("Title").toLowerCase(Locale.ROOT).contains(text), "new", null);
                return new JSONObject().put("Current Page", String.valueOf(page))
                        .put("Total Records", String.valueOf(found.size()))
                        .put("Records/page", String.valueOf(data.getInt("pageSize")))
                        .put("Data", paged(found, page).getJSONArray("Data"));
            default:
                return null;
        }
    }

    private static JSONObject texts(String[] p, int page) throws JSONException {
        if (p[0].equals("statusimages") || p[0].equals("wallpapers")) return paged(list(p[0]), page);
        if (!p[0].equals("shayari") && !p[0].equals("status") || p.length < 2) return null;
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : list(p[0])) {
            if (p[1].equals("latest") || p[1].equals(t.getString("lang"))) all.add(t);
        }
        all.sort(Comparator.comparing((JSONObject t) -> t.optString("date")).reversed());
        List<JSONObject> quotes = new ArrayList<>();
        for (JSONObject t : all) quotes.add(new JSONObject().put("quoteText", t.getString("quoteText")));
        return paged(quotes, page);
    }

    /**
     * The full-screen or the other videos that match the filter, in the order of sort: new, old,
     * random, or max or min of key.
     */
    private static List<JSONObject> videos(boolean fullscreen, Predicate<JSONObject> filter, String sort, String key) throws JSONException {
        Map<String, String> names = new HashMap<>();
        for (JSONObject c : list("categories")) names.put(c.getString("cApi"), c.getString("cName"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : list("videos")) {
            if (v.optBoolean("fullscreen") != fullscreen || !filter.test(v)) continue;
            out.add(new JSONObject().put("ID", v.getString("ID")).put("Title", v.getString("Title"))
                    .put("Category", names.get(v.getString("cApi"))).put("views", String.valueOf(v.getInt("views")))
                    .put("likes", String.valueOf(v.getInt("likes"))).put("cApi", v.getString("cApi"))
                    .put("date", v.getString("date")));
        }
        switch (sort) {
            case "random":
                out.sort(Comparator.comparing((JSONObject v) -> v.optString("ID")));
                Collections.shuffle(out, new Random(SEED));
                break;
            case "max":
            case "min":
                Comparator<JSONObject> byCount = Comparator.comparingLong(v -> Long.parseLong(v.optString(key)));
                out.sort(sort.equals("max") ? byCount.reversed() : byCount);
                break;
            default:
                Comparator<JSONObject> byDate = Comparator.comparing(v -> v.optString("date"));
                out.sort(sort.equals("old") ? byDate : byDate.reversed());
        }
        for (JSONObject v : out) v.remove("date");
        return out;
    }

    private static JSONObject paged(List<JSONObject> items, int page) throws JSONException {
        int size = data.getInt("pageSize");
        int pages = (items.size() + size - 1) / size;
        JSONArray slice = new JSONArray();
        if (pages > 0 && page > 0) {
            int from = (page - 1) % pages * size;
            for (int i = from; i < Math.min(from + size, items.size()); i++) slice.put(items.get(i));
        }
        return new JSONObject().put("Total Pages", String.valueOf(pages)).put("Data", slice);
    }

    /** The view/like counter: adds one view or like, or takes one like away, of video vimageID. */
    private static JSONObject count(Map<String, String> form) throws JSONException {
        for (JSONObject v : list("videos")) {
            if (!v.getString("ID").equals(form.get("vimageID"))) continue;
            if ("1".equals(form.get("views"))) v.put("views", v.getInt("views") + 1);
            if ("1".equals(form.get("likes"))) v.put("likes", v.getInt("likes") + 1);
            if ("1".equals(form.get("unlikes"))) v.put("likes", Math.max(0, v.getInt("likes") - 1));
            return new JSONObject().put("ID", v.getString("ID")).put("views", String.valueOf(v.getInt("views")))
                    .put("likes", String.valueOf(v.getInt("likes")));
        }
        return null;
    }

    private static List<JSONObject> list(String name) throws JSONException {
        JSONArray a = data.getJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String contentType(String ext) {
        switch (ext) {
            case ".mp4": return "video/mp4";
            case ".webp": return "image/webp";
            default: return "image/jpeg";
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
