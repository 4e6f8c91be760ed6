/*
 * The backend stand-in's part for the home screen: banner, red dots, notices, class stars, cameras, the grade
 * and class list, the visit length limit and a teacher's courses of the week. Installed by Backend.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Backend.num;
import static stub.Backend.page;
import static stub.Backend.sJson;

final class Home {

    /** 10114 msgType codes and the 10113 counters they clear. */
    private static final Map<String, String> COUNTERS = new LinkedHashMap<>();
    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    static {
        COUNTERS.put("10", "msgNews");
        COUNTERS.put("11", "msgNotice");
        COUNTERS.put("12", "msgAtten");
        COUNTERS.put("13", "msgHomework");
        COUNTERS.put("14", "msgLeave");
        COUNTERS.put("15", "msgBus");
        COUNTERS.put("16", "msgFood");
    }

    private final Backend b;

    private Home(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Home home = new Home(b);
        b.route("/Webservice/BabyCareWebService.asmx/GetShowupPictureListAPP", home::pictures);
        b.route("/api/xlb/app/unsentmsg.json", home::unread);
        b.route("/api/xlb/app/clearmsg.json", home::clearUnread);
        b.route("/api/xlb/news/list.json", home::news);
        b.route("/api/xlb/stustar/getlist.json", home::classStars);
        b.route("/api/xlb/easydarwin/videos/v3.json", home::cameras);
        b.route("/api/xlb/grade/list.json", home::grades);
        b.route("/Webservice/BabycareWebserviceV3.asmx/GetVisitLenThreshold", home::visitLenLimit);
        b.route("/api/xlb/course/listofteacher.json", home::teacherCourses);
    }

    /** 20006: the school's banner pictures of a type (sJson {SchoolID, Type}). */
    private Object pictures(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where("pictures", "SchoolID", req.get("SchoolID").getAsInt())) {
            if (e.getAsJsonObject().get("Type").getAsString().equals(req.get("Type").getAsString())) out.add(e);
        }
        return Backend.ok(out);
    }

    private JsonObject counters(Map<String, String> p) {
        for (JsonElement e : b.where("unread", "userId", p.get("userId"))) {
            if (e.getAsJsonObject().get("userType").getAsString().equals(p.get("userType"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** 10113: the user's unread counters (the red dots). */
    private Object unread(Map<String, String> p) {
        JsonObject row = counters(p);
        JsonObject out = new JsonObject();
        for (String counter : COUNTERS.values()) out.addProperty(counter, row != null && row.has(counter) ? row.get(counter).getAsInt() : 0);
        return Backend.ok(out);
    }

    /** 10114: zeroes the counter of a msgType. */
    private Object clearUnread(Map<String, String> p) {
        JsonObject row = counters(p);
        if (row != null && COUNTERS.containsKey(p.get("msgType"))) row.addProperty(COUNTERS.get(p.get("msgType")), 0);
        return unread(p);
    }

    /**
     * 10120: news or notices (Type) of a school, newest first; ClassID 0 gives all of them, a class its own and the
     * whole school's. With the user's ifconfirm and ifread (a confirmation counts as reading).
     */
    private Object news(Map<String, String> p) {
        String classId = p.get("ClassID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("news", "SchoolID", p.get("SchoolID"))) {
            JsonObject n = e.getAsJsonObject();
            String c = n.get("ClassID").getAsString();
            if (!n.get("Type").getAsString().equals(p.get("Type"))) continue;
            if (!classId.equals("0") && !c.equals("0") && !c.equals(classId)) continue;
            JsonObject copy = n.deepCopy();
            copy.addProperty("ifconfirm", 0);
            for (JsonElement c2 : b.where("newsConfirms", "NewsID", n.get("ID").getAsInt())) {
                JsonObject confirm = c2.getAsJsonObject();
                if (confirm.get("userId").getAsString().equals(p.get("userId"))
                        && confirm.get("userType").getAsString().equals(p.get("userType"))) copy.addProperty("ifconfirm", 1);
            }
            copy.addProperty("ifread", copy.get("ifconfirm").getAsInt() == 1
                    || News.mark(b, "newsReads", n.get("ID").getAsInt(), p.get("userId"), p.get("userType")) != null ? 1 : 0);
            rows.add(copy);
        }
        rows.sort((x, y) -> y.get("DateCreated").getAsString().compareTo(x.get("DateCreated").getAsString()));
        return Backend.ok(page(rows, num(p, "pageNumber"), num(p, "pageSize")));
    }

    /**
     * 10104: a class star sheet (id, 0 = the class's latest; only a teacher sees one not yet confirmed) with a page of
     * the class's students, best first (one not graded yet has id 0), and the user's flowers left.
     */
    private Object classStars(Map<String, String> p) {
        JsonObject sheet = null, latest = null;
        for (JsonElement e : b.where("classStars", "classId", p.get("classId"))) {
            JsonObject s = e.getAsJsonObject();
            if (!"1".equals(p.get("userType")) && s.get("confirm").getAsInt() == 0) continue;
            if (latest == null || s.get("id").getAsInt() > latest.get("id").getAsInt()) latest = s;
            if (s.get("id").getAsString().equals(p.get("id"))) sheet = s;
        }
        if (sheet == null) sheet = latest;
        if (sheet == null) return Backend.fail("无任何数据");
        JsonObject out = new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        out.add("id", sheet.get("id"));
        out.add("title", sheet.get("title"));
        out.add("confirm", sheet.get("confirm"));
        out.addProperty("ifNewly", sheet == latest ? 1 : 0);
        for (JsonElement e : b.where("classStarRows", "pid", sheet.get("id").getAsInt())) rows.add(e.getAsJsonObject());
        for (JsonElement e : b.where("students", "ClassID", sheet.get("classId").getAsInt())) {
            JsonObject s = e.getAsJsonObject();
            if (rows.stream().anyMatch(r -> r.get("studentId").getAsInt() == s.get("ID").getAsInt())) continue;
            rows.add(ClassStar.ungraded(s));
        }
        rows.sort((x, y) -> (y.has("total") ? y.get("total").getAsInt() : 0) - (x.has("total") ? x.get("total").getAsInt() : 0));
        int rest = Chat.DAY_QUOTA; // no quota row yet: the whole day's quota
        for (JsonElement e : b.where("scores", "userId", p.get("userId"))) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userType").getAsString().equals(p.get("userType"))) rest = s.get("restOfNum").getAsInt();
        }
        out.addProperty("restOfNum", rest);
        JsonArray list = new JsonArray();
        for (JsonObject r : page(rows, num(p, "pageNumber"), num(p, "pageSize"))) list.add(r);
        out.add("list", list);
        return Backend.ok(out);
    }

    /**
     * 60100: the school's cameras; a parent (studentId) sees the public ones and those of the child's class. With
     * them the school's account of the TG video platform (its cameras of BRTSP 2), when it has one.
     */
    private Object cameras(Map<String, String> p) {
        JsonObject student = p.get("studentId").equals("0") ? null : b.first("students", "ID", p.get("studentId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : b.where("cameras", "schoolId", p.get("schoolId"))) {
            JsonObject c = e.getAsJsonObject();
            if (student == null || c.get("ifPublic").getAsInt() == 1
                    || c.get("classId").getAsString().equals(student.get("ClassID").getAsString())) list.add(c);
        }
        JsonObject out = new JsonObject();
        JsonObject school = b.first("schools", "ID", p.get("schoolId"));
        if (school != null && school.has("zentaLixAccount")) out.add("zentaLixAccount", school.get("zentaLixAccount"));
        out.add("cameraList", list);
        return Backend.ok(out);
    }

    /** 10128: the school's grades, each with its classes. */
    private Object grades(Map<String, String> p) {
        Map<String, JsonArray> grades = new LinkedHashMap<>();
        JsonObject all = new JsonObject(); // the whole school comes first, as class 0
        all.addProperty("id", 0);
        all.addProperty("name", "所有班级");
        grades.computeIfAbsent("全校", k -> new JsonArray()).add(all);
        for (JsonElement e : b.where("classes", "SchoolID", p.get("schoolId"))) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", c.get("ID"));
            item.add("name", c.get("Name"));
            grades.computeIfAbsent(c.get("GradeName").getAsString(), k -> new JsonArray()).add(item);
        }
        return Backend.ok(byGrade(grades));
    }

    /** Classes grouped by grade name, as [{gradeName, classList}] in the grouping's order. */
    static JsonArray byGrade(Map<String, JsonArray> grades) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : grades.entrySet()) {
            JsonObject grade = new JsonObject();
            grade.addProperty("gradeName", g.getKey());
            grade.add("classList", g.getValue());
            out.add(grade);
        }
        return out;
    }

    /** 100157: the school's longest visit in minutes. */
    private Object visitLenLimit(Map<String, String> p) {
        JsonObject school = b.first("schools", "ID", p.get("iSchoolID"));
        return school == null ? Backend.fail("学校不存在") : Backend.ok(school.get("VisitLenThreshold").getAsInt());
    }

    /** 10124: the teacher's courses of this week by time node, each with its date. */
    private Object teacherCourses(Map<String, String> p) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        JsonObject teacher = b.first("users", "ID", p.get("userId"));
        JsonArray nodes = new JsonArray();
        int weekDays = 5;
        for (JsonElement e : b.where("timeNodes", "SchoolID", p.get("schoolId"))) {
            JsonObject node = e.getAsJsonObject();
            JsonArray courses = new JsonArray();
            for (JsonElement c : b.where("courses", "TimeNodeId", node.get("ID").getAsInt())) {
                JsonObject course = c.getAsJsonObject();
                if (!course.get("TeacherId").getAsString().equals(p.get("userId"))) continue;
                JsonObject cls = b.first("classes", "ID", course.get("ClassID").getAsInt());
                String weekDay = course.get("WeekDay").getAsString();
                int day = Arrays.asList(WEEK_DAYS).indexOf(weekDay);
                weekDays = Math.max(weekDays, day + 1);
                JsonObject out = new JsonObject();
                out.add("ID", course.get("ID"));
                out.add("CourseName", course.get("CourseName"));
                out.add("ClassName", cls == null ? null : cls.get("Name"));
                out.add("TeacherName", teacher == null ? null : teacher.get("Name"));
                out.add("TeacherId", course.get("TeacherId"));
                out.addProperty("WeekDay", weekDay);
                out.addProperty("DayDate", monday.plusDays(day).toString());
                out.add("TimeNodeId", node.get("ID"));
                out.add("StartTime", node.get("StartTime"));
                out.add("EndTime", node.get("EndTime"));
                courses.add(out);
            }
            nodes.add(Course.timeNode(node, courses));
        }
        JsonObject out = new JsonObject();
        out.addProperty("ifred", 0);
        out.addProperty("weekDays", weekDays);
        out.add("timeNodes", nodes);
        return Backend.ok(out);
    }
}
