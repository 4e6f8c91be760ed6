/*
 * The backend's attendance part (stand-in): sign-ins per student and day, by the school gate (with its photo) or by
 * a teacher, and leave days; the kindergarten's views of today (GetAttRange, GetTeaAttToday, GetHeadAttTodayV2,
 * SaveStudentAtten), the parent's month and day views with the gate photos (appatten/familymonth, familyday,
 * atten/pics), and the primary school's attendance per course of the day (course/timenode, classofday,
 * appatten/course, coursebymaster, signbyteacher). A teacher's sign-in is pushed (12) to the child's guardians.
 * Seed rows of "attendance" give their day as "Day" (0 today, -1 yesterday, ...) and "Time"; they are dated when the
 * stand-in starts.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Backend.nextId;
import static stub.Backend.sJson;

final class Attendance {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Dates as the app sends them: "2024-5-7". */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    /** Course attendance states: present, absent (the default), on leave. */
    private static final int PRESENT = 9, ABSENT = 8;

    private final Backend b;

    private Attendance(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Attendance a = new Attendance(b);
        for (JsonElement e : b.array("attendance")) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("Day")) {
                LocalDate day = LocalDate.now().plusDays(row.remove("Day").getAsInt());
                LocalTime time = LocalTime.parse(row.remove("Time").getAsString());
                row.addProperty("DatetimeAttened", STAMP.format(day.atTime(time)));
            }
        }
        b.route("/webservice/babyCareWebserviceV2.asmx/GetAttRange", a::attRange);
        b.route("/Webservice/BabyCareWebService.asmx/GetTeaAttToday", a::classToday);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetHeadAttTodayV2", a::schoolToday);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/SaveStudentAtten", a::signIn);
        b.route("/api/xlb/appatten/familymonth.json", a::month);
        b.route("/api/xlb/appatten/familyday.json", a::day);
        b.route("/api/xlb/atten/pics.json", a::pics);
        b.route("/api/xlb/course/timenode.json", a::timeNodes);
        b.route("/api/xlb/course/classofday.json", a::classOfDay);
        b.route("/api/xlb/appatten/course.json", a::course);
        b.route("/api/xlb/appatten/coursebymaster.json", a::courseByMaster);
        b.route("/api/xlb/appatten/signbyteacher.json", a::signByTeacher);
    }

    private static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static LocalDateTime when(JsonObject record) {
        return LocalDateTime.parse(record.get("DatetimeAttened").getAsString(), STAMP);
    }

    // ---- kindergarten: today per class and school ----

    /** 100101: "yes" when the school takes attendance per half day (上午/下午), "no" for the whole day. */
    private Object attRange(Map<String, String> p) {
        JsonObject school = b.first("schools", "ID", sJson(p).get("SchoolID").getAsInt());
        return school == null ? Backend.fail("无此学校") : Backend.ok(str(school, "AttRange"));
    }

    /** The records of a student on a day, in the half day the flag names (上午, 下午; anything else: all day). */
    private List<JsonObject> records(int studentId, LocalDate day, String flag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.where("attendance", "StudentID", studentId)) {
            JsonObject r = e.getAsJsonObject();
            if (!when(r).toLocalDate().equals(day)) continue;
            String half = r.has("Flag") ? r.get("Flag").getAsString() : when(r).getHour() < 12 ? "上午" : "下午";
            if (("上午".equals(flag) || "下午".equals(flag)) && !half.equals(flag)) continue;
            out.add(r);
        }
        return out;
    }

    /** Today's state of a student: the iType of a sign-in (0 teacher, 1 gate), 2 on leave, -1 absent. */
    private int state(int studentId, String flag) {
        int state = -1;
        for (JsonObject r : records(studentId, LocalDate.now(), flag)) {
            int iType = r.get("iType").getAsInt();
            if (iType != 2) state = iType;
            else if (state == -1) state = 2;
        }
        return state;
    }

    /** 40001: the students of a class with today's state. */
    private Object classToday(Map<String, String> p) {
        JsonObject req = sJson(p);
        String flag = str(req, "Flag");
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where("students", "ClassID", req.get("ClassID").getAsInt())) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("ID", s.get("ID").getAsInt());
            row.addProperty("Name", str(s, "Name"));
            row.addProperty("Sex", str(s, "Sex"));
            row.addProperty("HeadImg", str(s, "HeadImg"));
            row.addProperty("iType", state(s.get("ID").getAsInt(), flag));
            out.add(row);
        }
        return Backend.ok(out);
    }

    /** 60200: per class of the school, today's counts: all, signed in, on leave, absent. */
    private Object schoolToday(Map<String, String> p) {
        String flag = p.get("flag");
        JsonArray out = new JsonArray();
        for (JsonElement c : b.where("classes", "SchoolID", p.get("schoolID"))) {
            int all = 0, at = 0, leave = 0, none = 0;
            for (JsonElement s : b.where("students", "ClassID", c.getAsJsonObject().get("ID").getAsInt())) {
                int state = state(s.getAsJsonObject().get("ID").getAsInt(), flag);
                all++;
                if (state == -1) none++;
                else if (state == 2) leave++;
                else at++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("ClassID", c.getAsJsonObject().get("ID").getAsInt());
            row.addProperty("ClassName", str(c.getAsJsonObject(), "Name"));
            row.addProperty("AllCnt", all);
            row.addProperty("AtCnt", at);
            row.addProperty("RLCnt", leave);
            row.addProperty("NONECnt", none);
            out.add(row);
        }
        return Backend.ok(out);
    }

    /** 80202: a teacher signs a student in (now, in the half day given as Flag). */
    private Object signIn(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject student = b.first("students", "ID", req.get("StudentID").getAsInt());
        if (student == null) return Backend.fail("无此学生");
        JsonObject row = new JsonObject();
        row.addProperty("ID", nextId(b.array("attendance"), "ID"));
        row.addProperty("StudentID", req.get("StudentID").getAsInt());
        row.addProperty("DatetimeAttened", STAMP.format(LocalDateTime.now()));
        row.addProperty("iType", req.get("iType").getAsInt());
        row.addProperty("sType", str(req, "sType"));
        row.addProperty("CreatedBy", req.get("UserID").getAsInt());
        String flag = p.get("Flag");
        if ("上午".equals(flag) || "下午".equals(flag)) row.addProperty("Flag", flag);
        b.array("attendance").add(row);
        b.push(b.guardians(b.where("students", "ID", student.get("ID").getAsInt())), 12, Map.of("ID", row.get("ID").getAsInt(),
                "iType", row.get("iType").getAsInt(), "Note", str(row, "sType"), "studentName", str(student, "Name"),
                "companyId", student.get("SchoolID").getAsInt()));
        return Backend.ok(null);
    }

    // ---- parent: month and day ----

    /** A record as AttenListTemp reads it. */
    private JsonObject record(JsonObject r) {
        JsonObject s = b.first("students", "ID", r.get("StudentID").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("ID", r.get("ID").getAsInt());
        out.addProperty("StudentID", s.get("ID").getAsInt());
        out.addProperty("Name", str(s, "Name"));
        out.addProperty("ClassID", s.get("ClassID").getAsInt());
        out.addProperty("ClassName", str(s, "ClassName"));
        out.addProperty("SchoolID", s.get("SchoolID").getAsInt());
        out.addProperty("DatetimeAttened", r.get("DatetimeAttened").getAsString());
        out.addProperty("shortDate", when(r).toLocalDate().toString());
        out.addProperty("iType", r.get("iType").getAsInt());
        out.addProperty("sType", str(r, "sType"));
        out.addProperty("DeviceId", str(r, "DeviceId"));
        out.addProperty("DeviceName", str(r, "DeviceName"));
        out.addProperty("ImgPath", str(r, "ImgPath"));
        return out;
    }

    private JsonArray records(Map<String, String> p, boolean wholeMonth) {
        LocalDate date = LocalDate.parse(p.get("selectDate"), APP_DATE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("attendance", "StudentID", p.get("studentId"))) {
            LocalDate d = when(e.getAsJsonObject()).toLocalDate();
            if (wholeMonth ? d.withDayOfMonth(1).equals(date.withDayOfMonth(1)) : d.equals(date)) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort(Comparator.comparing(Attendance::when));
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(record(r));
        return out;
    }

    /** 10126: the student's records in the month of selectDate (read by the app as 40002's type). */
    private Object month(Map<String, String> p) {
        return Backend.ok(records(p, true));
    }

    /** 10127: the student's records on selectDate (read by the app as 40003's type). */
    private Object day(Map<String, String> p) {
        return Backend.ok(records(p, false));
    }

    /** 80303: the gate photos of a record. */
    private Object pics(Map<String, String> p) {
        JsonObject r = b.first("attendance", "ID", p.get("id"));
        if (r == null) return Backend.fail("无此考勤记录");
        JsonArray out = new JsonArray();
        if (!str(r, "ImgPath").isEmpty()) {
            JsonObject pic = new JsonObject();
            pic.addProperty("deviceId", str(r, "DeviceId"));
            pic.addProperty("imgPath", str(r, "ImgPath"));
            out.add(pic);
        }
        return Backend.ok(out);
    }

    // ---- primary school: courses of the day ----

    private boolean now(JsonObject node) {
        LocalTime t = LocalTime.now();
        return !t.isBefore(LocalTime.parse(str(node, "StartTime"))) && t.isBefore(LocalTime.parse(str(node, "EndTime")));
    }

    /** 10132: the school's time nodes; present = the one going on now. */
    private Object timeNodes(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where("timeNodes", "SchoolID", p.get("schoolId"))) {
            JsonObject n = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("tmpletId", n.get("ID").getAsInt());
            row.addProperty("nodeName", str(n, "NodeName"));
            row.addProperty("startTime", str(n, "StartTime"));
            row.addProperty("endTime", str(n, "EndTime"));
            row.addProperty("present", now(n) ? 1 : 0);
            out.add(row);
        }
        return Backend.ok(out);
    }

    /** 10129: the class's courses today (ID is the course history id), in time-node order. */
    private Object classOfDay(Map<String, String> p) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement e : b.where("coursesOfDay", "ClassID", p.get("classId"))) courses.add(e.getAsJsonObject());
        courses.sort(Comparator.comparing(c -> str(node(c), "StartTime")));
        JsonArray out = new JsonArray();
        for (JsonObject c : courses) {
            JsonObject row = new JsonObject();
            row.addProperty("ID", c.get("ID").getAsInt());
            row.addProperty("CourseName", str(c, "CourseName"));
            row.addProperty("TimeNodeId", c.get("TimeNodeID").getAsInt());
            row.addProperty("TimeNodeName", str(node(c), "NodeName"));
            row.addProperty("Present", now(node(c)) ? 1 : 0);
            out.add(row);
        }
        return Backend.ok(out);
    }

    private JsonObject node(JsonObject course) {
        return b.first("timeNodes", "ID", course.get("TimeNodeID").getAsInt());
    }

    /** A student's state in a course: what a teacher signed, else absent. */
    private int courseState(int courseHistId, int studentId) {
        for (JsonElement e : b.where("courseAtten", "CourseHistID", courseHistId)) {
            if (e.getAsJsonObject().get("StudentID").getAsInt() == studentId) return e.getAsJsonObject().get("iType").getAsInt();
        }
        return ABSENT;
    }

    /** The counts of one course: students of its class and those present. */
    private int[] counts(JsonObject course) {
        int total = 0, att = 0;
        for (JsonElement s : b.where("students", "ClassID", course.get("ClassID").getAsInt())) {
            total++;
            if (courseState(course.get("ID").getAsInt(), s.getAsJsonObject().get("ID").getAsInt()) == PRESENT) att++;
        }
        return new int[]{total, att};
    }

    /** 10130: one course's counts and the class's seating chart with each student's state. */
    private Object course(Map<String, String> p) {
        JsonObject course = b.first("coursesOfDay", "ID", p.get("courseHistId"));
        if (course == null) return Backend.fail("无此课程");
        int[] counts = counts(course);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", counts[0]);
        out.put("att", counts[1]);
        JsonObject chart = b.first("seatCharts", "ClassID", course.get("ClassID").getAsInt());
        JsonObject seatData = null;
        if (chart != null) {
            seatData = new JsonObject();
            seatData.addProperty("xaxisCnt", chart.get("XaxisCnt").getAsInt());
            seatData.addProperty("yaxisCnt", chart.get("YaxisCnt").getAsInt());
            JsonArray seats = new JsonArray();
            for (JsonElement e : chart.getAsJsonArray("Seats")) {
                JsonObject seat = e.getAsJsonObject();
                JsonObject s = b.first("students", "ID", seat.get("StudentID").getAsInt());
                JsonObject row = new JsonObject();
                row.addProperty("id", seat.get("ID").getAsInt());
                row.addProperty("studentId", s.get("ID").getAsInt());
                row.addProperty("studentName", str(s, "Name"));
                row.addProperty("headImg", str(s, "HeadImg"));
                row.addProperty("xaxis", seat.get("Xaxis").getAsInt());
                row.addProperty("yaxis", seat.get("Yaxis").getAsInt());
                row.addProperty("iType", courseState(course.get("ID").getAsInt(), s.get("ID").getAsInt()));
                seats.add(row);
            }
            seatData.add("seats", seats);
        }
        out.put("seatData", seatData);
        return Backend.ok(out);
    }

    /**
     * 10133: the school's attendance in one time node (classId 0, courseHistId = the node) or in one course of a
     * class, per class with its grade.
     */
    private Object courseByMaster(Map<String, String> p) {
        List<JsonObject> courses = new ArrayList<>();
        if ("0".equals(p.get("classId"))) {
            for (JsonElement e : b.where("coursesOfDay", "TimeNodeID", p.get("courseHistId"))) {
                if (str(e.getAsJsonObject(), "SchoolID").equals(p.get("schoolId"))) courses.add(e.getAsJsonObject());
            }
        } else {
            JsonObject course = b.first("coursesOfDay", "ID", p.get("courseHistId"));
            if (course != null) courses.add(course);
        }
        int total = 0, att = 0;
        JsonArray classes = new JsonArray();
        for (JsonObject course : courses) {
            int[] counts = counts(course);
            total += counts[0];
            att += counts[1];
            JsonObject c = b.first("classes", "ID", course.get("ClassID").getAsInt());
            JsonObject row = new JsonObject();
            row.addProperty("classId", c.get("ID").getAsInt());
            row.addProperty("className", str(c, "Name"));
            row.addProperty("gradeId", c.get("ID").getAsInt() / 10);
            row.addProperty("gradeName", str(c, "GradeName"));
            row.addProperty("total", counts[0]);
            row.addProperty("att", counts[1]);
            row.addProperty("noAtt", counts[0] - counts[1]);
            row.addProperty("ifLeave", 0);
            classes.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", total);
        out.put("att", att);
        out.put("seatData", null);
        out.put("classAttData", classes);
        return Backend.ok(out);
    }

    /** 10131: a teacher marks a student present (iType 1) or absent (0) in a course. */
    private Object signByTeacher(Map<String, String> p) {
        JsonObject course = b.first("coursesOfDay", "ID", p.get("courseHistId"));
        if (course == null || !str(course, "ClassID").equals(p.get("classID"))) return Backend.fail("代签失败");
        int studentId = Integer.parseInt(p.get("studentId"));
        JsonArray table = b.array("courseAtten");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject r = table.get(i).getAsJsonObject();
            if (r.get("CourseHistID").getAsInt() == course.get("ID").getAsInt() && r.get("StudentID").getAsInt() == studentId) {
                table.remove(i);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("CourseHistID", course.get("ID").getAsInt());
        row.addProperty("StudentID", studentId);
        row.addProperty("iType", "1".equals(p.get("iType")) ? PRESENT : ABSENT);
        row.addProperty("UserID", p.get("userID"));
        table.add(row);
        return Backend.ok(null);
    }
}
