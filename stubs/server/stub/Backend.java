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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    public final JsonObject db;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    /** Paths served by a pattern whose group is the item's id, given as param "id". */
    private final Map<Pattern, Function<Map<String, String>, Object>> patterns = new LinkedHashMap<>();
    private final Map<String, Long> timestamps = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** The text messages the SMS gateway would send: mobile and text. The SMS itself is a device. */
    public final List<String[]> sms = new ArrayList<>();
    /** Told of each account whose password changes (the XMPP server shares the accounts). */
    public Consumer<JsonObject> onPasswordChange = row -> { };
    /** Every request served: its path (as called) and parameters. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private HttpServer server;
    private Map<String, Function<Map<String, String>, Object>> seededRoutes;
    /** Files received in multipart requests, served back on GET /upload/.../<name>. */
    private final Path uploads = Files.createTempDirectory("uploads");
    /** The server's XMPP side: the pushes and the principal's broadcast messages (Push.java). */
    final Push xmpp = new Push(this);

    public Backend(Path seed) throws IOException {
        db = new JsonParser().parse(Files.readString(seed)).getAsJsonObject();
        route("/Webservice/BabyCareWebServiceV2.asmx/CheckXLBAppUpdate", this::checkUpdate);
        route("/Webservice/BabyCareWebServiceV2.asmx/GetMobileValidate", this::sendCode);
        route("/Webservice/BabyCareWebServiceV2.asmx/MobileCodeLogin", this::setPassword);
        route("/AuthService.asmx/GetTimestampV2", this::timestamp);
        route("/AuthService.asmx/LoginV3", this::login);
        Attendance.install(this);
        Leave.install(this);
        Home.install(this);
        Me.install(this);
        Chat.install(this);
        Album.install(this);
        Visitor.install(this);
        Homework.install(this); // after Me: it hands the profile uploads of UpLoadForApp.ashx on to Me
        Course.install(this);
        Broadcast.install(this);
        News.install(this);
        Dynamic.install(this);
        Principal.install(this); // after Homework: it hands the uploads other than a teacher's profile on
        Works.install(this);
        ClassStar.install(this);
        Bus.install(this); // with the app state per user (10087)
        Video.install(this);
    }

    /** Puts back the routes a test replaced. */
    public synchronized void restoreRoutes() {
        routes.clear();
        routes.putAll(seededRoutes);
    }

    /** Starts on a free loopback port. */
    public Backend start() throws IOException {
        seededRoutes = new HashMap<>(routes);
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

    public void route(Pattern path, Function<Map<String, String>, Object> handler) {
        patterns.put(path, handler);
    }

    /** The handler of a path, or null: an area sharing a path hands on the requests it does not serve. */
    public Function<Map<String, String>, Object> handler(String path) {
        return routes.get(path.toLowerCase());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/loippi", "").toLowerCase();
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parts(body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), params);
        } else if (path.startsWith("/upload/") && ex.getRequestMethod().equals("GET")) {
            String raw = ex.getRequestURI().getPath();
            Path file = uploads.resolve(raw.substring(raw.lastIndexOf('/') + 1));
            byte[] data = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
            ex.sendResponseHeaders(data.length > 0 ? 200 : 404, data.length > 0 ? data.length : -1);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
            return;
        }
        Map<String, String> logged = new LinkedHashMap<>(params);
        logged.put("path", ex.getRequestURI().getPath());
        requests.add(logged);
        Function<Map<String, String>, Object> handler = routes.get(path);
        for (Map.Entry<Pattern, Function<Map<String, String>, Object>> e : patterns.entrySet()) {
            Matcher m = e.getKey().matcher(path);
            if (handler == null && m.matches()) {
                params.put("id", m.group(1));
                handler = e.getValue();
            }
        }
        int status = handler == null ? 404 : 200;
        Object reply = null;
        try {
            if (handler != null) reply = handler.apply(params);
        } catch (RuntimeException e) {
            status = 500;
            reply = e.getMessage();
        }
        byte[] out = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        boolean page = reply instanceof String && ((String) reply).startsWith("<");
        ex.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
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

    /**
     * Multipart fields into params; a file part is stored under a new name, given as params "file:<field>" (the
     * names comma-separated when a field is repeated).
     */
    private void parts(byte[] body, String boundary, Map<String, String> into) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = headers.replaceFirst("(?s).*?; name=\"([^\"]*)\".*", "$1");
            byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                String file = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                String stored = java.util.UUID.randomUUID().toString().replace("-", "") + file.replaceFirst("^[^.]*", "");
                Files.write(uploads.resolve(stored), value);
                into.merge("file:" + name, stored, (a, c) -> a + "," + c);
            } else {
                into.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** Keeps a file the stand-in makes itself (e.g. a QR code), served back on GET /upload/.../<name>. */
    public void save(String name, byte[] data) throws IOException {
        Files.write(uploads.resolve(name), data);
    }

    /** The stored name of a file sent in a multipart field (names comma separated when the field repeats), or null. */
    public static String file(Map<String, String> p, String field) {
        return p.get("file:" + field);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }

    // ---- helpers the areas share ----

    /** The JSON object a request sends as its sJson parameter. */
    static JsonObject sJson(Map<String, String> p) {
        return new JsonParser().parse(p.get("sJson")).getAsJsonObject();
    }

    static int num(Map<String, String> p, String key) {
        return Integer.parseInt(p.get(key));
    }

    /** A number field of a row, written as a number or as text; 0 when it is absent or empty. */
    static int num(JsonObject row, String field) {
        String v = str(row, field);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** A field of a row as text, or null when it is absent or null. */
    static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** Page pageNumber (from 1) of pageSize rows. */
    static <T> List<T> page(List<T> rows, int pageNumber, int pageSize) {
        int from = Math.min(rows.size(), Math.max(0, pageNumber - 1) * pageSize);
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** One more than the highest key (ID or id) of a table. */
    static int nextId(JsonArray table, String key) {
        int max = 0;
        for (JsonElement e : table) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        return max + 1;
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
        copy.remove("pwMd5");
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

    /** The account of a mobile number: staff first, then family; or null. */
    public JsonObject account(String mobile) {
        JsonObject row = first("users", "Mobile", mobile);
        return row != null ? row : first("families", "Mobile", mobile);
    }

    /** The md5 (hex, lower case) of an account's password, as the app sends it; null before activation. */
    public static String pwMd5(JsonObject row) {
        if (row.has("pwMd5")) return row.get("pwMd5").getAsString();
        return row.has("password") ? hex("MD5", row.get("password").getAsString()) : null;
    }

    private String password(String mobile) {
        JsonObject row = account(mobile);
        return row == null ? null : pwMd5(row);
    }

    /** 10086: an update when the app's version is below the latest one stored. */
    private Object checkUpdate(Map<String, String> p) {
        JsonObject latest = db.getAsJsonObject("appVersion");
        Map<String, Object> reply = ok(null);
        if (Integer.parseInt(p.get("ver")) < latest.get("versionCode").getAsInt()) {
            reply.put("content", latest.get("url").getAsString());
            reply.put("message", latest.get("notes").getAsString());
        }
        return reply;
    }

    /** 50003: a verification code for a known number, kept for 50004 and "sent" by SMS. */
    private Object sendCode(Map<String, String> p) {
        String mobile = sJson(p).get("Mobile").getAsString();
        if (account(mobile) == null) return fail("该手机号未注册");
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        codes.put(mobile, code);
        sms.add(new String[]{mobile, "您的验证码是" + code});
        return ok(null);
    }

    /** 50004: with the code 50003 issued, stores the new password (md5) of the number. */
    private Object setPassword(Map<String, String> p) {
        JsonObject req = sJson(p);
        String mobile = req.get("Mobile").getAsString();
        JsonObject row = account(mobile);
        if (row == null || !req.get("Code").getAsString().equals(codes.get(mobile))) return fail("验证码错误");
        codes.remove(mobile);
        row.addProperty("pwMd5", req.get("LoginPW").getAsString());
        onPasswordChange.accept(row);
        return ok(null);
    }

    private Object timestamp(Map<String, String> p) {
        String mobile = p.get("LoginID");
        if (account(mobile) == null) return fail("该账号不存在");
        if (password(mobile) == null) return fail("该账号未激活");
        long ts = System.currentTimeMillis();
        timestamps.put(mobile, ts);
        return ok(ts);
    }

    /** Token = SHA1(timestamp + md5(password)), hex lower case, against the last timestamp handed out. */
    private Object login(Map<String, String> p) {
        String mobile = p.get("LoginID");
        String password = password(mobile);
        Long ts = timestamps.get(mobile);
        if (password == null || ts == null || !hex("SHA-1", ts + password).equals(p.get("Token"))) {
            return fail("账号或密码错误");
        }
        JsonObject user = first("users", "Mobile", mobile);
        JsonObject family = first("families", "Mobile", mobile);
        JsonObject result = new JsonObject();
        JsonArray classes = new JsonArray();
        if (user != null) {
            result.add("UserInfo", publicCopy(user));
            for (JsonElement c : where("classes", "MasterID", user.get("ID").getAsInt())) classes.add(c);
            // and the classes a teacher has courses in
            for (JsonElement c : where("courses", "TeacherId", user.get("ID").getAsInt())) {
                JsonObject cls = first("classes", "ID", c.getAsJsonObject().get("ClassID").getAsInt());
                if (cls != null && !classes.contains(cls)) classes.add(cls);
            }
        }
        result.add("ClassInfo", classes);
        JsonArray students = where("students", "GuardianMobile", mobile);
        if (family != null) {
            result.add("FamilyInfo", publicCopy(family));
            // the children a family member was invited to (familyStudents links)
            for (JsonElement link : where("familyStudents", "FamilyID", family.get("ID").getAsInt())) {
                JsonObject s = first("students", "ID", link.getAsJsonObject().get("StudentID").getAsInt());
                if (s != null && !students.contains(s)) students.add(s);
            }
        }
        result.add("Student", students);
        return ok(result);
    }

    /**
     * Sends a push (XMPP msgType 20, util/PushUtil) of this type with these fields to the devices of these mobile
     * numbers, e.g. push(guardians(where("students", "ID", id)), 14, Map.of("ID", 5, "ClassID", 0, "studentId", id)).
     * The fields must hold every one PushUtil reads for the type ("Type" is added).
     */
    public void push(Collection<String> toMobiles, int type, Map<String, ?> fields) {
        xmpp.send(toMobiles, type, fields);
        for (String mobile : toMobiles) { // the push history (10125) lists it
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobile);
            row.addProperty("type", type);
            row.addProperty("iType", 0);
            row.addProperty("msg", fields.containsKey("Note") ? String.valueOf(fields.get("Note")) : "");
            row.addProperty("pubId", (Number) fields.get("ID"));
            row.addProperty("img", "");
            row.addProperty("ifRead", 0);
            row.addProperty("server", "");
            row.addProperty("tick", 0);
            row.addProperty("dateCreated", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            array("pushes").add(row);
        }
    }

    /** The mobile numbers of these students' guardians and of the family members linked to them. */
    public List<String> guardians(JsonArray students) {
        List<String> mobiles = new ArrayList<>();
        for (JsonElement e : students) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("GuardianMobile")) mobiles.add(s.get("GuardianMobile").getAsString());
            for (JsonElement link : where("familyStudents", "StudentID", s.get("ID").getAsInt())) {
                JsonObject family = first("families", "ID", link.getAsJsonObject().get("FamilyID").getAsInt());
                if (family != null) mobiles.add(family.get("Mobile").getAsString());
            }
        }
        return new ArrayList<>(new java.util.LinkedHashSet<>(mobiles));
    }

    /** The last request whose path ends with the given suffix, or null. */
    public synchronized Map<String, String> lastRequest(String pathSuffix) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).get("path").endsWith(pathSuffix)) return requests.get(i);
        }
        return null;
    }
}
