/*
 * The backend's leave requests (stand-in): a parent asks (ParentRequestLeave), the class teacher lists them
 * (GetRequestLeaveList, newest first, ten at a time below a cursor ID) and answers (SaveRequestComments); the answer
 * ("同意"/"不同意", "" while pending) is the request's Comments, which the parent's list shows. A request is pushed (14) to
 * the class master, an answer to the child's guardians.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.Backend.nextId;
import static stub.Backend.sJson;

final class Leave {

    private static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PAGE = 10;

    private final Backend b;

    private Leave(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Leave l = new Leave(b);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/ParentRequestLeave", l::request);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetRequestLeaveList", l::list);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/SaveRequestComments", l::reply);
    }

    /** 30001: stores a parent's request, pending. */
    private Object request(Map<String, String> p) {
        JsonObject req = sJson(p);
        LocalDateTime start = LocalDateTime.parse(req.get("DateStart").getAsString(), APP_TIME);
        LocalDateTime end = LocalDateTime.parse(req.get("DateEnd").getAsString(), APP_TIME);
        if (end.isBefore(start)) return Backend.fail("结束时间不能小于开始时间");
        JsonObject row = req.deepCopy();
        row.addProperty("ID", nextId(b.array("leaves"), "ID"));
        row.addProperty("Comments", "");
        row.addProperty("DateCreated", Attendance.STAMP.format(LocalDateTime.now()));
        row.addProperty("DayConut", Math.round(Duration.between(start, end).toMinutes() / 1440.0 * 10) / 10.0);
        b.array("leaves").add(row);
        JsonObject c = b.first("classes", "ID", row.get("ClassID").getAsInt());
        if (c != null) b.push(List.of(c.get("MasterPhone").getAsString()), 14, Map.of("ID", row.get("ID").getAsInt(),
                "ClassID", c.get("ID").getAsInt(), "studentId", row.get("StudentID").getAsInt(), "companyId", c.get("SchoolID").getAsInt()));
        return Backend.ok(null);
    }

    /** 30003: a class's requests (one student's when StudentID is set), newest first, below the cursor ID. */
    private Object list(Map<String, String> p) {
        JsonObject req = sJson(p);
        int cursor = req.has("ID") ? req.get("ID").getAsInt() : 0;
        int studentId = req.has("StudentID") ? req.get("StudentID").getAsInt() : 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("leaves", "ClassID", req.get("ClassID").getAsInt())) {
            JsonObject r = e.getAsJsonObject();
            if (studentId > 0 && r.get("StudentID").getAsInt() != studentId) continue;
            if (cursor > 0 && r.get("ID").getAsInt() >= cursor) continue;
            rows.add(r);
        }
        rows.sort((x, y) -> y.get("ID").getAsInt() - x.get("ID").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject r : rows.subList(0, Math.min(PAGE, rows.size()))) out.add(r);
        return Backend.ok(out);
    }

    /** 30002: the teacher's answer to a request. */
    private Object reply(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject row = b.first("leaves", "ID", req.get("RequestID").getAsString());
        if (row == null) return Backend.fail("无此请假");
        row.addProperty("Comments", req.get("Comments").getAsString());
        row.addProperty("DateModified", Attendance.STAMP.format(LocalDateTime.now()));
        int student = row.get("StudentID").getAsInt();
        b.push(b.guardians(b.where("students", "ID", student)), 14, Map.of("ID", row.get("ID").getAsInt(), "ClassID", 0,
                "studentId", student, "companyId", row.get("SchoolID").getAsInt()));
        return Backend.ok(null);
    }
}
