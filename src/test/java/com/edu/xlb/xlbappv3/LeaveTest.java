/*
 * Robolectric tests that drive the leave screens end to end against the in-process `backend`. Each
 * test signs in as a parent or class teacher, taps views, and idles the main looper until the
 * asynchronous loads land. It then checks both what the rows show and what the backend's "leaves"
 * array holds. Helpers chain together: parentList follows the home screen's leave tile to the
 * parent's history, newRequest follows that list's edit icon to the request form, and pickTime
 * fills a date field through its four-wheel dialog. Tests that add leave rows, change a Comments
 * field or override a route undo it in a finally block, so later tests see the seeded data.
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.LeaDetailActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveApproveActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveParListActivity;
import com.edu.xlb.xlbappv3.acitivity.LeaveTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.TeachLeaveActivity;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.IntSupplier;

import stub.Backend;

import static com.edu.xlb.xlbappv3.VisitorTest.collect;
import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.tapRow;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Leave: the parent's history and request, the class teacher's approval. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    /**
     * Signs in with the parent account and resolves the intent behind the home screen's leave
     * tile. The class-name check pins that a parent lands on the parent list and not the teacher
     * list, so a role mix-up fails here and not at a later findViewById.
     */
    private static LeaveParListActivity parentList() throws Exception {
        Intent intent = tile(signIn("13900000001"), "请假");
        assertEquals(LeaveParListActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    /**
     * Package-private so other tests can reuse it. The list must already be created so its edit
     * icon is clickable, and the form is opened from the intent queued on the list's shadow.
     */
    static LeaveActivity newRequest(LeaveParListActivity list) throws Exception {
        list.findViewById(R.id.edit_iv).performClick();
        // getNextStartedActivity consumes the queued intent, so a second call would not return
        // this one again.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LeaveActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    /** Taps a date field and picks today at the given time (the wheels: month, day, hour, minute). */
    private static void pickTime(Activity activity, int field, int hour, int minute) {
        // The click must open an AlertDialog with exactly four NumberPicker wheels, collected by
        // walking its view tree. The month, day, hour, minute order is taken by index, so a layout
        // that adds or reorders wheels fails the count or sets the wrong field.
        activity.findViewById(field).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        assertEquals(4, wheels.size());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: in March get returns 2 and the month wheel
        // is set to 3.
        wheels.get(0).setValue(today.get(Calendar.MONTH) + 1);
        wheels.get(1).setValue(today.get(Calendar.DATE));
        wheels.get(2).setValue(hour);
        wheels.get(3).setValue(minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler write the chosen time into the field before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertDialog shows its message in the standard android.R.id.message view, so the text is
        // read from there in the dialog's decor view.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    @Test
    public void parentSeesTheChildsLeaveHistoryNewestFirst() throws Exception {
        LeaveParListActivity list = parentList();
        RecyclerView leaves = (RecyclerView) list.findViewById(R.id.recycler_parent_leave);
        // Rows are bound after an asynchronous load, and row returns null until a child with this
        // reason text exists, so wait for it first.
        idleUntil(() -> row(leaves, R.id.tv_Reson, "去医院复查") != null);
        View pending = row(leaves, R.id.tv_Reson, "去医院复查");
        // Index 0 among the RecyclerView's attached children means the pending request sits at the
        // top, which is the newest-first order.
        assertEquals(0, leaves.indexOfChild(pending));
        assertEquals("刘小明", text(pending, R.id.tv_Name));
        // The list shows times as zero-padded month and day with hour:minute and no year, for
        // example "03月10日 08:00".
        assertEquals("03月10日 08:00", text(pending, R.id.tv_leaTime));
        assertEquals("03月10日 12:00", text(pending, R.id.tv_timeEnd));
        assertEquals("待审批", text(pending, R.id.tv_status));
        assertEquals("已同意", text(row(leaves, R.id.tv_Reson, "感冒发烧，在家休息"), R.id.tv_status));
    }

    @Test
    public void parentAsksLeaveAndTheClassTeacherSeesIt() throws Exception {
        // The posted request is removed in finally even when an assertion fails, so other tests
        // keep the seeded number of leave rows.
        try {
            LeaveParListActivity list = parentList();
            LeaveActivity leave = newRequest(list);
            assertEquals("刘小明", text(leave, R.id.tv_babyName));
            // A start of 08:00 and an end of 17:30 on the same day keeps the end after the start,
            // so the form's range check passes.
            pickTime(leave, R.id.EdElect, 8, 0);
            pickTime(leave, R.id.EdElectStop, 17, 30);
            Calendar today = Calendar.getInstance();
            // %tm and %td zero-pad month and day, so on 5 March the field must read "03月05日
            // 08:00".
            assertEquals(String.format("%tm月%td日 08:00", today, today), text(leave, R.id.EdElect));
            ((EditText) leave.findViewById(R.id.edit_leaveReason)).setText("发烧，去医院看病");
            leave.findViewById(R.id.BtnPost).performClick();
            // isFinishing turns true only once the post has succeeded and the form closes itself.
            idleUntil(leave::isFinishing);

            // The backend stores the reason under the field cType, so the new row is found by its
            // text.
            JsonObject stored = backend.first("leaves", "cType", "发烧，去医院看病");
            // %tF gives yyyy-MM-dd, so the stored start joins the full date with "08:00", unlike
            // the month-day form shown on screen.
            assertEquals(String.format("%tF 08:00", today), stored.get("DateStart").getAsString());
            assertEquals(String.format("%tF 17:30", today), stored.get("DateEnd").getAsString());
            // Student and class ids are not typed into the form; they come from the signed-in
            // parent's child.
            assertEquals(1001, stored.get("StudentID").getAsInt());
            assertEquals(11, stored.get("ClassID").getAsInt());

            // the list behind reloads on the broadcast
            RecyclerView mine = (RecyclerView) list.findViewById(R.id.recycler_parent_leave);
            idleUntil(() -> row(mine, R.id.tv_Reson, "发烧，去医院看病") != null);
            // Index 0 shows that the reloaded list put the new request above the seeded ones.
            assertEquals(0, mine.indexOfChild(row(mine, R.id.tv_Reson, "发烧，去医院看病")));

            // Signing in as the class teacher on the same backend; the same tile now resolves to
            // the teacher list, which must show the new request as pending.
            Intent teacher = tile(signIn("13800000002"), "请假");
            assertEquals(LeaveTeacherActivity.class.getName(), teacher.getComponent().getClassName());
            RecyclerView leaves = (RecyclerView) AppTestSupport.open(teacher).findViewById(R.id.recycler_teacher_leave);
            idleUntil(() -> row(leaves, R.id.tv_Reson, "发烧，去医院看病") != null);
            assertEquals("待审批", text(row(leaves, R.id.tv_Reson, "发烧，去医院看病"), R.id.tv_status));
        } finally {
            // Removing the stored row itself restores the leaves array whatever point the test
            // reached after the post.
            backend.array("leaves").remove(backend.first("leaves", "cType", "发烧，去医院看病"));
        }
    }

    @Test
    public void aRequestNeedsItsStartFirstAnEndAfterItAndAReason() throws Exception {
        // The leave count is read first so the end can prove that nothing was posted.
        int stored = backend.array("leaves").size();
        LeaveActivity leave = newRequest(parentList());
        // Tapping the end field before any start is chosen shows a dialog instead of the time
        // picker.
        leave.findViewById(R.id.EdElectStop).performClick();
        assertEquals("请先选择请假开始日期", dialogMessage());

        // A start of 17:30 and an end of 08:00 on the same day puts the end before the start. The
        // form answers with a toast and clears the end field.
        pickTime(leave, R.id.EdElect, 17, 30);
        pickTime(leave, R.id.EdElectStop, 8, 0);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(leave, R.id.EdElectStop));

        // With no end and no reason, posting is refused by a dialog, the form stays open and the
        // store is unchanged.
        leave.findViewById(R.id.BtnPost).performClick();
        assertEquals("请检查各个信息是否输入正确", dialogMessage());
        assertFalse(leave.isFinishing());
        assertEquals(stored, backend.array("leaves").size());
    }

    @Test
    public void classTeacherApprovesAndTheParentSeesTheAnswer() throws Exception {
        // Approving writes "同意" into Comments of leave ID 2. The finally block sets it back to ""
        // so the seeded request is pending again for other tests.
        try {
            LeaveTeacherActivity list = AppTestSupport.open(tile(signIn("13800000002"), "请假"));
            RecyclerView leaves = (RecyclerView) list.findViewById(R.id.recycler_teacher_leave);
            idleUntil(() -> row(leaves, R.id.tv_Reson, "去医院复查") != null);
            tapRow(leaves, row(leaves, R.id.tv_Reson, "去医院复查"));
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(LeaveApproveActivity.class.getName(), intent.getComponent().getClassName());
            // The approval screen receives the whole LeaveList object as the serializable extra
            // "LeaveList"; ID 2 is the seeded pending request.
            assertEquals(2, ((LeaveList) intent.getSerializableExtra("LeaveList")).getID());
            LeaveApproveActivity approve = AppTestSupport.open(intent);
            assertEquals("刘小明", text(approve, R.id.tv_student_name));
            assertEquals("03月10日 08:00", text(approve, R.id.tv_leaStaTime));
            // The answer buttons' row is visible for a request that is still waiting for an
            // answer.
            assertEquals(View.VISIBLE, approve.findViewById(R.id.linear_btn).getVisibility());

            // On this screen BtnPost is the approve button; the refuse button is dis_BtnPost,
            // which a later test uses.
            approve.findViewById(R.id.BtnPost).performClick();
            idleUntil(approve::isFinishing);
            assertEquals("同意", backend.first("leaves", "ID", 2).get("Comments").getAsString());
            // the teacher's list reloads on the broadcast
            idleUntil(() -> "已同意".equals(text(row(leaves, R.id.tv_Reson, "去医院复查"), R.id.tv_status)));

            // A fresh parent session reads the same backend row, so the parent's history shows the
            // approved status too.
            RecyclerView history = (RecyclerView) parentList().findViewById(R.id.recycler_parent_leave);
            idleUntil(() -> row(history, R.id.tv_Reson, "去医院复查") != null);
            assertEquals("已同意", text(row(history, R.id.tv_Reson, "去医院复查"), R.id.tv_status));
        } finally {
            backend.first("leaves", "ID", 2).addProperty("Comments", "");
        }
    }

    /** The older list pages on; a request answered after that reloads it from its first page. */
    @Test
    public void theOlderListReloadsFromItsFirstPageWhenARequestIsAnswered() throws Exception {
        // Keeps every copy that is added, so finally can remove exactly those rows.
        List<JsonObject> added = new ArrayList<>();
        try {
            signIn("13800000002");
            // Ten copies of leave 1, IDs 901 to 910, give the class more leaves than one page
            // holds: 10 rows show first and 12 after loading more.
            for (int i = 1; i <= 10; i++) {
                JsonObject leave = backend.first("leaves", "ID", 1).deepCopy();
                leave.addProperty("ID", 900 + i);
                added.add(leave);
                backend.array("leaves").add(leave);
            }
            TeachLeaveActivity list = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), TeachLeaveActivity.class)
                    .putExtra("classId", 11));
            ListView rows = (ListView) list.findViewById(R.id.lvLeaStuMan);
            // The adapter count includes the list's header and footer views, so they are
            // subtracted to count only leave rows.
            IntSupplier shown = () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
            idleUntil(() -> shown.getAsInt() == 10);
            // Called directly, onLoadMore appends the second page to the ten rows already shown.
            list.onLoadMore();
            idleUntil(() -> shown.getAsInt() == 12);
            // The UPDATE_LEAVE broadcast makes the list reload from its first page, so the count
            // falls from 12 back to 10.
            list.sendBroadcast(new Intent(LeaDetailActivity.UPDATE_LEAVE));
            idleUntil(() -> shown.getAsInt() == 10);
            // Position getHeaderViewsCount() is the first data row; it holds ID 910, the last copy
            // added.
            assertEquals(910, ((LeaveList) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getID());
        } finally {
            for (JsonObject leave : added) backend.array("leaves").remove(leave);
        }
    }

    @Test
    public void onlyTheClassMasterMayAnswerAndARefusedAnswerSaysSo() throws Exception {
        signIn("13800000002");
        // push 14 for another class (大二班, whose master is 张老师) opens its list
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LeaveTeacherActivity.class)
                .putExtra("classId", 12).putExtra("studentId", 0);
        // Opens the teacher list for class 12 directly. The signed-in teacher is not that class's
        // master, so tapping a row only shows a toast and starts no activity.
        LeaveTeacherActivity other = AppTestSupport.open(push);
        RecyclerView leaves = (RecyclerView) other.findViewById(R.id.recycler_teacher_leave);
        idleUntil(() -> row(leaves, R.id.tv_Reson, "回老家") != null);
        tapRow(leaves, row(leaves, R.id.tv_Reson, "回老家"));
        assertEquals("您不是本班的班主任，不能审批", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());

        try {
            // The save-comments endpoint is routed to a failure, so answering fails and the toast
            // carries the backend's message.
            backend.route("/Webservice/BabyCareWebServiceV2.asmx/SaveRequestComments", p -> Backend.fail("请假审批失败"));
            // Opened with no extras, the list shows the signed-in teacher's own class.
            LeaveTeacherActivity own = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), LeaveTeacherActivity.class));
            RecyclerView ownLeaves = (RecyclerView) own.findViewById(R.id.recycler_teacher_leave);
            idleUntil(() -> row(ownLeaves, R.id.tv_Reson, "去医院复查") != null);
            tapRow(ownLeaves, row(ownLeaves, R.id.tv_Reson, "去医院复查"));
            LeaveApproveActivity approve = AppTestSupport.open(shadowOf(own).getNextStartedActivity());
            // dis_BtnPost is the refuse button. After the failure the screen stays open and
            // Comments is still empty.
            approve.findViewById(R.id.dis_BtnPost).performClick();
            idleUntil(() -> "请假审批失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(approve.isFinishing());
            assertEquals("", backend.first("leaves", "ID", 2).get("Comments").getAsString());
        } finally {
            // restoreRoutes undoes the failing route even when an assertion fails, so later tests
            // reach the normal handler.
            backend.restoreRoutes();
        }
    }

    /**
     * The older teacher list says when the server cannot be reached; with no class stored the list shows it has none.
     * Closed, neither listens for answered requests any more.
     */
    @Test
    public void aTeacherWithoutServerOrClassesSeesWhy() throws Exception {
        MainActivity main = signIn("13800000002");
        // This intent is used at the end to check that no receiver for the approval's UPDATE_LEAVE
        // is still registered.
        Intent answered = new Intent(LeaveApproveActivity.UPDATE_LEAVE);
        try {
            // The list endpoint throws, so both lists built below get a failed request and show
            // the connection toast.
            backend.route("/Webservice/BabyCareWebServiceV2.asmx/GetRequestLeaveList", p -> {
                throw new IllegalStateException("服务器错误");
            });
            ActivityController<TeachLeaveActivity> old = Robolectric.buildActivity(TeachLeaveActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TeachLeaveActivity.class)).setup();
            idleUntil(() -> "无法连接服务器".equals(ShadowToast.getTextOfLatestToast()));
            // Each controller is destroyed so its activity unregisters its receivers before the
            // next one is built.
            old.pause().stop().destroy();
            // Clearing the toast makes the next wait pass only on a new toast from the second
            // list, not on the one already shown.
            ShadowToast.reset();
            ActivityController<LeaveTeacherActivity> failing = Robolectric.buildActivity(LeaveTeacherActivity.class, tile(main, "请假")).setup();
            idleUntil(() -> "无法连接服务器".equals(ShadowToast.getTextOfLatestToast()));
            failing.pause().stop().destroy();
        } finally {
            backend.restoreRoutes();
        }
        // Dropping the stored class table leaves the teacher with no class, so the list shows its
        // tv_null view.
        DbHelper.getInstance().drop(ClassInfoEntity.class);
        ActivityController<LeaveTeacherActivity> list = Robolectric.buildActivity(LeaveTeacherActivity.class, tile(main, "请假")).setup();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.tv_null).getVisibility());
        list.pause().stop().destroy();
        // After all three lists are destroyed, none of them may still be listening for answered
        // requests.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(answered));
    }
}
