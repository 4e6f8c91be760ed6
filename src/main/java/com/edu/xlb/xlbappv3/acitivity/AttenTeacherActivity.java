/*
 * Shows today's attendance for one of the teacher's classes: counts, an attended-percentage ring
 * and the student list. On startup a class is chosen from the locally stored list and the school's
 * attendance range is requested. The reply decides whether the time label is fixed to a whole day
 * or switchable between morning and afternoon, and then today's records are fetched for that class
 * and label. Picking another class or half-day fetches again. Tapping a student with no check-in
 * offers a teacher sign-in, and a successful sign-in repeats the range-then-records chain. Every
 * server reply comes back through onSuccess, told apart by the request code given to its
 * StringCallback.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.AttendAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SaveStudentAttenBean;
import com.edu.xlb.xlbappv3.entity.TeaAttTemp;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.RingPercentView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class AttenTeacherActivity extends BaseActivity implements View.OnClickListener, StringCallback.Callback {

    public static final String CLASS_ID = "CLASS_ID";
    public static final String CLASS_NAME = "CLASS_NAME";

    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.pop_name)
    TextView tv_class;
    @InjectView(R.id.attent_nodata)
    TextView attentNodata;
    @InjectView(R.id.student_list)
    RecyclerView student_list_recycler;


    @InjectView(R.id.rela_time_select)
    RelativeLayout rela_time_select;
    @InjectView(R.id.pop)
    RelativeLayout rela_class_select;
    @InjectView(R.id.iv_time_xiala)
    ImageView iv_time_xiala;
    @InjectView(R.id.pop_icon)
    ImageView iv_class_xiala;

    @InjectView(R.id.title_tv)
    TextView titleTv;
    /**
     * One request body is reused for every sign-in. Its class ID is set at startup and on each
     * class pick, and the other fields are overwritten on each sign-in.
     */
    private SaveStudentAttenBean saveStudentAttenBean = new SaveStudentAttenBean();


    RingPercentView percentView;//圆圈控件
    TextView unattendedPercentTv;//未签到百分比 x%
    TextView tv_unatt;//未到
    TextView tv_atted;//已到
    TextView tv_total;//总人数

    /**
     * Rebuilt from scratch on each attendance reply: not checked in (uAtt), attended (att), total,
     * and on leave (lea).
     */
    int uAtt = 0;
    int att = 0;
    int total = 0;
    int lea = 0;


    /*-----------------下拉框----------*/
    private PopupWindow mPopWindow;

    private XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter;

    /*--------------Student Adapter------------*/
    AttendAdapter attendAdapter;

    /*------------------------Data-----------------------*/
    String name = "";
    int ClassID = -1;
    /**
     * Read from the local database when the activity is constructed, before onCreate. If it is
     * null or empty, onCreate binds views but wires nothing further.
     */
    List<ClassInfoEntity> classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
    /**
     * The range reply's content. While it is null, or anything other than "yes", taps on the time
     * selector are ignored.
     */
    private String content;


    /**
     * The time label's text at the moment of the last records request, sent to the server as the
     * flag.
     */
    String Flag = "";
    int classId = -1;

    TeaAttTemp teaAttTemp;
    private int schoolID;
    private int ex_setUI;
    /**
     * Calendar.AM_PM of the current time, where 0 means morning and 1 means afternoon. It is used
     * only to pick the default time label.
     */
    int apm;
    /**
     * Set after a successful teacher sign-in, so the refresh that follows keeps the half-day the
     * user is viewing instead of resetting it to the clock's.
     */
    private boolean isFreshTag;//用来表明是否是新签到了。


/*-----------------------------数据获取----------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atten_activity_others);
        ButterKnife.inject(this);
        ex_setUI = getEx_setUI();
        titleTv.setText("考勤");
        if (classInfoEntities!=null&&classInfoEntities.size() > 0) {
            // A single class hides the drop-down arrow, and onClick also refuses to open the class
            // list unless there are more than one.
            if (classInfoEntities.size() < 2) {
                iv_class_xiala.setVisibility(View.GONE);
            }
            // The class at the index returned by getClassPosition supplies the class ID, both in
            // the field and in the request body, plus the school ID and the name shown later.
            int position = getClassPosition(classInfoEntities.size());
            ClassID = classInfoEntities.get(position).getID();//被选中班的id
            saveStudentAttenBean.setClassID(classInfoEntities.get(position).getID());
            schoolID = classInfoEntities.get(position).getSchoolID();
            name = classInfoEntities.get(position).getName();
            initViewAndData();
        }


    }

    /**
     * The school ID is concatenated into a one-field JSON body. The reply returns under code
     * 100101, and onSuccess then sets the time label and requests the records.
     */
    private void getAttRange() {
        //考勤范围
        String sJson = "{\"SchoolID\":" + schoolID + "}";
        HttpApi.GetAttRange(new StringCallback(this, 100101), sJson);
    }


    @SuppressLint("StringFormatInvalid")
    private void initViewAndData() {
        getAttRange();
        //头布局
        View headerView = LayoutInflater.from(this).inflate(R.layout.attend_activity_headerview, null);
        tv_unatt = (TextView) headerView.findViewById(R.id.tv_unatt);//未到班人数
        tv_atted = (TextView) headerView.findViewById(R.id.tv_atted);//已到班人数
        tv_total = (TextView) headerView.findViewById(R.id.tv_attend_total);//总人数
        unattendedPercentTv = (TextView) headerView.findViewById(R.id.unattended_percent_tv);
        percentView = (RingPercentView) headerView.findViewById(R.id.percent_view);


        // Until records arrive the header reads 100 percent unattended.
        unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent), 100) + "%");
        long time = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        apm = c.get(Calendar.AM_PM);


        // Listeners are only attached on this path, so with no stored classes the buttons do
        // nothing.
        tv_back.setOnClickListener(this);
        rela_time_select.setOnClickListener(this);
        rela_class_select.setOnClickListener(this);

        attendAdapter = new AttendAdapter();
        RecyclerViewHelper.initRecyclerViewV(this, student_list_recycler, true, false, attendAdapter);
        attendAdapter.addHeaderView(headerView);
        student_list_recycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final TeaAttenEntity entity = attendAdapter.getItem(position);
                // Only students whose iType is -1 (not yet checked in) get the sign-in dialog.
                // Taps on any other row do nothing.
                if (entity.iType == -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AttenTeacherActivity.this);
                    builder.setMessage("  是否为" + entity.getName() + "签到" + "\n（" + "只有班主任才能代签" + "）");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getTeacherAllograph(entity.getID(), entity.getName());
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }
            }
        });
    }


    //教师代签。
    public void getTeacherAllograph(int studentID, String name) {
        // The first stored user supplies the user ID, and its company ID replaces the school ID in
        // the body. The student's name goes into UserName. The current time label travels with the
        // request, and the reply returns under code 80202.
        UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        saveStudentAttenBean.setUserID(userInfoEntity.getID());
        saveStudentAttenBean.setSchoolID(userInfoEntity.getCompanyID());
        saveStudentAttenBean.setUserName(name);
        saveStudentAttenBean.setStudentID(studentID);
        saveStudentAttenBean.setUserType("学生");
        saveStudentAttenBean.setsType("老师代签");
        saveStudentAttenBean.setiType(0);
        HttpApi.allograph(new StringCallback(this, 80202), JsonUtil.toJson(saveStudentAttenBean), tv_time.getText().toString());
    }


    private void GetAmOrPmData() {
        // The label's visible text is used as the flag, so it is "全天" when the range is whole-day
        // and a half-day name otherwise. A new TeaAttTemp is built for each call, and the reply
        // returns under code 40001.
        Flag = tv_time.getText().toString();
        teaAttTemp = new TeaAttTemp();
        teaAttTemp.setClassID(ClassID);
        teaAttTemp.setFlag(Flag);
        HttpApi.GetTeaAttToday(new StringCallback(this, 40001), JsonUtil.toJson(teaAttTemp));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop:
                // The class list opens only when there is more than one class to choose from.
                if (classInfoEntities.size() > 1) {
                    tv_class.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                    iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showPopupWindows();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.rela_time_select:
                // The half-day picker opens only after the range reply said "yes".
                if (content != null && content.equals("yes")) {
                    tv_time.setTextColor(getResources().getColor(R.color.title_for_popupw_choose));
                    iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showPopupWindow();
                }
                break;
            // The morning and afternoon rows belong to the popup's layout. They use this same
            // listener, so their clicks land in this switch.
            case R.id.rl_am_select:
                initAmOrPm("上午");
                mPopWindow.dismiss();
                break;
            case R.id.rl_pm_select:
                initAmOrPm("下午");
                mPopWindow.dismiss();
                break;
        }
    }

    private void initAmOrPm(String string) {
        // Updating the label first matters because GetAmOrPmData reads the label text as its flag.
        tv_time.setText(string);
        tv_time.setTextColor(Color.parseColor("#1a1a1a"));
        iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
        GetAmOrPmData();
    }


    /*--------------------------------PopupWindow---------------------------------*/
    //show下拉框
    private void showPopupWindow() {
        // A new popup is created on every open and replaces mPopWindow. The true argument makes it
        // focusable.
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_time_select, null);
        // 创建一个PopuWidow对象
        mPopWindow = new PopupWindow(contentView,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout tv_am_select = (RelativeLayout) contentView.findViewById(R.id.rl_am_select);
        RelativeLayout tv_pm_select = (RelativeLayout) contentView.findViewById(R.id.rl_pm_select);
        tv_am_select.setOnClickListener(this);
        tv_pm_select.setOnClickListener(this);
        //在popupWindow消失后改变图片
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_time.setTextColor(getResources().getColor(R.color.title_for_popupw_default));
                iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });

        // A background drawable lets a tap outside the popup dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_time_select);
    }

    //show下拉框
    private void showPopupWindows() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(contentView,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);

        // The adapter gets the whole class list, so a row's position is also its index in
        // classInfoEntities.
        xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, ex_setUI);
        xlbLeaClassSelectAdapter.setAll(classInfoEntities);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The new class ID goes into both the field and the sign-in body, so the next
                // records request and the next sign-in use the picked class.
                ClassID = classInfoEntities.get(position).getID();//被选中班的id
                saveStudentAttenBean.setClassID(classInfoEntities.get(position).getID());
                name = "" + classInfoEntities.get(position).getName();
                tv_class.setText(name);
                tv_class.setTextColor(Color.parseColor("#1a1a1a"));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                GetAmOrPmData();
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_class.setTextColor(Color.parseColor("#999999"));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });

        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_class_select);
    }


    /**
     * @param result 成功方法
     * @param apiInt
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onSuccess(String result, int apiInt) {
        LogUtil.e(result);
        // An empty reply is ignored for every request code.
        if (!StringUtil.isEmpty(result)) {
            // The text is passed through StringUtil.removeXML before parsing, and
            // ApiInt.getApiType picks the target type for this request code.
            String json = StringUtil.removeXML(result);
            if (apiInt == 40001) {//考勤记录
                ReturnBean<List<TeaAttenEntity>> returnBean = JsonUtil.fromJson(json, ApiInt.getApiType(apiInt));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        List<TeaAttenEntity> teaAttenEntityList = returnBean.getContent();
                        if (teaAttenEntityList != null && teaAttenEntityList.size() > 0) {
                            attentNodata.setVisibility(View.GONE);
                            attendAdapter.setNewData(teaAttenEntityList);
                            // Counters are zeroed so that results from a previous class or
                            // half-day never add up.
                            total = 0;
                            att = 0;
                            uAtt = 0;
                            lea = 0;
                            for (int i = 0; i < teaAttenEntityList.size(); i++) {
                                // Set to the list size on each pass, so total equals the number of
                                // rows.
                                total = teaAttenEntityList.size();
                                //请假
                                if (teaAttenEntityList.get(i).iType == 2) {
                                    lea++;
                                }
                                //未考勤
                                if (teaAttenEntityList.get(i).iType == -1) {
                                    uAtt++;
                                }
                            }
                            // Whoever is neither on leave nor unchecked counts as attended.
                            att = total - uAtt - lea;
                            tv_total.setText(total + " 人");
                            // The "not arrived" figure counts unchecked students plus those on
                            // leave.
                            tv_unatt.setText(uAtt + lea + " 人");
                            tv_atted.setText(att + " 人");
                            NumberFormat numberFormat = NumberFormat.getInstance();
                            // 设置精确到小数点后2位
                            numberFormat.setMaximumFractionDigits(2);
                            // The float division keeps the fraction before truncation. For
                            // example, with 2 attended out of 3, 2f/3*100 is about 66.67, which
                            // becomes 66, so the ring shows 66 and the text shows 34 percent
                            // unattended. This branch runs only when the list is non-empty, so
                            // total is at least 1.
                            int percent = (int) (((float) att / total * 100));
                            percentView.setPercent(percent);
                            unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent), (100 - percent)) + "%");
                        } else {
                            attentNodata.setVisibility(View.VISIBLE);
                            tv_total.setText("0 人");
                            tv_unatt.setText("0 人");
                            tv_atted.setText("0 人");
                            percentView.setPercent(0);
                            unattendedPercentTv.setText(String.format(getString(R.string.unattend_percent), 100) + "%");
                            // An empty list replaces the previous class's rows so that stale
                            // students do not stay on screen.
                            List<TeaAttenEntity> teaAttenEntityList1 = new ArrayList<>();
                            attendAdapter.setNewData(teaAttenEntityList1);
                        }

                    } else {
                        // A reply that could not be parsed and a code other than 1 both show the
                        // same connection message.
                        T.show(this, "无法连接服务器", 2000);
                    }
                } else {
                    T.show(this, "无法连接服务器", 2000);
                }

            } else if (apiInt == 100101) {//考勤范围
                ReturnBean<String> returnBean = JsonUtil.fromJson(json, ApiInt.getApiType(apiInt));
                if (returnBean != null && returnBean.getCode() == 1) {
                    content = returnBean.getContent();
                    // "no" fixes the label to a whole day and hides the arrow. "yes" enables the
                    // half-day picker. Any other value shows the connection message and leaves the
                    // label unchanged.
                    if (content.equals("no")) {
                        tv_time.setText("全天");
                        iv_time_xiala.setVisibility(View.GONE);
                    } else if (content.equals("yes")) {
                        // After a sign-in the label already shows the half-day being viewed, so it
                        // is not reset from apm.
                        if (!isFreshTag) {
                            if (apm == 0) {
                                tv_time.setText("上午");
                            } else if (apm == 1) {
                                tv_time.setText("下午");
                            }
                        }
                        iv_time_xiala.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        iv_time_xiala.setVisibility(View.GONE);
                    }
                    // The class name reaches the screen only here, once the range reply has
                    // arrived.
                    tv_class.setText(name);
                    // This runs after the label is settled, because the records request reads its
                    // flag from the label.
                    GetAmOrPmData();
                }
            } else if (apiInt == 80202) {//教师代签
                ReturnBean<String> returnBean = JsonUtil.fromJson(json, ApiInt.getApiType(apiInt));
                if (returnBean == null) {
                    return;
                }
                returnBean.getMessage();
                // Any code other than -1 counts as success and starts the range-then-records
                // refresh, so the signed-in student's row and the counts update.
                if (returnBean.getCode()!=-1){
                    getAttRange();
                    isFreshTag=true;
                }
            }
        }
    }

    /**
     * Failed and cancelled requests change nothing on screen, and the previous data stays visible.
     */
    @Override
    public void onError(int api, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onCancelled(int api, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int api) {
    }
}
