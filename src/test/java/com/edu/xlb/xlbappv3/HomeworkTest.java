/*
 * Robolectric tests that drive the homework screens of the app against the shared backend held by
 * AppTestSupport. A teacher's list loads per class and deletes after a confirmation dialog. The
 * add screen publishes text, or text with a photo chosen through the real image-selector activity,
 * which is fed one picture by the Gallery provider. Parents' lists show only their child's class.
 * Tests add rows to the backend's live activities array and trim them back in finally blocks. The
 * unread counters are deep-copied before each test and written back after it.
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.HomeWorkAddActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeWorkParentActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeworkTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import me.multi_image_selector.MultiImageSelectorActivity;
import stub.Backend;

import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.tap;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework: the teacher's list with delete, publishing with a photo, the parents' list. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /** The device's pictures as MediaStore lists them to the image picker: one file a test puts there. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared between pickPhoto, which sets it before registering the provider, and query,
         * which returns it as the only picture.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so the framework will route
            // MediaStore queries to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, selection, arguments and sort order are ignored, so every query yields
            // exactly one row holding the path in the projection's first column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as PNG, matching the file pickPhoto writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The picker only reads, so writes change nothing: insert gives no uri and delete and
            // update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Depth-first search: the view itself if it has the type, else the first match among its
     * children in index order, else null. On a picker's decor view this returns the first GridView
     * or Button in layout order.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the add tile of a photo grid, picks a new picture in the image picker and returns to the screen. */
    static File pickPhoto(Activity screen, int gridId) throws Exception {
        // Each call writes a new temporary file, so its path and the thumbnail name derived from
        // it differ between calls.
        File photo = File.createTempFile("photo", ".png");
        // A real 64 by 48 PNG, so the app can decode and compress it when it uploads.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        Gallery.path = photo.getPath();
        // The provider is registered only after path is set, so the picker's first query already
        // sees this file.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        GridView grid = (GridView) screen.findViewById(gridId);
        // The add tile is the grid's last item; with no photos yet the count is 1 and the index is
        // 0.
        int add = grid.getAdapter().getCount() - 1;
        assertEquals("addImage", grid.getAdapter().getItem(add));
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        // The request is captured before clearing, so later getNextStartedActivity calls in a test
        // see the screen's next launch and not the picker.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).clearNextStartedActivities();
        assertEquals(MultiImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        // setup runs create, start and resume, which makes the picker query the provider and fill
        // its image grid.
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request.intent).setup().get();
        GridView images = find(picker.getWindow().getDecorView(), GridView.class);
        // Position 0 is the only picture the provider lists.
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
        find(picker.getWindow().getDecorView(), Button.class).performClick(); // 完成
        // The picker's result code and data go back to the screen through the same intent it sent,
        // as a real onActivityResult delivery would.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Once a photo is added it becomes item 0, and the add tile moves after it.
        assertEquals(photo.getPath(), grid.getAdapter().getItem(0));
        return photo;
    }

    /** Taps a list where one of its views is shown (the list's item listeners take the touch). */
    static void tapIn(ViewGroup list, View view) {
        // Starts at the view's centre in its own coordinates and adds each ancestor's left and top
        // up to, but not including, the list. A 40 by 20 view at left 10 inside a row at top 100
        // gives the point (30, 110). The view must lie inside the list; otherwise the walk leaves
        // the hierarchy and fails.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        tap(list, x, y);
    }

    /** The bytes an image URL of the app gives (other hosts go through the proxy, the stand-in). */
    static byte[] fetch(String url) throws Exception {
        // A real HTTP request; the status is asserted first, so a failing URL stops the test
        // instead of reading an error body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The text of the progress HUD last shown. */
    static String hud() {
        // Dialogs are searched from the most recently shown back; the first one holding the
        // progress message view wins.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = (TextView) shown.get(i).findViewById(R.id.tv_progress_dialog_message);
            if (message != null) return message.getText().toString();
        }
        // An empty string rather than null, so the idleUntil checks that compare against it keep
        // waiting instead of failing.
        return "";
    }

    /** The stand-in's homework and menus. */
    static JsonArray activities() throws Exception {
        // AppTestSupport.app() runs before the backend is read; the returned array is the
        // backend's live one, so tests that add or remove from it change what the app is served.
        AppTestSupport.app();
        return backend.array("activities");
    }

    /** Stores a homework or menu record (JSON without ID) for a test. */
    static JsonObject activity(String json) throws Exception {
        // The record gets an ID one above the largest stored: IDs 3 and 7 give 8, and an empty
        // array gives 1.
        JsonObject row = new JsonParser().parse(json).getAsJsonObject();
        int id = 0;
        for (com.google.gson.JsonElement e : activities()) id = Math.max(id, e.getAsJsonObject().get("ID").getAsInt());
        row.addProperty("ID", id + 1);
        activities().add(row);
        // The same object that was stored is returned, so a test can remove it from the live array
        // in its finally block.
        return row;
    }

    /**
     * Snapshot of the backend's unread counters, taken per test instance.
     */
    private JsonArray unread;

    /** A tapped home tile clears its unread count in the stand-in: the counters are put back after each test. */
    @Before
    public void keepUnread() throws Exception {
        // A deep copy, so changes the app makes during the test do not reach the snapshot.
        unread = keptUnread();
    }

    @After
    public void restoreUnread() {
        restoreUnread(unread);
    }

    static JsonArray keptUnread() throws Exception {
        AppTestSupport.app();
        return backend.array("unread").deepCopy();
    }

    static void restoreUnread(JsonArray kept) {
        // The live array is emptied and refilled in place rather than replaced, so the backend
        // keeps the same instance it already holds.
        JsonArray now = backend.array("unread");
        while (now.size() > 0) now.remove(0);
        now.addAll(kept);
    }

    private static HomeworkTeacherActivity teacherList(String mobile) throws Exception {
        // tile signs in with the mobile and returns the intent the home screen's homework tile
        // starts; the assertions check it targets the teacher list with classId explicitly set to
        // -1, which differs from the default of 0.
        Intent intent = tile(signIn(mobile), "作业");
        assertEquals(HomeworkTeacherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-1, intent.getIntExtra("classId", 0));
        return AppTestSupport.open(intent);
    }

    private static HomeWorkParentActivity parentList(String mobile) throws Exception {
        Intent intent = tile(signIn(mobile), "作业");
        assertEquals(HomeWorkParentActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    private static HomeWorkAddActivity newHomework(HomeworkTeacherActivity list) throws Exception {
        // The add screen is opened from the list's edit icon, and its intent is read from the
        // activities the list started.
        list.findViewById(R.id.edit_iv).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeWorkAddActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    @Test
    public void teacherSeesTheClassHomeworkNewestFirstAndDeletesOneAfterConfirming() throws Exception {
        // Inserted for the teacher's first class with a later start time than the seeded rows, so
        // the list should place it first.
        JsonObject row = activity("{\"Type\":\"Homework\",\"SchoolID\":1,\"ClassID\":11,\"CourseID\":4,\"Title\":\"音乐\","
                + "\"Contents\":\"学唱《小星星》\",\"CreatedByID\":2,\"StartDT\":\"2025-03-14 16:00:00\",\"UFInfo\":[]}");
        // The finally block removes the inserted row even when an assertion fails, keeping it out
        // of later tests.
        try {
            HomeworkTeacherActivity list = teacherList("13800000002");
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_teacher_work);
            // Waits for the inserted row plus the seeded rows of this class to be laid out.
            idleUntil(() -> rows.getChildCount() >= 3);
            // The subject badge shows only the first character of the row's Title.
            assertEquals("音", text(rows.getChildAt(0), R.id.tv_subject_work));
            assertEquals("学唱《小星星》", text(rows.getChildAt(0), R.id.tv_work_comment));
            assertEquals("2025年03月14日 16:00 星期五", text(rows.getChildAt(0), R.id.tv_work_time));
            assertEquals("和家长一起用树叶做一幅贴画", text(rows.getChildAt(1), R.id.tv_work_comment));
            assertEquals("回家给爸爸妈妈讲《小蝌蚪找妈妈》的故事", text(rows.getChildAt(2), R.id.tv_work_comment));
            // A seeded row of another class must not appear in this class's list.
            assertNull("another class's homework", row(rows, R.id.tv_work_comment, "数一数家里有几把椅子"));

            View delete = rows.getChildAt(0).findViewById(R.id.workteacher_adapter_delete_iv);
            assertEquals(View.VISIBLE, delete.getVisibility());
            tapIn(rows, delete);
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确定删除该作业吗？", shadowOf(confirm).getMessage().toString());
            // The negative button cancels, so the row must still be in the backend.
            confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertTrue(backend.array("activities").contains(row));

            tapIn(rows, delete);
            // The positive button deletes: the test waits for the success HUD, then for the row to
            // leave the list while three rows remain.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> "删除作业成功".equals(hud()));
            idleUntil(() -> row(rows, R.id.tv_work_comment, "学唱《小星星》") == null && rows.getChildCount() == 3);
            assertTrue(!backend.array("activities").contains(row));

            // the teacher's other class has none
            assertEquals("大一班", text(list, R.id.pop_name));
            // The class popup lists the teacher's two classes; choosing the second switches the
            // header and reloads.
            list.findViewById(R.id.pop).performClick();
            ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.lv_babySelect);
            assertEquals(2, classes.getAdapter().getCount());
            classes.performItemClick(null, 1, 1);
            assertEquals("中一班", text(list, R.id.pop_name));
            // With no homework for that class, the empty view is shown and the list is hidden.
            idleUntil(() -> list.findViewById(R.id.tv_nowork).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, rows.getVisibility());

            // nor do the class's parents see it
            HomeWorkParentActivity parent = parentList("13900000001");
            RecyclerView theirs = (RecyclerView) parent.findViewById(R.id.recycler_parent_work);
            idleUntil(() -> theirs.getChildCount() >= 2);
            assertNull(row(theirs, R.id.tv_work_comment, "学唱《小星星》"));
        } finally {
            backend.array("activities").remove(row);
        }
    }

    @Test
    public void teacherPublishesHomeworkWithAPhotoThatTheListAndTheClassParentsShow() throws Exception {
        // The live array and its size before the test, so the finally block can drop exactly the
        // rows this test appended.
        JsonArray stored = activities();
        int before = stored.size();
        try {
            HomeworkTeacherActivity list = teacherList("13800000002");
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_teacher_work);
            idleUntil(() -> rows.getChildCount() >= 2);

            HomeWorkAddActivity add = newHomework(list);
            TextView subject = (TextView) add.findViewById(R.id.pop_subject);
            // The default subject appears only after the subject list loads, so the popup is
            // opened after this wait.
            idleUntil(() -> "语言".equals(subject.getText().toString())); // the kindergarten's subjects (20003)
            assertEquals("大一班", text(add, R.id.pop_name));
            add.findViewById(R.id.rela_subject_select).performClick();
            ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.lv_babySelect);
            assertEquals(4, subjects.getAdapter().getCount());
            // Position 2 of the four subjects is chosen, and the header then shows it.
            subjects.performItemClick(null, 2, 2);
            assertEquals("美术", subject.getText().toString());
            ((EditText) add.findViewById(R.id.edt_content)).setText("画一画春天的花");
            File photo = pickPhoto(add, R.id.gv_photo);
            add.findViewById(R.id.btn_send).performClick();
            // The add screen reports success by toast and finishes itself.
            idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(add.isFinishing());

            // The published row is the last one appended to the backend's array.
            JsonObject row = stored.get(stored.size() - 1).getAsJsonObject();
            assertEquals(before + 1, stored.size());
            assertEquals("Homework", row.get("Type").getAsString());
            assertEquals(11, row.get("ClassID").getAsInt());
            assertEquals("美术", row.get("Title").getAsString());
            assertEquals(3, row.get("CourseID").getAsInt());
            assertEquals("画一画春天的花", row.get("Contents").getAsString());
            assertEquals(1, row.getAsJsonArray("UFInfo").size());

            // the open list reloads on the broadcast and shows it first, with its photo
            idleUntil(() -> "画一画春天的花".equals(text(rows.getChildAt(0), R.id.tv_work_comment)));
            RecyclerView photos = (RecyclerView) rows.getChildAt(0).findViewById(R.id.view_group);
            assertEquals(View.VISIBLE, photos.getVisibility());
            // Tapping the first thumbnail opens the viewer with the image URLs as an extra.
            tapIn(photos, photos.getChildAt(0));
            Intent viewer = shadowOf(list).getNextStartedActivity();
            assertEquals(ShareDetailActivity.class.getName(), viewer.getComponent().getClassName());
            String url = viewer.getStringArrayListExtra("img_url").get(0);
            String name = row.getAsJsonArray("UFInfo").get(0).getAsJsonObject().get("Name").getAsString();
            // The URL path is built from the type, the school ID, the class ID and the stored file
            // name.
            assertEquals("http://files.example:88/upload/Homework/1/11/" + name, url);
            ShareDetailActivity shown = AppTestSupport.open(viewer);
            // The viewer's counter shows the first of one image.
            assertEquals("1/1", text(shown, R.id.activity_share_detail_new_tv));
            // the compressed picture that was sent is served back there
            File sent = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                    + "/thumb_" + Integer.toHexString(photo.getPath().hashCode()) + "_" + FileUtils.getFileName(photo.getPath()));
            assertArrayEquals(Files.readAllBytes(sent.toPath()), fetch(url));

            // the class's parents see it; another class's do not
            HomeWorkParentActivity parent = parentList("13900000001");
            RecyclerView theirs = (RecyclerView) parent.findViewById(R.id.recycler_parent_work);
            idleUntil(() -> theirs.getChildCount() > 0 && "画一画春天的花".equals(text(theirs.getChildAt(0), R.id.tv_work_comment)));
            // A parent of another class must not see the new homework once their list has loaded.
            HomeWorkParentActivity other = parentList("13900000002");
            RecyclerView others = (RecyclerView) other.findViewById(R.id.recycler_parent_work);
            idleUntil(() -> others.getChildCount() > 0);
            assertNull(row(others, R.id.tv_work_comment, "画一画春天的花"));
        } finally {
            while (stored.size() > before) stored.remove(stored.size() - 1);
        }
    }

    @Test
    public void publishingNeedsTextOrAPhotoWithoutEmojiAndTellsOfAFailedUpload() throws Exception {
        JsonArray stored = activities();
        int before = stored.size();
        HomeWorkAddActivity add = newHomework(teacherList("13800000002"));
        TextView subject = (TextView) add.findViewById(R.id.pop_subject);
        idleUntil(() -> "语言".equals(subject.getText().toString()));
        // Neither text nor a photo: publishing is refused with a toast.
        add.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写作业内容或选择图片", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_content)).setText("读绘本\uD83D\uDE00");
        add.findViewById(R.id.btn_send).performClick();
        assertEquals("请不要输入特殊符号或表情", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt stored anything.
        assertEquals(before, stored.size());

        ((EditText) add.findViewById(R.id.edt_content)).setText("读绘本");
        // The upload route is made to fail; restoreRoutes in the finally block gives later tests
        // the normal routes again.
        backend.route("/UpLoadForApp.ashx", p -> Backend.fail("服务器忙"));
        try {
            add.findViewById(R.id.btn_send).performClick();
            idleUntil(() -> "上传失败,请重新提交.".equals(ShadowToast.getTextOfLatestToast()));
            // After the failed upload the screen stays open, so the teacher can send again.
            assertTrue(!add.isFinishing());
        } finally {
            backend.restoreRoutes();
        }
        assertEquals(before, stored.size());
    }

    @Test
    public void primaryTeacherChoosesAmongTheClassCoursesAndItsParentSeesTheTeacher() throws Exception {
        JsonArray stored = activities();
        int before = stored.size();
        try {
            // This teacher's subject list comes from the class's courses, not from the school's
            // subjects.
            HomeWorkAddActivity add = newHomework(teacherList("13800000012"));
            TextView subject = (TextView) add.findViewById(R.id.pop_subject);
            idleUntil(() -> "语文".equals(subject.getText().toString())); // the class's courses (100144)
            // The course request carries the class ID as a string.
            assertEquals("21", backend.lastRequest("course/type.json").get("classId"));
            add.findViewById(R.id.rela_subject_select).performClick();
            ListView courses = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.lv_babySelect);
            assertEquals(3, courses.getAdapter().getCount());
            // Of the three courses, position 2 is chosen; the stored row keeps its title, course
            // ID and class.
            courses.performItemClick(null, 2, 2);
            ((EditText) add.findViewById(R.id.edt_content)).setText("背诵字母表");
            add.findViewById(R.id.btn_send).performClick();
            idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            JsonObject row = stored.get(stored.size() - 1).getAsJsonObject();
            assertEquals("英语", row.get("Title").getAsString());
            assertEquals(3, row.get("CourseID").getAsInt());
            assertEquals(21, row.get("ClassID").getAsInt());

            HomeWorkParentActivity parent = parentList("13900000011");
            RecyclerView theirs = (RecyclerView) parent.findViewById(R.id.recycler_parent_work);
            idleUntil(() -> theirs.getChildCount() > 0 && "背诵字母表".equals(text(theirs.getChildAt(0), R.id.tv_work_comment)));
            assertEquals("英语作业", text(theirs.getChildAt(0), R.id.subject_homework));
            // The teacher label is the stored name with the suffix appended, exactly as the
            // assertion gives it.
            assertEquals("陈老师老师", text(theirs.getChildAt(0), R.id.teacher_homework));
        } finally {
            while (stored.size() > before) stored.remove(stored.size() - 1);
        }
    }

    @Test
    public void parentSeesTheChildsClassHomeworkWithoutDeleteAndIsToldWhenARefreshFails() throws Exception {
        // Parents get their own list screen, titled as homework, with rows of their child's class
        // only.
        HomeWorkParentActivity parent = parentList("13900000001");
        RecyclerView rows = (RecyclerView) parent.findViewById(R.id.recycler_parent_work);
        idleUntil(() -> rows.getChildCount() >= 2);
        assertEquals("家庭作业", text(parent, R.id.title_tv));
        View art = row(rows, R.id.tv_work_comment, "和家长一起用树叶做一幅贴画");
        assertEquals("美", text(art, R.id.tv_subject_work));
        // Parents get no delete icon on a row.
        assertEquals(View.GONE, art.findViewById(R.id.workteacher_adapter_delete_iv).getVisibility());
        assertEquals("2025年03月10日 16:20 星期一",
                text(row(rows, R.id.tv_work_comment, "回家给爸爸妈妈讲《小蝌蚪找妈妈》的故事"), R.id.tv_work_time));
        assertNull(row(rows, R.id.tv_work_comment, "数一数家里有几把椅子"));

        // the other child, at the primary school
        parent.findViewById(R.id.pop).performClick();
        ListView children = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_babySelect);
        assertEquals(2, children.getAdapter().getCount());
        children.performItemClick(null, 1, 1);
        assertEquals("刘小丽", text(parent, R.id.pop_name));
        idleUntil(() -> row(rows, R.id.tv_work_comment, "抄写第三课生字，每个写三遍") != null);
        View chinese = row(rows, R.id.tv_work_comment, "抄写第三课生字，每个写三遍");
        assertEquals("语文作业", text(chinese, R.id.subject_homework));
        assertEquals("陈老师老师", text(chinese, R.id.teacher_homework));
        // Rows of the first child's class disappear after the switch.
        assertNull(row(rows, R.id.tv_work_comment, "和家长一起用树叶做一幅贴画"));

        // The weekly activity route throws, so the next reload fails.
        backend.route("/Webservice/BabyCareWebServiceV2.asmx/GetActivityCurWeek", p -> {
            throw new IllegalStateException("down");
        });
        try {
            // onRefresh is called directly, as a pull-down would, and a failure toast must follow.
            parent.onRefresh(); // pulled down
            idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.restoreRoutes();
        }
    }
}
