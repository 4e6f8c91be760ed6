/*
 * The backend stand-in's part for visitors: the name lists (white: a permanent QR code, black: no booking), the
 * people a parent may visit, booking with a selfie, the histories each side reads, approval by the person visited
 * and (over the school's visit length limit) the principal, extensions, the end of a visit and the SOS to the
 * guard. Installed by Backend. The visit length limit itself (100157) is Home's.
 *
 * Visit states (iStatus, sStatus): 1 待审批, 2 待校长审批 (the person visited agreed, the principal is still to),
 * 3 待被访者审批 (the other way round), 5 已同意, 6 已拒绝, 7 进行中, 8 已结束, and for an extension asked while
 * the visit runs 4 延时待审批, 11 延时待校长审批, 10 延时待被访者审批. An agreed visit runs from its start time
 * and ends at its end time (the server's clock); the principal may end it before.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Backend.page;
import static stub.Backend.nextId;
import static stub.Backend.now;
import static stub.Backend.sJson;

final class Visitor {

    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Visit start and end as the app parses them (TimeUtil.getStamp2). */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final Map<Integer, String> STATES = new HashMap<>();

    static {
        STATES.put(1, "待审批");
        STATES.put(2, "待校长审批");
        STATES.put(3, "待被访者审批");
        STATES.put(4, "延时待审批");
        STATES.put(5, "已同意");
        STATES.put(6, "已拒绝");
        STATES.put(7, "进行中");
        STATES.put(8, "已结束");
        STATES.put(10, "延时待被访者审批");
        STATES.put(11, "延时待校长审批");
    }

    private final Backend b;

    private Visitor(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Visitor v = new Visitor(b);
        String v3 = "/Webservice/BabycareWebserviceV3.asmx/";
        b.route(v3 + "IsInNameList", v::isInNameList);
        b.route(v3 + "GetUserByCompanyIDV2", v::contacts);
        b.route("/UpHandler/UserRegister.ashx", v::uploadImg);
        b.route(v3 + "InsertRequestV2", v::register);
        b.route(v3 + "GetRequestByRole", v::histories);
        b.route(v3 + "GetRequestByFamilyID", v::familyHistories);
        b.route(v3 + "GetRequestByID", v::history);
        b.route(v3 + "UpdateStatus", v::updateStatus);
        b.route(v3 + "InsertNameList", v::insertNameList);
        b.route(v3 + "InsertDelay", v::insertDelay);
        b.route(v3 + "GetDelayBymID", v::delay);
        b.route(v3 + "DelayDo", v::delayDo);
        b.route(v3 + "SeekHelpInsert", v::sos);
        b.route(v3 + "GetNameListBySchoolID", v::nameList);
        b.route(v3 + "DeleteNameListByID", v::deleteNameList);
    }

    private static Map<String, Object> withTick(Map<String, Object> reply) {
        reply.put("tick", String.valueOf(System.currentTimeMillis()));
        return reply;
    }

    /** A QR code for the guard's scanner, kept as an upload; its URL. */
    private String qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            String name = "qr" + Backend.hex("MD5", text) + ".png";
            b.save(name, png.toByteArray());
            return b.url() + "/upload/QrCode/" + name;
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- name lists ----

    private JsonObject listed(String mobile, int schoolId) {
        for (JsonElement e : b.where("nameLists", "Mobile", mobile)) {
            if (e.getAsJsonObject().get("SchoolID").getAsInt() == schoolId) return e.getAsJsonObject();
        }
        return null;
    }

    /** 100156: the entry of a mobile at a school, or iType 0 when it is on no list. */
    private Object isInNameList(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject entry = listed(req.get("Mobile").getAsString(), req.get("SchoolID").getAsInt());
        if (entry != null) return Backend.ok(entry);
        JsonObject none = new JsonObject();
        none.addProperty("iType", 0);
        return Backend.ok(none);
    }

    /** 100151: puts a mobile on the white (1) or black (2) list of a school, off the other one. */
    private Object insertNameList(Map<String, String> p) {
        JsonObject req = sJson(p);
        String mobile = req.get("Mobile").getAsString();
        int schoolId = req.get("SchoolID").getAsInt();
        int type = req.get("iType").getAsInt();
        JsonArray lists = b.array("nameLists");
        JsonObject old = listed(mobile, schoolId);
        if (old != null) lists.remove(old);
        JsonObject visit = null; // the visitor's name and selfie from the last visit booked
        for (JsonElement e : b.where("visits", "VisitMobile", mobile)) {
            if (e.getAsJsonObject().get("SchoolID").getAsInt() == schoolId) visit = e.getAsJsonObject();
        }
        JsonObject family = b.first("families", "Mobile", mobile);
        JsonObject row = new JsonObject();
        row.addProperty("ID", nextId(lists, "ID"));
        row.addProperty("SchoolID", schoolId);
        row.addProperty("Mobile", mobile);
        row.addProperty("iType", type);
        row.addProperty("sType", type == 1 ? "白名单" : "黑名单");
        row.addProperty("ExpLen", 0);
        row.addProperty("QrCode", type == 1 ? qrCode("NAMELIST:" + schoolId + ":" + mobile) : "");
        row.addProperty("VisitName", visit != null ? visit.get("VisitName").getAsString() : family != null ? family.get("Name").getAsString() : "");
        row.addProperty("HeadImg", visit != null ? visit.get("HeadImg").getAsString() : "");
        row.addProperty("Remark", req.has("remark") && !req.get("remark").isJsonNull() ? req.get("remark").getAsString() : "");
        row.addProperty("CreatedByID", req.get("CreatedByID").getAsInt());
        row.addProperty("DateCreated", now());
        lists.add(row);
        return Backend.ok(null);
    }

    /** 100154: a school's white (1) or black (2) list; an empty one is answered as none (the app then says 暂无…). */
    private Object nameList(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonArray out = new JsonArray();
        for (JsonElement e : b.where("nameLists", "SchoolID", req.get("SchoolID").getAsInt())) {
            if (e.getAsJsonObject().get("iType").getAsInt() == req.get("iType").getAsInt()) out.add(e);
        }
        return out.size() == 0 ? Backend.fail("暂无数据") : Backend.ok(out);
    }

    /** 100155: takes an entry off its list. */
    private Object deleteNameList(Map<String, String> p) {
        JsonObject row = b.first("nameLists", "ID", p.get("id"));
        if (row == null) return Backend.fail("名单不存在");
        b.array("nameLists").remove(row);
        return Backend.ok(null);
    }

    // ---- booking ----

    private static JsonObject contact(JsonObject user, String course) {
        JsonObject c = new JsonObject();
        c.add("Name", user.get("Name"));
        c.add("Mobile", user.get("Mobile"));
        c.addProperty("CourseName", course);
        c.add("Postion", user.get("Postion"));
        c.addProperty("HeadImgUrl", user.has("HeadImgUrl") ? user.get("HeadImgUrl").getAsString() : "");
        return c;
    }

    /** 100146: the child's teachers (the class master, the class's course teachers), then the school's other staff. */
    private Object contacts(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject student = b.first("students", "ID", req.get("StudentID").getAsInt());
        Map<String, String> mine = new LinkedHashMap<>(); // user ID -> what they teach the child
        if (student != null) {
            JsonObject cls = b.first("classes", "ID", student.get("ClassID").getAsInt());
            if (cls != null) mine.put(cls.get("MasterID").getAsString(), "班主任");
            for (JsonElement e : b.where("courses", "ClassID", student.get("ClassID").getAsInt())) {
                JsonObject c = e.getAsJsonObject();
                String course = c.get("CourseName").getAsString();
                String known = mine.get(c.get("TeacherId").getAsString());
                if (known == null) mine.put(c.get("TeacherId").getAsString(), course);
                else if (!known.contains(course)) mine.put(c.get("TeacherId").getAsString(), known + " " + course);
            }
        }
        JsonArray myList = new JsonArray(), otherList = new JsonArray();
        for (JsonElement e : b.where("users", "CompanyID", req.get("SchoolID").getAsInt())) {
            JsonObject u = e.getAsJsonObject();
            String course = mine.get(u.get("ID").getAsString());
            if (course != null) myList.add(contact(u, course));
            else otherList.add(contact(u, ""));
        }
        JsonObject out = new JsonObject();
        out.add("MyList", myList);
        out.add("OtherList", otherList);
        return Backend.ok(out);
    }

    /** 100148: keeps the visitor's selfie; the reply is its URL alone (the app stores it as HeadImg). */
    private Object uploadImg(Map<String, String> p) {
        String file = Backend.file(p, "File");
        if (file == null) throw new IllegalArgumentException("没有上传文件");
        return b.url() + "/upload/VisitorImg/" + file;
    }

    private JsonObject school(int id) {
        return b.first("schools", "ID", id);
    }

    /** Whether a visit of this many minutes needs the principal's consent too (0: no limit). */
    private boolean over(int schoolId, int minutes) {
        JsonObject school = school(schoolId);
        int limit = school == null ? 0 : school.get("VisitLenThreshold").getAsInt();
        return limit != 0 && minutes > limit;
    }

    /** 100147: books a visit (refused to the black list); it waits for approval. */
    private Object register(Map<String, String> p) {
        JsonObject req = sJson(p);
        int schoolId = req.get("SchoolID").getAsInt();
        String mobile = req.get("VisitMobile").getAsString();
        JsonObject entry = listed(mobile, schoolId);
        if (entry != null && entry.get("iType").getAsInt() == 2) return Backend.fail("您没有预约访问的权限");
        JsonArray visits = b.array("visits");
        int id = nextId(visits, "ID");
        JsonObject row = new JsonObject();
        row.addProperty("ID", id);
        for (String key : new String[]{"TargetName", "TargetMobile", "VisitMobile", "VisitName", "Reason", "HeadImg"}) {
            row.addProperty(key, req.has(key) && !req.get(key).isJsonNull() ? req.get(key).getAsString() : "");
        }
        row.addProperty("StartDate", LocalDateTime.parse(req.get("StartDate").getAsString(), SENT).format(SHOWN));
        row.addProperty("EndDate", LocalDateTime.parse(req.get("EndDate").getAsString(), SENT).format(SHOWN));
        row.addProperty("VisitLen", req.get("VisitLen").getAsInt());
        row.addProperty("iStatus", 1);
        row.addProperty("Remark", "");
        row.addProperty("DateCreated", now());
        row.addProperty("QrCodeUrl", qrCode("VISIT:" + id));
        row.addProperty("SchoolID", schoolId);
        row.addProperty("ApproveRole", 0);
        row.addProperty("VisitID", req.get("VisitID").getAsInt());
        row.addProperty("StudentID", req.get("StudentID").getAsInt());
        row.add("DataGP", new JsonArray());
        visits.add(row);
        return Backend.ok(current(row));
    }

    // ---- histories ----

    private static LocalDateTime at(JsonObject visit, String field) {
        return LocalDateTime.parse(visit.get(field).getAsString(), SHOWN);
    }

    /** Brings a visit's state up to the clock (an agreed visit runs from its start and ends at its end) and names it. */
    private static JsonObject current(JsonObject visit) {
        int s = visit.get("iStatus").getAsInt();
        LocalDateTime now = LocalDateTime.now();
        if ((s == 5 || s == 7 || s == 4 || s == 10 || s == 11) && !now.isBefore(at(visit, "EndDate"))) s = 8;
        else if (s == 5 && !now.isBefore(at(visit, "StartDate"))) s = 7;
        visit.addProperty("iStatus", s);
        visit.addProperty("sStatus", STATES.get(s));
        return visit;
    }

    /** 100149: staff's visits (the person visited: theirs; the principal: the school's) of a past day, or from today on. */
    private Object histories(Map<String, String> p) {
        JsonObject req = sJson(p);
        String mobile = req.get("Mobile").getAsString();
        JsonObject user = b.first("users", "Mobile", mobile);
        LocalDate day = LocalDate.parse(req.get("StartDate").getAsString());
        boolean onward = !day.isBefore(LocalDate.now());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.array("visits")) {
            JsonObject v = current(e.getAsJsonObject());
            boolean mine = req.get("UserType").getAsInt() == 3
                    ? user != null && v.get("SchoolID").getAsInt() == user.get("CompanyID").getAsInt()
                    : v.get("TargetMobile").getAsString().equals(mobile);
            LocalDate start = at(v, "StartDate").toLocalDate();
            int status = req.has("iStatus") ? req.get("iStatus").getAsInt() : 0;
            if (mine && (onward ? !start.isBefore(day) : start.equals(day)) && (status == 0 || status == v.get("iStatus").getAsInt())) rows.add(v);
        }
        rows.sort((x, y) -> at(x, "StartDate").compareTo(at(y, "StartDate")));
        return withTick(Backend.ok(rows));
    }

    /** 100162: a parent's own visits, newest first, 10 a page. */
    private Object familyHistories(Map<String, String> p) {
        JsonObject req = sJson(p);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("visits", "VisitMobile", req.get("Mobile").getAsString())) rows.add(current(e.getAsJsonObject()));
        rows.sort((x, y) -> y.get("ID").getAsInt() - x.get("ID").getAsInt());
        return Backend.ok(page(rows, req.get("PageNum").getAsInt(), 10));
    }

    /** 100153: one visit. */
    private Object history(Map<String, String> p) {
        JsonObject row = b.first("visits", "ID", p.get("mID"));
        return row == null ? Backend.fail("预约不存在") : withTick(Backend.ok(current(row)));
    }

    // ---- approval ----

    /**
     * The state after a consent: the person visited (t) and, over the limit, the principal (p) must agree; for an
     * extension the visit then runs on.
     */
    private static int consent(boolean t, boolean p, boolean over, boolean extension) {
        if (t && (p || !over)) return extension ? 7 : 5;
        if (t) return extension ? 11 : 2;
        if (p) return extension ? 10 : 3;
        return extension ? 4 : 1;
    }

    /** 100150: agrees (5) to a waiting visit, refuses (6) it, or (6) ends an agreed or running one. */
    private Object updateStatus(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject row = b.first("visits", "ID", req.get("ID").getAsInt());
        if (row == null) return Backend.fail("预约不存在");
        int s = current(row).get("iStatus").getAsInt();
        boolean waiting = s == 1 || s == 2 || s == 3;
        if (s == 6 || s == 8) return Backend.fail("该预约已结束");
        if (req.get("iStatus").getAsInt() == 6) {
            row.addProperty("iStatus", waiting ? 6 : 8);
        } else {
            if (!waiting) return Backend.fail("该预约已处理");
            boolean t = s == 2 || row.get("TargetMobile").getAsString().equals(req.get("operatMobile").getAsString());
            boolean pr = s == 3 || req.get("role").getAsInt() == 3;
            row.addProperty("iStatus", consent(t, pr, over(row.get("SchoolID").getAsInt(), row.get("VisitLen").getAsInt()), false));
        }
        current(row);
        return Backend.ok(null);
    }

    /** 100152: the visitor asks to stay longer while the visit runs. */
    private Object insertDelay(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject row = b.first("visits", "ID", req.get("mID").getAsInt());
        if (row == null || current(row).get("iStatus").getAsInt() != 7) return Backend.fail("访问未在进行中");
        JsonArray delays = b.array("visitDelays");
        JsonObject d = new JsonObject();
        d.addProperty("ID", nextId(delays, "ID"));
        d.addProperty("mID", row.get("ID").getAsInt());
        d.addProperty("UserID", req.get("UserID").getAsInt());
        d.add("UserName", req.get("UserName"));
        d.addProperty("DelayLen", req.get("DelayLen").getAsInt());
        d.addProperty("iResult", 0);
        d.addProperty("Result", "待审批");
        d.addProperty("ReplyID", 0);
        d.addProperty("ReplyName", "");
        d.addProperty("DateCreated", now());
        d.addProperty("DateReply", "");
        d.addProperty("SchoolID", row.get("SchoolID").getAsInt());
        delays.add(d);
        row.addProperty("iStatus", 4);
        current(row);
        return Backend.ok(null);
    }

    private JsonObject lastDelay(int visitId) {
        JsonArray rows = b.where("visitDelays", "mID", visitId);
        return rows.size() == 0 ? null : rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** 100160: the visit's last extension asked. */
    private Object delay(Map<String, String> p) {
        JsonObject d = lastDelay(Integer.parseInt(p.get("mID")));
        return d == null ? Backend.fail("暂无延时申请") : Backend.ok(d);
    }

    /** 100159: agrees (5) to or refuses (6) an extension; once all needed agree, the visit is longer. */
    private Object delayDo(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonObject row = b.first("visits", "ID", req.get("mID").getAsInt());
        JsonObject d = row == null ? null : lastDelay(row.get("ID").getAsInt());
        int s = row == null ? 0 : current(row).get("iStatus").getAsInt();
        if (d == null || !(s == 4 || s == 10 || s == 11)) return Backend.fail("没有待审批的延时申请");
        d.addProperty("ReplyID", req.get("ReplyID").getAsInt());
        d.add("ReplyName", req.get("ReplyName"));
        d.addProperty("DateReply", now());
        if (req.get("iResult").getAsInt() == 6) {
            d.addProperty("iResult", 6);
            d.addProperty("Result", "已拒绝");
            row.addProperty("iStatus", 7);
        } else {
            JsonObject target = b.first("users", "Mobile", row.get("TargetMobile").getAsString());
            boolean t = s == 11 || (target != null && target.get("ID").getAsInt() == req.get("ReplyID").getAsInt());
            boolean pr = s == 10 || req.get("role").getAsInt() == 3;
            int next = consent(t, pr, req.get("isOver").getAsBoolean(), true);
            if (next == 7) {
                int len = d.get("DelayLen").getAsInt();
                row.addProperty("VisitLen", row.get("VisitLen").getAsInt() + len);
                row.addProperty("EndDate", at(row, "EndDate").plusMinutes(len).format(SHOWN));
                d.addProperty("iResult", 5);
                d.addProperty("Result", "已同意");
            }
            row.addProperty("iStatus", next);
        }
        current(row);
        return Backend.ok(null);
    }

    /** 100158: the person visited calls the guard; kept for the guard's desk. */
    private Object sos(Map<String, String> p) {
        JsonObject req = sJson(p);
        JsonArray calls = b.array("visitSos");
        JsonObject call = new JsonObject();
        call.addProperty("ID", nextId(calls, "ID"));
        call.addProperty("rID", req.get("ID").getAsInt());
        call.add("TargetName", req.get("TargetName"));
        call.addProperty("SchoolID", req.get("SchoolID").getAsInt());
        call.addProperty("DateCreated", now());
        calls.add(call);
        return Backend.ok(null);
    }
}
