/*
 * Shows one week of class courses as a grid: a header row of seven dates, a column of time-slot
 * labels, and a seven-column CustomGridView of course cells. onCreateView registers a week-change
 * receiver, reads the school and class ids from the arguments and sends the first request through
 * HttpApi, with this fragment as the xUtils callback. onSuccess loads the reply into courseList,
 * and initView turns it into the grid. Broadcasts for last, this or next week clear the views and
 * request again with the intent's "flag". The fields bean, which holds the request and the current
 * Flag, courseList and spLists are shared between these steps.
 */
package com.edu.xlb.xlbappv3.module.course.frag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.CourseAdapter;
import com.edu.xlb.xlbappv3.entity.CourseInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.DateUtil;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.cysatix.xlb.xlbgeneric.utility.ScreenUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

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

public class CourseTableFrg extends Fragment implements Callback.CommonCallback<String> {
    protected static final String TAG = "CourseTableFrg";
    @InjectView(R.id.ll_time)
    LinearLayout ll_time;
    @InjectView(R.id.tv_month)
    TextView mMonth;
    @InjectView(R.id.rl_user_courses)
    CustomGridView rl_user_courses;
    @InjectView(R.id.sc_couse_tab)
    ScrollView sc_couse_tab;
    @InjectView(R.id.tv_course_context)
    TextView tv_course_context;
    @InjectView(R.id.ll_weekDay)
    LinearLayout weekday;
    /**
     * Screen width in pixels, read in onCreateView.
     */
    int width;
    private CourseInfoEntity bean;
    private CourseAdapter courseAdapter;
    private List<CourseInfoEntity> courseList;
    private boolean isInit;
    private Context mContext;
    private ZProgressHUD mProgress;
    private BroadcastReceiver receiver;
    /**
     * Both ids stay 0 until initCourseList reads arguments; the receiver treats a 0 in either id
     * as "no class" and shows only the placeholder text.
     */
    int sID = 0;
    int cID = 0;
    /**
     * One eighth of the screen width: the time column plus seven day columns. Example: a 1080 px
     * screen gives 135 px.
     */
    protected int aveWidth;
    /**
     * Number of grid rows, one per distinct time span in spLists.
     */
    private int courseCount;
    /**
     * Read from the arguments (-1 when absent); the value 2 picks a different month-label color in
     * initDate.
     */
    private int ex_setUI;

    private LinearLayout ly;
    /**
     * The distinct time-span strings of the sorted course list, in first-seen order, one per grid
     * row.
     */
    private List<String> spLists;
    private TextView tv_day;
    private TextView tv_weekday;
    private View view;
    private final int dayCount = 7;

    /**
     * onViewCreated passes mContext to ScreenUtils.getScreenWidth, so this must be called before
     * the view is created.
     */
    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: initCourseList creates bean, and addWeekDay reads bean.Flag, so the
     * header can only be built after the arguments are read. The first request is sent here,
     * whether or not a network is available.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_course_table, container, false);
        ButterKnife.inject(this, this.view);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        this.width = wm.getDefaultDisplay().getWidth();
        this.courseList = new ArrayList<>();
        this.spLists = new ArrayList<>();
        this.mProgress = new ZProgressHUD(getActivity());
        this.mProgress.setMessage("加载中");
        getBroadcast();
        initCourseList();
        addWeekDay();
        return this.view;
    }

    /**
     * Unregisters the receiver that getBroadcast registered on the activity.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            getActivity().unregisterReceiver(this.receiver);
        }
    }

    /**
     * Empties the list, the header row and the time column, and starts a fresh request bean, so
     * that fields from the previous week are not carried into the new request.
     */
    private void clearInit() {
        if (!(this.courseList == null || this.courseAdapter == null)) {
            this.courseList.clear();
            this.courseAdapter.notifyDataSetChanged();
        }
        this.ll_time.removeAllViews();
        this.weekday.removeAllViews();
        this.bean = new CourseInfoEntity();
    }

    private void getBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.edu.xlb.xlbappv3.last_week");
        filter.addAction("com.edu.xlb.xlbappv3.this_week");
        filter.addAction("com.edu.xlb.xlbappv3.next_week");
        // For each week action, the receiver rebuilds the header and the month label for the new
        // flag before the reply arrives; initView later removes that header and builds it again.
        this.receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                CourseTableFrg.this.clearInit();
                if (CourseTableFrg.this.sID == 0 || CourseTableFrg.this.cID == 0) {
                    CourseTableFrg.this.tv_course_context.setVisibility(View.VISIBLE);
                    CourseTableFrg.this.sc_couse_tab.setVisibility(View.GONE);
                    return;
                }
                CourseTableFrg.this.bean.setSchoolID(CourseTableFrg.this.sID);
                CourseTableFrg.this.bean.setClassID(CourseTableFrg.this.cID);
                CourseTableFrg.this.bean.setType("Course");
                CourseTableFrg.this.bean.setFlag(intent.getStringExtra("flag"));
                CourseTableFrg.this.mProgress.show();
                CourseTableFrg.this.addWeekDay();
                CourseTableFrg.this.initDate();
                HttpApi.getHomeworkList(CourseTableFrg.this, JsonUtil.toJson(CourseTableFrg.this.bean), "0");
            }
        };
        getActivity().registerReceiver(this.receiver, filter);
    }

    /**
     * Inflates seven date_list cells of equal weight into the header. Cell i takes its date from
     * DateUtil.getSDateFromDayOfWeek(i, Flag). It is black when that date falls in the current
     * calendar month and gray otherwise, and its dayView marker shows when the day of month equals
     * today's.
     */
    private void addWeekDay() {
        int today = getDAY_OF_MONTH();
        int showMotn = getShowMotn();
        for (int i = 0; i < 7; i++) {
            this.ly = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.date_list, null);
            this.ly.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            this.tv_day = (TextView) this.ly.findViewById(R.id.tv_day);
            String dataString = DateUtil.getSDateFromDayOfWeek(i, this.bean.Flag);
            boolean inShownMonth = false;
            // getMonth returns -1 for a date it cannot parse, so such a day never matches the
            // month and is drawn gray.
            if (getMonth(dataString) == showMotn) {
                inShownMonth = true;
            }
            int dayMonth = DateUtil.getMonthDay(dataString);
            if (today == dayMonth) {
                this.ly.findViewById(R.id.dayView).setVisibility(View.VISIBLE);
                this.ly.findViewById(R.id.dayView).setBackgroundColor(getResources().getColor(R.color.xlbcolor));
            }
            this.tv_day.setText(dayMonth + "");
            // The weekday label uses the one-argument getSDateFromDayOfWeek, with the "周" prefix
            // stripped from the name.
            String dayWeek = DateUtil.getWeekDay(DateUtil.getSDateFromDayOfWeek(i)).replace("周", "");
            this.tv_weekday = (TextView) this.ly.findViewById(R.id.tv_weekday);
            if (inShownMonth) {
                this.tv_weekday.setTextColor(getResources().getColor(R.color.weekly_black));
                this.tv_day.setTextColor(getResources().getColor(R.color.weekly_black));
            } else {
                this.tv_weekday.setTextColor(getResources().getColor(R.color.weekly_gray));
                this.tv_day.setTextColor(getResources().getColor(R.color.weekly_gray));
            }
            this.tv_weekday.setText(dayWeek);
            this.weekday.addView(this.ly);
        }
    }

    /**
     * Column widths are set only once, guarded by isInit. ll_time and the month label get the same
     * width, so the time column lines up under the label. Without a network the grid is hidden and
     * a toast is shown, but the request already sent in onCreateView still completes.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!this.isInit) {
            this.isInit = true;
            this.aveWidth = ScreenUtils.getScreenWidth(this.mContext) / 8;
            ViewGroup.LayoutParams lp = this.ll_time.getLayoutParams();
            lp.width = this.aveWidth;
            this.ll_time.setLayoutParams(lp);
            lp = this.mMonth.getLayoutParams();
            lp.width = this.aveWidth;
            this.mMonth.setLayoutParams(lp);
        }
        if (isNetworkAvailable(getActivity())) {
            this.ll_time.setVisibility(View.VISIBLE);
            this.weekday.setVisibility(View.VISIBLE);
            this.rl_user_courses.setVisibility(View.VISIBLE);
            isNetworkAvailable(getActivity());
            initDate();
            return;
        }
        this.ll_time.setVisibility(View.GONE);
        this.weekday.setVisibility(View.GONE);
        this.rl_user_courses.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true as soon as any network entry reports CONNECTED; it returns false when there is
     * no ConnectivityManager or no entries.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (NetworkInfo aNetworkInfo : networkInfo) {
                    if (aNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An empty reply is ignored. When the parse yields null, a "cannot connect" toast is shown.
     * Code 1 replaces the list and either shows the placeholder or builds the grid. Any other code
     * clears the grid and shows the placeholder. Because onCreateView always creates courseList,
     * the final toast branch runs only if courseList is null.
     */
    public void onSuccess(String result) {
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            ReturnBean<List<CourseInfoEntity>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Course_List));
            if (returnBean == null) {
                T.show(getContext(), "无法连接服务器", 2000);
            } else if (returnBean.getCode() == 1) {
                this.courseList.clear();
                if (this.courseAdapter != null) {
                    this.courseAdapter.notifyDataSetChanged();
                }
                if (returnBean.getContent() != null) {
                    for (CourseInfoEntity bean : returnBean.getContent()) {
                        // Duplicates are dropped according to CourseInfoEntity.equals.
                        if (!this.courseList.contains(bean)) {
                            this.courseList.add(bean);
                        }
                    }
                }
                if (this.courseList == null || this.courseList.size() <= 0) {
                    this.tv_course_context.setVisibility(View.VISIBLE);
                    this.sc_couse_tab.setVisibility(View.GONE);
                    return;
                }
                this.tv_course_context.setVisibility(View.GONE);
                this.sc_couse_tab.setVisibility(View.VISIBLE);
                initView();
            } else if (this.courseList != null) {
                this.courseList.clear();
                if (this.courseAdapter != null) {
                    this.courseAdapter.notifyDataSetChanged();
                }
                this.ll_time.removeAllViews();
                this.weekday.removeAllViews();
                this.tv_course_context.setVisibility(View.VISIBLE);
                this.sc_couse_tab.setVisibility(View.GONE);
            } else {
                T.show(getContext(), "暂时无课程信息...", 2000);
            }
        }
    }

    /**
     * A failed request leaves the same empty state as a reply with no courses.
     */
    public void onError(Throwable ex, boolean isOnCallback) {
        if (this.courseList != null) {
            this.courseList.clear();
        }
        if (this.courseAdapter != null) {
            this.courseAdapter.notifyDataSetChanged();
        }
        this.tv_course_context.setVisibility(View.VISIBLE);
        this.sc_couse_tab.setVisibility(View.GONE);
    }

    public void onCancelled(Callback.CancelledException cex) {
    }

    /**
     * xUtils calls this after success, error or cancel, so the progress dialog shown before each
     * request is always closed here.
     */
    public void onFinished() {
        this.mProgress.dismiss();
    }

    /**
     * A missing SchoolID or ClassID key gives -1, which shows the placeholder and sends no
     * request. With no arguments at all, the empty bean is still sent. Otherwise the Flag starts
     * as "本周".
     */
    public void initCourseList() {
        Bundle bundle = getArguments();
        this.bean = new CourseInfoEntity();
        if (bundle != null && bundle.size() > 0) {
            this.ex_setUI = bundle.getInt("ex_setUI", -1);
            this.sID = bundle.getInt("SchoolID", -1);
            this.cID = bundle.getInt("ClassID", -1);
            if (this.cID == -1 || this.sID == -1) {
                this.sc_couse_tab.setVisibility(View.GONE);
                this.tv_course_context.setVisibility(View.VISIBLE);
                return;
            }
            this.bean.setClassID(this.cID);
            this.bean.setSchoolID(this.sID);
            this.bean.setType("Course");
            this.bean.setFlag("本周");
        }
        this.mProgress.show();
        HttpApi.getHomeworkList(this, JsonUtil.toJson(this.bean), "0");
    }

    /**
     * Runs only after onSuccess has found at least one course, so courseCount is at least 1. The
     * steps are: sort; replace the stored CourseInfoEntity table through DbHelper; collect the
     * rows; rebuild the header; pad the list into a full grid; hand it to the adapter; then size
     * the time column to the grid.
     */
    public void initView() {
        Collections.sort(this.courseList);
        DbHelper.getInstance().drop(CourseInfoEntity.class);
        DbHelper.getInstance().saveAll(this.courseList);
        this.spLists.clear();
        for (int i = 0; i < this.courseList.size(); i++) {
            String str = this.courseList.get(i).getTimeSpan();
            if (!this.spLists.contains(str)) {
                this.spLists.add(str);
            }
        }
        this.courseCount = this.spLists.size();
        this.rl_user_courses.setNumColumns(7);
        this.weekday.removeAllViews();
        addWeekDay();
        SortCourseList();
        // The adapter is created once; later loads hand it the new list (it keeps a copy).
        if (this.courseAdapter == null) {
            this.courseAdapter = new CourseAdapter(getActivity());
            this.courseAdapter.setAll(this.courseList);
            this.rl_user_courses.setAdapter(this.courseAdapter);
        } else {
            this.courseAdapter.setAll(this.courseList);
        }
        this.ll_time.removeAllViews();
        // A measure spec of 0 means UNSPECIFIED, so the measured height is the grid's full content
        // height, not the visible height.
        this.rl_user_courses.measure(0, 0);
        ViewGroup.LayoutParams lp = this.ll_time.getLayoutParams();
        lp.height = this.rl_user_courses.getMeasuredHeight();
        this.ll_time.setLayoutParams(lp);
        // Each row gets a label followed by a 2 px divider line.
        for (int i = 0; i < this.courseCount; i++) {
            View viewline = new View(getContext());
            ViewGroup.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            viewline.setBackgroundColor(0xFFDFD6C2);
            viewline.setLayoutParams(vp);
            TextView textView = new TextView(getContext());
            textView.setPadding(0, 0, 0, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.white));
            // Each time span must contain '-': the text before it is the start time and the text
            // after it the end time, shown two lines apart.
            String[] strs = this.spLists.get(i).split("-");
            SpannableString wordtoSpan = new SpannableString(strs[0].trim() + "\n\n" + strs[1].trim());
            // Colors the first five characters, the start time, e.g. "08:00" from "08:00-08:45".
            wordtoSpan.setSpan(new ForegroundColorSpan(0xFF7A6F56), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(wordtoSpan);
            textView.setBackgroundColor(0xFFC2B18F);
            // Each label takes an equal share of the grid height. Example: a grid measuring 900 px
            // with 6 rows gives labels 150 px tall.
            LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(this.aveWidth, lp.height / this.courseCount);
            tp.setMargins(0, 0, 5, 0);
            textView.setLayoutParams(tp);
            this.ll_time.addView(textView);
            this.ll_time.addView(viewline);
        }
    }

    /**
     * Today's day of month, taken in the GMT+8 time zone.
     */
    private int getDAY_OF_MONTH() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return c.get(Calendar.DAY_OF_MONTH);
    }

    private int getShowMotn() {
        // Zero-based month, compared with getMonth.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns the zero-based month, or -1 if the string does not
     * parse.
     */
    private int getMonth(String sDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int month = -1;
        Date date = null;
        try {
            date = sdf.parse(sDate);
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
     * The label is DateUtil's month for the current Flag followed by "月".
     */
    public void initDate() {
        String mstr = DateUtil.getShowMonth(this.bean.Flag);
        this.mMonth.setText(mstr + "月");
        if (this.ex_setUI == 2) {
            this.mMonth.setTextColor(getResources().getColor(R.color.maps));
        } else {
            this.mMonth.setTextColor(getResources().getColor(R.color.xlbcolor_pre));
        }
    }

    /**
     * Pads the sorted list into a row-major grid of courseCount × 7 cells, where index i*7+j is
     * row i (time span) and column j (date). A course that does not match its cell gets a blank
     * inserted before it, which shifts it right. Example: two spans, with course A on row 0 at
     * column 0's date and B on row 1 at column 1's date. Blanks are inserted at indexes 1 to 7, B
     * ends at index 8, and blanks are appended up to 14 cells.
     */
    private void SortCourseList() {
        for (int i = 0; i < this.courseCount; i++) {
            String timespan = this.spLists.get(i).trim();
            for (int j = 0; j < 7; j++) {
                int currentIndex = (i * 7) + j;
                CourseInfoEntity newcourse = new CourseInfoEntity();
                newcourse.setStartDT(timespan);
                // Past the end of the list, blanks are appended. Each blank carries the row's span
                // in StartDT and an empty title.
                if (currentIndex >= this.courseList.size()) {
                    newcourse.setTitle("");
                    this.courseList.add(newcourse);
                } else {
                    // Compares the first 11 characters, trimmed, of the course's start and of the
                    // column's date. This requires both strings to be at least 11 characters long.
                    String targetday = this.courseList.get(currentIndex).getStartDT().substring(0, 11).trim();
                    String thatday = DateUtil.getSDateFromDayOfWeek(j, this.bean.getFlag()).substring(0, 11).trim();
                    if (!this.courseList.get(currentIndex).getTimeSpan().trim().equals(timespan) || !targetday.equals(thatday)) {
                        newcourse.setTitle("");
                        this.courseList.add(currentIndex, newcourse);
                    }
                }
            }
        }
    }
}
