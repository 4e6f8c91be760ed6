/*
 * Lets the user pick which days a task repeats on and hands the choice back to the caller.
 * onCreate reads the incoming day numbers from the "week" extra and shows the check image for each
 * number from 1 to 7. Each tap on a day row then toggles that image and keeps week in step with
 * it. Leaving by the back key or the back image sorts week ascending and returns it under "week"
 * with result code 0. The clear-all text empties the list and hides every image first.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;

import java.util.ArrayList;

public class TaskRepeatActivity extends BaseActivity {
    @InjectView(R.id.iv_mon)
    ImageView iv_mon;
    @InjectView(R.id.iv_tues)
    ImageView iv_tues;
    @InjectView(R.id.iv_wed)
    ImageView iv_wed;
    @InjectView(R.id.iv_thur)
    ImageView iv_thur;
    @InjectView(R.id.iv_fri)
    ImageView iv_fri;
    @InjectView(R.id.iv_sat)
    ImageView iv_sat;
    @InjectView(R.id.iv_sun)
    ImageView iv_sun;
    @InjectView(R.id.title_tv)
    TextView tv_title;
    @InjectView(R.id.rightTv)
    TextView tv_right;
    /**
     * Holds day numbers 1 to 7, in the order iv_mon to iv_sun. initWeek replaces this list with
     * the one from the intent, and all later edits change that list in place.
     */
    private ArrayList<Integer> week = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_taskrepeat);
        // Injection must follow setContentView so the ids can be found. It must also come before
        // initViews and initWeek, which use the injected fields.
        ButterKnife.inject(this);
        initViews();
        initWeek();
    }

    private void initViews() {
        tv_right.setText("清除所有");
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("重复设置");
    }

    private void initWeek() {
        // Numbers outside 1 to 7 stay in the list but show no image, and they are still returned
        // on exit.
        week = getIntent().getIntegerArrayListExtra("week");
        for (int day : week) {
            if (day == 1)
                iv_mon.setVisibility(View.VISIBLE);
            else if (day == 2)
                iv_tues.setVisibility(View.VISIBLE);
            else if (day == 3)
                iv_wed.setVisibility(View.VISIBLE);
            else if (day == 4)
                iv_thur.setVisibility(View.VISIBLE);
            else if (day == 5)
                iv_fri.setVisibility(View.VISIBLE);
            else if (day == 6)
                iv_sat.setVisibility(View.VISIBLE);
            else if (day == 7)
                iv_sun.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // Sorting happens only on exit, so taps may append days in any order. For example,
        // choosing 5 then 2 gives [5, 2], which is returned as [2, 5].
        sortWeeks();
        i.putIntegerArrayListExtra("week", week);
        setResult(0, i);
        super.onBackPressed();
    }

    private void sortWeeks() {
        // bubble sort, ascending
        for (int i = 0; i < week.size() - 1; i++) {
            for (int j = 0; j < week.size() - i - 1; j++) {
                if (week.get(j) > week.get(j + 1)) {
                    int temp = week.get(j);
                    week.set(j, week.get(j + 1));
                    week.set(j + 1, temp);
                }
            }
        }
    }

    @OnClick({R.id.task_mon, R.id.task_tues, R.id.task_wed, R.id.task_thur, R.id.task_fri, R.id.task_sat, R.id.task_sun,
            R.id.back_iv, R.id.rightTv})
    public void onViewClicked(View view) {
        // All click targets share this handler. Each day row is paired with its own check image
        // and day number.
        switch (view.getId()) {
            case R.id.task_mon:
                doClick(iv_mon, 1);
                break;
            case R.id.task_tues:
                doClick(iv_tues, 2);
                break;
            case R.id.task_wed:
                doClick(iv_wed, 3);
                break;
            case R.id.task_thur:
                doClick(iv_thur, 4);
                break;
            case R.id.task_fri:
                doClick(iv_fri, 5);
                break;
            case R.id.task_sat:
                doClick(iv_sat, 6);
                break;
            case R.id.task_sun:
                doClick(iv_sun, 7);
                break;
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.rightTv:
                doClear();
                break;
        }
    }

    /**
     * Only the list and the images are reset. Nothing is returned until the user backs out, and
     * then the result is an empty list.
     */
    private void doClear() {
        week.clear();
        iv_mon.setVisibility(View.GONE);
        iv_fri.setVisibility(View.GONE);
        iv_tues.setVisibility(View.GONE);
        iv_wed.setVisibility(View.GONE);
        iv_thur.setVisibility(View.GONE);
        iv_sat.setVisibility(View.GONE);
        iv_sun.setVisibility(View.GONE);
    }

    /**
     * The image's visibility decides the toggle, and week follows it. tag is an Integer, so
     * week.remove(tag) removes the matching value rather than the element at that index. For
     * example, tapping the row for day 3 with week [1, 3] leaves [1] instead of failing on index
     * 3. contains keeps taps from adding duplicates; if the incoming list already held a
     * duplicate, remove deletes only the first copy.
     */
    private void doClick(ImageView iv, Integer tag) {
        if (iv.getVisibility() == View.VISIBLE) {
            iv.setVisibility(View.GONE);
            if (week.contains(tag)) {
                week.remove(tag);
            }
        } else {
            iv.setVisibility(View.VISIBLE);
            if (!week.contains(tag)) {
                week.add(tag);
            }
        }
    }
}
