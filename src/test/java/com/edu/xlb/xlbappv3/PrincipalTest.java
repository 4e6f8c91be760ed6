/*
 * Robolectric tests that drive the principal's teacher directory, profile editing, new-student
 * reception and enrolment report, plus the school, library and canteen web pages for several
 * roles, against the shared stub backend. Each test signs in by phone number, follows a home
 * tile's intent into a screen, and waits with idleUntil for asynchronous answers before checking
 * views, started intents and the rows the backend stored. The backend's JSON tables and routes
 * outlive a test, so keep and putBack snapshot and restore the unread state and the registrations
 * around every test and reset the routes. Tests that change the users table restore it themselves
 * in a finally block.
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.CanteenWebsiteAct;
import com.edu.xlb.xlbappv3.acitivity.LibraryWebsiteAct;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.OfficialWebsiteAct;
import com.edu.xlb.xlbappv3.acitivity.PrincipalTeacherInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbNewRegisterReceiveAct;
import com.edu.xlb.xlbappv3.acitivity.XlbNewResgisterActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbNewResgisterReportAct;
import com.edu.xlb.xlbappv3.acitivity.XlbTeacherInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbTeacherListSeachAct;
import com.edu.xlb.xlbappv3.adapter.XlbTeacherListAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetStudentRegisterList;
import com.edu.xlb.xlbappv3.ui.X5WebView;
import com.edu.xlb.xlbappv3.util.PushUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stub.Backend;

import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.tapRow;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static com.edu.xlb.xlbappv3.HomeworkTest.fetch;
import static com.edu.xlb.xlbappv3.HomeworkTest.hud;
import static com.edu.xlb.xlbappv3.HomeworkTest.keptUnread;
import static com.edu.xlb.xlbappv3.HomeworkTest.restoreUnread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The principal's teacher directory and profiles, new students and the enrolment report; the school's web pages. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    /**
     * Unread state taken by keptUnread before each test and handed back to restoreUnread
     * afterwards.
     */
    private JsonArray unread;
    /**
     * Deep copy of the registrations table; receiving a student rewrites Status in the live rows,
     * so without this copy later tests would find those students already received.
     */
    private JsonArray registrations;

    @Before
    public void keep() throws Exception {
        unread = keptUnread();
        // A deep copy is needed because the live JsonObjects are changed in place; a plain
        // reference would change along with them.
        registrations = backend.array("registrations").deepCopy();
    }

    @After
    public void putBack() {
        restoreUnread(unread);
        // The live array is refilled rather than replaced, so anything holding
        // backend.array("registrations") still sees the restored rows.
        replace(backend.array("registrations"), registrations);
        // Undoes any failure route a test installed, even when that test stopped early on a failed
        // assertion.
        backend.restoreRoutes();
    }

    /**
     * Empties the live array by removing index 0 until nothing is left, which also works on an
     * empty array, then appends every kept element. The array keeps its identity, so later
     * backend.array calls return the same object.
     */
    private static void replace(JsonArray now, JsonArray kept) {
        while (now.size() > 0) now.remove(0);
        now.addAll(kept);
    }

    /** Clicks a view of a screen and runs what the click posts (ButterKnife's clicks are enabled again so). */
    private static void click(Activity screen, int id) {
        // Searching from the decor view finds any view in the screen's window.
        click(screen.getWindow().getDecorView(), id);
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the work the click posted to the main looper; without this, the screen has not
        // reacted yet when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system WebView the X5 view shows its page in (there is no X5 core here, so it falls back to it). */
    private static WebView page(X5WebView web) {
        // The cast holds here because the X5 view hands back the system WebView it falls back to.
        return (WebView) web.getView();
    }

    /** Clicks the view that opens a picker popup and returns the popup's list once it has this many rows. */
    static ListView popup(View opener, int rows) throws InterruptedException {
        // A one-element array lets the lambda pass the list out, since a lambda may capture only
        // effectively final locals.
        ListView[] list = new ListView[1];
        // Each try clicks the opener again. While the classes have not arrived, no popup shows and
        // the try fails. A popup with the wrong number of rows is dismissed and retried, so a
        // later try sees newer data. For the class picker, 4 rows are 全部 plus three classes.
        idleUntil(() -> {
            opener.performClick();
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (window == null || !window.isShowing()) return false; // no classes yet: no popup
            list[0] = (ListView) window.getContentView().findViewById(R.id.lv_babySelect);
            if (list[0].getAdapter().getCount() == rows) return true;
            // Dismissing before returning false means the next try opens the popup fresh instead
            // of reusing the stale one.
            window.dismiss();
            return false;
        });
        shadowOf(Looper.getMainLooper()).idle(); // runs what the click posted
        return list[0];
    }

    private static JsonObject registration(int id) {
        // Reads the first row whose ID matches from the live table on every call, so assertions
        // see the Status the app just wrote.
        return backend.first("registrations", "ID", id);
    }

    private static PrincipalTeacherInfoActivity directory() throws Exception {
        // Signs in with the account these principal tests use, then opens the directory from its
        // home screen.
        return directory(signIn("13800000001"));
    }

    private static PrincipalTeacherInfoActivity directory(MainActivity main) throws Exception {
        // tile returns the intent started by the home tile with this label; the assertion makes
        // sure it targets the directory before the screen is opened.
        Intent intent = tile(main, "教师信息");
        assertEquals(PrincipalTeacherInfoActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    /** The teachers the directory shows (the list ends in a load-more row). */
    private static int teachers(RecyclerView rows) {
        // Counts the adapter's data rather than its item count or child views, so the trailing
        // load-more row is not counted.
        return ((XlbTeacherListAdapter) rows.getAdapter()).getData().size();
    }

    private static XlbTeacherListSeachAct search(PrincipalTeacherInfoActivity dir, String name) throws Exception {
        // edit_iv starts the search screen. Calling setQuery with submit set to true runs the
        // search at once.
        click(dir, R.id.edit_iv);
        Intent intent = shadowOf(dir).getNextStartedActivity();
        assertEquals(XlbTeacherListSeachAct.class.getName(), intent.getComponent().getClassName());
        XlbTeacherListSeachAct search = AppTestSupport.open(intent);
        ((SearchView) search.findViewById(R.id.searchview)).setQuery(name, true);
        return search;
    }

    @Test
    public void principalFiltersTheTeacherDirectoryByClassAndSubjectSearchesDialsAndOpensATeacher() throws Exception {
        PrincipalTeacherInfoActivity dir = directory();
        assertEquals("教师信息", text(dir, R.id.title_tv));
        RecyclerView rows = (RecyclerView) dir.findViewById(R.id.recycler_teacher_list);
        // The seed has three teachers, so the first page holds all of them.
        idleUntil(() -> teachers(rows) == 3);
        View li = row(rows, R.id.tv_teacher_name, "李老师");
        assertEquals("语言 音乐 ", text(li, R.id.pop_subject));
        assertEquals("大一班 中一班 ", text(li, R.id.tv_teacher_class));
        assertEquals("大二班", text(row(rows, R.id.tv_teacher_name, "张老师"), R.id.tv_teacher_class));
        assertNotNull(row(rows, R.id.tv_teacher_name, "王园长"));

        // the school's classes (全部 first): 大二班 leaves 张老师
        ListView classes = popup(dir.findViewById(R.id.pop), 4);
        assertEquals("全部", ((ClassInfoEntity) classes.getAdapter().getItem(0)).getName());
        // Position 3 picks the fourth entry: after 全部 at 0, the last of the three classes.
        classes.performItemClick(null, 3, 3);
        assertEquals("大二班", text(dir, R.id.pop_name));
        // Waits for the server's filtered answer: exactly one teacher is left, and it is the one
        // in that class.
        idleUntil(() -> teachers(rows) == 1 && row(rows, R.id.tv_teacher_name, "张老师") != null);

        // all classes again, then the subjects (全部 first): 音乐 leaves 李老师
        popup(dir.findViewById(R.id.pop), 4).performItemClick(null, 0, 0);
        idleUntil(() -> teachers(rows) == 3);
        // The subject picker has 5 rows: 全部 plus four subjects. Position 4 picks the last of them.
        ListView subjects = popup(dir.findViewById(R.id.rela_subject_select), 5);
        subjects.performItemClick(null, 4, 4);
        assertEquals("音乐", text(dir, R.id.pop_subject));
        idleUntil(() -> teachers(rows) == 1 && row(rows, R.id.tv_teacher_name, "李老师") != null);

        // the phone icon dials the teacher
        rows.getChildAt(0).findViewById(R.id.teacherinfo_item_tel).performClick();
        // getNextStartedActivity takes the intent the phone icon started. ACTION_DIAL opens the
        // dialer with the number filled in, without placing a call.
        Intent dial = shadowOf(dir).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000002"), dial.getData());

        // search by name, and open the teacher found
        XlbTeacherListSeachAct search = search(dir, "张");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_search_teacher);
        idleUntil(() -> row(found, R.id.tv_teacher_name, "张老师") != null);
        assertEquals(1, ((XlbTeacherListAdapter) found.getAdapter()).getData().size());
        // After the search answer arrives, the search screen shows this toast.
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        tapRow(found, found.getChildAt(0));
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(XlbTeacherInfoActivity.class.getName(), open.getComponent().getClassName());
        // teaId carries the found teacher's user ID. tv_sub carries the subjects in the list's
        // format, where each name is followed by a space.
        assertEquals(3, open.getIntExtra("teaId", 0));
        assertEquals("数学 美术 ", open.getStringExtra("tv_sub"));
        XlbTeacherInfoActivity info = AppTestSupport.open(open);
        assertEquals("张老师", text(info, R.id.teacher_info_name_et));
        assertEquals("13800000003", text(info, R.id.tv_teaPhone));
        assertEquals("数学 美术 ", text(info, R.id.tv_teaClass));
    }

    /** Eleven teachers of the kindergarten without class or subject (测试老师1 to 11), then the users kept. */
    private static JsonArray elevenTeachersBefore(JsonArray kept) {
        // Builds rows with IDs 901 to 911 and CompanyID 1, the school whose directory these tests
        // open. They have no class or subject fields.
        JsonArray more = new JsonArray();
        for (int i = 1; i <= 11; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("ID", 900 + i);
            t.addProperty("Name", "测试老师" + i);
            t.addProperty("Mobile", "1380000090" + i);
            t.addProperty("CompanyID", 1);
            more.add(t);
        }
        // The kept users go after the eleven, so the eleven fill the first page of ten. The second
        // page then holds the eleventh test teacher plus the seed's three teachers.
        more.addAll(kept);
        return more;
    }

    @Test
    public void principalSeesTheDirectoryPastItsFirstPageFilteredOrNot() throws Exception {
        JsonArray users = backend.array("users");
        // Deep copy restored in finally, even if an assertion fails.
        JsonArray kept = users.deepCopy();
        try {
            replace(users, elevenTeachersBefore(kept));
            PrincipalTeacherInfoActivity dir = directory();
            RecyclerView rows = (RecyclerView) dir.findViewById(R.id.recycler_teacher_list);
            // ten a page: the second page, with 测试老师11 and the three of the seed, follows at the list's end
            idleUntil(() -> teachers(rows) == 10);
            // Scrolling to the adapter's last position, the load-more row, makes the directory
            // request the next page.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // the user scrolls to the end
            // 10 from the first page plus 4 from the second gives 14.
            idleUntil(() -> teachers(rows) == 14);
            // Confirms that the latest directory request asked for page 2.
            assertEquals("2", backend.lastRequest("GetUserBySchoolID").get("pageNum"));
            // no teacher of the first page is in 大二班: its teacher comes from the second
            popup(dir.findViewById(R.id.pop), 4).performItemClick(null, 3, 3);
            // The class filter asks the server again rather than filtering the loaded first page,
            // so the matching teacher appears even though the first page never held them.
            idleUntil(() -> teachers(rows) == 1 && row(rows, R.id.tv_teacher_name, "张老师") != null);
            // With one teacher found, the empty-list notice stays hidden.
            assertEquals(View.GONE, dir.findViewById(R.id.no_info_tv).getVisibility());
        } finally {
            replace(users, kept);
        }
    }

    @Test
    public void principalEditsATeachersProfileWithAPhotoAndTheDirectoryShowsIt() throws Exception {
        // Copy of user 2's row. Saving the profile writes Name and other fields into the live row,
        // and this copy puts them back in finally.
        JsonObject kept = backend.first("users", "ID", 2).deepCopy();
        try {
            PrincipalTeacherInfoActivity dir = directory();
            RecyclerView rows = (RecyclerView) dir.findViewById(R.id.recycler_teacher_list);
            idleUntil(() -> teachers(rows) == 3);
            tapRow(rows, row(rows, R.id.tv_teacher_name, "李老师"));
            // Opens the profile intent the row tap started.
            XlbTeacherInfoActivity info = AppTestSupport.open(shadowOf(dir).getNextStartedActivity());
            assertEquals("13800000002", text(info, R.id.tv_teaPhone));
            assertEquals("语言 音乐 ", text(info, R.id.tv_teaClass));

            // Edit mode makes the fields editable and shows the save button checked next.
            click(info, R.id.teacher_info_edit_tv);
            assertEquals(View.VISIBLE, info.findViewById(R.id.teacher_info_save_btn).getVisibility());
            ((EditText) info.findViewById(R.id.teacher_info_name_et)).setText("李晓老师");
            ((EditText) info.findViewById(R.id.teacher_info_school_et)).setText("师范学院");
            ((EditText) info.findViewById(R.id.teacher_info_specialty_et)).setText("学前教育");
            ((EditText) info.findViewById(R.id.teacher_info_intro_et)).setText("喜欢唱歌");

            // a photo from the album, cropped
            click(info, R.id.teacher_info_pic_ri);
            // Item 1 is the second entry of the photo-source dialog, the album.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
            // Feeding the pick intent back with RESULT_OK and an image Uri drives the profile's
            // result handling, which then starts the crop intent read next.
            ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            // A 300 by 300 ARGB bitmap returned in the "data" extra, where the profile reads the
            // crop result.
            Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

            click(info, R.id.teacher_info_save_btn);
            // The progress HUD shows 上传成功 once the upload answer is handled.
            idleUntil(() -> "上传成功".equals(hud()));
            // A successful save leaves edit mode, so the save button hides again.
            assertEquals(View.GONE, info.findViewById(R.id.teacher_info_save_btn).getVisibility());
            JsonObject stored = backend.first("users", "ID", 2);
            assertEquals("李晓老师", stored.get("Name").getAsString());
            assertEquals("师范学院", stored.get("Graduation_School").getAsString());
            assertEquals("学前教育", stored.get("Major").getAsString());
            assertEquals("喜欢唱歌", stored.get("Note").getAsString());
            // the cropped photo that was sent is served back where the app looks for it
            File[] sent = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("PNG_"));
            assertEquals(1, sent.length);
            // The bytes the app wrote must equal what the backend serves under the stored
            // HeadImgUrl, so the uploaded image was stored unchanged.
            assertArrayEquals(Files.readAllBytes(sent[0].toPath()),
                    fetch("http://school.example:88/upload/UserImg/" + stored.get("HeadImgUrl").getAsString()));

            // the directory reloads on the broadcast
            idleUntil(() -> row(rows, R.id.tv_teacher_name, "李晓老师") != null);
            // After clearing, the next started intent read below comes from this tap and not from
            // earlier activity starts.
            shadowOf(dir).clearNextStartedActivities(); // the photo picker and cropper the profile started
            // Advancing the clock by one second separates this tap from the earlier tap on the
            // same list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap
            tapRow(rows, row(rows, R.id.tv_teacher_name, "李晓老师"));
            Intent again = shadowOf(dir).getNextStartedActivity();
            assertEquals("李晓老师", again.getStringExtra("tv_name"));
            assertEquals("师范学院", again.getStringExtra("graduationSchool"));
            // The profile intent now carries the new photo's stored name as headpic.
            assertEquals(stored.get("HeadImgUrl").getAsString(), again.getStringExtra("headpic"));
        } finally {
            // swap puts back only user 2's row and leaves every other row as it now is.
            replace(backend.array("users"), swap(backend.array("users"), kept));
        }
    }

    /** The table with the row of the kept one's ID put back as kept. */
    private static JsonArray swap(JsonArray rows, JsonObject kept) {
        // Compares the ID elements with equals, which for Gson primitives compares values. If no
        // row matches, the result is a copy of the table and kept is not added.
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            out.add(e.getAsJsonObject().get("ID").equals(kept.get("ID")) ? kept : e);
        }
        return out;
    }

    /**
     * Looks only at rows on screen and returns null when the name is absent; tests use that null
     * to wait for a reload.
     */
    private static View listRow(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_name))) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Looks at every adapter item, including rows off screen, and returns -1 when the name is
     * absent.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((GetStudentRegisterList) list.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }

    @Test
    public void principalReceivesNewStudentsOneAfterAnotherAndFromTheList() throws Exception {
        Intent intent = tile(signIn("13800000001"), "新生接收");
        assertEquals(XlbNewResgisterActivity.class.getName(), intent.getComponent().getClassName());
        XlbNewResgisterActivity list = AppTestSupport.open(intent);
        TextView title = (TextView) list.findViewById(R.id.title_tv);
        ListView rows = (ListView) list.findViewById(R.id.lv_newreagist_list);
        // The seed holds four registrations; the wait needs both the title count and four laid-out
        // rows.
        idleUntil(() -> "新生接收(总共4人)".equals(title.getText().toString()) && rows.getChildCount() == 4);
        // Waiting out the second load keeps its answer from rebuilding the rows while they are
        // checked.
        AppTestSupport.settle(); // the list is asked for twice (on create and on resume)
        assertEquals("陈小乐", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("陈妈妈", text(rows.getChildAt(0), R.id.tv_phoName));
        assertEquals("13700000001", text(rows.getChildAt(0), R.id.tv_phone));
        // Rows not yet received offer 快速接收; received ones show 已接收.
        assertEquals("快速接收", text(listRow(rows, "林小可"), R.id.tv_alr));
        assertEquals("已接收", text(listRow(rows, "黄小天"), R.id.tv_alr));

        // 林小可's record, then the next ones: 黄小天 is in already, 何小月 is received
        int at = position(rows, "林小可");
        // Clicking the child at the adapter position works because all four rows are laid out, as
        // the earlier wait made sure.
        rows.performItemClick(rows.getChildAt(at), at, at);
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(XlbNewRegisterReceiveAct.class.getName(), review.getComponent().getClassName());
        // The position extra lets the receive screen step through the list with its next button.
        assertEquals(at, review.getIntExtra("position", -1));
        XlbNewRegisterReceiveAct receive = AppTestSupport.open(review);
        assertEquals("林小可", text(receive, R.id.tv_stuName));
        assertEquals("4", text(receive, R.id.tv_stuage));
        assertEquals("103", text(receive, R.id.tv_stuHeight));
        assertEquals("林爸爸", text(receive, R.id.tv_stuPar));
        assertEquals("花园街8号", text(receive, R.id.tv_stuAddress));
        assertEquals("同意接收", text(receive, R.id.tv_agree));
        // tv_next moves to the registration at the next list position.
        click(receive, R.id.tv_next);
        assertEquals("黄小天", text(receive, R.id.tv_stuName));
        assertEquals("已接收", text(receive, R.id.tv_agree));
        // An already received student cannot be received again, so the agree button is not
        // clickable.
        assertFalse(receive.findViewById(R.id.tv_agree).isClickable());
        click(receive, R.id.tv_next);
        assertEquals("何小月", text(receive, R.id.tv_stuName));
        click(receive, R.id.tv_agree);
        idleUntil(() -> "接收成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reception finishes the receive screen.
        assertTrue(receive.isFinishing());
        assertEquals("确认接收", registration(4).get("Status").getAsString());
        // Only the registration that was agreed to changes; the one that was skipped stays 新申请.
        assertEquals("新申请", registration(2).get("Status").getAsString());
        // the list reloads on the broadcast
        idleUntil(() -> "已接收".equals(text(listRow(rows, "何小月"), R.id.tv_alr)));

        // 快速接收 on a row of the list
        ShadowToast.reset();
        // Quick receive is the tv_alr label on the row itself, without opening the record.
        listRow(rows, "陈小乐").findViewById(R.id.tv_alr).performClick();
        idleUntil(() -> "接收成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("确认接收", registration(1).get("Status").getAsString());
        idleUntil(() -> "已接收".equals(text(listRow(rows, "陈小乐"), R.id.tv_alr)));
        // Other rows keep their label after the reload.
        assertEquals("快速接收", text(listRow(rows, "林小可"), R.id.tv_alr));

        // the phone number offers to call the parent
        listRow(rows, "林小可").findViewById(R.id.tv_phone).performClick();
        // Tapping the number asks for confirmation in a dialog instead of dialling at once.
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认拨打电话给林小可吗？", shadowOf(call).getMessage().toString());
    }

    @Test
    public void principalSeesTheEnrolmentByStatusAndPeriodAndAReceivedStudentCounts() throws Exception {
        Intent intent = tile(signIn("13800000001"), "招生情况");
        assertEquals(XlbNewResgisterReportAct.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the test can pause, stop and destroy the report at the end.
        ActivityController<XlbNewResgisterReportAct> screen = Robolectric.buildActivity(XlbNewResgisterReportAct.class, intent).setup();
        XlbNewResgisterReportAct report = screen.get();
        TextView count = (TextView) report.findViewById(R.id.title_tv);
        ListView rows = (ListView) report.findViewById(R.id.lv_newreagist_list);
        // the last month: all, waiting (未注册), received (已注册)
        idleUntil(() -> "新生接收(总共3人)".equals(count.getText().toString()));
        click(report, R.id.rl_news_unalr);
        idleUntil(() -> "新生接收(总共2人)".equals(count.getText().toString()));
        click(report, R.id.rl_news_alr);
        idleUntil(() -> "新生接收(总共1人)".equals(count.getText().toString()) && rows.getChildCount() == 1);
        assertEquals("黄小天", text(rows.getChildAt(0), R.id.tv_name));

        // the last three months, waiting: 何小月 too
        click(report, R.id.rl_new_all);
        // Clicking rl_new_all opened the period popup; rl_pm_select inside it picks the
        // three-month period.
        View periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The number of requests so far, from which answered waits for the list request sent after
        // this point to be answered.
        int sent = backend.requests.size();
        click(periods, R.id.rl_pm_select);
        assertEquals("最近三个月", text(report, R.id.pop_subject));
        AlbumTest.answered(sent, "GetStudentRegisterList"); // the period's list lands before another status is picked
        click(report, R.id.rl_news_unalr);
        // Over three months, 3 are waiting.
        idleUntil(() -> "新生接收(总共3人)".equals(count.getText().toString()) && rows.getChildCount() == 3);
        assertNotNull(listRow(rows, "何小月"));

        // on to receiving one: the report reloads with all of them, and the received count grows
        int at = position(rows, "林小可");
        rows.performItemClick(rows.getChildAt(at), at, at);
        XlbNewRegisterReceiveAct receive = AppTestSupport.open(shadowOf(report).getNextStartedActivity());
        assertEquals("林小可", text(receive, R.id.tv_stuName));
        click(receive, R.id.tv_agree);
        idleUntil(() -> "接收成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report reloads with the all tab selected: 4 over three months.
        idleUntil(() -> "新生接收(总共4人)".equals(count.getText().toString()));
        // The selected tab's label has tv_color and the others have tv_color_default.
        assertEquals(report.getResources().getColor(R.color.tv_color), ((TextView) report.findViewById(R.id.tv_all)).getCurrentTextColor());
        assertEquals(report.getResources().getColor(R.color.tv_color_default), ((TextView) report.findViewById(R.id.tv_unalr)).getCurrentTextColor());
        click(report, R.id.rl_news_alr);
        // Received grows from 1 to 2 with the student just taken in.
        idleUntil(() -> "新生接收(总共2人)".equals(count.getText().toString()) && listRow(rows, "林小可") != null);
        click(report, R.id.rl_news_unalr);
        // Waiting drops from 3 to 2, and the received student leaves that list.
        idleUntil(() -> "新生接收(总共2人)".equals(count.getText().toString()) && listRow(rows, "林小可") == null);

        // closed, the report no longer listens for receptions
        screen.pause().stop().destroy();
        // After destroy, no receiver remains for the reception broadcast action.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("xlb.SetStuRegisterST")));
    }

    @Test
    public void everyRoleOpensTheSchoolWebsiteOfTheirSchool() throws Exception {
        // Pairs of sign-in number and expected schoolId; two different accounts in school 2 cover
        // other roles.
        String[][] cases = {{"13800000001", "1"}, {"13800000012", "2"}, {"13900000011", "2"}};
        for (String[] c : cases) {
            Intent intent = tile(signIn(c[0]), "学校官网");
            assertEquals(OfficialWebsiteAct.class.getName(), intent.getComponent().getClassName());
            OfficialWebsiteAct site = AppTestSupport.open(intent);
            assertEquals("学校官网", text(site, R.id.title_tv));
            WebView web = (WebView) site.findViewById(R.id.ow_web);
            // The phone number is the assertion message, so a failure names the account.
            assertEquals(c[0], "http://school-site.example:88/Webservice/WeChatSite.asmx/GetWeChatSitePage?schoolId=" + c[1],
                    shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void teacherSeesTheClassLibraryRecordsAndParentTheChilds() throws Exception {
        String records = "http://test.school-cloud.example:5540/reports/library_record_app.html";
        Intent intent = tile(signIn("13800000002"), "图书馆");
        assertEquals(LibraryWebsiteAct.class.getName(), intent.getComponent().getClassName());
        LibraryWebsiteAct library = AppTestSupport.open(intent);
        // page returns the system WebView, whose shadow records the loaded URL.
        WebView web = page((X5WebView) library.findViewById(R.id.ow_web));
        assertEquals("图书馆", text(library, R.id.title_tv));
        assertEquals("大一班", text(library, R.id.pop_name));
        // A teacher's page starts with the first class, classid 11; picking the second class loads
        // classid 13.
        assertEquals(records + "?classid=11", shadowOf(web).getLastLoadedUrl());
        popup(library.findViewById(R.id.pop), 2).performItemClick(null, 1, 1);
        assertEquals("中一班", text(library, R.id.pop_name));
        assertEquals(records + "?classid=13", shadowOf(web).getLastLoadedUrl());

        library = AppTestSupport.open(tile(signIn("13900000001"), "图书馆"));
        web = page((X5WebView) library.findViewById(R.id.ow_web));
        assertEquals("刘小明", text(library, R.id.pop_name));
        // A parent's page is keyed by the child's borrowerid and switches with the child picker.
        assertEquals(records + "?borrowerid=110101202003120011", shadowOf(web).getLastLoadedUrl());
        popup(library.findViewById(R.id.pop), 2).performItemClick(null, 1, 1);
        assertEquals("刘小丽", text(library, R.id.pop_name));
        assertEquals(records + "?borrowerid=110101201809150022", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void parentSeesTheChildsCanteenSpendingReloadedOnItsPushAndOpensAPushForTheOther() throws Exception {
        String canteen = "http://wx.canteen.example:88/Feature/Canteen/CanteenView.html?studentID=";
        Intent intent = tile(signIn("13900000001"), "食堂消费");
        assertEquals(CanteenWebsiteAct.class.getName(), intent.getComponent().getClassName());
        CanteenWebsiteAct act = AppTestSupport.open(intent);
        WebView web = page((X5WebView) act.findViewById(R.id.ow_web));
        assertEquals("食堂消费", text(act, R.id.title_tv));
        assertEquals("刘小明", text(act, R.id.pop_name));
        // The page loads for the child shown first, studentID 1001.
        assertEquals(canteen + "1001", shadowOf(web).getLastLoadedUrl());

        // a spending push (type 21) for the child shown reloads the page; one for the other child does not
        int reloads = shadowOf(web).getReloadInvocations();
        Context app = RuntimeEnvironment.getApplication();
        // A Type 21 push whose ID matches the child shown reloads the page once.
        new PushUtil(app).showNotification("{\"Type\":21,\"ID\":1001,\"companyId\":1,\"Note\":\"午餐消费12元\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        // A push for the other child, ID 1004, leaves the count unchanged but still posts a
        // notification.
        new PushUtil(app).showNotification("{\"Type\":21,\"ID\":1004,\"companyId\":2,\"Note\":\"早餐消费5元\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        // its notification opens the other child's spending
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's ID is the pushed student ID.
        Notification n = shadowOf(nm).getNotification(1004);
        assertTrue(shadowOf(n).getContentText().toString().contains("早餐消费5元"));
        // The PendingIntent's saved intent opens the canteen page for the pushed child.
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CanteenWebsiteAct.class.getName(), opened.getComponent().getClassName());
        CanteenWebsiteAct other = AppTestSupport.open(opened);
        assertEquals("刘小丽", text(other, R.id.pop_name));
        assertEquals(canteen + "1004", shadowOf(page((X5WebView) other.findViewById(R.id.ow_web))).getLastLoadedUrl());
    }

    @Test
    public void theErrorsTheScreensShow() throws Exception {
        // the directory's answer cannot be read
        backend.route("/Webservice/BabyCareWebServiceV2.asmx/GetUserBySchoolID", p -> "服务器错误");
        MainActivity main = signIn("13800000001");
        PrincipalTeacherInfoActivity dir = directory(main);
        idleUntil(() -> "无法连接服务器".equals(ShadowToast.getTextOfLatestToast()));
        // Restored so the search below starts from normal routes before its own failure route.
        backend.restoreRoutes();

        // the search is refused
        backend.route("/Webservice/BabyCareWebServiceV2.asmx/GetUserBySchoolID", p -> Backend.fail("无权限"));
        ShadowToast.reset();
        search(dir, "李");
        idleUntil(() -> "无法连接服务器".equals(ShadowToast.getTextOfLatestToast()));
        backend.restoreRoutes();

        // a search whose second page ends the list: eleven teachers found, ten a page
        JsonArray users = backend.array("users");
        JsonArray kept = users.deepCopy();
        try {
            replace(users, elevenTeachersBefore(kept));
            ShadowToast.reset();
            XlbTeacherListSeachAct search = search(dir, "测试老师");
            RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_search_teacher);
            // The first page of the search holds ten of the eleven matching test teachers.
            idleUntil(() -> ((XlbTeacherListAdapter) found.getAdapter()).getData().size() == 10);
            found.scrollToPosition(found.getAdapter().getItemCount() - 1); // the user scrolls to the end
            // The second page brings fewer than ten, so the screen toasts that there is no more
            // data.
            idleUntil(() -> "没有更多的数据".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("2", backend.lastRequest("GetUserBySchoolID").get("pageNum"));
            // The last teacher is still appended: 10 plus 1 gives 11.
            idleUntil(() -> ((XlbTeacherListAdapter) found.getAdapter()).getData().size() == 11);
        } finally {
            replace(users, kept);
        }

        // a profile the server does not save
        backend.route("/UpLoadForApp.ashx", p -> Backend.fail("保存失败"));
        // Opens a profile directly from an intent, without going through the directory.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), XlbTeacherInfoActivity.class)
                .putExtra("tv_name", "张老师").putExtra("teaId", 3);
        XlbTeacherInfoActivity info = AppTestSupport.open(open);
        click(info, R.id.teacher_info_edit_tv);
        // Saving with no edits still sends the upload, which is refused.
        click(info, R.id.teacher_info_save_btn);
        idleUntil(() -> "上传失败,请重新提交".equals(hud()));
        // The stored name stays unchanged after the refused save.
        assertEquals("张老师", backend.first("users", "ID", 3).get("Name").getAsString());
        backend.restoreRoutes();

        // a registration gone from the server by the time it is received, and no one after the last
        XlbNewResgisterActivity list = AppTestSupport.open(tile(main, "新生接收"));
        ListView rows = (ListView) list.findViewById(R.id.lv_newreagist_list);
        idleUntil(() -> rows.getChildCount() == 4);
        // The list's last row, count minus one; its record is deleted below as registration 4.
        int last = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getChildAt(last), last, last);
        XlbNewRegisterReceiveAct receive = AppTestSupport.open(shadowOf(list).getNextStartedActivity());
        // The record is removed after the receive screen is open, so the screen still shows it
        // while the server no longer has it.
        backend.array("registrations").remove(registration(4));
        click(receive, R.id.tv_agree);
        idleUntil(() -> "接收失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed reception keeps the screen open.
        assertFalse(receive.isFinishing());
        click(receive, R.id.tv_next);
        // Pressing next on the last registration toasts that there is no one after it.
        assertEquals("没有更多小朋友信息", ShadowToast.getTextOfLatestToast());
    }
}
