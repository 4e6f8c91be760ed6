/*
 * The backend stand-in's part for the Me tab: profile, password, feedback, the children and their families,
 * bus subscriptions, favourites and points. Installed by Backend.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stub.Backend.page;
import static stub.Backend.nextId;
import static stub.Backend.sJson;
import static stub.Backend.str;

final class Me {

    private final Backend b;

    private Me(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Me me = new Me(b);
        b.route("/UpLoadForApp.ashx", me::editUserInfo);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/changeUserPW", me::changePassword);
        b.route("/Webservice/BabyCareWebService.asmx/SaveFeedBack", me::feedback);
        b.route("/api/xlb/student/alnames.json", p -> Backend.ok(b.array("alNames")));
        b.route("/api/xlb/score/getstuflowers.json", me::studentFlowers);
        b.route("/UpHandler/UploadBabyImg.ashx", me::uploadBabyImg);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetFamilyStudentMap", me::familyStudentMap);
        b.route("/api/xlb/stuline.json", me::studentLines);
        b.route("/api/xlb/score/getcollectslist.json", me::collects);
        b.route("/api/xlb/score/collectscancel.json", me::cancelCollects);
        b.route("/api/xlb/score/getscore.json", me::score);
    }

    /** 40233: a profile edit ({ID, Name, AlName} and a head image), or with a Mobile an invited family member. */
    private Object editUserInfo(Map<String, String> p) {
        JsonObject req = sJson(p);
        if (req.has("Mobile")) return addFamily(req, p);
        boolean parent = "2".equals(p.get("role"));
        JsonObject row = b.first(parent ? "families" : "users", "ID", req.get("ID").getAsInt());
        if (row == null) return Backend.fail("用户不存在");
        if (str(req, "Name") != null) row.addProperty("Name", str(req, "Name"));
        if (parent && str(req, "AlName") != null) row.addProperty("alName", str(req, "AlName"));
        String img = Backend.file(p, "uploadPhoto1");
        if (img != null) row.addProperty(parent ? "cImg" : "HeadImgUrl", img);
        JsonObject result = new JsonObject();
        result.add("HeadImgUrl", row.get("HeadImgUrl"));
        result.add("cImg", row.get("cImg"));
        return Backend.ok(result);
    }

    /** 40233 addFamily: a new family member of the given children; a known number is refused. */
    private Object addFamily(JsonObject req, Map<String, String> p) {
        String mobile = str(req, "Mobile");
        if (b.account(mobile) != null) return Backend.fail("该手机已存在");
        List<String> children = p.get("child") == null ? new ArrayList<>() : Arrays.asList(p.get("child").split(","));
        JsonObject row = new JsonObject();
        row.addProperty("ID", nextId(b.array("families"), "ID"));
        row.addProperty("Name", str(req, "Name"));
        row.addProperty("Mobile", mobile);
        row.addProperty("alName", str(req, "AlName"));
        row.add("SchoolID", req.get("SchoolID"));
        if (!children.isEmpty()) {
            JsonObject s = b.first("students", "ID", children.get(0));
            if (s != null) {
                row.add("StudentID", s.get("ID"));
                row.add("StudentName", s.get("Name"));
                row.add("ClassID", s.get("ClassID"));
                row.add("SchoolID", s.get("SchoolID"));
            }
        }
        if (Backend.file(p, "uploadPhoto1") != null) row.addProperty("cImg", Backend.file(p, "uploadPhoto1"));
        b.array("families").add(row);
        for (String child : children) {
            JsonObject link = new JsonObject();
            link.add("FamilyID", row.get("ID"));
            link.addProperty("StudentID", Integer.parseInt(child.trim()));
            link.addProperty("AlName", str(req, "AlName"));
            b.array("familyStudents").add(link);
        }
        return Backend.ok(null);
    }

    /** 40333: with the right old password (md5), stores the new one for every record of the number. */
    private Object changePassword(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (String table : new String[]{"users", "families"}) {
            JsonObject row = b.first(table, "Mobile", p.get("mobile"));
            if (row != null) rows.add(row);
        }
        if (rows.isEmpty() || !p.get("opw").equals(Backend.pwMd5(rows.get(0)))) return Backend.fail("原始密码错误");
        for (JsonObject row : rows) {
            row.addProperty("pwMd5", p.get("pw"));
            b.onPasswordChange.accept(row);
        }
        return Backend.ok(null);
    }

    /** 44255: stores the feedback {Comment, Mobile}. */
    private Object feedback(Map<String, String> p) {
        b.array("feedback").add(sJson(p));
        return Backend.ok(null);
    }

    /** 10110: the flowers a student got on the class-star sheets (the rows the timeline, 10111, reads), as text. */
    private Object studentFlowers(Map<String, String> p) {
        int total = 0;
        for (JsonElement e : b.where("classStarRows", "studentId", p.get("studentId"))) {
            total += e.getAsJsonObject().get("totalCount").getAsInt();
        }
        return Backend.ok(String.valueOf(total));
    }

    /** 40236: a child's nickname, head image (files) and the family member's relation (SchoolName, ImgSize = family id). */
    private Object uploadBabyImg(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject s = b.first("students", "ID", req.get("ID").getAsInt());
        if (s == null) return Backend.fail("学生不存在");
        if (str(req, "NickName") != null) s.addProperty("NickName", str(req, "NickName"));
        String img = Backend.file(p, "files");
        if (img != null) s.addProperty("HeadImg", img);
        for (JsonElement e : b.where("familyStudents", "StudentID", s.get("ID").getAsInt())) {
            JsonObject link = e.getAsJsonObject();
            if (link.get("FamilyID").getAsString().equals(str(req, "ImgSize")) && str(req, "SchoolName") != null
                    && !str(req, "SchoolName").isEmpty()) {
                link.addProperty("AlName", str(req, "SchoolName"));
            }
        }
        Map<String, Object> reply = Backend.ok(null);
        reply.put("message", img == null ? "" : img);
        return reply;
    }

    /** 40235: the children of a family member with the member's relation to each. */
    private Object familyStudentMap(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where("familyStudents", "FamilyID", p.get("FamilyID"))) {
            JsonObject r = new JsonObject();
            r.add("StudentID", e.getAsJsonObject().get("StudentID"));
            r.add("AlName", e.getAsJsonObject().get("AlName"));
            out.add(r);
        }
        return Backend.ok(out);
    }

    /** 70088: per student (in the order asked) the bus lines and stops they ride. */
    private Object studentLines(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (String id : p.get("studentIds").split(",")) {
            JsonArray lines = new JsonArray();
            for (JsonElement e : b.where("busRiders", "StudentID", id.trim())) {
                JsonObject line = b.first("busLines", "LineId", e.getAsJsonObject().get("LineId").getAsInt());
                JsonObject r = new JsonObject();
                r.add("LineName", line == null ? null : line.get("LineName"));
                r.add("DpName", e.getAsJsonObject().get("DpName"));
                lines.add(r);
            }
            out.add(lines);
        }
        return Backend.ok(out);
    }

    private List<JsonObject> own(String table, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where(table, "userId", p.get("userId"))) {
            if (e.getAsJsonObject().get("userType").getAsString().equals(p.get("userType"))) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** 10096: the user's favourites, newest first, a page (pageNumber from 1) at a time. */
    private Object collects(Map<String, String> p) {
        List<JsonObject> rows = own("collects", p);
        rows.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
        return Backend.ok(page(rows, Integer.parseInt(p.get("pageNumber")), Integer.parseInt(p.get("pageSize"))));
    }

    /** 10097: removes the user's favourites with the given ids. */
    private Object cancelCollects(Map<String, String> p) {
        List<String> ids = Arrays.asList(p.get("ids").split(","));
        for (JsonObject row : own("collects", p)) {
            if (ids.contains(row.get("id").getAsString())) b.array("collects").remove(row);
        }
        return Backend.ok(null);
    }

    /** 10109: the user's points, as text. */
    private Object score(Map<String, String> p) {
        List<JsonObject> rows = own("scores", p);
        return Backend.ok(rows.isEmpty() ? "0" : rows.get(0).get("score").getAsString());
    }
}
