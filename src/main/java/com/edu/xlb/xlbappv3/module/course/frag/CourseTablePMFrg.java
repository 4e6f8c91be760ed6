/*
 * Shows a week of timetable rows for one user, class and school, and lets the user open an
 * adjustment screen or answer a course-adjustment record. onCreateView binds the views, registers
 * a receiver for week-switch broadcasts and reads the IDs. onResume and those broadcasts call
 * onRefresh, which requests the table for the chosen week with this fragment as the callback. The
 * response becomes a header row of dates plus one row per time node for CoursePMAdapter, whose
 * per-weekday click listeners lead to ItemClick. When the host activity's iType is not -1, the
 * adjustment detail is loaded into a dialog whose buttons post a confirmation and reload the
 * table.
 */
package com.edu.xlb.xlbappv3.module.course.frag;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.AdjustWindowsAct;
import com.edu.xlb.xlbappv3.adapter.CoursePMAdapter;
import com.edu.xlb.xlbappv3.entity.CoursePMBean;
import com.edu.xlb.xlbappv3.entity.Course_adjust_detail;
import com.edu.xlb.xlbappv3.entity.DateBean;
import com.edu.xlb.xlbappv3.entity.MultipleItemCoursePM;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.module.course.view.CourseTabActivity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.DateUtil;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.TimeUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Acts as two callbacks: xUtils CommonCallback for the timetable request, and
 * StringCallback.Callback, whose apiInt tag separates the adjustment-detail and adjustment-confirm
 * replies.
 */
public class CourseTablePMFrg extends Fragment implements Callback.CommonCallback<String>
        , SwipeRefreshLayout.OnRefreshListener, StringCallback.Callback {
    protected static final String TAG = "CourseTableFrg";
    CoursePMAdapter coursePMAdapter;


    /**
     * Selected week label; onRefresh maps it to whichWeek, each week broadcast replaces it with
     * its flag extra, and it also picks the dates shown in the header row.
     */
    private String weekFlag = "本周";
    private int uID;
    private int sID;
    /**
     * 本周：1,上周：0，下周：2
     */
    private int whichWeek;
    private int cID;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recycler_coures_tab_pm)
    RecyclerView mRecyclerView;
    @InjectView(R.id.no_info_tv)
    TextView tvNoInfo;

    private String showMonth;
    private int today;
    private ZProgressHUD mProgress;
    private BroadcastReceiver receiver;

    private Context mContext;
    /**
     * Starts true so the first onResume loads the table; each successful response resets it from
     * getIfred, so later resumes reload only while the red dot is shown.
     */
    private boolean isReddot=true;

    /**
     * Context handed to RecyclerViewHelper when the adapter is installed; it must be set before a
     * response arrives, since onSuccess does not use getContext there.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_table_pm, container, false);
        // Views must be injected before initBroadcast and initData, since both use the bound
        // views; the receiver registered here is removed in onDestroy.
        ButterKnife.inject(this, view);
        mProgress = new ZProgressHUD(getActivity());
        mProgress.setMessage("加载中");
        initBroadcast();
        initData();
        return view;
    }

    private CourseTabActivity getCourseActivity(){
        return (CourseTabActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isReddot)
        onRefresh();

    }

    /**
     * Reads the IDs from the arguments; when ClassID or SchoolID is 0 it shows the no-info label
     * and returns before courseActivity, display and the swipe layout are set up. Missing or empty
     * arguments leave every ID at 0 but skip that early return.
     */
    public void initData() {

        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.size() > 0) {
                uID = bundle.getInt("UserID");
                cID = bundle.getInt("ClassID");
                sID = bundle.getInt("SchoolID");
                if ((cID == 0) || (sID == 0)) {
                    mRecyclerView.setVisibility(View.GONE);
                    tvNoInfo.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        // courseActivity and display are kept for showItemDialog, which builds the dialog on this
        // activity and sizes it from this display.
        courseActivity = (CourseTabActivity) getActivity();
        WindowManager m = courseActivity.getWindowManager();
        display = m.getDefaultDisplay();
        // 有调课记录时加载调课详情
        if (courseActivity.iType != -1) {
            // Tag 100143 routes the reply to the adjustment-detail branch of onSuccess(String,
            // int); courseActivity.id is the id sent with the request.
            HttpApi.course_adjust_detail(new StringCallback(this, 100143), courseActivity.id);
        }

        showMonth = DateUtil.getShowMonthFood(weekFlag);
        today = getDAY_OF_MONTH();

        SwipeRefreshHelper.init(mSwipeRefreshLayout, this);
        // Pull-to-refresh is turned off after setup, so loads come from onResume, week broadcasts
        // and a confirmed adjustment rather than a pull gesture.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onRefresh() {
        // A label outside the three keeps the previous whichWeek, which starts at 0; a broadcast
        // without a flag extra sets weekFlag to null, and switching on a null string throws.
        switch (weekFlag) {
            case "上周":
                whichWeek = 0;
                break;
            case "本周":
                whichWeek = 1;
                break;
            case "下周":
                whichWeek = 2;
                break;
        }
        // The reply arrives in onSuccess(String) or onError, then onFinished, which dismisses the
        // progress shown by a week broadcast.
        HttpApi.getPMCourseTab(this, uID, cID, sID, whichWeek);
    }

    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.edu.xlb.xlbappv3.last_week");
        filter.addAction("com.edu.xlb.xlbappv3.this_week");
        filter.addAction("com.edu.xlb.xlbappv3.next_week");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With no class there is nothing to load, so the no-info label is shown instead of
                // a request.
                if(cID==0){
                    mRecyclerView.setVisibility(View.GONE);
                    tvNoInfo.setVisibility(View.VISIBLE);
                }else {
                    // Progress is shown before the request and dismissed in onFinished; showMonth
                    // is recomputed so the header row matches the new week.
                    weekFlag = intent.getStringExtra("flag");
                    mProgress.show();
                    showMonth = DateUtil.getShowMonthFood(weekFlag);
                    onRefresh();
                }

            }

        };
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Only stops the refresh indicator; a network error shows no message.
        loadFail();
    }

    @Override
    public void onFinished() {
        mProgress.dismiss();

    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(result);
        // An empty body leaves the view unchanged and shows no message.
        if (!StringUtil.isEmpty(result)) {
            ReturnBean<CoursePMBean> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.CourseTabPm));
            if (returnBean != null) {
                if (returnBean.getCode() == 1) {

                    // The refresh indicator stops here on success; the other branches stop it
                    // through loadFail.
                    mSwipeRefreshLayout.setRefreshing(false);
                    CoursePMBean coursPmList = returnBean.getContent();

                    // Null content shows the no-info label; the red-dot state below is updated
                    // only when content exists.
                    if(coursPmList==null){
                        mRecyclerView.setVisibility(View.GONE);
                        tvNoInfo.setVisibility(View.VISIBLE);
                    }else {
                        // getIfred of 1 shows the activity's red dot and keeps isReddot true so
                        // the next onResume reloads; any other value hides the dot and stops
                        // reloading on resume.
                        if(coursPmList.getIfred()==1){
                            isReddot=true;
                            getCourseActivity().showReddot(View.VISIBLE);
                        }else {
                            isReddot=false;
                            getCourseActivity().showReddot(View.GONE);
                        }
                        // With no time nodes the recycler keeps its previous visibility and
                        // adapter.
                        if (coursPmList.getTimeNodes() != null && !coursPmList.getTimeNodes().isEmpty()) {
                            mRecyclerView.setVisibility(View.VISIBLE);

                            // One extra column holds the time labels: a five-day week gives
                            // columnNumber 6, and turnToMultiItmeBean then builds header dates for
                            // j = 0 to 4.
                            int columnNumber = coursPmList.getWeekDays() + 1;
                            List<MultipleItemCoursePM> multiItmeBeans = turnToMultiItmeBean(coursPmList.getTimeNodes(), columnNumber);

                            // A new adapter replaces the old one on every successful load, so the
                            // listeners below are attached again each time.
                            coursePMAdapter = new CoursePMAdapter(multiItmeBeans, coursPmList.getWeekDays());
                            RecyclerViewHelper.initRecyclerViewV(mContext, mRecyclerView, coursePMAdapter);

                            // Each call passes a different listener interface, one per weekday
                            // column; the weekday name handed to ItemClick must equal a course's
                            // getWeekDay text to match.
                            coursePMAdapter.setOnItemClickLitener(new CoursePMAdapter.RecyclerViewItemClick1() {
                                @Override
                                public void rvOnItemClick(View view, int position) {
                                    ItemClick(position, "星期一");
                                }
                            });

                            coursePMAdapter.setOnItemClickLitener(new CoursePMAdapter.RecyclerViewItemClick2() {
                                @Override
                                public void rvOnItemClick(View view, int position) {
                                    ItemClick(position, "星期二");
                                }
                            });

                            coursePMAdapter.setOnItemClickLitener(new CoursePMAdapter.RecyclerViewItemClick3() {
                                @Override
                                public void rvOnItemClick(View view, int position) {
                                    ItemClick(position, "星期三");
                                }
                            });

                            coursePMAdapter.setOnItemClickLitener(new CoursePMAdapter.RecyclerViewItemClick4() {
                                @Override
                                public void rvOnItemClick(View view, int position) {
                                    ItemClick(position, "星期四");
                                }
                            });


                            coursePMAdapter.setOnItemClickLitener(new CoursePMAdapter.RecyclerViewItemClick5() {
                                @Override
                                public void rvOnItemClick(View view, int position) {
                                    ItemClick(position, "星期五");
                                }
                            });

                            coursePMAdapter.setOnItemClickLitener(new CoursePMAdapter.RecyclerViewItemClick6() {
                                @Override
                                public void rvOnItemClick(View view, int position) {
                                    ItemClick(position, "星期六");
                                }
                            });

                            coursePMAdapter.setOnItemClickLitener(new CoursePMAdapter.RecyclerViewItemClick7() {
                                @Override
                                public void rvOnItemClick(View view, int position) {
                                    ItemClick(position, "星期日");
                                }
                            });
                        }
                    }


                } else {

                    loadFail();
                    T.show(getContext(), "暂时无课程信息...", 2000);

                }
            } else {
                loadFail();
                T.show(getContext(), "无法连接服务器", 2000);
            }
        }
    }

    /**
     * Opens AdjustWindowsAct for each course in the clicked row taught by this user on the given
     * weekday whose start moment is still in the future; a row with no such course does nothing.
     */
    private void ItemClick(int position, String week) {
        List<CoursePMBean.TimeNodesBean.CoursesBean> courses = coursePMAdapter.getItem(position).getTimeNodesBean().getCourses();
        for (CoursePMBean.TimeNodesBean.CoursesBean course : courses) {
            if (course.getTeacherId() == uID&&course.getWeekDay().equals(week)) {
                try {
                    String dayDate = course.getDayDate();
                    // Builds the start moment from the course's day date and the row's start time
                    // plus seconds, so a start time of 08:30 gives a string ending in " 08:30:00";
                    // the resulting stamp is compared with currentTimeMillis.
                    String date=dayDate +" "+coursePMAdapter.getItem(position).getTimeNodesBean().getStartTime()+":00";
                    String s = TimeUtil.getStamp(date)+"";
                    long stamp= Long.parseLong(s);
                    long currentTimeMillis = System.currentTimeMillis();
                    // 只有尚未开始的课程才能调课
                    if (stamp > currentTimeMillis) {
                        startActivity(new Intent(getContext(), AdjustWindowsAct.class).putExtra("schoolId", sID)
                                .putExtra("userId", uID).putExtra("classId", cID)
                                .putExtra("timeNodeId", course.getTimeNodeId())
                                .putExtra("dayDate", course.getDayDate()));
                    }
                } catch (Exception e) {
                    // A date TimeUtil cannot turn into a stamp, or a stamp that is not a number,
                    // is logged and that course is skipped while the loop goes on.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Clears the indicator only if it is running; the loading dialog is dismissed separately in
     * onFinished.
     */
    private void loadFail() {
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * 获取当前的天
     *
     * @return
     */
    private int getDAY_OF_MONTH() {

        // Day of month in the GMT+8 zone; turnToMultiItmeBean compares only this number with each
        // header day, not month or year.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int day = c.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    private int getShowMotn() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);

        return month;
    }

    /**
     * Builds the adapter list: first a type-1 header holding showMonth and one WeekDay per day
     * column, then one entry per time node in server order, type 3 when getTmpletType is 1 and
     * type 2 otherwise.
     */
    private List<MultipleItemCoursePM> turnToMultiItmeBean(List<CoursePMBean.TimeNodesBean> coursePMBeanList, int columnNumber) {
        List<MultipleItemCoursePM> multipleItems = new ArrayList<>();
        int i = coursePMBeanList.size() + 1;

        //添加日期
        DateBean date = new DateBean();
        List<DateBean.WeekDay> weekDayBeans = new ArrayList<>();
        date.setMonth(showMonth);
        for (int j = 0; j < columnNumber - 1; j++) {
            DateBean.WeekDay weekDayBean = new DateBean.WeekDay();
            // The day number comes from the selected week's date at offset j, while the weekday
            // label comes from the one-argument overload for the same offset.
            String dataString = DateUtil.getSDateFromDayOfWeek(j, weekFlag);
            int showDay = DateUtil.getMonthDay(dataString);
            String weekDay = DateUtil.getWeekDay(DateUtil.getSDateFromDayOfWeek(j));
            weekDayBean.setDay(showDay + "");
            weekDayBean.setWeekDay(weekDay);

            // Marks a column as today when its day number equals the GMT+8 day computed in
            // initData.
            if (today == showDay) {
                weekDayBean.setToday(true);
            } else {
                weekDayBean.setToday(false);
            }
            weekDayBeans.add(weekDayBean);
        }
        date.setWeekdays(weekDayBeans);
        multipleItems.add(new MultipleItemCoursePM(1, date));


        for (CoursePMBean.TimeNodesBean bean : coursePMBeanList) {
            if (bean.getTmpletType() == 1) {
                multipleItems.add(new MultipleItemCoursePM(3, bean));
            } else {
                multipleItems.add(new MultipleItemCoursePM(2, bean));
            }
        }

        return multipleItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreateView; it goes through getActivity, so the
        // fragment must still be attached here.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }

    }

    @Override
    public void onCancelled(int apiInt, Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // The tag given to each StringCallback tells the replies apart: 100143 is the adjustment
        // detail, 100142 the confirmation.
        if (apiInt == 100143) {
            ReturnBeans<Course_adjust_detail> detail = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.course_adjust_detail));
            // The code is a string parsed as an int, so a non-numeric code throws; a code other
            // than 1 shows no dialog.
            if (detail != null && Integer.parseInt(detail.getCode()) == 1) {
                data = detail.getContent();
                showItemDialog();
            }
        } else if (apiInt == 100142) {
            ReturnBeans beans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.course_adjust_confirm));
            if (beans != null && Integer.parseInt(beans.getCode()) == 1) {
                // After a successful confirmation the dialog closes and the table reloads; on any
                // other code the dialog stays open with no message.
                itemDialog.dismiss();
                onRefresh();
            }
        }
    }

    private Course_adjust_detail data;
    private Dialog itemDialog;
    private CourseTabActivity courseActivity;
    private Display display;

    /**
     * Builds the adjustment dialog from data on the activity: iType 1 shows disagree and agree
     * buttons that send the confirmation, every other type shows only a close button and a status
     * title.
     */
    private void showItemDialog() {
        itemDialog = new Dialog(courseActivity, R.style.dialog);
        View view = View.inflate(courseActivity, R.layout.adjust_dialog, null);

        LinearLayout adjsustDiloagLL = (LinearLayout) view.findViewById(R.id.adjust_dialog_ll);
        TextView adjustDialogClose = (TextView) view.findViewById(R.id.adjust_dialog_close);

        TextView cancel = (TextView) view.findViewById(R.id.adjust_dialog_cancel);
        TextView submit = (TextView) view.findViewById(R.id.adjust_dialog_submit);

        TextView adjustTitle = (TextView) view.findViewById(R.id.adjust_dialog_title);
        if (courseActivity.iType == 1) {
            adjsustDiloagLL.setVisibility(View.VISIBLE);
            adjustDialogClose.setVisibility(View.GONE);
            adjustTitle.setText("调课审批");
            cancel.setText("不同意");
            submit.setText("同意");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disagree sends doType 2 and agree sends doType 1; the dialog closes only
                    // when that reply succeeds.
                    course_adjust_confirm(data.getId(), 2);
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    course_adjust_confirm(data.getId(), 1);
                }
            });

        } else {
            adjsustDiloagLL.setVisibility(View.GONE);
            adjustDialogClose.setVisibility(View.VISIBLE);
            // Titles are set only for iType 2 and 3; any other value keeps the layout's own title.
            if (courseActivity.iType == 2) {
                adjustTitle.setText("已同意");
            } else if (courseActivity.iType == 3) {
                adjustTitle.setText("未同意");
            }
            adjustDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemDialog.dismiss();
                }
            });
        }


        TextView startDate = (TextView) view.findViewById(R.id.adjust_dialog_start_date);
        TextView endDate = (TextView) view.findViewById(R.id.adjust_dialog_end_date);
        TextView startCourse = (TextView) view.findViewById(R.id.adjust_dialog_start_course);
        TextView endCourse = (TextView) view.findViewById(R.id.adjust_dialog_end_course);
        // Day dates are split on "-" and need at least three parts (year, month, day) or indexing
        // the third part throws; each is shown with 年, 月, 日 and the weekday from TimeUtil.
        String srcWeek = TimeUtil.getWeek(data.getSrcDayDate());
        String[] src = data.getSrcDayDate().split("-");
        startDate.setText(src[0] + "年" + src[1] + "月" + src[2] + "日" + srcWeek);
        startCourse.setText(data.getSrcTimeNodeName() + "-" + data.getSrcCourseName() + "-" + data.getSrcTeacherName());
        String destWeek = TimeUtil.getWeek(data.getDestDayDate());
        String[] dest = data.getDestDayDate().split("-");
        endDate.setText(dest[0] + "年" + dest[1] + "月" + dest[2] + "日" + destWeek);
        endCourse.setText(data.getDestTimeNodeName() + "-" + data.getDestCourseName() + "-" + data.getDestTeacherName());

        itemDialog.setContentView(view);
        itemDialog.show();
        // Window attributes are applied after show: the dialog is centered and set to 85% of the
        // display width, so a 1080 px display gives 918.
        setDialogWindowAttr(itemDialog);
    }

    /*** 控制dialog的位置和宽度*/
    public void setDialogWindowAttr(Dialog dlg) {
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (display.getWidth() * 0.85); //设置宽度
        dlg.getWindow().setAttributes(lp);
    }


    /**
     * Posts the decision for the adjustment id together with this user's ID; doType takes 1 or 2
     * as the dialog's agree and disagree buttons send them, and tag 100142 routes the reply.
     */
    public void course_adjust_confirm(int id, int doType) {
        HttpApi.course_adjust_confirm(new StringCallback(this, 100142),
                id, doType, uID);
    }
}
