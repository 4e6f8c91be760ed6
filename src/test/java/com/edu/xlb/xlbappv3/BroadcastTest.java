/*
 * Drives the principal's broadcast screens under Robolectric against the shared fake backend. It
 * checks both what the screens show and which broadcastTasks rows the backend ends up holding.
 * Screens start through open, which pauses the screen beneath and records both in opened and
 * paused. backTo and closeScreens then unwind them top first, pausing each screen only if it is
 * still resumed before stop and destroy. Server answers and XMPP confirmations arrive
 * asynchronously, so most steps idle the main looper or poll with idleUntil. Tests that add or
 * change rows undo that in finally, so the seeded tasks other tests assert on, such as 周末安全提示
 * being off, are as before.
 */
package com.edu.xlb.xlbappv3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.module.masterspeaker.MasterBroadcastActivity;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.view.BroadcastLiveActivity;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.view.BroadcastTaskActivity;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The principal's broadcast: J81 the task list (switched on and off and deleted over XMPP, each change confirmed by
 * the school's server), J82 speaking live to chosen classes, J83 making and editing a scheduled task.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    /** The screens a test opened, closed after it as leaving them would (their EventBus subscriptions end). */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Screens of opened that have been paused and not resumed since, so each is paused at most
     * once before it is stopped.
     */
    private final Set<Activity> paused = new HashSet<>();

    @After
    public void closeScreens() {
        // Walks from the top of the stack down, so a screen is destroyed before the one it was
        // started over.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = opened.get(i);
            // Only a screen still resumed is paused here, keeping each one's lifecycle resumed,
            // paused, stopped, destroyed.
            if (!paused.contains(screen.get())) screen.pause();
            screen.stop().destroy();
        }
    }

    /** Starts the screen of this intent over the one on top, which pauses (as the system does). */
    private <T extends Activity> T open(Intent intent) throws Exception {
        // paused.add is true only the first time, so a screen already covered is not paused twice;
        // the isEmpty check keeps an empty stack from being indexed.
        if (!opened.isEmpty() && paused.add(opened.get(opened.size() - 1).get())) opened.get(opened.size() - 1).pause();
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible with this intent attached.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        // Runs work the new screen posted while starting, before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Back on this screen, the ones above it closed. */
    private void backTo(Activity screen) {
        // Precondition: screen is in opened; otherwise the loop empties the list and then indexes
        // -1.
        while (opened.get(opened.size() - 1).get() != screen) {
            ActivityController<? extends Activity> top = opened.remove(opened.size() - 1);
            // remove returns false for a screen still resumed, which is paused first.
            if (!paused.remove(top.get())) top.pause();
            top.stop().destroy();
        }
        // The target is resumed only if open had paused it, as returning to it would do.
        if (paused.remove(screen)) opened.get(opened.size() - 1).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; the main looper then runs, which lets ButterKnife take the next tap. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The principal of the kindergarten, signed in (XMPP too), on the task list of the tile "校长广播". */
    private MasterBroadcastActivity taskList() throws Exception {
        // Signs in with the principal's mobile and takes the intent behind the tile; the asserts
        // check that it opens the task list for school 1.
        Intent intent = tile(signIn("13800000001"), "校长广播");
        assertEquals(MasterBroadcastActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("schoolID", 0));
        // Switching and deleting go over XMPP, so the service must exist and be authenticated
        // first.
        idleUntil(() -> XlbService.ser != null && XlbService.ser.isAuthenticated());
        MasterBroadcastActivity list = open(intent);
        // The seeded task 午休提醒 appearing marks the list as loaded.
        idleUntil(() -> row(tasks(list), R.id.taskhis_title, "午休提醒") != null);
        return list;
    }

    private static RecyclerView tasks(MasterBroadcastActivity list) {
        return (RecyclerView) list.findViewById(R.id.swipe_recycle_list_rlv);
    }

    private static Switch enabled(MasterBroadcastActivity list, String task) {
        // The switch inside the row whose taskhis_title reads this task name.
        return (Switch) row(tasks(list), R.id.taskhis_title, task).findViewById(R.id.taskhis_switch);
    }

    /** The text of the progress dialog shown last. */
    private static String progress() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_dialog_message);
        // Returns an empty string when the latest dialog lacks that view, such as a time picker,
        // so polls comparing it keep waiting instead of throwing.
        return message == null ? "" : message.getText().toString();
    }

    private static JsonObject task(String name) {
        // The first stored row with this TaskName; the deletion checks expect it to be null once
        // the row is gone.
        return backend.first("broadcastTasks", "TaskName", name);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The task screen of this intent, once the school's classes are in (a new task and the tasks here take them all). */
    private BroadcastTaskActivity taskScreen(Intent intent) throws Exception {
        assertEquals(BroadcastTaskActivity.class.getName(), intent.getComponent().getClassName());
        BroadcastTaskActivity task = open(intent);
        // The class row reads 全部班级 only once the classes have loaded, and every test here waits
        // for that before using the screen.
        idleUntil(() -> "全部班级".equals(shown(task, R.id.task_class_tv)));
        return task;
    }

    /** Taps a row of the task screen that opens a screen for a result, acts there, goes back and hands the result on. */
    private void onScreenOf(BroadcastTaskActivity task, int row, Consumer<Activity> act) throws Exception {
        tap(task.findViewById(row));
        // The intent the row started for a result both opens the child screen and later keys the
        // result.
        ShadowActivity.IntentForResult started = shadowOf(task).getNextStartedActivityForResult();
        Activity screen = open(started.intent);
        act.accept(screen);
        // The result is read only after the back tap, so whatever the child screen has set by then
        // is what the task screen receives.
        tap(screen.findViewById(R.id.back_iv));
        // Hands code and data to the task screen as the system would once the child finished.
        shadowOf(task).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void pickTime(BroadcastTaskActivity task, int hour, int minute) {
        task.findViewById(R.id.task_time_rl).performClick();
        // The picker opened by the click is the latest dialog; setting the time and pressing its
        // positive button reaches the screen's listener, so 7 and 50 show as 07:50.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void pickLoop(BroadcastTaskActivity task, int item) {
        task.findViewById(R.id.task_loop_rl).performClick();
        // item is an index into the dialog's list: index 1 reads 2次 and is stored as frequency 2
        // in the text task test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void send(BroadcastTaskActivity task, String text) {
        ((EditText) task.findViewById(R.id.et_prinbroad_text)).setText(text);
        // The text is set before the tap that reads it; an empty string leaves the content empty
        // for the validation test.
        tap(task.findViewById(R.id.btn_prinbroad_send));
    }

    /** In the open class panel: shows the grade and taps these of its classes (rows from 0). */
    private static void tapClasses(Activity screen, int gradeList, int grade, int... rows) {
        ListView grades = (ListView) screen.findViewById(gradeList);
        // Position and id both take the grade index; the idle lets the class list fill for that
        // grade before its rows are clicked.
        grades.performItemClick(grades.getChildAt(grade), grade, grade);
        shadowOf(Looper.getMainLooper()).idle();
        ListView classes = (ListView) screen.findViewById(R.id.lv_prin_brod_class);
        // rows index laid-out children, so only rows already on screen are reachable; each click
        // flips that class, as the validation test shows by taking all three off.
        for (int row : rows) classes.getChildAt(row).performClick();
    }

    @Test
    public void principalSwitchesATaskOnAndDeletesOne() throws Exception {
        // The application is brought up before the extra row goes into the backend.
        AppTestSupport.app();
        JsonObject extra = new JsonObject();
        extra.addProperty("ID", 90);
        extra.addProperty("TaskName", "临时通知");
        extra.addProperty("HourNode", "09:00");
        // Tweek 0 is what the list shows below as 永不重复.
        extra.addProperty("Tweek", 0);
        extra.addProperty("IsEnable", 1);
        extra.addProperty("schoolID", 1);
        // Added before the list opens, so its first load already holds this task.
        backend.array("broadcastTasks").add(extra);
        try {
            MasterBroadcastActivity list = taskList();
            View lunch = row(tasks(list), R.id.taskhis_title, "午休提醒");
            assertEquals("12:00", text(lunch, R.id.taskhis_time));
            assertEquals("工作日", text(lunch, R.id.taskhis_repeat));
            assertTrue(enabled(list, "午休提醒").isChecked());
            assertEquals("周五", text(row(tasks(list), R.id.taskhis_title, "周末安全提示"), R.id.taskhis_repeat));
            assertEquals("永不重复", text(row(tasks(list), R.id.taskhis_title, "临时通知"), R.id.taskhis_repeat));
            assertFalse(enabled(list, "周末安全提示").isChecked());

            // Switching 周末安全提示 on goes to the server; its confirmation shows 操作成功, and the stored
            // row has IsEnable 1.
            tap(enabled(list, "周末安全提示"));
            idleUntil(() -> "操作成功".equals(progress()));
            assertEquals(1, task("周末安全提示").get("IsEnable").getAsInt());

            // 删除: the button a swipe to the left uncovers
            row(tasks(list), R.id.taskhis_title, "临时通知").findViewById(R.id.tv_delete).performClick();
            // Waits for both the row to leave the backend and the dialog to confirm.
            idleUntil(() -> task("临时通知") == null && "操作成功".equals(progress()));
            // the list reloads a second after the confirmation, which the XMPP thread hands on
            VideoTest.playUntil(() -> row(tasks(list), R.id.taskhis_title, "临时通知") == null);
            // After the reload the switched task is still on, as the server stored it.
            assertTrue(enabled(list, "周末安全提示").isChecked());
        } finally {
            backend.array("broadcastTasks").remove(extra);
            // The seeded task is off, as the assertFalse above expects, so it is turned back.
            task("周末安全提示").addProperty("IsEnable", 0);
        }
    }

    @Test
    public void principalMakesATextTaskOnWeekdaysForAllClasses() throws Exception {
        MasterBroadcastActivity list = taskList();
        try {
            // rightTv opens an empty task screen titled 新建广播.
            tap(list.findViewById(R.id.rightTv));
            BroadcastTaskActivity task = taskScreen(shadowOf(list).getNextStartedActivity());
            assertEquals("新建广播", shown(task, R.id.title_tv));
            assertEquals("全部班级", shown(task, R.id.task_class_tv));
            onScreenOf(task, R.id.task_title_rl, title -> ((EditText) title.findViewById(R.id.title_editor)).setText("晨读提醒"));
            assertEquals("晨读提醒", shown(task, R.id.task_title_tv));
            pickTime(task, 7, 50);
            assertEquals("07:50", shown(task, R.id.task_time_tv));
            onScreenOf(task, R.id.task_repeat_rl, repeat -> {
                for (int day : new int[]{R.id.task_mon, R.id.task_tues, R.id.task_wed, R.id.task_thur, R.id.task_fri}) {
                    tap(repeat.findViewById(day));
                }
            });
            assertEquals("工作日", shown(task, R.id.task_repeat_tv));
            pickLoop(task, 1);
            assertEquals("2次", shown(task, R.id.task_loop_tv));

            send(task, "同学们，开始晨读了。");
            // Creation is confirmed in the progress dialog, and only then is the stored row read.
            idleUntil(() -> "创建成功".equals(progress()));
            JsonObject stored = task("晨读提醒");
            assertEquals("07:50", stored.get("HourNode").getAsString());
            // 31 is stored for the five weekdays tapped; the edit test finds the same 31 on 午休提醒,
            // which is shown as 工作日.
            assertEquals(31, stored.get("Tweek").getAsInt());
            assertEquals(2, stored.get("frequency").getAsInt());
            assertEquals("同学们，开始晨读了。", stored.get("Url").getAsString());
            // All three classes go as their ids joined by commas.
            assertEquals("11,12,13", stored.get("classes").getAsString());
            // The signed-in principal is stored as the creator.
            assertEquals("王园长", stored.get("CreatedBy").getAsString());
            // The screen finishes a second after the confirmation, so the looper is run one second
            // ahead before checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(task.isFinishing());
            backTo(list);
            // The new row is awaited on the list once it is back on top.
            idleUntil(() -> row(tasks(list), R.id.taskhis_title, "晨读提醒") != null);
            assertEquals("工作日", text(row(tasks(list), R.id.taskhis_title, "晨读提醒"), R.id.taskhis_repeat));
        } finally {
            backend.array("broadcastTasks").remove(task("晨读提醒"));
        }
    }

    @Test
    public void aTaskNeedsATimeATitleClassesALoopAndContent() throws Exception {
        MasterBroadcastActivity list = taskList();
        // The row count before sending, compared at the end so that no failed send stores
        // anything.
        int stored = backend.array("broadcastTasks").size();
        tap(list.findViewById(R.id.rightTv));
        BroadcastTaskActivity task = taskScreen(shadowOf(list).getNextStartedActivity());
        // Every field is still missing; the toasts below show the order of the checks: time,
        // title, classes, loop, content.
        send(task, "");
        assertEquals("请设置时间！", ShadowToast.getTextOfLatestToast());
        pickTime(task, 7, 50);
        send(task, "");
        assertEquals("请设置标题！", ShadowToast.getTextOfLatestToast());
        onScreenOf(task, R.id.task_title_rl, title -> ((EditText) title.findViewById(R.id.title_editor)).setText("晨读提醒"));

        // every class picked off, grade by grade (大班: 大一班, 大二班; 中班: 中一班)
        task.findViewById(R.id.task_class_rl).performClick();
        // Lets the class panel open before its lists are used.
        shadowOf(Looper.getMainLooper()).idle();
        // Grade 0 rows 0 and 1 and grade 1 row 0 are the three classes, all picked at first, so
        // these taps take every one off.
        tapClasses(task, R.id.task_grade_lv, 0, 0, 1);
        tapClasses(task, R.id.task_grade_lv, 1, 0);
        // Tapping the space outside the panel closes it and updates the class row.
        task.findViewById(R.id.task_class_space).performClick();
        assertEquals("未选择", shown(task, R.id.task_class_tv));
        send(task, "");
        assertEquals("请选择播报班级！", ShadowToast.getTextOfLatestToast());

        task.findViewById(R.id.task_class_rl).performClick();
        // Putting 大一班 back gives 部分班级.
        tapClasses(task, R.id.task_grade_lv, 0, 0);
        task.findViewById(R.id.task_class_space).performClick();
        assertEquals("部分班级", shown(task, R.id.task_class_tv));
        send(task, "");
        assertEquals("请设置循环模式！", ShadowToast.getTextOfLatestToast());
        // Loop index 4 fills the loop, leaving content as the last check.
        pickLoop(task, 4);
        send(task, "");
        assertEquals("请添加广播内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, backend.array("broadcastTasks").size());
    }

    @Test
    public void theListSaysWhenItCannotLoadAndUndoesAChangeTheServerDoesNotConfirm() throws Exception {
        AppTestSupport.app();
        JsonObject gone = new JsonObject();
        gone.addProperty("ID", 91);
        gone.addProperty("TaskName", "已删除的任务");
        gone.addProperty("HourNode", "10:00");
        gone.addProperty("IsEnable", 1);
        gone.addProperty("schoolID", 1);
        backend.array("broadcastTasks").add(gone);
        try {
            MasterBroadcastActivity list = taskList();
            // deleted on another phone meanwhile: the server does not confirm switching it off
            backend.array("broadcastTasks").remove(gone);
            tap(enabled(list, "已删除的任务"));
            // The switch flips at once, and the dialog shows 正在处理 while it waits.
            assertFalse(enabled(list, "已删除的任务").isChecked());
            assertEquals("正在处理", progress());
            // Five seconds without confirmation end in 操作失败, with the switch turned back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("操作失败", progress());
            assertTrue(enabled(list, "已删除的任务").isChecked());

            XlbService service = XlbService.ser;
            // With no service the switch gives a toast instead of sending; finally restores the
            // service for the later steps.
            XlbService.ser = null; // the background service is gone
            try {
                enabled(list, "午休提醒").performClick();
                assertEquals("遇到未知错误，请重启APP", ShadowToast.getTextOfLatestToast());
            } finally {
                XlbService.ser = service;
            }

            // The task list call now throws, so a pull to refresh fails with a toast and the empty
            // text.
            backend.route("/Webservice/BabyCareWebServiceV2.asmx/GetTaskListV2", p -> {
                throw new IllegalStateException("down");
            });
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) list).onRefresh(); // pulled down
            idleUntil(() -> "获取广播列表失败！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, list.findViewById(R.id.swipe_recycle_nodata_tv).getVisibility());

            // Without the failing route, the next refresh loads the tasks, hides the empty text
            // and shows the list.
            backend.restoreRoutes(); // back again: the next pull shows the tasks
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
            idleUntil(() -> tasks(list).getAdapter().getItemCount() > 0);
            assertEquals(View.GONE, list.findViewById(R.id.swipe_recycle_nodata_tv).getVisibility());
            assertEquals(View.VISIBLE, tasks(list).getVisibility());
        } finally {
            // Restored again here so that a failed assertion does not leave the route broken.
            backend.restoreRoutes();
            backend.array("broadcastTasks").remove(gone);
        }
    }

    /** Bytes of live speech the school's server passed to a class speaker. */
    private static long heard(String device) {
        // Synchronized on backend, so this read does not overlap code that also locks backend
        // while changing liveSpeech.
        synchronized (backend) {
            JsonObject row = backend.first("liveSpeech", "DeviceId", device);
            // 0 when the device has no liveSpeech row yet, so a speaker that never got speech
            // reads 0.
            return row == null ? 0 : row.get("Bytes").getAsLong();
        }
    }

    private static void touch(View view, int action) {
        // A touch at (10, 10) with times and meta state 0; the idle lets the screen react before
        // the caller checks.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The microphone hears something, and may be used. */
    private static void microphone() throws Exception {
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each read reports the whole requested size, so the recorder always gets data; the buffer
        // is left as passed.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return sizeInBytes;
            }
        });
    }

    private static String chips(ViewGroup flow) {
        StringBuilder all = new StringBuilder();
        // Each chip's text followed by ';', so three chips a, b and c give "a;b;c;".
        for (int i = 0; i < flow.getChildCount(); i++) all.append(((TextView) flow.getChildAt(i)).getText()).append(';');
        return all.toString();
    }

    @Test
    public void principalSpeaksLiveToTheChosenClasses() throws Exception {
        microphone();
        MasterBroadcastActivity list = taskList();
        // This button opens the live speaking screen.
        tap(list.findViewById(R.id.ibtn_startspeak));
        BroadcastLiveActivity live = open(shadowOf(list).getNextStartedActivity());
        View press = live.findViewById(R.id.rl_press);
        // Pressing before any class is chosen only toasts, and the up event ends that press.
        touch(press, MotionEvent.ACTION_DOWN);
        assertEquals("暂无选定班级！", ShadowToast.getTextOfLatestToast());
        touch(press, MotionEvent.ACTION_UP);

        // all classes (once the school's classes are in), then 大二班 taken off in the class panel
        ViewGroup flow = (ViewGroup) live.findViewById(R.id.flowLayout_prin_broadca);
        // Select all is tapped on every poll, because a tap before the classes have loaded adds no
        // chips.
        idleUntil(() -> {
            tap(live.findViewById(R.id.ll_select_all));
            return flow.getChildCount() > 0;
        });
        assertEquals("大班 — 大一班;大班 — 大二班;中班 — 中一班;", chips(flow));
        tap(live.findViewById(R.id.rl_babyselect));
        assertEquals(View.VISIBLE, live.findViewById(R.id.frame_layout).getVisibility());
        // Grade 0 row 1 is 大二班; the tap takes it off, and the space then closes the panel.
        tapClasses(live, R.id.lv_grade, 0, 1);
        tap(live.findViewById(R.id.prin_broad_grade_space));
        assertEquals("大班 — 大一班;中班 — 中一班;", chips(flow));

        // Byte counts before speaking, so growth rather than a total shows which speakers were
        // reached.
        long first = heard("ipaudio11"), second = heard("ipaudio12"), middle = heard("ipaudio13");
        touch(press, MotionEvent.ACTION_DOWN);
        PopupWindow speaking = shadowOf(live.getApplication()).getLatestPopupWindow();
        assertTrue(speaking.isShowing());
        // Waits until speech reaches the speakers of 大一班 and 中一班.
        idleUntil(() -> heard("ipaudio11") > first && heard("ipaudio13") > middle);
        touch(press, MotionEvent.ACTION_UP);
        assertFalse(speaking.isShowing());
        // 大二班, taken off above, received nothing new.
        assertEquals(second, heard("ipaudio12"));
    }

    @Test
    public void principalRecordsATaskForOneClass() throws Exception {
        microphone();
        MasterBroadcastActivity list = taskList();
        try {
            tap(list.findViewById(R.id.rightTv));
            BroadcastTaskActivity task = taskScreen(shadowOf(list).getNextStartedActivity());
            onScreenOf(task, R.id.task_title_rl, title -> ((EditText) title.findViewById(R.id.title_editor)).setText("放学铃声"));
            pickTime(task, 16, 30);
            pickLoop(task, 3);
            tap(task.findViewById(R.id.task_class_rl));
            // Taking 大一班 and 大二班 off leaves 中一班, stored as classes 13.
            tapClasses(task, R.id.task_grade_lv, 0, 0, 1);
            tap(task.findViewById(R.id.task_class_space));
            assertEquals("部分班级", shown(task, R.id.task_class_tv));

            // Switches the task to a recorded message, which shows the press area and its label.
            tap(task.findViewById(R.id.task_audio_rb));
            View press = task.findViewById(R.id.rl_press);
            tap(press);
            assertEquals("点击 结束录音", shown(task, R.id.tv_press));
            // Real time passes while recording, so the recorder reads some audio before the stop
            // tap.
            Thread.sleep(300);
            tap(press);
            assertEquals(View.VISIBLE, task.findViewById(R.id.btn_prinrecoder_send).getVisibility());
            tap(task.findViewById(R.id.btn_prinrecoder_send));
            idleUntil(() -> "创建成功".equals(progress()));

            JsonObject stored = task("放学铃声");
            assertEquals("16:30", stored.get("HourNode").getAsString());
            assertEquals(5, stored.get("TimeLength").getAsInt());
            // No repeat was chosen, so Tweek is 0.
            assertEquals(0, stored.get("Tweek").getAsInt());
            assertEquals("13", stored.get("classes").getAsString());
            String url = stored.get("Url").getAsString();
            // The recording is uploaded and its address stored as Url.
            assertTrue(url, url.startsWith("http://files.example:88/upload/Chat/") && url.endsWith(".pcm"));
            // The recorded file is kept under XLB/Record in external storage.
            File recorded = new File(android.os.Environment.getExternalStorageDirectory() + "/XLB/Record");
            assertTrue(recorded.list().length > 0);
        } finally {
            backend.array("broadcastTasks").remove(task("放学铃声"));
        }
    }

    @Test
    public void principalChangesATasksText() throws Exception {
        AppTestSupport.app();
        // deepCopy keeps the seeded row as it was; finally puts it back in place of the changed
        // one.
        JsonObject original = task("午休提醒").deepCopy();
        try {
            MasterBroadcastActivity list = taskList();
            // Tapping the row's content opens the task for editing, titled 编辑广播.
            tap(row(tasks(list), R.id.taskhis_title, "午休提醒").findViewById(R.id.layout_content));
            BroadcastTaskActivity task = taskScreen(shadowOf(list).getNextStartedActivity());
            assertEquals("编辑广播", shown(task, R.id.title_tv));
            EditText text = (EditText) task.findViewById(R.id.et_prinbroad_text);
            // The stored text arrives after the screen opens, so it is polled for.
            idleUntil(() -> text.getText().toString().equals("小朋友们，午休时间到了，请安静休息。"));
            assertEquals("午休提醒", shown(task, R.id.task_title_tv));
            assertEquals("12:00", shown(task, R.id.task_time_tv));
            assertEquals("工作日", shown(task, R.id.task_repeat_tv));
            assertEquals("2次", shown(task, R.id.task_loop_tv));
            assertEquals("全部班级", shown(task, R.id.task_class_tv));

            send(task, "小朋友们，午休时间到了。");
            idleUntil(() -> "修改成功".equals(progress()));
            // The edit stores a new row: no row keeps the old ID, and the one named 午休提醒 holds the
            // new text with its time, repeat and classes unchanged.
            assertNull(backend.first("broadcastTasks", "ID", original.get("ID").getAsInt()));
            JsonObject changed = task("午休提醒");
            assertEquals("小朋友们，午休时间到了。", changed.get("Url").getAsString());
            assertEquals("12:00", changed.get("HourNode").getAsString());
            assertEquals(31, changed.get("Tweek").getAsInt());
            assertEquals("11,12,13", changed.get("classes").getAsString());
        } finally {
            backend.array("broadcastTasks").remove(task("午休提醒"));
            backend.array("broadcastTasks").add(original);
        }
    }
}
