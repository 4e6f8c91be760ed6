/*
 * Shows one class's seat chart for a chosen subject and lets the teacher sign a student in or out.
 * On create it reads the stored user and class list, picks a class and requests that class's
 * subjects of the day (code 10129). That reply picks a subject and requests the seat chart
 * (10130), whose reply fills the counts, the ring percentage and a row-by-row seat grid. Tapping a
 * seat opens a confirm dialog that sends a sign request (10131), and a successful reply reloads
 * the seat chart. All replies come back through onSuccess and onError, which branch on the request
 * code, and the ids kept in fields carry state from one request to the next.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.adapter._CourseBean;
import com.edu.xlb.xlbappv3.adapter._CourseSeatingChartAdapter;
import com.edu.xlb.xlbappv3.adapter._SubjectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity._SubjectBean;
import com.edu.xlb.xlbappv3.ui.RingPercentView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.DialogUtils;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The activity is the callback for every StringCallback it creates, and the int given with each
 * callback is the code that onSuccess and onError branch on.
 */
public class AttendanceTeacherAct extends BaseActivity implements View.OnClickListener, StringCallback.Callback {
    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.pop_subject)
    TextView _subjectName;      //科目
    @InjectView(R.id.pop_name)
    TextView _className;  //班级
    @InjectView(R.id.att_subject_rl)
    RelativeLayout _subject;
    @InjectView(R.id.att_class_rl)
    RelativeLayout _class;
    @InjectView(R.id.att_subject_iv)
    ImageView _subjectIcon;
    @InjectView(R.id.att_class_iv)
    ImageView _classIcon;
    @InjectView(R.id.att_recycler)
    RecyclerView attRecycler;      //座位图
    @InjectView(R.id.att_platform)
    TextView attPlatform;       //讲台

    private List<_SubjectBean> subjectList;    //科目
    /**
     * Both are read from the local database when the object is built, before onCreate runs, and
     * either may be null, which initData checks.
     */
    private UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
    private List<ClassInfoEntity> classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
    private XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter;
    private PopupWindow mPopWindow;
    private Display display;
    /**
     * These start at 0, so if no class is stored, getSubject sends "0" as both school and class
     * id.
     */
    private int schoolId, classId, userId;
    /**
     * type is the value sent in the sign request: 0 or 1, chosen from the tapped seat's iType.
     */
    private int subjecId, timeNodeId, studentId, iType, type;
    private String studentName;
    private boolean isPresent;
    private ZProgressHUD zProgressHUD;
    /**
     * A TreeMap keyed by row index, so rows come out in ascending order from 0; the seat adapter
     * reads the grid from it.
     */
    private SortedMap<Integer, List<_CourseBean.SeatDataBean.SeatsBean>> seatsMap = new TreeMap<>(); //座位图
    private List<_CourseBean.SeatDataBean.SeatsBean> seats;
    //记录考勤数
    TextView tv_total;//总人数
    /**
     * These counter views are looked up with findViewById in initData rather than injected, so
     * they are null until initData has run.
     */
    TextView tv_atted;//已考勤
    TextView tv_unatt;//未考勤
    RingPercentView percentView;//考勤比例
    TextView unattendedPercentTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_teacher);
        // Injection has to follow setContentView because it searches the inflated layout, and
        // initClick and initData both use the injected fields.
        ButterKnife.inject(this);
        titleTv.setText("考勤");
        WindowManager m = getWindowManager();
        display = m.getDefaultDisplay();
        initClick();
        initData();
    }

    private void initClick() {
        tv_back.setOnClickListener(this);
        _subject.setOnClickListener(this);
        _class.setOnClickListener(this);
    }


    /**
     * 初始化数据
     */
    @SuppressLint("StringFormatInvalid")
    private void initData() {
        // Without a stored user, userId stays 0 and is sent as 0 in the sign request.
        if(user != null){
            userId = user.getID();
        }
        if (classInfoEntities != null && classInfoEntities.size() != 0) {
            // With only one class there is nothing to switch to, so the arrow is hidden, and
            // onClick likewise needs more than one class to open the list.
            if (classInfoEntities.size() < 2) _classIcon.setVisibility(View.GONE);
            // The chosen entry supplies the class id, name and school id that every later request
            // uses.
            int position = getClassPosition(classInfoEntities.size());
            classId = classInfoEntities.get(position).getID();
            String className = classInfoEntities.get(position).getName();
            schoolId = classInfoEntities.get(position).getSchoolID();

            _className.setText(className);
        }
        // This runs even when no class was found, sending the zero ids.
        getSubject();

        //关于记录考勤数
        tv_unatt = (TextView) findViewById(R.id.tv_unatt);
        tv_atted = (TextView) findViewById(R.id.tv_atted);
        tv_total = (TextView) findViewById(R.id.tv_attend_total);

        unattendedPercentTv = (TextView) this.findViewById(R.id.unattended_percent_tv);
        percentView = (RingPercentView) this.findViewById(R.id.percent_view);

        // Before any data arrives, the label shows 100 formatted into unattend_percent with "%"
        // appended.
        unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent),100)+"%");

        // Returning false from canScrollVertically stops the seat list from scrolling vertically
        // on its own.
        attRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * 查询班级上课科目
     */
    private void getSubject() {
        // Code 10129 routes the reply to the subject branch of onSuccess.
        HttpApi.classofday(new StringCallback(this, 10129), String.valueOf(schoolId), String.valueOf(classId));
    }

    /**
     * 查询座位图
     */
    private void getCourse() {
        // Code 10130 routes the reply to the seat-chart branch and uses whichever subjecId is
        // currently set.
        HttpApi.course(new StringCallback(this, 10130), String.valueOf(schoolId), String.valueOf(classId), String.valueOf(subjecId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.att_subject_rl:    //科目
                // The list opens only with two or more subjects. The pressed colour and arrow mark
                // it as open until onDismiss restores them.
                if (subjectList != null && subjectList.size() > 1) {
                    _subjectName.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                    _subjectIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showSubjectPopupWindows();
                }
                break;
            case R.id.att_class_rl:     //班级
                if (classInfoEntities != null && classInfoEntities.size() > 1) {
                    _className.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                    _classIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showPopupWindows();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }

    }

    private void showSubjectPopupWindows() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        // A new popup replaces mPopWindow on every open. Passing true makes it focusable, so
        // touching outside it dismisses it.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        _SubjectAdapter subjectAdapter = new _SubjectAdapter(this, getEx_setUI());
        subjectAdapter.setAll(subjectList);
        listView.setAdapter(subjectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a subject stores its id and time node, updates the label and reloads the
                // seat chart for the same class.
                subjecId = subjectList.get(position).getID();
                timeNodeId = subjectList.get(position).getTimeNodeId();
                _subjectName.setText(subjectList.get(position).getTimeNodeName() + "-" + subjectList.get(position).getCourseName());
                _subjectName.setTextColor(Color.parseColor("#1a1a1a"));
                _subjectIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
                getCourse();
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                _subjectName.setTextColor(Color.parseColor("#999999"));
                _subjectIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        // A background drawable is set because without one, older Android versions do not dismiss
        // the popup on an outside touch.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(_subject);   //下拉列表

    }

    /**
     * 切换班级
     */
    private void showPopupWindows() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, getEx_setUI());
        xlbLeaClassSelectAdapter.setAll(classInfoEntities);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The class and its school change together here.
                classId = classInfoEntities.get(position).getID();
                schoolId = classInfoEntities.get(position).getSchoolID();
                _className.setText(classInfoEntities.get(position).getName());
                _className.setTextColor(Color.parseColor("#1a1a1a"));
                _classIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
                // Changing class reloads the subjects, and that reply in turn picks a subject and
                // reloads the seats.
                getSubject();
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                _className.setTextColor(Color.parseColor("#999999"));
                _classIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(_class);   //下拉列表
    }


    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallback) {
        // Only failures of the sign request are reported and end the progress display; errors from
        // the subject or seat requests leave the screen unchanged.
        if (apiInt == 10131) {
            T.showShort(this, "代签失败");
            if (zProgressHUD != null) zProgressHUD.dismiss();
        }
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onSuccess(String result, int apiInt) {

        if (apiInt == 10129) {    //查询班级的上课科目
            ReturnBeans<List<_SubjectBean>> returnBeans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.classofday));
            // The server code comes as a string, and 1 means success. For 10129 and 10130, any
            // other code leaves the screen as it was.
            int code = Integer.parseInt(returnBeans.getCode());
            if (code == 1) {
                subjectList = returnBeans.getContent();
                if (subjectList != null && subjectList.size() != 0) {
                    attRecycler.setVisibility(View.VISIBLE);
                    attPlatform.setVisibility(View.VISIBLE);
                    isPresent = false;
                    // The loop does not stop at the first match: if entries 1 and 3 both have
                    // present == 1, entry 3 ends up selected.
                    for (int i = 0; i < subjectList.size(); i++) {
                        if (subjectList.get(i).getPresent() == 1) {
                            subjecId = subjectList.get(i).getID();
                            timeNodeId = subjectList.get(i).getTimeNodeId();
                            _subjectName.setText(subjectList.get(i).getTimeNodeName() + "-" + subjectList.get(i).getCourseName());
                            isPresent = true;
                        }
                    }
                    // When no subject is marked present, the first one is used.
                    if (!isPresent) {
                        subjecId = subjectList.get(0).getID();
                        timeNodeId = subjectList.get(0).getTimeNodeId();
                        _subjectName.setText(subjectList.get(0).getTimeNodeName() + "-" + subjectList.get(0).getCourseName());
                    }
                    getCourse();
                    // The arrow shows only with two or more subjects, matching the size check in
                    // onClick.
                    if (subjectList.size() < 2) _subjectIcon.setVisibility(View.GONE);
                    else _subjectIcon.setVisibility(View.VISIBLE);
                } else {
                    // With no subjects for the day, the seat area is hidden and the counters drop
                    // to 0 people, 100% unattended and an empty ring.
                    _subjectName.setText("");
                    _subjectIcon.setVisibility(View.GONE);
                    attRecycler.setVisibility(View.GONE);
                    attPlatform.setVisibility(View.GONE);
                    tv_total.setText("0"+"人");
                    tv_atted.setText("0"+"人");
                    tv_unatt.setText("0"+"人");
                    unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent),100)+"%");
                    percentView.setPercent(0);
                }
            }
        } else if (apiInt == 10130) {  //查询座位图
            ReturnBeans<_CourseBean> returnBeans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.course));
            int code = Integer.parseInt(returnBeans.getCode());
            //进行考勤数据的填充
            if (code == 1) {
                _CourseBean course = returnBeans.getContent();
                int total = course.getTotal();
                int att = course.getAtt();
                // For example, total 30 and att 7 give unatt 23.
                int unatt = total - att;

                tv_total.setText(total+"人");
                tv_atted.setText(att+"人");
                tv_unatt.setText(unatt+"人");

                //设置未考勤比例
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                // 7 / 30 * 100 = 23.33, which the int cast truncates to 23, so the ring shows 23
                // and the label shows 77. If total and att are both 0, 0f / 0 is NaN, which casts
                // to 0.
                int percent = (int) ((float) att / total * 100);
                percentView.setPercent(percent);
                unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent),(100-percent))+"%");

                //进行座位图的填充
                _CourseBean.SeatDataBean seatData = course.getSeatData();
                if (seatData != null) {
                    attRecycler.setVisibility(View.VISIBLE);
                    attPlatform.setVisibility(View.VISIBLE);
                    List<_CourseBean.SeatDataBean.SeatsBean> setList = seatData.getSeats();
                    _CourseBean.SeatDataBean.SeatsBean bean = null;
                    // Clearing drops the rows from the previous class or subject before the grid
                    // is rebuilt.
                    if (seatsMap != null) seatsMap.clear();
                    // Builds a full rows by columns grid. For each cell (row i, column j) it scans
                    // every seat for one with Yaxis i and Xaxis j, keeps the first match and
                    // ignores any later duplicate. Cells with no seat get an empty SeatsBean. For
                    // example, 2 rows by 3 columns with seats at (x0,y0) and (x2,y1) give row 0 as
                    // [seat, empty, empty] and row 1 as [empty, empty, seat]. The work grows as
                    // rows times columns times seats.
                    for (int i = 0; i < seatData.getYaxisCnt(); i++) {
                        seats = new ArrayList<>();
                        for (int j = 0; j < seatData.getXaxisCnt(); j++) {
                            for (int k = 0; k < setList.size(); k++) {
                                if (i == setList.get(k).getYaxis()) {
                                    if (j == setList.get(k).getXaxis()) {
                                        if (bean == null) bean = setList.get(k);
                                    }
                                }
                            }
                            if (bean == null)
                                bean = new _CourseBean.SeatDataBean.SeatsBean();
                            seats.add(bean);
                            // Resetting bean makes the next cell start empty instead of reusing
                            // this seat.
                            bean = null;
                        }
                        seatsMap.put(i, seats);
                    }
                    _CourseSeatingChartAdapter seatingCartAdapter = new _CourseSeatingChartAdapter(this, seatsMap);
                    attRecycler.setAdapter(seatingCartAdapter);
                    seatingCartAdapter.setOnItemClickLitener(new _CourseSeatingChartAdapter.OnItemClickLitener() {  //设置监听
                        @Override
                        public void onItemClick(View v, int x, int y, final String url) {
                            // The adapter reports x as the column and y as the row, which index
                            // the grid as seatsMap.get(y).get(x). The student's id and name are
                            // stored on the activity because getSignbyteacher reads them later.
                            studentId = seatsMap.get(y).get(x).getStudentId();
                            studentName = seatsMap.get(y).get(x).getStudentName();
                            iType = seatsMap.get(y).get(x).getIType();
                            String content = null;
                            // iType 9 leads to type 0 and iType 2 or 8 to type 1. For any other
                            // value content stays null and no dialog opens.
                            if (iType == 9) {
                                type = 0;
                                content = "签到";
                            } else if (iType == 2 || iType == 8) {
                                type = 1;
                                content = "未签到";
                            }
                            if (content != null) {
                                DialogUtils.dialog(AttendanceTeacherAct.this, display, studentName, url, content, new DialogUtils.OnDialogClickListener() {
                                    @Override
                                    public void onDialogClick(View v) {
                                        // A new progress display is created on each confirm, and
                                        // the 10131 reply or error dismisses it.
                                        zProgressHUD = new ZProgressHUD(AttendanceTeacherAct.this);
                                        zProgressHUD.setMessage("加载中");
                                        zProgressHUD.show();
                                        getSignbyteacher();     //代签
                                    }
                                });
                            }
                        }
                    });
                } else {
                    attRecycler.setVisibility(View.GONE);
                    attPlatform.setVisibility(View.GONE);
                }
            }
        } else if (apiInt == 10131) {  //代签结果
            ReturnBeans<Object> returnBeans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.signbyteacher));
            int code = Integer.parseInt(returnBeans.getCode());
            if (code == 1) {
                // On success the seat chart is fetched again, so the counts and the tapped seat
                // show the change.
                getCourse();
                zProgressHUD.dismiss();
            }else{
                T.showShort(this, "代签失败");
                zProgressHUD.dismiss();
            }
        }
    }

    /**
     * 代签
     */
    public void getSignbyteacher() {
        // Sends the current school, class, subject and time node along with the last tapped
        // student, its type and the operator's userId; the reply arrives under code 10131.
        HttpApi.signbyteacher(new StringCallback(this, 10131), String.valueOf(schoolId), String.valueOf(classId), String.valueOf(studentId), studentName,
                String.valueOf(subjecId), String.valueOf(type), String.valueOf(userId),String.valueOf(timeNodeId));
    }


}
