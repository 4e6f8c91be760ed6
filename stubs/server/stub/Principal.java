/*
 * The backend stand-in's part for the principal's administration: the school's staff directory (GetUserBySchoolID,
 * each with their classes and subjects, ten a page), a teacher's profile edit (UpLoadForApp.ashx with the
 * TeacherInfoBean sJson: name, school, major, note and a photo in "files"), the new-student registrations
 * (GetStudentRegisterList, by status and recent period) and receiving one (SetStuRegisterST sets its Status to
 * 确认接收). A teacher's subjects are the dictionary entries "teacherSubjects" links to them.
 * Seed rows of "registrations" give their day as "DaysAgo"; they are dated when the stand-in starts.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stub.Backend.sJson;
import static stub.Backend.str;

final class Principal {

    private static final String UPLOAD = "/UpLoadForApp.ashx";
    private static final int PAGE = 10;
    private static final String RECEIVED = "确认接收";

    private final Backend b;

    private Principal(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Principal pr = new Principal(b);
        for (JsonElement e : b.array("registrations")) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("DaysAgo")) {
                row.addProperty("DateCreated", Attendance.STAMP.format(LocalDateTime.now().minusDays(row.remove("DaysAgo").getAsInt())));
            }
        }
        // a teacher's profile (sJson with "Id") shares the path with the other uploads: those go on
        Function<Map<String, String>, Object> others = b.handler(UPLOAD);
        b.route(UPLOAD, p -> p.get("sJson") != null && sJson(p).has("Id") ? pr.editTeacher(p) : others.apply(p));
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetUserBySchoolID", pr::staff);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetStudentRegisterList", pr::registrations);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/SetStuRegisterST", pr::receive);
    }

    /** 80102: the school's staff by ID, page pageNum of ten, each with teaInfo, clsList [{Name}] and subList. */
    private Object staff(Map<String, String> p) {
        JsonArray users = b.where("users", "CompanyID", sJson(p).get("CompanyID").getAsInt());
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageNum", "1")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(users.size(), page * PAGE); i++) {
            JsonObject user = users.get(i).getAsJsonObject();
            int id = user.get("ID").getAsInt();
            List<Integer> classIds = new ArrayList<>();
            for (JsonElement c : b.where("classes", "MasterID", id)) classIds.add(c.getAsJsonObject().get("ID").getAsInt());
            for (JsonElement c : b.where("classCourses", "TeacherID", id)) {
                int classId = c.getAsJsonObject().get("ClassID").getAsInt();
                if (!classIds.contains(classId)) classIds.add(classId);
            }
            JsonArray classes = new JsonArray();
            for (int classId : classIds) {
                JsonObject c = new JsonObject();
                c.add("Name", b.first("classes", "ID", classId).get("Name"));
                classes.add(c);
            }
            JsonArray subjects = new JsonArray();
            for (JsonElement link : b.where("teacherSubjects", "UserID", id)) {
                subjects.add(b.first("dictionary", "ID", link.getAsJsonObject().get("DicID").getAsInt()));
            }
            JsonObject row = new JsonObject();
            row.add("teaInfo", Backend.publicCopy(user));
            row.add("clsList", classes);
            row.add("subList", subjects);
            out.add(row);
        }
        return Backend.ok(out);
    }

    /** 40234: a teacher's name, graduation school, major and note as edited, and the photo sent. */
    private Object editTeacher(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject row = b.first("users", "ID", req.get("Id").getAsInt());
        if (row == null) return Backend.fail("用户不存在");
        row.add("Name", req.get("Name"));
        row.add("Graduation_School", req.get("GraduationSchool"));
        row.add("Major", req.get("Major"));
        row.add("Note", req.get("Note"));
        if (req.has("ModifiedBy")) row.add("ModifiedBy", req.get("ModifiedBy"));
        if (Backend.file(p, "files") != null) row.addProperty("HeadImgUrl", Backend.file(p, "files"));
        JsonObject result = new JsonObject();
        result.add("HeadImgUrl", row.get("HeadImgUrl"));
        return Backend.ok(result);
    }

    /** 80100: the school's registrations, newest first; with a Status (not 全部) only those, with a period label only its months. */
    private Object registrations(Map<String, String> p) {
        JsonObject req = sJson(p);
        String status = str(req, "Status");
        String period = str(req, "DateCreated");
        int months = "最近一个月".equals(period) ? 1 : "最近三个月".equals(period) ? 3 : "最近六个月".equals(period) ? 6 : 0;
        String since = months == 0 ? "" : Attendance.STAMP.format(LocalDateTime.now().minusMonths(months));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("registrations", "SchoolID", req.get("SchoolID").getAsInt())) {
            JsonObject row = e.getAsJsonObject();
            if (status != null && !"全部".equals(status) && !status.equals(str(row, "Status"))) continue;
            if (str(row, "DateCreated").compareTo(since) < 0) continue;
            rows.add(row);
        }
        rows.sort((x, y) -> str(y, "DateCreated").compareTo(str(x, "DateCreated")));
        return Backend.ok(rows);
    }

    /** 80101: the registration sent (by ID) is received. */
    private Object receive(Map<String, String> p) {
        JsonObject row = b.first("registrations", "ID", sJson(p).get("ID").getAsInt());
        if (row == null) return Backend.fail("记录不存在");
        row.addProperty("Status", RECEIVED);
        JsonArray out = new JsonArray();
        out.add(row);
        return Backend.ok(out);
    }
}
