/*
 * Drives the timetable, course-swap, seating-chart and teaching-reminder screens under Robolectric
 * against the test backend, signing in as teachers, parents and principals and opening each screen
 * from its home tile. Tests that need lessons at a known time add time nodes and courses with
 * addLesson and remove them in finally blocks. Those blocks also trim the swap and history tables
 * back to their sizes from before the test. Asynchronous replies are awaited with idleUntil, and
 * routes are replaced to slow or fail endpoints, then restored. Alarm tests read scheduled alarms,
 * their saved intents and the resulting notifications through Robolectric's shadows.
 */
package com.edu.xlb.xlbappv3;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.acitivity.AdjustCourseAct;
import com.edu.xlb.xlbappv3.acitivity.AdjustWindowsAct;
import com.edu.xlb.xlbappv3.acitivity.ClassAlarmAct;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.SeatingChartActivity;
import com.edu.xlb.xlbappv3.acitivity.TeachRemindAct;
import com.edu.xlb.xlbappv3.acitivity.TeachRemindSetAct;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;
import com.edu.xlb.xlbappv3.receiver.AlarmReceiver;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.TimeUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.concurrent.CountDownLatch;

import stub.Backend;

import static com.edu.xlb.xlbappv3.WorksTest.click;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** Timetables, course swaps, seating charts, teaching reminders and the class reminder alert. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * The popup window most recently shown anywhere in the app, used for the week menu and the
     * class menu.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The kindergarten timetable's cells, row by row (seven days a row). */
    private static List<String> cells(CourseTabActivity tab) {
        GridView grid = (GridView) tab.findViewById(R.id.rl_user_courses);
        List<String> cells = new ArrayList<>();
        // Returns an empty list while the grid or its adapter is absent, so callers can poll on
        // the size.
        if (grid == null || grid.getAdapter() == null) return cells;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell's view is built from the adapter rather than read off the screen, so cells
            // that are off screen count too.
            cells.add(text(grid.getAdapter().getView(i, null, grid), R.id.tv_course));
        }
        return cells;
    }

    @Test
    public void kindergartenTeacherSeesTheClassWeekSwitchesWeeksAndClasses() throws Exception {
        MainActivity main = signIn("13800000002");
        Intent intent = tile(main, "课程");
        assertEquals(CourseTabActivity.class.getName(), intent.getComponent().getClassName());
        CourseTabActivity tab = AppTestSupport.open(intent);
        assertEquals("大一班", text(tab, R.id.pop_name));
        // Fourteen cells are two time rows of seven days. Index 0 is Monday of the first row, 2 is
        // its Wednesday, and 7 + 1 is Tuesday of the second row.
        idleUntil(() -> cells(tab).size() == 14);
        // 08:30-09:10: Monday 语言, Wednesday 数学; 09:30-10:10: Tuesday 美术
        assertEquals("语言", cells(tab).get(0));
        assertEquals("数学", cells(tab).get(2));
        assertEquals("美术", cells(tab).get(7 + 1));
        ViewGroup times = (ViewGroup) tab.findViewById(R.id.ll_time);
        // Each entry of the time column shows the start time and the end time separated by a blank
        // line.
        assertEquals("08:30\n\n09:10", ((TextView) times.getChildAt(0)).getText().toString());

        // 下周 in the week menu
        click(tab.findViewById(R.id.edit_iv));
        popup().getContentView().findViewById(R.id.tv_next_week).performClick();
        // Next week has a single time row, and its Monday cell is checked.
        idleUntil(() -> cells(tab).size() == 7 && "音乐".equals(cells(tab).get(0)));

        // the other class has no courses
        int before = AppTestSupport.backend.requests.size();
        click(tab.findViewById(R.id.pop));
        ListView classes = (ListView) popup().getContentView().findViewById(R.id.lv_babySelect);
        // Picks the second entry of the class list; the week request that follows must name class
        // 13 in its sJson.
        classes.performItemClick(null, 1, 1);
        idleUntil(() -> tab.findViewById(R.id.tv_course_context).getVisibility() == View.VISIBLE);
        assertTrue(AttendanceTest.sentSince(before, "GetActivityCurWeek").get("sJson").contains("\"ClassID\":13"));
        assertEquals("中一班", text(tab, R.id.pop_name));
    }

    /** The primary school timetable's row of a time node, or null. */
    private static View lesson(CourseTabActivity tab, String node) {
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_coures_tab_pm);
        // Null while the list is absent or has no row with this node name.
        return list == null ? null : AttendanceTest.row(list, R.id.course_sort, node);
    }

    /** A lesson row's course and teacher on a weekday (1 Monday ... 7 Sunday). */
    private static String cell(View lesson, int weekDay) {
        Resources r = lesson.getResources();
        String pkg = lesson.getContext().getPackageName();
        // The weekday's course and teacher views are looked up by resource name (course_lesson_tv1
        // to 7 and course_lesson_teacher_tv1 to 7) and joined with a slash.
        return text(lesson, r.getIdentifier("course_lesson_tv" + weekDay, "id", pkg)) + "/"
                + text(lesson, r.getIdentifier("course_lesson_teacher_tv" + weekDay, "id", pkg));
    }

    @Test
    public void parentSwitchesToTheSchoolChildsTimetableAndWeeks() throws Exception {
        CourseTabActivity tab = AppTestSupport.open(tile(signIn("13900000001"), "课程"));
        assertEquals("刘小明", text(tab, R.id.pop_name));
        idleUntil(() -> cells(tab).size() == 14);

        // the second child goes to the primary school: its class's week by lesson
        click(tab.findViewById(R.id.pop));
        ((ListView) popup().getContentView().findViewById(R.id.lv_babySelect)).performItemClick(null, 1, 1);
        assertEquals("刘小丽", text(tab, R.id.pop_name));
        idleUntil(() -> lesson(tab, "第三节") != null);
        assertEquals("语文/陈老师", cell(lesson(tab, "第一节"), 1));
        assertEquals("英语/周老师", cell(lesson(tab, "第一节"), 2));
        assertEquals("数学/陈老师", cell(lesson(tab, "第二节"), 3));
        assertEquals("英语/周老师", cell(lesson(tab, "第三节"), 4));
        assertEquals("语文/陈老师", cell(lesson(tab, "第三节"), 5));
        assertEquals("21", AppTestSupport.backend.lastRequest("course/list.json").get("classId"));
        // The first load asks for class 21 with whichWeek 1.
        assertEquals("1", AppTestSupport.backend.lastRequest("course/list.json").get("whichWeek"));

        // 上周
        int before = AppTestSupport.backend.requests.size();
        click(tab.findViewById(R.id.edit_iv));
        popup().getContentView().findViewById(R.id.tv_last_week).performClick();
        idleUntil(() -> AttendanceTest.sentSince(before, "course/list.json") != null);
        // Last week asks again with whichWeek lowered to 0.
        assertEquals("0", AttendanceTest.sentSince(before, "course/list.json").get("whichWeek"));
    }

    /**
     * Indexed by the DayOfWeek value minus one, so Monday, value 1, gives index 0.
     */
    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** Adds a lesson of class 21 of school 2 at this time to the stand-in (its time node and course, both with the id) and to added. */
    static void addLesson(List<JsonObject> added, int id, String nodeName, LocalDateTime start, int minutes, int teacherId, String courseName) throws Exception {
        // The app is brought up before the backend's tables are touched.
        AppTestSupport.app();
        JsonObject node = new JsonObject();
        node.addProperty("ID", id);
        node.addProperty("SchoolID", 2);
        node.addProperty("NodeName", nodeName);
        node.addProperty("StartTime", start.toLocalTime().toString());
        // The end time is the start plus the given minutes on the clock; for example, 06:50 plus
        // 40 gives 07:30.
        node.addProperty("EndTime", start.toLocalTime().plusMinutes(minutes).toString());
        node.addProperty("TmpletType", 0);
        JsonObject course = new JsonObject();
        course.addProperty("ID", id);
        course.addProperty("SchoolID", 2);
        course.addProperty("ClassID", 21);
        course.addProperty("TeacherId", teacherId);
        course.addProperty("WeekDay", WEEK_DAYS[start.getDayOfWeek().getValue() - 1]);
        // The course points at its node by the same id, so one id names both.
        course.addProperty("TimeNodeId", id);
        course.addProperty("CourseName", courseName);
        AppTestSupport.backend.array("timeNodes").add(node);
        AppTestSupport.backend.array("courses").add(course);
        // The node is appended before the course, and takeAway relies on that pairing.
        added.add(node);
        added.add(course);
    }

    /** Takes the lessons addLesson added away again. */
    static void takeAway(List<JsonObject> added) {
        // Steps two at a time: entries at even indexes are time nodes, and each odd entry is the
        // course added with the node before it.
        for (int i = 0; i < added.size(); i += 2) {
            AppTestSupport.backend.array("timeNodes").remove(added.get(i));
            AppTestSupport.backend.array("courses").remove(added.get(i + 1));
        }
    }

    /** Two early lessons of class 21 today: 陈老师's 书法 (早读一) and 周老师's 科学 (早读二). Returns what to take away. */
    private static List<JsonObject> lessonsToday() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        // Both lessons are today, at 06:00 and 06:50 for 40 minutes each, taught by teachers 12
        // and 13.
        addLesson(added, 91, "早读一", LocalDate.now().atTime(6, 0), 40, 12, "书法");
        addLesson(added, 92, "早读二", LocalDate.now().atTime(6, 50), 40, 13, "科学");
        return added;
    }

    /** Takes the lessons away again, with the days' course ids and the swaps made since the store had these sizes. */
    private static void takeAway(List<JsonObject> added, int hist, int swaps) {
        // After the lessons go, each table is cut back by removing the entry at the saved size
        // until the table has that size again, which drops everything appended since.
        takeAway(added);
        while (AppTestSupport.backend.array("courseHist").size() > hist) AppTestSupport.backend.array("courseHist").remove(hist);
        while (AppTestSupport.backend.array("courseAdjusts").size() > swaps) AppTestSupport.backend.array("courseAdjusts").remove(swaps);
    }

    /** A teacher's timetable of class 21, signed in (once a test: a second sign-in of the same account ends the first). */
    private static CourseTabActivity timetable(String mobile) throws Exception {
        CourseTabActivity tab = AppTestSupport.open(tile(signIn(mobile), "课程"));
        // Waits for the first early lesson's row, which only appears once the timetable has loaded
        // with the added lessons.
        idleUntil(() -> lesson(tab, "早读一") != null);
        return tab;
    }

    /** The swap list of the timetable's 调课. */
    /** Taps a date of the swap's dialog, turns the picker's wheels (year, month, day) to the day and waits for its courses. */
    private static void pickDay(AdjustWindowsAct ask, int date, LocalDate day) throws Exception {
        // Pending work is settled before the date is tapped, so the dialog opens on the current
        // state.
        AppTestSupport.settle();
        click(ask.findViewById(date));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        VisitorTest.collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // The wheels come in layout order: year, month, day. The year wheel is left alone, so the
        // day must fall in the current year.
        wheels.get(1).setValue(day.getMonthValue());
        wheels.get(2).setValue(day.getDayOfMonth());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settled again so the picked day's courses have arrived before the caller reads them.
        AppTestSupport.settle();
    }

    private static AdjustCourseAct swaps(CourseTabActivity tab) throws Exception {
        click(tab.findViewById(R.id.adjust_course));
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(AdjustCourseAct.class.getName(), intent.getComponent().getClassName());
        // The swap screen opens for class 21, the class of the added lessons.
        assertEquals(21, intent.getIntExtra("classId", 0));
        return AppTestSupport.open(intent);
    }

    /** The shown swap of a list whose first course is this one, or null. */
    private static View swap(AdjustCourseAct list, String course) {
        // Matches a row by its first course name.
        return AttendanceTest.row((RecyclerView) list.findViewById(R.id.adjuse_course_recy), R.id.start_course, course);
    }

    /** 陈老师 asks on the swap screen (+) to swap today's 书法 for 周老师's 科学, the first courses it offers. */
    private static void ask(AdjustCourseAct list) throws Exception {
        click(list.findViewById(R.id.edit_iv));
        AdjustWindowsAct ask = AppTestSupport.open(shadowOf(list).getNextStartedActivity());
        TextView from = (TextView) ask.findViewById(R.id.adjust_dialog_start_course);
        TextView to = (TextView) ask.findViewById(R.id.adjust_dialog_end_course);
        // The dialog preselects the first course on each side, and the submit waits until both
        // sides have loaded.
        idleUntil(() -> "早读一-书法-陈老师".equals(from.getText().toString()) && "早读二-科学-周老师".equals(to.getText().toString()));
        click(ask.findViewById(R.id.adjust_dialog_submit));
        // Submitting closes the dialog screen, and the new swap then shows in the list.
        idleUntil(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> swap(list, "书法") != null);
    }

    @Test
    public void aTeacherAsksForASwapWithdrawsItAsksAgainAndTheOtherRefuses() throws Exception {
        List<JsonObject> added = lessonsToday();
        // Table sizes before the test, so the finally block can cut both tables back to them.
        int hist = AppTestSupport.backend.array("courseHist").size(), swaps = AppTestSupport.backend.array("courseAdjusts").size();
        try {
            AdjustCourseAct mine = swaps(timetable("13800000012"));
            ask(mine);
            assertEquals("待审批", text(swap(mine, "书法"), R.id.status));
            assertEquals("科学", text(swap(mine, "书法"), R.id.end_course));
            assertEquals("(周老师)", text(swap(mine, "书法"), R.id.end_teacher));
            // The new swap is the first entry past the saved size, and it is dated today.
            JsonObject stored = AppTestSupport.backend.array("courseAdjusts").get(swaps).getAsJsonObject();
            assertEquals(LocalDate.now().toString(), stored.get("srcDayDate").getAsString());

            // withdrawn, it leaves the list
            RecyclerView rows = (RecyclerView) mine.findViewById(R.id.adjuse_course_recy);
            AttendanceTest.tapRow(rows, swap(mine, "书法"));
            Dialog withdraw = ShadowDialog.getLatestDialog();
            // Tapping one's own pending swap opens a dialog whose submit button reads as delete.
            assertEquals("删除", text(withdraw.getWindow().getDecorView(), R.id.adjust_dialog_submit));
            click(withdraw.findViewById(R.id.adjust_dialog_submit));
            idleUntil(() -> swap(mine, "书法") == null);
            assertEquals(View.VISIBLE, mine.findViewById(R.id.no_data).getVisibility());
            // Withdrawing removes the stored swap, so the table is back to its earlier size.
            assertEquals(swaps, AppTestSupport.backend.array("courseAdjusts").size());

            ask(mine);
            JsonObject asked = AppTestSupport.backend.array("courseAdjusts").get(swaps).getAsJsonObject();

            // 周老师 has it to answer (the red dot on 调课) and refuses
            CourseTabActivity tab = timetable("13800000013");
            // Signed in as the other teacher; the red dot on the swap button shows that a swap is
            // waiting for an answer.
            idleUntil(() -> tab.findViewById(R.id.adjust_reddot).getVisibility() == View.VISIBLE);
            AdjustCourseAct theirs = swaps(tab);
            idleUntil(() -> swap(theirs, "书法") != null);
            assertEquals("去审批", text(swap(theirs, "书法"), R.id.status));
            AttendanceTest.tapRow((RecyclerView) theirs.findViewById(R.id.adjuse_course_recy), swap(theirs, "书法"));
            Dialog answer = ShadowDialog.getLatestDialog();
            assertEquals("调课审批", text(answer.getWindow().getDecorView(), R.id.adjust_dialog_title));
            assertEquals("早读一-书法-陈老师", text(answer.getWindow().getDecorView(), R.id.adjust_dialog_start_course));
            click(answer.findViewById(R.id.adjust_dialog_cancel)); // 不同意
            idleUntil(() -> "不同意".equals(text(swap(theirs, "书法"), R.id.status)));
            // Refusing stores status 2 on the same swap object.
            assertEquals(2, asked.get("status").getAsInt());
        } finally {
            takeAway(added, hist, swaps);
        }
    }

    @Test
    public void theTeacherAskedAgreesFromTheSwapNoticeAndTheWeekShowsTheSwap() throws Exception {
        List<JsonObject> added = lessonsToday();
        int hist = AppTestSupport.backend.array("courseHist").size(), swaps = AppTestSupport.backend.array("courseAdjusts").size();
        // The weekday value, 1 for Monday up to 7 for Sunday, used to read today's column.
        int today = LocalDate.now().getDayOfWeek().getValue();
        try {
            ask(swaps(timetable("13800000012")));
            JsonObject asked = AppTestSupport.backend.array("courseAdjusts").get(swaps).getAsJsonObject();

            // the notice of push 19 opens the timetable with the swap
            signIn("13800000013");
            // The extras name class 21 and the asked swap's id; opening the timetable with them
            // brings up the answer dialog for that swap.
            Intent push = new Intent(RuntimeEnvironment.getApplication(), CourseTabActivity.class)
                    .putExtra("classId", 21).putExtra("id", asked.get("id").getAsInt()).putExtra("iType", 1).putExtra("atten_id", 1);
            CourseTabActivity tab = AppTestSupport.open(push);
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.adjust_dialog_title) != null);
            Dialog answer = ShadowDialog.getLatestDialog();
            assertEquals("调课审批", text(answer.getWindow().getDecorView(), R.id.adjust_dialog_title));
            LocalDate now = LocalDate.now();
            // The start date shows as the year, a two-digit month and a two-digit day, followed by
            // the weekday from TimeUtil.
            assertEquals(String.format("%d年%02d月%02d日", now.getYear(), now.getMonthValue(), now.getDayOfMonth())
                    + TimeUtil.getWeek(now.toString()), text(answer.getWindow().getDecorView(), R.id.adjust_dialog_start_date));
            assertEquals("早读二-科学-周老师", text(answer.getWindow().getDecorView(), R.id.adjust_dialog_end_course));
            idleUntil(() -> lesson(tab, "早读二") != null);
            // Before the answer, the second early lesson still shows its own course and teacher
            // today.
            assertEquals("科学/周老师", cell(lesson(tab, "早读二"), today));
            click(answer.findViewById(R.id.adjust_dialog_submit)); // 同意
            // Agreeing closes the dialog and swaps the two lessons in today's column, so each slot
            // shows the other's course and teacher. The swap is stored with status 1.
            idleUntil(() -> !answer.isShowing() && "科学/周老师".equals(cell(lesson(tab, "早读一"), today)));
            assertEquals("书法/陈老师", cell(lesson(tab, "早读二"), today));
            assertEquals(1, asked.get("status").getAsInt());
        } finally {
            takeAway(added, hist, swaps);
        }
    }

    /** A source day picked while the other side's courses are still on their way: each list lands on its own side. */
    @Test
    public void theSwapDialogKeepsEachSidesCoursesWhenTheirAnswersCross() throws Exception {
        List<JsonObject> added = lessonsToday();
        // The original handler is kept so the slow route can delegate to it and restoreRoutes can
        // put it back.
        Function<Map<String, String>, Object> classOfDay = AppTestSupport.backend.handler("/api/xlb/course/classteacher.json");
        try {
            AdjustCourseAct list = swaps(timetable("13800000012"));
            AppTestSupport.backend.route("/api/xlb/course/classteacher.json", p -> {
                // Only requests with ifme 0, the other side's courses, are held for 1.5 s;
                // requests for one's own courses pass straight through.
                if ("0".equals(p.get("ifme"))) { // the other teachers' courses come slowly
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return classOfDay.apply(p);
            });
            click(list.findViewById(R.id.edit_iv));
            AdjustWindowsAct ask = AppTestSupport.open(shadowOf(list).getNextStartedActivity());
            TextView from = (TextView) ask.findViewById(R.id.adjust_dialog_start_course);
            TextView to = (TextView) ask.findViewById(R.id.adjust_dialog_end_course);
            idleUntil(() -> "早读一-书法-陈老师".equals(from.getText().toString()));
            // Confirming the date dialog without a change asks for one's own courses again while
            // the other side's reply is still held.
            click(ask.findViewById(R.id.adjust_dialog_start_date)); // today again, before the other side has answered
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> "早读二-科学-周老师".equals(to.getText().toString()));
            AppTestSupport.settle();
            // Once both replies are in, the own side still shows its own course, so the late reply
            // only reached the other side.
            assertEquals("早读一-书法-陈老师", from.getText().toString());
        } finally {
            AppTestSupport.backend.restoreRoutes();
            takeAway(added);
        }
    }

    /** The text of a list's last row, its load-more row, once it is laid out. */
    static String footer(RecyclerView rows) {
        // The view at the last adapter position, or null while it is not laid out; only a TextView
        // counts as the footer.
        View last = rows.getLayoutManager().findViewByPosition(rows.getAdapter().getItemCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    /** Ten swaps fill the first page: a failed second page is asked again on a tap, an empty one ends the list. */
    @Test
    public void aTeachersSwapListPagesOnToItsEnd() throws Exception {
        List<JsonObject> lessons = lessonsToday();
        JsonArray all = AppTestSupport.backend.array("courseAdjusts");
        List<JsonObject> added = new ArrayList<>();
        // Ten swaps with ids 901 to 910 and course names suffixed 1 to 10, all with status 1.
        for (int i = 1; i <= 10; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", 900 + i);
            a.addProperty("status", 1);
            a.addProperty("schoolId", 2);
            a.addProperty("classId", 21);
            a.addProperty("srcTeacherId", 12);
            a.addProperty("srcTeacherName", "陈老师");
            a.addProperty("srcCourseName", "书法" + i);
            a.addProperty("srcDayDate", "2026-12-01");
            a.addProperty("destTeacherId", 13);
            a.addProperty("destTeacherName", "周老师");
            a.addProperty("destCourseName", "科学");
            a.addProperty("destDayDate", "2026-12-01");
            added.add(a);
            all.add(a);
        }
        Function<Map<String, String>, Object> adjusts = AppTestSupport.backend.handler("/api/xlb/course/adjust/list.json");
        try {
            CourseTabActivity tab = timetable("13800000012");
            click(tab.findViewById(R.id.adjust_course));
            Intent intent = shadowOf(tab).getNextStartedActivity();
            Intent refresh = new Intent("refresh_adjust_course");
            // Receivers for the refresh action are counted before the screen exists, to compare
            // once it is destroyed.
            int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size();
            AppTestSupport.backend.route("/api/xlb/course/adjust/list.json",
                    p -> "2".equals(p.get("pageNumber")) ? Backend.fail("服务器错误") : adjusts.apply(p));
            // Built through a controller so the screen can later be paused, stopped and destroyed.
            ActivityController<AdjustCourseAct> screen = Robolectric.buildActivity(AdjustCourseAct.class, intent).setup();
            RecyclerView rows = (RecyclerView) screen.get().findViewById(R.id.adjuse_course_recy);
            // Eleven items are the ten swaps plus the footer row.
            idleUntil(() -> rows.getAdapter().getItemCount() == 11);
            rows.scrollToPosition(10); // the user scrolls to the end
            // Scrolling to the footer asks for page 2, which fails and offers a retry.
            idleUntil(() -> "加载失败，点击重试".equals(footer(rows)));
            AppTestSupport.backend.restoreRoutes();
            // With the route restored, tapping the footer asks for page 2 again; this time it
            // comes back empty and the list ends.
            click(rows.getLayoutManager().findViewByPosition(10));
            idleUntil(() -> "没有更多数据了".equals(footer(rows)));
            AppTestSupport.settle();
            assertEquals("2", AppTestSupport.backend.lastRequest("adjust/list.json").get("pageNumber"));

            // closed, the list no longer listens for new swaps
            screen.pause().stop().destroy();
            // After destroy the count is back where it was, so the screen's receiver is no longer
            // registered.
            assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
        } finally {
            AppTestSupport.backend.restoreRoutes();
            // Each added swap is removed from the live table again.
            for (JsonObject a : added) all.remove(a);
            takeAway(lessons);
        }
    }

    /** The seating chart row by row: each seat's name, "" for an empty one; the parent's own child in [brackets]. */
    private static List<List<String>> chart(SeatingChartActivity seating) {
        RecyclerView rows = (RecyclerView) seating.findViewById(R.id.seating_chart_recycler);
        // A name drawn in this color is the parent's own child.
        int mine = ContextCompat.getColor(seating, R.color.tv_color_only_pm);
        List<List<String>> out = new ArrayList<>();
        for (int y = 0; y < rows.getChildCount(); y++) {
            RecyclerView row = (RecyclerView) rows.getChildAt(y).findViewById(R.id.seating_chart_x);
            List<String> names = new ArrayList<>();
            for (int x = 0; x < row.getChildCount(); x++) {
                TextView name = (TextView) row.getChildAt(x).findViewById(R.id.seating_chart_item_name);
                // An invisible name counts as an empty seat.
                String n = name.getVisibility() == View.VISIBLE ? name.getText().toString() : "";
                names.add(name.getCurrentTextColor() == mine ? "[" + n + "]" : n);
            }
            out.add(names);
        }
        return out;
    }

    @Test
    public void parentSeesTheChildsSeatAndTheOtherChildsClass() throws Exception {
        Intent intent = tile(signIn("13900000001"), "小孩座位");
        assertEquals(SeatingChartActivity.class.getName(), intent.getComponent().getClassName());
        SeatingChartActivity seating = AppTestSupport.open(intent);
        assertEquals("座位表", text(seating, R.id.class_star_title));
        assertEquals("刘小明", text(seating, R.id.pop_name));
        idleUntil(() -> chart(seating).size() == 2);
        // Two rows of three seats: the child sits in the first seat of row one, and a classmate in
        // the last seat of row two.
        assertEquals(Arrays.asList(Arrays.asList("[刘小明]", "", ""), Arrays.asList("", "", "吴小华")), chart(seating));
        assertEquals("共2人", text(seating, R.id.seating_chart_num));

        click(seating.findViewById(R.id.pop));
        ((ListView) popup().getContentView().findViewById(R.id.lv_babySelect)).performItemClick(null, 1, 1);
        assertEquals("刘小丽", text(seating, R.id.pop_name));
        idleUntil(() -> chart(seating).size() == 1);
        // The second child's class has one row of two seats.
        assertEquals(Arrays.asList(Arrays.asList("孙小亮", "")), chart(seating));
        assertEquals("共1人", text(seating, R.id.seating_chart_num));
    }

    @Test
    public void aClassWithoutASeatingChartSaysSo() throws Exception {
        SeatingChartActivity seating = AppTestSupport.open(tile(signIn("13800000002"), "学生座位"));
        idleUntil(() -> chart(seating).size() == 2);
        assertEquals(Arrays.asList(Arrays.asList("刘小明", "", ""), Arrays.asList("", "", "吴小华")), chart(seating));

        click(seating.findViewById(R.id.pop));
        ((ListView) popup().getContentView().findViewById(R.id.lv_babySelect)).performItemClick(null, 1, 1);
        // The second class has no chart: the none view shows, and the list and the head count are
        // hidden.
        idleUntil(() -> seating.findViewById(R.id.seating_chart_none).getVisibility() == View.VISIBLE);
        assertEquals("中一班", text(seating, R.id.pop_name));
        assertEquals(View.GONE, seating.findViewById(R.id.seating_chart_recycler).getVisibility());
        assertEquals(View.GONE, seating.findViewById(R.id.seating_chart_num).getVisibility());
    }

    /** 陈老师's 科学 (time node and course 93) still to come this week: tomorrow at 08:00, or on a Sunday in an hour. */
    private static LocalDateTime lessonToCome(List<JsonObject> added) throws Exception {
        // Tomorrow at 08:00 is still in the same week except on a Sunday, when the lesson starts
        // an hour from now on the whole minute.
        LocalDateTime start = LocalDate.now().getDayOfWeek() != DayOfWeek.SUNDAY
                ? LocalDate.now().plusDays(1).atTime(8, 0) : LocalDateTime.now().plusHours(1).withSecond(0).withNano(0);
        // This is an assumption, not an assertion: the test is skipped when the start is neither
        // tomorrow nor before 23:00, as a Sunday evening start of 23:00 or later would be.
        assumeTrue("the lesson must start and end this week", start.toLocalDate().equals(LocalDate.now().plusDays(1))
                || start.toLocalTime().isBefore(LocalTime.of(23, 0)));
        // Node and course 93, 45 minutes long, taught by teacher 12.
        addLesson(added, 93, "第九节", start, 45, 12, "科学");
        return start;
    }

    private static long millis(LocalDateTime t) {
        // Epoch milliseconds in the default time zone, the unit in which alarm trigger times are
        // compared.
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The alarm set for this time, or null. */
    private static ShadowAlarmManager.ScheduledAlarm alarm(Context context, long at) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Matches the trigger time exactly.
            if (a.getTriggerAtMs() == at) return a;
        }
        return null;
    }

    @Test
    public void teachingRemindersTurnedOnSetAlarmsBeforeEachLessonAndTurnedOffTakeThemAway() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        LocalDateTime start = lessonToCome(added);
        // The start alarm fires 10 minutes before the lesson and the end alarm 5 minutes before it
        // ends; for a start at 08:00 these are 07:50 and 08:40.
        long before = millis(start) - 10 * 60 * 1000, ending = millis(start.plusMinutes(45)) - 5 * 60 * 1000;
        try {
            Intent intent = tile(signIn("13800000012"), "教学提醒");
            assertEquals(TeachRemindAct.class.getName(), intent.getComponent().getClassName());
            TeachRemindAct remind = AppTestSupport.open(intent);
            RecyclerView week = (RecyclerView) remind.findViewById(R.id.teach_alter_recy);
            idleUntil(() -> AttendanceTest.row(week, R.id.course_sort, "第九节") != null);
            assertEquals("科学", text(AttendanceTest.row(week, R.id.course_sort, "第九节"),
                    remind.getResources().getIdentifier("course_lesson_tv" + start.getDayOfWeek().getValue(), "id", remind.getPackageName())));
            // Reminders are off at first, so no alarm is set yet.
            assertNull(alarm(remind, before));

            click(remind.findViewById(R.id.rightTv)); // 设置
            TeachRemindSetAct set = AppTestSupport.open(shadowOf(remind).getNextStartedActivity());
            Switch on = (Switch) set.findViewById(R.id.set_switch);
            assertFalse(on.isChecked());
            click(on);
            // Checking the switch stores true under the switch key.
            assertTrue(PreferenceUtils.getPrefBoolean(set, "switch", false));
            idleUntil(() -> alarm(remind, before) != null && alarm(remind, ending) != null);
            Intent starting = shadowOf(alarm(remind, before).operation).getSavedIntent();
            assertEquals(AlarmReceiver.class.getName(), starting.getComponent().getClassName());
            assertEquals(93, starting.getIntExtra("alarmsID", 0));
            assertEquals("科学", starting.getStringExtra("courses"));
            // The end alarm carries the bitwise complement of the course id, ~93 = -94, under
            // alarmeID, which keeps it apart from the start alarm's 93.
            assertEquals(~93, shadowOf(alarm(remind, ending).operation).getSavedIntent().getIntExtra("alarmeID", 0));

            click(on);
            assertFalse(PreferenceUtils.getPrefBoolean(set, "switch", true));
            // Turning the switch off cancels both alarms.
            idleUntil(() -> alarm(remind, before) == null && alarm(remind, ending) == null);
        } finally {
            takeAway(added);
        }
    }

    @Test
    public void theReminderAlarmNotifiesAndOpensTheCountdownWhichCanRemindAgainFiveMinutesBefore() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        LocalDateTime start = lessonToCome(added);
        long before = millis(start) - 10 * 60 * 1000, ending = millis(start.plusMinutes(45)) - 5 * 60 * 1000;
        try {
            // reminders on: the home screen sets the alarms (J23)
            PreferenceUtils.setPrefBoolean(AppTestSupport.app(), "switch", true);
            MainActivity main = signIn("13800000012");
            idleUntil(() -> alarm(main, before) != null && alarm(main, ending) != null);
            AppTestSupport.settle(); // the home asks twice on sign-in, and each answer sets the alarms again
            // Fires the start alarm and runs the main looper so the receiver posts its
            // notification, keyed by the course id 93.
            alarm(main, before).operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = shadowOf(nm).getNotification(93);
            assertEquals("上课提醒", shadowOf(n).getContentTitle().toString());
            // The notification text is the course and the class joined with an arrow.
            assertEquals("科学-->一年级1班", shadowOf(n).getContentText().toString());
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(ClassAlarmAct.class.getName(), open.getComponent().getClassName());

            ClassAlarmAct alert = AppTestSupport.open(open);
            assertEquals("上课提醒", text(alert, R.id.title_tv));
            assertEquals("科学 一年级1班", text(alert, R.id.class_alarm_class));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String[] left = text(alert, R.id.class_alarm_time).split(":");
            // The countdown shows minutes and seconds. It is parsed into seconds and compared with
            // the real time left before the lesson, allowing 3 s of slack.
            long shown = Long.parseLong(left[0]) * 60 + Long.parseLong(left[1]);
            long toGo = (millis(start) - System.currentTimeMillis()) / 1000;
            assertTrue(shown + " s shown, " + toGo + " s to go", Math.abs(shown - toGo) <= 3);

            // 课前五分钟提醒我: the alarm moves to five minutes before the lesson (less the seconds counted down since)
            View again = alert.findViewById(R.id.class_alarm_warn_clock);
            assertEquals(View.VISIBLE, again.getVisibility());
            click(again);
            assertEquals(View.GONE, again.getVisibility());
            // Asking to be reminded again cancels the 10-minute alarm.
            assertNull(alarm(main, before));
            ShadowAlarmManager.ScheduledAlarm snooze = null;
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                // The new alarm is matched within 3 s of five minutes before the start, because
                // the seconds already counted down shift it.
                if (Math.abs(a.getTriggerAtMs() - (millis(start) - 5 * 60 * 1000)) <= 3000) snooze = a;
            }
            assertNotNull(snooze);
            assertEquals(93, shadowOf(snooze.operation).getSavedIntent().getIntExtra("alarmsID", 0));

            // the end of the lesson: 下课提醒, with nothing to snooze
            alarm(main, ending).operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            // The end notification is keyed by ~93.
            Notification end = shadowOf(nm).getNotification(~93);
            assertEquals("下课提醒", shadowOf(end).getContentTitle().toString());
            ClassAlarmAct endAlert = AppTestSupport.open(shadowOf(end.contentIntent).getSavedIntent());
            assertEquals("下课提醒", text(endAlert, R.id.title_tv));
            // The end alert has no remind-again button.
            assertEquals(View.GONE, endAlert.findViewById(R.id.class_alarm_warn_clock).getVisibility());
        } finally {
            takeAway(added);
        }
    }

    @Test
    public void timetableAndSwapFailuresAreShown() throws Exception {
        MainActivity main = signIn("13800000012");
        try {
            // no timetable
            AppTestSupport.backend.route("/api/xlb/course/list.json", p -> Backend.fail("无课程"));
            CourseTabActivity tab = AppTestSupport.open(tile(main, "课程"));
            idleUntil(() -> "暂时无课程信息...".equals(ShadowToast.getTextOfLatestToast()));
            AppTestSupport.backend.restoreRoutes();

            // no swap list (while the spinner turns)
            CountDownLatch slow = new CountDownLatch(1);
            AppTestSupport.backend.route("/api/xlb/course/adjust/list.json", p -> {
                try {
                    slow.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return Backend.fail("失败");
            });
            AdjustCourseAct list = swaps(tab);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // One second later on the looper, the list is still refreshing.
            assertTrue(((SwipeRefreshLayout) list.findViewById(R.id.adjuse_course_swipe)).isRefreshing());
            slow.countDown();
            idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            AppTestSupport.backend.restoreRoutes();

            // the courses of the day cannot be had
            AppTestSupport.backend.route("/api/xlb/course/classteacher.json", p -> {
                // An exception thrown by the handler shows up as the failure text in the
                // own-course field.
                throw new IllegalStateException("down");
            });
            click(list.findViewById(R.id.edit_iv));
            AdjustWindowsAct ask = AppTestSupport.open(shadowOf(list).getNextStartedActivity());
            TextView from = (TextView) ask.findViewById(R.id.adjust_dialog_start_course);
            idleUntil(() -> "获取课程信息失败".equals(from.getText().toString()));
            AppTestSupport.backend.restoreRoutes();

            // a day without courses: what is sent is refused with the server's message
            AppTestSupport.backend.route("/api/xlb/course/classteacher.json", p -> Backend.ok(new JsonArray()));
            click(list.findViewById(R.id.edit_iv));
            AdjustWindowsAct none = AppTestSupport.open(shadowOf(list).getNextStartedActivity());
            TextView to = (TextView) none.findViewById(R.id.adjust_dialog_end_course);
            idleUntil(() -> "暂无课程".equals(to.getText().toString()));
            assertEquals("暂无课程", text(none, R.id.adjust_dialog_start_course));
            int before = AppTestSupport.backend.requests.size();
            click(none.findViewById(R.id.adjust_dialog_submit));
            idleUntil(() -> "请选择要调换的课程".equals(ShadowToast.getTextOfLatestToast()));
            // The submit still goes out, with srcCourseHistId 0 for no course. The server's
            // refusal is shown and the dialog stays open.
            assertEquals("0", AttendanceTest.sentSince(before, "adjust/add.json").get("srcCourseHistId"));
            assertFalse(none.isFinishing());
            AppTestSupport.backend.restoreRoutes();

            // a Monday with his 语文, then a Sunday without: what is sent names no course of the Monday
            click(list.findViewById(R.id.edit_iv));
            AdjustWindowsAct ask2 = AppTestSupport.open(shadowOf(list).getNextStartedActivity());
            // The first Monday of the current month: day 1 moved forward to a Monday, or kept if
            // it already is one. Adding 6 gives its Sunday, which stays in the same month and
            // year, as pickDay needs.
            LocalDate monday = LocalDate.now().withDayOfMonth(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
            // The other side is set first, to the following Tuesday.
            pickDay(ask2, R.id.adjust_dialog_end_date, monday.plusDays(1)); // 周老师's Tuesday
            pickDay(ask2, R.id.adjust_dialog_start_date, monday);
            assertTrue(text(ask2, R.id.adjust_dialog_start_course).contains("语文"));
            // Moving the own side to that Sunday drops the Monday's course.
            pickDay(ask2, R.id.adjust_dialog_start_date, monday.plusDays(6));
            assertEquals("暂无课程", text(ask2, R.id.adjust_dialog_start_course));
            // Toasts are cleared so the toast awaited next comes from this submit.
            ShadowToast.reset();
            before = AppTestSupport.backend.requests.size();
            click(ask2.findViewById(R.id.adjust_dialog_submit));
            idleUntil(() -> "请选择要调换的课程".equals(ShadowToast.getTextOfLatestToast()));
            // The request names no course (0) rather than the Monday course picked earlier.
            assertEquals("0", AttendanceTest.sentSince(before, "adjust/add.json").get("srcCourseHistId"));
        } finally {
            AppTestSupport.backend.restoreRoutes();
        }
    }

    @Test
    public void principalsSeeTheFirstClassOfTheirGradesWhichOnlyThePrimarySchoolHomeFetches() throws Exception {
        AppTestSupport.app();
        // Dropping the table clears any grade list kept from earlier tests.
        DbHelper.getInstance().drop(PrinClassResult.class); // as installed: no grade list kept yet
        // the kindergarten's home asks for no grade list (10128), so its principal has no class to show
        Intent kindergarten = tile(signIn("13800000001"), "课程");
        // Toasts are cleared before opening, so the toast checked comes from this screen.
        ShadowToast.reset();
        AppTestSupport.open(kindergarten);
        assertEquals("暂无相关班级课程信息", ShadowToast.getTextOfLatestToast());

        JsonObject second = new JsonObject(); // the primary school's only grade gets a second class
        second.addProperty("ID", 22);
        second.addProperty("Name", "一年级2班");
        second.addProperty("SchoolID", 2);
        second.addProperty("GradeName", "一年级");
        // A second class in the same grade, removed again in the finally block.
        AppTestSupport.backend.array("classes").add(second);
        try {
            MainActivity primary = signIn("13800000011");
            // Waits until the home screen has stored a grade list.
            idleUntil(() -> DbHelper.getInstance().searchFirst(PrinClassResult.class) != null); // the home's grade list has come
            CourseTabActivity tab = AppTestSupport.open(tile(primary, "课程"));
            assertEquals("一年级1班", text(tab, R.id.pop_name));
            idleUntil(() -> lesson(tab, "第一节") != null);
            assertEquals("语文/陈老师", cell(lesson(tab, "第一节"), 1));
            // Principals get no swap button.
            assertEquals(View.GONE, tab.findViewById(R.id.adjust_course).getVisibility());
            // one grade, two classes: the class picker is there
            assertEquals(View.VISIBLE, tab.findViewById(R.id.pop).getVisibility());
            click(tab.findViewById(R.id.pop));
            // With two classes in the grade, tapping the picker opens a popup.
            assertNotNull(popup());
        } finally {
            AppTestSupport.backend.array("classes").remove(second);
        }
    }
}
