/*
 * The backend's broadcast part (stand-in): the class voice-broadcast windows (atten/radiotime), the classes with
 * their speakers (grade/ipaudiolist), and the principal's scheduled broadcast tasks, listed (GetTaskListV2, newest
 * first) and read one by one (GetTaskInfoByID). The tasks are made, switched on or off and deleted over XMPP: the
 * principal's messages to the school (Push.java) come here, as does the live speech, whose PCM is counted per class
 * speaker ("liveSpeech": SchoolID, ClassID, DeviceId, Bytes).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.packet.Message;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.Backend.page;
import static stub.Backend.nextId;
import static stub.Backend.sJson;

final class Broadcast {

    private static final String[] WEEK = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private final Backend b;

    private Broadcast(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        Broadcast br = new Broadcast(b);
        b.route("/api/xlb/atten/radiotime.json", br::radioTime);
        b.route("/api/xlb/grade/ipaudiolist.json", br::classes);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetTaskListV2", br::tasks);
        b.route("/Webservice/BabyCareWebServiceV2.asmx/GetTaskInfoByID", br::task);
        b.xmpp.onBroadcast = br::received;
    }

    /** 10022: the server's time and the school's broadcast windows. */
    private Object radioTime(Map<String, String> p) {
        JsonObject content = new JsonObject();
        content.addProperty("tick", System.currentTimeMillis());
        content.add("list", b.where("radioTimes", "schoolID", p.get("schoolId")));
        return Backend.ok(content);
    }

    /** 10123: the school's grades, each with its classes and their speakers. */
    private Object classes(Map<String, String> p) {
        Map<String, JsonArray> grades = new LinkedHashMap<>();
        for (JsonElement e : b.where("classes", "SchoolID", p.get("schoolId"))) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", c.get("ID"));
            item.add("name", c.get("Name"));
            JsonArray speakers = new JsonArray();
            for (JsonElement s : b.where("speakers", "ClassID", c.get("ID").getAsInt())) {
                JsonObject speaker = new JsonObject();
                speaker.add("deviceId", s.getAsJsonObject().get("DeviceId"));
                speaker.add("classid", c.get("ID"));
                speakers.add(speaker);
            }
            item.add("ipAudioList", speakers);
            grades.computeIfAbsent(c.get("GradeName").getAsString(), k -> new JsonArray()).add(item);
        }
        return Backend.ok(Home.byGrade(grades));
    }

    /** 10135: the school's tasks, newest first, a page (pageNum from 1) of pageSize. */
    private Object tasks(Map<String, String> p) {
        JsonObject req = sJson(p);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.where("broadcastTasks", "schoolID", req.get("SchoolID").getAsInt())) rows.add(e.getAsJsonObject());
        rows.sort((x, y) -> y.get("ID").getAsInt() - x.get("ID").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject r : page(rows, req.get("pageNum").getAsInt(), req.get("pageSize").getAsInt())) out.add(r);
        return Backend.ok(out);
    }

    /** 100161: one task with its content (Url: the text, or the recording's address) and classes. */
    private Object task(Map<String, String> p) {
        JsonObject row = b.first("broadcastTasks", "ID", p.get("id"));
        return row == null ? Backend.fail("广播任务不存在") : Backend.ok(row);
    }

    /**
     * A message of the principal to the school: action "task" makes a task (type "text": the text to read, "files":
     * a recording), "enabled", "disabled" and "delete" change one, "play" is a chunk of live speech.
     */
    private boolean received(String school, Message m) {
        Push.Element voice = (Push.Element) m.getExtension(Push.DEVICE_NS);
        Push.Element addresses = (Push.Element) m.getExtension(Push.ADDRESS_NS);
        switch (voice.attr("action")) {
            case "task":
                return create(school, m.getFrom(), voice, addresses);
            case "play":
                return speech(school, voice, addresses);
            case "enabled":
            case "disabled":
            case "delete":
                return change(school, voice);
            default:
                return false;
        }
    }

    private boolean create(String school, String from, Push.Element voice, Push.Element addresses) {
        if (addresses == null) return false;
        Set<String> classes = new LinkedHashSet<>();
        for (Push.Element address : addresses.children) classes.add(address.attr("desc"));
        Push.Element task = voice.child("task");
        JsonObject row = new JsonObject();
        row.addProperty("ID", nextId(b.array("broadcastTasks"), "ID"));
        row.addProperty("TaskName", task.attr("name"));
        row.addProperty("HourNode", task.attr("time"));
        int count = task.attr("type").equals("frequency") ? Integer.parseInt(task.child("frequency").text) : 0;
        row.addProperty("frequency", count);
        row.addProperty("TimeLength", task.attr("type").equals("duration") ? Integer.parseInt(task.child("duration").text) : 0);
        int week = 0;
        for (int day = 0; day < WEEK.length; day++) {
            if (task.child("week").child(WEEK[day]).text.equals("1")) week |= 1 << day;
        }
        row.addProperty("Tweek", week);
        row.addProperty("IsLoop", week == 0 ? 0 : 1);
        row.addProperty("IsEnable", 1);
        row.addProperty("ConType", voice.attr("type"));
        row.addProperty("Url", voice.attr("type").equals("text") ? voice.child("text").text
                : voice.child("files").child("file").attr("url"));
        row.addProperty("classes", String.join(",", classes));
        row.addProperty("schoolID", Integer.parseInt(school));
        JsonObject sender = b.account(from.replaceFirst("@.*", ""));
        row.addProperty("CreatedBy", sender == null ? "" : sender.get("Name").getAsString());
        row.addProperty("DateCreated", Attendance.STAMP.format(LocalDateTime.now()));
        b.array("broadcastTasks").add(row);
        return true;
    }

    private boolean change(String school, Push.Element voice) {
        JsonObject row = b.first("broadcastTasks", "ID", voice.child("id").text);
        if (row == null || !row.get("schoolID").getAsString().equals(school)) return false;
        if (voice.attr("action").equals("delete")) {
            b.array("broadcastTasks").remove(row);
        } else {
            row.addProperty("IsEnable", voice.attr("action").equals("enabled") ? 1 : 0);
        }
        return true;
    }

    private boolean speech(String school, Push.Element voice, Push.Element addresses) {
        if (addresses == null) return false;
        int bytes = Base64.getMimeDecoder().decode(voice.child("data").text).length;
        for (Push.Element address : addresses.children) {
            JsonObject row = null;
            for (JsonElement e : b.where("liveSpeech", "DeviceId", address.attr("jid"))) row = e.getAsJsonObject();
            if (row == null) {
                row = new JsonObject();
                row.addProperty("SchoolID", Integer.parseInt(school));
                row.addProperty("ClassID", Integer.parseInt(address.attr("desc")));
                row.addProperty("DeviceId", address.attr("jid"));
                row.addProperty("Bytes", 0);
                b.array("liveSpeech").add(row);
            }
            row.addProperty("Bytes", row.get("Bytes").getAsLong() + bytes);
        }
        return true;
    }
}
