/*
 * Robolectric tests of the home screen cover switching class or child, shortcuts made from the
 * role dialog, a role switch refused at XMPP sign-in, the primary-school parent dashboard, and
 * course alarms set through AlarmManager. The helpers read the tile grid and the change dialog's
 * list and send real touch events where the lists react to touches. Sign-in, tiles and backend
 * routes come from AppTestSupport. Changed routes, unread counters and added lessons are put back
 * in finally blocks.
 */
package com.edu.xlb.xlbappv3;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsActivity;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.frags.MainSchoolFrag;
import com.edu.xlb.xlbappv3.receiver.AlarmReceiver;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import stub.Backend;

import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: J07 switch child or class, J08 shortcuts, J22 dashboard, J23 class reminders. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** A finger tap on the middle of a list row. */
    static void tapRow(RecyclerView list, int index) {
        // Sends DOWN then UP, 50 ms apart, at the row's centre, so the RecyclerView's own touch
        // handling delivers the item click. Row bounds are in the list's coordinates, which is
        // what dispatchTouchEvent on the list expects.
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The labels of the home tiles shown. */
    static List<String> labels(MainActivity main) {
        // Reads only the tiles currently laid out as children, not the adapter's data, so a tile
        // outside the grid's visible area is not listed.
        List<String> labels = new ArrayList<>();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.school_tv)).getText().toString());
        }
        return labels;
    }

    /** Whether the home tile with this label shows its red dot. */
    private static boolean dot(MainActivity main, String label) {
        // Also returns false when no laid-out tile has the label, so a missing tile reads the same
        // as a tile without a dot.
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (label.equals(text(item, R.id.school_tv))) {
                return item.findViewById(R.id.red_point).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    private static int size(RecyclerView list) {
        // Counts the adapter's data rather than the laid-out children and gives 0 before any
        // adapter is set, so it can be polled while the data loads.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /** Taps the entry of the change dialog (child or class) with this name; returns the dialog. */
    private static Dialog choose(String name) {
        // Idles first so the latest dialog's list is bound, then clicks the picture of the entry
        // with the given name. It throws if no laid-out entry matches.
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.main_school_dialog_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(text(item, R.id.item_stu_dialog_name_tv))) {
                item.findViewById(R.id.item_stu_dialog_pic_rv).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return dialog;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void aTurnedScreenShowsOneHomePage() throws Exception {
        MainActivity signedIn = AppTestSupport.signIn("13800000002", "123456");
        // A second MainActivity is built from the signed-in intent and then recreated, as after a
        // rotation. Exactly one MainSchoolFrag must remain afterwards.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, signedIn.getIntent()).setup();
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainSchoolFrag).count());
    }

    @Test
    public void aTeacherSwitchesClassAndAParentSwitchesToAChildInAPrimarySchool() throws Exception {
        MainActivity teacher = AppTestSupport.signIn("13800000002", "123456");
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.main_school_change_stu_iv).getVisibility());
        teacher.findViewById(R.id.main_school_change_stu_iv).performClick();
        assertEquals("选择班级", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.main_school_dialog_tv)).getText().toString());
        // Choosing the second class closes the dialog and stores position 1 and class id 13 in
        // preferences.
        Dialog classes = choose("中一班");
        assertFalse(classes.isShowing());
        assertEquals(1, PreferenceUtils.getPrefInt(teacher, "changeclasses_position", 0));
        assertEquals(13, PreferenceUtils.getPrefInt(teacher, "childrenworks_fam_class", 0));

        // another teacher, of one class, signs in on this phone: the news open on his class
        PreferenceUtils.setPrefInt(teacher, "ROLE", -1);
        MainActivity other = AppTestSupport.signIn("13800000003", "123456");
        NewsActivity news = AppTestSupport.open(AppTestSupport.tile(other, "新闻"));
        assertEquals("大二班", text(news, R.id.pop_name));

        PreferenceUtils.setPrefInt(teacher, "ROLE", -1);
        MainActivity parent = AppTestSupport.signIn("13900000001", "123456");
        assertEquals("阳光幼儿园", text(parent, R.id.school_main_title_tv));
        assertEquals(View.GONE, parent.findViewById(R.id.main_pm_school_notif_all).getVisibility());
        // Waits for the first child's name to be stored, so the child list is loaded before the
        // change dialog opens.
        AppTestSupport.idleUntil(() -> "刘小明妈妈".equals(PreferenceUtils.getPrefString(parent, "alname", "")));
        parent.findViewById(R.id.main_school_change_stu_iv).performClick();
        assertEquals("选择小孩", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.main_school_dialog_tv)).getText().toString());
        // Picking the second child switches the school title and stores position 1, setui 2 and
        // class 21 in preferences.
        choose("刘小丽");
        assertEquals("实验小学", text(parent, R.id.school_main_title_tv));
        assertEquals(1, PreferenceUtils.getPrefInt(parent, "changestudents_position", 0));
        assertEquals(2, PreferenceUtils.getPrefInt(parent, "userinfoex_setui", 0));
        assertEquals(21, PreferenceUtils.getPrefInt(parent, "childrenworks_fam_class", 0));
        assertEquals("刘小丽妈妈", PreferenceUtils.getPrefString(parent, "alname", ""));
        // the primary school's cards appear, with the notices of the child's class
        assertEquals(View.VISIBLE, parent.findViewById(R.id.main_pm_school_notif_all).getVisibility());
        AppTestSupport.idleUntil(() -> "一年级1班家长会通知".equals(text(parent, R.id.main_pm_school_notif_title1)));
        AppTestSupport.idleUntil(() -> labels(parent).contains("学生风采"));
    }

    @Test
    public void theRoleDialogMakesAHomeShortcutForThePrincipalAndEachChild() throws Exception {
        MainActivity main = AppTestSupport.signIn("13800000011", "123456");
        main.findViewById(R.id.iv_change).performClick();
        Dialog roles = ShadowDialog.getLatestDialog();
        // A user who is both principal and parent gets the principal and parent rows but not the
        // teacher row.
        assertEquals(View.VISIBLE, roles.findViewById(R.id.change_rl_mas).getVisibility());
        assertEquals(View.VISIBLE, roles.findViewById(R.id.change_rl_fam).getVisibility());
        assertEquals(View.GONE, roles.findViewById(R.id.change_rl_tea).getVisibility());
        roles.findViewById(R.id.change_character_shortcut_icon).performClick();
        assertFalse(roles.isShowing());
        List<Intent> shortcuts = new ArrayList<>();
        // Broadcasts pile up, so each poll rebuilds the list and waits for exactly two install
        // requests: the principal's first, then the child's.
        AppTestSupport.idleUntil(() -> {
            shortcuts.clear();
            for (Intent i : shadowOf(main.getApplication()).getBroadcastIntents()) {
                if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) shortcuts.add(i);
            }
            return shortcuts.size() == 2;
        });
        assertEquals("校长", shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent principal = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
        assertTrue(main.getPackageManager().getActivityInfo(principal.getComponent(), 0).exported); // a launcher may start it
        // The principal's shortcut opens home with userType 3.
        assertEquals(3, principal.getIntExtra("userType", 0));
        // the child's avatar cannot be loaded, so the default picture stands in
        assertEquals("赵小雨", shortcuts.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(shortcuts.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent child = shortcuts.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The child's shortcut carries the child's position 0 among the children.
        assertEquals(0, child.getIntExtra("position", -1));
        // the child's shortcut opens home as the parent
        MainActivity asParent = Robolectric.buildActivity(MainActivity.class, child).setup().get();
        assertEquals(2, PreferenceUtils.getPrefInt(asParent, "ROLE", -1));
        AppTestSupport.idleUntil(() -> labels(asParent).contains("小孩座位"));
    }

    @Test
    public void aRoleSwitchFromHomeFailsWhenXmppRefusesTheSignIn() throws Exception {
        MainActivity main = AppTestSupport.signIn("13800000011", "123456");
        // Waits until the XMPP connection has signed in, so the later failure comes from the role
        // switch and not from the first sign-in.
        AppTestSupport.idleUntil(() -> XlbService.ser != null && XlbService.ser.isAuthenticated());
        // the password saved at sign-in no longer holds (changed elsewhere)
        PreferenceUtils.setPrefString(main, "password", Backend.hex("MD5", "000000"));
        main.findViewById(R.id.iv_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_rl_fam).performClick();
        // The latest dialog may not be the progress dialog, so a missing message view is treated
        // as not yet failed.
        AppTestSupport.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = (TextView) d.findViewById(R.id.tv_progress_dialog_message);
            return message != null && "切换身份失败".equals(message.getText().toString());
        });
    }

    @Test
    public void aPrimaryParentsHomeShowsBannerDotsNoticesStarsAndCameras() throws Exception {
        MainActivity main = AppTestSupport.signIn("13900000011", "123456");
        // This user's unread counters row is changed by the tile tap below; finally resets
        // msgHomework to 1 for other tests.
        JsonObject counters = AppTestSupport.backend.first("unread", "userId", 111);
        try {
            AppTestSupport.idleUntil(() -> "一年级1班家长会通知".equals(text(main, R.id.main_pm_school_notif_title1)));
            assertEquals("12-12", text(main, R.id.main_pm_school_notiff));
            assertEquals("关于期末考试安排的通知", text(main, R.id.main_pm_school_notif_title2));
            assertEquals("12-10", text(main, R.id.main_pm_school_notifs));

            ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.head_viewpager)).getChildAt(0);
            AppTestSupport.idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
            banner.getChildAt(0).performClick();
            Intent news = shadowOf(main).getNextStartedActivity();
            // The URL is passed as the failure message so that a wrong URL shows in the report.
            assertTrue(news.getStringExtra("url"), news.getStringExtra("url").contains("/api/news/4/v2.jhtml?userid=111&usertype=2"));

            // Notices and homework have unread items, while attendance has none.
            AppTestSupport.idleUntil(() -> dot(main, "通知") && dot(main, "作业"));
            assertFalse(dot(main, "学生考勤"));

            RecyclerView stars = (RecyclerView) main.findViewById(R.id.main_pm_classstar_recyclerview);
            AppTestSupport.idleUntil(() -> size(stars) == 3); // the class's children, the one not graded yet last
            assertEquals("刘小丽", ((TextView) stars.getChildAt(0).findViewById(R.id.main_pm_recy_item_name)).getText().toString());
            tapRow(stars, 0);
            Intent star = shadowOf(main).getNextStartedActivity();
            assertEquals("com.edu.xlb.xlbappv3.acitivity.ClassStarGradeActivity", star.getComponent().getClassName());
            assertEquals("第15周班级之星", star.getStringExtra("title"));
            // Tapping the first star opens the class-star screen for week 15 with id 2.
            assertEquals(2, star.getIntExtra("id", 0));
            RecyclerView cameras = (RecyclerView) main.findViewById(R.id.main_pm_video_recyclerview);
            AppTestSupport.idleUntil(() -> size(cameras) == 3);
            tapRow(cameras, 0);
            assertEquals("com.edu.xlb.xlbappv3.acitivity.VideoListActivity",
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            Thread.sleep(600); // a second tap within 500 ms counts as a double tap
            tapRow(cameras, 2);
            // The third camera is offline, so only a toast appears and no screen opens.
            assertEquals("该设备已离线", ShadowToast.getTextOfLatestToast());

            // Waits for the class list, the len_limit value and the second unread count, so that
            // none of them lands after the tile tap and changes the dots being checked.
            AppTestSupport.idleUntil(() -> DbHelper.getInstance().searchFirst(PrinClassResult.class) != null);
            AppTestSupport.idleUntil(() -> MainSchoolFrag.len_limit == 120);
            AppTestSupport.settle(); // the home's second count of unread items

            // a tapped tile clears its dot, here and in the stand-in's counters
            assertEquals("com.edu.xlb.xlbappv3.acitivity.HomeWorkParentActivity",
                    AppTestSupport.tile(main, "作业").getComponent().getClassName());
            // Only the tapped tile loses its dot, and the backend's homework counter drops to 0.
            AppTestSupport.idleUntil(() -> !dot(main, "作业"));
            assertTrue(dot(main, "通知"));
            assertEquals(0, counters.get("msgHomework").getAsInt());

            // reloaded on news_update: a school without notices says so
            AppTestSupport.backend.route("/api/xlb/news/list.json", p -> Backend.ok(new JsonArray()));
            main.sendBroadcast(new Intent("news_update"));
            AppTestSupport.idleUntil(() -> "暂无公告信息".equals(text(main, R.id.main_pm_school_notif_title1)));
        } finally {
            AppTestSupport.backend.restoreRoutes();
            counters.addProperty("msgHomework", 1);
        }
    }

    @Test
    public void homeSetsAReminderBeforeTheStartAndTheEndOfATeachersCourse() throws Exception {
        // a course ahead in this week: tomorrow after the seeded lessons, or on a Sunday later today
        LocalDateTime start = LocalDate.now().getDayOfWeek() != DayOfWeek.SUNDAY ? LocalDate.now().plusDays(1).atTime(15, 0)
                : LocalDateTime.now().plusMinutes(11).withSecond(0).withNano(0);
        // The test is skipped when the course would end in the next week. On a Sunday at 23:55,
        // the start is 00:06 Monday and the end is Monday 00:51, and 1 is less than 7.
        assumeTrue("the course must start and end this week", start.plusMinutes(45).getDayOfWeek().getValue() >= LocalDate.now().getDayOfWeek().getValue());
        List<JsonObject> added = new ArrayList<>();
        // Adds lesson 99 lasting 45 minutes; takeAway in finally removes it again.
        CourseTest.addLesson(added, 99, "第九节", start, 45, 12, "科学");
        try {
            // the teacher has turned the reminders on (教学提醒, J64)
            PreferenceUtils.setPrefBoolean(AppTestSupport.app(), "switch", true);
            // Taken before sign-in, so every alarm set afterwards must trigger no earlier than
            // this moment.
            long now = System.currentTimeMillis();
            MainActivity main = AppTestSupport.signIn("13800000012", "123456");
            ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
            // The start alarm fires 10 minutes before the course begins and the end alarm 5
            // minutes before it ends. For a 15:00 start that is 14:50 and 15:40.
            long startAt = start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - 10 * 60 * 1000;
            long endAt = start.plusMinutes(45).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - 5 * 60 * 1000;
            AppTestSupport.idleUntil(() -> alarm(alarms, startAt) != null && alarm(alarms, endAt) != null);
            ShadowAlarmManager.ScheduledAlarm before = alarm(alarms, startAt);
            assertEquals(AlarmManager.RTC_WAKEUP, before.getType());
            Intent starting = shadowOf(before.operation).getSavedIntent();
            assertEquals(AlarmReceiver.class.getName(), starting.getComponent().getClassName());
            assertEquals("科学", starting.getStringExtra("courses"));
            assertEquals("一年级1班", starting.getStringExtra("className"));
            assertEquals(99, starting.getIntExtra("alarmsID", 0));
            Intent ending = shadowOf(alarm(alarms, endAt).operation).getSavedIntent();
            // The end alarm's id is the bitwise complement of the lesson id, so ~99 is -100 and
            // cannot clash with the start alarm's 99.
            assertEquals(~99, ending.getIntExtra("alarmeID", 0));
            // nothing is set for a time already past
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                assertTrue(a.getTriggerAtMs() >= now);
            }
        } finally {
            CourseTest.takeAway(added);
        }
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, long at) {
        // Matches the trigger time to the exact millisecond and returns null when no scheduled
        // alarm has it, which idleUntil polls on.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getTriggerAtMs() == at) return a;
        }
        return null;
    }
}
