/*
 * Stand-in for the fleet platform's servers, which can't be had here: its REST API (port 9545, path prefix
 * /api/) and its image, media, file, agreement and update hosts (ports 8001, 8560, 9095), over HTTPS on a
 * loopback address (127.0.0.1 unless stubs/standins.sh is told another). stubs/standins.sh points every host name the app uses here. The answers are computed from the
 * request and from its plain data file in data/ (one JSON object per part of the API, their keys merged;
 * loaded at start, changed by requests for the run); media are the files under media/. SMS codes go to
 * inbox.txt here, which plays the phone's inbox.
 * For the tests: POST /standin/reset reloads the data and ends every session; GET /standin/requests lists
 * the REST requests received since (method, path, body).
 * Each part of the API registers its routes from its own file (*Api.java).
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    /** A REST request: its path after /api/, the part of the path after the route, the JSON body, the operator. */
    public static class Req {
        public String method, path, tail, body;
        public JSONObject operator;
        public Map<String, String> query = new LinkedHashMap<>();

        public JSONObject json() { return body == null || body.isEmpty() ? new JSONObject() : JSON.parseObject(body); }
        public JSONArray array() { return JSON.parseArray(body); }
        public String q(String key) { return query.get(key); }
    }

    public interface Api { Object handle(Req r) throws Exception; }

    /** A reply with its own HTTP status and raw body. */
    public static class Raw {
        final int code; final String body;
        public Raw(int code, String body) { this.code = code; this.body = body; }
    }

    static Path dir;
    public static JSONObject db;
    /** token -> operId of the live sessions */
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();
    static final Map<String, Api> routes = new LinkedHashMap<>(), open = new LinkedHashMap<>();
    static final List<JSONObject> journal = new ArrayList<>();

    /** A route: "POST base-service/x" matches that path; a path ending in "/" matches anything below it (r.tail). */
    public static void route(String key, Api api) { routes.put(key, api); }
    /** A route that needs no session (log in, the login code). */
    public static void openRoute(String key, Api api) { open.put(key, api); }

    public static Object ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("data", data);
        o.put("errMessage", "");
        return o;
    }

    public static Object fail(String message) {
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        o.put("data", null);
        o.put("errMessage", message);
        return o;
    }

    public static JSONArray list(String name) { return db.getJSONArray(name); }

    public static JSONObject find(String name, String key, Object value) {
        for (Object o : list(name)) {
            JSONObject e = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(e.getString(key))) return e;
        }
        return null;
    }

    /** Page pageNum (from 1; 0 or absent means everything) of pageSize items. */
    public static JSONArray page(List<?> items, String pageNum, String pageSize) {
        int n = parse(pageNum), size = parse(pageSize);
        if (n <= 0 || size <= 0) return new JSONArray(new ArrayList<>(items));
        int from = Math.min((n - 1) * size, items.size()), to = Math.min(from + size, items.size());
        return new JSONArray(new ArrayList<>(items.subList(from, to)));
    }

    static int parse(String s) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; }
    }

    /** A new session for the operator; returns its token. */
    public static String newSession(String operId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, operId);
        return token;
    }

    static void load() throws IOException {
        db = new JSONObject(true);
        try (java.util.stream.Stream<Path> files = Files.list(dir.resolve("data"))) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) db.putAll(JSON.parseObject(Files.readString(f)));
        }
        sessions.clear();
        synchronized (journal) { journal.clear(); }
    }

    public static void main(String[] args) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) { ks.load(in, args[1].toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        dir = Paths.get(args[2]).toAbsolutePath();
        String ip = args[3];
        load();
        LoginApi.register();
        FleetApi.register();
        PassportApi.register();
        MonitorApi.register();
        MessageApi.register();
        HomeApi.register();
        VideoApi.register();
        MyApi.register();

        HttpsServer rest = HttpsServer.create(new InetSocketAddress(ip, 9545), 50);
        rest.setHttpsConfigurator(new HttpsConfigurator(ssl));
        rest.createContext("/", StandInServer::rest);
        rest.setExecutor(Executors.newFixedThreadPool(8));
        rest.start();
        for (int port : new int[] {8001, 8560, 9095}) {
            HttpsServer files = HttpsServer.create(new InetSocketAddress(ip, port), 50);
            files.setHttpsConfigurator(new HttpsConfigurator(ssl));
            files.createContext("/", StandInServer::file);
            files.setExecutor(Executors.newFixedThreadPool(4));
            files.start();
        }
        System.out.println("stand-in server up");
    }

    static void rest(HttpExchange ex) throws IOException {
        try {
            String uri = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (uri.equals("/standin/reset")) {
                synchronized (StandInServer.class) { load(); }
                send(ex, 200, "{}", "application/json");
                return;
            }
            if (uri.equals("/standin/requests")) {
                synchronized (journal) { send(ex, 200, JSON.toJSONString(journal), "application/json"); }
                return;
            }
            if (!uri.startsWith("/api/")) { send(ex, 404, "not found", "text/plain"); return; }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = uri.substring(5);
            r.body = body;
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) for (String kv : rawQuery.split("&")) {
                String[] p = kv.split("=", 2);
                r.query.put(java.net.URLDecoder.decode(p[0], StandardCharsets.UTF_8),
                        p.length > 1 ? java.net.URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            JSONObject entry = new JSONObject(true);
            entry.put("method", r.method);
            entry.put("path", r.path);
            entry.put("body", body);
            synchronized (journal) { journal.add(entry); }
            Api api = match(open, r);
            if (api == null) {
                api = match(routes, r);
                if (api == null) { send(ex, 404, "not found", "text/plain"); return; }
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String operId = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7).trim()) : null;
                if (operId == null) { send(ex, 401, "Unauthorized", "text/plain"); return; }
                r.operator = find("operators", "operId", operId);
            }
            Object out;
            synchronized (StandInServer.class) { out = api.handle(r); }
            if (out instanceof Raw) send(ex, ((Raw) out).code, ((Raw) out).body, "application/json");
            else send(ex, 200, JSON.toJSONString(out, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e), "text/plain");
        }
    }

    static Api match(Map<String, Api> table, Req r) {
        for (Map.Entry<String, Api> e : table.entrySet()) {
            String[] k = e.getKey().split(" ", 2);
            if (!k[0].equals(r.method)) continue;
            if (k[1].equals(r.path)) { r.tail = ""; return e.getValue(); }
            if (k[1].endsWith("/") && r.path.startsWith(k[1])) { r.tail = r.path.substring(k[1].length()); return e.getValue(); }
        }
        return null;
    }

    /** Media, files, agreement pages and the update APK: the file under media/ at the request's path. */
    static void file(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        Path media = dir.resolve("media").normalize();
        Path f = media.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
        if (!f.startsWith(media) || !Files.isRegularFile(f)) { send(ex, 404, "not found", "text/plain"); return; }
        String type = URLConnection.guessContentTypeFromName(f.getFileName().toString());
        byte[] data = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }

    static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }

    /** Appends "phone code" to the inbox file that plays the phone's SMS inbox. */
    public static void sms(String phone, String code) throws IOException {
        Files.writeString(dir.resolve("inbox.txt"), phone + " " + code + "\n", StandardCharsets.UTF_8,
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }
}
