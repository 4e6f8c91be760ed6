/*
 * Shows a week of menus as seven ViewPager pages, one per weekday, kept in step with a RadioGroup
 * of day tabs and a row of day-and-date labels. onCreate reads the launch extras and the locally
 * stored user, students and classes; initUsers then fills the shared request bean by userType and
 * asks for the course list. The reply comes back to onSuccess under request code 20004 and is
 * drawn by DrawDietTable, or by DrawDietTableNull when there is nothing to show. The selector
 * popups, the week popup and the broadcast receiver update bean and resend that request, and a
 * successful delete resends it too, so bean, classID, schoolID, flag and courseList are state
 * shared by every path. init must run before any reply is drawn, because group, ll_day and mMonth
 * are found in checked.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.GridViewAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.CourseInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.DateUtil;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * @ 食谱
 */
public class FoodInfoActivity extends BaseActivity implements View.OnClickListener, StringCallback.Callback {
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.vPager)
    ViewPager vPager;
    /**
     * Seven day pages, rebuilt on every draw by DrawDietTable or DrawDietTableNull and handed to a
     * new MyViewPagerAdapter in setPager.
     */
    private List<View> views;
    /**
     * ll_day, mMonth, group and the divide_ views are looked up by hand in checked rather than
     * injected.
     */
    private LinearLayout ll_day;
    private TextView mMonth;
    /**
     * Week-selection popup, replaced by each showPopupWindow call and kept so getFoodInfo can
     * dismiss it once a week is picked.
     */
    private PopupWindow mPopWindow;
    @InjectView(R.id.iv_send)
    ImageView iv_send; //添加食谱界面跳转按钮
    @InjectView(R.id.edit_iv)
    ImageButton edit_iv; //修改食谱时间按钮
    @InjectView(R.id.food_devider)
    View devider_view;
    @InjectView(R.id.no_child)
    TextView tv_nochild;
    private ZProgressHUD mProgress;
    /**
     * Seven tab underlines; inLabelAnimation colours the one matching the selected index and makes
     * the other six transparent.
     */
    private View divide_1, divide_2, divide_3, divide_4, divide_5, divide_6, divide_7;
    private RadioGroup group;
    /**
     * Request body for every course-list call. It is created in initUsers, so getFoodInfo returns
     * early while it is still null.
     */
    private CourseInfoEntity bean;
    /**
     * Last course list received. onClick clears it, and the non-1 reply branch redraws only when
     * it is empty.
     */
    private List<CourseInfoEntity> courseList;
    /**
     * Read from the local database when the activity object is constructed, before onCreate runs;
     * initParent and showStudentsPop index into it.
     */
    private List<StudentEntity> studentEntities = DbHelper.getInstance().search(StudentEntity.class);
    /**
     * Current month from DateUtil, set in DrawDietTable; setData greys out the day labels whose
     * month differs from it.
     */
    private int thisMonth;
    /**
     * Page sent with the course-list requests. It is never changed here, while the reload after a
     * delete sends "0" instead.
     */
    private int pageNum = 1;
    /**
     * When true, showProgress skips the loading HUD. It is set by the broadcast receiver and
     * cleared in onCreate and onClick.
     */
    private boolean isRefresh;//更换选择相应的条件是否需要刷新
    /**
     * Action the receiver listens for; a broadcast with this action reloads the current week.
     */
    public static final String UPDATE_ALBUM = "action.UploadPic";
    /**
     * Starts as getEx_setUI() and may be replaced by initMaster or by a student choice. The value
     * 2 selects the _pm colours and, for principals, the grade/class popup.
     */
    private int ex_setUI;
    private String name;
    /**
     * Set when a delete succeeds, so that the following 20004 reply closes the HUD with the delete
     * text instead of the load text. It is reset once used.
     */
    private boolean isDeleteFood;
    /**
     * Launch extra, default -1. Values above 1 make initTeacher and initParent select this class
     * instead of the stored position.
     */
    private int classId;
    /**
     * DateCreated holds the date part of the launch date, and dateCreated the whole dashed value
     * or the literal "dateCreated" when no date was given.
     */
    private String DateCreated;
    private String dateCreated;
    /**
     * Registers mRefreshBroadcastReceiver for UPDATE_ALBUM; init calls it once and onDestroy
     * unregisters the receiver.
     */
    public void myReceiver() {  //注册刷新广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_ALBUM);
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Android throws IllegalArgumentException when the receiver is not registered; that
        // exception is swallowed here.
        try {
            unregisterReceiver(mRefreshBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-empty action reloads. The role is re-read from preferences (default -1),
            // isRefresh keeps the HUD hidden, and getFoodInfo resends bean with the current flag.
            if (!StringUtil.isEmpty(intent.getAction())) {
                userType = PreferenceUtils.getPrefInt(FoodInfoActivity.this, "ROLE", -1);
                isRefresh = true;
                getFoodInfo();
            }
        }
    };
    /**
     * Current school and class selection. It is copied into bean before requests and into the
     * extras passed to Publish_Food and AlterFood.
     */
    int schoolID = 0;
    int classID = 0;
    String className, schoolName;
    String datetime = "";
    String studentname = "";
    /**
     * Class choices for showClassPop: the stored classes for type 1, or the server list headed by
     * a "全校" entry for principals.
     */
    private List<ClassInfoEntity> classInfoEntities = new ArrayList<>();//班级
    private UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
    /**
     * Week flag copied into bean by initUsers and getFoodInfo; the three entries of the week popup
     * set it.
     */
    String flag = "";
    /**
     * Grades with their class lists, loaded from PrinClassResult in initMaster when ex_setUI is 2.
     * showMasterPop indexes into it.
     */
    private List<PrinClassBean> allClassBeen;
    // 园长的tag
    private int classPosition;
    /**
     * The last grade/class indices picked in the principal popup; they are passed back in so the
     * popup reopens on the same item.
     */
    private int gradePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        // inject must come before any use of the injected fields, including title_tv on the next
        // line.
        ButterKnife.inject(this);
        ex_setUI = getEx_setUI();
        title_tv.setText("食谱");
        edit_iv.setImageResource(R.drawable.icon_calendar);
        dateCreated = getIntent().getStringExtra("DateCreated");
        // The extra is compared with the literal "dateCreated", so it must be present. Any other
        // value is normalised: "Y/M/D hh:mm:ss" becomes "Y-M-D hh:mm:ss", and DateCreated keeps
        // "Y-M-D" for the request bean.
        if(!dateCreated.equals("dateCreated")) {
            dateCreated = dateCreated.replaceAll("/","-");
            String[] split = dateCreated.split(" ");
            DateCreated = split[0];
        }
        classId = getIntent().getIntExtra("classId",-1);
        List<UserInfoEntity> userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
        // name is the first stored user's name and is later passed to AlterFood; it stays null
        // when no user is stored.
        if (userInfoEntities != null && userInfoEntities.size() != 0) {
            name = userInfoEntities.get(0).getName();
        }
        // init runs before initUsers so the HUD, the receiver and the RadioGroup/ll_day/mMonth
        // lookups exist before the first reply is drawn.
        init();
        // Offline, nothing is requested and bean stays null, so a later broadcast also returns
        // early in getFoodInfo and the pager remains empty.
        if (NetworkUtil.isNetworkConnected(this)) {
            edit_iv.setVisibility(View.VISIBLE);
            isRefresh = false;
            initUsers();
        } else {
            edit_iv.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), R.string.hintNetwork, Toast.LENGTH_LONG).show();
        }
    }

    private void init() {
        mProgress = new ZProgressHUD(this);
        myReceiver();
        backListener();
        checked();
    }

    private void showProgress() {
        if (!isRefresh) {
            mProgress.setMessage("加载食谱中");
            if (!mProgress.isShowing())
                mProgress.show();
        }
    }

    /**
     * 按用户类型初始化并加载本周食谱
     */
    public void initUsers() {
        // A fresh bean is built on each call: the flag for the current week, type "Food", the user
        // type and the launch date.
        bean = new CourseInfoEntity();
        flag = "本周";
        bean.setFlag(flag);
        bean.setType("Food");
        bean.setCaredByID(userType);
        bean.setDateCreated(DateCreated);
        // Each role helper writes school and class into bean. A false return stops here, before
        // the week button is wired and before any request. Any other userType skips all three
        // helpers and goes straight to the class check below.
        switch (userType) {   //判断类型
            case 1:
                if(!initTeacher())return;
                break;
            case 2://用户为家长时
                if(!initParent()) return;
                break;
            case 3://用户为园长时
                if(!initMaster()) return;
                break;
        }
        edit_iv.setOnClickListener(this);
        // A zero class ID stops non-principals with a placeholder. A principal's request is sent
        // regardless.
        if (userType != 3 && bean.getClassID() == 0) {
            DrawDietTableNull("没有班级信息");
        } else {
            HttpApi.getCourseList(new StringCallback(FoodInfoActivity.this,
                    20004), JsonUtil.toJson(bean), String.valueOf(pageNum));
        }
    }

    /**
     * Loads the stored classes. With classId above 1 it looks that ID up only for its display
     * name; otherwise it takes the entry at getClassPosition. With no stored classes it shows a
     * message and returns false.
     */
    private boolean initTeacher() {
        classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
        mPop.setVisibility(View.VISIBLE);
        if (classInfoEntities != null && classInfoEntities.size() > 0) {
            if(classId>1){
                classID = classId;
                for (int i = 0; i <classInfoEntities.size() ; i++) {
                    // If no stored class has this ID, className keeps its previous value while
                    // classID is still set.
                    if(classInfoEntities.get(i).getID() == classID){
                        className = classInfoEntities.get(i).getName();
                    }
                }
            }else {
                // The returned position is used directly as a list index, so it must be below the
                // list size.
                int position = getClassPosition(classInfoEntities.size());
                classID = classInfoEntities.get(position).getID();
                className = classInfoEntities.get(position).getName();
            }

            // The school comes from the logged-in user record, not from the chosen class.
            schoolID = userInfoEntity.getCompanyID();
            schoolName = userInfoEntity.getCompany();
            bean.setSchoolID(schoolID);
            bean.setClassID(classID);
            mPopName.setText(className);
            // With one class there is nothing to switch to, so the selector is hidden.
            if(classInfoEntities.size()<2){
                mPop.setVisibility(View.GONE);
            }
            return true;
        } else {
            // With no classes, publishing, class selection and the week button are all hidden, and
            // the message stands in for the table.
            iv_send.setVisibility(View.GONE);
            mPop.setVisibility(View.GONE);
            tv_nochild.setText("暂无班级信息");
            tv_nochild.setVisibility(View.VISIBLE);
            edit_iv.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * When ex_setUI is 2, selects the first class of the first stored grade and labels it "全校".
     * Otherwise it requests the class list (reply 20005) and classID keeps its value meanwhile.
     * Afterwards ex_setUI is overwritten from the user record, so the branch above was decided by
     * getEx_setUI.
     */
    private boolean initMaster() {
        mPop.setVisibility(View.VISIBLE);
        if(userInfoEntity != null){
            if(ex_setUI==2){
                PrinClassResult classResult = DbHelper.getInstance()
                        .searchFirst(PrinClassResult.class);
                // With no stored principal class result, nothing is requested and no placeholder
                // is drawn.
                if(classResult == null)return false;  //初始化全班信息
                allClassBeen = classResult.getAllClassList();
                // Requires at least one grade holding at least one class.
                classID = allClassBeen.get(0).getClassList().get(0).getId();
                className = "全校";
                mPopName.setText(className);
            }else {
                getSchoolClassList();  //得到班级信息
            }
            ex_setUI = userInfoEntity.getEx_SetUI();
            schoolID = userInfoEntity.getCompanyID();
            bean.setSchoolID(schoolID);
            bean.setClassID(classID);
            // Sent with the Flag, Type and DateCreated that initUsers has already set. For
            // principals initUsers then sends a second 20004 as well.
            HttpApi.getCourseList(new StringCallback(FoodInfoActivity.this, 20004),
                    JsonUtil.toJson(bean), String.valueOf(pageNum));
            return true;
        }else {
            iv_send.setVisibility(View.GONE);
            mPop.setVisibility(View.GONE);
            tv_nochild.setText("暂无食谱");
            tv_nochild.setVisibility(View.VISIBLE);
            edit_iv.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Picks a child either by matching classId against each stored student's class, or by the
     * position saved under "changestudents_position" (default 0). It returns false with a message
     * when no students are stored.
     */
    private boolean initParent() {
        iv_send.setVisibility(View.GONE); //家长无法发布食谱
        mPop.setVisibility(View.VISIBLE);
        if(studentEntities != null && studentEntities.size()>0){
            int stuPosition = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);
            if(classId > 1){
                classID = classId;
                // Every student in the class overwrites the name and school, so the last match
                // wins. If none match, both keep their earlier values.
                for (int i = 0; i < studentEntities.size(); i++) {
                    if(studentEntities.get(i).getClassID() == classID){
                        studentname = studentEntities.get(i).getName();
                        schoolID = studentEntities.get(i).getSchoolID();
                    }
                }
            }else {
                // The saved position is used directly as an index into the stored student list.
                classID = studentEntities.get(stuPosition).getClassID();
                schoolID = studentEntities.get(stuPosition).getSchoolID();
                studentname = studentEntities.get(stuPosition).getName();
            }
            bean.setSchoolID(schoolID);
            bean.setClassID(classID);
            mPopName.setText(studentname);
            if(studentEntities.size()<2){
                mPop.setVisibility(View.GONE);
            }
            return true;
        }else {
            mPop.setVisibility(View.GONE);
            tv_nochild.setText("暂无学生信息");
            tv_nochild.setVisibility(View.VISIBLE);
            edit_iv.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * 得到班级信息
     */
    private void getSchoolClassList() {
        // Builds the JSON body by hand: a school id of 12 gives {"SchoolID":12}. The reply is
        // routed through onSuccess under 20005 to getClassList.
        String sJson = "{\"SchoolID\":" + getSchoolId() + "}";
        HttpApi.GetClassList(new StringCallback(this, 20005), sJson);
    }

    public void backListener() {
        // The extras are read at click time, so they reflect the latest selector choice.
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("schoolID", schoolID);
                intent.putExtra("schoolName", schoolName);
                intent.putExtra("classID", classID);
                intent.putExtra("className", className);
                intent.putExtra("userid", userInfoEntity.getID());
                intent.setClass(FoodInfoActivity.this, Publish_Food.class);
                startActivity(intent);
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodInfoActivity.this.finish();
            }
        });
        // The selector shares onClick's R.id.pop branch.
        mPop.setOnClickListener(this);
    }

    /**
     * Routes replies by request code: 10007 for a delete, 20004 for the course list, 20005 for the
     * principal class list. An empty result does nothing beyond clearing the tab check.
     */
    @Override
    public void onSuccess(String result, int apiInt) {
        // The tab selection is cleared before the reply is known; setPager checks a tab again once
        // a table is drawn.
        group.clearCheck();
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            // removeXML strips the wrapper from the raw result, and every branch below parses the
            // stripped text.
            String s = StringUtil.removeXML(result);
            switch (apiInt) {
                // On code 1, isDeleteFood is set and the list is reloaded with page "0". The HUD
                // stays open so that the 20004 reply closes it with the delete text. Other codes
                // and unparsable replies close it with the failure text.
                case 10007:
                    ReturnBean returnBean = JsonUtil.fromJson(s,
                            ApiInt.getApiType(ApiInt.Delete_Food));
                    if (returnBean != null) {
                        if (returnBean.getCode() == 1) {
                            isDeleteFood = true;
                            HttpApi.getCourseList(new StringCallback(FoodInfoActivity.this,
                                            20004), JsonUtil.toJson(bean),
                                    "0");
                        } else {
                            mProgress.dismissWithFailure(getString(R.string.delete_food_failure));
                        }
                    } else {
                        mProgress.dismissWithFailure(getString(R.string.delete_food_failure));
                    }
                    break;
                // Code 1 with items draws the table, and code 1 with none draws the placeholder;
                // an unparsable reply also draws the placeholder. Each path closes an open HUD
                // with the delete text when isDeleteFood is set, otherwise with the load text.
                case 20004: //食谱
                    ReturnBean<List<CourseInfoEntity>> courseListBean =
                            JsonUtil.fromJson(s,
                                    ApiInt.getApiType(ApiInt.Course_List));
                    if (courseListBean != null) {
                        if (courseListBean.getCode() == 1) {
                            courseList = courseListBean.getContent();
                            if (courseList != null && courseList.size() > 0) {
                                if (mProgress.isShowing()) {
                                    if(isDeleteFood){
                                        mProgress.dismissWithSuccess(getString(R.string.delete_food_success));
                                        isDeleteFood = false;
                                    }else{
                                        mProgress.dismissWithSuccess("加载完成");
                                    }
                                }
                                DrawDietTable();
                            } else {
                                if (mProgress.isShowing()){
                                    if(isDeleteFood){
                                        mProgress.dismissWithSuccess(getString(R.string.delete_food_success));
                                        isDeleteFood = false;
                                    }else{
                                        mProgress.dismissWithSuccess("加载完成");
                                    }
                                }
                                DrawDietTableNull("暂无食谱");
                            }
                        } else {
                            // On a non-1 code the table is only redrawn when no list is held.
                            // onClick clears courseList, so after any click the placeholder is
                            // drawn.
                            if (courseList == null || courseList.isEmpty()) {
                                if (mProgress.isShowing()){
                                    if(isDeleteFood){
                                        mProgress.dismissWithSuccess(getString(R.string.delete_food_success));
                                        isDeleteFood = false;
                                    }else{
                                        mProgress.dismissWithSuccess("加载完成");
                                    }
                                }
                                DrawDietTableNull("暂无食谱");
                            }
                        }
                    }
                    else {
                        if (mProgress.isShowing()){
                            if(isDeleteFood){
                                mProgress.dismissWithSuccess(getString(R.string.delete_food_success));
                                isDeleteFood = false;
                            }else{
                                mProgress.dismissWithSuccess("加载完成");
                            }
                        }
                        DrawDietTableNull("暂无食谱");
                    }
                    break;
                case 20005:
                    getClassList(s);//班级信息
                    break;
            }
        }
    }

    /**
     * Replaces classInfoEntities with the parsed server list, or an empty list when parsing fails.
     * A "全校" entry built with only a name is inserted at index 0 and selected. With no server
     * classes only that entry remains, so the selector is hidden. bean is not touched, and no menu
     * request is made here.
     */
    private void getClassList(String s) {
        classInfoEntities = JsonUtil.fromJson(
                StringUtil.removeXML(s), ApiInt.getApiType(ApiInt.Class_List));
        if(classInfoEntities == null)classInfoEntities = new ArrayList<>();
        ClassInfoEntity classInfoEntity = new ClassInfoEntity();
        classInfoEntity.setName("全校");
        classInfoEntities.add(0,classInfoEntity);
        classID = classInfoEntity.getID();
        mPopName.setText(classInfoEntity.getName());
        if(classInfoEntities.size()<2){
            mPop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallback) {
        if (20004 == apiInt) {
            if (mProgress.isShowing()){
                if(isDeleteFood){
                    mProgress.dismissWithFailure(getString(R.string.delete_food_success));
                    isDeleteFood = false;
                }else{
                    mProgress.dismissWithFailure("加载失败,请重试");
                }
            }
            DrawDietTableNull("暂无食谱");
        } else if (10007 == apiInt) {
            mProgress.dismissWithFailure(getString(R.string.delete_food_failure));
        }
    }

    /**
     * Cancellation and completion are ignored; the HUD is closed from onSuccess and onError.
     */
    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int apiInt) {

    }


    /**
     * Shared handler for the selector, back, the week button and the three popup week entries. The
     * held list is cleared first, so a later non-1 reply draws the placeholder, and isRefresh is
     * reset so the HUD shows again. Class and student popups need more than one entry, while for
     * type 3 with ex_setUI 2 the principal popup always opens.
     */
    @Override
    public void onClick(View v) {  //实现点击事件，与星期的点击
        if (courseList != null)
            courseList.clear();
        isRefresh = false;
        switch (v.getId()) {
            case R.id.pop: //修改班级image
                switch (userType) {
                    case 1:
                        if(classInfoEntities.size() > 1) {
                            showClassPop();
                        }
                        break;
                    case 2:
                        if(studentEntities.size() >1 ) {
                            showStudentsPop();
                        }
                        break;
                    case 3:
                        if (ex_setUI == 2) showMasterPop();
                        else if(classInfoEntities.size() > 1) {
                            showClassPop();
                        }
                        break;
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:  //修改
                showPopupWindow();
                break;

            // Each week entry sets flag and reloads; getFoodInfo also dismisses the popup.
            case R.id.tv_last_week:
                flag = "上周";
                getFoodInfo();
                break;
            case R.id.tv_this_week:
                flag = "本周";
                getFoodInfo();
                break;
            case R.id.tv_next_week:
                flag = "下周";
                getFoodInfo();
                break;
        }
    }

    /**
     * 显示园长弹出菜单
     */
    private void showMasterPop(){
        // The listener maps the chosen grade and class indices to a class in allClassBeen,
        // remembers the indices, updates bean and reloads. This popup opens from the type-3
        // branch, where the zero-class check does not stop the request.
        SharePopupWindowUtils.principalPop(this, allClassBeen, ex_setUI, gradePosition,
                classPosition, new SharePopupWindowUtils.OnPrincipalItemClickListener() {
                    @Override
                    public void onPrincipalItemClick(int gradPos, int classPos) {
                        gradePosition = gradPos;
                        classPosition = classPos;
                        classID = allClassBeen.get(gradPos).getClassList().get(classPos).getId();
                        className = allClassBeen.get(gradPos).getClassList().get(classPos).getName();
                        mPopName.setText(className);
                        bean.setClassID(classID);
                        if(userType != 3 && bean.getClassID() == 0){
                            DrawDietTableNull("没有班级信息");
                        }else {
                            showProgress();
                            HttpApi.getCourseList(new StringCallback(FoodInfoActivity.this, 20004),
                                    JsonUtil.toJson(bean), String.valueOf(pageNum));
                        }
                    }
                });
    }

    /**
     * 显示班级的popWindow
     */
    private void showClassPop(){
        // Before reloading, school, class and user type are copied into bean again, so the reply
        // matches the tapped class. For principals, index 0 is the "全校" entry added by
        // getClassList.
        SharePopupWindowUtils.classPop(this, ex_setUI, classInfoEntities,
                new SharePopupWindowUtils.OnClassItemClickListener() {
                    @Override
                    public void onClassItemClick(int position) {
                        classID = classInfoEntities.get(position).getID();
                        className = classInfoEntities.get(position).getName();
                        mPopName.setText(className);
                        bean.setSchoolID(schoolID);
                        bean.setClassID(classID);
                        bean.setCaredByID(userType);
                        if(userType != 3 && bean.getClassID() == 0){
                            DrawDietTableNull("没有班级信息");
                        }else {
                            showProgress();
                            HttpApi.getCourseList(new StringCallback(FoodInfoActivity.this, 20004),
                                    JsonUtil.toJson(bean), String.valueOf(pageNum));
                        }

                    }
                });
    }

    /**
     * 显示学生弹出菜单
     */
    private void showStudentsPop(){
        // Choosing a child can change both school and class. It also updates ex_setUI, which
        // setPmUiTag applies to the month label before the reload; the label is not updated when
        // the class ID is 0.
        SharePopupWindowUtils.studentsPop(FoodInfoActivity.this, studentEntities, ex_setUI,
                new SharePopupWindowUtils.OnStudentsItemClickListener() {
                    @Override
                    public void onStudentsItemClick(int position) {
                        classID = studentEntities.get(position).getClassID();
                        className = studentEntities.get(position).getClassName();
                        schoolID = studentEntities.get(position).getSchoolID();
                        schoolName = studentEntities.get(position).getSchoolName();
                        studentname = studentEntities.get(position).getName();
                        bean.setSchoolID(schoolID);
                        bean.setClassID(classID);
                        bean.setCaredByID(userType);
                        if (userType != 3 && bean.getClassID() == 0) {
                            DrawDietTableNull("没有班级信息");
                        } else {
                            ex_setUI = studentEntities.get(position).getEx_SetUI();
                            setPmUiTag();
                            showProgress();
                            HttpApi.getCourseList(new StringCallback(FoodInfoActivity.this, 20004),
                                    JsonUtil.toJson(bean), String.valueOf(pageNum));
                        }

                    }
                });
    }
    /**
     * Reloads with the current flag without changing the school or class. It returns early when
     * initUsers never built bean, as happens when the screen starts offline.
     */
    private void getFoodInfo() {
        if (bean == null) return;
        bean.setFlag(flag);
        bean.setCaredByID(userType);
        if (mPopWindow != null)
            mPopWindow.dismiss();
        if (userType != 3 && bean.getClassID() == 0) {
            DrawDietTableNull("没有班级信息");
        } else {
            showProgress();
            HttpApi.getCourseList(new StringCallback(FoodInfoActivity.this,
                    20004), JsonUtil.toJson(bean), String.valueOf(pageNum));
        }
    }

    private void showPopupWindow() {
        // A new focusable popup is inflated on each call and stored in mPopWindow; its three
        // entries are routed to onClick.
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_week_select, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView tv_last_week = (TextView) contentView.findViewById(R.id.tv_last_week);
        TextView tv_this_week = (TextView) contentView.findViewById(R.id.tv_this_week);
        TextView tv_next_week = (TextView) contentView.findViewById(R.id.tv_next_week);
        tv_last_week.setOnClickListener(this);
        tv_this_week.setOnClickListener(this);
        tv_next_week.setOnClickListener(this);

        //popup背景
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // A background drawable lets touches outside the popup dismiss it. The popup is shown
        // below edit_iv, shifted 50 px to the right.
        mPopWindow.showAsDropDown(edit_iv, 50, 0);
    }

    /**
     * Colours the month label from ex_setUI: 2 uses tv_color_only_pm, any other value
     * tv_color_only_pre. This is the same pair inLabelAnimation uses.
     */
    private void setPmUiTag() {
        if (ex_setUI == 2)
            mMonth.setTextColor(ContextCompat.getColor(FoodInfoActivity.this, R.color.tv_color_only_pm));
        else mMonth.setTextColor(ContextCompat.getColor(FoodInfoActivity.this, R.color.tv_color_only_pre));
    }

    /**
     * @ 加载ui  动态添加食谱
     */
    private void DrawDietTable() {
        // Groups courseList by start date and turns each date into a weekday index. It then builds
        // seven pages: a day with entries lists one item_food view per course, and a day without
        // shows the no-food text. It ends with setData and setPager. It is called only when
        // courseList is non-empty.
        devider_view.setVisibility(View.VISIBLE);
        views = new ArrayList<>();
        group.removeAllViews();
        group.clearCheck();
        List<Map.Entry<String, List<CourseInfoEntity>>> sortMap = getSortGroup(courseList);
        List<Integer> dayOfWeek = new ArrayList<>();
        int i;
        for (i = 0; i < sortMap.size(); i++) {
            Map.Entry<String, List<CourseInfoEntity>> mapping = sortMap.get(i);
            // The DateUtil weekday minus one becomes the page index that the loop below compares
            // against i. dayOfWeek is filled in sortMap order.
            int tempday = DateUtil.getWeekOfDateYearMonthDay(mapping.getKey()) - 1;
            if (!dayOfWeek.contains(tempday))
                dayOfWeek.add(tempday);
        }
        // thisMonth is refreshed here before setData compares each day's month against it.
        thisMonth = DateUtil.getMonth();
        for (i = 0; i < 7; i++) {
            Map.Entry<String, List<CourseInfoEntity>> mapping = null;
            LayoutInflater inflater = getLayoutInflater();
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.food_list, null);
            LinearLayout food_view = (LinearLayout) view.findViewById(R.id.ll_food);
            ScrollView sv_food = (ScrollView) view.findViewById(R.id.sv_food);
            TextView tv_food = (TextView) view.findViewById(R.id.tv_no_food);
            // The lookup scans all of dayOfWeek, and the last position equal to i selects the
            // sortMap entry at that same position.
            if (dayOfWeek.contains(i)) {
                for (int j = 0; j < dayOfWeek.size(); j++) {
                    if (dayOfWeek.get(j) == i)
                        mapping = sortMap.get(j);
                }
                List<CourseInfoEntity> dayFood = null;
                int maxFood = 0;
                if (mapping != null) {
                    dayFood = mapping.getValue();
                    maxFood = dayFood.size();
                }
                for (int j = 0; j < maxFood; j++) {
                    View foodView = inflater.inflate(R.layout.item_food, null);
                    TextView tv_foodTime = (TextView) foodView.findViewById(R.id.tv_foodTime);
                    TextView tv_foodName = (TextView) foodView.findViewById(R.id.tv_foodName);
                    CustomGridView view_group = (CustomGridView) foodView.findViewById(R.id.view_group);
                    ImageView img_add = (ImageView) foodView.findViewById(R.id.img_add);
                    ImageView img_del = (ImageView) foodView.findViewById(R.id.img_delete);
                    TextView tv_remark = (TextView) foodView.findViewById(R.id.tv_remark);
                    TextView tv_sptime = (TextView) foodView.findViewById(R.id.tv_sptime);
                    TextView nonePicTv = (TextView) foodView.findViewById(R.id.none_pic_tv);
                    TextView picSizeTv = (TextView) foodView.findViewById(R.id.pic_size_tv);
                    RelativeLayout rl_remark = (RelativeLayout) foodView.findViewById(R.id.rl_remark);
                    // The time range keeps the first five characters after the space. "D 08:30:00"
                    // and "D 09:00:00" give "08:30-09:00", so both values need a space followed by
                    // a time.
                    String[] split = dayFood.get(j).getStartDT().split(" ");
                    String[] split1 = dayFood.get(j).getEndDT().split(" ");
                    tv_sptime.setText(split[1].substring(0, 5) + "-" + split1[1].substring(0, 5));
                    tv_foodTime.setText(dayFood.get(j).getTimeSpan());
                    tv_foodName.setText(dayFood.get(j).getTitle());
                    if (!StringUtil.isEmpty(dayFood.get(j).getContents())) { //显示备注
                        rl_remark.setVisibility(View.VISIBLE);
                        tv_remark.setText("备注 : " + dayFood.get(j).getContents());
                    } else {
                        rl_remark.setVisibility(View.GONE);
                    }
                    List<CourseInfoEntity.UFInfoEntity> beans =
                            dayFood.get(j).getUFInfo();
                    // 0 photos show the no-photo text. 1 to 3 show the grid without a badge. More
                    // show the badge with the count above three, so 5 photos read "+2".
                    if (beans.size() == 0) {
                        nonePicTv.setVisibility(View.VISIBLE);
                        view_group.setVisibility(View.GONE);
                        picSizeTv.setVisibility(View.GONE);
                    } else {
                        if(beans.size()<=3){
                            picSizeTv.setVisibility(View.GONE);
                        }else {
                            picSizeTv.setVisibility(View.VISIBLE);
                            picSizeTv.setText("+"+String.valueOf(beans.size()-3));
                        }

                        nonePicTv.setVisibility(View.GONE);
                        view_group.setVisibility(View.VISIBLE);
                        GridViewAdapter mAdapter = new GridViewAdapter(FoodInfoActivity.this);
                        mAdapter.setClassID(String.valueOf(dayFood.get(j).getClassID()));
                        mAdapter.setAll(beans);
                        view_group.setAdapter(mAdapter);
                        view_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped grid's adapter supplies the full URL list, and the
                                // position opens ShareDetailActivity on that photo.
                                GridViewAdapter adapter = (GridViewAdapter) parent.getAdapter();
                                ArrayList<String> photoUrs = (ArrayList<String>) adapter.getUrls();

                                Intent intent = new Intent(FoodInfoActivity.this, ShareDetailActivity.class);
                                intent.putExtra("positionInList", position);
                                intent.putStringArrayListExtra("img_url", photoUrs);
                                startActivity(intent);
                            }
                        });
                    }
                    /**
                     * 修改最新食谱
                     */
                    final String id = String.valueOf(dayFood.get(j).getID());
                    // Captured as final locals so each item's listeners refer to their own course
                    // rather than to the loop's last one.
                    final String datetime = dayFood.get(j).getStartDT();
                    final String time = dayFood.get(j).getTimeSpan();
                    final String foodName = dayFood.get(j).getTitle();
                    final String contents = dayFood.get(j).getContents();
                    food_view.addView(foodView);
                    // Type 2 gets no edit or delete buttons; every other type gets both.
                    if (userType == 2) {//当为家长时
                        img_add.setVisibility(View.GONE);
                        img_del.setVisibility(View.GONE);
                    } else {
                        img_add.setVisibility(View.VISIBLE);
                        img_del.setVisibility(View.VISIBLE);
                        img_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { //修改食谱
                                Intent intent = new Intent(FoodInfoActivity.this, AlterFood.class);
                                // schoolID and classID are read when the button is tapped, not
                                // when the item was drawn.
                                intent.putExtra("FoodID", id);
                                intent.putExtra("schoolID", schoolID);
                                intent.putExtra("classID", classID);

                                intent.putExtra("datetime", datetime);
                                intent.putExtra("time", time);
                                intent.putExtra("foodName", foodName);
                                intent.putExtra("name", name);
                                intent.putExtra("contents", contents);
                                startActivity(intent);
                            }
                        });
                        // The course ID travels on the view tag. The confirm handler reads it back
                        // and falls back to "0" if the cast fails.
                        img_del.setTag(id);
                        img_del.setOnClickListener(new View.OnClickListener() { //删除食谱
                            @Override
                            public void onClick(final View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FoodInfoActivity.this);
                                builder.setTitle(R.string.alert);
                                builder.setMessage(R.string.delete_food)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                mProgress.setMessage(getString(R.string.deleting_food));
                                                // The HUD opened here stays up until the 10007 reply
                                                // or the reload that follows it closes it.
                                                mProgress.show();
                                                String tag="0";
                                                try{
                                                    tag = (String) v.getTag();
                                                }catch (Exception e){
                                                }
                                                HttpApi.Delete_Food(
                                                        new StringCallback(FoodInfoActivity.this, 10007), tag);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                // Touching outside the dialog does not dismiss it.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        });

                    }
                }
            } else {
                // Days without entries hide the scroll list and show the layout's no-food text.
                sv_food.setVisibility(View.GONE);
                tv_food.setVisibility(View.VISIBLE);
            }
            views.add(view);
        }
        // 设置日期和适配器
        setData();
        setPager();
    }

    /**
     * Rebuilds the seven day labels. With a launch date, the month is that date's second dash
     * field, zero-padded, so "Y-3-5 hh:mm:ss" shows "03月"; otherwise DateUtil derives it from the
     * current flag. Each day's date comes from DateUtil for index i, the flag and the launch date
     * if one was given.
     */
    private void setData() {
        ll_day.removeAllViews();
        String showMonth;
        if(!dateCreated.equals("dateCreated")){
            showMonth = dateCreated.split("-")[1];
            if (showMonth.length() == 1) showMonth = "0" + showMonth;
        }else {
            showMonth = DateUtil.getShowMonth(bean.Flag);
        }
        mMonth.setText(showMonth + "月");
        for (int i = 0; i < 7; i++) {
            LinearLayout ly = (LinearLayout)
                    getLayoutInflater().inflate(R.layout.date_list_food, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            ly.setLayoutParams(params);
            TextView tv_day = (TextView) ly.findViewById(R.id.tv_day);
            TextView tv_weekday = (TextView) ly.findViewById(R.id.tv_weekday);
            // The weekday name comes from the one-argument DateUtil call, which does not take the
            // flag, while the day number below does.
            String datetime = DateUtil.getSDateFromDayOfWeek(i); //周的具体日期
            datetime = DateUtil.getWeekDay(datetime);  //转成汉语
            tv_weekday.setText(datetime);
            String sDateFromDayOfWeek;
            if(!dateCreated.equals("dateCreated")){
                sDateFromDayOfWeek = DateUtil.getSDateFromDayOfWeek(i,bean.Flag,dateCreated);
            }else {
                sDateFromDayOfWeek= DateUtil.getSDateFromDayOfWeek(i,bean.Flag);
            }

            int dayMonth = DateUtil.getMonthDay(sDateFromDayOfWeek);//获取日
            // Takes the second dash-separated field as the month, so "Y-07-15" gives 7. The inner
            // split finds no dash in that field and leaves it unchanged.
            int month = Integer.parseInt(sDateFromDayOfWeek.split("-")[1].split("-")[0]); //获取月
            if (thisMonth != month) {
                tv_day.setTextColor(getResources().getColor(R.color.weekly_gray));
                tv_weekday.setTextColor(getResources().getColor(R.color.weekly_gray));
            } else {
                tv_day.setTextColor(getResources().getColor(R.color.weekly_black));
                tv_weekday.setTextColor(getResources().getColor(R.color.weekly_black));
            }
            // The "" prefix turns the int into text; setText(int) would look the value up as a
            // string resource.
            tv_day.setText("" + dayMonth);
            ll_day.addView(ly);
        }
    }
    //无食谱时每天显示提示信息
    private void DrawDietTableNull(String message) {
        // Builds seven pages that all show message instead of a menu. It then reuses setData and
        // setPager so the labels and tab position match a normal draw.
        devider_view.setVisibility(View.VISIBLE);
        views = new ArrayList<>();
        group.removeAllViews();
        group.clearCheck();
        for (int i = 0; i < 7; i++) {
            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.food_list, null);
            ScrollView sv_food = (ScrollView) view.findViewById(R.id.sv_food);
            TextView tv_food = (TextView) view.findViewById(R.id.tv_no_food);
            tv_food.setText(message);
            sv_food.setVisibility(View.GONE);
            tv_food.setVisibility(View.VISIBLE);
            views.add(view);
        }
        setData();
        setPager();
    }
    //设置适配器
    private void setPager() {
        // A new adapter wraps views on every draw. The start page is the launch date's weekday
        // when a date was given, otherwise today's.
        vPager.setAdapter(new MyViewPagerAdapter(views));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date tempDate = null;
        if (!dateCreated.equals("dateCreated")) {
            try {
                // Parsed with the dashed pattern produced in onCreate. If parsing fails, tempDate
                // stays null and is passed on unchanged.
                tempDate = format.parse(dateCreated);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tempDate = new Date(System.currentTimeMillis());
        }
        // DateUtil's weekday minus one gives the page, and -1 wraps to 6, so a weekday value of 0
        // opens the last page.
        int tempday = DateUtil.getWeekOfDateNum(tempDate) - 1;
        if (tempday == -1)
            tempday = 6;
        // Checking the tab fires the RadioGroup listener, which moves the pager and recolours the
        // underline. The page listener is attached afterwards and mirrors later swipes back onto
        // group.
        group.check(tempday);
        vPager.setCurrentItem(tempday);
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 分类进行日期分组
     */
    interface GroupBy<T> {
        /**
         * Returns the grouping key for one element; the implementation casts obj itself.
         */
        T groupby(Object obj);
    }

    /**
     * Buckets courses by the first ten characters of StartDT, such as "yyyy-MM-dd", and sorts the
     * buckets so earlier dates come first. The key must parse as yyyy-MM-dd.
     */
    private List<Map.Entry<String, List<CourseInfoEntity>>> getSortGroup(List<CourseInfoEntity> ungroup) {
        Map<String, List<CourseInfoEntity>> map = group(ungroup, new GroupBy<String>() {
            @Override
            public String groupby(Object obj) {
                CourseInfoEntity d = (CourseInfoEntity) obj;
                return d.getStartDT().substring(0, 10);
            }
        });
        List<Map.Entry<String, List<CourseInfoEntity>>> list = new ArrayList<Map.Entry<String, List<CourseInfoEntity>>>(
                map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, List<CourseInfoEntity>>>() {
            @Override
            public int compare(Map.Entry<String, List<CourseInfoEntity>> o1,
                               Map.Entry<String, List<CourseInfoEntity>> o2) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String s1 = o1.getKey();
                String s2 = o2.getKey();
                Date date1 = null;
                try {
                    date1 = sdf.parse(s1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date2 = null;
                try {
                    date2 = sdf.parse(s2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return date2.getTime() > date1.getTime() ? -1 : 1;
            }
        });
        return list;
    }

    /**
     * Buckets elements into a HashMap by the key gb returns, keeping iterator order within each
     * bucket. Null or empty input, or a null gb, prints a message and returns null.
     */
    public static <T extends Comparable<T>, D> Map<T, List<D>> group(Collection<D> colls, GroupBy<T> gb) {
        if (null == colls || colls.isEmpty()) {
            System.out.println("分组集合不能为空!");
            return null;
        }
        if (gb == null) {
            System.out.println("分组依据接口不能为空!");
        } else {
            Iterator<D> iter = colls.iterator();
            Map<T, List<D>> map = new HashMap<T, List<D>>();
            while (iter.hasNext()) {
                D d = iter.next();
                T t = gb.groupby(d);
                if (map.containsKey(t)) {
                    map.get(t).add(d);
                } else {
                    List<D> list = new ArrayList<D>();
                    list.add(d);
                    map.put(t, list);
                }
            }
            return map;
        }
        return null;
    }

    /**
     * Finds the views that are not injected and wires the tab listener. The checked ID is used as
     * the page index and as the case in inLabelAnimation.
     */
    public void checked() {
        group = (RadioGroup) findViewById(R.id.client_charge);
        ll_day = (LinearLayout) findViewById(R.id.ll_day);
        divide_1 = findViewById(R.id.v_1);
        divide_2 = findViewById(R.id.v_2);
        divide_3 = findViewById(R.id.v_3);
        divide_4 = findViewById(R.id.v_4);
        divide_5 = findViewById(R.id.v_5);
        divide_6 = findViewById(R.id.v_6);
        divide_7 = findViewById(R.id.v_7);
        mMonth = (TextView) findViewById(R.id.tv_Month);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports -1, which matches no case in inLabelAnimation, so the
                // underline colours stay as they were.
                vPager.setCurrentItem(checkedId);
                inLabelAnimation(checkedId);
            }
        });
    }

    /**
     * Swipes update the checked tab; the other two callbacks do nothing.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Checking the tab re-enters onCheckedChanged, which sets the same page again.
            group.check(arg0);
        }
    }

    /**
     * Serves the prebuilt day views. Pages are added and removed, but the views themselves are
     * never recreated.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view object that instantiateItem added for this position.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which isViewFromObject matches by
            // identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Colours the underline at checkedId (0 to 6 map to divide_1 to divide_7) with the _pm colour
     * when ex_setUI is 2, otherwise with _pre, and makes the other six transparent. Any other id
     * changes nothing.
     */
    private void inLabelAnimation(int checkedId) {
        switch (checkedId) {
            case 0:
                if (ex_setUI == 2)
                    divide_1.setBackgroundResource(R.color.tv_color_only_pm);
                else divide_1.setBackgroundResource(R.color.tv_color_only_pre);
                divide_2.setBackgroundResource(R.color.transparent);
                divide_3.setBackgroundResource(R.color.transparent);
                divide_4.setBackgroundResource(R.color.transparent);
                divide_5.setBackgroundResource(R.color.transparent);
                divide_6.setBackgroundResource(R.color.transparent);
                divide_7.setBackgroundResource(R.color.transparent);
                break;
            case 1:
                if (ex_setUI == 2)
                    divide_2.setBackgroundResource(R.color.tv_color_only_pm);
                else divide_2.setBackgroundResource(R.color.tv_color_only_pre);
                divide_1.setBackgroundResource(R.color.transparent);
                divide_3.setBackgroundResource(R.color.transparent);
                divide_4.setBackgroundResource(R.color.transparent);
                divide_5.setBackgroundResource(R.color.transparent);
                divide_6.setBackgroundResource(R.color.transparent);
                divide_7.setBackgroundResource(R.color.transparent);
                break;
            case 2:
                if (ex_setUI == 2)
                    divide_3.setBackgroundResource(R.color.tv_color_only_pm);
                else divide_3.setBackgroundResource(R.color.tv_color_only_pre);
                divide_1.setBackgroundResource(R.color.transparent);
                divide_2.setBackgroundResource(R.color.transparent);
                divide_4.setBackgroundResource(R.color.transparent);
                divide_5.setBackgroundResource(R.color.transparent);
                divide_6.setBackgroundResource(R.color.transparent);
                divide_7.setBackgroundResource(R.color.transparent);
                break;
            case 3:
                if (ex_setUI == 2)
                    divide_4.setBackgroundResource(R.color.tv_color_only_pm);
                else divide_4.setBackgroundResource(R.color.tv_color_only_pre);
                divide_1.setBackgroundResource(R.color.transparent);
                divide_2.setBackgroundResource(R.color.transparent);
                divide_3.setBackgroundResource(R.color.transparent);
                divide_5.setBackgroundResource(R.color.transparent);
                divide_6.setBackgroundResource(R.color.transparent);
                divide_7.setBackgroundResource(R.color.transparent);
                break;
            case 4:
                if (ex_setUI == 2)
                    divide_5.setBackgroundResource(R.color.tv_color_only_pm);
                else divide_5.setBackgroundResource(R.color.tv_color_only_pre);
                divide_1.setBackgroundResource(R.color.transparent);
                divide_2.setBackgroundResource(R.color.transparent);
                divide_3.setBackgroundResource(R.color.transparent);
                divide_4.setBackgroundResource(R.color.transparent);
                divide_6.setBackgroundResource(R.color.transparent);
                divide_7.setBackgroundResource(R.color.transparent);
                break;
            case 5:
                if (ex_setUI == 2)
                    divide_6.setBackgroundResource(R.color.tv_color_only_pm);
                else divide_6.setBackgroundResource(R.color.tv_color_only_pre);
                divide_1.setBackgroundResource(R.color.transparent);
                divide_2.setBackgroundResource(R.color.transparent);
                divide_3.setBackgroundResource(R.color.transparent);
                divide_4.setBackgroundResource(R.color.transparent);
                divide_5.setBackgroundResource(R.color.transparent);
                divide_7.setBackgroundResource(R.color.transparent);
                break;
            case 6:
                if (ex_setUI == 2)
                    divide_7.setBackgroundResource(R.color.tv_color_only_pm);
                else divide_7.setBackgroundResource(R.color.tv_color_only_pre);
                divide_1.setBackgroundResource(R.color.transparent);
                divide_2.setBackgroundResource(R.color.transparent);
                divide_3.setBackgroundResource(R.color.transparent);
                divide_4.setBackgroundResource(R.color.transparent);
                divide_6.setBackgroundResource(R.color.transparent);
                divide_5.setBackgroundResource(R.color.transparent);
                break;
        }
    }

}
