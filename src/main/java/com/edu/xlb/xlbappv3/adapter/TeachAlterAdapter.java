/*
 * Lays out a teaching timetable as a multi-type RecyclerView list. Type 1 rows show a month and a
 * nested row of weekday headers. Type 2 rows show one lesson period with seven day cells of course
 * and class. Type 3 rows show a break period by name and time. weekNumber is fixed at
 * construction; it sets the value passed when the nested header list is built and decides how many
 * day cells stay visible.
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

public class TeachAlterAdapter extends BaseMultiItemQuickAdapter<MultipleItemCoursePM, BaseViewHolder> {

    /**
     * Number of weekdays shown. Below 6 hides cells 6 and 7, exactly 6 hides cell 7, and 7 or more
     * leaves all cells as laid out.
     */
    private int weekNumber;

    public TeachAlterAdapter(List<MultipleItemCoursePM> itemList, int weekNumber) {
        super(itemList);
        this.weekNumber=weekNumber;
        // These type numbers must match the type each MultipleItemCoursePM reports, because the
        // multi-item adapter picks the layout by that value.
        addItemType(1, R.layout.item_course_pm_week_month);
        addItemType(2, R.layout.item_course_pm_lesson);
        addItemType(3, R.layout.item_course_pm_class_over);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemCoursePM item) {

        switch (helper.getItemViewType()) {

            case 1:
                // The month is parsed as an integer so a leading zero drops; for example "03"
                // shows as 3 before the suffix. A non-numeric month throws NumberFormatException.
                helper.setText(R.id.course_tab_pm_month,Integer.parseInt(item.getDateBean().getMonth())+"月");
                RecyclerView weekRv=helper.getView(R.id.course_tab_pm_week_ll);
                List<DateBean.WeekDay> weekDays=item.getDateBean().getWeekdays();
                // Each bind creates a new CourseWeekAdapter. A null or empty weekday list leaves
                // the nested list as it was.
                if(weekDays!=null && !weekDays.isEmpty()){
                    CourseWeekAdapter weekAdapter=new CourseWeekAdapter(weekDays);
                    RecyclerViewHelper.initRecyclerViewG(mContext,weekRv,weekAdapter,weekNumber);
                }

                break;
            case 2:
                CoursePMBean.TimeNodesBean timeNodesBean=item.getTimeNodesBean();

                helper.setText(R.id.course_sort,timeNodesBean.getNodeName());
                helper.setText(R.id.course_time_start,timeNodesBean.getStartTime());
                helper.setText(R.id.course_time_end,timeNodesBean.getEndTime());

                TextView courseTv1=helper.getView(R.id.course_lesson_tv1);
                TextView courseTeacherTv1=helper.getView(R.id.course_lesson_teacher_tv1);
                RelativeLayout relativeLayout1=helper.getView(R.id.course_lesson_pm_ll1);

                TextView courseTv2=helper.getView(R.id.course_lesson_tv2);
                TextView courseTeacherTv2=helper.getView(R.id.course_lesson_teacher_tv2);
                RelativeLayout relativeLayout2=helper.getView(R.id.course_lesson_pm_ll2);

                TextView courseTv3=helper.getView(R.id.course_lesson_tv3);
                TextView courseTeacherTv3=helper.getView(R.id.course_lesson_teacher_tv3);
                RelativeLayout relativeLayout3=helper.getView(R.id.course_lesson_pm_ll3);

                TextView courseTv4=helper.getView(R.id.course_lesson_tv4);
                TextView courseTeacherTv4=helper.getView(R.id.course_lesson_teacher_tv4);
                RelativeLayout relativeLayout4=helper.getView(R.id.course_lesson_pm_ll4);

                TextView courseTv5=helper.getView(R.id.course_lesson_tv5);
                TextView courseTeacherTv5=helper.getView(R.id.course_lesson_teacher_tv5);
                RelativeLayout relativeLayout5=helper.getView(R.id.course_lesson_pm_ll5);

                TextView courseTv6=helper.getView(R.id.course_lesson_tv6);
                TextView courseTeacherTv6=helper.getView(R.id.course_lesson_teacher_tv6);
                RelativeLayout relativeLayout6=helper.getView(R.id.course_lesson_pm_ll6);

                TextView courseTv7=helper.getView(R.id.course_lesson_tv7);
                TextView courseTeacherTv7=helper.getView(R.id.course_lesson_teacher_tv7);
                RelativeLayout relativeLayout7=helper.getView(R.id.course_lesson_pm_ll7);

                List<CoursePMBean.TimeNodesBean.CoursesBean> courses=timeNodesBean.getCourses();
                // With fewer than six days a week, the Saturday and Sunday cells are hidden, and with
                // six the Sunday cell.
                if(weekNumber<6){
                    relativeLayout6.setVisibility(View.GONE);
                    relativeLayout7.setVisibility(View.GONE);
                } else if(weekNumber<7){
                    relativeLayout7.setVisibility(View.GONE);
                }
                // All fourteen texts are cleared first because the holder may come from another
                // period. Without this, a day with no course would show the previous row's course.
                courseTv1.setText("");courseTeacherTv1.setText("");
                courseTv2.setText("");courseTeacherTv2.setText("");
                courseTv3.setText("");courseTeacherTv3.setText("");
                courseTv4.setText("");courseTeacherTv4.setText("");
                courseTv5.setText("");courseTeacherTv5.setText("");
                courseTv6.setText("");courseTeacherTv6.setText("");
                courseTv7.setText("");courseTeacherTv7.setText("");
                if(courses!=null && !courses.isEmpty()){
                    // Each course goes to the cell whose weekday label matches; the seven labels
                    // map to cells 1 to 7 in order. A label that matches none is ignored. If two
                    // courses share a day, the later one overwrites the earlier. The teacher view
                    // receives the class name. getWeekDay must not return null, or equals throws.
                    for (CoursePMBean.TimeNodesBean.CoursesBean course: courses) {
                        String courseName=course.getCourseName();
                        if(course.getWeekDay().equals("星期一")){
                            courseTv1.setText(courseName);
                            courseTeacherTv1.setText(course.getClassName());
                        }else if(course.getWeekDay().equals("星期二")){
                            courseTv2.setText(courseName);
                            courseTeacherTv2.setText(course.getClassName());
                        }else if(course.getWeekDay().equals("星期三")){
                            courseTv3.setText(courseName);
                            courseTeacherTv3.setText(course.getClassName());
                        }else if(course.getWeekDay().equals("星期四")){
                            courseTv4.setText(courseName);
                            courseTeacherTv4.setText(course.getClassName());
                        }else if(course.getWeekDay().equals("星期五")){
                            courseTv5.setText(courseName);
                            courseTeacherTv5.setText(course.getClassName());
                        }else if(course.getWeekDay().equals("星期六")){
                            courseTv6.setText(courseName);
                            courseTeacherTv6.setText(course.getClassName());
                        }else if(course.getWeekDay().equals("星期日")){
                            courseTv7.setText(courseName);
                            courseTeacherTv7.setText(course.getClassName());
                        }
                    }
                }
                break;
            // Break rows show only the period's name and its start and end times, taken from the
            // same TimeNodesBean used by lesson rows.
            case 3:
                helper.setText(R.id.course_time_start,item.getTimeNodesBean().getStartTime());
                helper.setText(R.id.course_time_end,item.getTimeNodesBean().getEndTime());
                helper.setText(R.id.course_tab_pm_class_over,item.getTimeNodesBean().getNodeName());
                break;
        }
    }
}
