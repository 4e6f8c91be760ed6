/*
 * Fills each cell of the timetable header's weekday grid with the day, the weekday label and a
 * today indicator that shows only when isToday() is true.
 */
package com.edu.xlb.xlbappv3.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.DateBean;

import java.util.List;

/**
 * 课表周适配器
 */
public class CourseWeekAdapter extends BaseQuickAdapter<DateBean.WeekDay, BaseViewHolder> {

    /**
     * Every cell uses one layout; the list is the header item's weekdays passed in by
     * CoursePMAdapter.
     */
    public CourseWeekAdapter(List<DateBean.WeekDay> data) {
        super(R.layout.item_course_pm_week_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateBean.WeekDay item) {
        helper.setText(R.id.course_tab_pm_day, item.getDay())
                .setText(R.id.course_tab_pm_week, item.getWeekDay())
                .setVisible(R.id.course_tab_today_indicator, item.isToday());
    }
}
