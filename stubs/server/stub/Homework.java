/*
 * The backend's homework and food menus (stand-in): the MAIN "activity" records, told apart by Type ("Homework",
 * "Food"). They are published with their photos through UpLoadForApp.ashx (a Food record sent with its ID is an
 * edit), listed by class in GetActivityCurWeek (newest first, ten a page; with a Flag, the records of the week it
 * names, 上周/本周/下周 of DateCreated or today) and deleted by ID (DeleteActivityV2). A record of class 0 is for the
 * whole school and shows in every class of it. Also the lookups their screens use: a school's classes (GetClassList,
 * a bare array), the subject dictionary (GetDicCodeList), a class's courses (course/type.json) and the school's meal
 * times (food/timenodes.json).
 * Seed rows of "activities" may give their day as "Week" (0 this week, -1 last week) and "WeekDay" (1 Monday ... 7
 * Sunday) with "StartTime" and "EndTime"; they are dated when the stand-in starts.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stub.Backend.nextId;
import static stub.Backend.num;
import static stub.Backend.sJson;
import static stub.Backend.str;

final class Homework {

    private static final String UPLOAD = "/UpLoadForApp.ashx";
    /** DateCreated as FoodInfoActivity sends it: "2024-5-7". */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final int PAGE = 10;

    private final Backend b;

    private Homework(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Homework h = new Homework(b);
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        for (JsonElement e : b.array("activities")) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("WeekDay")) {
                LocalDate day = monday.plusWeeks(row.remove("Week").getAsInt()).plusDays(row.remove("WeekDay").getAsInt() - 1);
                row.addProperty("StartDT", Attendance.STAMP.format(day.atTime(LocalTime.parse(row.remove("StartTime").getAsString()))));
                row.addProperty("EndDT", Attendance.STAMP.format(day.atTime(LocalTime.parse(row.remove("EndTime").getAsString()))));
            }
        }
        // the profile uploads (type "UserImg") share the path: those go on to the handler installed before
        Function<Map<String, String>, Object> others = b.handler(UPLOAD);
        b.route(UPLOAD, p -> others == null || "Homework".equals(p.get("type")) || "Food".equals(p.get("type"))
                ? h.publish(p) : others.apply(p));
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetActivityCurWeek", h::list);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/DeleteActivityV2", h::delete);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetClassList", h::classes);
        b.route("/Webservice/BabyCareWebService.asmx/GetDicCodeList", h::dictionary);
        b.route("/api/xlb/course/type.json", h::classCourses);
        b.route("/api/xlb/food/timenodes.json", h::foodTimeNodes);
    }

    /** The photos of a request (uploadPhoto1..n) added to a record's UFInfo. */
    private static void photos(Map<String, String> p, JsonObject row) {
        for (int i = 1; Backend.file(p, "uploadPhoto" + i) != null; i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("Path", "~/upload/" + str(row, "Type") + "/");
            photo.addProperty("Name", Backend.file(p, "uploadPhoto" + i));
            photo.add("SchoolID", row.get("SchoolID"));
            row.getAsJsonArray("UFInfo").add(photo);
        }
    }

    /** 20001: a new homework or menu with its photos; a menu sent with its ID is edited (text, added photos). */
    private Object publish(Map<String, String> p) {
        JsonObject req = sJson(p);
        String type = p.get("type");
        if (!"Homework".equals(type) && !"Food".equals(type)) return Backend.fail("类型错误");
        if ("Food".equals(type) && num(req, "ID") != 0) {
            JsonObject row = b.first("activities", "ID", num(req, "ID"));
            if (row == null || !"Food".equals(str(row, "Type"))) return Backend.fail("食谱不存在");
            row.addProperty("Contents", str(req, "Contents"));
            photos(p, row);
            return Backend.ok(null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", nextId(b.array("activities"), "ID"));
        row.addProperty("Type", type);
        for (String field : new String[]{"SchoolID", "SchoolName", "ClassID", "ClassName", "CourseID", "Title",
                "Contents", "TimeSpan", "CreatedByID", "CreatedBy"}) {
            if (req.has(field)) row.add(field, req.get(field));
        }
        if ("Food".equals(type)) {
            row.add("StartDT", req.get("StartDT"));
            row.add("EndDT", req.get("EndDT"));
        } else {
            row.addProperty("StartDT", Attendance.STAMP.format(LocalDateTime.now()));
        }
        row.add("UFInfo", new JsonArray());
        photos(p, row);
        b.array("activities").add(row);
        int classId = num(row, "ClassID");
        b.push(b.guardians(classId == 0 ? b.where("students", "SchoolID", num(row, "SchoolID")) : b.where("students", "ClassID", classId)),
                "Food".equals(type) ? 16 : 13, Map.of("ID", num(row, "ID"), "ClassID", classId, "companyId", num(row, "SchoolID"),
                        "Note", str(row, "Title")));
        return Backend.ok(null);
    }

    /**
     * 10005 / 20002: a class's records of a Type (any Type when none is given); with a Flag the whole week it names,
     * by time, else newest first, page pageNum (1 and 0 are the first) of ten.
     */
    private Object list(Map<String, String> p) {
        JsonObject req = sJson(p);
        String type = str(req, "Type");
        int classId = num(req, "ClassID");
        LocalDate from = null;
        if (str(req, "Flag") != null) {
            String created = str(req, "DateCreated");
            LocalDate day = created == null ? LocalDate.now() : LocalDate.parse(created, APP_DATE);
            int weeks = "上周".equals(str(req, "Flag")) ? -1 : "下周".equals(str(req, "Flag")) ? 1 : 0;
            from = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(weeks);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("activities", "SchoolID", num(req, "SchoolID"))) {
            JsonObject row = e.getAsJsonObject();
            if (type != null && !type.equals(str(row, "Type"))) continue;
            if (num(row, "ClassID") != classId && !(num(row, "ClassID") == 0 && "Food".equals(str(row, "Type")))) continue;
            if (from != null) {
                LocalDate day = LocalDate.parse(str(row, "StartDT").substring(0, 10));
                if (day.isBefore(from) || !day.isBefore(from.plusWeeks(1))) continue;
            }
            rows.add(row);
        }
        JsonArray out = new JsonArray();
        if (from != null) {
            rows.sort(Comparator.comparing(r -> str(r, "StartDT")));
        } else {
            rows.sort((x, y) -> num(y, "ID") - num(x, "ID"));
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageNum", "1")));
            rows = rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE));
        }
        for (JsonObject row : rows) {
            JsonObject item = row.deepCopy();
            JsonObject by = b.first("users", "ID", num(row, "CreatedByID"));
            if (by != null) {
                item.add("UserName", by.get("Name"));
                if (by.has("HeadImgUrl")) item.add("HeadUrl", by.get("HeadImgUrl"));
            }
            out.add(item);
        }
        return Backend.ok(out);
    }

    /** 10007: removes a record. */
    private Object delete(Map<String, String> p) {
        JsonObject row = b.first("activities", "ID", num(sJson(p), "ID"));
        if (row == null) return Backend.fail("记录不存在");
        b.array("activities").remove(row);
        return Backend.ok(null);
    }

    /** 20005: the school's classes, a bare array. */
    private Object classes(Map<String, String> p) {
        return b.where("classes", "SchoolID", num(sJson(p), "SchoolID"));
    }

    /** 20003: the dictionary entries of a kind (the subjects: MainKind 01, SeedKind 0002). */
    private Object dictionary(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where("dictionary", "MainKind", str(req, "MainKind"))) {
            if (str(e.getAsJsonObject(), "SeedKind").equals(str(req, "SeedKind"))) out.add(e);
        }
        return Backend.ok(out);
    }

    /** 100144: the courses of a class with their teachers. */
    private Object classCourses(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where("classCourses", "ClassID", p.get("classId"))) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("courseid", c.get("CourseID"));
            item.add("coursename", c.get("CourseName"));
            item.add("teacherid", c.get("TeacherID"));
            JsonObject teacher = b.first("users", "ID", num(c, "TeacherID"));
            if (teacher != null) item.add("teachername", teacher.get("Name"));
            out.add(item);
        }
        return Backend.ok(out);
    }

    /** 100145: the school's meal times, as content.list. */
    private Object foodTimeNodes(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.where("foodTimeNodes", "SchoolID", p.get("schoolId"))) {
            JsonObject n = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("nodeName", n.get("NodeName"));
            item.add("startTime", n.get("StartTime"));
            item.add("endTime", n.get("EndTime"));
            item.add("tmpletId", n.get("TmpletID"));
            list.add(item);
        }
        JsonObject content = new JsonObject();
        content.add("list", list);
        return Backend.ok(content);
    }
}
