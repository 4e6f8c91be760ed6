/*
 * Shows attendance figures for a school: head counts, a percent ring, and either a per-grade class
 * list or a classroom seat grid. onCreate binds the views and, in UI mode 2 with a cached class
 * list, starts with a time-node request. Every HTTP call passes this activity as its callback
 * together with a request code, and onSuccess branches on that code. Time nodes lead to the
 * coursebymaster call, while a class pick leads to classofday and then course. The popups change
 * classID or tmpid before requesting again, and those two ids plus companyID are the shared state
 * that every request reads.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.edu.xlb.xlbappv3.adapter.CourseByMasterAdapter;
import com.edu.xlb.xlbappv3.adapter.PrincipalClassAdapter;
import com.edu.xlb.xlbappv3.adapter._CourseBean;
import com.edu.xlb.xlbappv3.adapter._CourseSeatingChartAdapter;
import com.edu.xlb.xlbappv3.adapter._SubjectAdapter;
import com.edu.xlb.xlbappv3.entity.CourseByMasterBean;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.entity.TimeNodeBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity._SubjectBean;
import com.edu.xlb.xlbappv3.ui.RingPercentView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AttendancePrincipalAct extends BaseActivity implements View.OnClickListener, StringCallback.Callback {
    private List<_SubjectBean> _SubjectList;
    private List<TimeNodeBean> timeNodeList;
    private List<_CourseBean.SeatDataBean.SeatsBean> seats;
    private PopupWindow mPopWindow;
    /**
     * Read once from the local database when the activity is constructed. It may be null, and in
     * that case companyID keeps its default of 0.
     */
    private UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
    private int companyID;
    /**
     * Third request parameter for course and coursebymaster. It holds a time node's template id
     * when classID is 0, and a subject's ID otherwise.
     */
    private int tmpid;
    /**
     * A value of 0 sends the subject button to the time-node popup and sends class picks to
     * getTimeNode instead of getSubject.
     */
    private int classID;
    private String className;
    /**
     * Seat rows keyed by their y index. The TreeMap keeps them in ascending row order for the
     * seating adapter, and it is rebuilt on each course response.
     */
    private SortedMap<Integer, List<_CourseBean.SeatDataBean.SeatsBean>> seatsMap = new TreeMap<>();
    /**
     * Class attendance grouped by grade name. The LinkedHashMap keeps grades in the order they
     * first appear in the response.
     */
    private Map<String, List<CourseByMasterBean.ClassAttDataBean>> map = new LinkedHashMap<>();

    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    /**
     * These views are not injected: initData looks them up by hand and onSuccess writes to them.
     * They are assigned only inside initData's mode-2 branch.
     */
    TextView tv_atted, tv_total, tv_unatt;
    RingPercentView percentView;
    TextView unattendedPercentTv;
    @InjectView(R.id.pop_subject)
    TextView _subjectName;
    @InjectView(R.id.pop_name)
    TextView _className;
    @InjectView(R.id.att_subject_rl)
    RelativeLayout _subject;
    @InjectView(R.id.pop)
    RelativeLayout _class;
    @InjectView(R.id.att_subject_iv)
    ImageView _subjectIcon;
    @InjectView(R.id.pop_icon)
    ImageView _classIcon;
    @InjectView(R.id.att_recycler)
    RecyclerView attRecycler;
    @InjectView(R.id.att_platform)
    TextView attPlatform;
    /**
     * The last grade and class indexes chosen, passed back to the class picker each time it opens.
     */
    private int gradePosition;
    private int classPosition;
    private List<PrinClassBean> allClassBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_principal);
        // Must run after setContentView so the views exist, and before initClick, which uses the
        // injected fields.
        ButterKnife.inject(this);
        titleTv.setText("考勤");
        initClick();
        initData();
    }

    private void initClick() {
        tv_back.setOnClickListener(this);
        _subject.setOnClickListener(this);
        _class.setOnClickListener(this);
    }

    @SuppressLint("StringFormatInvalid")
    private void initData() {
        if (user != null) {
            companyID = user.getCompanyID();
        }
        // All of the setup below runs only in UI mode 2 with a cached PrinClassResult. Otherwise
        // no request is sent and the hand-found views stay null.
        if (getEx_setUI() == 2) {
            //获取 老板 头部年级班级的集合
            PrinClassResult unique = DbHelper.getInstance().searchFirst(PrinClassResult.class);
            if (unique != null) {
                allClassBeen = unique.getAllClassList();
                // Starts on the first class of the first grade, which relies on both lists being
                // non-empty. The label is set to the whole-school text.
                classID = allClassBeen.get(0).getClassList().get(0).getId();
                className = "全校";
                _className.setText(className);
                getTimeNode();
                tv_unatt = (TextView) findViewById(R.id.tv_unatt);
                tv_atted = (TextView) findViewById(R.id.tv_atted);
                tv_total = (TextView) findViewById(R.id.tv_attend_total);
                unattendedPercentTv = (TextView) findViewById(R.id.unattended_percent_tv);
                percentView = (RingPercentView) findViewById(R.id.percent_view);
                // Shows 100 as the unattended figure until a response arrives.
                unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent), 100) + "%");
                // Turns off vertical scrolling in the list's own layout manager.
                attRecycler.setLayoutManager(new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
            }
        }
    }

    private void getTimeNode() {
        // Code 10132 routes the time-node response to its branch in onSuccess.
        HttpApi.timenode(new StringCallback(this, 10132), String.valueOf(companyID));
    }

    private void getSubject() {
        // Code 10129 asks for the day's subjects of classID.
        HttpApi.classofday(new StringCallback(this, 10129), String.valueOf(companyID), String.valueOf(classID));
    }

    private void getCourse() {
        // Code 10130 asks for the head counts and seating of classID for the subject held in
        // tmpid.
        HttpApi.course(new StringCallback(this, 10130), String.valueOf(companyID), String.valueOf(classID), String.valueOf(tmpid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop:
                _className.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                _classIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showPopupWindows();
                break;
            // When classID is 0 the button opens the time-node list. Otherwise it opens the
            // subject list, but only when there are at least two subjects. Both paths first switch
            // the label and arrow to their highlighted look.
            case R.id.att_subject_rl:
                if (classID == 0) {
                    _subjectName.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                    _subjectIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showClassPop();
                } else {
                    if (_SubjectList != null && _SubjectList.size() > 1) {
                        _subjectName.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                        _subjectIcon.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                        showSubjectPopupWindows();
                    }
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    /**
     * Lists the time nodes from the last 10132 response. timeNodeList must already be loaded,
     * because the adapter and the click handler read it directly.
     */
    private void showClassPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        //处理popWindow 显示内容
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        PrincipalClassAdapter prin = new PrincipalClassAdapter(this);
        prin.setAll(timeNodeList);
        listView.setAdapter(prin);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Clears every mark first, so only the tapped node stays selected.
                for (TimeNodeBean bean : timeNodeList) {
                    bean.setSelect(false);
                }
                timeNodeList.get(position).setSelect(true);
                _subjectName.setText(timeNodeList.get(position).getNodeName());
                tmpid = timeNodeList.get(position).getTmpletId();
                // Position 0 also hides the platform label; other positions leave its visibility
                // as it was.
                if (position == 0) {
                    attPlatform.setVisibility(View.GONE);
                }
                // Fetches the grouped class figures again for the new tmpid.
                getCourseByMaster();
                mPopWindow.dismiss();
            }
        });
        // Restores the grey label and the normal arrow whichever way the popup closes.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                _subjectName.setTextColor(Color.parseColor("#999999"));
                _subjectIcon.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(_subject);
    }

    /**
     * Lists the day's subjects for the chosen class. A tap stores that subject's ID in tmpid and
     * requests its course figures and seating.
     */
    private void showSubjectPopupWindows() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        //处理popWindow 显示内容
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        _SubjectAdapter myAdapter = new _SubjectAdapter(this, getEx_setUI());
        myAdapter.setAll(_SubjectList);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                tmpid = _SubjectList.get(position).getID();
                _subjectName.setText(_SubjectList.get(position).getTimeNodeName() + "-" + _SubjectList.get(position).getCourseName());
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
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(_subject);
    }

    /**
     * The shared class picker reports grade and class indexes. The resulting class id decides
     * whether time nodes (for 0) or that class's subjects are loaded next.
     */
    private void showPopupWindows() {
        SharePopupWindowUtils.principalPop(this, allClassBeen, getEx_setUI(),
                gradePosition, classPosition, new SharePopupWindowUtils.OnPrincipalItemClickListener() {
                    @Override
                    public void onPrincipalItemClick(int gradePosi, int classPosi) {
                        classID = allClassBeen.get(gradePosi).getClassList().get(classPosi).getId();
                        gradePosition = gradePosi;
                        classPosition = classPosi;
                        if (classID == 0) {
                            getTimeNode();
                            attPlatform.setVisibility(View.GONE);
                        } else {
                            getSubject();
                        }

                    }
                });
    }

    /**
     * Cancellations, errors and completion are ignored, so a failed request leaves the screen as
     * it was.
     */
    @Override
    public void onCancelled(int method, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int method, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onFinished(int method) {

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onSuccess(String result, final int method) {
        // Each branch acts only when the response code parses to 1; a non-numeric code makes
        // parseInt throw.
        if (method == 10129) {
            ReturnBeans<List<_SubjectBean>> beans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.classofday));
            if (Integer.parseInt(beans.getCode()) == 1) {
                _SubjectList = beans.getContent();
                // With no subjects, the label is blanked, the list and platform are hidden, the
                // counts are zeroed and the ring is set to 0.
                if (_SubjectList == null || _SubjectList.size() == 0) {
                    _subjectName.setText("");
                    _subjectIcon.setVisibility(View.GONE);
                    attRecycler.setVisibility(View.GONE);
                    attPlatform.setVisibility(View.GONE);
                    tv_total.setText("0人");
                    tv_atted.setText("0人");
                    tv_unatt.setText("0人");
                    unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent), 100) + "%");
                    percentView.setPercent(0);
                } else {
                    attRecycler.setVisibility(View.VISIBLE);
                    attPlatform.setVisibility(View.VISIBLE);
                    boolean flag = false;
                    // The loop does not stop at a match, so the last subject with present 1 wins.
                    // For example, flags 1,0,1 pick index 2; with no match, the first subject is
                    // used.
                    for (int i = 0; i < _SubjectList.size(); i++) {
                        if (_SubjectList.get(i).getPresent() == 1) {
                            tmpid = _SubjectList.get(i).getID();
                            _subjectName.setText(_SubjectList.get(i).getTimeNodeName() + "-" + _SubjectList.get(i).getCourseName());
                            flag = true;
                        }
                    }
                    if (!flag) {
                        tmpid = _SubjectList.get(0).getID();
                        _subjectName.setText(_SubjectList.get(0).getTimeNodeName() + "-" + _SubjectList.get(0).getCourseName());
                    }
                    // Requests the chosen subject's course data. The arrow is shown only when
                    // there are two or more subjects to switch between.
                    getCourse();
                    if (_SubjectList.size() < 2) _subjectIcon.setVisibility(View.GONE);
                    else _subjectIcon.setVisibility(View.VISIBLE);
                }
            }
        } else if (method == 10130) {
            //课程
            ReturnBeans<_CourseBean> beans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.course));
            if (beans != null) {
                if (Integer.parseInt(beans.getCode()) == 1) {
                    _CourseBean course = beans.getContent();
                    int total = course.getTotal();
                    int signon = course.getAtt();
                    // The absent count is derived: total 24 and att 18 give 6.
                    int unsignon = total - signon;
                    tv_total.setText(total + "人");
                    tv_atted.setText(signon + "人");
                    tv_unatt.setText(unsignon + "人");
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setMaximumFractionDigits(2);
                    // Float division followed by truncation. 18 of 24 gives 75, so the ring shows
                    // 75 and the text shows 25; 1 of 3 gives 33 and 67. With total 0 and att 0 the
                    // division is NaN, which casts to 0.
                    int percent = (int) (((float) signon / total) * 100);
                    percentView.setPercent(percent);
                    unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent), 100 - percent) + "%");
                    _CourseBean.SeatDataBean seatData = course.getSeatData();
                    if (seatData != null) {
                        attRecycler.setVisibility(View.VISIBLE);
                        attPlatform.setVisibility(View.VISIBLE);
                        List<_CourseBean.SeatDataBean.SeatsBean> setList = seatData.getSeats();
                        _CourseBean.SeatDataBean.SeatsBean seatsBean = null;
                        if (seatsMap != null) {
                            seatsMap.clear();
                        }
                        // one row per y position; empty grid cells get a blank seat
                        for (int i = 0; i < seatData.getYaxisCnt(); i++) {
                            // A new list is made for each row, because every row's list is stored
                            // in seatsMap.
                            seats = new ArrayList<>();
                            for (int j = 0; j < seatData.getXaxisCnt(); j++) {
                                // Scans every seat for this cell; the null check keeps the first
                                // match if two seats share a position.
                                for (int k = 0; k < setList.size(); k++) {
                                    if (i == setList.get(k).getYaxis() && j == setList.get(k).getXaxis() && seatsBean == null) {
                                        seatsBean = setList.get(k);
                                    }
                                }
                                if (seatsBean == null) {
                                    seatsBean = new _CourseBean.SeatDataBean.SeatsBean();
                                }
                                seats.add(seatsBean);
                                // Reset so the next cell starts its search empty. For example, Y 2
                                // and X 3 with seats at (0,0) and (1,2) give two rows of three,
                                // four of them blank.
                                seatsBean = null;
                            }
                            seatsMap.put(i, seats);
                        }
                        // The adapter receives the finished map of rows in y order.
                        _CourseSeatingChartAdapter adapter = new _CourseSeatingChartAdapter(this, seatsMap);
                        attRecycler.setAdapter(adapter);

                    } else {
                        // Without seat data, the list and platform are hidden but the figures
                        // above stay updated.
                        attRecycler.setVisibility(View.GONE);
                        attPlatform.setVisibility(View.GONE);
                    }
                }
            }
        } else if (method == 10132) {
            //时间节点
            ReturnBeans<List<TimeNodeBean>> beans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.timenode));
            if (Integer.parseInt(beans.getCode()) == 1) {
                timeNodeList = beans.getContent();
                _subjectIcon.setVisibility(View.VISIBLE);
                boolean flag = false;
                // Every node with present 1 is marked selected, and the last one sets tmpid and
                // the label. With none, the first node is used; an empty list leaves tmpid and the
                // label unchanged.
                for (int i = 0; i < timeNodeList.size(); i++) {
                    if (timeNodeList.get(i).getPresent() == 1) {
                        timeNodeList.get(i).setSelect(true);
                        tmpid = timeNodeList.get(i).getTmpletId();
                        _subjectName.setText(timeNodeList.get(i).getNodeName());
                        flag = true;
                    }
                }
                if (!flag && timeNodeList.size() > 0) {
                    timeNodeList.get(0).setSelect(true);
                    tmpid = timeNodeList.get(0).getTmpletId();
                    _subjectName.setText(timeNodeList.get(0).getNodeName());
                }
                // Runs even when the list is empty, in which case it sends the previous tmpid.
                getCourseByMaster();
            }

        } else if (method == 10133) {
            //课程

            ReturnBeans<CourseByMasterBean> beans = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.coursebymaster));
            if (Integer.parseInt(beans.getCode()) == 1) {
                CourseByMasterBean content = beans.getContent();
                attRecycler.setVisibility(View.VISIBLE);
                int total = content.getTotal();
                int signon = content.getAtt();
                int unsignon = total - signon;
                tv_total.setText(total + "人");
                tv_atted.setText(signon + "人");
                tv_unatt.setText(unsignon + "人");
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                // Uses the same truncated percentage as the course branch, so the ring and the
                // unattended text always add up to 100.
                int percent = (int) (((float) signon / total) * 100);
                percentView.setPercent(percent);
                unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent), 100 - percent) + "%");

                List<CourseByMasterBean.ClassAttDataBean> classAttData = content.getClassAttData();
                // Cleared first so that grades from an earlier response do not remain. For
                // example, rows for grades A, B, A give A with two entries and B with one, in that
                // order.
                map.clear();
                for (CourseByMasterBean.ClassAttDataBean datasBean : classAttData) {
                    if (map.containsKey(datasBean.getGradeName())) {
                        map.get(datasBean.getGradeName()).add(datasBean);
                    } else {
                        List<CourseByMasterBean.ClassAttDataBean> list = new ArrayList<>();
                        list.add(datasBean);
                        map.put(datasBean.getGradeName(), list);
                    }

                }
                // Replaces whatever adapter the list had, including a seating chart from an
                // earlier course response.
                CourseByMasterAdapter myAdapter = new CourseByMasterAdapter(this, map);
                attRecycler.setAdapter(myAdapter);
            }

        }

    }

    /**
     * Code 10133 asks for grouped class figures for classID and tmpid. Its response puts a
     * CourseByMasterAdapter on the list.
     */
    private void getCourseByMaster() {
        HttpApi.coursebymaster(new StringCallback(this, 10133), String.valueOf(companyID), String.valueOf(classID), String.valueOf(tmpid));
    }
}
