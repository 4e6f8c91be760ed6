/*
 * The backend stand-in's part for news and notices: publishing (10014), favourites of an item (10091, 10092), the
 * page an item opens in (which marks its reader), the reader's confirmation (10121) and who of the parents read,
 * confirmed or did not read a notice (10122). The lists
 * (10120) are Home's. Installed by Backend.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stub.Backend.nextId;
import static stub.Backend.now;
import static stub.Backend.str;

final class News {

    /** The news type; any other type is a notice. */
    static final String NEWS_TYPE = "校园新闻";

    private final Backend b;

    private News(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        News news = new News(b);
        b.route("/api/xlb/news/add.json", news::release);
        b.route("/api/xlb/score/getcollects.json", news::collectState);
        b.route("/api/xlb/score/collects.json", news::collect);
        b.route("/api/xlb/news/confirm.json", news::confirm);
        b.route("/api/xlb/news/noticehist.json", news::readers);
        b.route(Pattern.compile(".*/news/(\\d+)/v2\\.jhtml"), news::page); // under each of the paths the app names
    }

    /** The row of a user (userId, userType) in a table of news ids (NewsID), or null. */
    static JsonObject mark(Backend b, String table, Object newsId, Object userId, Object userType) {
        for (JsonElement e : b.where(table, "NewsID", newsId)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals(String.valueOf(userId))
                    && r.get("userType").getAsString().equals(String.valueOf(userType))) return r;
        }
        return null;
    }

    /**
     * 10014 (multipart, photos in "files"): a news item or notice of a school for one class or, from the principal
     * only, the whole school (class 0). A teacher publishes to a class they master.
     */
    private Object release(Map<String, String> p) {
        JsonObject user = b.first("users", "ID", p.get("userid"));
        if (user == null || !user.get("CompanyID").getAsString().equals(p.get("schoolId"))) return Backend.fail("无学校信息");
        String classId = p.get("classId");
        JsonObject cls = b.first("classes", "ID", classId);
        if (classId.equals("0") ? !"3".equals(p.get("usertype"))
                : cls == null || !cls.get("SchoolID").getAsString().equals(p.get("schoolId"))
                || "1".equals(p.get("usertype")) && !cls.get("MasterID").getAsString().equals(p.get("userid"))) {
            return Backend.fail("无班级信息");
        }
        int id = nextId(b.array("news"), "ID");
        List<String> pics = new ArrayList<>();
        String files = Backend.file(p, "files");
        if (files != null) {
            for (String f : files.split(",")) pics.add(b.url() + "/upload/News/" + f);
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", id);
        row.addProperty("SchoolID", Integer.parseInt(p.get("schoolId")));
        row.addProperty("SchoolName", p.get("schoolName"));
        row.addProperty("ClassID", Integer.parseInt(classId));
        row.addProperty("Type", p.get("type"));
        row.addProperty("Title", p.get("title"));
        row.addProperty("ShortTitle", p.get("shortTitle"));
        row.addProperty("Content", p.get("content"));
        row.addProperty("TitlePic", pics.isEmpty() ? "" : pics.get(0));
        row.addProperty("InnerPic", String.join(",", pics));
        row.addProperty("Author", p.get("author"));
        row.addProperty("CreatedByID", user.get("ID").getAsInt());
        row.addProperty("DateCreated", now());
        row.addProperty("ExpiryDate", p.get("expiryDate"));
        row.addProperty("bEnable", p.get("bEnable"));
        row.addProperty("bTop", "否");
        b.array("news").add(row);
        List<String> parents = new ArrayList<>();
        for (JsonObject f : audience(row).values()) parents.add(f.get("Mobile").getAsString());
        b.push(parents, "校园公告".equals(p.get("type")) ? 11 : 10,
                Map.of("ID", id, "companyId", row.get("SchoolID").getAsInt(), "Note", p.get("title")));
        return Backend.ok(String.valueOf(id));
    }

    private List<JsonObject> collects(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("collects", "pubId", p.get("pubId"))) {
            if (e.getAsJsonObject().get("target").getAsString().equals(p.get("target"))) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static boolean own(JsonObject row, Map<String, String> p) {
        return row.get("userId").getAsString().equals(p.get("userId")) && row.get("userType").getAsString().equals(p.get("userType"));
    }

    /** 10091: whether the user keeps the item (target 3 news, 7 notice) as a favourite, and how many do. */
    private Object collectState(Map<String, String> p) {
        JsonObject out = new JsonObject();
        out.addProperty("ifdo", 0);
        for (JsonObject r : collects(p)) {
            if (own(r, p)) out.addProperty("ifdo", 1);
        }
        out.addProperty("totalCount", collects(p).size());
        return Backend.ok(out);
    }

    /** 10092: makes the item a favourite of the user (the Me tab's list, 10096), or no longer one. */
    private Object collect(Map<String, String> p) {
        for (JsonObject r : collects(p)) {
            if (own(r, p)) {
                b.array("collects").remove(r);
                return Backend.ok(null);
            }
        }
        JsonObject n = b.first("news", "ID", p.get("pubId"));
        if (n == null) return Backend.fail("内容不存在");
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId(b.array("collects"), "id"));
        row.addProperty("userId", Integer.parseInt(p.get("userId")));
        row.addProperty("userType", Integer.parseInt(p.get("userType")));
        row.addProperty("pubId", n.get("ID").getAsInt());
        row.addProperty("target", Integer.parseInt(p.get("target")));
        row.add("pubTitle", n.get("Title"));
        row.add("pubTitlePic", n.get("TitlePic"));
        row.add("pubDate", n.get("DateCreated"));
        row.add("schoolId", n.get("SchoolID"));
        row.add("classId", n.get("ClassID"));
        row.addProperty("ifconfirm", mark(b, "newsConfirms", n.get("ID").getAsInt(), p.get("userId"), p.get("userType")) == null ? 0 : 1);
        b.array("collects").add(row);
        return Backend.ok(null);
    }

    /** Keeps the user (userid, usertype) in a table of news ids once, dated now. */
    private void keep(String table, JsonObject n, Map<String, String> p) {
        if (mark(b, table, n.get("ID").getAsInt(), p.get("userid"), p.get("usertype")) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("NewsID", n.get("ID").getAsInt());
            row.addProperty("userId", Integer.parseInt(p.get("userid")));
            row.addProperty("userType", Integer.parseInt(p.get("usertype")));
            row.addProperty("DateCreated", now());
            b.array(table).add(row);
        }
    }

    /** The page of an item (id): its title, text and pictures; the reader it names (userid, usertype) has read it. */
    private Object page(Map<String, String> p) {
        JsonObject n = b.first("news", "ID", p.get("id"));
        if (n == null) return Backend.fail("内容不存在");
        keep("newsReads", n, p);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(str(n, "Title")).append("</h3><p>").append(n.has("Content") ? str(n, "Content") : "").append("</p>");
        for (String pic : (n.has("InnerPic") ? str(n, "InnerPic") : "").split(",")) {
            if (!pic.isEmpty()) html.append("<img src=\"").append(pic).append("\">");
        }
        return html.append("</body></html>").toString();
    }

    /** 10121: the reader (userid, usertype) confirms having read the item. */
    private Object confirm(Map<String, String> p) {
        JsonObject n = b.first("news", "ID", p.get("id"));
        if (n == null) return Backend.fail("公告不存在");
        keep("newsConfirms", n, p);
        return Backend.ok(null);
    }

    /** The parents an item is for: the families of the students of its class, or of the school for class 0. */
    private Map<Integer, JsonObject> audience(JsonObject n) {
        Map<Integer, JsonObject> families = new LinkedHashMap<>();
        String classId = n.get("ClassID").getAsString();
        for (JsonElement e : b.where("students", "SchoolID", n.get("SchoolID").getAsInt())) {
            JsonObject s = e.getAsJsonObject();
            if (!classId.equals("0") && !s.get("ClassID").getAsString().equals(classId)) continue;
            for (JsonElement link : b.where("familyStudents", "StudentID", s.get("ID").getAsInt())) {
                JsonObject f = b.first("families", "ID", link.getAsJsonObject().get("FamilyID").getAsInt());
                if (f != null) families.put(f.get("ID").getAsInt(), f);
            }
        }
        return families;
    }

    /**
     * 10122 (id, type 1 read, 2 confirmed, 3 not read): the parents of that kind with the date they read or
     * confirmed, as content.list. A confirmation counts as reading.
     */
    private Object readers(Map<String, String> p) {
        JsonObject n = b.first("news", "ID", p.get("id"));
        if (n == null) return Backend.fail("公告不存在");
        JsonArray list = new JsonArray();
        for (JsonObject f : audience(n).values()) {
            JsonObject confirmed = mark(b, "newsConfirms", n.get("ID").getAsInt(), f.get("ID").getAsInt(), 2);
            JsonObject read = mark(b, "newsReads", n.get("ID").getAsInt(), f.get("ID").getAsInt(), 2);
            if (read == null) read = confirmed;
            JsonObject when = p.get("type").equals("2") ? confirmed : read;
            if (p.get("type").equals("3") ? read != null : when == null) continue;
            JsonObject r = new JsonObject();
            r.add("userName", f.get("Name"));
            r.add("dateCreated", when == null ? null : when.get("DateCreated"));
            r.addProperty("headImg", f.has("cImg") ? b.url() + "/upload/UserImg/" + f.get("cImg").getAsString() : "");
            list.add(r);
        }
        int size = Integer.parseInt(p.get("pageSize"));
        int from = Math.min(list.size(), (Integer.parseInt(p.get("pageNumber")) - 1) * size);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) page.add(list.get(i));
        JsonObject out = new JsonObject();
        out.add("list", page);
        return Backend.ok(out);
    }
}
