/*
 * Shows a parent the monthly and daily attendance of one stored student. onCreate binds the views
 * and loads the students from the local database. It picks the student from the saved preference
 * index, the intent's studentID or its CreatedBy name, then sends a month request (40002) and a
 * day request (40003) for today. onSuccess routes each reply by that code: it marks attended and
 * leave days on the MonthDateView and fills the list of the day's records, and tapping a record
 * opens ShareDetailActivity with the image URLs. schoolID, userID and shortDate are the shared
 * state that every request reads, so they must be set before GetAttenData or GetAttenByDayData
 * runs.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.TodayStudentAttenAdapter;
import com.edu.xlb.xlbappv3.entity.AttenListTemp;
import com.edu.xlb.xlbappv3.entity.AttenPicsTemp;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.ui.CustomListView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.datepicker.MonthDateView;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class AttenParentActivity extends BaseActivity implements StringCallback.Callback, View.OnClickListener {

    /**
     * Passed to the student picker popup. It is replaced by the picked student's getEx_SetUI
     * value.
     */
    private int ex_setUI;
    /**
     * Set only when the intent carries a positive studentID. In that case the name label is looked
     * up by that ID instead of using name.
     */
    private boolean isMain;

    /**
     * How many months iv_left may step back from the month shown at start or after a reset.
     */
    private static final int maxIndex = 2;

    @InjectView(R.id.edit_iv)
    ImageButton editIv;
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    @InjectView(R.id.date_text)
    TextView tv_date;
    @InjectView(R.id.week_text)
    TextView tv_week;
    @InjectView(R.id.tv_today)
    TextView tv_today;
    @InjectView(R.id.attenCount)
    TextView tv_attenCount;
    @InjectView(R.id.leaveCount)
    TextView tv_leaveCount;
    @InjectView(R.id.lateCount)
    TextView lateCount;
    @InjectView(R.id.iv_left)
    ImageView iv_left;
    @InjectView(R.id.iv_right)
    ImageView iv_right;
    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.LineaListAtten)
    LinearLayout LineaListAtten;
    @InjectView(R.id.monthDateView)
    MonthDateView monthDateView;
    @InjectView(R.id.StudentAttenListview)
    CustomListView xListView;
    @InjectView(R.id.rela_time)
    RelativeLayout rela_time;
    @InjectView(R.id.linea_data)
    LinearLayout linea_data;
    @InjectView(R.id.rela_total)
    RelativeLayout rela_total;
    @InjectView(R.id.linlayout)
    LinearLayout linlayout;
    @InjectView(R.id.title_tv)
    TextView titleTv;

    /**
     * Students loaded from DbHelper in onCreate. The popup and the name and ID lookups all index
     * into this list.
     */
    List<StudentEntity> studentEntities;
    /**
     * Rebuilt on every date or student change to hold the selection. The HTTP calls do not read
     * it; they read schoolID, userID and shortDate directly.
     */
    AttenListTemp attenListTemp;


    SimpleDateFormat dateFormat;
    /**
     * selectDate is today as year-month-day with no zero padding. shortDate is the date sent with
     * every request, and it is moved by the arrows, date taps, today and student changes.
     */
    String selectDate, shortDate;
    Calendar calendar;
    int cYear, cMonth, cDate;
    String systemTime;

    String name;
    int schoolID;
    int userID;

    /**
     * The selected day's records. Each successful 40003 reply clears and refills it, and getData
     * and the row click handler read it.
     */
    private List<AttenListTemp> attenListTemps = new ArrayList<>();
    /**
     * Optional intent extra. When it is present, onCreate requests attendance pictures with code
     * 80303.
     */
    String ID = null;
    String Token = "";

    /**
     * leftIndex counts months stepped back, up to maxIndex. rightIndex counts how many forward
     * steps remain and is 0 at the starting month. Both move together, so two left clicks give
     * leftIndex 2 and rightIndex 2, and one right click then gives 1 and 1.
     */
    private int rightIndex = 0;
    private int leftIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atten_activity_parent);
        // Must run before initView, which registers listeners on these injected views.
        ButterKnife.inject(this);

        ex_setUI = getEx_setUI();
        titleTv.setText("考勤");

        // initView sets ID and selectDate, and the code below relies on both.
        initView();

        // When the search returns null, a toast reports that there is no student information and
        // the date, calendar and total sections are hidden. No request is sent.
        studentEntities = DbHelper.getInstance().search(StudentEntity.class);
        if (studentEntities == null) {
            T.show(AttenParentActivity.this, "无学生信息，请联系学校添加", 2000);
            rela_time.setVisibility(View.GONE);
            linea_data.setVisibility(View.GONE);
            rela_total.setVisibility(View.GONE);
        } else {
            linlayout.setVisibility(View.VISIBLE);
            attenListTemp = new AttenListTemp();
            //默认显示已保存选中位置的学生数据
            if (studentEntities != null && studentEntities.size() > 0) {
                // With a single student there is nothing to switch to, so the picker row is
                // hidden.
                if (studentEntities.size() < 2) {
                    mPop.setVisibility(View.GONE);
                }

                // Defaults to index 0 when nothing was saved. The name, school and ID all come
                // from the same entry.
                int stuPosition = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);
                name = studentEntities.get(stuPosition).getName();
                schoolID = studentEntities.get(stuPosition).getSchoolID();
                userID = studentEntities.get(stuPosition).getID();
            }
            if (ID != null) {
                GetAtten_Pics();
            }

            //当从首页进入
            String createdBy = getIntent().getStringExtra("CreatedBy");
            // -1 means the extra is absent. Only a positive value replaces userID and switches the
            // name label to a lookup by ID.
            int studentID = getIntent().getIntExtra("studentID",-1);
            if (studentID>0){
                userID = studentID;
                isMain = true;
            }
            // A non-empty CreatedBy name replaces name and selects the ID of the matching student.
            // If several students share the name, the last match wins.
            if (createdBy != null && !createdBy.equals("")) {
                name = createdBy;
                for (int i = 0; i < studentEntities.size(); i++) {
                    if (name.equals(studentEntities.get(i).getName())) {
                        userID = studentEntities.get(i).getID();
                    }
                }
            }

            // Sets the label from the student whose ID equals userID. If no student matches, the
            // label keeps its layout text.
            if (isMain) {
                for (int i = 0; i < studentEntities.size(); i++) {
                    if (userID == studentEntities.get(i).getID()) {
                        String stuName = studentEntities.get(i).getName();
                        mPopName.setText(stuName);
                    }
                }
            }else {
                mPopName.setText(name);
            }

            attenListTemp.setSchoolID(schoolID);
            attenListTemp.setUserID(userID);
            attenListTemp.setSelectDate(selectDate);
            attenListTemp.setStudentID(userID);

            // The first requests are for today, because shortDate starts equal to selectDate.
            shortDate = selectDate;

            // Both replies arrive later in onSuccess, one with code 40002 and one with 40003.
            GetAttenData();
            GetAttenByDayData();
        }
    }


    private void initView() {
        ID = getIntent().getStringExtra("ID");
        Token = PreferenceUtils.getPrefString(this, "token", "");

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        cDate = calendar.get(Calendar.DATE);
        cYear = calendar.get(Calendar.YEAR);
        cMonth = calendar.get(Calendar.MONTH) + 1;

        systemTime = cYear + "-" + cMonth + "-" + cDate;
        // Connects the date and week text views to the calendar.
        monthDateView.setTextView(tv_date, tv_week);

        tv_back.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        mPop.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        int date = cal.get(Calendar.DATE);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // Built from a new Calendar in the same pattern as systemTime, for example month 3 and day
        // 5 give "-3-5" at the end.
        selectDate = year + "-" + month + "-" + date;
    }


    /**
     * 考勤月度数据
     */
    private void GetAttenData() {
        // Sends schoolID, userID and shortDate as strings. The code 40002 tells onSuccess that
        // this reply is the month data.
        HttpApi.familymonth(new StringCallback(this, 40002)
                , String.valueOf(schoolID)
                , String.valueOf(userID)
                , shortDate
        );
    }

    /**
     * 日考勤数据
     */
    private void GetAttenByDayData() {
        // Same parameters as the month request. The code 40003 routes the reply to the branch that
        // fills the day list.
        HttpApi.familyday(new StringCallback(this, 40003),
                String.valueOf(schoolID), String.valueOf(userID), shortDate);
    }

    private void GetAtten_Pics() {
        // Token comes from preferences and ID from the intent. The code 80303 routes the reply to
        // the branch that opens the picture screen.
        HttpApi.getAtten_Pics(new StringCallback(this, 80303), Token, ID);
    }

    /**
     * 考勤具体列表数据
     */
    private void getData() {
        // A new adapter and a new click listener are bound each time this runs, filled from the
        // current attenListTemps.
        TodayStudentAttenAdapter todayStudentAttenAdapter = new TodayStudentAttenAdapter(this);

        todayStudentAttenAdapter.addAll(attenListTemps);
        todayStudentAttenAdapter.notifyDataSetChanged();

        xListView.setAdapter(todayStudentAttenAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> lUrl = new ArrayList<String>();

                //1）遍历照片
                for (int i = 0; i < attenListTemps.size(); i++) {
                    // An imgPath that already contains "http" is used as it is. Otherwise the URL
                    // is the fixed image upload path plus deviceId, "/" and imgPath, so deviceId
                    // D1 and imgPath a.jpg end in ".../AttenImg/D1/a.jpg".
                    String url = attenListTemps.get(i).getImgPath().contains("http") ?
                            attenListTemps.get(i).getImgPath()
                            : "http://images.example:88/upload/AttenImg/"
                            + attenListTemps.get(i).getDeviceId() + "/"
                            + attenListTemps.get(i).getImgPath();
                    lUrl.add(url);
                }

                //2）图片页面点击交互
                Intent intent = new Intent(AttenParentActivity.this, ShareDetailActivity.class);
                // The tapped row's position is passed along with lUrl, which is built in
                // attenListTemps order.
                intent.putExtra("positionInList", position);
                //3）传递照片
                if (lUrl.size() > 0) {
                    intent.putStringArrayListExtra("img_url", lUrl);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Used when the month reply has no records. It zeroes the three counters and clears every day
     * marker on the calendar.
     */
    private void setTextData() {
        tv_attenCount.setText("0 天");
        tv_leaveCount.setText("0 天");
        lateCount.setText("0 天");
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDaysHasThingList(null);
        monthDateView.setDaysHasLeaveList(null);
        monthDateView.setDaysHasLateList(null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Moves back only while under maxIndex. The request below runs even at the limit,
                // so a click at the limit reloads the month that is already shown.
                if (leftIndex != maxIndex) {
                    monthDateView.onLeftClick();
                    iv_right.setVisibility(View.VISIBLE);
                    leftIndex++;
                    if (leftIndex == maxIndex) {
                        iv_left.setVisibility(View.GONE);
                    }
                    rightIndex++;
                }

                // Builds the date from the calendar's selection after the step, adding 1 to
                // getmSelMonth the same way initView does for Calendar.MONTH.
                String lMonth = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay();
                attenListTemp = new AttenListTemp();
                attenListTemp.setSchoolID(schoolID);
                attenListTemp.setUserID(userID);
                attenListTemp.setID(userID);
                attenListTemp.setStudentID(userID);
                attenListTemp.setSelectDate(lMonth);

                shortDate = lMonth;
                GetAttenData();
                GetAttenByDayData();
                break;
            case R.id.iv_right:
                // Moves forward only when the view is behind its starting month. Once rightIndex
                // reaches 0 the right arrow is hidden.
                if (rightIndex != 0) {
                    monthDateView.onRightClick();
                    iv_left.setVisibility(View.VISIBLE);
                    leftIndex--;
                    rightIndex--;
                    if (rightIndex == 0) {
                        iv_right.setVisibility(View.GONE);
                    }
                }

                String rMonth = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay();
                attenListTemp = new AttenListTemp();
                attenListTemp.setSchoolID(schoolID);
                attenListTemp.setUserID(userID);
                attenListTemp.setID(userID);
                attenListTemp.setStudentID(userID);
                attenListTemp.setSelectDate(rMonth);

                shortDate = rMonth;
                GetAttenData();
                GetAttenByDayData();
                break;
            case R.id.tv_today:

                // Today resets the navigation window, so the user can again step back maxIndex
                // months.
                rightIndex = 0;
                leftIndex = 0;

                monthDateView.setTodayToView();

                iv_left.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);
                // The list stays hidden until the day reply brings records and shows it again.
                LineaListAtten.setVisibility(View.GONE);
                shortDate = selectDate;

                attenListTemp = new AttenListTemp();
                attenListTemp.setSchoolID(schoolID);
                attenListTemp.setUserID(userID);
                attenListTemp.setID(userID);
                attenListTemp.setStudentID(userID);
                attenListTemp.setSelectDate(shortDate);

                GetAttenData();
                GetAttenByDayData();
                break;

            case R.id.pop:
                // The popup opens only when there is more than one student to choose from.
                if (studentEntities.size() > 1) {
                    showStudentsPop();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    private void showStudentsPop() {
        SharePopupWindowUtils.studentsPop(AttenParentActivity.this, studentEntities, ex_setUI, new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                // The picked student's values replace the shared state before the requests, so
                // both requests ask about the new student for today.
                ex_setUI = studentEntities.get(position).getEx_SetUI();
                schoolID = studentEntities.get(position).getSchoolID();
                userID = studentEntities.get(position).getID();
                name = studentEntities.get(position).getName();

                attenListTemp = new AttenListTemp();
                attenListTemp.setSchoolID(schoolID);
                attenListTemp.setUserID(userID);
                attenListTemp.setID(userID);
                attenListTemp.setSelectDate(selectDate);
                attenListTemp.setStudentID(userID);

                shortDate = selectDate;
                GetAttenData();
                GetAttenByDayData();
                // The calendar, the arrows and the counters go back to today, as they do on a
                // tv_today click.
                monthDateView.setTodayToView();
                LineaListAtten.setVisibility(View.GONE);

                rightIndex = 0;
                leftIndex = 0;
                iv_left.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        if (apiInt == 40002) {
            LogUtil.e(result);
            if (!StringUtil.isEmpty(result)) {
                // The reply is passed through StringUtil.removeXML and then parsed with the type
                // that ApiInt gives for the current-month history.
                ReturnBean<List<AttenListTemp>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Get_AttenHistoryCurMonth));
                if (returnBean != null && returnBean.getCode() == 1) {
                    List<AttenListTemp> attenListTempList = returnBean.getContent();
                    if (attenListTempList != null && attenListTempList.size() > 0) {
                        List<Integer> aList = new ArrayList<>();
                        List<Integer> lList = new ArrayList<>();
                        List<Integer> laList = new ArrayList<>();
                        for (int i = 0; i < attenListTempList.size(); i++) {
                            String data = attenListTempList.get(i).shortDate;
                            // Reads the characters from index 8, which is the day in a yyyy-MM-dd
                            // value, so a value ending in "-07" gives 7.
                            Integer subdata = Integer.valueOf(data.substring(8));

                            int type = attenListTempList.get(i).iType;
                            // iType 2 goes to the leave list, and iTypes 0, 1, 15, 16, 25 and 26
                            // go to the attendance list. Other types are not counted, and a day
                            // with several records is counted once.
                            if (type == 2) {
                                if (!lList.contains(subdata)) {
                                    lList.add(subdata);
                                }
                            } else if (attenListTempList.get(i).iType == 0 || attenListTempList.get(i).iType == 15 || attenListTempList.get(i).iType == 25
                                    || attenListTempList.get(i).iType == 16 || attenListTempList.get(i).iType == 26 || attenListTempList.get(i).iType == 1) {
                                if (!aList.contains(subdata)) {
                                    aList.add(subdata);
                                }
                            }
                        }

                        // Replaced on every month reply. Tapping a date changes shortDate to that
                        // day and reloads only the day list, not the month counts.
                        monthDateView.setDateClick(new MonthDateView.DateClick() {
                            @Override
                            public void onClickOnDate() {

                                Integer tDay = monthDateView.getmSelDay();

                                String rMonth = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + tDay;
                                shortDate = rMonth;

                                GetAttenByDayData();
                            }
                        });

                        // A day with both leave and attendance records counts only as attended.
                        // For example, aList [3,4] and lList [4,5] become lList [5], which gives 2
                        // days attended and 1 day of leave.
                        lList.removeAll(aList);
                        tv_attenCount.setText(aList.size() + " 天");
                        tv_leaveCount.setText(lList.size() + " 天");
                        {
                            monthDateView.setTextView(tv_date, tv_week);
                            monthDateView.setDaysHasLeaveList(lList);
                            monthDateView.setDaysHasThingList(aList);
                            monthDateView.setDaysHasLateList(laList);
                        }
                    } else {
                        // An empty or missing content list clears the counters and markers and
                        // hides the day list.
                        setTextData();
                        LineaListAtten.setVisibility(View.GONE);
                    }
                }
            }

        } else if (apiInt == 40003) {
            LogUtil.e(result);
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<AttenListTemp>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Get_AttenHistoryByDay));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        List<AttenListTemp> attenListTempList = returnBean.getContent();
                        if (attenListTempList != null && attenListTempList.size() > 0) {
                            // Cleared only when the new reply has records, so that rows from the
                            // previously selected day do not remain.
                            attenListTemps.clear();
                            for (int i = 0; i < attenListTempList.size(); i++) {
                                // Copies five fields into a new bean: device, image path, class
                                // name, type and time.
                                AttenListTemp bean = new AttenListTemp();
                                bean.setDeviceId(attenListTempList.get(i).DeviceId);
                                bean.setImgPath(attenListTempList.get(i).ImgPath);
                                bean.setClassName(attenListTempList.get(i).ClassName);
                                bean.setsType(attenListTempList.get(i).sType);
                                bean.setDatetimeAttened(attenListTempList.get(i).DatetimeAttened);
                                attenListTemps.add(bean);

                                LineaListAtten.setVisibility(View.VISIBLE);
                                getData();
                            }
                        } else {
                            // A successful reply with no records hides the list, and the old rows
                            // stay in attenListTemps.
                            LineaListAtten.setVisibility(View.GONE);
                        }
                    } else {
                        // A code other than 1 and an unparsable reply both show the same
                        // cannot-reach-server toast.
                        T.show(AttenParentActivity.this, "无法连接服务器", 2000);
                    }
                } else {
                    T.show(AttenParentActivity.this, "无法连接服务器", 2000);
                }
            }

        } else if (apiInt == 80303) {
            LogUtil.e(result);
            if (!StringUtil.isEmpty(result)) {
                ReturnBeans<List<AttenPicsTemp>> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Atten_Pics));
                if (returnBean != null) {
                    // This reply type holds its code as a String, so it is compared with "1" and
                    // not with the int 1.
                    if (returnBean.getCode().equals("1")) {
                        List<AttenPicsTemp> attenPicsTempList = returnBean.getContent();
                        if (attenPicsTempList != null && attenPicsTempList.size() > 0) {
                            ArrayList<String> lUrl = new ArrayList<String>();

                            //1）遍历照片
                            for (int i = 0; i < attenPicsTempList.size(); i++) {
                                // Unlike the row click handler, this always builds the URL on the
                                // image upload path from deviceId and imgPath.
                                String url = "http://images.example:88/upload/AttenImg/"
                                        + attenPicsTempList.get(i).getDeviceId() + "/"
                                        + attenPicsTempList.get(i).getImgPath();
                                lUrl.add(url);
                            }

                            //3）传递照片
                            Intent intent = new Intent(this, ShareDetailActivity.class);
                            if (lUrl.size() > 0) {
                                intent.putStringArrayListExtra("img_url", lUrl);
                                startActivity(intent);
                            }
                        }
                    } else {
                        T.show(AttenParentActivity.this, "无法连接服务器", 2000);
                    }
                } else {
                    T.show(AttenParentActivity.this, "无法连接服务器", 2000);
                }
            }
        }
    }

    /**
     * Failures, cancellations and completion all leave the UI unchanged, so a failed request keeps
     * the previous data on screen.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {

    }


    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }


    @Override
    public void onFinished(int apiInt) {

    }


}
