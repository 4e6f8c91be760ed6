/*
 * The backend's school bus (stand-in): the lines a teacher or parent may follow (Get_Bus_Role_Line: the school's place
 * and the stops of the lines that carry a child of theirs or of the classes they master) and the riders' states
 * (Get_Bus_State); the app's state per user (StatusRecord: on the bus screen or not). The bus's own device reports to
 * the school-bus platform here too, as a test does in its place: setting off, its position, a student's card on getting
 * on or off, being put away. Each report is stored and pushed (type 15, util/PushUtil) to the line's followers, its
 * riders' guardians and class masters; the position only to those who have the bus screen open.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Bus {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Backend b;

    private Bus(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Bus bus = new Bus(b);
        b.route("/api/xlb/app/status.json", bus::status);
        b.route("/api/xlb/busline.json", bus::lines);
        b.route("/api/xlb/busstate.json", bus::state);
        // the bus's device
        b.route("/busdevice/depart.json", bus::depart);
        b.route("/busdevice/gps.json", bus::gps);
        b.route("/busdevice/card.json", bus::card);
        b.route("/busdevice/stop.json", bus::stop);
    }

    /** 10087: a user's state in the app, kept per mobile: signed in or out (iActive 1/2), on the bus screen (iBus 1). */
    private Object status(Map<String, String> p) {
        JsonObject row = b.first("appStatus", "mobile", p.get("mobile"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("mobile", p.get("mobile"));
            b.array("appStatus").add(row);
        }
        row.addProperty("userType", p.get("userType"));
        row.addProperty("iActive", p.get("iActive"));
        row.addProperty("iBus", p.get("iBus"));
        return Backend.ok(null);
    }

    /** The students a user follows: a parent's children, a teacher's pupils in the classes he masters. */
    private Set<String> students(String userId, String userType) {
        Set<String> ids = new HashSet<>();
        if ("2".equals(userType)) {
            JsonObject family = b.first("families", "ID", userId);
            if (family == null) return ids;
            for (JsonElement s : b.where("students", "GuardianMobile", family.get("Mobile").getAsString())) {
                ids.add(s.getAsJsonObject().get("ID").getAsString());
            }
            for (JsonElement l : b.where("familyStudents", "FamilyID", userId)) {
                ids.add(l.getAsJsonObject().get("StudentID").getAsString());
            }
        } else if ("1".equals(userType)) {
            for (JsonElement c : b.where("classes", "MasterID", userId)) {
                for (JsonElement s : b.where("students", "ClassID", c.getAsJsonObject().get("ID").getAsInt())) {
                    ids.add(s.getAsJsonObject().get("ID").getAsString());
                }
            }
        }
        return ids;
    }

    private JsonArray riders(JsonObject line) {
        return b.where("busRiders", "LineId", line.get("LineId").getAsInt());
    }

    /** A school without a location set is at 0,0. */
    private static String place(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsString() : "0";
    }

    /** 70067: the school's lines that carry a student the user follows, with the school's place and the stops; -1 if none. */
    private Object lines(Map<String, String> p) {
        Set<String> students = students(p.get("userid"), p.get("usertype"));
        JsonObject school = b.first("schools", "ID", p.get("schoolid"));
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where("busLines", "SchoolID", p.get("schoolid"))) {
            JsonObject line = e.getAsJsonObject();
            boolean followed = false;
            for (JsonElement r : riders(line)) {
                followed |= students.contains(r.getAsJsonObject().get("StudentID").getAsString());
            }
            if (!followed) continue;
            JsonObject l = new JsonObject();
            l.add("lineId", line.get("LineId"));
            l.add("lineName", line.get("LineName"));
            l.add("devId", line.get("DevId"));
            l.add("beginTime", line.get("BeginTime"));
            l.add("endTime", line.get("EndTime"));
            JsonObject s = new JsonObject();
            s.add("name", school.get("Name"));
            s.addProperty("SLatitude", place(school, "SLatitude"));
            s.addProperty("SLongitude", place(school, "SLongitude"));
            l.add("school", s);
            JsonArray stops = new JsonArray();
            for (JsonElement d : line.getAsJsonArray("DpList")) {
                JsonObject stop = new JsonObject();
                stop.add("dpName", d.getAsJsonObject().get("DpName"));
                stop.add("dpLatitude", d.getAsJsonObject().get("DpLatitude"));
                stop.add("dpLongitude", d.getAsJsonObject().get("DpLongitude"));
                stops.add(stop);
            }
            l.add("dpList", stops);
            out.add(l);
        }
        return out.size() == 0 ? Backend.fail("暂无校车线路") : Backend.ok(out);
    }

    /** 70078: a line's riders and where each is (iStatus 0 not on yet, 1 on the bus, 2 got off). */
    private Object state(Map<String, String> p) {
        JsonObject line = b.first("busLines", "LineId", p.get("lineId"));
        if (line == null) return Backend.fail("暂无校车线路");
        JsonArray list = new JsonArray();
        for (JsonElement e : riders(line)) {
            JsonObject r = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.add("id", r.get("StudentID"));
            s.add("name", b.first("students", "ID", r.get("StudentID").getAsInt()).get("Name"));
            s.add("iStatus", r.get("iStatus"));
            list.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("lineId", line.get("LineId"));
        out.add("stuList", list);
        return Backend.ok(out);
    }

    // ---- the bus's device ----

    /** The line the device's bus drives; an unknown device is an error (HTTP 500). */
    private JsonObject line(Map<String, String> p) {
        JsonObject line = b.first("busLines", "DevId", p.get("devId"));
        if (line == null) throw new IllegalArgumentException("no bus " + p.get("devId"));
        return line;
    }

    /** The mobiles of the riders' guardians and class masters. */
    private List<String> followers(JsonObject line) {
        JsonArray students = new JsonArray();
        Set<String> masters = new LinkedHashSet<>();
        for (JsonElement r : riders(line)) {
            JsonObject student = b.first("students", "ID", r.getAsJsonObject().get("StudentID").getAsInt());
            students.add(student);
            JsonObject c = b.first("classes", "ID", student.get("ClassID").getAsInt());
            if (c != null) masters.add(c.get("MasterPhone").getAsString());
        }
        Set<String> mobiles = new LinkedHashSet<>(b.guardians(students));
        mobiles.addAll(masters);
        return new ArrayList<>(mobiles);
    }

    private static Map<String, Object> fields(JsonObject line, int iType) {
        Map<String, Object> f = new HashMap<>();
        f.put("ID", line.get("LineId").getAsInt());
        f.put("iType", iType);
        f.put("companyId", line.get("SchoolID").getAsInt());
        return f;
    }

    /** The bus sets off (time: how long it expects to take): the line is online, nobody on board yet; iType 1. */
    private Object depart(Map<String, String> p) {
        JsonObject line = line(p);
        line.addProperty("BeginTime", STAMP.format(LocalDateTime.now()));
        line.addProperty("EndTime", "");
        for (JsonElement r : riders(line)) r.getAsJsonObject().addProperty("iStatus", 0);
        Map<String, Object> f = fields(line, 1);
        f.put("studentId", 0);
        f.put("Note", line.get("LineName").getAsString());
        f.put("time", p.get("time"));
        b.push(followers(line), 15, f);
        return Backend.ok(null);
    }

    /** The bus's position (lat, lng) and speed (km/h), to the followers on the bus screen (10087 iBus 1); iType 4. */
    private Object gps(Map<String, String> p) {
        JsonObject line = line(p);
        line.addProperty("BusLatitude", p.get("lat"));
        line.addProperty("BusLongitude", p.get("lng"));
        List<String> watching = new ArrayList<>();
        for (String mobile : followers(line)) {
            JsonObject status = b.first("appStatus", "mobile", mobile);
            if (status != null && "1".equals(status.get("iBus").getAsString())) watching.add(mobile);
        }
        Map<String, Object> f = fields(line, 4);
        f.put("busLatitude", Double.parseDouble(p.get("lat")));
        f.put("busLongitude", Double.parseDouble(p.get("lng")));
        f.put("busSpeed", Double.parseDouble(p.get("speed")));
        f.put("busAltitude", 0.0);
        f.put("busBearing", 0.0);
        if (!watching.isEmpty()) b.push(watching, 15, f);
        return Backend.ok(null);
    }

    /** A student's card on the bus's reader: iStatus 1 got on, 2 got off; iType 5. */
    private Object card(Map<String, String> p) {
        JsonObject line = line(p);
        int student = Integer.parseInt(p.get("studentId"));
        for (JsonElement r : riders(line)) {
            if (r.getAsJsonObject().get("StudentID").getAsInt() == student) {
                r.getAsJsonObject().addProperty("iStatus", Integer.parseInt(p.get("iStatus")));
            }
        }
        Map<String, Object> f = fields(line, 5);
        f.put("studentId", student);
        f.put("iStatus", Integer.parseInt(p.get("iStatus")));
        f.put("studentName", b.first("students", "ID", student).get("Name").getAsString());
        b.push(followers(line), 15, f);
        return Backend.ok(null);
    }

    /** The bus is put away: the line is offline; iType 7. */
    private Object stop(Map<String, String> p) {
        JsonObject line = line(p);
        line.addProperty("EndTime", STAMP.format(LocalDateTime.now()));
        Map<String, Object> f = fields(line, 7);
        f.put("Note", line.get("LineName").getAsString());
        b.push(followers(line), 15, f);
        return Backend.ok(null);
    }
}
