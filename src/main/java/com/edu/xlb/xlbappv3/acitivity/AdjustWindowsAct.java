/*
 * Lets a user pick a source date and course and a destination date and course, then submits both
 * as one course-adjust request. onCreate reads the school, class, user, time node and optional day
 * from the intent, builds two date pickers and two option pickers, and initData starts the source
 * course load. When the source list returns, onSuccess starts the destination load once, and each
 * reply fills its side's name list and selected course id. Submit sends both ids with the user id,
 * and a successful reply broadcasts a refresh action and closes the screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassTeacher;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.TimeUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.Callback;

/**
 * Builds a course-adjust request from a source course and a destination course. Both sides load
 * their course lists with the same classteacher request, and the code each request is sent under
 * (SRC or DEST) decides which side its response belongs to.
 */
public class AdjustWindowsAct extends Activity implements StringCallback.Callback {

    @InjectView(R.id.adjust_dialog_title)
    TextView adjustDialogTitle;
    @InjectView(R.id.adjust_dialog_start_date)
    TextView startDate;
    @InjectView(R.id.adjust_dialog_start_course)
    TextView startCourse;
    @InjectView(R.id.adjust_dialog_end_date)
    TextView endDate;
    @InjectView(R.id.adjust_dialog_end_course)
    TextView endCourse;
    @InjectView(R.id.adjust_dialog_cancel)
    TextView adjustDialogCancel;
    @InjectView(R.id.adjust_dialog_submit)
    TextView adjustDialogSubmit;
    @InjectView(R.id.adjust_dialog_ll)
    LinearLayout adjustDialogLl;
    @InjectView(R.id.adjust_dialog_close)
    TextView adjustDialogClose;
    @InjectView(R.id.adjust_dialog)
    LinearLayout adjustDialog;
    private TimePickerView srcTimePicker;
    private TimePickerView destTimePicker;
    /**
     * Each option picker is constructed once, and its list and listener are set again every time
     * its course row is clicked.
     */
    private OptionsPickerView srcOptionsPicker;
    private OptionsPickerView destOptionsPicker;
    /**
     * Today's date is read once in onCreate; month holds Calendar's zero-based value, so any text
     * built from it adds 1.
     */
    private Calendar c;
    private int year;
    private int month;
    private int day;
    private String date;
    /**
     * Each of these ids is -1 when the intent lacks the extra, and it is sent unchanged with every
     * request.
     */
    private int schoolId;
    private int classId;
    private int userId;
    /**
     * Optional day in yyyy-MM-dd form for the first source load; onSuccess sets it to null after
     * the first source reply that uses it.
     */
    private String dayDate;

    /**
     * Stays true until the first successful source reply has started the destination load.
     */
    private boolean isSelect=true;

    /**
     * Course lists from the last successful reply for each side; entry i matches entry i of that
     * side's name list.
     */
    private ArrayList<ClassTeacher> srcClassTeachers=new ArrayList<>();
    private ArrayList<ClassTeacher> destClassTeachers=new ArrayList<>();
    /**
     * Request codes that label the classteacher replies; the submit request is labelled 100140
     * instead.
     */
    private static final int SRC=100;
    private static final int DEST=200;

    /**
     * Index last chosen in each option picker, used to preselect that row on the next open; a new
     * list does not reset it.
     */
    private int srcOptions=0;
    private int destOptions=0;
    private ArrayList<String> arraySrcTeacherName=new ArrayList<>();
    private ArrayList<String> arrayDestTeacherName=new ArrayList<>();

    /**
     * Course ids sent on submit: 0 until a side loads or when it has no courses, otherwise the
     * first or matched course, or the picker's choice.
     */
    private int srcCourseHistId=0;
    private int destCourseHistId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_windows);
        ButterKnife.inject(this);
        schoolId = getIntent().getIntExtra("schoolId",-1);
        classId = getIntent().getIntExtra("classId", -1);
        userId = getIntent().getIntExtra("userId",-1);
        timeNodeId=getIntent().getIntExtra("timeNodeId", -1);
        dayDate=getIntent().getStringExtra("dayDate");
        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Parts are not zero-padded, so Calendar month 2 and day 5 give "-3-5" in the string.
        date = year+"-"+(month+1)+"-"+day;
        // Placeholder texts that remain until each side's reply or error replaces them.
        startCourse.setText("正在获取课程信息");
        endCourse.setText("正在获取课程信息");
        // srcPicker reads dayDate, so it has to run after the intent extras above are read.
        srcPicker();
        destPicker();
        srcOptionsPickerView();
        destOptionsPickerView();
        initData();

    }

    /**
     * The reply returns in onSuccess under code 100140; either id can still be 0 when its side has
     * no courses or has not loaded yet.
     */
    public void course_adjust_add(){
        HttpApi.course_adjust_add(new StringCallback(this, 100140),
                srcCourseHistId, //源课程ID，由classteacher接口获得
                destCourseHistId, //目的课程ID，由classteacher接口获得
                userId); //申请人userId
    }

    /**
     * Only constructs a picker; the list and listener are supplied on each click of a course row.
     */
    private void destOptionsPickerView() {
        srcOptionsPicker = new OptionsPickerView(this);
    }

    private void srcOptionsPickerView() {
        destOptionsPicker = new OptionsPickerView(this);
    }

    /**
     * ifme is 1 for the source side and 0 for the destination side in every call here. The reply
     * arrives under that side's code, SRC or DEST, so each answer reaches the side that asked.
     */
    public void classteacher(String date,int ifme){
        HttpApi.classteacher(new StringCallback(this, ifme == 1 ? SRC : DEST),
                schoolId,
                classId,
                userId,
                date,
                ifme);
    }

    private void srcPicker() {
        //时间选择器
        srcTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //年范围
        Calendar calendar=Calendar.getInstance();
        // Start and end of the range are the same year, so the picker offers only the current
        // year.
        srcTimePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR));
        ///时间设置
        if(dayDate==null){
            srcTimePicker.setTime(new Date());
        }else{
            try {
                // SimpleDateFormat parses leniently by default, so unpadded parts such as 3 for
                // March still parse.
                DateFormat durationFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dayDateWeek = durationFormat.parse(dayDate);
                srcTimePicker.setTime(dayDateWeek);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        srcTimePicker.setCyclic(false);
        //时间选择后回调
        srcTimePicker.setCancelable(true);
        srcTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
               // Keeps the text before the first space of TimeUtil.getTime's result, then splits
               // it on '-' into year, month and day to build the label.
               srcDate = TimeUtil.getTime(date).split(" ")[0];
                String[] src = srcDate.split("-");
                String srcChinaDate = src[0]+"年"+src[1]+"月"+src[2]+"日";
                String srcWeek = TimeUtil.getWeek(srcDate);
                startDate.setText(srcChinaDate+srcWeek);
                // Each pick requests the source list for that day, and the reply replaces the
                // source list, names and selected id.
                classteacher(srcDate,1);
            }
        });
    }

    private void destPicker() {
        //时间选择器
        destTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //年范围
        Calendar calendar=Calendar.getInstance();
        destTimePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR));
        ///时间设置
        destTimePicker.setTime(new Date());
        destTimePicker.setCyclic(false);
        //时间选择后回调
        destTimePicker.setCancelable(true);
        destTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                destDate = TimeUtil.getTime(date).split(" ")[0];
                String[] dest = destDate.split("-");
                String destChinaDate = dest[0]+"年"+dest[1]+"月"+dest[2]+"日";
                String srcWeek = TimeUtil.getWeek(destDate);
                endDate.setText(destChinaDate+srcWeek);
                // ifme 0 sends the reply to the destination side.
                classteacher(destDate,0);
            }
        });
    }

    /**
     * Last date picked on each side, in the dash-separated form taken from TimeUtil.getTime.
     */
    private String srcDate;
    private String destDate;

    /**
     * Sets both date labels and starts only the source load; the destination list is requested
     * from onSuccess once the source reply arrives.
     */
    private void initData() {
        if(dayDate==null){
            String srcWeek = TimeUtil.getWeek(date);
            startDate.setText(year+"年"+(month+1)+"月"+day+"日"+srcWeek);
            classteacher(date,1);

        }else{
            String srcWeek = TimeUtil.getWeek(dayDate);
            String[] s = dayDate.split("-");
            startDate.setText(s[0]+"年"+s[1]+"月"+s[2]+"日"+srcWeek);
            classteacher(dayDate,1);


        }
        // The destination label shows today, the same date that onSuccess later sends with the
        // destination request.
        String destWeek = TimeUtil.getWeek(date);
        endDate.setText(year+"年"+(month+1)+"月"+day+"日"+destWeek);
    }

    @OnClick({R.id.adjust_dialog_start_date, R.id.adjust_dialog_start_course, R.id.adjust_dialog_end_date, R.id.adjust_dialog_end_course, R.id.adjust_dialog_cancel, R.id.adjust_dialog_submit,R.id.adjust_dialog_ll})
    public void onViewClicked(View view) {
        // Clicks on adjust_dialog_ll reach this method but match no case, so they do nothing.
        switch (view.getId()) {
            case R.id.adjust_dialog_start_date:
                srcTimePicker.show();
                break;
            case R.id.adjust_dialog_start_course:
                // The picker opens only when there are two or more courses; with one course there
                // is nothing to choose, and with none the row shows the empty text.
                if(arraySrcTeacherName.size() >= 2){

                    srcOptionsPicker.setPicker(arraySrcTeacherName);//一级选择器
                    srcOptionsPicker.setCyclic(false);
                    srcOptionsPicker.setSelectOptions(srcOptions);
                    // A new listener is set on every open, so options1 indexes the current names
                    // and srcClassTeachers, which share the same order.
                    srcOptionsPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener(){

                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            srcOptions = options1;


                            startCourse.setText(arraySrcTeacherName.get(srcOptions));
                            srcCourseHistId=srcClassTeachers.get(srcOptions).getID();

                        }
                    });
                    srcOptionsPicker.show();

                }
                break;
            case R.id.adjust_dialog_end_date:
                destTimePicker.show();
                break;
            case R.id.adjust_dialog_end_course:
                // Follows the same rules as the source side, applied to the destination lists and
                // fields.
                if(arrayDestTeacherName.size() >= 2){

                    destOptionsPicker.setPicker(arrayDestTeacherName);//一级选择器
                    destOptionsPicker.setCyclic(false);

                    destOptionsPicker.setSelectOptions(destOptions);
                    destOptionsPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener(){

                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            destOptions = options1;
                            endCourse.setText(arrayDestTeacherName.get(destOptions));
                            destCourseHistId=destClassTeachers.get(destOptions).getID();

                        }
                    });
                    destOptionsPicker.show();

                }
                break;
            case R.id.adjust_dialog_cancel:
                finish();
                break;
            // Submits the ids held at this moment; the screen stays open until a success reply
            // arrives.
            case R.id.adjust_dialog_submit:
                course_adjust_add();
                break;
        }
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // Both sides parse the same classteacher reply type, and apiInt alone decides which side
        // is updated.
        if(apiInt==SRC||apiInt==DEST){
            ReturnBeans<ArrayList<ClassTeacher>> adjust= JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.classteacher));
            if (adjust != null ) {
                // Only code 1 counts as success; other codes leave the side's text unchanged, and
                // a non-numeric code makes parseInt throw.
                int code = Integer.parseInt(adjust.getCode());
                if(code ==1){
                    ArrayList<ClassTeacher> classteachers=adjust.getContent();
                    if(apiInt==SRC) {
                        // Starts the destination load only once, after the source list has
                        // returned.
                        if (isSelect) {
                            classteacher(date, 0);
                            isSelect = false;
                        }
                        // The list is replaced and the names are rebuilt in the same order, so
                        // index i of both refers to one course.
                        srcClassTeachers=classteachers;
                        if (arraySrcTeacherName!=null){
                            arraySrcTeacherName.clear();
                        }
                        for (ClassTeacher c:srcClassTeachers){
                            // Each name joins node, course and teacher with '-'; for example, node
                            // A, course B and teacher C give "A-B-C".
                            arraySrcTeacherName.add(c.getTimeNodeName()+"-"+c.getCourseName()+"-"+c.getTeacherName());
                        }
                        // An empty list removes the arrow icon, shows the empty text and resets
                        // the id to 0.
                        if (srcClassTeachers==null||srcClassTeachers.size()==0){
                            startCourse.setCompoundDrawables(null,null,null,null);
                            startCourse.setText("暂无课程");
                            srcCourseHistId=0;
                        }else {
                            if(srcClassTeachers.size()>1){
                                // setCompoundDrawables uses the drawable's bounds, so they are set
                                // to its minimum size first; the arrow appears only when the
                                // picker's size check would open it.
                                Drawable rightDrawable = getResources().getDrawable(R.drawable.adjust_course_select);
                                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
                                startCourse.setCompoundDrawables(null, null, rightDrawable, null);
                            }else {
                                startCourse.setCompoundDrawables(null, null, null, null);
                            }
                            // Without dayDate the first course is chosen; with it, the course
                            // whose time node equals timeNodeId is chosen, and the last match
                            // wins. If nothing matches, the text and id keep their earlier values.
                            if(dayDate==null){
                                startCourse.setText(srcClassTeachers.get(0).getTimeNodeName() + "-" + srcClassTeachers.get(0).getCourseName() + "-" + srcClassTeachers.get(0).getTeacherName());
                                srcCourseHistId=srcClassTeachers.get(0).getID();
                            }else{
                                for(ClassTeacher c:srcClassTeachers){
                                    if(c.getTimeNodeId()==timeNodeId){
                                        startCourse.setText(c.getTimeNodeName() + "-" + c.getCourseName() + "-" + c.getTeacherName());
                                        srcCourseHistId=c.getID();

                                    }
                                }
                                // Cleared so that only the first source reply matches by time
                                // node, and later date picks select the first course.
                                dayDate=null;

                            }

                        }
                    }else if(apiInt==DEST){
                        // Runs the same steps as the source side, except that the first course is
                        // always the one selected.
                        destClassTeachers=classteachers;
                        if (arrayDestTeacherName!=null){
                            arrayDestTeacherName.clear();
                        }
                        for (ClassTeacher c:destClassTeachers){
                            arrayDestTeacherName.add(c.getTimeNodeName()+"-"+c.getCourseName()+"-"+c.getTeacherName());
                        }
                        if (destClassTeachers==null||destClassTeachers.size()==0){
                            endCourse.setCompoundDrawables(null,null,null,null);
                            endCourse.setText("暂无课程");
                            destCourseHistId=0;
                        }else {
                            if(destClassTeachers.size()>1){
                                Drawable rightDrawable = getResources().getDrawable(R.drawable.adjust_course_select);
                                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
                                endCourse.setCompoundDrawables(null, null, rightDrawable, null);
                            }else {
                                endCourse.setCompoundDrawables(null, null, null, null);
                            }
                            endCourse.setText(destClassTeachers.get(0).getTimeNodeName() + "-" + destClassTeachers.get(0).getCourseName() + "-" + destClassTeachers.get(0).getTeacherName());
                            destCourseHistId=destClassTeachers.get(0).getID();

                        }
                    }
                }
            }
        }else if(apiInt==100140){
            // With code 1, the success text is shown, the refresh_adjust_course action is
            // broadcast and the screen closes; any other code shows the reply's message and keeps
            // the screen open.
            ReturnBeans beans=JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.course_adjust_add));
            if(beans!=null){
                int code = Integer.parseInt(beans.getCode());
                if (code == 1) {
                    T.showShort(this,"提交成功");
                    sendBroadcast(new Intent("refresh_adjust_course"));
                    finish();
                }else{
                    T.showShort(this, beans.getMessage());
                }
            }
        }
    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Only course-list failures are shown; a failed submit is not reported here and leaves the
        // screen open.
        if(apiInt==SRC||apiInt==DEST) {
            // The failure is shown on the side that asked.
            if(apiInt==SRC) {
                startCourse.setCompoundDrawables(null,null,null,null);
                startCourse.setText("获取课程信息失败");
            }else{
                endCourse.setCompoundDrawables(null,null,null,null);
                endCourse.setText("获取课程信息失败");
            }
        }
    }


    /**
     * Nothing is done when a request ends; results are handled in onSuccess and onError.
     */
    @Override
    public void onFinished(int apiInt) {
        
    }

    @Override
    public void onCancelled(int apiInt, Callback.CancelledException cex) {
        
    }

    /**
     * Time node of the course to preselect on the first source reply when dayDate is set; it is -1
     * when the intent has none.
     */
    private int timeNodeId;
}
