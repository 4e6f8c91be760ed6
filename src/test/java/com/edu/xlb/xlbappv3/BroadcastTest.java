package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.module.masterspeaker.MasterBroadcastActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AttendanceTest.tile;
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

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A tap; the main looper then runs, which lets ButterKnife take the next tap. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The principal of the kindergarten, signed in (XMPP too), on the task list of the tile "校长广播". */
    private MasterBroadcastActivity taskList() throws Exception {
        Intent intent = tile(signIn("13800000001"), "校长广播");
        assertEquals(MasterBroadcastActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("schoolID", 0));
        idleUntil(() -> XlbService.ser != null && XlbService.ser.isAuthenticated());
        MasterBroadcastActivity list = open(intent);
        idleUntil(() -> row(tasks(list), R.id.taskhis_title, "午休提醒") != null);
        return list;
    }

    private static RecyclerView tasks(MasterBroadcastActivity list) {
        return (RecyclerView) list.findViewById(R.id.swipe_recycle_list_rlv);
    }

    private static Switch enabled(MasterBroadcastActivity list, String task) {
        return (Switch) row(tasks(list), R.id.taskhis_title, task).findViewById(R.id.taskhis_switch);
    }

    /** The text of the progress dialog shown last. */
    private static String progress() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_progress_dialog_message)).getText().toString();
    }

    private static JsonObject task(String name) {
        return backend.first("broadcastTasks", "TaskName", name);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The task screen of this intent, once the school's classes are in. */
    private BroadcastTaskActivity taskScreen(Intent intent) throws Exception {
        assertEquals(BroadcastTaskActivity.class.getName(), intent.getComponent().getClassName());
        BroadcastTaskActivity task = open(intent);
        idleUntil(() -> !shown(task, R.id.task_class_tv).isEmpty());
        return task;
    }

    /** Taps a row of the task screen that opens a screen for a result, acts there, goes back and hands the result on. */
    private void onScreenOf(BroadcastTaskActivity task, int row, Consumer<Activity> act) throws Exception {
        tap(task.findViewById(row));
        ShadowActivity.IntentForResult started = shadowOf(task).getNextStartedActivityForResult();
        Activity screen = open(started.intent);
        act.accept(screen);
        tap(screen.findViewById(R.id.back_iv));
        shadowOf(task).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void pickTime(BroadcastTaskActivity task, int hour, int minute) {
        task.findViewById(R.id.task_time_rl).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void pickLoop(BroadcastTaskActivity task, int item) {
        task.findViewById(R.id.task_loop_rl).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void send(BroadcastTaskActivity task, String text) {
        ((EditText) task.findViewById(R.id.et_prinbroad_text)).setText(text);
        tap(task.findViewById(R.id.btn_prinbroad_send));
    }

    /** In the open class panel: shows the grade and taps these of its classes (rows from 0). */
    private static void tapClasses(Activity screen, int gradeList, int grade, int... rows) {
        ListView grades = (ListView) screen.findViewById(gradeList);
        grades.performItemClick(grades.getChildAt(grade), grade, grade);
        shadowOf(Looper.getMainLooper()).idle();
        ListView classes = (ListView) screen.findViewById(R.id.lv_prin_brod_class);
        for (int row : rows) classes.getChildAt(row).performClick();
    }

    @Test
    public void principalSwitchesATaskOnAndDeletesOne() throws Exception {
        AppTestSupport.app();
        JsonObject extra = new JsonObject();
        extra.addProperty("ID", 90);
        extra.addProperty("TaskName", "临时通知");
        extra.addProperty("HourNode", "09:00");
        extra.addProperty("Tweek", 0);
        extra.addProperty("IsEnable", 1);
        extra.addProperty("schoolID", 1);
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

            enabled(list, "周末安全提示").performClick();
            idleUntil(() -> "操作成功".equals(progress()));
            assertEquals(1, task("周末安全提示").get("IsEnable").getAsInt());

            row(tasks(list), R.id.taskhis_title, "临时通知").findViewById(R.id.tv_delete).performClick();
            idleUntil(() -> task("临时通知") == null && "操作成功".equals(progress()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list reloads a second later
            idleUntil(() -> row(tasks(list), R.id.taskhis_title, "临时通知") == null);
            assertTrue(enabled(list, "周末安全提示").isChecked());
        } finally {
            backend.array("broadcastTasks").remove(extra);
            task("周末安全提示").addProperty("IsEnable", 0);
        }
    }

    @Test
    public void principalMakesATextTaskOnWeekdaysForAllClasses() throws Exception {
        MasterBroadcastActivity list = taskList();
        try {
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
            idleUntil(() -> "创建成功".equals(progress()));
            JsonObject stored = task("晨读提醒");
            assertEquals("07:50", stored.get("HourNode").getAsString());
            assertEquals(31, stored.get("Tweek").getAsInt());
            assertEquals(2, stored.get("frequency").getAsInt());
            assertEquals("同学们，开始晨读了。", stored.get("Url").getAsString());
            assertEquals("11,12,13", stored.get("classes").getAsString());
            assertEquals("王园长", stored.get("CreatedBy").getAsString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(task.isFinishing());
            idleUntil(() -> row(tasks(list), R.id.taskhis_title, "晨读提醒") != null);
            assertEquals("工作日", text(row(tasks(list), R.id.taskhis_title, "晨读提醒"), R.id.taskhis_repeat));
        } finally {
            backend.array("broadcastTasks").remove(task("晨读提醒"));
        }
    }

    @Test
    public void aTaskNeedsATimeATitleClassesALoopAndContent() throws Exception {
        MasterBroadcastActivity list = taskList();
        int stored = backend.array("broadcastTasks").size();
        tap(list.findViewById(R.id.rightTv));
        BroadcastTaskActivity task = taskScreen(shadowOf(list).getNextStartedActivity());
        send(task, "");
        assertEquals("请设置时间！", ShadowToast.getTextOfLatestToast());
        pickTime(task, 7, 50);
        send(task, "");
        assertEquals("请设置标题！", ShadowToast.getTextOfLatestToast());
        onScreenOf(task, R.id.task_title_rl, title -> ((EditText) title.findViewById(R.id.title_editor)).setText("晨读提醒"));

        // every class picked off, grade by grade (大班: 大一班, 大二班; 中班: 中一班)
        task.findViewById(R.id.task_class_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapClasses(task, R.id.task_grade_lv, 0, 0, 1);
        tapClasses(task, R.id.task_grade_lv, 1, 0);
        task.findViewById(R.id.task_class_space).performClick();
        assertEquals("未选择", shown(task, R.id.task_class_tv));
        send(task, "");
        assertEquals("请选择播报班级！", ShadowToast.getTextOfLatestToast());

        task.findViewById(R.id.task_class_rl).performClick();
        tapClasses(task, R.id.task_grade_lv, 0, 0);
        task.findViewById(R.id.task_class_space).performClick();
        assertEquals("部分班级", shown(task, R.id.task_class_tv));
        send(task, "");
        assertEquals("请设置循环模式！", ShadowToast.getTextOfLatestToast());
        pickLoop(task, 4);
        send(task, "");
        assertEquals("请添加广播内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, backend.array("broadcastTasks").size());
    }
}
