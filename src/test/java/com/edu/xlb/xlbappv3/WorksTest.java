/*
 * Robolectric tests that drive the children's works screens against the in-memory backend held in
 * AppTestSupport.backend, checking what rows, toasts and popups show and what the backend's tables
 * and last requests hold. Each test signs in by mobile number, opens the works tile through
 * works(), and then drives the list, the detail screen or the add/edit screen with the helpers
 * below. Loads arrive asynchronously, so tests wait with idleUntil polling instead of asserting at
 * once. Tests change shared backend tables; the likes table is copied before each test and put
 * back after it, and other tables are copied and restored in finally blocks through restore().
 */
package com.edu.xlb.xlbappv3;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksActivity;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksAddActivity;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksDetailsActivity;
import com.edu.xlb.xlbappv3.adapter.ChildrenWorksAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

import static com.edu.xlb.xlbappv3.HomeworkTest.find;
import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Children's works: the list with its filters and likes, adding, editing and deleting a work, its detail. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    /**
     * Deep copy of the backend's likes table taken before each test; tests compare the live size
     * against it (one like adds one entry at index likes.size()) and restoreLikes puts it back.
     */
    private JsonArray likes;

    /** The likes a test gives are taken back after it. */
    @Before
    public void keepLikes() throws Exception {
        // Runs before the table is read; the copy is deep, so changes a test makes to the live
        // table's objects do not reach the saved copy.
        AppTestSupport.app();
        likes = backend.array("likes").deepCopy();
    }

    /**
     * JUnit runs this even when the test fails, so a failed test cannot leave extra likes behind
     * for the next one.
     */
    @After
    public void restoreLikes() {
        // The live table is emptied and refilled in place rather than replaced, so any reference
        // the backend holds to that array still sees the restored rows.
        restore("likes", likes);
    }

    /** Opens the drop-down list (classes, categories) until it holds this label, as it does once loaded, and picks it. */
    static void pick(View opener, String label) throws InterruptedException {
        // Each attempt taps the opener again, because the drop-down only holds its labels once its
        // load has landed; polling stops as soon as entry finds the label.
        idleUntil(() -> {
            click(opener);
            return entry(label) >= 0;
        });
        // The list is looked up again from the latest popup, because every tap in the loop may
        // have shown a new popup window.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_babySelect);
        // The position also serves as the item id; no row view is passed, so only the list's
        // item-click listener sees the pick.
        list.performItemClick(null, entry(label), entry(label));
    }

    /** The place of the label in the drop-down list last shown, or -1. */
    private static int entry(String label) {
        // If the latest popup has no lv_babySelect list, list is null and the loop guard makes the
        // method return -1.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_babySelect);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position with getView and its first text is
            // compared, so rows that are not on screen are checked too.
            if (label.equals(shown(list.getAdapter().getView(i, null, list)))) return i;
        }
        return -1;
    }

    /**
     * Depth-first search that returns the text of the first TextView found, or null if there is
     * none; for a row holding an ImageView and then a TextView, the ImageView gives null and the
     * search moves on to the TextView's text.
     */
    private static String shown(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = shown(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /**
     * Signs in with this mobile number, taps the works tile, checks that the tile targets the
     * works list screen, and opens that screen.
     */
    private static ChildrenWorksActivity works(String mobile) throws Exception {
        Intent intent = tile(signIn(mobile), "少儿作品");
        assertEquals(ChildrenWorksActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    /** J54: a teacher sees the class's works, likes one from the list, and filters by class and category. */
    @Test
    public void teacherBrowsesTheClassWorksLikesOneAndFilters() throws Exception {
        // Signs in as a teacher, whose list starts filtered to the teacher's own class.
        ChildrenWorksActivity list = works("13800000002");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_children_works);
        // Rows appear only after the list load returns, and row gives null until then.
        idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画") != null);
        View work = row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画");
        // On first load the class filter keeps out works of other classes of the same school.
        assertNull("another class's work", row(rows, R.id.item_childrenworks_title_tv, "我的家"));
        assertEquals("秋天的树叶画", text(work, R.id.item_childrenworks_title_tv));
        assertEquals("大一班", text(work, R.id.item_childrenworks_class_tv));
        assertEquals("美术", text(work, R.id.item_childrenworks_course_tv));
        assertEquals("2026-11-20", text(work, R.id.item_childrenworks_date_tv));
        assertEquals("共2张", text(work, R.id.item_childrenworks_picnum_tv));
        assertEquals("刘小明、吴小华小朋友的作品", text(work, R.id.item_childrenworks_student_tv));
        assertEquals("来自李老师老师的推荐", text(work, R.id.item_childrenworks_teacher_tv));
        // The like count is shown in brackets; one like from the seeded data gives "(1)".
        assertEquals("(1)", text(work, R.id.item_childrenworks_favour_tv));
        assertEquals(View.VISIBLE, work.findViewById(R.id.item_childrenworks_edit_iv).getVisibility());

        // A tap on the count sends a like; the assertion below shows the label already at "(2)"
        // once the backend has stored the like.
        work.findViewById(R.id.item_childrenworks_favour_tv).performClick();
        idleUntil(() -> backend.array("likes").size() == likes.size() + 1);
        assertEquals("(2)", text(work, R.id.item_childrenworks_favour_tv));
        ChildrenWorksAdapter shown = (ChildrenWorksAdapter) rows.getAdapter();
        // The adapter's data is checked rather than the view, because the rebound row is a new
        // view and the old one can go stale.
        idleUntil(() -> shown.getData().get(0).getIfdo() == 1); // the like is taken: the row is bound again
        assertEquals("(2)", text(row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画"), R.id.item_childrenworks_favour_tv));
        // A second tap on the rebound row must not send again: it gives a toast, and the like
        // count in the backend stays one above the saved copy.
        row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画").findViewById(R.id.item_childrenworks_favour_tv).performClick();
        assertEquals("已点过赞了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(likes.size() + 1, backend.array("likes").size());

        // the whole school, then one category of it
        pick(list.findViewById(R.id.pop), "全校");
        assertEquals("全校", text(list, R.id.pop_name));
        idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "我的家") != null);
        assertEquals("周小红小朋友的作品", text(row(rows, R.id.item_childrenworks_title_tv, "我的家"), R.id.item_childrenworks_student_tv));
        assertEquals("赞", text(row(rows, R.id.item_childrenworks_title_tv, "我的家"), R.id.item_childrenworks_favour_tv));
        assertEquals(View.GONE, row(rows, R.id.item_childrenworks_title_tv, "我的家").findViewById(R.id.item_childrenworks_edit_iv).getVisibility());
        // Even with the whole school chosen, works of other schools are not listed.
        assertNull("another school's work", row(rows, R.id.item_childrenworks_title_tv, "我的一家人"));
        // Music holds no works here, so the empty view shows and the recycler is hidden; switching
        // back to art brings both the rows and the recycler back.
        pick(list.findViewById(R.id.rela_subject_select), "音乐");
        idleUntil(() -> list.findViewById(R.id.children_works_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());
        pick(list.findViewById(R.id.rela_subject_select), "美术");
        idleUntil(() -> rows.getVisibility() == View.VISIBLE && row(rows, R.id.item_childrenworks_title_tv, "我的家") != null);

        // a picture opens the work
        row(rows, R.id.item_childrenworks_title_tv, "我的家").findViewById(R.id.item_childrenworks_iv).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ChildrenWorksDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the work's id as an int extra; the default of 0 makes a
        // missing extra fail the check.
        assertEquals(2, detail.getIntExtra("id", 0));
    }

    /** J54 at a primary school: a parent picks a grade and class of the school, then one of the class's courses. */
    @Test
    public void primaryParentBrowsesTheSchoolWorksByClassAndCourse() throws Exception {
        // Signs in as a primary-school parent, whose first load covers the school's works.
        ChildrenWorksActivity list = works("13900000011");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_children_works);
        idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "我的一家人") != null);
        assertEquals("孙小亮小朋友的作品", text(row(rows, R.id.item_childrenworks_title_tv, "我的一家人"), R.id.item_childrenworks_student_tv));
        assertNull("another school's work", row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画"));

        click(list.findViewById(R.id.pop)); // the school's grades and classes (10128)
        // At a primary school this popup holds two lists, one for grades and one for classes,
        // instead of the single lv_babySelect list.
        View grades = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView grade = (ListView) grades.findViewById(R.id._grade);
        assertEquals(2, grade.getAdapter().getCount());
        // Picks the second grade, which fills the class list, and then picks that grade's first
        // class.
        grade.performItemClick(null, 1, 1);
        ((ListView) grades.findViewById(R.id._class)).performItemClick(null, 0, 0);
        assertEquals("一年级1班", text(list, R.id.pop_name));
        // Waits until both the course-types request and the works request carry the chosen classId
        // "21", which shows the pick reached both loads.
        idleUntil(() -> backend.lastRequest("course/type.json") != null && "21".equals(backend.lastRequest("course/type.json").get("classId"))
                && "21".equals(backend.lastRequest("stuwork/getlist.json").get("classId")));
        AppTestSupport.settle(); // the class's list of every subject lands before a subject is picked
        pick(list.findViewById(R.id.rela_subject_select), "数学"); // of the class's courses (100144)
        idleUntil(() -> list.findViewById(R.id.children_works_none).getVisibility() == View.VISIBLE);
        pick(list.findViewById(R.id.rela_subject_select), "语文");
        idleUntil(() -> rows.getVisibility() == View.VISIBLE && row(rows, R.id.item_childrenworks_title_tv, "我的一家人") != null);
        // Both parameters are joined into one string so that a single assertion reads classId 21
        // together with workType 1.
        assertEquals("21 1", backend.lastRequest("stuwork/getlist.json").get("classId") + " " + backend.lastRequest("stuwork/getlist.json").get("workType"));
    }

    /** Opens a work of the list by its picture. */
    private static ChildrenWorksDetailsActivity detail(ChildrenWorksActivity list, String title) throws Exception {
        // Waits for the titled row, taps its picture, and opens the activity that the tap started.
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_children_works);
        idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, title) != null);
        row(rows, R.id.item_childrenworks_title_tv, title).findViewById(R.id.item_childrenworks_iv).performClick();
        return AppTestSupport.open(shadowOf(list).getNextStartedActivity());
    }

    /** J56: a parent sees a work's pictures and likes it; the class's teacher deletes one of its pictures. */
    @Test
    public void parentLikesAWorkAndTheClassTeacherDeletesOneOfItsPictures() throws Exception {
        // This test deletes a picture, so the pictures table is copied here and restored in
        // finally, even if an assertion fails.
        JsonArray pics = backend.array("workPics").deepCopy();
        try {
            // A parent of the first work's class opens it from the list.
            ChildrenWorksDetailsActivity work = detail(works("13900000001"), "秋天的树叶画");
            idleUntil(() -> "秋天的树叶画".equals(text(work, R.id.childrenworks_details_title_tv)));
            assertEquals("大一班", text(work, R.id.childrenworks_details_class_tv));
            // The page counter starts at the first of the work's two pictures.
            assertEquals("1/2", text(work, R.id.childrenworks_details_pagenum_tv));
            assertEquals("来自李老师老师的推荐", text(work, R.id.childrenworks_details_teacher_tv));
            assertEquals("用落叶拼出的小刺猬", text(work, R.id.childrenworks_details_tv));
            assertEquals(2, ((RecyclerView) work.findViewById(R.id.childrenworks_details_recyclerview)).getAdapter().getItemCount());
            // The count arrives with its own load; after the tap the label switches to the liked
            // form with the new count before the backend call completes, which is awaited just
            // below.
            idleUntil(() -> "赞(1)".equals(text(work, R.id.details_favour_tv)));
            work.findViewById(R.id.details_favour_tv).performClick();
            assertEquals("已赞(2)", text(work, R.id.details_favour_tv));
            idleUntil(() -> backend.array("likes").size() == likes.size() + 1);
            // The new like is appended after the saved rows, so it sits at the old size as its
            // index.
            JsonObject like = backend.array("likes").get(likes.size()).getAsJsonObject();
            // The four fields are joined into one string; Gson prints string values with quotes,
            // so this expected text also shows that they are stored as numbers.
            assertEquals("101 2 1 8", like.get("userId") + " " + like.get("userType") + " " + like.get("pubId") + " " + like.get("target"));
            // Taps until the toast appears, since the liked state is only known after the like is
            // taken; each further tap is refused.
            idleUntil(() -> {
                work.findViewById(R.id.details_favour_tv).performClick();
                return "已点过赞了哦".equals(ShadowToast.getTextOfLatestToast());
            });
            // a parent may save a picture, not delete it
            shadowOf(Looper.getMainLooper()).idle(); // the injected clicks take one tap a frame
            work.findViewById(R.id.childrenworks_detils_more_iv).performClick();
            // The more button shows a popup menu whose delete button is hidden for a parent.
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(View.GONE, menu.findViewById(R.id.popupwindow_delete_pic_btn).getVisibility());

            // The same test then signs in as the class's teacher, whose detail shows the count
            // raised by the parent's like.
            ChildrenWorksActivity list = works("13800000002");
            ChildrenWorksDetailsActivity mine = detail(list, "秋天的树叶画");
            idleUntil(() -> "赞(2)".equals(text(mine, R.id.details_favour_tv)) && "1/2".equals(text(mine, R.id.childrenworks_details_pagenum_tv)));
            ((ViewPager) mine.findViewById(R.id.childrenworks_details_viewpager)).setCurrentItem(1);
            assertEquals("2/2", text(mine, R.id.childrenworks_details_pagenum_tv));
            mine.findViewById(R.id.childrenworks_detils_more_iv).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.popupwindow_delete_pic_btn).performClick();
            // A successful delete shows a toast and closes the detail; picture 2 is gone and the
            // work keeps its single other picture.
            idleUntil(() -> "删除图片成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(mine.isFinishing());
            assertNull(backend.first("workPics", "id", 2));
            assertEquals(1, backend.where("workPics", "workId", 1).size());
            // the list reloads on the broadcast
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_children_works);
            // The list that stayed open reloads and its picture count drops to one.
            idleUntil(() -> "共1张".equals(text(row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画"), R.id.item_childrenworks_picnum_tv)));
        } finally {
            // Puts the pictures table back even when an assertion above failed.
            restore("workPics", pics);
        }
    }

    /** A tap the screen's injected listeners take (one a frame: the looper runs first). */
    static void click(View view) {
        // The first idle runs queued frame work so that the screen's injected listener is in
        // place; the second runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the view with this id on the screen, then runs only what the click posted; nothing is
     * idled before the tap.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the given edit control with the looper idled around the tap, checks that the started
     * intent targets the add/edit screen, and opens it.
     */
    private static ChildrenWorksAddActivity editor(ChildrenWorksActivity list, View edit) throws Exception {
        click(edit);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ChildrenWorksAddActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    /** Ticks these authors in the editor's author list and confirms. */
    private static void authors(ChildrenWorksAddActivity add, int... rows) throws InterruptedException {
        // A one-element array, so that the polling lambda can hand the dialog it found back out of
        // the loop.
        AlertDialog[] shown = new AlertDialog[1];
        idleUntil(() -> { // the class's students come from the stand-in
            click(add.findViewById(R.id.add_children_works_author_ll));
            shown[0] = (AlertDialog) ShadowDialog.getLatestDialog();
            // A dialog whose list is not yet filled is dismissed before the next try, so only the
            // dialog with students stays open.
            if (shown[0].getListView() != null && shown[0].getListView().getChildCount() > 0) return true;
            shown[0].dismiss();
            return false;
        });
        AlertDialog dialog = shown[0];
        // Each number is a list position; the child view at that position is passed with it, and
        // the position also serves as the id.
        for (int row : rows) dialog.getListView().performItemClick(dialog.getListView().getChildAt(row), row, row);
        // Confirming writes the ticked names into the author field, joined by commas.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the supervising teacher in the editor's option picker. */
    private static void teacher(ChildrenWorksAddActivity add, String name) {
        click(add.findViewById(R.id.add_children_works_teacher_ll));
        // This picker is a platform AlertDialog, not the support one that authors uses, so the
        // cast must name this class.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The NumberPicker is found by searching the dialog's decor view with HomeworkTest.find.
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // The value set is the name's index among the displayed values, so the name must be one of
        // them.
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(name));
        // The positive-button constant comes from DialogInterface and is shared by both dialog
        // classes, so it works for this platform dialog too.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Goes through click, so the publish listener is in place before the tap and its posted work
     * runs after it.
     */
    private static void publish(ChildrenWorksAddActivity add) {
        click(add.findViewById(R.id.add_children_works_publish_btn));
    }

    /** J55: a teacher publishes a work with a photo, edits it, and deletes it; the open list follows. */
    @Test
    public void teacherPublishesAWorkEditsItAndDeletesIt() throws Exception {
        // Both tables change in this test; the copies are put back in finally.
        JsonArray works = backend.array("works").deepCopy(), pics = backend.array("workPics").deepCopy();
        try {
            ChildrenWorksActivity list = works("13800000002");
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_children_works);
            idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画") != null);
            // The list's own edit icon opens an empty editor for a new work, preset to the
            // teacher's class.
            ChildrenWorksAddActivity add = editor(list, list.findViewById(R.id.edit_iv));
            assertEquals("新增少儿作品", text(add, R.id.title_tv));
            assertEquals("大一班", text(add, R.id.pop_name));
            // The editor loads students, users and dictionary codes; each request must have gone
            // out before the fields are filled.
            idleUntil(() -> backend.lastRequest("student/list.json") != null && backend.lastRequest("user/list.json") != null
                    && backend.lastRequest("GetDicCodeList") != null);
            // The student list is asked for the class of the preset class, id 11.
            assertEquals("11", backend.lastRequest("student/list.json").get("classId"));
            // Lets the responses that have arrived be bound before the fields are driven.
            shadowOf(Looper.getMainLooper()).idle();

            pick(add.findViewById(R.id.rela_subject_select), "美术");
            ((EditText) add.findViewById(R.id.add_children_works_title_et)).setText("春天的花");
            ((EditText) add.findViewById(R.id.add_children_works_desc_et)).setText("用彩笔画的迎春花");
            // Ticks the first two students of the class.
            authors(add, 0, 1);
            assertEquals("刘小明,吴小华", text(add, R.id.add_children_works_author_tv));
            teacher(add, "李老师");
            assertEquals("李老师", text(add, R.id.add_children_works_teacher_tv));
            HomeworkTest.pickPhoto(add, R.id.add_children_works_gridview);
            publish(add);
            idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(add.isFinishing());
            // The newest work is the last entry of the works table.
            JsonObject work = backend.array("works").get(backend.array("works").size() - 1).getAsJsonObject();
            assertEquals("春天的花", work.get("title").getAsString());
            // One joined string checks class id and name, category id and name, and teacher id and
            // name together.
            assertEquals("11 大一班 3 美术 2 李老师", work.get("classId") + " " + work.get("className").getAsString() + " "
                    + work.get("workType") + " " + work.get("workTypeDesc").getAsString() + " " + work.get("counselorId") + " "
                    + work.get("counselor").getAsString());
            // Authors are stored as a JSON array of id and name pairs, in the order they were
            // ticked.
            assertEquals("[{\"StudentId\":1001,\"StudentName\":\"刘小明\"},{\"StudentId\":1003,\"StudentName\":\"吴小华\"}]",
                    work.get("authors").toString());
            // The single picked photo is stored as one picture of the new work.
            assertEquals(1, backend.where("workPics", "workId", work.get("id").getAsInt()).size());

            // the list shows it first, in its category
            idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "春天的花") != null);
            // After publishing, the list has switched its category filter to the new work's
            // category.
            assertEquals("美术", text(list, R.id.pop_subject));
            View mine = row(rows, R.id.item_childrenworks_title_tv, "春天的花");
            assertEquals("共1张", text(mine, R.id.item_childrenworks_picnum_tv));
            assertEquals("刘小明、吴小华小朋友的作品", text(mine, R.id.item_childrenworks_student_tv));

            // edited: the new title and one more photo
            ChildrenWorksAddActivity edit = editor(list, mine.findViewById(R.id.item_childrenworks_edit_iv));
            assertEquals("修改少儿作品", text(edit, R.id.title_tv));
            assertEquals("美术", text(edit, R.id.pop_subject));
            assertEquals("刘小明,吴小华", text(edit, R.id.add_children_works_author_tv));
            assertEquals("李老师", text(edit, R.id.add_children_works_teacher_tv));
            // The delete control shows when editing an existing work.
            assertEquals(View.VISIBLE, edit.findViewById(R.id.delete_children_tv).getVisibility());
            ((EditText) edit.findViewById(R.id.add_children_works_title_et)).setText("春天的花园");
            HomeworkTest.pickPhoto(edit, R.id.add_children_works_gridview);
            publish(edit);
            idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
            // The work object held since publishing is read again, so this check relies on the
            // edit changing the stored object in place.
            assertEquals("春天的花园", work.get("title").getAsString());
            // The added photo joins the first one, giving two pictures.
            assertEquals(2, backend.where("workPics", "workId", work.get("id").getAsInt()).size());
            idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "春天的花园") != null);

            // deleted
            ChildrenWorksAddActivity gone = editor(list, row(rows, R.id.item_childrenworks_title_tv, "春天的花园")
                    .findViewById(R.id.item_childrenworks_edit_iv));
            // Deleting from the editor removes the work and all of its pictures, then closes the
            // editor.
            click(gone.findViewById(R.id.delete_children_tv));
            idleUntil(() -> "删除少儿作品成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(gone.isFinishing());
            assertNull(backend.first("works", "id", work.get("id").getAsInt()));
            assertEquals(0, backend.where("workPics", "workId", work.get("id").getAsInt()).size());
            // The open list drops the deleted work and keeps the seeded one.
            idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "春天的花园") == null
                    && row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画") != null);
        } finally {
            restore("works", works);
            restore("workPics", pics);
        }
    }

    /** A work needs a category, a title, authors, a teacher and a photo, and no emoji: nothing is stored before. */
    @Test
    public void publishingAWorkNeedsEveryFieldAndAPhotoWithoutEmoji() throws Exception {
        // The size before the test, used at the end to show nothing was stored.
        int before = backend.array("works").size();
        ChildrenWorksActivity list = works("13800000002");
        ChildrenWorksAddActivity add = editor(list, list.findViewById(R.id.edit_iv));
        // Publishing is tried only after the editor's three loads have gone out.
        idleUntil(() -> backend.lastRequest("student/list.json") != null && backend.lastRequest("user/list.json") != null
                && backend.lastRequest("GetDicCodeList") != null);
        // Each publish reports the first missing field, in the order category, title, authors,
        // teacher, photo.
        publish(add);
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        pick(add.findViewById(R.id.rela_subject_select), "语言");
        publish(add);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_children_works_title_et)).setText("我的好朋友\uD83D\uDE00");
        publish(add);
        assertEquals("请选择作者", ShadowToast.getTextOfLatestToast());
        authors(add, 1);
        publish(add);
        assertEquals("请选择指导老师", ShadowToast.getTextOfLatestToast());
        teacher(add, "李老师");
        publish(add);
        assertEquals("请上传相片", ShadowToast.getTextOfLatestToast());
        HomeworkTest.pickPhoto(add, R.id.add_children_works_gridview);
        publish(add);
        // The rejection of the title's characters comes after every field is present.
        idleUntil(() -> "不能使用特殊字符或者表情".equals(ShadowToast.getTextOfLatestToast()));
        // The editor stays open and no work is stored.
        assertTrue(!add.isFinishing());
        assertEquals(before, backend.array("works").size());
    }

    /** The list tells of a reload that fails and of a like the stand-in refuses. */
    @Test
    public void theListTellsOfAFailedReloadAndARefusedLike() throws Exception {
        // Signs in as a parent whose list shows the seeded art work.
        ChildrenWorksActivity list = works("13900000001");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_children_works);
        idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画") != null);
        try {
            // The likes route is replaced to answer with a failure, so the tap below must report
            // the failure and leave the count alone.
            backend.route("/api/xlb/score/likes.json", p -> Backend.fail("服务器忙"));
            row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画").findViewById(R.id.item_childrenworks_favour_tv).performClick();
            idleUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("(1)", text(row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画"), R.id.item_childrenworks_favour_tv));
            // A refused like stores nothing.
            assertEquals(likes.size(), backend.array("likes").size());

            // The list route now throws, so the reload fails instead of returning an error answer.
            backend.route("/api/xlb/stuwork/getlist.json", p -> { throw new IllegalStateException("down"); });
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swipeLayout);
            // Sets the refreshing state and calls onRefresh directly, as a swipe gesture would.
            swipe.setRefreshing(true);
            list.onRefresh();
            idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            // After a failed reload the empty view shows and the recycler is hidden.
            assertEquals(View.VISIBLE, list.findViewById(R.id.children_works_none).getVisibility());
            assertEquals(View.GONE, rows.getVisibility());
        } finally {
            // Routes are put back in finally so that later tests reach the normal handlers.
            backend.restoreRoutes();
        }
    }

    /** Puts back a table of the stand-in. */
    static void restore(String table, JsonArray kept) {
        // Changes the backend's live table in place rather than replacing it, so every holder of
        // that array sees the restored rows.
        JsonArray now = backend.array(table);
        while (now.size() > 0) now.remove(0);
        now.addAll(kept);
    }
}
