/*
 * Shows a week's course timetable for one school and class. `onCreateView` reads the school and
 * class ids from the fragment arguments and sends a course request with this fragment as the
 * callback. `onSuccess` deduplicates, sorts and stores the returned courses. `initView` then pads
 * them into a seven-column grid, one row per distinct time span, and builds a matching time column
 * beside it. Broadcasts with a "flag" extra clear the table and request another week. The shared
 * `bean` is the request body, and its Flag picks the week whose dates the headers, month label and
 * grid slots use. `setmContext` must be called before `onViewCreated`, which measures the screen
 * through that context.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.CourseAdapter;
import com.edu.xlb.xlbappv3.entity.CourseInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.DateUtil;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.cysatix.xlb.xlbgeneric.utility.ScreenUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 课程里面的课程表
 *
 */
public class CourseTable extends Fragment implements Callback.CommonCallback<String> {
    @InjectView(R.id.ll_time)
    LinearLayout ll_time;
    /**
     * 用来显示课程的GirdView
     */
    @InjectView(R.id.rl_user_courses)
    CustomGridView rl_user_courses;
    // 对话框
    private ZProgressHUD mProgress;
    /**
     * 显示月份
     */
    @InjectView(R.id.tv_month)
    TextView mMonth;
    /**
     * 显示星期几
     */
    @InjectView(R.id.ll_weekDay)
    LinearLayout weekday;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 课程表标签
     */
    protected static final String TAG = "CourseTable";

    /**
     * 星期数
     */
    private final int dayCount = 7;

    /**
     * One eighth of the screen width, set once in `onViewCreated`. It is used as the width of the
     * time column, the month label and each time label. For example, 1080 px gives 135.
     */
    protected int aveWidth;
    private String classid = "";
    private String schoolid = "";
    // 学校号，班级号
    int sID = 0, cID = 0;
    private LinearLayout ly;
    private TextView tv_day;
    private TextView tv_weekday;
    /**
     * Request body sent to the server. Its Flag also drives the dates shown in `addWeekDay`,
     * `initDate` and `SortCourseList`. It is replaced in `getCourseList` and `clearInit`.
     */
    private CourseInfoEntity bean;
    private View view;
    /**
     * Makes the width setup in `onViewCreated` run only once per fragment instance.
     */
    private boolean isInit;

    @InjectView(R.id.sc_couse_tab)
    ScrollView sc_couse_tab;

    @InjectView(R.id.tv_course_context)
    TextView tv_course_context;

    int width;
    int role;
    private int firstGridWidth;

    private CourseAdapter courseAdapter;
    /**
     * Number of distinct time spans, which is the number of grid rows and time labels.
     */
    private int courseCount;
    /**
     * Distinct time spans in the order they first appear in the sorted course list.
     */
    private List<String> spLists;
    /**
     * List given to `CourseAdapter` on the first `initView`; later refreshes only call
     * `notifyDataSetChanged`.
     */
    private List<CourseInfoEntity> courseList;

    private BroadcastReceiver receiver;

    /**
     * Fragments are recreated by the system through a public no-argument constructor.
     */
    public CourseTable() {

    }

    /**
     * Must be set before `onViewCreated`, which passes this context to `ScreenUtils`.
     */
    public void setmContext(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_table,
                container, false);
        // Views are bound before `getCourseList`, which may change the visibility of
        // `sc_couse_tab` and `tv_course_context`.
        ButterKnife.inject(this, view);
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        courseList = new ArrayList<CourseInfoEntity>();
        spLists = new ArrayList<String>();

        mProgress = new ZProgressHUD(getActivity());
        mProgress.setMessage("加载中");

        // 初始化广播
        getBroadcast();
        // 获取前一个页面传递进能的学校编号，班级编号
        getCourseList();

        // 添加星期标题
        addWeekDay();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver was registered on the activity in `onCreateView`, so it is unregistered
        // there too.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Empties the grid, removes the time labels and weekday headers, and starts a fresh request
     * bean. Callers then rebuild the headers, so this prevents a second row of seven headers being
     * appended.
     */
    private void clearInit() {

        if (courseList != null && courseAdapter != null) {
            courseList.clear();
            courseAdapter.notifyDataSetChanged();
        }

        ll_time.removeAllViews();

        weekday.removeAllViews();

        bean = new CourseInfoEntity();


    }

    private void getBroadcast() {
        // 初始化广播
        IntentFilter filter = new IntentFilter();
        // All three actions are handled the same way; the week is chosen by the intent's "flag"
        // extra, not by the action.
        filter.addAction("shangzhou");
        filter.addAction("benzhou");
        filter.addAction("xiazhou");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                clearInit();

                // 传递本周，下周，上周的标识
                if (sID != 0 && cID != 0) {
                    bean.setSchoolID(sID);
                    bean.setClassID(cID);
                    bean.setType("Course");
                    bean.setFlag(intent.getStringExtra("flag"));
                    // The progress dialog is dismissed in `onFinished` once this request ends.
                    mProgress.show();
                    addWeekDay();
                    initDate();
                    HttpApi.getHomeworkList(CourseTable.this, JsonUtil.toJson(bean).toString(), "0");

                } else {
                    // Without both ids no request is sent, and the empty-course text is shown
                    // instead of the table.
                    tv_course_context.setVisibility(View.VISIBLE);
                    sc_couse_tab.setVisibility(View.GONE);
                }


            }

        };
        getActivity().registerReceiver(receiver, filter);
    }


    /**
     * For each of the seven days, inflates a header with the day of the month and the weekday
     * name, taken from the week chosen by `bean.Flag`. It appends to `weekday` without clearing
     * it, so callers remove old headers first.
     */
    private void addWeekDay() {

        int weekDay = getDAY_OF_MONTH();
        int showMonth = getShowMotn();

        for (int i = 0; i < dayCount; i++) {

            ly = (LinearLayout) getActivity().getLayoutInflater().inflate(
                    R.layout.date_list, null);
            ly.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));

            tv_day = (TextView) ly.findViewById(R.id.tv_day);

            String dataString = DateUtil.getSDateFromDayOfWeek(i, bean.Flag);
            // Both sides are zero-based `Calendar` months. Days outside the current month are
            // drawn grey (0xff999999); `getMonth` returns -1 for an unparsable date, which is also
            // drawn grey.
            boolean or = getMonth(dataString) == showMonth;

            int dayMonth = DateUtil.getMonthDay(dataString);

            // Only the day number is compared, with today's day taken in GMT+8; a match shows the
            // `dayView` marker.
            if (weekDay == dayMonth) {

                ly.findViewById(R.id.dayView).setVisibility(View.VISIBLE);

            }

            tv_day.setText("" + dayMonth);
            // The weekday name is taken from `getSDateFromDayOfWeek` without the flag, and the "周"
            // character is stripped from it.
            String dayWeek = DateUtil.getWeekDay(DateUtil.getSDateFromDayOfWeek(i)).replace("周", "");
            tv_weekday = (TextView) ly.findViewById(R.id.tv_weekday);

            if (!or) {
                tv_weekday.setTextColor(0xff999999);
                tv_day.setTextColor(0xff999999);
            } else {
                tv_weekday.setTextColor(0xff333333);
                tv_day.setTextColor(0xff333333);
            }
            tv_weekday.setText(dayWeek);


            weekday.addView(ly);

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isInit) {
            isInit = true;
            // Example: a 1080 px wide screen gives an `aveWidth` of 135 px.
            aveWidth = ScreenUtils.getScreenWidth(mContext) / 8;

            android.view.ViewGroup.LayoutParams lp = ll_time.getLayoutParams();
            lp.width = aveWidth;
            ll_time.setLayoutParams(lp);

            android.view.ViewGroup.LayoutParams lp2 = mMonth.getLayoutParams();
            lp2.width = aveWidth;
            mMonth.setLayoutParams(lp2);
        }

        // The course request has already been sent in `onCreateView`. This check only decides
        // whether the grid and headers are visible, and sets the month label when there is a
        // network.
        if (isNetworkAvailable(getActivity())) {
            ll_time.setVisibility(View.VISIBLE);
            weekday.setVisibility(View.VISIBLE);
            rl_user_courses.setVisibility(View.VISIBLE);
            isNetworkAvailable(getActivity());
            initDate();
        } else {
            ll_time.setVisibility(View.GONE);
            weekday.setVisibility(View.GONE);
            rl_user_courses.setVisibility(View.GONE);

            Toast.makeText(getActivity(), "当前没有可用网络！",
                    Toast.LENGTH_LONG).show();
        }

    }

    // 判断当前是否有可用网络
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {

                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 课程信息加载成功
     */
    @Override
    public void onSuccess(String result) {

        LogUtil.e(result);

        if (!StringUtil.isEmpty(result)) {

            ReturnBean<List<CourseInfoEntity>> returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(StringUtil.removeXML(result),
                    ApiInt.getApiType(ApiInt.Course_List));

            if (returnBean != null) {

                if (returnBean.getCode() == 1) {


                    courseList.clear();
                    // The adapter is told about the cleared list before it is refilled.
                    if (courseAdapter != null) {
                        courseAdapter.notifyDataSetChanged();
                    }

                    if (returnBean.getContent() != null) {
                        for (CourseInfoEntity course :
                                returnBean.getContent()) {

                            // Duplicate detection relies on `CourseInfoEntity.equals`.
                            if (!courseList.contains(course)) {
                                courseList.add(course);
                            }
                        }
                    }
                    if (courseList != null && courseList.size() > 0) {


                        tv_course_context.setVisibility(View.GONE);
                        sc_couse_tab.setVisibility(View.VISIBLE);

                        initView();
                    } else {


                        tv_course_context.setVisibility(View.VISIBLE);
                        sc_couse_tab.setVisibility(View.GONE);

                    }

                } else {

                    // `courseList` is assigned in `onCreateView` before any request is sent, so a
                    // non-1 code normally clears the grid, headers and time labels here.
                    if (courseList != null) {
                        courseList.clear();
                        if (courseAdapter != null)
                            courseAdapter.notifyDataSetChanged();

                        ll_time.removeAllViews();
                        weekday.removeAllViews();

                        tv_course_context.setVisibility(View.VISIBLE);
                        sc_couse_tab.setVisibility(View.GONE);

                    } else {

                        T.show(getContext(), "暂时无课程信息...", 2000);
                    }
                }
            } else {
                T.show(getContext(), "无法连接服务器", 2000);
            }


        }

    }

    /**
     * 课程信息加载失败
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {


        if (courseList != null) {
            courseList.clear();
        }
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }

        tv_course_context.setVisibility(View.VISIBLE);
        sc_couse_tab.setVisibility(View.GONE);

    }

    /**
     * 取消事件
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    /**
     * xUtils calls this after success, error or cancellation, so the dialog shown before each
     * request is always closed.
     */
    @Override
    public void onFinished() {
        mProgress.dismiss();
    }

    /**
     * 获取上一个页面传递进来的课程信息
     */
    public void getCourseList() {

        Bundle bundle = getArguments();
        // `bean` is created before any early return, so `addWeekDay` can always read its Flag.
        bean = new CourseInfoEntity();

        if (bundle != null && bundle.size() > 0) {

            schoolid = bundle.getString("SchoolID");
            classid = bundle.getString("ClassID");
            if (schoolid == null || classid == null) {
                return;
            }
            sID = Integer.parseInt(schoolid);
            cID = Integer.parseInt(classid);

            if (cID == 0 || sID == 0) {

                sc_couse_tab.setVisibility(View.GONE);
                tv_course_context.setVisibility(View.VISIBLE);
                return;
            } else {
                bean.setClassID(cID);
                bean.setSchoolID(sID);
                bean.setType("Course");
                bean.setFlag("本周");
            }

        }

        mProgress.show();
        HttpApi.getHomeworkList(this, JsonUtil.toJson(bean).toString(), "0");
    }

    /**
     * 显示课程表
     */
    public void initView() {

        // Uses `CourseInfoEntity`'s natural order. `SortCourseList` expects slot i*7+j to hold
        // span i on day j, so it relies on this order.
        Collections.sort(courseList);

        // The table is dropped before the save, so it holds only the latest sorted list, saved
        // before the blank padding entries are added.
        DbHelper.getInstance().drop(CourseInfoEntity.class);// 先删表

        DbHelper.getInstance().saveAll(courseList);// 再插入

        // Example: spans "08:00-08:45", "08:00-08:45" and "09:00-09:45" give two rows.
        spLists.clear();
        for (int i = 0; i < courseList.size(); i++) {


            String timeSpan = courseList.get(i).getTimeSpan();
            if (!spLists.contains(timeSpan)) {
                spLists.add(timeSpan);
            }
        }


        courseCount = spLists.size();

        rl_user_courses.setNumColumns(dayCount);
        weekday.removeAllViews();
        addWeekDay();

        SortCourseList();

        if (courseAdapter == null) {
            courseAdapter = new CourseAdapter(getActivity());
            courseAdapter.setAll(courseList);
            rl_user_courses.setAdapter(courseAdapter);
        } else {
            courseAdapter.notifyDataSetChanged();
        }

        ll_time.removeAllViews();

        // Measuring with unspecified sizes gives the grid's full content height. The time column
        // is made that tall so each label's height is that value divided by `courseCount`; for
        // example, 700 px over 5 rows gives 140 px each.
        rl_user_courses.measure(0, 0);

        android.view.ViewGroup.LayoutParams lp = ll_time.getLayoutParams();
        lp.height = rl_user_courses.getMeasuredHeight();
        ll_time.setLayoutParams(lp);
        for (int i = 0; i < courseCount; i++) {

            View view = new View(getContext());
            android.view.ViewGroup.LayoutParams vp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 2);

            view.setBackgroundColor(0xffdfd6c2);
            view.setLayoutParams(vp);

            TextView tv = new TextView(getContext());
            tv.setPadding(0, 0, 0, 10);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            // Expects a span of the form "start-end"; a span without "-" throws here. Example:
            // "08:00 - 08:45" becomes "08:00\n\n08:45", and its first five characters are coloured
            // 0xff7a6f56.
            String[] strs = spLists.get(i).split("-");
            String str = strs[0].trim() + "\n\n" + strs[1].trim();

            Spannable WordtoSpan = new SpannableString(str);
            WordtoSpan.setSpan(new ForegroundColorSpan(0xff7a6f56), 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(WordtoSpan);
            tv.setBackgroundColor(0xffc2b18f);
            LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                    aveWidth, (lp.height) / (courseCount));

            tp.setMargins(0, 0, 5, 0);
            tv.setLayoutParams(tp);

            ll_time.addView(tv);
            // A 2 px divider follows each time label.
            ll_time.addView(view);
        }

    }

    /**
     * Day of the month in GMT+8, compared with each header day in `addWeekDay`.
     */
    private int getDAY_OF_MONTH() {

        Calendar c = Calendar.getInstance();

        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前月份
     */
    private int getShowMotn() {

        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * Returns the zero-based month of a "yyyy-MM-dd HH:mm:ss" string, or -1 if it cannot be
     * parsed.
     */
    private int getMonth(String sDate) {
        int month = -1;
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = format.parse(sDate);

        } catch (ParseException e) {
            return month;
        }

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        return calendar.get(Calendar.MONTH);
    }


    /**
     * Sets the month label for the week selected by `bean.Flag`.
     */
    public void initDate() {
        String showMonth = DateUtil.getShowMonth(bean.Flag);
        mMonth.setText(showMonth + "月");
    }


    /**
     * Walks the grid slots row by row. Slot i*7+j must hold a course with row i's span, whose
     * first 11 `StartDT` characters match day j's date; otherwise a blank entry is inserted there
     * and later items shift right. Slots past the end get blank entries appended, so the list ends
     * with at least `courseCount`*7 items. Example: one span with courses on days 0 and 2 gives a
     * match at slot 0, a blank inserted at slot 1, a match at slot 2, and blanks appended for
     * slots 3 to 6.
     */
    private void SortCourseList() {

        for (int i = 0; i < courseCount; i++) {

            String timespan = spLists.get(i).trim();

            for (int j = 0; j < 7; j++) {

                CourseInfoEntity temp = new CourseInfoEntity();
                temp.setStartDT(timespan);
                int currentIndex = i * 7 + j;
                if (currentIndex >= courseList.size()) {
                    temp.setTitle("");
                    courseList.add(temp);
                } else {
                    // Requires every course's `StartDT` to have at least 11 characters.
                    String targetday = courseList.get(currentIndex).getStartDT().substring(0, 11).trim();

                    String thatday = DateUtil.getSDateFromDayOfWeek(j, bean.getFlag()).substring(0, 11).trim();


                    if (!courseList.get(currentIndex).getTimeSpan().trim().equals(timespan) || !targetday.equals(thatday)) {

                        temp.setTitle("");

                        courseList.add(currentIndex, temp);
                    }
                }
            }
        }

    }

}
