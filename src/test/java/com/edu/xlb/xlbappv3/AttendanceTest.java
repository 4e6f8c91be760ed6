/*
 * Drives the attendance screens end to end under Robolectric: each test signs in through the login
 * screen, taps a home tile, opens the activity the tile started, and polls the main looper until
 * the backend's answers fill the views. Small helpers turn taps into touch events at computed
 * coordinates, find attached recycler rows by a label, and read the backend's request log from a
 * remembered size so a test checks only the requests it caused. Tests that add records or swap a
 * route undo that in a finally block, because the backend is started once and shared by every
 * later test.
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.acitivity.AttenParentActivity;
import com.edu.xlb.xlbappv3.acitivity.AttenTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.AttendPrincipalActivity;
import com.edu.xlb.xlbappv3.acitivity.AttendancePrincipalAct;
import com.edu.xlb.xlbappv3.acitivity.AttendanceTeacherAct;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.datepicker.MonthDateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import stub.Backend;

import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Attendance: the parent's calendar, the teachers' sign-in for a student, the principals' school views. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Prefix of the gate photo URLs the viewer is expected to receive; the tests append the file
     * names from the seed.
     */
    private static final String PHOTOS = "http://images.example:88/upload/AttenImg/gate01/";

    /** A tap at (x, y) of a view, as a finger gives it. */
    static void tap(View view, float x, float y) {
        // Both events share one down time, and the up comes 50 ms after the down, so the view sees
        // one short press; idling afterwards runs whatever the click posted to the main looper.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a day of the month the calendar shows (6 rows of 7 days, Sunday first). */
    private static void tapDay(MonthDateView calendar, int day) {
        // clear() drops the time of day and every other field, so only the selected year and month
        // with day 1 remain. DAY_OF_WEEK minus 1 then counts the blank cells before the 1st.
        // Example: a month starting on a Wednesday (DAY_OF_WEEK 4) puts day 10 in cell 3 + 9 = 12,
        // which is row 1, column 5, tapped at 5.5/7 of the width and 1.5/6 of the height.
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(calendar.getmSelYear(), calendar.getmSelMonth(), 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        tap(calendar, (cell % 7 + 0.5f) * calendar.getWidth() / 7, (cell / 7 + 0.5f) * calendar.getHeight() / 6);
    }

    /** Signs in as another user, the role of the last one forgotten (as after logging out). */
    static MainActivity signIn(String mobile) throws Exception {
        // The application and its preferences are reused within a test, so without this reset a
        // second sign-in would begin with the previous user's stored ROLE.
        PreferenceUtils.setPrefInt(AppTestSupport.app(), "ROLE", -1);
        return AppTestSupport.signIn(mobile, "123456");
    }

    /** The first request to the path made since the stand-in's request log had this size, or null. */
    static Map<String, String> sentSince(int size, String pathSuffix) {
        // The backend object is held as a monitor for the whole scan, and subList is a view over
        // the live log rather than a copy. The scan covers only entries from index size onward and
        // returns the first path that ends with the suffix. For example, with size 40 and two
        // later familyday.json requests, the earlier of the two is returned.
        synchronized (AppTestSupport.backend) {
            for (Map<String, String> r : AppTestSupport.backend.requests.subList(size, AppTestSupport.backend.requests.size())) {
                if (r.get("path").endsWith(pathSuffix)) return r;
            }
            return null;
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window's decor view, so any view in the screen's window can be found by
     * its id.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The shown row of a list whose view with this id reads the text. */
    static View row(RecyclerView list, int id, String label) {
        // Only children the RecyclerView has attached are checked, so a row that has not been laid
        // out yet gives null; callers therefore poll with idleUntil until it appears. Children
        // lacking the id are skipped rather than failing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(id);
            if (tv != null && label.equals(tv.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps a shown row of a list in its middle. */
    static void tapRow(RecyclerView list, View row) {
        // Row left and top are relative to the list, so the tap lands in the row's centre in the
        // list's own coordinates and goes through the list's touch handling instead of the row's
        // performClick.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    @Test
    public void parentSeesTheMonthTheDaysRecordsAndTheGatePhotos() throws Exception {
        MainActivity main = signIn("13900000001");
        // Remembering the log size before the screen opens lets sentSince see only the requests
        // this screen sends.
        int opened = AppTestSupport.backend.requests.size();
        AttenParentActivity atten = AppTestSupport.open(tile(main, "考勤"));
        // seed: yesterday in and out at the gate, a leave three days ago, nothing today
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Calendar leaveDay = Calendar.getInstance();
        leaveDay.add(Calendar.DATE, -3);
        // A record in the previous month is not counted in the current month's totals. For
        // example, on the 2nd of a month the leave day falls in the previous month, so the leave
        // count reads 0 天; on the 1st, yesterday does too, and the attended count also reads 0 天.
        boolean yesterdayThisMonth = yesterday.get(Calendar.MONTH) == today.get(Calendar.MONTH);
        String leaves = (leaveDay.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 1 : 0) + " 天";
        TextView attended = (TextView) atten.findViewById(R.id.attenCount);
        TextView onLeave = (TextView) atten.findViewById(R.id.leaveCount);
        idleUntil(() -> attended.getText().toString().equals((yesterdayThisMonth ? 1 : 0) + " 天")
                && onLeave.getText().toString().equals(leaves) && sentSince(opened, "familyday.json") != null);
        // The familyday.json request may have been sent before its answer was handled, so one more
        // idle lets today's empty result hide the record list.
        shadowOf(Looper.getMainLooper()).idle(); // today's empty records
        assertEquals(View.GONE, atten.findViewById(R.id.LineaListAtten).getVisibility());

        if (!yesterdayThisMonth) {
            // Steps back one month so that yesterday's cell belongs to the shown month; the wait
            // on 1 天 makes sure that month's data is in before the day is tapped.
            atten.findViewById(R.id.iv_left).performClick();
            idleUntil(() -> attended.getText().toString().equals("1 天")); // the days take taps once their month is in
        }
        tapDay((MonthDateView) atten.findViewById(R.id.monthDateView), yesterday.get(Calendar.DATE));
        ListView records = (ListView) atten.findViewById(R.id.StudentAttenListview);
        idleUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, atten.findViewById(R.id.LineaListAtten).getVisibility());
        View in = records.getAdapter().getView(0, null, records);
        assertEquals("入校", text(in, R.id.TvAdress));
        // %tF formats yesterday as year-month-day with zero padding, followed by the seeded time
        // of the entry record.
        assertEquals(String.format("%tF 07:48", yesterday), text(in, R.id.TvTime));
        assertEquals("离校", text(records.getAdapter().getView(1, null, records), R.id.TvAdress));

        // Clicking the first record opens the photo viewer with every photo of that day's records,
        // in order, and the position of the clicked one.
        records.performItemClick(in, 0, 0);
        Intent photos = shadowOf(atten).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList(PHOTOS + "1001_074812.jpg", PHOTOS + "1001_163540.jpg"),
                photos.getStringArrayListExtra("img_url"));
        assertEquals(0, photos.getIntExtra("positionInList", -1));

        // 今天 goes back to today's month and day
        int before = AppTestSupport.backend.requests.size();
        atten.findViewById(R.id.tv_today).performClick();
        idleUntil(() -> sentSince(before, "familymonth.json") != null && sentSince(before, "familyday.json") != null);
        // The app sends selectDate without zero padding and with the 0-based Calendar month raised
        // by one, so 5 March is sent as the year followed by -3-5.
        String todayAsSent = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE);
        assertEquals(todayAsSent, sentSince(before, "familymonth.json").get("selectDate"));
        assertEquals(todayAsSent, sentSince(before, "familyday.json").get("selectDate"));
        assertEquals(View.GONE, atten.findViewById(R.id.LineaListAtten).getVisibility());
    }

    @Test
    public void aGatePushOpensThePhotosOfItsRecord() throws Exception {
        signIn("13900000001");
        // push 12 hands on the record's ID
        Intent push = new Intent(RuntimeEnvironment.getApplication(), AttenParentActivity.class)
                .putExtra("ID", "1").putExtra("CreatedBy", "");
        // The screen opened with a record ID in its extras starts the photo viewer by itself; only
        // that record's single photo is passed.
        Intent photos = AppTestSupport.nextStarted(AppTestSupport.open(push));
        assertEquals(ShareDetailActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList(PHOTOS + "1001_074812.jpg"), photos.getStringArrayListExtra("img_url"));
    }

    @Test
    public void aStudentTheTeacherSignsInShowsPresentForTheClassTheParentAndThePrincipal() throws Exception {
        // The finally block removes the record the teacher's sign-in adds, so tests that run later
        // see only the seeded attendance.
        try {
            MainActivity main = signIn("13800000002");
            Intent intent = tile(main, "考勤");
            assertEquals(AttenTeacherActivity.class.getName(), intent.getComponent().getClassName());
            AttenTeacherActivity atten = AppTestSupport.open(intent);
            RecyclerView list = (RecyclerView) atten.findViewById(R.id.student_list);
            idleUntil(() -> row(list, R.id.tv_stuName, "刘小明") != null);
            assertEquals("全天", text(atten, R.id.tv_time));
            assertEquals("缺勤", text(row(list, R.id.tv_stuName, "刘小明"), R.id.tv_qianDao));
            assertEquals("已签到", text(row(list, R.id.tv_stuName, "吴小华"), R.id.tv_qianDao));
            assertEquals("1 人", text(atten, R.id.tv_unatt));

            tapRow(list, row(list, R.id.tv_stuName, "刘小明"));
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("  是否为刘小明签到\n（只有班主任才能代签）", shadowOf(confirm).getMessage().toString());
            // Confirming the dialog sends the sign-in; the row's status changes only after the
            // backend answers, hence the wait.
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> "已签到".equals(text(row(list, R.id.tv_stuName, "刘小明"), R.id.tv_qianDao)));
            assertEquals("2 人", text(atten, R.id.tv_atted));
            assertEquals("0 人", text(atten, R.id.tv_unatt));

            // the parent sees today's record
            AttenParentActivity parent = AppTestSupport.open(tile(signIn("13900000001"), "考勤"));
            ListView records = (ListView) parent.findViewById(R.id.StudentAttenListview);
            idleUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
            assertEquals("老师代签", text(records.getAdapter().getView(0, null, records), R.id.TvAdress));

            // the principal counts the child among the signed in
            AttendPrincipalActivity principal = AppTestSupport.open(tile(signIn("13800000001"), "考勤"));
            TextView signedIn = (TextView) principal.findViewById(R.id.tv_atted);
            // The principal's signed-in count rises from the seeded 1 to 2 because of the record
            // created above.
            idleUntil(() -> "2 人".equals(signedIn.getText().toString()));
            assertEquals("1 人", text(principal, R.id.tv_unatt));
        } finally {
            AppTestSupport.backend.array("attendance").remove(AppTestSupport.backend.first("attendance", "sType", "老师代签"));
        }
    }

    @Test
    public void kindergartenPrincipalSeesTheSchoolTotalsAndThenAClass() throws Exception {
        Intent intent = tile(signIn("13800000001"), "考勤");
        assertEquals(AttendPrincipalActivity.class.getName(), intent.getComponent().getClassName());
        AttendPrincipalActivity atten = AppTestSupport.open(intent);
        TextView total = (TextView) atten.findViewById(R.id.tv_attend_total);
        idleUntil(() -> "3 人".equals(total.getText().toString()));
        assertEquals("全校学生", text(atten, R.id.pop_name));
        // today: 吴小华 came through the gate, 周小红 is on leave, 刘小明 is absent
        assertEquals("1 人", text(atten, R.id.tv_atted));
        assertEquals("2 人", text(atten, R.id.tv_unatt));

        atten.findViewById(R.id.pop).performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_babySelect);
        assertEquals(4, classes.getAdapter().getCount());
        // Position 1 selects 大一班, as the label check below confirms; the totals then count only
        // that class's 2 students.
        classes.performItemClick(null, 1, 1);
        RecyclerView list = (RecyclerView) atten.findViewById(R.id.student_list);
        idleUntil(() -> row(list, R.id.tv_stuName, "刘小明") != null);
        assertEquals("大一班", text(atten, R.id.pop_name));
        assertEquals("缺勤", text(row(list, R.id.tv_stuName, "刘小明"), R.id.tv_qianDao));
        assertEquals("已签到", text(row(list, R.id.tv_stuName, "吴小华"), R.id.tv_qianDao));
        assertEquals("2 人", total.getText().toString());

        // 中一班 has no students: the list and the totals are emptied
        atten.findViewById(R.id.pop).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_babySelect)).performItemClick(null, 2, 2);
        // With no students the list empties, the totals drop to 0 人, and the unattended rate reads
        // 100%.
        idleUntil(() -> "0 人".equals(total.getText().toString()));
        assertEquals("中一班", text(atten, R.id.pop_name));
        assertNull(row(list, R.id.tv_stuName, "刘小明"));
        assertEquals("未到率：100%", text(atten, R.id.unattended_percent_tv));
    }

    /** The seat of the course attendance chart (rows of seats) at column x of row y. */
    private static View seat(RecyclerView chart, int x, int y) {
        // Each child of the chart is one row holding its own horizontal RecyclerView; x and y
        // index only the attached children.
        RecyclerView row = (RecyclerView) chart.getChildAt(y).findViewById(R.id.seating_chart_x);
        return row.getChildAt(x).findViewById(R.id.seating_chart_item);
    }

    /** The course of the day going on now, else the first (seed: three time nodes of 实验小学). */
    private static String courseNow() {
        // The windows are half-open: 08:55 counts as the second lesson and 09:40 does not. Any
        // other time, including the gap between 09:40 and 10:00, falls back to the first lesson.
        LocalTime t = LocalTime.now();
        if (!t.isBefore(LocalTime.of(8, 55)) && t.isBefore(LocalTime.of(9, 40))) return "第二节-数学";
        if (!t.isBefore(LocalTime.of(10, 0)) && t.isBefore(LocalTime.of(10, 45))) return "第三节-英语";
        return "第一节-语文";
    }

    @Test
    public void primaryTeacherSignsAStudentIntoTheCourse() throws Exception {
        try {
            Intent intent = tile(signIn("13800000012"), "学生考勤");
            assertEquals(AttendanceTeacherAct.class.getName(), intent.getComponent().getClassName());
            AttendanceTeacherAct atten = AppTestSupport.open(intent);
            RecyclerView chart = (RecyclerView) atten.findViewById(R.id.att_recycler);
            TextView signedIn = (TextView) atten.findViewById(R.id.tv_atted);
            // The course screen writes counts without a space (0人), unlike the kindergarten
            // screens; waiting for chart children and the count together ensures both the seating
            // chart and the totals have loaded.
            idleUntil(() -> chart.getChildCount() > 0 && "0人".equals(signedIn.getText().toString()));
            assertEquals("一年级1班", text(atten, R.id.pop_name));
            assertEquals(courseNow(), text(atten, R.id.pop_subject));
            assertEquals("3人", text(atten, R.id.tv_unatt));
            assertEquals("孙小亮", text(seat(chart, 0, 0), R.id.seating_chart_item_name));

            seat(chart, 0, 0).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("状态: 未签到", text(dialog.findViewById(R.id.state), R.id.state));
            dialog.findViewById(R.id.sign_in).performClick();
            idleUntil(() -> "1人".equals(signedIn.getText().toString()));
            assertEquals("2人", text(atten, R.id.tv_unatt));
            // A signed-in seat is marked by its name's text colour, compared against the resolved
            // colour resource.
            assertEquals(atten.getResources().getColor(R.color.maps_att9_text),
                    ((TextView) seat(chart, 0, 0).findViewById(R.id.seating_chart_item_name)).getCurrentTextColor());
        } finally {
            // Removes the course record that the sign-in created for the tapped student so later
            // tests start from the seed again.
            AppTestSupport.backend.array("courseAtten").remove(AppTestSupport.backend.first("courseAtten", "StudentID", 1011));
        }
    }

    @Test
    public void aRefusedCourseSignInSaysSo() throws Exception {
        try {
            // Every sign-in request gets a failure answer carrying this message; restoreRoutes in
            // the finally block puts the seeded route back for later tests.
            AppTestSupport.backend.route("/api/xlb/appatten/signbyteacher.json", p -> Backend.fail("代签失败"));
            AttendanceTeacherAct atten = AppTestSupport.open(tile(signIn("13800000012"), "学生考勤"));
            RecyclerView chart = (RecyclerView) atten.findViewById(R.id.att_recycler);
            idleUntil(() -> chart.getChildCount() > 0 && "0人".equals(text(atten, R.id.tv_atted)));
            seat(chart, 0, 0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sign_in).performClick();
            // The failure message is shown as a toast, and the signed-in count stays unchanged.
            idleUntil(() -> "代签失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("0人", text(atten, R.id.tv_atted));
        } finally {
            AppTestSupport.backend.restoreRoutes();
        }
    }

    @Test
    public void primaryPrincipalSeesTheSchoolPerTimeNodeByGradeAndClass() throws Exception {
        MainActivity main = signIn("13800000011");
        // the home keeps the school's grades and classes for the principal (grade/list.json, 全校 first)
        idleUntil(() -> DbHelper.getInstance().searchFirst(PrinClassResult.class) != null);
        Intent intent = tile(main, "学生考勤");
        assertEquals(AttendancePrincipalAct.class.getName(), intent.getComponent().getClassName());
        AttendancePrincipalAct atten = AppTestSupport.open(intent);
        RecyclerView grades = (RecyclerView) atten.findViewById(R.id.att_recycler);
        idleUntil(() -> grades.getChildCount() > 0);
        assertEquals("全校", text(atten, R.id.pop_name));
        // The principal screen shows only the time-node part of the course label, for example 第二节
        // from 第二节-数学.
        assertEquals(courseNow().substring(0, 3), text(atten, R.id.pop_subject));
        assertEquals("3人", text(atten, R.id.tv_attend_total));
        assertEquals("0人", text(atten, R.id.tv_atted));
        View grade = grades.getChildAt(0);
        assertEquals("一年级", text(grade, R.id.course_class));
        // Each grade row nests its own list of classes, with total and unattended counts per
        // class.
        View classRow = ((RecyclerView) grade.findViewById(R.id.recy)).getChildAt(0);
        assertEquals("一年级1班", text(classRow, R.id.item_class));
        assertEquals("3", text(classRow, R.id.item_count));
        assertEquals("3", text(classRow, R.id.item_count_unatt));
    }
}
