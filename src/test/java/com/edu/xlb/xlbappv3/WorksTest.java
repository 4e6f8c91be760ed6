package com.edu.xlb.xlbappv3;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksActivity;
import com.edu.xlb.xlbappv3.adapter.ChildrenWorksAdapter;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksDetailsActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AttendanceTest.tile;
import static com.edu.xlb.xlbappv3.HomeworkTest.tapIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Children's works: the list with its filters and likes, adding, editing and deleting a work, its detail. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    private JsonArray likes;

    /** The likes a test gives are taken back after it. */
    @Before
    public void keepLikes() throws Exception {
        AppTestSupport.app();
        likes = backend.array("likes").deepCopy();
    }

    @After
    public void restoreLikes() {
        JsonArray now = backend.array("likes");
        while (now.size() > 0) now.remove(0);
        now.addAll(likes);
    }

    /** Picks the entry with this label in the drop-down list last shown (classes, categories). */
    static void pick(String label) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_babySelect);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(shown(list.getAdapter().getView(i, null, list)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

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

    private static ChildrenWorksActivity works(String mobile) throws Exception {
        Intent intent = tile(signIn(mobile), "少儿作品");
        assertEquals(ChildrenWorksActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    /** J54: a teacher sees the class's works, likes one from the list, and filters by class and category. */
    @Test
    public void teacherBrowsesTheClassWorksLikesOneAndFilters() throws Exception {
        ChildrenWorksActivity list = works("13800000002");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_children_works);
        idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画") != null);
        View work = row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画");
        assertNull("another class's work", row(rows, R.id.item_childrenworks_title_tv, "我的家"));
        assertEquals("秋天的树叶画", text(work, R.id.item_childrenworks_title_tv));
        assertEquals("大一班", text(work, R.id.item_childrenworks_class_tv));
        assertEquals("美术", text(work, R.id.item_childrenworks_course_tv));
        assertEquals("2026-11-20", text(work, R.id.item_childrenworks_date_tv));
        assertEquals("共2张", text(work, R.id.item_childrenworks_picnum_tv));
        assertEquals("刘小明、吴小华小朋友的作品", text(work, R.id.item_childrenworks_student_tv));
        assertEquals("来自李老师老师的推荐", text(work, R.id.item_childrenworks_teacher_tv));
        assertEquals("(1)", text(work, R.id.item_childrenworks_favour_tv));
        assertEquals(View.VISIBLE, work.findViewById(R.id.item_childrenworks_edit_iv).getVisibility());

        work.findViewById(R.id.item_childrenworks_favour_tv).performClick();
        idleUntil(() -> backend.array("likes").size() == likes.size() + 1);
        assertEquals("(2)", text(work, R.id.item_childrenworks_favour_tv));
        ChildrenWorksAdapter shown = (ChildrenWorksAdapter) rows.getAdapter();
        idleUntil(() -> shown.getData().get(0).getIfdo() == 1); // the like is taken: the row is bound again
        assertEquals("(2)", text(row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画"), R.id.item_childrenworks_favour_tv));
        row(rows, R.id.item_childrenworks_title_tv, "秋天的树叶画").findViewById(R.id.item_childrenworks_favour_tv).performClick();
        assertEquals("已点过赞了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(likes.size() + 1, backend.array("likes").size());

        // the whole school, then one category of it
        list.findViewById(R.id.pop).performClick();
        pick("全校");
        assertEquals("全校", text(list.getWindow().getDecorView(), R.id.pop_name));
        idleUntil(() -> row(rows, R.id.item_childrenworks_title_tv, "我的家") != null);
        assertEquals("周小红小朋友的作品", text(row(rows, R.id.item_childrenworks_title_tv, "我的家"), R.id.item_childrenworks_student_tv));
        assertEquals("赞", text(row(rows, R.id.item_childrenworks_title_tv, "我的家"), R.id.item_childrenworks_favour_tv));
        assertEquals(View.GONE, row(rows, R.id.item_childrenworks_title_tv, "我的家").findViewById(R.id.item_childrenworks_edit_iv).getVisibility());
        assertNull("another school's work", row(rows, R.id.item_childrenworks_title_tv, "我的一家人"));
        list.findViewById(R.id.rela_subject_select).performClick();
        pick("音乐");
        idleUntil(() -> list.findViewById(R.id.children_works_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());
        list.findViewById(R.id.rela_subject_select).performClick();
        pick("美术");
        idleUntil(() -> rows.getVisibility() == View.VISIBLE && row(rows, R.id.item_childrenworks_title_tv, "我的家") != null);

        // a picture opens the work
        row(rows, R.id.item_childrenworks_title_tv, "我的家").findViewById(R.id.item_childrenworks_iv).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ChildrenWorksDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));
    }
}
