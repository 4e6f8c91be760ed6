/*
 * Drives the class-star screens end to end under Robolectric against the test backend: a teacher
 * creates a sheet, grades a student and confirms it, a parent reads confirmed sheets and sends
 * flowers, and the list adapter binds a recycled row. Each test signs in with
 * AttendanceTest.signIn and opens the screen from the home tile. Replies arrive asynchronously, so
 * each test waits with idleUntil on toasts or row contents. The tables a test may change are
 * deep-copied before each test and written back after it, together with any rerouted endpoints, so
 * the tests can run in any order.
 */
package com.edu.xlb.xlbappv3;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.edu.xlb.xlbappv3.acitivity.AddClassStarActivity;
import com.edu.xlb.xlbappv3.acitivity.ClassStarActivity;
import com.edu.xlb.xlbappv3.acitivity.ClassStarGradeActivity;
import com.edu.xlb.xlbappv3.acitivity.EditStudentInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.adapter.ClassStarXListViewAdapter;
import com.edu.xlb.xlbappv3.entity.ClassStarListBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.Backend;

import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.row;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.tapRow;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static com.edu.xlb.xlbappv3.WorksTest.click;
import static com.edu.xlb.xlbappv3.WorksTest.restore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class stars: a teacher's new sheet, grading and confirming it, parents reading it and sending flowers. */
@RunWith(RobolectricTestRunner.class)
public class ClassStarTest {

    /**
     * Backend table names these tests change; kept holds one snapshot per name at the same index,
     * so both arrays must keep the same length and order.
     */
    private static final String[] TABLES = {"classStars", "classStarRows", "flowers", "scores"};
    private final JsonArray[] kept = new JsonArray[TABLES.length];

    /** The sheets, grades, flowers and quotas a test changes are put back after it. */
    @Before
    public void keep() throws Exception {
        // The app is brought up before any table is read. Each table is deep-copied because the
        // backend edits stored objects in place (a confirmed sheet's own confirm field turns to
        // 1), and a shallow copy would share that change.
        AppTestSupport.app();
        for (int i = 0; i < TABLES.length; i++) kept[i] = backend.array(TABLES[i]).deepCopy();
    }

    @After
    public void putBack() {
        // Each snapshot is written back under its name, then any route a test replaced is dropped,
        // such as the failing flower endpoint.
        for (int i = 0; i < TABLES.length; i++) restore(TABLES[i], kept[i]);
        backend.restoreRoutes();
    }

    private static ClassStarActivity stars(String mobile) throws Exception {
        // Signs in with the given mobile and takes the intent started by the class-star tile, then
        // checks that the intent targets the list screen before opening it.
        Intent intent = tile(signIn(mobile), "班级之星");
        assertEquals(ClassStarActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    private static View student(RecyclerView rows, String name) {
        // The shown row whose name view holds this name; callers poll until it is not null,
        // because the list binds its rows after the reply.
        return row(rows, R.id.item_class_star_name_tv, name);
    }

    /** J58: a teacher whose class has no sheet adds one; it shows, with the class's students to grade. */
    @Test
    public void teacherAddsTheFirstSheetOfTheClass() throws Exception {
        ClassStarActivity list = stars("13800000002");
        // A class without a sheet answers with a no-data toast, which is awaited before the empty
        // text and the add button are checked.
        idleUntil(() -> "无任何数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无信息，您可以添加一期哦", text(list, R.id.activity_class_star_none));
        assertEquals(View.VISIBLE, list.findViewById(R.id.class_star_add).getVisibility());

        click(list.findViewById(R.id.class_star_add));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddClassStarActivity.class.getName(), intent.getComponent().getClassName());
        // The add screen gets school, class, user and user type as string extras, joined here so
        // one assertion checks all four.
        assertEquals("1 11 2 1", intent.getStringExtra("schoolId") + " " + intent.getStringExtra("classId") + " "
                + intent.getStringExtra("userId") + " " + intent.getStringExtra("userType"));
        AddClassStarActivity add = AppTestSupport.open(intent);
        click(add.findViewById(R.id.add_class_star_add_btn));
        // The title is checked before the abstract: with neither filled only the title prompt
        // shows, and after the title is set only the abstract prompt shows.
        assertEquals("评比标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_class_star_title_et)).setText("第1周班级之星");
        click(add.findViewById(R.id.add_class_star_add_btn));
        assertEquals("评比摘要不能为空", ShadowToast.getTextOfLatestToast());
        // Neither rejected tap reached the backend, so the sheet table still has its size from
        // before the test.
        assertEquals(kept[0].size(), backend.array("classStars").size());
        ((EditText) add.findViewById(R.id.add_class_star_abstract_et)).setText("讲礼貌、爱劳动");
        click(add.findViewById(R.id.add_class_star_add_btn));
        idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful add closes the add screen.
        assertTrue(add.isFinishing());
        JsonObject sheet = backend.first("classStars", "title", "第1周班级之星");
        assertEquals("1 11 讲礼貌、爱劳动 0", sheet.get("schoolId") + " " + sheet.get("classId") + " "
                + sheet.get("note").getAsString() + " " + sheet.get("confirm"));

        // the list reloads on the broadcast: the new sheet, to be confirmed
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_class_star);
        // Both students of the class must be bound before their rows are read; a fresh sheet lists
        // each of them with grade 0.
        idleUntil(() -> student(rows, "刘小明") != null && student(rows, "吴小华") != null);
        assertEquals("第1周班级之星", text(list, R.id.activity_class_star_phase));
        assertEquals("0", text(student(rows, "刘小明"), R.id.item_class_star_grade_tv));
        assertEquals("大一班", text(student(rows, "刘小明"), R.id.item_class_star_class_tv));
        // While the sheet is unconfirmed, the add button gives way to the confirm button.
        assertEquals(View.VISIBLE, list.findViewById(R.id.class_star_save).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.class_star_add).getVisibility());
    }

    /** Pulls the list down to reload it and waits for the answer. */
    private static void pull(ClassStarActivity list) throws InterruptedException {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swipeLayout);
        // The spinner is turned on by hand and onRefresh is called directly, as a pull gesture
        // would; the wait ends when the screen turns the spinner off again.
        swipe.setRefreshing(true);
        list.onRefresh();
        idleUntil(() -> !swipe.isRefreshing());
    }

    /** Opens the grading screen of a student's row. */
    private static ClassStarGradeActivity grade(ClassStarActivity list, String name) throws Exception {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_class_star);
        // Right after the screen opens the row may not be bound yet, so the tap waits for it.
        idleUntil(() -> student(rows, name) != null);
        tapRow(rows, student(rows, name));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ClassStarGradeActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    /** J59: a teacher grades a student and confirms the sheet; the child's parent reads the grades (of confirmed sheets only). */
    @Test
    public void teacherGradesAStudentAndConfirmsTheSheetWhichParentsThenRead() throws Exception {
        JsonObject sheet = new JsonObject();
        sheet.addProperty("id", 2);
        sheet.addProperty("schoolId", 1);
        sheet.addProperty("classId", 11);
        sheet.addProperty("title", "第2周班级之星");
        sheet.addProperty("note", "");
        // The sheet is added unconfirmed so the teacher can still grade it and confirm it. The
        // test keeps a reference to the object so it can later read the confirm field that the
        // backend updates.
        sheet.addProperty("confirm", 0);
        sheet.addProperty("dateCreated", "2026-12-14 17:00:00");
        backend.array("classStars").add(sheet);

        ClassStarActivity list = stars("13800000002");
        ClassStarGradeActivity grading = grade(list, "刘小明");
        assertEquals("第2周班级之星", text(grading, R.id.activity_class_star_grade_phase));
        assertEquals("刘小明", text(grading, R.id.activity_class_star_grade_name_tv));
        // A student without a graded row opens at the full total of 100.
        assertEquals("100", text(grading, R.id.activity_class_star_grade_grade_tv));
        assertEquals(View.VISIBLE, grading.findViewById(R.id.activity_class_star_grade_save).getVisibility());
        // Each item starts at 20, so two taps on the first item's minus give 18 and a total of 98.
        // Typing 15 into the fifth item then gives 18 + 20 + 20 + 20 + 15 = 93.
        click(grading.findViewById(R.id.activity_class_star_grade_frist_minus));
        click(grading.findViewById(R.id.activity_class_star_grade_frist_minus));
        assertEquals("18", text(grading, R.id.activity_class_star_grade_frist_count));
        assertEquals("98", text(grading, R.id.activity_class_star_grade_grade_tv));
        ((EditText) grading.findViewById(R.id.activity_class_star_grade_fifth_count)).setText("15");
        assertEquals("93", text(grading, R.id.activity_class_star_grade_grade_tv));
        click(grading.findViewById(R.id.activity_class_star_grade_save));
        idleUntil(() -> ShadowToast.showedToast("评分成功了哦")); // the parent's open list, reloaded too, toasts as well
        assertTrue(grading.isFinishing());
        // The graded row is stored with the sheet's id as pid, along with each item count and the
        // computed total.
        JsonObject graded = backend.first("classStarRows", "pid", 2);
        assertEquals("1001 18 20 20 20 15 93", graded.get("studentId") + " " + graded.get("item1") + " " + graded.get("item2") + " "
                + graded.get("item3") + " " + graded.get("item4") + " " + graded.get("item5") + " " + graded.get("total"));

        // the list reloads on the broadcast: graded first; the teacher confirms the sheet
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_class_star);
        idleUntil(() -> student(rows, "刘小明") != null && "93".equals(text(student(rows, "刘小明"), R.id.item_class_star_grade_tv)));
        // After the reload, the graded student is listed first.
        assertEquals("刘小明", text(rows.getChildAt(0), R.id.item_class_star_name_tv));
        click(list.findViewById(R.id.class_star_save));
        idleUntil(() -> ShadowToast.showedToast("确认成功"));
        // Confirming writes 1 into the very sheet object the test added, since the backend updates
        // stored objects in place.
        assertEquals(1, sheet.get("confirm").getAsInt());
        // Once the sheet is confirmed, the add button comes back and the confirm button goes away.
        idleUntil(() -> list.findViewById(R.id.class_star_add).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.class_star_save).getVisibility());

        // the parent reads the child's grades
        ClassStarActivity theirs = stars("13900000001");
        idleUntil(() -> "第2周班级之星".equals(text(theirs, R.id.activity_class_star_phase)));
        // Parents never get the add button.
        assertEquals(View.GONE, theirs.findViewById(R.id.class_star_add).getVisibility());
        ClassStarGradeActivity read = grade(theirs, "刘小明");
        assertEquals("18", text(read, R.id.frist_tv));
        assertEquals("15", text(read, R.id.fifth_tv));
        assertEquals("93", text(read, R.id.activity_class_star_grade_grade_tv));
        // The parent's grading screen is read only: the counts show as plain text, and the save
        // button and the first item's counter are hidden.
        assertEquals(View.GONE, read.findViewById(R.id.activity_class_star_grade_save).getVisibility());
        assertEquals(View.GONE, read.findViewById(R.id.frist).getVisibility());

        // a sheet the teacher has not confirmed yet stays hidden from parents
        JsonObject next = sheet.deepCopy();
        // The copy keeps the school and class but takes a new id and title and stays unconfirmed.
        // After a reload the parent's list still shows the earlier, confirmed sheet.
        next.addProperty("id", 3);
        next.addProperty("title", "第3周班级之星");
        next.addProperty("confirm", 0);
        backend.array("classStars").add(next);
        pull(theirs);
        assertEquals("第2周班级之星", text(theirs, R.id.activity_class_star_phase));
    }

    /** Opens a row's flower box (送花) and sends the count it shows. */
    private static void send(RecyclerView rows, String name) {
        // Used where only the outcome of a send matters, not the count chosen in the box.
        click(student(rows, name).findViewById(R.id.item_class_star_send_flower));
        click(student(rows, name).findViewById(R.id.item_class_star_send));
    }

    /** J57: a parent sends flowers to a class star; the day's quota goes down, the star's count up; none or refused. */
    @Test
    public void parentSendsFlowersFromTheDaysQuota() throws Exception {
        MainActivity main = signIn("13900000011");
        ClassStarActivity list = AppTestSupport.open(tile(main, "班级之星"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_class_star);
        // The list is ready once this student's row is bound; the sheet's title and the order of
        // the rows are checked first.
        idleUntil(() -> student(rows, "孙小亮") != null);
        assertEquals("第15周班级之星", text(list, R.id.activity_class_star_phase));
        assertEquals("刘小丽", text(rows.getChildAt(0), R.id.item_class_star_name_tv));
        assertEquals("2", text(student(rows, "孙小亮"), R.id.item_class_star_flower_tv));
        assertEquals(View.GONE, list.findViewById(R.id.class_star_add).getVisibility());

        click(student(rows, "孙小亮").findViewById(R.id.item_class_star_send_flower));
        View box = student(rows, "孙小亮");
        assertEquals(View.VISIBLE, box.findViewById(R.id.item_class_star_flower).getVisibility());
        // The box opens at 5 and its add button steps by 5, so one tap gives 10.
        assertEquals("5", text(box, R.id.item_class_star_flower_count));
        click(box.findViewById(R.id.item_class_star_flower_add));
        assertEquals("10", text(box, R.id.item_class_star_flower_count));
        click(box.findViewById(R.id.item_class_star_send));
        idleUntil(() -> "今天还可以再赠送90朵小红花哦".equals(ShadowToast.getTextOfLatestToast()));
        // Sending 10 raises the star's count from 2 to 12, both in the row and in the stored row,
        // and leaves the sender's day quota at 90.
        assertEquals("12", text(student(rows, "孙小亮"), R.id.item_class_star_flower_tv));
        assertEquals(12, backend.first("classStarRows", "id", 1).get("totalCount").getAsInt());
        assertEquals(90, backend.first("scores", "userId", 111).get("restOfNum").getAsInt());
        Map<String, String> sent = backend.lastRequest("sentflowers.json");
        // The five request fields are joined so that one assertion checks them all, including the
        // 10 flowers sent.
        assertEquals("111 2 1 10 10", sent.get("userId") + " " + sent.get("userType") + " " + sent.get("pubId") + " "
                + sent.get("target") + " " + sent.get("qty"));
        // the count stays on reload
        pull(list);
        // The new count is stored, so a reload also shows 12.
        assertEquals("12", text(student(rows, "孙小亮"), R.id.item_class_star_flower_tv));
        // and the child's page in the Me tab counts them (J17)
        click(main.findViewById(R.id.main_tab_me));
        EditStudentInfoActivity child = MeTest.row(main, R.id.main_me_student); // her only child
        // The child's page in the Me tab shows the same total once it has loaded.
        idleUntil(() -> "12".equals(text(child, R.id.edit_student_info_flowers_tv)));

        // none to send; a child not graded yet; the stand-in refusing
        click(student(rows, "刘小丽").findViewById(R.id.item_class_star_send_flower));
        ((EditText) student(rows, "刘小丽").findViewById(R.id.item_class_star_flower_count)).setText("0");
        click(student(rows, "刘小丽").findViewById(R.id.item_class_star_send));
        // A count of 0 is refused on the spot with a prompt, before any request is sent.
        assertEquals("请输入赠送小红花的数量", ShadowToast.getTextOfLatestToast());
        click(student(rows, "赵小雨").findViewById(R.id.item_class_star_send_flower));
        // A student who has no grade yet cannot even open the flower box.
        assertEquals("请先评分", ShadowToast.getTextOfLatestToast());
        // The flower endpoint is rerouted to fail; putBack restores it after the test.
        backend.route("/api/xlb/score/sentflowers.json", p -> Backend.fail("服务器忙"));
        send(rows, "刘小丽");
        idleUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed send leaves the quota at 90.
        assertEquals(90, backend.first("scores", "userId", 111).get("restOfNum").getAsInt());
    }

    /** The list-view rows: a row's view reused for another row in send mode sends for the row it now shows. */
    @Test
    public void aReusedRowSendsForTheRowItShows() throws Exception {
        ClassStarActivity list = stars("13900000011");
        ClassStarXListViewAdapter adapter = new ClassStarXListViewAdapter(list, 1);
        adapter.setAll(new Gson().fromJson("[{\"id\":1,\"studentName\":\"甲\"},{\"id\":2,\"studentName\":\"乙\"}]",
                new TypeToken<List<ClassStarListBean.ListBean>>() { }.getType()));
        // A one-element array lets the listener lambda record a position; -1 means no send was
        // reported.
        int[] sentFor = {-1};
        adapter.setOnItemClickLitener((view, position, count) -> sentFor[0] = position);
        ListView parent = new ListView(list);
        // The view first bound for row 1 is kept so it can be reused.
        View reused = adapter.getView(1, null, parent);
        click(adapter.getView(0, null, parent).findViewById(R.id.item_class_star_send_flower)); // 送花 on the first row
        // The kept view is rebound to row 0, whose flower box was just opened. Its send button
        // must then report position 0, the row the view now shows, and not the row it was created
        // for.
        adapter.getView(0, reused, parent);
        click(reused.findViewById(R.id.item_class_star_send));
        assertEquals(0, sentFor[0]);
    }
}
