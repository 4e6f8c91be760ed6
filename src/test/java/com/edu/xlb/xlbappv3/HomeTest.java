package com.edu.xlb.xlbappv3;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Home: J07 switch child or class, J08 shortcuts, J22 dashboard, J23 class reminders. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** A finger tap on the middle of a list row. */
    static void tapRow(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The labels of the home tiles shown. */
    static List<String> labels(MainActivity main) {
        List<String> labels = new ArrayList<>();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.school_tv)).getText().toString());
        }
        return labels;
    }
}
