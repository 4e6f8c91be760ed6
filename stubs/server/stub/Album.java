/*
 * The backend stand-in's part for albums: the albums a user sees (20007), one album with its photos (10006), an
 * album's photos by page (10004), the recent photos (10003), albums made (20008), edited (10090) and deleted (10089),
 * photos uploaded (20009), copied from a picture already on the server such as a chat picture (10202) and deleted
 * (10115); likes (10093, 10094) and a parent's marks of their child (10095, the marked photos 101111), kept per
 * (pubId, target). Installed by Backend.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.Backend.nextId;
import static stub.Backend.now;
import static stub.Backend.num;
import static stub.Backend.page;
import static stub.Backend.sJson;

final class Album {

    /** Albums per page when the caller pages by ID. */
    static final int PAGE = 12;
    /** Photos per page of an album (10004). */
    static final int PHOTO_PAGE = 20;
    /** Groups (an album's photos of one day) per page of the recent and the marked photos. */
    static final int GROUP_PAGE = 8;

    private final Backend b;

    private Album(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Album album = new Album(b);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetAlbumListByID", album::albums);
        b.route("/Webservice/babycareWebserviceV2.asmx/ConvertPicToPhoto", album::copyPicture);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetAlbAndPhoInfoByID", album::album);
        b.route("/Webservice/BabyCareWebService.asmx/GetPhotosLimit", album::photos);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetRecentByUserID", album::recent);
        b.route("/Webservice/babycareWebserviceV2.asmx/GetMarkByUserID", album::marked);
        b.route("/Webservice/BabyCareWebService.asmx/SaveAlbum", album::save);
        b.route("/UpHandler/UploadPhotosXfj.ashx", album::upload);
        b.route("/api/xlb/album/update.json", album::update);
        b.route("/api/xlb/album/delete.json", album::delete);
        b.route("/api/xlb/album/delphoto.json", album::deletePicture);
        b.route("/api/xlb/score/getlikes.json", album::likeState);
        b.route("/api/xlb/score/likes.json", album::like);
        b.route("/api/xlb/score/mark.json", album::mark);
    }

    /**
     * The albums a user sees: the principal the school's, a teacher those of the classes they master or teach in,
     * a parent those of the children's classes, both also the school-wide ones (class id below 0). Null for an
     * unknown user.
     */
    private List<JsonObject> visible(int userId, int role) {
        Set<Integer> schools = new HashSet<>();
        Set<Integer> classes = new HashSet<>();
        if (role == 2) {
            JsonObject family = b.first("families", "ID", userId);
            if (family == null) return null;
            for (JsonElement s : b.where("students", "GuardianMobile", family.get("Mobile").getAsString())) {
                schools.add(s.getAsJsonObject().get("SchoolID").getAsInt());
                classes.add(s.getAsJsonObject().get("ClassID").getAsInt());
            }
        } else {
            JsonObject user = b.first("users", "ID", userId);
            if (user == null) return null;
            schools.add(user.get("CompanyID").getAsInt());
            for (JsonElement c : b.where("classes", "MasterID", userId)) {
                classes.add(c.getAsJsonObject().get("ID").getAsInt());
            }
            for (JsonElement c : b.where("courses", "TeacherId", userId)) {
                classes.add(c.getAsJsonObject().get("ClassID").getAsInt());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.array("albums")) {
            JsonObject a = e.getAsJsonObject();
            int classId = a.get("ClassID").getAsInt();
            if (!schools.contains(a.get("SchoolID").getAsInt())) continue;
            if (role != 3 && classId >= 0 && !classes.contains(classId)) continue;
            rows.add(a);
        }
        return rows;
    }

    /** An album's photos, newest first. */
    private List<JsonObject> photosOf(int albumId) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonElement e : b.where("photos", "AlbumID", albumId)) photos.add(e.getAsJsonObject());
        photos.sort((x, y) -> y.get("DateCreated").getAsString().compareTo(x.get("DateCreated").getAsString()));
        return photos;
    }

    /** A group of photos of one album and day: album, albumID, shortDate, SchoolID and ReList (the rows given). */
    private static JsonObject group(JsonObject album, String day, JsonArray reList) {
        JsonObject g = new JsonObject();
        g.addProperty("albumID", album.get("ID").getAsInt());
        g.addProperty("album", album.get("Name").getAsString());
        g.addProperty("shortDate", day);
        g.add("SchoolID", album.get("SchoolID"));
        g.add("ReList", reList);
        return g;
    }

    /**
     * 20007 {UserID, Role[, ID]}: the albums the user sees, newest first with PicCount. With "ID" a page of PAGE
     * albums older than that id (0: the first page).
     */
    private Object albums(Map<String, String> p) {
        JsonObject req = sJson(p);
        List<JsonObject> visible = visible(req.get("UserID").getAsInt(), req.get("Role").getAsInt());
        if (visible == null) return Backend.fail("用户不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : visible) {
            if (req.has("ID") && req.get("ID").getAsInt() > 0 && a.get("ID").getAsInt() >= req.get("ID").getAsInt()) continue;
            JsonObject copy = a.deepCopy();
            copy.addProperty("PicCount", b.where("photos", "AlbumID", a.get("ID").getAsInt()).size());
            rows.add(copy);
        }
        rows.sort((x, y) -> y.get("ID").getAsInt() - x.get("ID").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject row : req.has("ID") ? rows.subList(0, Math.min(PAGE, rows.size())) : rows) out.add(row);
        return Backend.ok(out);
    }

    /** 10006 {ID}: the album (Alb) and its photos (PhotoList), newest first, as the one element of a list. */
    private Object album(Map<String, String> p) {
        JsonObject album = b.first("albums", "ID", sJson(p).get("ID").getAsInt());
        if (album == null) return Backend.fail("相册不存在");
        JsonArray list = new JsonArray();
        for (JsonObject photo : photosOf(album.get("ID").getAsInt())) list.add(photo);
        JsonObject item = new JsonObject();
        item.add("Alb", album);
        item.add("PhotoList", list);
        JsonArray out = new JsonArray();
        out.add(item);
        return Backend.ok(out);
    }

    /** 10202 {CreatedByID, large: " <url of the picture>", albumID, Descr}: the picture becomes a photo of the album. */
    private Object copyPicture(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject album = b.first("albums", "ID", req.get("albumID").getAsInt());
        if (album == null) return Backend.fail("相册不存在");
        String large = req.get("large").getAsString().trim();
        JsonObject photo = new JsonObject();
        photo.addProperty("ID", nextId(b.array("photos"), "ID"));
        photo.addProperty("AlbumID", album.get("ID").getAsInt());
        photo.addProperty("SchoolID", album.get("SchoolID").getAsInt());
        photo.addProperty("Large", large.substring(large.lastIndexOf('/') + 1));
        photo.addProperty("Thumb", large.substring(large.lastIndexOf('/') + 1));
        photo.addProperty("Descr", req.has("Descr") ? req.get("Descr").getAsString() : "");
        photo.addProperty("CreatedByID", req.get("CreatedByID").getAsInt());
        photo.addProperty("DateCreated", now());
        b.array("photos").add(photo);
        return Backend.ok(null);
    }

    /**
     * 10004 {AlbumID, SchoolID}, rowNum (from 1): a page of PHOTO_PAGE photos of the album, newest first; -1 with
     * the app's message when the album has none.
     */
    private Object photos(Map<String, String> p) {
        List<JsonObject> photos = photosOf(sJson(p).get("AlbumID").getAsInt());
        if (photos.isEmpty()) return Backend.fail("班级相册数目为0");
        JsonArray out = new JsonArray();
        for (JsonObject photo : page(photos, num(p, "rowNum"), PHOTO_PAGE)) out.add(photo);
        return Backend.ok(out);
    }

    /**
     * 10003 {UserID, Role}, rowNum: the photos of the albums the user sees, one group per album and day (ReList: ID,
     * large), the newest day first, GROUP_PAGE groups a page.
     */
    private Object recent(Map<String, String> p) {
        JsonObject req = sJson(p);
        List<JsonObject> visible = visible(req.get("UserID").getAsInt(), req.get("Role").getAsInt());
        if (visible == null) return Backend.fail("用户不存在");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject album : visible) {
            JsonObject g = null;
            for (JsonObject photo : photosOf(album.get("ID").getAsInt())) {
                String day = photo.get("DateCreated").getAsString().substring(0, 10);
                if (g == null || !g.get("shortDate").getAsString().equals(day)) {
                    g = group(album, day, new JsonArray());
                    g.addProperty("last", photo.get("DateCreated").getAsString());
                    groups.add(g);
                }
                JsonObject item = new JsonObject();
                item.add("ID", photo.get("ID"));
                item.add("large", photo.get("Large"));
                g.getAsJsonArray("ReList").add(item);
            }
        }
        groups.sort((x, y) -> y.get("last").getAsString().compareTo(x.get("last").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject g : page(groups, num(p, "rowNum"), GROUP_PAGE)) {
            g.remove("last");
            out.add(g);
        }
        return Backend.ok(out);
    }

    /**
     * 101111 {UserID, Role}, pageNum: the photos the user marked, one group per album and day of the photo (ReList:
     * ID, LikeID, large, Cnt likes, SignID the mark), the newest day first, GROUP_PAGE groups a page.
     */
    private Object marked(Map<String, String> p) {
        JsonObject req = sJson(p);
        List<JsonObject> photos = new ArrayList<>();
        Map<Integer, JsonObject> marks = new HashMap<>();
        for (JsonElement e : b.where("marks", "userId", req.get("UserID").getAsInt())) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userType").getAsInt() != req.get("Role").getAsInt() || m.get("target").getAsInt() != 2) continue;
            JsonObject photo = b.first("photos", "ID", m.get("pubId").getAsInt());
            if (photo == null || b.first("albums", "ID", photo.get("AlbumID").getAsInt()) == null) continue;
            photos.add(photo);
            marks.put(photo.get("ID").getAsInt(), m);
        }
        photos.sort((x, y) -> y.get("DateCreated").getAsString().compareTo(x.get("DateCreated").getAsString()));
        List<JsonObject> groups = new ArrayList<>();
        Map<String, JsonObject> byKey = new HashMap<>();
        for (JsonObject photo : photos) {
            String day = photo.get("DateCreated").getAsString().substring(0, 10);
            JsonObject g = byKey.get(photo.get("AlbumID").getAsInt() + ":" + day);
            if (g == null) {
                g = group(b.first("albums", "ID", photo.get("AlbumID").getAsInt()), day, new JsonArray());
                byKey.put(photo.get("AlbumID").getAsInt() + ":" + day, g);
                groups.add(g);
            }
            int id = photo.get("ID").getAsInt();
            JsonObject like = null;
            for (JsonElement l : likes(id, 2)) {
                JsonObject row = l.getAsJsonObject();
                if (row.get("userId").getAsInt() == req.get("UserID").getAsInt()
                        && row.get("userType").getAsInt() == req.get("Role").getAsInt()) like = row;
            }
            JsonObject item = new JsonObject();
            item.addProperty("ID", id);
            item.addProperty("LikeID", like == null ? 0 : like.get("ID").getAsInt());
            item.add("large", photo.get("Large"));
            item.addProperty("Cnt", likes(id, 2).size());
            item.add("SignID", marks.get(id).get("ID"));
            g.getAsJsonArray("ReList").add(item);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : page(groups, num(p, "pageNum"), GROUP_PAGE)) out.add(g);
        return Backend.ok(out);
    }

    /** 20008 NewAlbumBean.AlbBean {SchoolID, ClassID, ClassName, Name, Descri, CreatedBy, CreateByID}: a new album. */
    private Object save(Map<String, String> p) {
        JsonObject req = sJson(p);
        if (!req.has("Name") || req.get("Name").getAsString().isEmpty()) return Backend.fail("相册名称不能为空");
        JsonObject album = new JsonObject();
        album.addProperty("ID", nextId(b.array("albums"), "ID"));
        album.addProperty("Name", req.get("Name").getAsString());
        album.add("SchoolID", req.get("SchoolID"));
        album.add("ClassID", req.get("ClassID"));
        album.addProperty("ClassName", req.has("ClassName") ? req.get("ClassName").getAsString() : "");
        album.addProperty("CoverImg", "");
        album.addProperty("Descri", req.has("Descri") ? req.get("Descri").getAsString() : "");
        album.addProperty("CreatedBy", req.has("CreatedBy") ? req.get("CreatedBy").getAsString() : "");
        album.add("CreateByID", req.get("CreateByID"));
        album.add("ModifiedBy", album.get("CreatedBy"));
        album.addProperty("DateCreated", now());
        b.array("albums").add(album);
        return Backend.ok("");
    }

    /**
     * 20009 (multipart) sJson NewAlbumBean.PhotoListBean {SchoolID, AlbumID, Album, Descr, CreatedBy, CreatedByID,
     * ModifiedBy, UserType}, SchoolId, uploadPhoto1..n: each file a photo of the album with the text.
     */
    private Object upload(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject album = b.first("albums", "ID", req.get("AlbumID").getAsInt());
        if (album == null) return Backend.fail("相册不存在");
        if (Backend.file(p, "uploadPhoto1") == null) return Backend.fail("请添加照片");
        for (int i = 1; Backend.file(p, "uploadPhoto" + i) != null; i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("ID", nextId(b.array("photos"), "ID"));
            photo.add("AlbumID", album.get("ID"));
            photo.add("SchoolID", album.get("SchoolID"));
            photo.addProperty("Large", Backend.file(p, "uploadPhoto" + i));
            photo.addProperty("Thumb", "");
            photo.addProperty("Descr", req.has("Descr") ? req.get("Descr").getAsString() : "");
            photo.add("CreatedByID", req.get("CreatedByID"));
            photo.addProperty("DateCreated", now());
            b.array("photos").add(photo);
        }
        return Backend.ok("");
    }

    /** 10090 (multipart) token, id, modifiedBy and optional name, descri, classId, coverImg: the album changed. */
    private Object update(Map<String, String> p) {
        JsonObject album = b.first("albums", "ID", num(p, "id"));
        if (album == null) return Backend.fail("相册不存在");
        if (p.containsKey("name")) album.addProperty("Name", p.get("name"));
        if (p.containsKey("descri")) album.addProperty("Descri", p.get("descri"));
        if (p.containsKey("coverImg")) album.addProperty("CoverImg", p.get("coverImg"));
        if (p.containsKey("classId")) {
            int classId = num(p, "classId");
            JsonObject cls = b.first("classes", "ID", classId);
            album.addProperty("ClassID", classId);
            album.addProperty("ClassName", cls != null ? cls.get("Name").getAsString() : classId == -2 ? "校外" : "校内");
        }
        if (p.get("modifiedBy") != null) album.addProperty("ModifiedBy", p.get("modifiedBy"));
        return Backend.ok("");
    }

    /** The likes or marks of a record. */
    private JsonArray rows(String table, int pubId, int target) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where(table, "pubId", pubId)) {
            if (e.getAsJsonObject().get("target").getAsInt() == target) out.add(e);
        }
        return out;
    }

    private JsonArray likes(int pubId, int target) {
        return rows("likes", pubId, target);
    }

    /** The row of this user among the likes or marks of a record, or null. */
    private JsonObject mine(String table, Map<String, String> p) {
        for (JsonElement e : rows(table, num(p, "pubId"), num(p, "target"))) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("userId").getAsString().equals(p.get("userId"))
                    && row.get("userType").getAsString().equals(p.get("userType"))) return row;
        }
        return null;
    }

    /** Drops the likes and marks of a photo. */
    private void forget(int photoId) {
        for (String table : new String[]{"likes", "marks"}) {
            for (JsonElement e : rows(table, photoId, 2)) b.array(table).remove(e);
        }
    }

    /** 10089 (multipart) token, id: the album and its photos deleted. */
    private Object delete(Map<String, String> p) {
        JsonObject album = b.first("albums", "ID", num(p, "id"));
        if (album == null) return Backend.fail("相册不存在");
        for (JsonElement e : b.where("photos", "AlbumID", album.get("ID").getAsInt())) {
            forget(e.getAsJsonObject().get("ID").getAsInt());
            b.array("photos").remove(e);
        }
        b.array("albums").remove(album);
        return Backend.ok("");
    }

    /** 10115 id: the photo deleted. */
    private Object deletePicture(Map<String, String> p) {
        JsonObject photo = b.first("photos", "ID", num(p, "id"));
        if (photo == null) return Backend.fail("图片不存在");
        forget(photo.get("ID").getAsInt());
        b.array("photos").remove(photo);
        return Backend.ok(null);
    }

    /** 10093 schoolId, userId, userType, pubId, target: ifdo (the user liked it), ifmark (marked it), totalCount. */
    private Object likeState(Map<String, String> p) {
        JsonObject state = new JsonObject();
        state.addProperty("ifdo", mine("likes", p) != null ? 1 : 0);
        state.addProperty("ifmark", mine("marks", p) != null ? 1 : 0);
        state.addProperty("totalCount", likes(num(p, "pubId"), num(p, "target")).size());
        return Backend.ok(state);
    }

    /** 10094 schoolId, userId, userType, pubId, target: a like, once per user. */
    private Object like(Map<String, String> p) {
        if (mine("likes", p) != null) return Backend.fail("已点过赞了哦");
        store("likes", p);
        return Backend.ok(null);
    }

    /** 10095 schoolId, userId, userType, studentId, pubId, target: marks the photo for the child, or unmarks it. */
    private Object mark(Map<String, String> p) {
        JsonObject mark = mine("marks", p);
        if (mark != null) {
            b.array("marks").remove(mark);
            return Backend.ok(null);
        }
        store("marks", p).addProperty("studentId", num(p, "studentId"));
        return Backend.ok(null);
    }

    /** Stores the asker's like or mark of a published item in the table. */
    private JsonObject store(String table, Map<String, String> p) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", nextId(b.array(table), "ID"));
        row.addProperty("pubId", num(p, "pubId"));
        row.addProperty("target", num(p, "target"));
        row.addProperty("userId", num(p, "userId"));
        row.addProperty("userType", num(p, "userType"));
        row.addProperty("schoolId", p.get("schoolId"));
        b.array(table).add(row);
        return row;
    }
}
