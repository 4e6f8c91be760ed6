package com.edu.xlb.xlbappv3;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.edu.xlb.xlbappv3.AppTestSupport.idleUntil;
import static com.edu.xlb.xlbappv3.AttendanceTest.signIn;
import static com.edu.xlb.xlbappv3.AttendanceTest.text;
import static com.edu.xlb.xlbappv3.AttendanceTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Timetables, course swaps, seating charts, teaching reminders and the class reminder alert. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /** Taps a view and lets the screen settle (ButterKnife's click listeners take one tap per frame). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The kindergarten timetable's cells, row by row (seven days a row). */
    private static List<String> cells(CourseTabActivity tab) {
        GridView grid = (GridView) tab.findViewById(R.id.rl_user_courses);
        List<String> cells = new ArrayList<>();
        if (grid == null || grid.getAdapter() == null) return cells;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(text(grid.getAdapter().getView(i, null, grid), R.id.tv_course));
        }
        return cells;
    }

    @Test
    public void kindergartenTeacherSeesTheClassWeekSwitchesWeeksAndClasses() throws Exception {
        MainActivity main = signIn("13800000002");
        Intent intent = tile(main, "课程");
        assertEquals(CourseTabActivity.class.getName(), intent.getComponent().getClassName());
        CourseTabActivity tab = AppTestSupport.open(intent);
        assertEquals("大一班", ((TextView) tab.findViewById(R.id.pop_name)).getText().toString());
        idleUntil(() -> cells(tab).size() == 14);
        // 08:30-09:10: Monday 语言, Wednesday 数学; 09:30-10:10: Tuesday 美术
        assertEquals("语言", cells(tab).get(0));
        assertEquals("数学", cells(tab).get(2));
        assertEquals("美术", cells(tab).get(7 + 1));
        ViewGroup times = (ViewGroup) tab.findViewById(R.id.ll_time);
        assertEquals("08:30\n\n09:10", ((TextView) times.getChildAt(0)).getText().toString());

        // 下周 in the week menu
        click(tab.findViewById(R.id.edit_iv));
        popup().getContentView().findViewById(R.id.tv_next_week).performClick();
        idleUntil(() -> cells(tab).size() == 7 && "音乐".equals(cells(tab).get(0)));

        // the other class has no courses
        int before = AppTestSupport.backend.requests.size();
        click(tab.findViewById(R.id.pop));
        ListView classes = (ListView) popup().getContentView().findViewById(R.id.lv_babySelect);
        classes.performItemClick(null, 1, 1);
        idleUntil(() -> tab.findViewById(R.id.tv_course_context).getVisibility() == View.VISIBLE);
        assertTrue(AttendanceTest.sentSince(before, "GetActivityCurWeek").get("sJson").contains("\"ClassID\":13"));
        assertEquals("中一班", ((TextView) tab.findViewById(R.id.pop_name)).getText().toString());
    }
}
