/*
 * The backend stand-in's part for class stars (the list, 10104, is Home's): a teacher's new sheet of a class (10105,
 * unconfirmed until 10108 confirms it), a student's scores on a sheet (10106: id 0 a new row, else an edit).
 * Flowers on a row are Chat's (sentflowers.json, target 10). Installed by Backend.
 */
package stub;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Map;

import static stub.Backend.nextId;
import static stub.Backend.num;

final class ClassStar {

    private final Backend b;

    private ClassStar(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        ClassStar c = new ClassStar(b);
        b.route("/api/xlb/stustar/save.json", c::addSheet);
        b.route("/api/xlb/stustar/savestu.json", c::grade);
        b.route("/api/xlb/stustar/update.json", c::confirm);
    }

    /** 10105: a new sheet of the class. */
    private Object addSheet(Map<String, String> p) {
        if (b.first("classes", "ID", p.get("classId")) == null) return Backend.fail("班级不存在");
        JsonObject sheet = new JsonObject();
        sheet.addProperty("id", nextId(b.array("classStars"), "id"));
        sheet.addProperty("schoolId", num(p, "schoolId"));
        sheet.addProperty("classId", num(p, "classId"));
        sheet.addProperty("title", p.get("title"));
        sheet.addProperty("note", p.get("note"));
        sheet.addProperty("confirm", 0);
        sheet.addProperty("dateCreated", Attendance.STAMP.format(LocalDateTime.now()));
        b.array("classStars").add(sheet);
        Map<String, Object> reply = Backend.ok(null);
        reply.put("message", "添加成功");
        return reply;
    }

    /** A student's row of a class's sheet before it is graded (id 0). */
    static JsonObject ungraded(JsonObject student) {
        JsonObject row = new JsonObject();
        row.addProperty("id", 0);
        row.add("schoolId", student.get("SchoolID"));
        row.add("classId", student.get("ClassID"));
        row.add("className", student.get("ClassName"));
        row.add("studentId", student.get("ID"));
        row.add("studentName", student.get("Name"));
        row.addProperty("headImg", student.has("HeadImg") ? student.get("HeadImg").getAsString() : "");
        return row;
    }

    /** 10106: a student's five scores and total on a sheet (pid). */
    private Object grade(Map<String, String> p) {
        JsonObject sheet = b.first("classStars", "id", p.get("pid"));
        if (sheet == null) return Backend.fail("评比不存在");
        JsonObject row;
        if (num(p, "id") == 0) {
            JsonObject student = b.first("students", "ID", p.get("studentId"));
            if (student == null) return Backend.fail("学生不存在");
            row = ungraded(student);
            row.addProperty("id", nextId(b.array("classStarRows"), "id"));
            row.add("pid", sheet.get("id"));
            row.addProperty("totalCount", 0);
            b.array("classStarRows").add(row);
        } else {
            row = b.first("classStarRows", "id", p.get("id"));
            if (row == null) return Backend.fail("评分不存在");
        }
        for (String key : new String[]{"item1", "item2", "item3", "item4", "item5", "total"}) row.addProperty(key, num(p, key));
        return Backend.ok(null);
    }

    /** 10108: confirms (publishes) a sheet. */
    private Object confirm(Map<String, String> p) {
        JsonObject sheet = b.first("classStars", "id", p.get("id"));
        if (sheet == null) return Backend.fail("评比不存在");
        sheet.addProperty("confirm", 1);
        return Backend.ok(null);
    }
}
