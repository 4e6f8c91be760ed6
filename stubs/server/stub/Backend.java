/*
 * Stand-in for the school's backend servers (AUTH :87, MAIN :88 and JAVA :8081/loippi), which cannot be had.
 * A small HTTP server on 127.0.0.1 serving the endpoint paths the app calls from an in-memory store that starts
 * from stubs/seed.json. Replies are bare JSON: "code":1 on success, -1 with a message where the app shows one.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class Backend {

    public final JsonObject db;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final Map<String, Long> timestamps = new HashMap<>();
    /** Every request served: its path (as called) and parameters. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private HttpServer server;

    public Backend(Path seed) throws IOException {
        db = new JsonParser().parse(Files.readString(seed)).getAsJsonObject();
        route("/Webservice/BabyCareWebServiceV2.asmx/CheckXLBAppUpdate", p -> ok(null));
        route("/AuthService.asmx/GetTimestampV2", this::timestamp);
        route("/AuthService.asmx/LoginV3", this::login);
        route("/api/xlb/app/status.json", p -> ok(null));
    }

    /** Starts on a free loopback port. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL of this server: the app's AUTH and MAIN bases; JAVA is this plus /loippi. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Function<Map<String, String>, Object> handler) {
        routes.put(path.toLowerCase(), handler);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/loippi", "").toLowerCase();
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> logged = new LinkedHashMap<>(params);
        logged.put("path", ex.getRequestURI().getPath());
        requests.add(logged);
        Function<Map<String, String>, Object> handler = routes.get(path);
        Object reply = handler == null ? null : handler.apply(params);
        byte[] out = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(handler == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }

    // ---- store helpers ----

    public JsonArray array(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** Rows of a table whose field equals the value (compared as strings). */
    public JsonArray where(String table, String field, Object value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) out.add(e);
        }
        return out;
    }

    public JsonObject first(String table, String field, Object value) {
        JsonArray rows = where(table, field, value);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    /** A copy of a row without the fields that stay on the server. */
    public static JsonObject publicCopy(JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.remove("password");
        return copy;
    }

    public static Map<String, Object> ok(Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("content", content);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", -1);
        m.put("message", message);
        return m;
    }

    public static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- login ----

    /** The stored password of a mobile number (staff first, then family), or null. */
    private String password(String mobile) {
        JsonObject row = first("users", "Mobile", mobile);
        if (row == null) row = first("families", "Mobile", mobile);
        return row == null ? null : row.get("password").getAsString();
    }

    private Object timestamp(Map<String, String> p) {
        String mobile = p.get("LoginID");
        if (password(mobile) == null) return fail("该账号不存在");
        long ts = System.currentTimeMillis();
        timestamps.put(mobile, ts);
        return ok(ts);
    }

    /** Token = SHA1(timestamp + md5(password)), hex lower case, against the last timestamp handed out. */
    private Object login(Map<String, String> p) {
        String mobile = p.get("LoginID");
        String password = password(mobile);
        Long ts = timestamps.get(mobile);
        if (password == null || ts == null
                || !hex("SHA-1", ts + hex("MD5", password)).equals(p.get("Token"))) {
            return fail("账号或密码错误");
        }
        JsonObject user = first("users", "Mobile", mobile);
        JsonObject family = first("families", "Mobile", mobile);
        JsonObject result = new JsonObject();
        JsonArray classes = new JsonArray();
        if (user != null) {
            result.add("UserInfo", publicCopy(user));
            for (JsonElement c : where("classes", "MasterID", user.get("ID").getAsInt())) classes.add(c);
        }
        result.add("ClassInfo", classes);
        if (family != null) result.add("FamilyInfo", publicCopy(family));
        result.add("Student", where("students", "GuardianMobile", mobile));
        return ok(result);
    }

    /** The last request whose path ends with the given suffix, or null. */
    public synchronized Map<String, String> lastRequest(String pathSuffix) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).get("path").endsWith(pathSuffix)) return requests.get(i);
        }
        return null;
    }
}
