/*
 * Builds a timetable in a RecyclerView from MultipleItemCoursePM items of three view types: 1
 * shows a month label over a grid of weekdays built by CourseWeekAdapter, 2 shows one period with
 * its name, start and end time and seven day columns of course and teacher, and 3 shows a period
 * with only its name and times. weekNumber is fixed in the constructor; it decides how many day
 * columns a type-2 row shows and is passed on to the header grid. Each day column has its own
 * click interface and overloaded setter. A click reports the row's layout position, so the caller
 * learns the row from the position and the day from which listener fired.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.CoursePMBean;
import com.edu.xlb.xlbappv3.entity.DateBean;
import com.edu.xlb.xlbappv3.entity.MultipleItemCoursePM;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;

import java.util.List;

/**
 * 课表pm适配器   实现item具有多样性
 */
public class CoursePMAdapter extends BaseMultiItemQuickAdapter<MultipleItemCoursePM, BaseViewHolder> {

    /**
     * Days shown per week. Below 6, columns six and seven are hidden; exactly 6 hides only column
     * seven; 7 or more shows all seven.
     */
    private int weekNumber;

    /**
     * Registers one layout per view type; convert handles only these three type values.
     */
    public CoursePMAdapter(List<MultipleItemCoursePM> data, int weekNumber) {
        super(data);
        this.weekNumber = weekNumber;
        addItemType(1, R.layout.item_course_pm_week_month);
        addItemType(2, R.layout.item_course_pm_lesson);
        addItemType(3, R.layout.item_course_pm_class_over);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemCoursePM item) {

        // Each type reads different parts of the item: types 2 and 3 use getTimeNodesBean(), type
        // 1 uses getDateBean().
        switch (helper.getItemViewType()) {
            case 2:
                // A type-2 item must carry a non-null TimeNodesBean; its node name and times fill
                // the left-hand cells of the row.
                CoursePMBean.TimeNodesBean timeNodesBean = item.getTimeNodesBean();
                helper.setText(R.id.course_sort, timeNodesBean.getNodeName());
                helper.setText(R.id.course_time_start, timeNodesBean.getStartTime());
                helper.setText(R.id.course_time_end, timeNodesBean.getEndTime());
                TextView tv1 = (TextView) helper.getView(R.id.course_lesson_tv1);
                TextView teacher_tv1 = (TextView) helper.getView(R.id.course_lesson_teacher_tv1);
                RelativeLayout ll1 = (RelativeLayout) helper.getView(R.id.course_lesson_pm_ll1);
                // The listener is attached only if it was set before this row is bound. It reads
                // getLayoutPosition() at click time rather than capturing a position, so the
                // reported row stays right after items shift.
                if (mOnItemClickLitener1 != null) {
                    ll1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener1.rvOnItemClick(v, helper.getLayoutPosition());
                        }
                    });
                }
                // Columns two to seven repeat column one, each with its own view ids and its own
                // listener field.
                TextView tv2 = (TextView) helper.getView(R.id.course_lesson_tv2);
                TextView teacher_tv2 = (TextView) helper.getView(R.id.course_lesson_teacher_tv2);
                RelativeLayout ll2 = (RelativeLayout) helper.getView(R.id.course_lesson_pm_ll2);
                if (mOnItemClickLitener2 != null) {
                    ll2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener2.rvOnItemClick(v, helper.getLayoutPosition());
                        }
                    });
                }
                TextView tv3 = (TextView) helper.getView(R.id.course_lesson_tv3);
                TextView teacher_tv3 = (TextView) helper.getView(R.id.course_lesson_teacher_tv3);
                RelativeLayout ll3 = (RelativeLayout) helper.getView(R.id.course_lesson_pm_ll3);
                if (mOnItemClickLitener3 != null) {
                    ll3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener3.rvOnItemClick(v, helper.getLayoutPosition());
                        }
                    });
                }
                TextView tv4 = (TextView) helper.getView(R.id.course_lesson_tv4);
                TextView teacher_tv4 = (TextView) helper.getView(R.id.course_lesson_teacher_tv4);
                RelativeLayout ll4 = (RelativeLayout) helper.getView(R.id.course_lesson_pm_ll4);
                if (mOnItemClickLitener4 != null) {
                    ll4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener4.rvOnItemClick(v, helper.getLayoutPosition());
                        }
                    });
                }
                TextView tv5 = (TextView) helper.getView(R.id.course_lesson_tv5);
                TextView teacher_tv5 = (TextView) helper.getView(R.id.course_lesson_teacher_tv5);
                RelativeLayout ll5 = (RelativeLayout) helper.getView(R.id.course_lesson_pm_ll5);
                if (mOnItemClickLitener5 != null) {
                    ll5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener5.rvOnItemClick(v, helper.getLayoutPosition());
                        }
                    });
                }
                TextView tv6 = (TextView) helper.getView(R.id.course_lesson_tv6);
                TextView teacher_tv6 = (TextView) helper.getView(R.id.course_lesson_teacher_tv6);
                RelativeLayout ll6 = (RelativeLayout) helper.getView(R.id.course_lesson_pm_ll6);
                if (mOnItemClickLitener6 != null) {
                    ll6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener6.rvOnItemClick(v, helper.getLayoutPosition());
                        }
                    });
                }
                TextView tv7 = (TextView) helper.getView(R.id.course_lesson_tv7);
                TextView teacher_tv7 = (TextView) helper.getView(R.id.course_lesson_teacher_tv7);
                RelativeLayout ll7 = (RelativeLayout) helper.getView(R.id.course_lesson_pm_ll7);
                if (mOnItemClickLitener7 != null) {
                    ll7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener7.rvOnItemClick(v, helper.getLayoutPosition());
                        }
                    });
                }
                // Courses are placed by exact weekday name, from 星期一 to 星期日. Any other value is
                // ignored. If two courses share a day, the later one wins. A null or empty list
                // leaves every column blank.
                List<CoursePMBean.TimeNodesBean.CoursesBean> coursesBeen = timeNodesBean.getCourses();
                //每周天数少于6天时隐藏周六、周日两列
                if (weekNumber < 6) {
                    // With weekNumber 5, for example, the Saturday and Sunday columns are hidden.
                    ll7.setVisibility(View.GONE);
                    ll6.setVisibility(View.GONE);
                } else {
                    // With weekNumber 6, ll6 shows and ll7 is hidden; with 7, both show. Both
                    // views get an explicit visibility, so a row never depends on what its layout
                    // set before.
                    ll7.setVisibility(weekNumber < 7 ? View.GONE : View.VISIBLE);
                    ll6.setVisibility(View.VISIBLE);
                }
                // Every column is cleared before filling, because a recycled row would otherwise
                // keep the previous period's courses in days that now have none.
                tv1.setText(""); teacher_tv1.setText("");
                tv2.setText(""); teacher_tv2.setText("");
                tv3.setText(""); teacher_tv3.setText("");
                tv4.setText(""); teacher_tv4.setText("");
                tv5.setText(""); teacher_tv5.setText("");
                tv6.setText(""); teacher_tv6.setText("");
                tv7.setText(""); teacher_tv7.setText("");
                if (coursesBeen != null && !coursesBeen.isEmpty()) {
                    for (CoursePMBean.TimeNodesBean.CoursesBean coursesBean : coursesBeen) {
                        String teacher = coursesBean.getTeacherName();
                        String course = coursesBean.getCourseName();
                        // getWeekDay() must not return null, since a switch on a null String
                        // throws NullPointerException.
                        switch (coursesBean.getWeekDay()) {
                            case "星期一":
                                tv1.setText(course);
                                teacher_tv1.setText(teacher);
                                break;
                            case "星期二":
                                tv2.setText(course);
                                teacher_tv2.setText(teacher);
                                break;
                            case "星期三":
                                tv3.setText(course);
                                teacher_tv3.setText(teacher);
                                break;
                            case "星期四":
                                tv4.setText(course);
                                teacher_tv4.setText(teacher);
                                break;
                            case "星期五":
                                tv5.setText(course);
                                teacher_tv5.setText(teacher);
                                break;
                            case "星期六":
                                tv6.setText(course);
                                teacher_tv6.setText(teacher);
                                break;
                            case "星期日":
                                tv7.setText(course);
                                teacher_tv7.setText(teacher);
                                break;
                        }
                    }
                }
                // Ends type 2 so the header code below does not run for lesson rows.
                break;
            case 1:
                // The month string is parsed to drop leading zeros, so "03" becomes "3月"; a
                // non-numeric month throws NumberFormatException.
                helper.setText(R.id.course_tab_pm_month, Integer.parseInt(item.getDateBean().getMonth()) + "月");
                RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.course_tab_pm_week_ll);
                List<DateBean.WeekDay> weekDays = item.getDateBean().getWeekdays();
                // With null or empty weekdays, the grid is left untouched.
                if (weekDays != null && !weekDays.isEmpty()) {
                    // A new week adapter is built on every bind of the header row.
                    CourseWeekAdapter weekAdapter = new CourseWeekAdapter(weekDays);
                    // weekNumber goes to the helper together with the header's RecyclerView and
                    // the new week adapter.
                    RecyclerViewHelper.initRecyclerViewG(mContext, recyclerView, weekAdapter, weekNumber);
                }
                break;
            case 3:
                //处理下放学
                helper.setText(R.id.course_time_start, item.getTimeNodesBean().getStartTime());
                // Type 3 reuses the TimeNodesBean start and end times and shows its node name in
                // the row's own label view.
                helper.setText(R.id.course_time_end, item.getTimeNodesBean().getEndTime());
                helper.setText(R.id.course_tab_pm_class_over, item.getTimeNodesBean().getNodeName());

                break;
        }
    }

    /**
     * 点击事件一
     */
    private RecyclerViewItemClick1 mOnItemClickLitener1;

    /**
     * Listener for column one (星期一); postion is the layout position of the whole period row, not
     * of the column.
     */
    public interface RecyclerViewItemClick1 {
        void rvOnItemClick(View view, int postion);
    }

    /**
     * The seven setters share one name and differ only by interface type. A lambda would match all
     * seven and be ambiguous, so callers pass an object of the specific interface, and that type
     * picks the column.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick1 mOnItemClickLitener) {
        this.mOnItemClickLitener1 = mOnItemClickLitener;
    }
    /**
     * 点击事件二
     */
    private RecyclerViewItemClick2 mOnItemClickLitener2;

    /**
     * Listener for column two (星期二), same contract as column one.
     */
    public interface RecyclerViewItemClick2 {
        void rvOnItemClick(View view, int postion);
    }

    /**
     * Picked when the argument's static type is RecyclerViewItemClick2.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick2 mOnItemClickLitener) {
        this.mOnItemClickLitener2 = mOnItemClickLitener;
    }

    /**
     * 点击事件三
     */
    private RecyclerViewItemClick3 mOnItemClickLitener3;

    /**
     * Listener for column three (星期三).
     */
    public interface RecyclerViewItemClick3 {
        void rvOnItemClick(View view, int postion);
    }

    /**
     * Picked for RecyclerViewItemClick3 arguments.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick3 mOnItemClickLitener) {
        this.mOnItemClickLitener3 = mOnItemClickLitener;
    }

    /**
     * 点击事件四
     */
    private RecyclerViewItemClick4 mOnItemClickLitener4;

    /**
     * Listener for column four (星期四).
     */
    public interface RecyclerViewItemClick4 {
        void rvOnItemClick(View view, int postion);
    }

    /**
     * Picked for RecyclerViewItemClick4 arguments.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick4 mOnItemClickLitener) {
        this.mOnItemClickLitener4 = mOnItemClickLitener;
    }
    /**
     * 点击事件五
     */
    private RecyclerViewItemClick5 mOnItemClickLitener5;

    /**
     * Listener for column five (星期五).
     */
    public interface RecyclerViewItemClick5 {
        void rvOnItemClick(View view, int postion);
    }

    /**
     * Picked for RecyclerViewItemClick5 arguments.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick5 mOnItemClickLitener) {
        this.mOnItemClickLitener5 = mOnItemClickLitener;
    }
    /**
     * 点击事件六
     */
    private RecyclerViewItemClick6 mOnItemClickLitener6;

    /**
     * Listener for column six (星期六), which is hidden when weekNumber is below 6.
     */
    public interface RecyclerViewItemClick6 {
        void rvOnItemClick(View view, int postion);
    }

    /**
     * Picked for RecyclerViewItemClick6 arguments.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick6 mOnItemClickLitener) {
        this.mOnItemClickLitener6 = mOnItemClickLitener;
    }
    /**
     * 点击事件七
     */
    private RecyclerViewItemClick7 mOnItemClickLitener7;

    /**
     * Listener for column seven (星期日), which is shown only when weekNumber is 7 or more.
     */
    public interface RecyclerViewItemClick7 {
        void rvOnItemClick(View view, int postion);
    }

    /**
     * Picked for RecyclerViewItemClick7 arguments.
     */
    public void setOnItemClickLitener(RecyclerViewItemClick7 mOnItemClickLitener) {
        this.mOnItemClickLitener7 = mOnItemClickLitener;
    }
}
