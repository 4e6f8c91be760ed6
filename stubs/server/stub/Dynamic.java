/*
 * The backend stand-in's part for the dynamics tab: the feed (10112) merged from the other writes (albums with their
 * photos, news and notices, class stars, homework and menus, children's works, agreed course swaps), the log of the
 * pushes a number got (10125) and a child's timeline (10111: class-star flowers and the class's album photos).
 * Installed by Backend.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.Backend.num;
import static stub.Backend.page;
import static stub.Backend.sJson;
import static stub.Backend.str;

final class Dynamic {

    /** Feed items per page (the app asks by page number only). */
    static final int PAGE = 10;

    private final Backend b;

    private Dynamic(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Dynamic d = new Dynamic(b);
        b.route("/Webservice/babycareWebserviceV2.asmx/getWhatsUpV2", d::feed);
        b.route("/api/xlb/pushmsg/list.json", d::pushes);
        b.route("/api/xlb/timeline/list.json", d::timeline);
    }

    private static void newestFirst(List<JsonObject> rows, String date) {
        rows.sort((x, y) -> y.get(date).getAsString().compareTo(x.get(date).getAsString()));
    }

    /** What a user sees: the schools, and the classes ("school:class"; null for a principal, who sees all). */
    private final class Scope {
        final Set<Integer> schools = new HashSet<>();
        Set<String> classes = new HashSet<>();

        Scope(int userId, int role) {
            if (role == 2) {
                JsonObject family = b.first("families", "ID", userId);
                if (family == null) return;
                for (JsonElement link : b.where("familyStudents", "FamilyID", userId)) {
                    JsonObject s = b.first("students", "ID", link.getAsJsonObject().get("StudentID").getAsInt());
                    if (s != null) add(s.get("SchoolID").getAsInt(), s.get("ClassID").getAsInt());
                }
            } else {
                JsonObject user = b.first("users", "ID", userId);
                if (user == null) return;
                schools.add(user.get("CompanyID").getAsInt());
                if (role == 3) classes = null;
                for (JsonElement c : b.where("classes", "MasterID", userId)) {
                    if (classes != null) add(user.get("CompanyID").getAsInt(), c.getAsJsonObject().get("ID").getAsInt());
                }
            }
        }

        void add(int school, int cls) {
            schools.add(school);
            classes.add(school + ":" + cls);
        }

        /** A class below 1 (0 for news, -1/-2 for albums) is the whole school's. */
        boolean sees(int school, int cls) {
            return schools.contains(school) && (cls < 1 || classes == null || classes.contains(school + ":" + cls));
        }
    }

    private String photoUrl(JsonObject photo, String field) {
        return b.url() + "/upload/Photos/" + photo.get("SchoolID").getAsString() + "/" + photo.get(field).getAsString();
    }

    /** An album's photos, newest first. */
    private List<JsonObject> photos(JsonObject album) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonElement e : b.where("photos", "AlbumID", album.get("ID").getAsInt())) photos.add(e.getAsJsonObject());
        newestFirst(photos, "DateCreated");
        return photos;
    }

    private static JsonArray files(List<String> urls) {
        JsonArray out = new JsonArray();
        for (String url : urls) {
            JsonObject f = new JsonObject();
            f.addProperty("FileName", url);
            out.add(f);
        }
        return out;
    }

    /**
     * 10112 sJson {UserID, Role}, pageNum from 1: what was published for the user's classes and schools, newest
     * first: albums with photos (Target 2), news (3) and notices (7), class stars (10), menus (4, dated by their day),
     * homework (5), agreed course swaps (6) and children's works (8).
     */
    private Object feed(Map<String, String> p) {
        JsonObject req = sJson(p);
        Scope scope = new Scope(req.get("UserID").getAsInt(), req.get("Role").getAsInt());
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : b.array("albums")) {
            JsonObject a = e.getAsJsonObject();
            List<JsonObject> photos = photos(a);
            if (photos.isEmpty() || !scope.sees(a.get("SchoolID").getAsInt(), a.get("ClassID").getAsInt())) continue;
            List<String> urls = new ArrayList<>();
            for (JsonObject ph : photos) urls.add(photoUrl(ph, "Large"));
            JsonObject author = b.first("users", "ID", a.get("CreateByID").getAsInt());
            items.add(item(2, a.get("ID").getAsInt(), a.get("SchoolID").getAsInt(), a.get("ClassID").getAsInt(),
                    photos.get(0).get("DateCreated").getAsString(), a.get("CreatedBy").getAsString(), author,
                    a.get("Name").getAsString(), "", urls));
        }
        for (JsonElement e : b.array("news")) {
            JsonObject n = e.getAsJsonObject();
            if (!scope.sees(n.get("SchoolID").getAsInt(), n.get("ClassID").getAsInt())) continue;
            List<String> urls = new ArrayList<>();
            if (n.has("InnerPic") && !n.get("InnerPic").getAsString().isEmpty()) {
                for (String url : n.get("InnerPic").getAsString().split(",")) urls.add(url);
            }
            JsonObject author = n.has("CreatedByID") ? b.first("users", "ID", n.get("CreatedByID").getAsInt()) : null;
            items.add(item(News.NEWS_TYPE.equals(n.get("Type").getAsString()) ? 3 : 7, n.get("ID").getAsInt(),
                    n.get("SchoolID").getAsInt(), n.get("ClassID").getAsInt(), n.get("DateCreated").getAsString(),
                    n.get("Author").getAsString(), author, n.get("Title").getAsString(), n.get("TitlePic").getAsString(), urls));
        }
        for (JsonElement e : b.array("classStars")) {
            JsonObject s = e.getAsJsonObject();
            if (!scope.sees(s.get("schoolId").getAsInt(), s.get("classId").getAsInt())) continue;
            JsonObject cls = b.first("classes", "ID", s.get("classId").getAsInt());
            items.add(byUser(10, s.get("id").getAsInt(), s.get("schoolId").getAsInt(), s.get("classId").getAsInt(),
                    s.get("dateCreated").getAsString(), cls == null ? 0 : num(cls, "MasterID"), s.get("title").getAsString(),
                    new ArrayList<>()));
        }
        for (JsonElement e : b.array("activities")) {
            JsonObject r = e.getAsJsonObject();
            int target = "Food".equals(str(r, "Type")) ? 4 : "Homework".equals(str(r, "Type")) ? 5 : 0;
            if (target == 0 || !scope.sees(num(r, "SchoolID"), num(r, "ClassID"))) continue;
            List<String> urls = new ArrayList<>();
            for (JsonElement f : r.getAsJsonArray("UFInfo")) {
                urls.add(b.url() + str(f.getAsJsonObject(), "Path").substring(1) + str(f.getAsJsonObject(), "Name"));
            }
            items.add(byUser(target, num(r, "ID"), num(r, "SchoolID"), num(r, "ClassID"), str(r, "StartDT"),
                    num(r, "CreatedByID"), str(r, "Title"), urls));
        }
        for (JsonElement e : b.array("works")) {
            JsonObject w = e.getAsJsonObject();
            if (!scope.sees(num(w, "schoolId"), num(w, "classId"))) continue;
            List<String> urls = new ArrayList<>();
            for (JsonElement f : b.where("workPics", "workId", num(w, "id"))) urls.add(Works.PICS + str(f.getAsJsonObject(), "name"));
            items.add(byUser(8, num(w, "id"), num(w, "schoolId"), num(w, "classId"), str(w, "dateCreated"),
                    num(w, "userId"), str(w, "title"), urls));
        }
        for (JsonElement e : b.where("courseAdjusts", "status", Course.AGREED)) {
            JsonObject a = e.getAsJsonObject();
            if (!scope.sees(num(a, "schoolId"), num(a, "classId"))) continue;
            items.add(byUser(6, num(a, "id"), num(a, "schoolId"), num(a, "classId"), str(a, "dateCreated"),
                    num(a, "userId"), str(a, "srcCourseName") + "与" + str(a, "destCourseName") + "调课", new ArrayList<>()));
        }
        newestFirst(items, "DateCreated");
        JsonArray out = new JsonArray();
        for (JsonObject item : page(items, Integer.parseInt(p.get("pageNum")), PAGE)) out.add(item);
        return Backend.ok(out);
    }

    /** An item published by a user of the users table (no name when there is none). */
    private JsonObject byUser(int target, int pubId, int schoolId, int classId, String date, int userId, String title,
                              List<String> files) {
        JsonObject author = b.first("users", "ID", userId);
        return item(target, pubId, schoolId, classId, date, author == null ? "" : author.get("Name").getAsString(), author,
                title, "", files);
    }

    private static JsonObject item(int target, int pubId, int schoolId, int classId, String date, String userName,
                                   JsonObject author, String title, String titlePic, List<String> files) {
        JsonObject d = new JsonObject();
        d.addProperty("Target", target);
        d.addProperty("PubId", pubId);
        d.addProperty("SchoolId", schoolId);
        d.addProperty("ClassId", classId);
        d.addProperty("DateCreated", date);
        d.addProperty("UserName", userName);
        d.addProperty("HeadImgUrl", author != null && author.has("HeadImgUrl") ? author.get("HeadImgUrl").getAsString() : "");
        d.addProperty("PubTitle", title);
        d.addProperty("PubTitlePic", titlePic);
        d.add("FileList", files(files));
        return d;
    }

    /** 10125: the pushes sent to a mobile number, newest first. */
    private Object pushes(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("pushes", "mobile", p.get("mobile"))) rows.add(e.getAsJsonObject());
        newestFirst(rows, "dateCreated");
        return Backend.ok(page(rows, Integer.parseInt(p.get("pageNumber")), Integer.parseInt(p.get("pageSize"))));
    }

    /**
     * 10111: a child's timeline (studentId; 0 for staff: the user's classes), newest first: the flowers the child
     * got in each class-star sheet (Target 10) and the photos of each album of the class (Target 2, up to 9).
     */
    private Object timeline(Map<String, String> p) {
        Scope scope;
        List<JsonObject> items = new ArrayList<>();
        JsonObject student = b.first("students", "ID", p.get("studentId"));
        if (student != null) {
            scope = new Scope(0, 2);
            scope.add(student.get("SchoolID").getAsInt(), student.get("ClassID").getAsInt());
            for (JsonElement e : b.where("classStarRows", "studentId", student.get("ID").getAsInt())) {
                JsonObject row = e.getAsJsonObject();
                JsonObject sheet = b.first("classStars", "id", row.get("pid").getAsInt());
                if (sheet == null) continue;
                JsonObject t = new JsonObject();
                t.addProperty("target", 10);
                t.add("title", sheet.get("title"));
                t.addProperty("note", row.get("totalCount").getAsString());
                t.add("pubDate", sheet.get("dateCreated"));
                t.add("picList", new JsonArray());
                items.add(t);
            }
        } else {
            scope = new Scope(Integer.parseInt(p.get("userId")), Integer.parseInt(p.get("userType")));
        }
        for (JsonElement e : b.array("albums")) {
            JsonObject a = e.getAsJsonObject();
            List<JsonObject> photos = photos(a);
            if (photos.isEmpty() || !scope.sees(a.get("SchoolID").getAsInt(), a.get("ClassID").getAsInt())) continue;
            JsonArray pics = new JsonArray();
            for (JsonObject ph : photos.subList(0, Math.min(9, photos.size()))) {
                JsonObject pic = new JsonObject();
                pic.addProperty("thumbnail", photoUrl(ph, "Thumb"));
                pics.add(pic);
            }
            JsonObject t = new JsonObject();
            t.addProperty("target", 2);
            t.add("title", a.get("Name"));
            t.add("note", a.get("Name"));
            t.add("pubDate", photos.get(0).get("DateCreated"));
            t.add("picList", pics);
            items.add(t);
        }
        newestFirst(items, "pubDate");
        return Backend.ok(page(items, Integer.parseInt(p.get("pageNumber")), Integer.parseInt(p.get("pageSize"))));
    }
}
