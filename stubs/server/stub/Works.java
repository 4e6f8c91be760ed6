/*
 * The backend stand-in's part for children's works and likes: the works of a school or class by category, newest
 * first (10098), saved with their photos (10099; sent with an id, an edit that adds the photos sent), shown (10103),
 * deleted (10117) and their pictures deleted (10116); a class's students (10101) and teachers (10102) to pick from;
 * likes counted from the likes table that Album.java's 10093/10094 keep. Installed by Backend.
 * The photos are served back under /upload/StuWork/.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Backend.page;
import static stub.Backend.nextId;
import static stub.Backend.num;

final class Works {

    /** Where the app loads a work's pictures (any :88 host serves /upload). */
    static final String PICS = "http://files.example:88/upload/StuWork/";
    /** Likes target of a children's work. */
    private static final String TARGET = "8";

    private final Backend b;

    private Works(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Works w = new Works(b);
        b.route("/api/xlb/stuwork/getlist.json", w::list);
        b.route("/api/xlb/stuwork/save.json", w::save);
        b.route("/api/xlb/stuwork/show.json", w::show);
        b.route("/api/xlb/stuwork/del.json", w::delete);
        b.route("/api/xlb/stuwork/delpics.json", w::deletePics);
        b.route("/api/xlb/student/list.json", w::students);
        b.route("/api/xlb/user/list.json", w::teachers);
    }

    /** The likes on (pubId, target). */
    private List<JsonObject> likes(Object pubId, String target) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.where("likes", "pubId", pubId)) {
            if (e.getAsJsonObject().get("target").getAsString().equals(target)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static boolean by(JsonObject row, String userId, String userType) {
        return row.get("userId").getAsString().equals(userId) && row.get("userType").getAsString().equals(userType);
    }

    private List<JsonObject> pics(JsonObject work) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.where("workPics", "workId", work.get("id").getAsInt())) out.add(e.getAsJsonObject());
        return out;
    }

    /** The work's authors as the app shows them: id, name and head image. */
    private JsonArray authors(JsonObject work) {
        JsonArray out = new JsonArray();
        for (JsonElement e : work.getAsJsonArray("authors")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject s = b.first("students", "ID", a.get("StudentId").getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", a.get("StudentId"));
            item.add("name", a.get("StudentName"));
            item.addProperty("headImg", s != null && s.has("HeadImg") ? s.get("HeadImg").getAsString() : "");
            out.add(item);
        }
        return out;
    }

    private JsonArray picList(JsonObject work) {
        JsonArray out = new JsonArray();
        for (JsonObject pic : pics(work)) {
            JsonObject item = new JsonObject();
            item.add("id", pic.get("id"));
            item.addProperty("large", PICS + pic.get("name").getAsString());
            out.add(item);
        }
        return out;
    }

    /**
     * 10098: the school's works (classId 0) or a class's, of a category (workType 0: all), newest first, with the
     * user's like and the like count.
     */
    private Object list(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("works", "schoolId", p.get("schoolId"))) {
            JsonObject w = e.getAsJsonObject();
            if (!p.get("classId").equals("0") && !w.get("classId").getAsString().equals(p.get("classId"))) continue;
            if (!p.get("workType").equals("0") && !w.get("workType").getAsString().equals(p.get("workType"))) continue;
            rows.add(w);
        }
        rows.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
        int size = num(p, "pageSize");
        JsonArray out = new JsonArray();
        for (JsonObject w : page(rows, num(p, "pageNumber"), size)) {
            JsonObject item = w.deepCopy();
            item.remove("authors");
            JsonArray pics = picList(w);
            item.addProperty("titlePic", pics.size() == 0 ? "" : pics.get(0).getAsJsonObject().get("large").getAsString());
            List<JsonObject> likes = likes(w.get("id").getAsInt(), TARGET);
            int ifdo = 0;
            for (JsonObject like : likes) {
                if (by(like, p.get("userId"), p.get("userType"))) ifdo = 1;
            }
            item.addProperty("ifdo", ifdo);
            item.addProperty("totalCount", likes.size());
            item.add("stuList", authors(w));
            item.add("stuWorkPics", pics);
            out.add(item);
        }
        return Backend.ok(out);
    }

    /** Text the server cannot keep: characters outside the basic plane (emoji). */
    private static boolean special(String text) {
        return text != null && text.codePoints().anyMatch(c -> c > 0xFFFF);
    }

    /** 10099: a new work of a class (classId, className) or, with an id, an edit; the photos sent ("files") are added. */
    private Object save(Map<String, String> p) {
        if (special(p.get("title")) || special(p.get("workdesc"))) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("message", "不能使用特殊字符或者表情");
            return reply;
        }
        JsonObject work;
        if (p.containsKey("id")) {
            work = b.first("works", "id", p.get("id"));
            if (work == null) return Backend.fail("作品不存在");
        } else {
            work = new JsonObject();
            work.addProperty("id", nextId(b.array("works"), "id"));
            work.addProperty("schoolId", num(p, "schoolId"));
            work.addProperty("classId", num(p, "classId"));
            work.addProperty("className", p.get("className"));
            work.addProperty("userId", num(p, "userId"));
            work.addProperty("userType", num(p, "userType"));
            work.addProperty("dateCreated", Attendance.STAMP.format(LocalDateTime.now()));
            b.array("works").add(work);
        }
        work.addProperty("workType", num(p, "workType"));
        work.addProperty("workTypeDesc", p.get("workTypeDesc"));
        work.addProperty("title", p.get("title"));
        work.addProperty("workdesc", p.getOrDefault("workdesc", ""));
        work.addProperty("counselorId", num(p, "counselorId"));
        work.addProperty("counselor", p.get("counselor"));
        work.add("authors", new JsonParser().parse(p.get("authorJson")));
        String files = Backend.file(p, "files");
        if (files != null) {
            for (String name : files.split(",")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("id", nextId(b.array("workPics"), "id"));
                pic.add("workId", work.get("id"));
                pic.addProperty("name", name);
                b.array("workPics").add(pic);
            }
        }
        Map<String, Object> reply = Backend.ok(null);
        reply.put("message", p.containsKey("id") ? "修改成功" : "发布成功");
        return reply;
    }

    /** 10103: a work with its authors and pictures. */
    private Object show(Map<String, String> p) {
        JsonObject w = b.first("works", "id", p.get("id"));
        if (w == null) return Backend.fail("作品不存在");
        JsonObject out = new JsonObject();
        for (String key : new String[]{"title", "classId", "className", "counselor", "workdesc"}) out.add(key, w.get(key));
        out.add("stuList", authors(w));
        out.add("stuWorkPics", picList(w));
        return Backend.ok(out);
    }

    /** 10117: removes a work (ids: its id) with its pictures. */
    private Object delete(Map<String, String> p) {
        JsonObject w = b.first("works", "id", p.get("ids"));
        if (w == null) return Backend.fail("作品不存在");
        for (JsonObject pic : pics(w)) b.array("workPics").remove(pic);
        b.array("works").remove(w);
        return Backend.ok(null);
    }

    /** 10116: removes pictures of works (ids, comma separated). */
    private Object deletePics(Map<String, String> p) {
        for (String id : p.get("ids").split(",")) {
            JsonObject pic = b.first("workPics", "id", id.trim());
            if (pic != null) b.array("workPics").remove(pic);
        }
        return Backend.ok(null);
    }

    /** 10101: the students of a class. */
    private Object students(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where("students", "ClassID", p.get("classId"))) {
            JsonObject item = new JsonObject();
            item.add("id", e.getAsJsonObject().get("ID"));
            item.add("name", e.getAsJsonObject().get("Name"));
            out.add(item);
        }
        return Backend.ok(out);
    }

    /** 10102: the teachers of a class: its master, then those teaching its courses. */
    private Object teachers(Map<String, String> p) {
        List<Integer> ids = new ArrayList<>();
        JsonObject cls = b.first("classes", "ID", p.get("classId"));
        if (cls != null) ids.add(cls.get("MasterID").getAsInt());
        for (JsonElement e : b.where("classCourses", "ClassID", p.get("classId"))) {
            int id = e.getAsJsonObject().get("TeacherID").getAsInt();
            if (!ids.contains(id)) ids.add(id);
        }
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonObject user = b.first("users", "ID", id);
            if (user == null) continue;
            JsonObject item = new JsonObject();
            item.add("ID", user.get("ID"));
            item.add("Name", user.get("Name"));
            out.add(item);
        }
        return Backend.ok(out);
    }
}
