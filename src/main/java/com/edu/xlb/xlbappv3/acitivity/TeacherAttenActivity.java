/*
 * Shows a teacher the attendance of one class for the current day part, and lets them switch class
 * or morning/afternoon. onCreate takes the first class from the local database, then asks the
 * server for the attendance range (request code 100101). That reply sets the time label and
 * triggers GetData, which requests the records (code 40001). The 40001 reply fills the student
 * list, counts leave and absent rows, and redraws the ArcTongJiTea chart. The two popups change
 * ClassID or the time label and then call GetData again; the label text is what gets sent as the
 * Flag and as the extra argument of getBean.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.TeacherAttenAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SaveStudentAttenBean;
import com.edu.xlb.xlbappv3.entity.TeaAttTemp;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.ui.CustomListView;
import com.edu.xlb.xlbappv3.util.ArcTongJiTea;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 教师考勤
 */
public class TeacherAttenActivity extends BaseActivity implements View.OnClickListener, StringCallback.Callback {
    public static final String CLASS_ID = "CLASS_ID";
    public static final String CLASS_NAME = "CLASS_NAME";
    private static final int REQUEST_CLASS = 2;
    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.tv_weiqiandao)
    TextView weiqiandao;
    @InjectView(R.id.tv_class)
    TextView tv_class;
    @InjectView(R.id.tv_zongcount)
    TextView tv_zongcount;
    @InjectView(R.id.tv_atted)
    TextView tv_atted;
    @InjectView(R.id.tv_unatt)
    TextView tv_unatt;
    @InjectView(R.id.leave_tv)
    TextView mLeaveTv;
    @InjectView(R.id.student_list)
    CustomListView student_list;
    @InjectView(R.id.rela_time_select)
    RelativeLayout rela_time_select;
    @InjectView(R.id.rela_class_select)
    RelativeLayout rela_class_select;
    @InjectView(R.id.iv_time_xiala)
    ImageView iv_time_xiala;
    @InjectView(R.id.iv_class_xiala)
    ImageView iv_class_xiala;
    @InjectView(R.id.teach_atten)
    LinearLayout teach_atten;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    /**
     * Replaced wholesale by each successful 40001 reply; initList only seeds it with an empty list
     * so the adapter has something to show before the first reply.
     */
    private List<TeaAttenEntity> teaAttenEntityList;
    /**
     * Holds the 100101 reply content. It is null until that reply arrives, and only the value
     * "yes" lets the time selector open.
     */
    private String content;
    /**
     * Shared by both popups: it refers to whichever popup was opened last, and that one is what
     * the click handlers dismiss.
     */
    private PopupWindow mPopWindow;
    private XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter;
    TeacherAttenAdapter teacherAttenAdapter;
    /**
     * One request object reused across sign-ins. The class id is set on create and on each class
     * pick, and getBean overwrites the remaining fields before every post.
     */
    private SaveStudentAttenBean saveStudentAttenBean = new SaveStudentAttenBean();
    TeaAttTemp teaAttTemp;
    int uAtt = 0;//未到
    int att = 0;//已到
    int total = 0;//总人数
    int lea = 0;//请假人数
    private int schoolID;
    String name = "";
    /**
     * Stays -1 when no stored class exists, and GetData then sends that -1 as ClassID.
     */
    int ClassID = -1;
    /**
     * Queried from the local database when the activity object is constructed, before onCreate
     * runs. It also backs the class popup, whose row positions index straight into it.
     */
    List<ClassInfoEntity> classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
    String Flag = "";
    int classId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_atten);
        ButterKnife.inject(this);
        titleTv.setText("考勤");
        initView();
        // With a null class list nothing is requested and the list adapter is never created. With
        // an empty list the requests still go out, using schoolID 0 and ClassID -1.
        if (classInfoEntities != null ) {
            if (classInfoEntities!=null&&classInfoEntities.size()>0){
                ClassID=classInfoEntities.get(0).getID();
                saveStudentAttenBean.setClassID(classInfoEntities.get(0).getID());
                schoolID = classInfoEntities.get(0).getSchoolID();
                name = classInfoEntities.get(0).getName();
            }
            // GetData is not called here; the attendance fetch starts only from the 100101 reply,
            // after the time label has been set from the range result.
            getAttRange();
            initList();
        }

    }

    /**
     * 考勤时间判断
     */
    private void getAttRange() {
        // Built by string concatenation, e.g. schoolID 12 gives {"SchoolID":12}. The reply comes
        // back to onSuccess tagged 100101.
        String sJson = "{\"SchoolID\":" + schoolID + "}";
        HttpApi.GetAttRange(new StringCallback(this, 100101), sJson);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Draws a first chart with att still 0, so the not-signed label starts at 100%. onSuccess
        // later removes and replaces this chart.
        teach_atten.addView(new ArcTongJiTea(this, att));
        tv_back.setOnClickListener(this);
        rela_time_select.setOnClickListener(this);
        rela_class_select.setOnClickListener(this);
        weiqiandao.setText((100 - att) + "%");

    }

    //考勤接口
    public void getBean(int studentID, String name) {
        UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        saveStudentAttenBean.setUserID(userInfoEntity.getID());
        saveStudentAttenBean.setSchoolID(userInfoEntity.getCompanyID());
        saveStudentAttenBean.setUserName(name);
        saveStudentAttenBean.setStudentID(studentID);
        saveStudentAttenBean.setUserType("学生");
        saveStudentAttenBean.setsType("老师代签");
        saveStudentAttenBean.setiType(0);
        HttpApi.allograph(new StringCallback(this, 80202), JsonUtil.toJson(saveStudentAttenBean).toString(), tv_time.getText().toString());
    }

    private void initList() {
        teaAttenEntityList = new ArrayList<TeaAttenEntity>();
        teacherAttenAdapter = new TeacherAttenAdapter(this);
        teacherAttenAdapter.setAll(teaAttenEntityList);
        student_list.setAdapter(teacherAttenAdapter);
    }

    private void GetData() {
        // Reads the time label at call time, so every caller changes the label before calling
        // this; the reply arrives tagged 40001.
        Flag = tv_time.getText().toString();
        teaAttTemp = new TeaAttTemp();
        teaAttTemp.setClassID(ClassID);
        teaAttTemp.setFlag(Flag);
        HttpApi.GetTeaAttToday(new StringCallback(this, 40001), JsonUtil.toJson(teaAttTemp).toString());
    }

    private void initData() {
        teaAttTemp = new TeaAttTemp();
        teaAttTemp.setClassID(ClassID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.rela_class_select:
                tv_class.setTextColor(Color.parseColor("#f39938"));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showPopupWindows();
                break;
            case R.id.rela_time_select:
                // The time popup opens only after the range reply said "yes"; while content is
                // null or "no", the tap does nothing.
                if (content != null && content.equals("yes")) {
                    tv_time.setTextColor(Color.parseColor("#f39938"));
                    iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showPopupWindow();
                }
                break;
            // These two ids belong to rows in the time popup, which registers this activity as
            // their click listener, so they arrive through the same switch.
            case R.id.rl_am_select:
                tv_time.setText("上午");
                tv_time.setTextColor(Color.parseColor("#1a1a1a"));
                iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                GetData();
                // Dismissing runs the dismiss listener set in showPopupWindow, which resets the
                // label colour and the arrow icon.
                mPopWindow.dismiss();
                break;
            case R.id.rl_pm_select:
                tv_time.setText("下午");
                tv_time.setTextColor(Color.parseColor("#1a1a1a"));
                iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                GetData();
                mPopWindow.dismiss();
                break;
        }
    }

    /**
     * 上午，下午
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_time_select, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout tv_am_select = (RelativeLayout) contentView.findViewById(R.id.rl_am_select);//上午
        RelativeLayout tv_pm_select = (RelativeLayout) contentView.findViewById(R.id.rl_pm_select);//下午
        tv_am_select.setOnClickListener(this);
        tv_pm_select.setOnClickListener(this);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_time.setTextColor(Color.parseColor("#999999"));
                iv_time_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        // Gives the popup a background drawable, which older Android releases require before
        // outside touches or the back key will dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_time_select);
    }

    /**
     * 班级选择
     */
    private void showPopupWindows() {
        //加载弹出框的布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);

        // Built fresh on each open and filled with the same classInfoEntities list, so list
        // positions match indexes into that list.
        xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, getEx_setUI());
        xlbLeaClassSelectAdapter.setAll(classInfoEntities);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates both ClassID, used by GetData, and the bean's class id, used by getBean,
                // so fetches and sign-ins target the same class.
                ClassID = classInfoEntities.get(position).getID();
                saveStudentAttenBean.setClassID(classInfoEntities.get(position).getID());
                name = "" + classInfoEntities.get(position).getName();
                tv_class.setText(name);
                tv_class.setTextColor(Color.parseColor("#1a1a1a"));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                GetData();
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


    @Override
    public void onSuccess(String result, int apiInt) {
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            // The cleaned string, not the raw result, is parsed; an empty result skips all
            // handling.
            String cleanResult = StringUtil.removeXML(result);
            if (apiInt == 40001) {
                // The parsed bean is cast from the raw ReturnBean type, and its content is
                // expected to be the list of student records.
                ReturnBean<List<TeaAttenEntity>> returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(cleanResult, ApiInt.getApiType(ApiInt.Get_TeaAttToday));
                if (returnBean != null) {
                    // Code 1 is treated as success. Any other code, or a bean that failed to
                    // parse, shows a two-second "无法连接服务器" toast.
                    if (returnBean.getCode() == 1) {
                        teaAttenEntityList = returnBean.getContent();
                        // An empty or null list clears the previous rows, counters and chart.
                        // It also guarantees total > 0 for the percentage below.
                        if (teaAttenEntityList != null && teaAttenEntityList.size() > 0) {
                            teacherAttenAdapter.setAll(teaAttenEntityList);
                            student_list.setAdapter(teacherAttenAdapter);
                            uAtt = 0;//未到
                            att = 0;//已到
                            total = 0;//总人数
                            lea = 0;//请假人数
                            for (int i = 0; i < teaAttenEntityList.size(); i++) {
                                total = teaAttenEntityList.size();
                                // iType 2 counts as leave and -1 as absent; every other value is
                                // counted as present through the subtraction below.
                                if (teaAttenEntityList.get(i).iType == 2) {
                                    lea++;
                                }
                                if (teaAttenEntityList.get(i).iType == -1) {
                                    uAtt++;
                                }
                            }
                            att = total - uAtt - lea;
                            tv_zongcount.setText(total + " 人");
                            tv_unatt.setText(uAtt + " 人");
                            mLeaveTv.setText(lea + " 人");
                            tv_atted.setText(att + " 人");

                            NumberFormat numberFormat = NumberFormat.getInstance();
                            // 设置精确到小数点后2位
                            numberFormat.setMaximumFractionDigits(2);
                            // This is the integer-truncated percentage of present over total. For
                            // example, total 8 with 1 absent and 1 on leave gives att 6, so
                            // 6/8*100 = 75 and the not-signed label shows 25%. Leave counts toward
                            // the not-signed share.
                            int percent = (int) ((float) att / (float) total * 100);
                            teach_atten.removeAllViews();

                            weiqiandao.setText((100 - percent) + "%");
                            teach_atten.addView(new ArcTongJiTea(this, percent));
                        } else {
                            teaAttenEntityList = new ArrayList<TeaAttenEntity>();
                            teacherAttenAdapter.setAll(teaAttenEntityList);
                            student_list.setAdapter(teacherAttenAdapter);
                            uAtt = 0;//未到
                            att = 0;//已到
                            total = 0;//总人数
                            lea = 0;//请假人数
                            tv_zongcount.setText(total + " 人");
                            tv_unatt.setText(uAtt + " 人");
                            mLeaveTv.setText(lea + " 人");
                            tv_atted.setText(att + " 人");
                            teach_atten.removeAllViews();
                            // att is 0 here, so the label reads 100% and the chart is drawn with
                            // 0.
                            weiqiandao.setText((100 - att) + "%");
                            teach_atten.addView(new ArcTongJiTea(this, att));
                        }
                    } else {
                        T.show(this, "无法连接服务器", 2 * 1000);
                    }

                } else {
                    T.show(this, "无法连接服务器", 2 * 1000);
                }
            } else if (apiInt == 100101) {
                ReturnBean<String> returnBean = (ReturnBean) com.edu.xlb.xlbappv3.util.JsonUtil.toBean(cleanResult, ApiInt.getApiType(ApiInt.GetAttRange));
                // When the reply is missing or its code is not 1, nothing further happens: the
                // labels keep their values and no attendance fetch is made.
                if (returnBean != null && returnBean.getCode() == 1) {
                    content = returnBean.getContent();
                    // "no" sets the label to 全天 and hides the arrow, and "yes" starts on 上午 with
                    // the arrow shown. Any other value shows a toast and hides the arrow, but
                    // leaves the time label unchanged.
                    if (content.equals("no")) {
                        tv_time.setText("全天");
                        iv_time_xiala.setVisibility(View.GONE);
                    } else if (content.equals("yes")) {
                        tv_time.setText("上午");
                        iv_time_xiala.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                        iv_time_xiala.setVisibility(View.GONE);
                    }
                    // All three branches fall through to here, so the class name is shown and the
                    // first attendance fetch is made with whatever the time label now holds.
                    tv_class.setText(name);
                    GetData();
                }
            }
        }
    }

    /**
     * Request failures, cancellation and completion are all ignored, so a failed fetch leaves the
     * previous counts on screen without a message.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int apiInt) {

    }


}
