package com.edu.xlb.xlbappv3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.module.masterspeaker.MasterBroadcastActivity;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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

    /** The principal of the kindergarten, signed in (XMPP too), on the task list of the tile "校长广播". */
    private static MasterBroadcastActivity taskList() throws Exception {
        Intent intent = tile(signIn("13800000001"), "校长广播");
        assertEquals(MasterBroadcastActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("schoolID", 0));
        idleUntil(() -> XlbService.ser != null && XlbService.ser.isAuthenticated());
        MasterBroadcastActivity list = AppTestSupport.open(intent);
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
}
