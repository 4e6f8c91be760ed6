/*
 * Exercises the visitor screens: a parent's booking form and its target picker, the staff's
 * history with its tabs and calendar, a visit's detail with approve, refuse, extend and
 * call-the-guard actions, and the white and black name lists. Tests seed visits into the backend's
 * "visits" array with visit(), sign in as each role, and open each next screen with
 * AppTestSupport.open. Results between screens are handed back by hand through the activity
 * shadows, because under Robolectric a started activity is only recorded, not run. Assertions read
 * both the screens and the backend's stored JSON, and every test removes what it added in a
 * finally block so later tests see the same data.
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.frags.MainSchoolFrag;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.entity.VisitHistory;
import com.edu.xlb.xlbappv3.module.visitor.blacklist.VisitorBlacklistActivity;
import com.edu.xlb.xlbappv3.module.visitor.detail.VisitorDelayWinAct;
import com.edu.xlb.xlbappv3.module.visitor.detail.VisitorDetActivity;
import com.edu.xlb.xlbappv3.module.visitor.history.HistoryListFrag;
import com.edu.xlb.xlbappv3.module.visitor.history.VisitorHisActivity;
import com.edu.xlb.xlbappv3.util.AlarmManageUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.edu.xlb.xlbappv3.module.visitor.regist.SearchTargetActivity;
import com.edu.xlb.xlbappv3.module.visitor.regist.VisitorRegActivity;
import com.edu.xlb.xlbappv3.module.visitor.regist.VisitorTargetActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import stub.Backend;

import static com.edu.xlb.xlbappv3.HomeworkTest.hud;
import static com.edu.xlb.xlbappv3.WorksTest.click;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visitors: booking a visit, the histories and approval, a visit's detail and actions, the name lists. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    /** Taps 到访时间 and picks the time (the wheels: month, day, hour, minute). */
    private static void pickTime(Activity reg, Calendar at) {
        // Tapping the date field opens the picker dialog, which is then the latest AlertDialog.
        click(reg, R.id.visitor_info_date);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are gathered in view-tree order, and the code relies on that order being
        // month, day, hour, minute.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Calendar.MONTH counts from 0, so a time in March, month 2, turns the first wheel to 3.
        wheels.get(0).setValue(at.get(Calendar.MONTH) + 1);
        wheels.get(1).setValue(at.get(Calendar.DATE));
        wheels.get(2).setValue(at.get(Calendar.HOUR_OF_DAY));
        wheels.get(3).setValue(at.get(Calendar.MINUTE));
        // Confirming runs the form's time check at once, and idle() lets the toast and the field's
        // text update before the caller asserts.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the option picker's wheel to an option and confirms. */
    private static void pickOption(int index) {
        // The picker must already be open, as the latest AlertDialog, when this is called; callers
        // tap the field just before.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // The index becomes the wheel's value; in the callers 2 means 90 minutes on the booking
        // form, and 0 means 30 minutes on the extension screen.
        wheels.get(0).setValue(index);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A visit in the stand-in's store: a visitor (a parent of school 1) to a person, from a time, for some minutes, in a state. */
    static JsonObject visit(String visitorMobile, String visitorName, String targetMobile, String targetName,
                            Calendar start, int minutes, int iStatus) throws Exception {
        // app() is called first so the backend exists before its arrays are read.
        AppTestSupport.app();
        JsonObject v = new JsonObject();
        int id = 0;
        // The new ID is one more than the largest stored ID, so it matches no existing visit; IDs
        // 3 and 7 give 8, and an empty array gives 1.
        for (com.google.gson.JsonElement e : backend.array("visits")) id = Math.max(id, e.getAsJsonObject().get("ID").getAsInt());
        // The end is worked out on a clone so the caller's start Calendar is left unchanged.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, minutes);
        v.addProperty("ID", id + 1);
        v.addProperty("TargetName", targetName);
        v.addProperty("TargetMobile", targetMobile);
        // The %< flags reuse the one Calendar argument, and seconds are always written as 00, so a
        // start at 14:07:42 is stored with the time "14:07:00".
        v.addProperty("StartDate", String.format("%tY/%<tm/%<td %<tH:%<tM:00", start));
        v.addProperty("EndDate", String.format("%tY/%<tm/%<td %<tH:%<tM:00", end));
        v.addProperty("VisitLen", minutes);
        v.addProperty("VisitMobile", visitorMobile);
        v.addProperty("VisitName", visitorName);
        v.addProperty("Reason", "家长会");
        // Going by what the tests assert, 1 shows as waiting for approval and 5 as agreed; the
        // app's actions later set 6 for refused and 8 for ended.
        v.addProperty("iStatus", iStatus);
        v.addProperty("Remark", "");
        v.addProperty("DateCreated", "2025-03-09 20:00:00");
        v.addProperty("QrCodeUrl", "");
        v.addProperty("SchoolID", 1);
        v.addProperty("HeadImg", "");
        v.addProperty("ApproveRole", 0);
        v.addProperty("VisitID", 101);
        // 1001 is the same student ID the booking test expects to be stored for this parent.
        v.addProperty("StudentID", 1001);
        v.add("DataGP", new com.google.gson.JsonArray());
        // Once added, the visit is served to the app's requests. The returned object is the stored
        // one, so later changes made through the app can be read on it.
        backend.array("visits").add(v);
        return v;
    }

    static Calendar inMinutes(int minutes) {
        // A negative count gives a past time, which callers use to seed a visit that is already
        // running.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return c;
    }

    /** The list of a history tab (0 全部, 1 待审批, 2 已审批, 3 已结束). */
    private static RecyclerView tab(VisitorHisActivity his, int index) {
        ((TabLayout) his.findViewById(R.id.visitor_his_filter)).getTabAt(index).select();
        // The tab's list fragment is attached only when the looper runs, so the idle comes before
        // the search.
        shadowOf(Looper.getMainLooper()).idle();
        HistoryListFrag frag = null;
        for (android.support.v4.app.Fragment f : his.getSupportFragmentManager().getFragments()) {
            // The fragment is found by its TAG, which is the tab's own label at the same index;
            // for example index 1 gives the fragment tagged "待审批".
            if (f instanceof HistoryListFrag && ((HistoryListFrag) f).getTAG().equals(new String[]{"全部", "待审批", "已审批", "已结束"}[index])) frag = (HistoryListFrag) f;
        }
        return (RecyclerView) frag.getView().findViewById(R.id.swipe_recycle_list_rlv);
    }

    /** Taps a day on the history calendar. */
    private static void tapDay(VisitorHisActivity his, Calendar day) throws Exception {
        List<View> days = new ArrayList<>();
        // Each day cell of the calendar is a CheckedTextView, so the cells are gathered by that
        // type.
        collect(his.findViewById(R.id.calendarView), android.widget.CheckedTextView.class, days);
        CalendarDay want = CalendarDay.from(day);
        for (View d : days) {
            // The day cell's getDate is read by reflection on the cell's own class, since the cell
            // type is not public to the test.
            java.lang.reflect.Method date = d.getClass().getDeclaredMethod("getDate");
            date.setAccessible(true);
            // Only a visible, enabled cell is clicked, so a hidden or disabled cell that holds the
            // same date is passed over.
            if (want.equals(date.invoke(d)) && d.getVisibility() == View.VISIBLE && d.isEnabled()) {
                d.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no day " + want);
    }

    /** The views of a type under a view (e.g. a picker's wheels). */
    static <T extends View> void collect(View view, Class<T> type, List<? super T> into) {
        // The root view is checked too, and children are visited depth-first in order, so the list
        // follows the layout's order.
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }

    /** Staff's history, from the 预约访问 tile. */
    private static VisitorHisActivity history(String staff) throws Exception {
        MainActivity main = signIn(staff);
        // len_limit is a static field filled once the home screen has the school's longest visit.
        // Waiting for 60 keeps later screens from comparing against a limit that has not loaded.
        idleUntil(() -> MainSchoolFrag.len_limit == 60); // the home screen has the kindergarten's longest visit
        return AppTestSupport.open(tile(main, "预约访问"));
    }

    /** A visit of today opened from the history, as its row is tapped. */
    private static VisitorDetActivity openVisit(VisitorHisActivity his, String visitor) throws Exception {
        // row() gives null until a row with that name is laid out, so this waits for the history
        // to load.
        idleUntil(() -> row(tab(his, 0), R.id.visitor_his_name, visitor) != null);
        // The tap goes to the row's inner layout, the view that opens the detail.
        row(tab(his, 0), R.id.visitor_his_name, visitor).findViewById(R.id.visitor_his_rl).performClick();
        Intent intent = AppTestSupport.nextStarted(his);
        assertEquals(VisitorDetActivity.class.getName(), intent.getComponent().getClassName());
        VisitorDetActivity det = AppTestSupport.open(intent);
        // The detail counts as loaded only when the visitor's name is shown and the
        // pull-to-refresh has stopped; an action taken earlier could act on a visit that has not
        // loaded.
        idleUntil(() -> visitor.equals(text(det, R.id.visitor_info_name))
                && !((SwipeRefreshLayout) det.findViewById(R.id.visitor_det_swipe)).isRefreshing()); // loaded
        return det;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a button of the dialog shown last. */
    private static void dialogTap(int id) {
        // The dialog must be the one shown last; idle() then runs what the tapped button posted.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The parent's booking form, once the name-list check has answered. */
    private static VisitorRegActivity bookingForm(String mobile) throws Exception {
        MainActivity main = signIn(mobile);
        Intent intent = tile(main, "预约访问");
        assertEquals(VisitorRegActivity.class.getName(), intent.getComponent().getClassName());
        VisitorRegActivity reg = AppTestSupport.open(intent);
        // Either answer to the name-list check ends the wait: the form showing, or the name text
        // filled with a white-list or refusal message.
        idleUntil(() -> reg.findViewById(R.id.visitor_reg_info_sv).getVisibility() == View.VISIBLE
                || text(reg, R.id.visitor_reg_name_txt).length() > 0);
        AppTestSupport.settle(); // with the home's visit limit that marks a long visit
        return reg;
    }

    @Test
    public void parentBooksAVisitAndTheTeacherAndPrincipalSeeIt() throws Exception {
        AppTestSupport.app();
        // The number of visits before the test; the finally block trims the array back to it,
        // which drops whatever the booking stored.
        int visits = backend.array("visits").size();
        try {
            VisitorRegActivity reg = bookingForm("13900000001");
            assertEquals(View.VISIBLE, reg.findViewById(R.id.visitor_reg_info_sv).getVisibility());

            // the person to visit: the child's teachers first
            click(reg, R.id.visitor_info_target);
            Intent pick = shadowOf(reg).getNextStartedActivity();
            VisitorTargetActivity targets = AppTestSupport.open(pick);
            ExpandableListView list = (ExpandableListView) targets.findViewById(R.id.visitor_search_target);
            idleUntil(() -> list.getAdapter() != null && list.getCount() > 0);
            // Once the first group (the child's teachers) is expanded, the list's visible children
            // are the group header at 0, the first teacher at 1 and the next group's header at 2.
            list.expandGroup(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("任教老师", ((TextView) list.getChildAt(0).findViewById(R.id.group_name)).getText().toString());
            View teacher = list.getChildAt(1);
            assertEquals("李老师", text(teacher, R.id.target_name));
            assertEquals("班主任", text(teacher, R.id.target_subject));
            assertEquals("其他老师", ((TextView) list.getChildAt(2).findViewById(R.id.group_name)).getText().toString());
            // found by name on the search screen
            click(targets, R.id.ll_search);
            Intent find = shadowOf(targets).getNextStartedActivity();
            SearchTargetActivity search = AppTestSupport.open(find);
            ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("李");
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView found = (RecyclerView) search.findViewById(R.id.rlv_roster);
            assertEquals(1, found.getChildCount());
            AttendanceTest.tapRow(found, row(found, R.id.target_name, "李老师"));
            // Choosing a row finishes the search screen with its result.
            assertTrue(search.isFinishing());
            // The result chain has to be delivered in order: search to target screen, then target
            // screen to form, each with the intent that started the screen giving the result.
            shadowOf(targets).receiveResult(find, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            assertTrue(targets.isFinishing());
            shadowOf(reg).receiveResult(pick, shadowOf(targets).getResultCode(), shadowOf(targets).getResultIntent());
            assertEquals("李老师", text(reg, R.id.visitor_info_target));

            // a time later today, 90 minutes (over the kindergarten's 60: shown red), a reason and a selfie
            Calendar at = Calendar.getInstance();
            // Five minutes ahead keeps the time from being in the past; the same Calendar is
            // compared with the stored StartDate later.
            at.add(Calendar.MINUTE, 5);
            pickTime(reg, at);
            click(reg, R.id.visitor_info_span);
            pickOption(2); // 90分钟
            assertEquals("90分钟", text(reg, R.id.visitor_info_span));
            // The span is drawn in red because 90 minutes is over the school's limit of 60 that
            // the form has loaded.
            assertEquals(reg.getResources().getColor(R.color.red_primary_color), ((TextView) reg.findViewById(R.id.visitor_info_span)).getCurrentTextColor());
            ((android.widget.EditText) reg.findViewById(R.id.visitor_info_reason)).setText("给孩子送药");
            click(reg, R.id.visitor_info_img);
            Intent picker = shadowOf(reg).getNextStartedActivity();
            // A real 40 by 30 PNG is written to a temporary file and returned as the image
            // selector's result under "select_result", so the form has an actual image to upload
            // with the booking.
            File photo = File.createTempFile("selfie", ".png");
            ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getPath());
            shadowOf(reg).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

            click(reg, R.id.submit);
            Intent detail = AppTestSupport.nextStarted(reg);
            assertEquals(VisitorDetActivity.class.getName(), detail.getComponent().getClassName());
            VisitHistory booked = (VisitHistory) detail.getSerializableExtra("history");
            // The visit handed to the detail screen carries the ID under which the booking was
            // stored.
            JsonObject stored = backend.first("visits", "ID", booked.getID());
            // The stored target is the chosen teacher's number, reached through the search
            // screen's pick.
            assertEquals("13800000002", stored.get("TargetMobile").getAsString());
            assertEquals(90, stored.get("VisitLen").getAsInt());
            assertEquals("给孩子送药", stored.get("Reason").getAsString());
            assertEquals(1001, stored.get("StudentID").getAsInt());
            assertEquals(String.format("%tY/%<tm/%<td %<tH:%<tM:00", at), stored.get("StartDate").getAsString());
            // After upload the stored head image is a path under /upload/.
            assertTrue(stored.get("HeadImg").getAsString().contains("/upload/"));

            // the parent's detail: waiting, with the QR code for the guard
            VisitorDetActivity det = AppTestSupport.open(detail);
            idleUntil(() -> "待审批".equals(text(det, R.id.visitor_det_status)));
            assertEquals("访问时请向保安出示以下二维码", text(det, R.id.visitor_info_img_msg));
            assertEquals("李老师", text(det, R.id.visitor_info_target));
            RecyclerView images = (RecyclerView) det.findViewById(R.id.visitor_info_img_rlv);
            idleUntil(() -> images.getChildCount() == 1);
            // Tapping the QR image opens the image viewer, whose first URL must be the visit's
            // stored QrCodeUrl.
            AttendanceTest.tapRow(images, images.getChildAt(0));
            Intent photo2 = shadowOf(det).getNextStartedActivity();
            assertEquals(ShareDetailActivity.class.getName(), photo2.getComponent().getClassName());
            assertEquals(stored.get("QrCodeUrl").getAsString(), photo2.getStringArrayListExtra("img_url").get(0));

            // the teacher visited and the principal see it among today's visits
            for (String staff : new String[]{"13800000002", "13800000001"}) {
                VisitorHisActivity his = AppTestSupport.open(tile(signIn(staff), "预约访问"));
                // The first fragment is the 全部 list, read without selecting a tab.
                RecyclerView rows = (RecyclerView) his.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_recycle_list_rlv);
                idleUntil(() -> row(rows, R.id.visitor_his_name, "刘妈妈") != null);
                assertEquals("待审批", AttendanceTest.text(row(rows, R.id.visitor_his_name, "刘妈妈"), R.id.visitor_his_status));
            }
        } finally {
            while (backend.array("visits").size() > visits) backend.array("visits").remove(visits);
        }
    }

    @Test
    public void theTeacherSeesTheDaysVisitsByCalendarAndGetsAnAlarmBeforeOneEnds() throws Exception {
        // end holds the visit's start, five minutes ahead. The 30-minute length is added to it
        // further down to get the real end that the alarm is checked against.
        Calendar end = inMinutes(5);
        JsonObject today = visit("13900000001", "刘妈妈", "13800000002", "李老师", end, 30, 5);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        // Tomorrow's visit is waiting (status 1) and must not show until that day is picked on the
        // calendar.
        JsonObject next = visit("13900000003", "吴妈妈", "13800000002", "李老师", tomorrow, 30, 1);
        try {
            AlarmManageUtil.getInstance().release(); // a new process: the alarms go to this run's alarm manager
            VisitorHisActivity his = AppTestSupport.open(tile(signIn("13800000002"), "预约访问"));
            RecyclerView all = tab(his, 0);
            idleUntil(() -> row(all, R.id.visitor_his_name, "刘妈妈") != null);
            assertEquals("已同意", AttendanceTest.text(row(all, R.id.visitor_his_name, "刘妈妈"), R.id.visitor_his_status));
            assertEquals("30分钟", AttendanceTest.text(row(all, R.id.visitor_his_name, "刘妈妈"), R.id.visitor_his_span));
            // Today's list leaves out tomorrow's visit, and the agreed visit appears under 已审批 but
            // not under 待审批.
            assertNull(row(all, R.id.visitor_his_name, "吴妈妈"));
            assertNull(row(tab(his, 1), R.id.visitor_his_name, "刘妈妈"));
            assertNotNull(row(tab(his, 2), R.id.visitor_his_name, "刘妈妈"));

            // the agreed visit's end, 10 minutes early, is an alarm that opens the visit
            ShadowAlarmManager alarms = shadowOf((AlarmManager) his.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = null;
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                // The visit's alarm is told apart from any others by the action of the intent
                // saved in its PendingIntent.
                if ("VisitHistory".equals(shadowOf(a.operation).getSavedIntent().getAction())) alarm = a;
            }
            assertNotNull(alarm);
            // The stored times have whole minutes, so seconds and milliseconds are zeroed. A start
            // at 14:05:37 is stored as 14:05:00, its end is 14:35:00, and the alarm is due ten
            // minutes earlier, at 14:25:00.
            end.add(Calendar.MINUTE, 30);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);
            assertEquals(end.getTimeInMillis() - 10 * 60 * 1000, alarm.getTriggerAtMs());
            // The alarm is fired by sending its PendingIntent by hand; the idle runs what it
            // starts.
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager nm = (NotificationManager) his.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is posted under the visit's ID, and its content intent opens that
            // visit's detail.
            Notification n = shadowOf(nm).getNotification(today.get("ID").getAsInt());
            assertEquals("访问即将结束，请把握好时间", shadowOf(n).getContentText());
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(VisitorDetActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(today.get("ID").getAsInt(), open.getIntExtra("ID", 0));
            VisitorDetActivity det = AppTestSupport.open(open);
            idleUntil(() -> "刘妈妈".equals(text(det, R.id.visitor_info_name)));

            // tomorrow on the calendar: the visit waiting there
            tapDay(his, tomorrow);
            idleUntil(() -> row(tab(his, 0), R.id.visitor_his_name, "吴妈妈") != null);
            assertEquals("待审批", AttendanceTest.text(row(tab(his, 0), R.id.visitor_his_name, "吴妈妈"), R.id.visitor_his_status));
            assertNull(row(tab(his, 0), R.id.visitor_his_name, "刘妈妈"));

            // the teacher may only put a visitor on the black list
            row(tab(his, 0), R.id.visitor_his_name, "吴妈妈").findViewById(R.id.visitor_his_menu).performClick();
            android.app.Dialog menu = ShadowDialog.getLatestDialog();
            assertEquals("请选择需要对吴妈妈进行的操作", text(menu.getWindow().getDecorView(), R.id.visitor_dialog_hint));
            // The teacher's menu hides the white-list action and shows only the black-list one.
            assertEquals(View.GONE, menu.findViewById(R.id.visitor_dialog_confirm).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.visitor_dialog_confirm_more).getVisibility());
        } finally {
            // The seeded visits are removed so they do not show in later tests' histories.
            backend.array("visits").remove(today);
            backend.array("visits").remove(next);
        }
    }

    @Test
    public void thePrincipalPutsAVisitorOnTheWhiteListWhoThenSeesAPermanentQrCode() throws Exception {
        JsonObject today = visit("13900000001", "刘妈妈", "13800000003", "张老师", inMinutes(5), 30, 1);
        try {
            // the principal's menu on a visit: the white list
            VisitorHisActivity his = AppTestSupport.open(tile(signIn("13800000001"), "预约访问"));
            idleUntil(() -> row(tab(his, 0), R.id.visitor_his_name, "刘妈妈") != null);
            row(tab(his, 0), R.id.visitor_his_name, "刘妈妈").findViewById(R.id.visitor_his_menu).performClick();
            android.app.Dialog menu = ShadowDialog.getLatestDialog();
            // In the principal's menu the confirm action puts the visitor on the white list.
            menu.findViewById(R.id.visitor_dialog_confirm).performClick();
            idleUntil(() -> "处理成功".equals(hud()));
            // The new name-list entry has iType 1 here, while the black-list test expects 2, and
            // it belongs to school 1.
            JsonObject listed = backend.first("nameLists", "Mobile", "13900000001");
            assertEquals(1, listed.get("iType").getAsInt());
            assertEquals(1, listed.get("SchoolID").getAsInt());

            // the parent's booking: no form, the permanent QR code
            VisitorRegActivity reg = bookingForm("13900000001");
            // A white-listed parent gets the permanent-permission text and the QR image instead of
            // the booking form.
            assertEquals(reg.getString(R.string.white_visit_permission), text(reg, R.id.visitor_reg_name_txt));
            assertEquals(View.VISIBLE, reg.findViewById(R.id.visitor_reg_name_iv).getVisibility());
            assertEquals(View.GONE, reg.findViewById(R.id.visitor_reg_info_sv).getVisibility());

            // the parent's own visits, from 预约记录, without a calendar
            click(reg, R.id.rightTv);
            VisitorHisActivity mine = AppTestSupport.open(shadowOf(reg).getNextStartedActivity());
            // The parent's own history is opened without the calendar.
            assertEquals(View.GONE, mine.findViewById(R.id.calendarView).getVisibility());
            RecyclerView rows = tab(mine, 0);
            idleUntil(() -> row(rows, R.id.visitor_his_target, "张老师") != null);
            assertEquals("待审批", AttendanceTest.text(row(rows, R.id.visitor_his_target, "张老师"), R.id.visitor_his_status));
            // A visit to another teacher that is already in the backend's data shows as ended next
            // to the new one.
            assertEquals("已结束", AttendanceTest.text(row(rows, R.id.visitor_his_target, "李老师"), R.id.visitor_his_status));
        } finally {
            backend.array("visits").remove(today);
            JsonObject listed = backend.first("nameLists", "Mobile", "13900000001");
            // The entry is removed only if it was made, so a failure before the white-listing does
            // not break the cleanup.
            if (listed != null) backend.array("nameLists").remove(listed);
        }
    }

    @Test
    public void aVisitOverTheLimitWaitsForTheTeacherAndThePrincipalAndARefusalIsFinal() throws Exception {
        // 90 minutes is over the school's 60, so this visit needs both the teacher and the
        // principal; the 30-minute visit is within the limit.
        JsonObject longer = visit("13900000001", "刘妈妈", "13800000002", "李老师", inMinutes(2), 90, 1);
        JsonObject other = visit("13900000003", "吴妈妈", "13800000002", "李老师", inMinutes(3), 30, 1);
        try {
            VisitorDetActivity teacher = openVisit(history("13800000002"), "刘妈妈");
            idleUntil(() -> shown(teacher, R.id.visitor_det_agree));
            assertTrue(shown(teacher, R.id.visitor_det_disagree));
            click(teacher, R.id.visitor_det_agree);
            // The agree dialog shows no second action, and the one confirm button is tapped.
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.visitor_dialog_confirm_more).getVisibility());
            dialogTap(R.id.visitor_dialog_confirm);
            // After the teacher agrees to a visit over the limit, it waits for the principal.
            idleUntil(() -> "待校长审批".equals(text(teacher, R.id.visitor_det_status)));
            assertFalse(shown(teacher, R.id.visitor_det_agree));

            VisitorHisActivity his = history("13800000001");
            VisitorDetActivity principal = openVisit(his, "刘妈妈");
            idleUntil(() -> shown(principal, R.id.visitor_det_agree));
            click(principal, R.id.visitor_det_agree);
            dialogTap(R.id.visitor_dialog_confirm);
            // The stored visit reaches status 5, agreed, once the principal confirms.
            idleUntil(() -> backend.first("visits", "ID", longer.get("ID").getAsInt()).get("iStatus").getAsInt() == 5);
            // agreed: counting down to the start; the principal may end it
            idleUntil(() -> text(principal, R.id.visitor_det_timer).startsWith("开始倒计时"));
            assertTrue(shown(principal, R.id.visitor_det_disagree));
            assertFalse(shown(principal, R.id.visitor_det_agree));

            // within the limit the principal may only refuse; refused, the visit is over for everyone
            VisitorDetActivity refuse = openVisit(his, "吴妈妈");
            idleUntil(() -> shown(refuse, R.id.visitor_det_disagree));
            assertFalse(shown(refuse, R.id.visitor_det_agree));
            click(refuse, R.id.visitor_det_disagree);
            dialogTap(R.id.visitor_dialog_confirm);
            idleUntil(() -> "已拒绝".equals(text(refuse, R.id.visitor_det_status)));
            // The refusal is read on the seeded object itself, which the backend changed in place
            // to 6.
            assertEquals(6, other.get("iStatus").getAsInt());
        } finally {
            backend.array("visits").remove(longer);
            backend.array("visits").remove(other);
        }
    }

    @Test
    public void aRunningVisitIsExtendedTheGuardIsCalledAndThePrincipalEndsIt() throws Exception {
        // Started ten minutes ago and 30 minutes long, the visit is running with about 20 minutes
        // left.
        JsonObject running = visit("13900000001", "刘妈妈", "13800000002", "李老师", inMinutes(-10), 30, 5);
        // Array sizes before the test; new extension requests and guard calls are appended after
        // them, which is where they are read and from where they are trimmed.
        int delays = backend.array("visitDelays").size();
        int calls = backend.array("visitSos").size();
        try {
            // the parent: from the history, counting down to the end, asks for 30 minutes more
            VisitorRegActivity reg = bookingForm("13900000001");
            click(reg, R.id.rightTv);
            VisitorHisActivity mine = AppTestSupport.open(shadowOf(reg).getNextStartedActivity());
            idleUntil(() -> row(tab(mine, 0), R.id.visitor_his_status, "进行中") != null);
            row(tab(mine, 0), R.id.visitor_his_status, "进行中").findViewById(R.id.visitor_his_rl).performClick();
            VisitorDetActivity det = AppTestSupport.open(AppTestSupport.nextStarted(mine));
            idleUntil(() -> shown(det, R.id.visitor_det_delay));
            idleUntil(() -> text(det, R.id.visitor_det_timer).startsWith("结束倒计时")); // from the countdown's first tick
            click(det, R.id.visitor_det_delay);
            Intent ask = shadowOf(det).getNextStartedActivity();
            VisitorDelayWinAct delay = AppTestSupport.open(ask);
            click(delay, R.id.visitor_dialog_delay);
            // 60 more minutes on a 30-minute visit makes 90, over the limit of 60, so the warning
            // shows.
            pickOption(1); // 60分钟: 90 in all, over the kindergarten's 60
            assertTrue(shown(delay, R.id.visitor_dialog_overLen));
            click(delay, R.id.visitor_dialog_delay);
            // 30 more makes 60 in all, within the limit, and the warning is made invisible.
            pickOption(0);
            assertEquals(View.INVISIBLE, delay.findViewById(R.id.visitor_dialog_overLen).getVisibility());
            click(delay, R.id.visitor_dialog_confirm);
            idleUntil(delay::isFinishing);
            // The extension request is the entry appended at index delays.
            assertEquals(30, backend.array("visitDelays").get(delays).getAsJsonObject().get("DelayLen").getAsInt());
            // The extension screen's result code is passed back with no data, and the detail then
            // shows the extension as waiting.
            shadowOf(det).receiveResult(ask, shadowOf(delay).getResultCode(), null);
            idleUntil(() -> "延时待审批".equals(text(det, R.id.visitor_det_status)));

            // the teacher agrees to the extension: 60 minutes in all, still running
            VisitorDetActivity teacher = openVisit(history("13800000002"), "刘妈妈");
            // The teacher's detail shows the 30 minutes asked for, and the screen's title shows it
            // is an extension request.
            idleUntil(() -> "30分钟".equals(text(teacher, R.id.visitor_info_ex_tv)));
            assertEquals("延时申请", text(teacher, R.id.title_tv));
            click(teacher, R.id.visitor_det_agree);
            idleUntil(() -> shown(teacher, R.id.visitor_det_sos));
            // Agreeing adds the extension to the stored length, 30 plus 30.
            assertEquals(60, running.get("VisitLen").getAsInt());
            assertEquals("进行中", running.get("sStatus").getAsString());

            // and calls the guard
            click(teacher, R.id.visitor_det_sos);
            android.support.v7.app.AlertDialog sos = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("是否确认向保安求助？", text(sos.getWindow().getDecorView(), android.R.id.message));
            sos.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> "求助成功".equals(hud()));
            JsonObject call = backend.array("visitSos").get(calls).getAsJsonObject();
            // The guard call is tied to the visit through rID.
            assertEquals(running.get("ID").getAsInt(), call.get("rID").getAsInt());

            // the principal ends it
            VisitorDetActivity principal = openVisit(history("13800000001"), "刘妈妈");
            idleUntil(() -> shown(principal, R.id.visitor_det_disagree));
            click(principal, R.id.visitor_det_disagree);
            dialogTap(R.id.visitor_dialog_confirm);
            idleUntil(() -> "已结束".equals(text(principal, R.id.visitor_det_status)));
            // Ending the visit stores status 8.
            assertEquals(8, running.get("iStatus").getAsInt());
        } finally {
            backend.array("visits").remove(running);
            while (backend.array("visitDelays").size() > delays) backend.array("visitDelays").remove(delays);
            while (backend.array("visitSos").size() > calls) backend.array("visitSos").remove(calls);
        }
    }

    /** The principal's 白/黑名单 menu on the history, and the list chosen there. */
    private static VisitorBlacklistActivity nameList(VisitorHisActivity his, int item) throws Exception {
        // The right-hand text opens a popup menu, read from the application's shadow, whose item
        // id picks the white or the black list.
        click(his, R.id.rightTv);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        return AppTestSupport.open(shadowOf(his).getNextStartedActivity());
    }

    @Test
    public void thePrincipalBlackListsAVisitorAndTakesThemOffTheListAgain() throws Exception {
        JsonObject today = visit("13900000001", "刘妈妈", "13800000002", "李老师", inMinutes(5), 30, 1);
        try {
            VisitorHisActivity his = history("13800000001");
            assertEquals("白/黑名单", text(his, R.id.rightTv));
            VisitorDetActivity det = openVisit(his, "刘妈妈");
            // The edit icon opens the action menu on the detail, and confirm_more is the
            // black-list action.
            click(det, R.id.edit_iv);
            dialogTap(R.id.visitor_dialog_confirm_more);
            idleUntil(() -> "操作成功".equals(hud()));
            // A black-list entry is stored with iType 2.
            assertEquals(2, backend.first("nameLists", "Mobile", "13900000001").get("iType").getAsInt());

            VisitorBlacklistActivity white = nameList(his, R.id.tv_whiteList);
            assertEquals("白名单", text(white, R.id.title_tv));
            // With no white-listed visitors, the empty-list notice shows.
            idleUntil(() -> shown(white, R.id.swipe_recycle_nodata_tv));
            assertEquals("暂无白名单", text(white, R.id.swipe_recycle_nodata_tv));

            VisitorBlacklistActivity black = nameList(his, R.id.tv_blackList);
            assertEquals("黑名单", text(black, R.id.title_tv));
            RecyclerView rows = (RecyclerView) black.findViewById(R.id.swipe_recycle_list_rlv);
            idleUntil(() -> row(rows, R.id.blacklist_name, "刘妈妈") != null);
            // An entry already in the backend's data is listed with its remark beside the new one.
            assertEquals("多次未按时离校", AttendanceTest.text(row(rows, R.id.blacklist_name, "周爸爸"), R.id.blacklist_remark));
            assertEquals("13900000001", AttendanceTest.text(row(rows, R.id.blacklist_name, "刘妈妈"), R.id.blacklist_mobile));

            row(rows, R.id.blacklist_name, "刘妈妈").findViewById(R.id.blacklist_delete).performClick();
            android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("是否删除？", text(ask.getWindow().getDecorView(), android.R.id.message));
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Deleting removes only the chosen row and its stored entry; the other entry stays.
            idleUntil(() -> row(rows, R.id.blacklist_name, "刘妈妈") == null);
            assertNotNull(row(rows, R.id.blacklist_name, "周爸爸"));
            assertNull(backend.first("nameLists", "Mobile", "13900000001"));
        } finally {
            backend.array("visits").remove(today);
            JsonObject listed = backend.first("nameLists", "Mobile", "13900000001");
            if (listed != null) backend.array("nameLists").remove(listed);
        }
    }

    /** Picks the first of the child's teachers on the target screen and hands the choice back to the form. */
    private static void pickTarget(VisitorRegActivity reg) throws Exception {
        click(reg, R.id.visitor_info_target);
        Intent pick = shadowOf(reg).getNextStartedActivity();
        VisitorTargetActivity targets = AppTestSupport.open(pick);
        ExpandableListView list = (ExpandableListView) targets.findViewById(R.id.visitor_search_target);
        idleUntil(() -> list.getAdapter() != null && list.getCount() > 0);
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking flat position 1 picks the first teacher under the expanded first group.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(reg).receiveResult(pick, shadowOf(targets).getResultCode(), shadowOf(targets).getResultIntent());
    }

    @Test
    public void aBookingNeedsAPersonATimeNotPastAndASelfieAndTheBlackListMayNotBook() throws Exception {
        AppTestSupport.app();
        int visits = backend.array("visits").size();
        VisitorRegActivity reg = bookingForm("13900000001");
        // An empty form is checked in a fixed order, each submit stopping at the first gap: the
        // person, then the time, then the selfie.
        click(reg, R.id.submit);
        assertEquals("请选择预约对象", ShadowToast.getTextOfLatestToast());
        pickTarget(reg);
        click(reg, R.id.submit);
        assertEquals("请选择到访时间", ShadowToast.getTextOfLatestToast());
        // A time an hour past is refused at once, and the field goes back to its prompt.
        pickTime(reg, inMinutes(-60));
        assertEquals("到访时间不能早于现在时间", ShadowToast.getTextOfLatestToast());
        assertEquals("点击选择到访时间", text(reg, R.id.visitor_info_date));
        pickTime(reg, inMinutes(5));
        click(reg, R.id.submit);
        assertEquals("请上传本人自拍", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        // No visit was stored by any of the refused submits.
        assertEquals(visits, backend.array("visits").size());

        // leaving the filled form asks first
        click(reg, R.id.back_iv);
        assertFalse(reg.isFinishing());
        android.support.v7.app.AlertDialog quit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reg.isFinishing());

        // a parent on the black list gets no form
        VisitorRegActivity refused = bookingForm("13900000002");
        assertEquals("您没有预约访问的权限", text(refused, R.id.visitor_reg_name_txt));
        assertEquals(View.GONE, refused.findViewById(R.id.visitor_reg_info_sv).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.visitor_reg_name_iv).getVisibility());
    }

    @Test
    public void failedAnswersSaySo() throws Exception {
        JsonObject running = visit("13900000001", "刘妈妈", "13800000002", "李老师", inMinutes(-10), 30, 5);
        try {
            // route swaps the handler of one endpoint for a failure; restoreRoutes in the finally
            // block puts back the usual handlers.
            backend.route("/Webservice/BabycareWebserviceV3.asmx/SeekHelpInsert", p -> Backend.fail("服务器错误"));
            VisitorDetActivity teacher = openVisit(history("13800000002"), "刘妈妈");
            idleUntil(() -> shown(teacher, R.id.visitor_det_sos));
            click(teacher, R.id.visitor_det_sos);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> "求助失败，请重试".equals(hud()));

            // the parent's history that cannot be had
            backend.route("/Webservice/BabycareWebserviceV3.asmx/GetRequestByFamilyID", p -> Backend.fail("服务器错误"));
            VisitorRegActivity reg = bookingForm("13900000001");
            click(reg, R.id.rightTv);
            VisitorHisActivity mine = AppTestSupport.open(shadowOf(reg).getNextStartedActivity());
            // A failed history fetch shows a toast, and the list is then hidden behind the no-data
            // notice in its parent layout.
            idleUntil(() -> "获取广播列表失败！".equals(ShadowToast.getTextOfLatestToast()));
            RecyclerView rows = tab(mine, 0);
            assertEquals(View.GONE, rows.getVisibility());
            assertEquals(View.VISIBLE, ((View) rows.getParent()).findViewById(R.id.swipe_recycle_nodata_tv).getVisibility());
        } finally {
            backend.restoreRoutes();
            backend.array("visits").remove(running);
        }
    }
}
