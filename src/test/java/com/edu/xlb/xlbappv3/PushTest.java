/*
 * Drives the signed-in app under Robolectric, makes writes to the backend over HTTP as another
 * device would, and checks what comes back over the XMPP session: the notification, the intent
 * inside it and the screen that intent opens. online() must run first, because notifications() and
 * nextNotification() reach the notification manager through XlbService.ser. notifications()
 * records the shown notifications in the shared counted list, and nextNotification() then waits
 * past that count and returns the first one not in the list, so each test calls them in that order
 * around a write. Each test puts back in finally the backend records or preferences it changed.
 */
package com.edu.xlb.xlbappv3;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.AttenParentActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveParListActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.RadioActivity;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J72 pushes: a write on another device makes the school's server push to this one (XMPP, msgType 20), whose
 * notification opens the screen of its type; J73 the class voice broadcast: its windows, the switch, and type 18
 * pushes read aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Signs in and waits for the XMPP session, which the pushes come over. */
    private static MainActivity online(String mobile) throws Exception {
        MainActivity main = signIn(mobile);
        // The null check comes first so isAuthenticated() is never called before the service
        // exists; a write made before the session is authenticated would race its own push.
        idleUntil(() -> XlbService.ser != null && XlbService.ser.isAuthenticated());
        return main;
    }

    /** What another device sends: a GET of the backend path with this sJson. */
    private static void write(String path, String sJson) throws Exception {
        // The sJson is URL-encoded as UTF-8 so its quotes, braces and Chinese text travel as one
        // query value; for example {"a":1} becomes %7B%22a%22%3A1%7D.
        URL url = new URL(backend.url() + path + "?sJson=" + URLEncoder.encode(sJson, StandardCharsets.UTF_8));
        // Proxy.NO_PROXY sends the request straight to backend.url(), bypassing any proxy set for
        // the JVM.
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            // A write the backend does not answer with "code":1 fails here, not later as a
            // notification that never arrives.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1"));
        }
    }

    /** The notifications shown when notifications() last counted them. */
    private static List<Notification> counted = new ArrayList<>();

    /** Waits for a notification after the first `before` ones and returns the one not shown then (the shown ones are not kept in order of arrival). */
    private static Notification nextNotification(int before) throws InterruptedException {
        NotificationManager nm = (NotificationManager) XlbService.ser.getSystemService(Context.NOTIFICATION_SERVICE);
        // With 2 shown at the last count this waits for a third.
        idleUntil(() -> shadowOf(nm).getAllNotifications().size() > before);
        // Because arrival order is not kept, the new notification is found by absence from
        // counted, not at index before.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (!counted.contains(n)) return n;
        }
        // Reached only if the count grew but every shown notification was already in the last
        // snapshot.
        throw new AssertionError("no new notification");
    }

    private static int notifications() {
        // Replaces counted, so the next nextNotification() compares against this moment; call it
        // just before the write whose push is awaited.
        counted = shadowOf((NotificationManager) XlbService.ser.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return counted.size();
    }

    @Test
    public void theTeachersAnswerIsPushedToTheParentAndOpensTheLeaveList() throws Exception {
        online("13900000001");
        int before = notifications();
        try {
            // the class teacher agrees on his phone
            write("/Webservice/BabyCareWebServiceV2.asmx/SaveRequestComments", "{\"RequestID\":\"2\",\"Comments\":\"同意\",\"EX_StudentID\":\"1001\"}");
            Notification n = nextNotification(before);
            assertEquals("您有一条新的请假信息", shadowOf(n).getContentTitle().toString());
            // getSavedIntent() returns the intent wrapped by the PendingIntent, so its target and
            // extras are checked without firing it.
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(LeaveParListActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(1001, open.getIntExtra("studentId", 0));
            LeaveParListActivity leaves = AppTestSupport.open(open);
            RecyclerView list = (RecyclerView) leaves.findViewById(R.id.recycler_parent_leave);
            // The list fills asynchronously, so the row with this reason is awaited before its
            // status is read.
            idleUntil(() -> row(list, R.id.tv_Reson, "去医院复查") != null);
            assertEquals("已同意", text(row(list, R.id.tv_Reson, "去医院复查"), R.id.tv_status));
            assertEquals("刘小明", text(LeaveTest.newRequest(leaves), R.id.tv_babyName));
        } finally {
            // Empties the comment the write stored on request 2 so the request reads as unanswered
            // again.
            backend.first("leaves", "ID", 2).addProperty("Comments", "");
        }
    }

    @Test
    public void aTeachersSignInReachesTheParentAndARequestTheClassTeacher() throws Exception {
        online("13900000001");
        int before = notifications();
        // Length before the write: the new record lands at this index, and cleanup removes
        // everything from it onward.
        int records = backend.array("attendance").size();
        try {
            write("/Webservice/BabyCareWebServiceV2.asmx/SaveStudentAtten",
                    "{\"UserID\":2,\"SchoolID\":1,\"ClassID\":11,\"StudentID\":1001,\"UserType\":\"学生\",\"sType\":\"老师代签\",\"iType\":0}");
            Notification n = nextNotification(before);
            assertEquals("您有一条新的考勤信息", shadowOf(n).getContentTitle().toString());
            assertEquals("刘小明老师代签", shadowOf(n).getContentText().toString());
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(AttenParentActivity.class.getName(), open.getComponent().getClassName());
            // The pushed ID must be the one the write appended at index records.
            assertEquals(backend.array("attendance").get(records).getAsJsonObject().get("ID").getAsString(), open.getStringExtra("ID"));

            // Switches to the teacher in the same app; notifications() is taken again so the
            // parent's notification is in counted.
            online("13800000002");
            int teacherBefore = notifications();
            write("/Webservice/BabyCareWebServiceV2.asmx/ParentRequestLeave", "{\"StudentID\":1001,\"StudentName\":\"刘小明\","
                    + "\"DateStart\":\"2026-03-20 08:00\",\"DateEnd\":\"2026-03-20 12:00\",\"cType\":\"看牙医\",\"CreatedBy\":\"刘妈妈\","
                    + "\"SchoolID\":1,\"ClassID\":11}");
            Intent request = shadowOf(nextNotification(teacherBefore).contentIntent).getSavedIntent();
            assertEquals(LeaveTeacherActivity.class.getName(), request.getComponent().getClassName());
            assertEquals(11, request.getIntExtra("classId", 0));
            RecyclerView list = (RecyclerView) AppTestSupport.open(request).findViewById(R.id.recycler_teacher_leave);
            idleUntil(() -> row(list, R.id.tv_Reson, "看牙医") != null);
            assertEquals("待审批", text(row(list, R.id.tv_Reson, "看牙医"), R.id.tv_status));
        } finally {
            JsonArray attendance = backend.array("attendance");
            while (attendance.size() > records) attendance.remove(records);
            // The request is found by its reason, since the test never learns its ID.
            backend.array("leaves").remove(backend.first("leaves", "cType", "看牙医"));
        }
    }

    private static List<String> spoken() {
        // Speech is checked through the log lines under tag SpeechSynthesizer, compared as whole
        // messages with their prefix.
        return ShadowLog.getLogsForTag("SpeechSynthesizer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void theClassBroadcastShowsItsWindowsAndReadsPushesAloudWhenOn() throws Exception {
        AppTestSupport.app();
        JsonObject morning = backend.first("radioTimes", "id", 1);
        // The seeded window is kept so finally can restore it.
        String start = morning.get("startTime").getAsString(), end = morning.get("endTime").getAsString();
        try {
            MainActivity main = online("13800000002");
            RadioActivity radio = AppTestSupport.open(tile(main, "班班播报"));
            idleUntil(() -> "离园播报".equals(text(radio, R.id.radio_xiawu)));
            assertEquals("入园播报", text(radio, R.id.radio_shangwu));
            assertEquals("07:30:00-08:30:00", text(radio, R.id.radio_shangwutime));
            assertEquals("16:30:00-17:30:00", text(radio, R.id.radio_xiawutime));

            // the school's window now: the screen opened again keeps it for the pushes
            morning.addProperty("startTime", "00:00:00");
            morning.addProperty("endTime", "23:59:59");
            // Reopening the screen loads the times again; waiting for the new text proves the
            // all-day window reached the app.
            RadioActivity now = AppTestSupport.open(tile(main, "班班播报"));
            idleUntil(() -> "00:00:00-23:59:59".equals(text(now, R.id.radio_shangwutime)));
            ((RadioGroup) now.findViewById(R.id.rg_banban_video)).check(R.id.rg_banban_video_on);
            // Checking the on button stores open_radio as true; the following type 18 push is
            // expected to be spoken.
            assertTrue(PreferenceUtils.getPrefBoolean(now, "open_radio", false));
            backend.push(List.of("13800000002"), 18, Map.of("ID", 0, "Note", "刘小明已到校"));
            idleUntil(() -> spoken().contains("spoken: 刘小明已到校"));

            ((RadioGroup) now.findViewById(R.id.rg_banban_video)).check(R.id.rg_banban_video_off);
            int before = notifications();
            backend.push(List.of("13800000002"), 18, Map.of("ID", 0, "Note", "吴小华已到校"));
            backend.push(List.of("13800000002"), 11, Map.of("ID", 0, "companyId", 1)); // a notice after it: then it was handled
            // Waiting for the type 11 notice gives the earlier type 18 push time to be handled, so
            // the check below is meaningful.
            nextNotification(before);
            assertFalse(spoken().contains("spoken: 吴小华已到校"));
        } finally {
            morning.addProperty("startTime", start);
            morning.addProperty("endTime", end);
            // Resets the switch so open_radio does not carry into other tests.
            PreferenceUtils.setPrefBoolean(AppTestSupport.app(), "open_radio", false);
        }
    }
}
