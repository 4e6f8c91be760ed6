/*
 * The backend's timetables (stand-in): a primary school class's week by time node (course/list.json) built from the
 * weekly "courses", a class's courses of a day (course/classteacher.json: the teacher's own with ifme 1, the other
 * teachers' with 0), the course swaps (course/adjust/...: one teacher asks to swap a course of his with another
 * teacher's, that teacher agrees or refuses; an agreed swap exchanges the two courses in the timetable) and a class's
 * seating chart (seat/list.json, from "seatCharts"). The kindergarten timetable is the "Course" activities of
 * GetActivityCurWeek (Homework.java).
 * A course on a day has an id of its own (the course history id): "courseHist" rows {ID, ClassID, DayDate,
 * TimeNodeId} made when first handed out; a row with a CourseID holds the course an agreed swap put in its place.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stub.Backend.num;
import static stub.Backend.page;
import static stub.Backend.str;

final class Course {

    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** Dates as the swap screen sends them: "2024-5-7" or "2024-05-07". */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    static final int PENDING = 0, AGREED = 1, REFUSED = 2;

    private final Backend b;

    private Course(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Course c = new Course(b);
        b.route("/api/xlb/course/list.json", c::week);
        b.route("/api/xlb/course/classteacher.json", c::classOfDay);
        b.route("/api/xlb/course/adjust/list.json", c::adjusts);
        b.route("/api/xlb/course/adjust/add.json", c::add);
        b.route("/api/xlb/course/adjust/del.json", c::delete);
        b.route("/api/xlb/course/adjust/confirm.json", c::confirm);
        b.route("/api/xlb/course/adjust/detail.json", c::detail);
        b.route("/api/xlb/seat/list.json", c::seats);
    }

    private static String weekDay(LocalDate day) {
        return WEEK_DAYS[day.getDayOfWeek().getValue() - 1];
    }

    /** A time node of a timetable with its courses: nodeName, startTime, endTime, tmpletType, courses. */
    static JsonObject timeNode(JsonObject node, JsonArray courses) {
        JsonObject n = new JsonObject();
        n.add("nodeName", node.get("NodeName"));
        n.add("startTime", node.get("StartTime"));
        n.add("endTime", node.get("EndTime"));
        n.add("tmpletType", node.get("TmpletType"));
        n.add("courses", courses);
        return n;
    }

    /** The school's time nodes, earliest first. */
    private List<JsonObject> nodes(int schoolId) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonElement e : b.where("timeNodes", "SchoolID", schoolId)) nodes.add(e.getAsJsonObject());
        nodes.sort(Comparator.comparing(n -> str(n, "StartTime")));
        return nodes;
    }

    /** The weekly course of a class in a time node on that day's weekday, or null. */
    private JsonObject weekly(int classId, LocalDate day, int nodeId) {
        for (JsonElement e : b.where("courses", "ClassID", classId)) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "TimeNodeId") == nodeId && weekDay(day).equals(str(c, "WeekDay"))) return c;
        }
        return null;
    }

    /** The course history row of a class's time node on a day, made when asked to and missing. */
    private JsonObject hist(int classId, LocalDate day, int nodeId, boolean make) {
        for (JsonElement e : b.where("courseHist", "ClassID", classId)) {
            JsonObject h = e.getAsJsonObject();
            if (num(h, "TimeNodeId") == nodeId && day.toString().equals(str(h, "DayDate"))) return h;
        }
        if (!make) return null;
        JsonObject h = new JsonObject();
        int id = 0;
        for (JsonElement e : b.array("courseHist")) id = Math.max(id, num(e.getAsJsonObject(), "ID"));
        h.addProperty("ID", id + 1);
        h.addProperty("ClassID", classId);
        h.addProperty("DayDate", day.toString());
        h.addProperty("TimeNodeId", nodeId);
        b.array("courseHist").add(h);
        return h;
    }

    /** The course held in a history row's place: the one a swap put there, else the weekly one; or null. */
    private JsonObject courseAt(JsonObject h) {
        if (h.has("CourseID")) return b.first("courses", "ID", num(h, "CourseID"));
        return weekly(num(h, "ClassID"), LocalDate.parse(str(h, "DayDate")), num(h, "TimeNodeId"));
    }

    /** A course on a day as the timetable, the swap screen and the swaps read it. */
    private JsonObject item(JsonObject h, JsonObject course) {
        JsonObject node = b.first("timeNodes", "ID", num(h, "TimeNodeId"));
        JsonObject cls = b.first("classes", "ID", num(h, "ClassID"));
        JsonObject teacher = b.first("users", "ID", num(course, "TeacherId"));
        JsonObject out = new JsonObject();
        out.add("ID", h.get("ID"));
        out.add("CourseId", course.get("ID"));
        out.add("CourseName", course.get("CourseName"));
        out.add("ClassName", cls.get("Name"));
        out.add("TeacherId", course.get("TeacherId"));
        out.add("TeacherName", teacher == null ? null : teacher.get("Name"));
        out.addProperty("WeekDay", weekDay(LocalDate.parse(str(h, "DayDate"))));
        out.add("DayDate", h.get("DayDate"));
        out.add("TimeNodeId", h.get("TimeNodeId"));
        out.add("TimeNodeName", node.get("NodeName"));
        out.add("StartTime", node.get("StartTime"));
        out.add("EndTime", node.get("EndTime"));
        return out;
    }

    /** The class's courses on a day, in time-node order. */
    private List<JsonObject> day(JsonObject cls, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        int classId = num(cls, "ID");
        for (JsonObject node : nodes(num(cls, "SchoolID"))) {
            int nodeId = num(node, "ID");
            JsonObject h = hist(classId, day, nodeId, false);
            if (h == null && weekly(classId, day, nodeId) == null) continue;
            if (h == null) h = hist(classId, day, nodeId, true);
            JsonObject course = courseAt(h);
            if (course != null) out.add(item(h, course));
        }
        return out;
    }

    /** Whether the user has swaps waiting for his answer (the red dot). */
    private boolean waiting(String userId) {
        for (JsonElement e : b.where("courseAdjusts", "destTeacherId", userId)) {
            if (num(e.getAsJsonObject(), "status") == PENDING) return true;
        }
        return false;
    }

    /** 10118: a class's week (whichWeek 0 last, 1 this, 2 next) by time node, with the swaps agreed. */
    private Object week(Map<String, String> p) {
        JsonObject cls = b.first("classes", "ID", p.get("classId"));
        if (cls == null) return Backend.fail("班级不存在");
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .plusWeeks(num(p, "whichWeek") - 1);
        List<JsonObject> week = new ArrayList<>();
        for (int d = 0; d < 7; d++) week.addAll(day(cls, monday.plusDays(d)));
        int weekDays = 5;
        JsonArray nodes = new JsonArray();
        for (JsonObject node : nodes(num(cls, "SchoolID"))) {
            JsonArray courses = new JsonArray();
            for (JsonObject c : week) {
                if (num(c, "TimeNodeId") != num(node, "ID")) continue;
                courses.add(c);
                weekDays = Math.max(weekDays, LocalDate.parse(str(c, "DayDate")).getDayOfWeek().getValue());
            }
            nodes.add(timeNode(node, courses));
        }
        JsonObject out = new JsonObject();
        out.addProperty("ifred", waiting(p.get("userId")) ? 1 : 0);
        out.addProperty("weekDays", weekDays);
        out.add("timeNodes", nodes);
        return Backend.ok(out);
    }

    /** 100139: a class's courses on DayDate, the teacher's own (ifme 1) or the other teachers' (ifme 0). */
    private Object classOfDay(Map<String, String> p) {
        JsonObject cls = b.first("classes", "ID", p.get("ClassId"));
        JsonArray out = new JsonArray();
        if (cls == null) return Backend.ok(out);
        boolean mine = "1".equals(p.get("ifme"));
        for (JsonObject c : day(cls, LocalDate.parse(p.get("DayDate"), APP_DATE))) {
            if (str(c, "TeacherId").equals(p.get("TeacherId")) == mine) out.add(c);
        }
        return Backend.ok(out);
    }

    /** 100134: the swaps the user asked for or is asked to answer, newest first, with the red dot. */
    private Object adjusts(Map<String, String> p) {
        String userId = p.get("userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("courseAdjusts", "schoolId", p.get("schoolId"))) {
            JsonObject a = e.getAsJsonObject();
            if (userId.equals(str(a, "srcTeacherId")) || userId.equals(str(a, "destTeacherId"))) rows.add(a);
        }
        rows.sort((x, y) -> num(y, "id") - num(x, "id"));
        int size = num(p, "pageSize");
        JsonArray content = new JsonArray();
        for (JsonObject a : page(rows, num(p, "pageNumber"), size)) content.add(a);
        JsonObject out = new JsonObject();
        out.addProperty("totalPage", (rows.size() + size - 1) / size);
        out.addProperty("ifred", waiting(userId));
        out.add("content", content);
        return Backend.ok(out);
    }

    private JsonObject pendingOn(int histId) {
        for (JsonElement e : b.array("courseAdjusts")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "status") == PENDING && (num(a, "srcCourseHistId") == histId || num(a, "destCourseHistId") == histId)) return a;
        }
        return null;
    }

    /** 100140: the user asks to swap a course of his (src) with another teacher's course of the class (dest). */
    private Object add(Map<String, String> p) {
        JsonObject srcHist = b.first("courseHist", "ID", p.get("srcCourseHistId"));
        JsonObject destHist = b.first("courseHist", "ID", p.get("destCourseHistId"));
        JsonObject src = srcHist == null ? null : courseAt(srcHist);
        JsonObject dest = destHist == null ? null : courseAt(destHist);
        if (src == null || dest == null || num(srcHist, "ClassID") != num(destHist, "ClassID")) return Backend.fail("请选择要调换的课程");
        if (!str(src, "TeacherId").equals(p.get("userId"))) return Backend.fail("只能调换自己的课程");
        if (str(dest, "TeacherId").equals(p.get("userId"))) return Backend.fail("请选择其他老师的课程");
        if (pendingOn(num(srcHist, "ID")) != null || pendingOn(num(destHist, "ID")) != null) return Backend.fail("该课程已有待审批的调课");
        JsonObject cls = b.first("classes", "ID", num(srcHist, "ClassID"));
        JsonObject a = new JsonObject();
        int id = 0;
        for (JsonElement e : b.array("courseAdjusts")) id = Math.max(id, num(e.getAsJsonObject(), "id"));
        a.addProperty("id", id + 1);
        a.addProperty("status", PENDING);
        side(a, "src", item(srcHist, src));
        side(a, "dest", item(destHist, dest));
        a.add("classId", cls.get("ID"));
        a.addProperty("gradeId", num(cls, "ID") / 10);
        a.add("schoolId", cls.get("SchoolID"));
        a.addProperty("userId", Integer.parseInt(p.get("userId")));
        a.addProperty("dateCreated", Attendance.STAMP.format(LocalDateTime.now()));
        b.array("courseAdjusts").add(a);
        return Backend.ok(null);
    }

    /** A swap's side as it was asked for: srcCourseHistId, srcCourseName, ... */
    private static void side(JsonObject a, String side, JsonObject c) {
        a.add(side + "CourseHistId", c.get("ID"));
        a.add(side + "CourseId", c.get("CourseId"));
        a.add(side + "CourseName", c.get("CourseName"));
        a.add(side + "DayDate", c.get("DayDate"));
        a.add(side + "TeacherId", c.get("TeacherId"));
        a.add(side + "TeacherName", c.get("TeacherName"));
        a.add(side + "TimeNodeId", c.get("TimeNodeId"));
        a.add(side + "TimeNodeName", c.get("TimeNodeName"));
    }

    /** 100141: the teacher who asked withdraws a swap not yet answered. */
    private Object delete(Map<String, String> p) {
        JsonObject a = b.first("courseAdjusts", "id", p.get("id"));
        if (a == null) return Backend.fail("调课记录不存在");
        if (!str(a, "userId").equals(p.get("userId"))) return Backend.fail("只能删除自己的调课申请");
        if (num(a, "status") != PENDING) return Backend.fail("该调课已审批");
        b.array("courseAdjusts").remove(a);
        return Backend.ok(null);
    }

    /** 100142: the other teacher agrees (doType 1: the two courses change places) or refuses (2). */
    private Object confirm(Map<String, String> p) {
        JsonObject a = b.first("courseAdjusts", "id", p.get("id"));
        if (a == null) return Backend.fail("调课记录不存在");
        if (!str(a, "destTeacherId").equals(p.get("userId"))) return Backend.fail("只有被调课的老师才能审批");
        if (num(a, "status") != PENDING) return Backend.fail("该调课已审批");
        int doType = num(p, "doType");
        if (doType != AGREED && doType != REFUSED) return Backend.fail("操作类型错误");
        if (doType == AGREED) {
            JsonObject srcHist = b.first("courseHist", "ID", num(a, "srcCourseHistId"));
            JsonObject destHist = b.first("courseHist", "ID", num(a, "destCourseHistId"));
            JsonObject src = courseAt(srcHist), dest = courseAt(destHist);
            if (src == null || dest == null) return Backend.fail("课程已变动");
            srcHist.add("CourseID", dest.get("ID"));
            destHist.add("CourseID", src.get("ID"));
        }
        a.addProperty("status", doType);
        return Backend.ok(null);
    }

    /** 100143: one swap. */
    private Object detail(Map<String, String> p) {
        JsonObject a = b.first("courseAdjusts", "id", p.get("id"));
        return a == null ? Backend.fail("调课记录不存在") : Backend.ok(a);
    }

    /** 10119: a class's seating chart: its size and the seated students. */
    private Object seats(Map<String, String> p) {
        JsonObject chart = b.first("seatCharts", "ClassID", p.get("classId"));
        if (chart == null) return Backend.fail("暂无座位");
        JsonArray seats = new JsonArray();
        for (JsonElement e : chart.getAsJsonArray("Seats")) {
            JsonObject seat = e.getAsJsonObject();
            JsonObject s = b.first("students", "ID", num(seat, "StudentID"));
            JsonObject row = new JsonObject();
            row.add("id", seat.get("ID"));
            row.add("studentName", s.get("Name"));
            row.add("xaxis", seat.get("Xaxis"));
            row.add("yaxis", seat.get("Yaxis"));
            seats.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("xaxisCnt", chart.get("XaxisCnt"));
        out.add("yaxisCnt", chart.get("YaxisCnt"));
        out.add("seats", seats);
        return Backend.ok(out);
    }
}
