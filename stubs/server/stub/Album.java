/*
 * The backend stand-in's part for albums: the albums a user sees (20007), one album with its photos (10006) and a
 * picture already on the server (a chat picture) copied into an album (10202). Installed by Backend.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Album {

    /** Albums per page when the caller pages by ID. */
    static final int PAGE = 12;

    private final Backend b;

    private Album(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Album album = new Album(b);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetAlbumListByID", album::albums);
        b.route("/Webservice/babycareWebserviceV2.asmx/ConvertPicToPhoto", album::copyPicture);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetAlbAndPhoInfoByID", album::album);
    }

    private static JsonObject sJson(Map<String, String> p) {
        return new JsonParser().parse(p.get("sJson")).getAsJsonObject();
    }

    /**
     * 20007 {UserID, Role[, ID]}: the principal sees the school's albums, a teacher those of the classes they
     * master, a parent those of the children's classes, both also the school-wide ones (class id below 0); newest
     * first with PicCount. With "ID" a page of PAGE albums older than that id (0: the first page).
     */
    private Object albums(Map<String, String> p) {
        JsonObject req = sJson(p);
        int role = req.get("Role").getAsInt();
        Set<Integer> schools = new HashSet<>();
        Set<Integer> classes = new HashSet<>();
        if (role == 2) {
            JsonObject family = b.first("families", "ID", req.get("UserID").getAsInt());
            if (family == null) return Backend.fail("用户不存在");
            for (JsonElement s : b.where("students", "GuardianMobile", family.get("Mobile").getAsString())) {
                schools.add(s.getAsJsonObject().get("SchoolID").getAsInt());
                classes.add(s.getAsJsonObject().get("ClassID").getAsInt());
            }
        } else {
            JsonObject user = b.first("users", "ID", req.get("UserID").getAsInt());
            if (user == null) return Backend.fail("用户不存在");
            schools.add(user.get("CompanyID").getAsInt());
            for (JsonElement c : b.where("classes", "MasterID", user.get("ID").getAsInt())) {
                classes.add(c.getAsJsonObject().get("ID").getAsInt());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.array("albums")) {
            JsonObject a = e.getAsJsonObject();
            int classId = a.get("ClassID").getAsInt();
            if (!schools.contains(a.get("SchoolID").getAsInt())) continue;
            if (role != 3 && classId >= 0 && !classes.contains(classId)) continue;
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
        List<JsonObject> photos = new ArrayList<>();
        for (JsonElement e : b.where("photos", "AlbumID", album.get("ID").getAsInt())) photos.add(e.getAsJsonObject());
        photos.sort((x, y) -> y.get("DateCreated").getAsString().compareTo(x.get("DateCreated").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject photo : photos) list.add(photo);
        JsonObject item = new JsonObject();
        item.add("Alb", album);
        item.add("PhotoList", list);
        JsonArray out = new JsonArray();
        out.add(item);
        return Backend.ok(out);
    }

    /** 10202 {CreatedByID, large: " <url of the picture>", albumID}: the picture becomes a photo of the album. */
    private Object copyPicture(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject album = b.first("albums", "ID", req.get("albumID").getAsInt());
        if (album == null) return Backend.fail("相册不存在");
        String large = req.get("large").getAsString().trim();
        int id = 1;
        for (JsonElement e : b.array("photos")) id = Math.max(id, e.getAsJsonObject().get("ID").getAsInt() + 1);
        JsonObject photo = new JsonObject();
        photo.addProperty("ID", id);
        photo.addProperty("AlbumID", album.get("ID").getAsInt());
        photo.addProperty("SchoolID", album.get("SchoolID").getAsInt());
        photo.addProperty("Large", large.substring(large.lastIndexOf('/') + 1));
        photo.addProperty("Thumb", large.substring(large.lastIndexOf('/') + 1));
        photo.addProperty("Descr", "");
        photo.addProperty("CreatedByID", req.get("CreatedByID").getAsInt());
        photo.addProperty("DateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        b.array("photos").add(photo);
        return Backend.ok(null);
    }
}
