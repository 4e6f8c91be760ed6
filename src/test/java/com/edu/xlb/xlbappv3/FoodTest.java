/*
 * Robolectric tests drive the food-menu screen through sign-in and home tiles against the test
 * backend. They read the week pager's seven day pages to check which dishes parents, teachers and
 * principals see, then publish, edit and delete menu entries. The helpers build on each other:
 * menu opens the screen and waits for seven pages, day swipes to one page, and dishes and item
 * read that page. week and redrawn detect a reload by watching the pager's adapter change
 * identity. Rows a test adds to the backend's activities store are removed in finally blocks, and
 * unread counters are saved before and restored after each test.
 */
package com.edu.xlb.xlbappv3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.acitivity.AlterFood;
import com.edu.xlb.xlbappv3.acitivity.FoodInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.Publish_Food;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.Backend;

import static com.edu.xlb.xlbappv3.VisitorTest.collect;
import static com.edu.xlb.xlbappv3.WorksTest.click;
import static com.edu.xlb.xlbappv3.AppTestSupport.backend;
import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AppTestSupport.tile;
import static com.edu.xlb.xlbappv3.HomeworkTest.activities;
import static com.edu.xlb.xlbappv3.HomeworkTest.activity;
import static com.edu.xlb.xlbappv3.HomeworkTest.fetch;
import static com.edu.xlb.xlbappv3.HomeworkTest.hud;
import static com.edu.xlb.xlbappv3.HomeworkTest.pickPhoto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Food menus: the week's menu by day for parents, teachers and principals, publishing, editing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {

    /**
     * Monday of the current week, or today when today is Monday, fixed when the class loads; on a
     * Thursday it is three days back. Page 0 and the first day header are compared against it, so
     * a run that crosses midnight into a new week can fail.
     */
    private static final LocalDate MONDAY = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

    /**
     * Counters captured by keepUnread and handed back unchanged to restoreUnread.
     */
    private JsonArray unread;

    /** A tapped home tile clears its unread count in the stand-in: the counters are put back after each test. */
    @Before
    public void keepUnread() throws Exception {
        unread = HomeworkTest.keptUnread();
    }

    /**
     * JUnit runs this after a failing test too, so a failed assertion does not leave counters
     * cleared for later tests.
     */
    @After
    public void restoreUnread() {
        HomeworkTest.restoreUnread(unread);
    }

    /**
     * Signs in with the mobile number, taps the labelled tile, and checks that the intent targets
     * FoodInfoActivity with the DateCreated extra. It then opens the screen and returns it once
     * the pager is ready for day, dishes and item.
     */
    private static FoodInfoActivity menu(String mobile, String label) throws Exception {
        Intent intent = tile(signIn(mobile), label);
        assertEquals(FoodInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("dateCreated", intent.getStringExtra("DateCreated"));
        FoodInfoActivity food = AppTestSupport.open(intent);
        ViewPager pager = (ViewPager) food.findViewById(R.id.vPager);
        // Waiting for seven pages rather than only a non-null adapter makes sure a whole week is
        // in place before any page index from 0 to 6 is looked up.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
        return food;
    }

    /** The page of a day of the week (0 Monday ... 6 Sunday), swiped to. */
    private static View day(FoodInfoActivity food, int day) {
        ViewPager pager = (ViewPager) food.findViewById(R.id.vPager);
        // setCurrentItem without smooth scrolling, then idling the main looper, lets the pager lay
        // the page out before its children are searched.
        pager.setCurrentItem(day, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Child order need not match page position, because the pager also keeps neighbouring
        // pages as children. The shown page is the one whose left edge equals the current scroll
        // offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        // Reached when no child lines up with the scroll offset, for example when the page has not
        // been laid out yet.
        throw new AssertionError("no page " + day);
    }

    /** The dishes a day's page lists; none when it says 暂无食谱. */
    private static List<String> dishes(FoodInfoActivity food, int day) {
        View page = day(food, day);
        List<String> names = new ArrayList<>();
        // A hidden dish list means an empty day, but the empty-state text is also asserted, so a
        // list hidden for some other reason fails instead of passing as empty.
        if (page.findViewById(R.id.sv_food).getVisibility() != View.VISIBLE) {
            assertEquals("暂无食谱", text(page, R.id.tv_no_food));
            return names;
        }
        ViewGroup items = (ViewGroup) page.findViewById(R.id.ll_food);
        // Names are collected in the order the rows sit in ll_food, which is the order the
        // equality assertions expect.
        for (int i = 0; i < items.getChildCount(); i++) names.add(text(items.getChildAt(i), R.id.tv_foodName));
        return names;
    }

    /** The item of a dish on a day's page. */
    private static View item(FoodInfoActivity food, int day, String dish) {
        // Returns the first row with that exact name and throws if there is none, so callers wait
        // on dishes first when the data may still be loading.
        ViewGroup items = (ViewGroup) day(food, day).findViewById(R.id.ll_food);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (dish.equals(text(items.getChildAt(i), R.id.tv_foodName))) return items.getChildAt(i);
        }
        throw new AssertionError("no " + dish);
    }

    /** Waits until the menu is drawn anew (each answer gives the pager a new adapter). */
    private static void redrawn(FoodInfoActivity food, Object adapter) throws Exception {
        ViewPager pager = (ViewPager) food.findViewById(R.id.vPager);
        // Compares by identity: any adapter other than the one captured before the action counts
        // as a redraw, even if it shows the same dishes.
        idleUntil(() -> pager.getAdapter() != adapter);
    }

    /** Picks 上周/本周/下周 in the week menu of the calendar button and waits for that week's menu. */
    private static void week(FoodInfoActivity food, int id, String flag) throws Exception {
        // Only requests sent after this count are searched, so an earlier week request with the
        // same flag cannot satisfy the wait.
        int before = backend.requests.size();
        // Captured before the click so that redrawn can tell when the answer for the picked week
        // has replaced the old adapter.
        Object shown = ((ViewPager) food.findViewById(R.id.vPager)).getAdapter();
        food.findViewById(R.id.edit_iv).performClick();
        // The latest popup is the week menu that edit_iv has just opened, and id picks one of its
        // rows.
        PopupWindow weeks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        weeks.getContentView().findViewById(id).performClick();
        assertFalse(weeks.isShowing());
        // Waits for a GetActivityCurWeek request whose sJson holds the matching Flag. For example,
        // tv_last_week must produce "Flag":"上周" before the redraw is awaited.
        idleUntil(() -> {
            Map<String, String> sent = AttendanceTest.sentSince(before, "GetActivityCurWeek");
            return sent != null && sent.get("sJson").contains("\"Flag\":\"" + flag + "\"");
        });
        redrawn(food, shown);
    }

    @Test
    public void parentSeesTheClassMenuDayByDayAndLastWeeks() throws Exception {
        FoodInfoActivity food = menu("13900000001", "食谱");
        // Parents get no publish button.
        assertEquals(View.GONE, food.findViewById(R.id.iv_send).getVisibility());
        assertEquals(String.valueOf(MONDAY.getDayOfMonth()),
                text(((ViewGroup) food.findViewById(R.id.ll_day)).getChildAt(0), R.id.tv_day));
        // Waits until Monday's two dishes arrive, because the pager can already exist before the
        // week's data is drawn.
        idleUntil(() -> dishes(food, 0).size() == 2);
        assertEquals(Arrays.asList("小米粥、鸡蛋饼", "番茄炒蛋、米饭"), dishes(food, 0));
        View lunch = item(food, 0, "番茄炒蛋、米饭");
        assertEquals("午餐", text(lunch, R.id.tv_foodTime));
        assertEquals("11:30-12:00", text(lunch, R.id.tv_sptime));
        assertEquals("备注 : 少盐", text(lunch, R.id.tv_remark));
        assertEquals("暂无图片", text(lunch, R.id.none_pic_tv));
        assertEquals(View.GONE, lunch.findViewById(R.id.img_add).getVisibility());
        assertEquals(View.GONE, lunch.findViewById(R.id.img_delete).getVisibility());
        assertEquals(Collections.emptyList(), dishes(food, 1)); // another class's lunch
        assertEquals(Arrays.asList("红烧鸡腿、青菜、米饭"), dishes(food, 2));
        assertEquals(Arrays.asList("水果拼盘"), dishes(food, 4)); // the whole school's

        // After moving back a week, day 1 shows last week's dish and Monday is empty. The first
        // header then shows the day of month seven days earlier.
        week(food, R.id.tv_last_week, "上周");
        assertEquals(Arrays.asList("土豆牛肉、米饭"), dishes(food, 1));
        assertEquals(Collections.emptyList(), dishes(food, 0));
        assertEquals(String.valueOf(MONDAY.minusWeeks(1).getDayOfMonth()),
                text(((ViewGroup) food.findViewById(R.id.ll_day)).getChildAt(0), R.id.tv_day));
    }

    @Test
    public void withoutANetworkTheMenuAsksNothing() throws Exception {
        Intent intent = tile(signIn("13900000001"), "食谱");
        Context app = RuntimeEnvironment.getApplication();
        // The network is removed after sign-in and the tile tap, so only the opening of the menu
        // screen sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The request count taken here lets the last assertion prove that no week request went out
        // after the screen opened.
        int before = backend.requests.size();
        FoodInfoActivity food = AppTestSupport.open(intent);
        assertEquals(app.getString(R.string.hintNetwork), ShadowToast.getTextOfLatestToast());
        // The calendar button stays hidden, so no other week can be asked for either.
        assertEquals(View.GONE, food.findViewById(R.id.edit_iv).getVisibility());
        assertNull(AttendanceTest.sentSince(before, "GetActivityCurWeek"));
    }

    @Test
    public void kindergartenPrincipalSeesTheSchoolMenuThenPicksAClass() throws Exception {
        FoodInfoActivity food = menu("13800000001", "食谱");
        AppTestSupport.settle(); // the principal's screen asks twice (once before the week is set): both answers are in before a pick
        TextView name = (TextView) food.findViewById(R.id.pop_name);
        idleUntil(() -> "全校".equals(name.getText().toString())); // with the school's classes (20005)
        // The principal starts on the school-wide menu, so only the school's own item on day 4
        // shows.
        idleUntil(() -> dishes(food, 4).equals(Arrays.asList("水果拼盘")));
        assertEquals(Collections.emptyList(), dishes(food, 0));
        // The principal may delete the school-wide item, while the parent's view hides the delete
        // button.
        assertEquals(View.VISIBLE, item(food, 4, "水果拼盘").findViewById(R.id.img_delete).getVisibility());

        // The class name opens the class picker popup, whose list starts with the school-wide
        // entry.
        food.findViewById(R.id.pop).performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_babySelect);
        assertEquals("全校", ((ClassInfoEntity) classes.getAdapter().getItem(0)).getName());
        assertEquals(4, classes.getAdapter().getCount()); // and the school's classes (20005)
        // The search starts at index 1 because index 0 is the school-wide entry, which the
        // assertion above has already checked.
        int big2 = 1;
        while (!"大二班".equals(((ClassInfoEntity) classes.getAdapter().getItem(big2)).getName())) big2++;
        // A null view is passed, and the position doubles as the row id.
        classes.performItemClick(null, big2, big2);
        assertEquals("大二班", name.getText().toString());
        // After the pick, day 1 gains that class's dish while the school-wide item on day 4 stays.
        idleUntil(() -> dishes(food, 1).equals(Arrays.asList("清蒸鱼、米饭")));
        assertEquals(Arrays.asList("水果拼盘"), dishes(food, 4));
        assertEquals(Collections.emptyList(), dishes(food, 0));
    }

    /**
     * Taps the publish button, checks that the next started activity is Publish_Food, and opens it
     * with that intent. This only works for roles that see iv_send.
     */
    private static Publish_Food publish(FoodInfoActivity food) throws Exception {
        food.findViewById(R.id.iv_send).performClick();
        Intent intent = shadowOf(food).getNextStartedActivity();
        assertEquals(Publish_Food.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent);
    }

    /** Opens a time field's picker and sets the date and the time on its wheels (year, month, day, hour, minute). */
    private static void pickTime(Publish_Food screen, int field, LocalDate date, int hour, int minute) {
        // The wheels are collected in view-tree order and assumed to be year, month, day, hour and
        // minute, so index 0 to 4 must match that layout. Seconds are never set, which is why the
        // tests expect times ending in :00.
        click(screen.findViewById(field));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(0).setValue(date.getYear());
        wheels.get(1).setValue(date.getMonthValue());
        wheels.get(2).setValue(date.getDayOfMonth());
        wheels.get(3).setValue(hour);
        wheels.get(4).setValue(minute);
        // The positive button applies the wheels; idling afterwards lets the screen update its
        // time fields before the caller reads them.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherPublishesAMenuWithAPhotoThatShowsInTheWeekItIsFor() throws Exception {
        // activities() returns the backend's stored list itself, so rows the app adds show up in
        // it, and the size taken here bounds the cleanup.
        JsonArray stored = activities();
        int before = stored.size();
        try {
            FoodInfoActivity food = menu("13800000002", "食谱");
            idleUntil(() -> dishes(food, 0).size() == 2);
            Publish_Food publish = publish(food);
            Intent sent = publish.getIntent();
            // The extras Publish_Food received carry the teacher's class, school and user ids from
            // the menu screen.
            assertEquals(11, sent.getIntExtra("classID", 0));
            assertEquals("大一班", sent.getStringExtra("className"));
            assertEquals(1, sent.getIntExtra("schoolID", 0));
            assertEquals(2, sent.getIntExtra("userid", 0));
            TextView node = (TextView) publish.findViewById(R.id.publish_food_time_frame_tv);
            TextView start = (TextView) publish.findViewById(R.id.tv_starttime);
            TextView end = (TextView) publish.findViewById(R.id.tv_endtime);
            // Waits for the meal times to load; the first node then becomes the default and sets
            // the start to today at 07:30.
            idleUntil(() -> "早餐".equals(node.getText().toString())); // the school's meal times (100145)
            assertEquals(LocalDate.now() + " 07:30:00", start.getText().toString());
            click(node);
            ListView nodes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.lv_babySelect);
            assertEquals(3, nodes.getAdapter().getCount());
            // Picking the third node sets the node text and moves the end to today at 15:30.
            nodes.performItemClick(null, 2, 2);
            assertEquals("午点", node.getText().toString());
            assertEquals(LocalDate.now() + " 15:30:00", end.getText().toString());
            // for next Monday: the end's date is taken by the start too
            LocalDate nextMonday = MONDAY.plusWeeks(1);
            pickTime(publish, R.id.tv_endtime, nextMonday, 15, 30);
            // The start takes the date picked for the end but keeps its own 15:00, so both fall on
            // next Monday.
            assertEquals(nextMonday + " 15:00:00", start.getText().toString());
            assertEquals(nextMonday + " 15:30:00", end.getText().toString());
            ((EditText) publish.findViewById(R.id.edit_foodname)).setText("水果酸奶");
            ((EditText) publish.findViewById(R.id.edt_content)).setText("每人一杯");
            // The returned file is kept to locate its thumbnail at the end of the test.
            File photo = pickPhoto(publish, R.id.gv_photo);
            Object shown = ((ViewPager) food.findViewById(R.id.vPager)).getAdapter();
            click(publish.findViewById(R.id.btn_send));
            // The success message comes first, then the publish screen finishes itself.
            idleUntil(() -> "发布成功".equals(hud()));
            assertTrue(publish.isFinishing());

            // Because the store is a list, the new row is the last one, and the size check
            // confirms exactly one row was added.
            JsonObject row = stored.get(stored.size() - 1).getAsJsonObject();
            assertEquals(before + 1, stored.size());
            assertEquals("Food", row.get("Type").getAsString());
            assertEquals(11, row.get("ClassID").getAsInt());
            assertEquals("水果酸奶", row.get("Title").getAsString());
            assertEquals("午点", row.get("TimeSpan").getAsString());
            assertEquals(nextMonday + " 15:00:00", row.get("StartDT").getAsString());
            assertEquals(2, row.get("CreatedByID").getAsInt());

            // not this week (the menu reloaded on the broadcast), but next Monday, with its photo
            redrawn(food, shown);
            assertFalse(dishes(food, 0).contains("水果酸奶"));
            week(food, R.id.tv_next_week, "下周");
            assertEquals(Arrays.asList("水果酸奶"), dishes(food, 0));
            View item = item(food, 0, "水果酸奶");
            assertEquals("15:00-15:30", text(item, R.id.tv_sptime));
            assertEquals("备注 : 每人一杯", text(item, R.id.tv_remark));
            GridView photos = (GridView) item.findViewById(R.id.view_group);
            assertEquals(View.VISIBLE, photos.getVisibility());
            photos.performItemClick(photos.getChildAt(0), 0, 0);
            Intent viewer = shadowOf(food).getNextStartedActivity();
            assertEquals(ShareDetailActivity.class.getName(), viewer.getComponent().getClassName());
            // The stored file name is read back from the row's UFInfo so that the expected viewer
            // URL can be built from it.
            String name = row.getAsJsonArray("UFInfo").get(0).getAsJsonObject().get("Name").getAsString();
            String url = viewer.getStringArrayListExtra("img_url").get(0);
            assertEquals("http://files.example:88/upload/Food/1/11/" + name, url);
            // The thumbnail lives in the public Pictures folder, named thumb_ plus the hex
            // hashCode of the photo's path plus the file name. The backend must serve exactly
            // those bytes, so what gets uploaded is that thumbnail.
            File thumb = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/thumb_" + Integer.toHexString(photo.getPath().hashCode()) + "_" + FileUtils.getFileName(photo.getPath()));
            assertArrayEquals(Files.readAllBytes(thumb.toPath()), fetch(url));
        } finally {
            while (stored.size() > before) stored.remove(stored.size() - 1);
        }
    }

    /**
     * The finally block below removes every row added past the starting size, even when an
     * assertion fails, so later tests see only the seeded rows.
     */
    @Test
    public void primaryPrincipalPublishesAMenuForAClassThatItsParentsSee() throws Exception {
        JsonArray stored = activities();
        int before = stored.size();
        try {
            MainActivity main = signIn("13800000011");
            // the home keeps the school's grades and classes for the principal (grade/list.json, 全校 first);
            // while that is not served, the test keeps what it would answer
            idleUntil(() -> backend.lastRequest("/grade/list.json") != null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // Saves a class list only if none was stored: the school-wide entry comes first, then
            // one grade holding class 21.
            if (DbHelper.getInstance().searchFirst(PrinClassResult.class) == null) {
                PrinClassResult classes = new PrinClassResult();
                classes.setResult("{\"code\":1,\"content\":[{\"gradeName\":\"全校\",\"classList\":[{\"id\":0,\"name\":\"全校\"}]},"
                        + "{\"gradeName\":\"一年级\",\"classList\":[{\"id\":21,\"name\":\"一年级1班\"}]}]}");
                DbHelper.getInstance().save(classes);
            }
            // In this primary school the menu tile has a different label, and page counts are not
            // awaited here, only the adapter.
            FoodInfoActivity food = AppTestSupport.open(tile(main, "学生食谱"));
            ViewPager pager = (ViewPager) food.findViewById(R.id.vPager);
            idleUntil(() -> pager.getAdapter() != null);
            assertEquals("全校", text(food, R.id.pop_name));

            Publish_Food publish = publish(food);
            TextView node = (TextView) publish.findViewById(R.id.publish_food_time_frame_tv);
            // This school's default meal node is 午餐, whose 11:50 start appears later in the stored
            // row.
            idleUntil(() -> "午餐".equals(node.getText().toString()));
            assertEquals("全校", text(publish, R.id.pop_name));
            click(publish.findViewById(R.id.pop));
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ListView grades = (ListView) picker.findViewById(R.id._grade);
            // The picker has two levels: grade row 1 lists that grade's classes, which here is a
            // single class at index 0.
            grades.performItemClick(null, 1, 1);
            ListView classes = (ListView) picker.findViewById(R.id._class);
            assertEquals(1, classes.getAdapter().getCount());
            classes.performItemClick(null, 0, 0);
            assertEquals("一年级1班", text(publish, R.id.pop_name));
            ((EditText) publish.findViewById(R.id.edit_foodname)).setText("咖喱鸡饭");
            click(publish.findViewById(R.id.btn_send));
            idleUntil(() -> stored.size() == before + 1);
            // The first row past the starting size is the one this send added.
            JsonObject row = stored.get(before).getAsJsonObject();
            assertEquals(21, row.get("ClassID").getAsInt());
            assertEquals(2, row.get("SchoolID").getAsInt());
            assertEquals(LocalDate.now() + " 11:50:00", row.get("StartDT").getAsString());

            // Converts ISO day numbers (Monday 1 ... Sunday 7) to page indexes; on a Wednesday, 3
            // - 1 gives page 2.
            int today = LocalDate.now().getDayOfWeek().getValue() - 1;
            // A parent in class 21 signs in and must see the new dish on today's page.
            FoodInfoActivity theirs = menu("13900000011", "学生食谱");
            idleUntil(() -> dishes(theirs, today).equals(Arrays.asList("咖喱鸡饭")));
        } finally {
            while (stored.size() > before) stored.remove(stored.size() - 1);
        }
    }

    @Test
    public void aMenuNeedsANameOrPhotoAStartAndAnEndAfterIt() throws Exception {
        JsonArray stored = activities();
        int before = stored.size();
        FoodInfoActivity food = menu("13800000002", "食谱");
        Publish_Food publish = publish(food);
        TextView node = (TextView) publish.findViewById(R.id.publish_food_time_frame_tv);
        idleUntil(() -> "早餐".equals(node.getText().toString()));
        // With no name and no photo, the send is refused before the times are checked.
        click(publish.findViewById(R.id.btn_send));
        assertEquals("请填写食谱名称和选择图片", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.edit_foodname)).setText("蒸蛋羹");
        // The end is set to 07:00, before the default 07:30 start, which triggers the
        // end-before-start message.
        pickTime(publish, R.id.tv_endtime, LocalDate.now(), 7, 0);
        click(publish.findViewById(R.id.btn_send));
        assertEquals("结束时间不能晚于开始时间", ShadowToast.getTextOfLatestToast());
        // The end is set to 07:30, the same as the start, which triggers the equal-times message.
        pickTime(publish, R.id.tv_endtime, LocalDate.now(), 7, 30);
        click(publish.findViewById(R.id.btn_send));
        assertEquals("结束时间不能和开始时间相同", ShadowToast.getTextOfLatestToast());

        // a school without meal times: no start is filled in
        backend.route("/api/xlb/food/timenodes.json", p -> Backend.fail("无时段"));
        try {
            Publish_Food other = publish(food);
            TextView none = (TextView) other.findViewById(R.id.publish_food_time_frame_tv);
            idleUntil(() -> "暂无时段".equals(none.getText().toString()));
            ((EditText) other.findViewById(R.id.edit_foodname)).setText("蒸蛋羹");
            pickTime(other, R.id.tv_endtime, LocalDate.now(), 8, 0);
            // The end is filled in, so the only error left is the missing start.
            assertTrue(text(other, R.id.tv_endtime).endsWith(" 08:00:00"));
            click(other.findViewById(R.id.btn_send));
            assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.restoreRoutes();
        }
        // None of the refused sends stored a row.
        assertEquals(before, stored.size());
    }

    @Test
    public void aMenuItemIsEditedWithAPhotoAndThenDeleted() throws Exception {
        LocalDate today = LocalDate.now();
        // Page index of today, Monday 0 to Sunday 6, matching day().
        int weekDay = today.getDayOfWeek().getValue() - 1;
        // Seeds today's lunch for class 11 and keeps the returned object; the edit is checked on
        // this same object and the delete checks that it is gone from the store.
        JsonObject row = activity("{\"Type\":\"Food\",\"SchoolID\":1,\"ClassID\":11,\"TimeSpan\":\"午餐\",\"Title\":\"冬瓜排骨汤\","
                + "\"Contents\":\"\",\"StartDT\":\"" + today + " 11:30:00\",\"EndDT\":\"" + today + " 12:00:00\",\"UFInfo\":[]}");
        try {
            FoodInfoActivity food = menu("13800000002", "食谱");
            idleUntil(() -> dishes(food, weekDay).contains("冬瓜排骨汤"));
            // img_add on an existing row opens AlterFood to edit that row.
            item(food, weekDay, "冬瓜排骨汤").findViewById(R.id.img_add).performClick();
            Intent intent = shadowOf(food).getNextStartedActivity();
            assertEquals(AlterFood.class.getName(), intent.getComponent().getClassName());
            AlterFood alter = AppTestSupport.open(intent);
            // The header joins the time span and the title with a colon, and tv_weekday shows the
            // start time.
            assertEquals("午餐:冬瓜排骨汤", text(alter, R.id.tv_foodname));
            assertEquals(today + " 11:30:00", text(alter, R.id.tv_weekday));
            // An empty note with no photo is refused.
            alter.findViewById(R.id.btn_send).performClick();
            assertEquals("请填修改内容和选择图片", ShadowToast.getTextOfLatestToast());
            ((EditText) alter.findViewById(R.id.edt_content)).setText("加了玉米");
            pickPhoto(alter, R.id.gv_photo);
            alter.findViewById(R.id.btn_send).performClick();
            idleUntil(() -> "上传成功".equals(hud()));
            // The edit changes the seeded row in place, adding the note and one photo entry.
            assertEquals("加了玉米", row.get("Contents").getAsString());
            assertEquals(1, row.getAsJsonArray("UFInfo").size());
            assertEquals("an edit, not a new menu", 1, backend.where("activities", "Title", "冬瓜排骨汤").size());

            // the menu reloads on the broadcast
            idleUntil(() -> "备注 : 加了玉米".equals(text(item(food, weekDay, "冬瓜排骨汤"), R.id.tv_remark)));
            assertEquals(View.VISIBLE, item(food, weekDay, "冬瓜排骨汤").findViewById(R.id.view_group).getVisibility());

            // Delete first asks for confirmation, and the positive button sends the request.
            item(food, weekDay, "冬瓜排骨汤").findViewById(R.id.img_delete).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确定删除该食谱吗？", shadowOf(confirm).getMessage().toString());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> "删除食谱成功".equals(hud()));
            // Waiting for the dish to disappear covers the reload that follows the delete.
            idleUntil(() -> !dishes(food, weekDay).contains("冬瓜排骨汤"));
            assertFalse(activities().contains(row));
        } finally {
            // Runs even if the delete failed; JsonArray.remove returns false when the row is
            // already gone.
            activities().remove(row);
        }
    }
}
