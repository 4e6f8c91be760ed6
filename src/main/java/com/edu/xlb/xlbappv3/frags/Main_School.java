/*
 * Drives the school home screen: a rolling banner of pictures, notice and attendance summary rows,
 * and a grid of feature shortcuts whose labels, icons and targets depend on the stored ROLE (1, 2
 * or 3). Local student, class and user records from DbHelper supply the school, class and student
 * ids. userlist and getPictureAndAtten send picture requests, and the shared onSuccess routes each
 * reply by its request code into the views. A changed role, announced by the action_updateUI
 * broadcast, logs out, clears roster rows and logs in again, and connectionStatusChanged finishes
 * that switch or retries it.
 */
package com.edu.xlb.xlbappv3.frags;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.RosterProvider;
import com.edu.xlb.xlbappv3.Intface.IConnectionStatusCallback;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.Intface.RecycleHompageClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.acitivity.AttenActivity;
import com.edu.xlb.xlbappv3.acitivity.ChildrenWorksActivity;
import com.edu.xlb.xlbappv3.acitivity.ClassStarActivity;
import com.edu.xlb.xlbappv3.acitivity.Course_Tab;
import com.edu.xlb.xlbappv3.acitivity.FoodInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.HomeWorkActivity;
import com.edu.xlb.xlbappv3.acitivity.LoginActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsLineActivity;
import com.edu.xlb.xlbappv3.acitivity.NewsWebViewActivity;
import com.edu.xlb.xlbappv3.module.notification.view.NotificationActivity;
import com.edu.xlb.xlbappv3.acitivity.ParLeaveListActivity;
import com.edu.xlb.xlbappv3.acitivity.PrincipalActivity;
import com.edu.xlb.xlbappv3.acitivity.RadioActivity;
import com.edu.xlb.xlbappv3.acitivity.SchoolBusActivity;
import com.edu.xlb.xlbappv3.acitivity.TeachLeaveActivity;
import com.edu.xlb.xlbappv3.acitivity.TeacherAttenActivity;
import com.edu.xlb.xlbappv3.acitivity.TimelineActivity;
import com.edu.xlb.xlbappv3.acitivity.VideoListActivity;
import com.edu.xlb.xlbappv3.acitivity.WorkTeacherActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbChangeUserActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbNewResgisterActivity;
import com.edu.xlb.xlbappv3.acitivity.XlbNewResgisterReportAct;
import com.edu.xlb.xlbappv3.acitivity.XlbTeacherListActivity;
import com.edu.xlb.xlbappv3.adapter.HeadPagerAdapter;
import com.edu.xlb.xlbappv3.adapter.HttpPicAndWeb;
import com.edu.xlb.xlbappv3.adapter.SchoolChildRVAdapter;
import com.edu.xlb.xlbappv3.entity.AlName_Result;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.DynamicBean;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.NewsLineTemp;
import com.edu.xlb.xlbappv3.entity.PitcureEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.ui.MarqueeText;
import com.edu.xlb.xlbappv3.ui.util.SpaceItemDecoration;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.ChangeStudentsUtils;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.NetUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.receiver.XlbBroadcastReceiver;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Implements several callback interfaces, so this one object receives broadcast events, image
 * touches, HTTP replies, row clicks, connection status and grid item clicks.
 */
public class Main_School extends Fragment implements XlbBroadcastReceiver.EventHandler, View.OnTouchListener, StringCallback.Callback, View.OnClickListener, IConnectionStatusCallback, RecycleHompageClick {

    /**
     * Static, so every instance and any class reading Main_School.role sees the last value written
     * by onCreate, onCreateView, onResume, the refresh receiver or changeRole. -1 means no role
     * has been stored yet.
     */
    public static int role = -1;
    @InjectView(R.id.iv_change)
    ImageView iv_change;
    @InjectView(R.id.head_viewpager)
    RollPagerView head_viewpager;

    @InjectView(R.id.rl_noti_fam)
    RelativeLayout rl_noti_fam;
    @InjectView(R.id.tv_tongzhi)
    MarqueeText tv_tongzhi;
    @InjectView(R.id.tv_Ttime)
    TextView tv_Ttime;
    @InjectView(R.id.rl_att_fam)
    RelativeLayout rl_att_fam;
    @InjectView(R.id.tv_kaoqin)
    MarqueeText tv_kaoqin;
    @InjectView(R.id.tv_Ktime)
    TextView tv_Ktime;
    /**
     * Filled by the picture reply (code 20006) and turned into picAndWebs for the banner. It stays
     * null until the first successful reply, and onSuccess uses that null to decide whether a
     * failed reply shows the placeholder.
     */
    private List<PitcureEntity> headimgList;
    private ArrayList<HttpPicAndWeb> picAndWebs;
    /**
     * Request body for the picture call. It is created in userlist, so getPictureAndAtten and
     * changeStudents need userlist to have run first.
     */
    private PitcureEntity bean;

    private int Month;
    private int date;
    private int studentID;
    private int classID;
    NewsLineTemp newsLineTemp;
    private List<NewsLineTemp> newsLineTemps;
    @InjectView(R.id.img_fdown)
    ImageView img_fdown;

    /**
     * True from the moment the refresh receiver starts a role switch until connectionStatusChanged
     * reports success or gives up, or until the progress HUD is dismissed. While it is true, a
     * second switch cannot start.
     */
    private boolean isChangingRole;
    private XlbService mXlbService;
    /**
     * Counts login retries during a role switch. The receiver resets it to 0 before the first
     * login, so connectionStatusChanged allows three retries.
     */
    private int iLoginTry;
    private String sJson = "";
    private View view;

    List<UserInfoEntity> userInfoEntities;
    List<ClassInfoEntity> classInfoEntities;
    //是否刷新考勤
    private boolean isRefAtten;
    String time;
    private AlertDialog alertDialog;
    /**
     * The label and icon arrays are used in pairs by changeRole, so each pair must keep equal
     * length and order. Role 3 gets the 11-entry fristGenearch pair, role 1 the fristNormal pair,
     * and any other role the genearchFristNormal pair; the last two have 13 entries each.
     * childClick maps positions to screens in the same order, so inserting an entry shifts every
     * later position.
     */
    private final String[] fristGenearchStrs = {"发布通知", "新闻公告", "学生考勤", "教师信息", "新生接收", "招生情况", "少儿作品", "学生食谱", "学生风采",
            "视频直播", "校车在线"};
    private final String[] fristNormalStrs = {"公告", "新闻", "考勤", "请假", "班级之星", "课程", "作业", "少儿作品",
            "食谱", "相册", "视频直播", "校车", "班班播报"};

    private final String[] genearchFristNormalStrs = {"公告", "新闻", "考勤", "请假", "班级之星", "课程", "作业", "少儿作品",
            "食谱", "相册", "视频直播", "校车", "时光轴"};
    private final int[] fristGenearchResource = {R.drawable.icon_tongzhi, R.drawable.icon_xinwen, R.drawable.icon_kaoqin, R.drawable.xlb_school_jiaoshixinxi, R.drawable.xlb_shcool_xinshenjieshou
            , R.drawable.xlb_shcool_zhaoshengqingkuan, R.drawable.children_works, R.drawable.icon_shipu, R.drawable.icon_xiangce_yuan, R.drawable.icon_shiping, R.drawable.icon_xiaoche};

    private final int[] fristNormalRsource = {R.drawable.icon_tongzhi, R.drawable.icon_xinwen, R.drawable.icon_kaoqin, R.drawable.icon_qingjia, R.drawable.class_star,
            R.drawable.icon_kecheng, R.drawable.icon_zuoye, R.drawable.children_works, R.drawable.icon_shipu, R.drawable.icon_xiangce_yuan, R.drawable.icon_shiping, R.drawable.icon_xiaoche, R.drawable.icon_banbanbobao};

    private final int[] genearchFristNormalRsource = {R.drawable.icon_tongzhi, R.drawable.icon_xinwen, R.drawable.icon_kaoqin, R.drawable.icon_qingjia, R.drawable.class_star,
            R.drawable.icon_kecheng, R.drawable.icon_zuoye, R.drawable.children_works, R.drawable.icon_shipu, R.drawable.icon_xiangce_yuan, R.drawable.icon_shiping, R.drawable.icon_xiaoche, R.drawable.icon_shiguangzhou};

    @InjectView(R.id.main_school_change_stu_iv)
    ImageView mMainSchoolChangeStuIv;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    private SchoolChildRVAdapter adapter;
    private ZProgressHUD mProgress;
    @InjectView(R.id.school_main_title_tv)
    TextView mSchoolMainTitleTv;

    /**
     * Holds at most the two most recently chosen student positions. changeStudents drops the
     * oldest before adding, so [0, 1] followed by choosing 2 gives [1, 2].
     */
    private List<Integer> list = new ArrayList<>();
    /**
     * On connect, registers this fragment for connection status. If the service reports no
     * authenticated session, it also logs in with the account and password kept in preferences.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mXlbService = ((XlbService.XXBinder) service).getService();
            if (mXlbService != null) {
                mXlbService.registerConnectionStatusCallback(Main_School.this);
            }
            if (!mXlbService.isAuthenticated()) {

                String usr = PreferenceUtils.getPrefString(getActivity(), "account", "");
                String password = PreferenceUtils.getPrefString(getActivity(), "password", "");
                mXlbService.Login(usr, password);
            }

        }

        // Clears mXlbService, so later code sees the service as gone.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mXlbService != null) {
                mXlbService.registerConnectionStatusCallback(Main_School.this);
            }
            mXlbService = null;
        }

    };
    /**
     * Catches the IllegalArgumentException that unbindService throws when the connection is not
     * bound, so onPause can call this even if binding never happened.
     */
    private void unbindXMPPService() {
        try {
            getActivity().unbindService(mServiceConnection);
            L.i(LoginActivity.class, "[SERVICE] Unbind");
        } catch (IllegalArgumentException e) {
            L.e(LoginActivity.class, "Service wasn't bound!");
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The two flags are distinct bits,
     * so adding them equals OR-ing them. This is called from onResume and paired with
     * unbindXMPPService in onPause.
     */
    private void bindXMPPService() {
        L.i(LoginActivity.class, "[SERVICE] Unbind");
        getActivity().bindService(new Intent(getActivity(), XlbService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
    }
    /**
     * Inflation and ButterKnife.inject must come before any view access. The first local student's
     * ids are copied before userlist, which reads studentID and schoolID for role 2. initGridView
     * runs last and applies the role's grid through changeRole.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_school, container, false);

        //获取用户数据
        role = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
        ButterKnife.inject(this, view);
        // The ids are copied only when at least one student record exists; otherwise they keep
        // their current values, and schoolID starts at -1.
        if(stuentity!=null && stuentity.size()!=0){
            studentID = stuentity.get(0).getID();
            schoolID = stuentity.get(0).getSchoolID();
            classID = stuentity.get(0).getClassID();
        }
        getAlName();
        initOnlistener();
        userlist();//获取推送图片数据

        initGridView();
        return view;
    }

    /**
     * Uses five columns. The adapter is created once and kept, so a recreated view reuses it and
     * only reattaches the click listener, decoration and role data. changeRole needs a non-null
     * adapter, which this method guarantees.
     */
    private void initGridView() {
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 5));
        if (adapter == null) {
            adapter = new SchoolChildRVAdapter(getContext(), null, null, null);
        }
        adapter.setRvItemClick(this);

        recyclerview.addItemDecoration(new SpaceItemDecoration(getContext(), 10));
        recyclerview.setAdapter(adapter);
        changeRole(role);
    }

    /**
     * Requests alias names with the stored token under request code 10088. On success it saves the
     * first student's name joined with the first alias as family_nickname; on error it stores an
     * empty string. alNamesList is replaced before the request, so changeStudents sees an empty
     * list until the reply arrives.
     */
    private void initFamilyNickName() {
        String token = PreferenceUtils.getPrefString(getContext(),"token","");
        alNamesList = new ArrayList<>();
        HttpApi.StudentAlNames(new StringCallback(new StringCallback.Callback() {
            @Override
            public void onSuccess(String result, int apiInt) {
                String s = StringUtil.removeXML(result);
                if(!StringUtil.isEmpty(s)){
                  ReturnBean<List<String>> returnBean =  (ReturnBean<List<String>>) JsonUtil.toBean(s,ApiInt.getApiType(ApiInt.StudentAlNames));
                    if(returnBean!=null){
                        alNamesList.addAll(returnBean.getContent());
                        if(alNamesList.size()>0 && stuentity.size()>0){
                            PreferenceUtils.setPrefString(getContext(),"family_nickname",stuentity.get(0).getName()+alNamesList.get(0));
                        }
                    }
                }
            }

            @Override
            public void onError(int apiInt, Throwable ex, boolean isOnCallback) {
                PreferenceUtils.setPrefString(getContext(),"family_nickname","");
            }

            @Override
            public void onCancelled(int apiInt, Callback.CancelledException cex) {

            }

            @Override
            public void onFinished(int apiInt) {

            }
        },10088),token);
    }

    private List<String> alNamesList;

    /**
     * The two image buttons use touch listeners, so onTouch can tint them while pressed. The two
     * summary rows use ordinary clicks, handled in onClick.
     */
    private void initOnlistener() {
        iv_change.setOnTouchListener(this);
        rl_att_fam.setOnClickListener(this);
        rl_noti_fam.setOnClickListener(this);
        mMainSchoolChangeStuIv.setOnTouchListener(this);
    }

    /**
     * Called from onCreate; onDestroy unregisters both receivers.
     */
    public void registReceivers() {
        registUIRefresh();
        registRefAtten();
    }

    private void registUIRefresh() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_updateUI");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver attenReceiver;

    /**
     * Each attendance broadcast sets isRefAtten before calling getPictureAndAtten. That call then
     * skips the picture request and clears the flag again.
     */
    private void registRefAtten() {
        IntentFilter attenFilter = new IntentFilter();
        attenFilter.addAction("cn.sz.xlb.ATTEN");
        attenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isRefAtten = true;
                getPictureAndAtten();
            }
        };
        getActivity().registerReceiver(attenReceiver, attenFilter);
    }

    /**
     * Stores the first student's class and school ids for the children's works screen.
     * changeStudents overwrites them when another student is chosen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        role = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);

        if (stuentity != null && stuentity.size() > 0) {
            PreferenceUtils.setPrefInt(getActivity(), "childrenworks_fam_class", stuentity.get(0).getClassID());
            PreferenceUtils.setPrefInt(getActivity(), "childrenworks_fam_school", stuentity.get(0).getSchoolID());

        }
        registReceivers();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Unregistering throws if a receiver was never registered. The exceptions are ignored, so
     * destruction continues past them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        } catch (Exception e) {

        }
        try {
            getActivity().unregisterReceiver(attenReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Sets the title, the student-switch button and the placeholder image according to role, then
     * requests banner pictures with code 20006. Three cases return early, so newsLineTemp is not
     * created and no request is sent: role 2 without students, role 1 without class records, and
     * role 3 without user records. Role 2 uses the schoolID already set from the student record,
     * while role 3 takes it from the user's CompanyID.
     */
    public void userlist() {
        bean = new PitcureEntity();
        if (role == 2) {
            if (stuentity == null || stuentity.size() <= 0) {
                img_fdown.setVisibility(View.VISIBLE);
                return;
            }
            mSchoolMainTitleTv.setText(stuentity.get(0).getSchoolName());
            if (stuentity.size() > 1) {
                mMainSchoolChangeStuIv.setVisibility(View.VISIBLE);
            } else {
                mMainSchoolChangeStuIv.setVisibility(View.GONE);
            }
            img_fdown.setVisibility(View.GONE);
            bean.setSchoolID(schoolID);
            sJson = "{\"StudentID\":" + studentID + "}";
        }
        if (role == 1) {
            mMainSchoolChangeStuIv.setVisibility(View.GONE);
            classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
            if (userInfoEntities != null && userInfoEntities.size() > 0) {
                mSchoolMainTitleTv.setText(userInfoEntities.get(0).getCompany());
            }
            if (classInfoEntities == null || classInfoEntities.size() <= 0) {
                img_fdown.setVisibility(View.VISIBLE);
                return;
            }
            img_fdown.setVisibility(View.GONE);
            bean.setSchoolID(classInfoEntities.get(0).getSchoolID());
        } else if (role == 3) {
            mMainSchoolChangeStuIv.setVisibility(View.GONE);
            userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
            if (userInfoEntities == null || userInfoEntities.size() <= 0) {
                return;
            }
            mSchoolMainTitleTv.setText(userInfoEntities.get(0).getCompany());
            bean.setSchoolID(userInfoEntities.get(0).getCompanyID());
            schoolID = userInfoEntities.get(0).getCompanyID();
            sJson = "{\"SchoolID\":" + schoolID + "}";

        }
        // Role-independent: the notice template takes whatever values schoolID and classID hold at
        // this point.
        newsLineTemp = new NewsLineTemp();
        newsLineTemp.setType("校园公告");
        newsLineTemp.setSchoolID(schoolID);
        newsLineTemp.setClassID(classID);
        bean.setType("Weixin");

        HttpApi.getPitcure(new StringCallback(this, 20006), com.edu.xlb.xlbappv3.util.JsonUtil.toJson(bean).toString());
    }

    /**
     * Loaded when the fragment object is constructed, before onCreate reads it. It is reloaded in
     * onResume, on a role change and after a successful switch.
     */
    List<StudentEntity> stuentity = DbHelper.getInstance().search(StudentEntity.class);

    /**
     * Refreshes the date label, rereads the role and all local records, then requests data, binds
     * the service and joins the broadcast listeners. With no role stored (-1), only the date is
     * set. onPause undoes the service bind and the listener add.
     */
    @Override
    public void onResume() {
        super.onResume();
        /**
         * 改变日期
         */
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. Only the day is zero-padded, so day 5 of
        // month index 2 gives 3-05, and day 25 of month index 11 gives 12-25.
        Month = cal.get(Calendar.MONTH) + 1;
        date = cal.get(Calendar.DATE);
        if (date < 10) {
            time = Month + "-0" + date;
        } else {
            time = Month + "-" + date;
        }
        tv_Ktime.setText(time);
        role = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
        if (role != -1) {
            userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
            classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
            stuentity = DbHelper.getInstance().search(StudentEntity.class);

            getPictureAndAtten();
            getNewsList();

            bindXMPPService();
            XlbBroadcastReceiver.mListeners.add(this);
            // A network state of 0 is treated as no connection, as in onNetChange.
            if (NetUtil.getNetworkState(getActivity()) == 0) {
                T.showShort(getActivity(), "断开连接");
            }
        }

    }

    /**
     * Attendance counts from the latest attendance reply. Each parse overwrites them with the
     * values of the last array element.
     */
    int AllCnt = 0;
    int AtCnt = 0;
    int RLCnt = 0;
    int NONECnt = 0;

    /**
     * Only copies the current school and class ids into the notice template. Nothing happens
     * before userlist has created newsLineTemp.
     */
    private void getNewsList() {
        if(newsLineTemp!= null){
            newsLineTemp.setSchoolID(schoolID);
            newsLineTemp.setClassID(classID);
        }
    }

    /**
     * Repeats the banner picture request for the current role, unless an attendance broadcast set
     * isRefAtten, in which case no request is sent. The flag is cleared at the end either way, so
     * the next call fetches again. Roles 1 and 3 also refresh schoolID from the user's CompanyID.
     * bean must already exist from userlist.
     */
    private void getPictureAndAtten() {

        //获取推送图片数据
        if (role == 2) {
            if (stuentity != null && stuentity.size() > 0) {
                bean.setSchoolID(schoolID);
                sJson = "{\"StudentID\":" + studentID + "}";
                bean.setType("Weixin");
                if (!isRefAtten) {
                    HttpApi.getPitcure(new StringCallback(this, 20006), com.edu.xlb.xlbappv3.util.JsonUtil.toJson(bean).toString());
                }
            }
        } else if (role == 1) {
            // Shown to teachers until an attendance reply with code 80201 replaces it.
            tv_kaoqin.setText("暂时没有班级考勤消息");
            if (userInfoEntities != null && userInfoEntities.size() > 0) {
                bean.setSchoolID(userInfoEntities.get(0).getCompanyID());
                schoolID = userInfoEntities.get(0).getCompanyID();
                if (classInfoEntities != null && classInfoEntities.size() > 0) {
                    int ClassID = classInfoEntities.get(0).getID();
                    sJson = "{\"ClassID\":" + ClassID + "}";
                }
                bean.setType("Weixin");
                if (!isRefAtten) {
                    HttpApi.getPitcure(new StringCallback(this, 20006), com.edu.xlb.xlbappv3.util.JsonUtil.toJson(bean).toString());
                }
            }

        } else if (role == 3) {
            if (userInfoEntities != null && userInfoEntities.size() > 0) {
                bean.setSchoolID(userInfoEntities.get(0).getCompanyID());
                schoolID = userInfoEntities.get(0).getCompanyID();
                int SchoolID = userInfoEntities.get(0).getCompanyID();
                sJson = "{\"SchoolID\":" + SchoolID + "}";
                bean.setType("Weixin");
                if (!isRefAtten) {
                    HttpApi.getPitcure(new StringCallback(this, 20006), com.edu.xlb.xlbappv3.util.JsonUtil.toJson(bean).toString());
                }
            }
        }
        isRefAtten = false;
    }

    /**
     * Undoes the bind and listener registration from onResume, so the service and the broadcast
     * listener list do not hold this fragment while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        unbindXMPPService();
        XlbBroadcastReceiver.mListeners.remove(this);
    }

    /**
     * Starts a role switch when action_updateUI arrives with a stored ROLE different from the
     * current one and no switch is running. Order matters: the flag and the HUD go up first, then
     * the title and grid follow the new role, then the service logs out. Only if logout returns
     * true are retries reset, roster rows deleted and a login under the new role started;
     * connectionStatusChanged then finishes or retries.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_updateUI")) {
                if (!isChangingRole) {
                    int temprole = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
                    if (role != temprole) {
                        role = temprole;
                        isChangingRole = true;
                        if (mProgress == null) {
                            mProgress = new ZProgressHUD(getContext());
                            // The HUD is created once. Dismissing it for any reason clears
                            // isChangingRole, so a later broadcast can switch again.
                            mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isChangingRole = false;
                                }
                            });
                        }
                        // The injected views are null after onDestroyView, so the title and button
                        // updates are skipped when the title view is null.
                        if (mSchoolMainTitleTv != null) {
                            if (role == 2) {
                                stuentity = DbHelper.getInstance().search(StudentEntity.class);
                                if (stuentity != null && stuentity.size() > 0) {
                                    mSchoolMainTitleTv.setText(stuentity.get(0).getSchoolName());
                                    if (stuentity.size() > 1) {
                                        mMainSchoolChangeStuIv.setVisibility(View.VISIBLE);
                                    } else {
                                        mMainSchoolChangeStuIv.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                mMainSchoolChangeStuIv.setVisibility(View.GONE);
                            }
                            if (role == 3) {
                                if (userInfoEntities != null && userInfoEntities.size() != 0) {
                                    mSchoolMainTitleTv.setText(userInfoEntities.get(0).getCompany());
                                }
                            } else if (role == 1) {
                                if (classInfoEntities != null && classInfoEntities.size() != 0
                                        && userInfoEntities != null && userInfoEntities.size() != 0) {
                                    mSchoolMainTitleTv.setText(userInfoEntities.get(0).getCompany());
                                }

                            }
                        }
                        mProgress.setMessage(getString(R.string.ischangingrole));
                        mProgress.show();
                        changeRole(role);
                        if (mXlbService.logout(true)) {
                            iLoginTry = 0;
                            getActivity().getContentResolver().delete(RosterProvider.CONTENT_URI,
                                    null,
                                    null);
                            XMPPLogin();
                        }
                    }
                }
            }
        }
    };

    /**
     * Called through XlbBroadcastReceiver.EventHandler while this fragment is in the listener
     * list, which is between onResume and onPause.
     */
    @Override
    public void onNetChange() {
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            T.showShort(getActivity(), "断开连接");
        } else {
            T.showShort(getActivity(), "连接服务器");
        }
    }
    /**
     * Stays -1 until a student record, a user record or a chosen student supplies a school. The
     * banner image paths embed this value.
     */
    int schoolID = -1;
    /**
     * Returning true for every event claims the gesture, which is what lets ACTION_UP reach this
     * listener after ACTION_DOWN. The casts work because both views wired in initOnlistener are
     * ImageViews.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 改变为半透明
                final int iF = 0x77000000;
                ImageView sf = (ImageView) v;
                sf.getDrawable().setColorFilter(iF, PorterDuff.Mode.SRC_ATOP);
                sf.invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE:
            break;
            case MotionEvent.ACTION_UP:
            // The tint is cleared on both UP and CANCEL, and the action below runs only for UP.
            case MotionEvent.ACTION_CANCEL: {
                ImageView sf = (ImageView) v;
                sf.getDrawable().clearColorFilter();
                sf.invalidate();
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    break;
                }
                // An intent with no component is not started. For that reason the student button,
                // which opens a chooser through changeStudents, launches nothing here.
                final Intent intent = new Intent();
                switch (v.getId()) {
                    case R.id.iv_change:
                        intent.setClass(getActivity(), XlbChangeUserActivity.class);
                        break;
                    case R.id.main_school_change_stu_iv:
                        changeStudents();
                    break;
                }
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
                break;
            }
        }
        return true;
    }

    /**
     * ChangeStudentsUtils shows the choice, and the callback makes the chosen student current. It
     * updates the title, the school, class and student ids, and the stored children's-works ids.
     * It sets alname from mFamilyStudentMap and family_nickname from alNamesList at the same
     * position, storing an empty string when that index is missing. Finally it sends a new picture
     * request and updates the notice template.
     */
    private void changeStudents() {
        ChangeStudentsUtils.changeStudents(getActivity(), stuentity, list, new RecyclerViewItemClick() {
            @Override
            public void rvOnItemClick(View view, int position) {
                if (list.size() == 2) {
                    list.remove(0);
                }
                mSchoolMainTitleTv.setText(stuentity.get(position).getSchoolName());
                list.add(position);
                schoolID = stuentity.get(position).getSchoolID();
                classID = stuentity.get(position).getClassID();
                bean.setSchoolID(schoolID);
                PreferenceUtils.setPrefInt(getContext(), "childrenworks_fam_class", classID);
                PreferenceUtils.setPrefInt(getContext(), "childrenworks_fam_school", schoolID);
                studentID = stuentity.get(position).getID();
                // Matches by student id, so the alias map does not need to follow the order of
                // stuentity.
                if (mFamilyStudentMap != null && mFamilyStudentMap.size() != 0) {
                    for (int i = 0; i < mFamilyStudentMap.size(); i++) {
                        if (stuentity.get(position).getID() == mFamilyStudentMap.get(i).getStudentID()) {
                            PreferenceUtils.setPrefString(getContext(), "alname",
                                    stuentity.get(position).getName() + mFamilyStudentMap.get(i).getAlName());
                        }

                    }
                }
                if (alNamesList != null && alNamesList.size()>position && stuentity.size()>position) {
                    PreferenceUtils.setPrefString(getContext(), "family_nickname", stuentity.get(position).getName()+ alNamesList.get(position));
                }else{
                    PreferenceUtils.setPrefString(getContext(), "family_nickname", "");
                }
                sJson = "{\"StudentID\":" + studentID + "}";
                bean.setType("Weixin");
                HttpApi.getPitcure(new StringCallback(Main_School.this, 20006), com.edu.xlb.xlbappv3.util.JsonUtil.toJson(bean).toString());
                getNewsList();
            }
        });
    }

    /**
     * The notice row opens the first notice from the latest notice reply (code 10011) in a web
     * view; with no notices, the sentinel no_notification leads to a toast instead. The attendance
     * row opens the teacher attendance screen for role 1 or the parent attendance screen for role
     * 2. Other roles do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        String url;
        if (newsLineTemps != null && newsLineTemps.size() > 0) {
            int newsID = newsLineTemps.get(0).getID();
            url = "http://wx.school-app.example:88/school_article.html?id=" + newsID;
        } else {
            url = "no_notification";
        }
        switch (v.getId()) {
            case R.id.rl_noti_fam:
                if (url.equals("no_notification")) {
                    T.showShort(getContext(), "没有通知");
                } else {
                    intent.putExtra("url", url);
                    intent.putExtra("details", "通知详情");
                    intent.setClass(getActivity(), NewsWebViewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_att_fam:
                if(role == 1){
                    intent.setClass(getActivity(), TeacherAttenActivity.class);
                    startActivity(intent);
                }else if(role == 2){
                    intent.putExtra("CreatedBy","");
                    intent.putExtra("studentID",studentID);
                    intent.setClass(getActivity(),AttenActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }

    }

    private List<AlName_Result> mFamilyStudentMap;

    /**
     * Single handler for every request made with this fragment as callback, where apiInt is the
     * code given to StringCallback. Each branch strips XML from the reply and ignores an empty
     * reply.
     */
    @Override
    public void onSuccess(String result, int apiInt) {
        if (apiInt == 20006) {
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<PitcureEntity>> returnBean = (ReturnBean<List<PitcureEntity>>) JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Pitcure_List));
                if (returnBean != null) {
                    // Code 1 replaces the images. Any other code keeps the previous banner and
                    // shows the placeholder only if no images were ever loaded.
                    if (returnBean.getCode() == 1) {
                        if (headimgList == null) {
                            headimgList = new ArrayList<>();
                        } else {
                            headimgList.clear();
                        }
                        headimgList.addAll(returnBean.getContent());
                        if (headimgList != null && headimgList.size() > 0) {
                            img_fdown.setVisibility(View.GONE);
                            initHeadImage();
                        } else {
                            img_fdown.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (headimgList == null) {
                            img_fdown.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    img_fdown.setVisibility(View.VISIBLE);
                }


            }
        } else if (apiInt == 80200) {//家长考勤
            if (!StringUtil.isEmpty(result)) {
                try {
                    // Replacing each null text with 0 lets getInt read counts the server left
                    // empty.
                    String s = StringUtil.removeXML(result).replace("null", "0");
                    JSONArray arr = new JSONArray(s);
                    // With several objects in the array, the counts of the last one win. An empty
                    // array leaves the previous counts in the text.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject temp = (JSONObject) arr.get(i);
                        AllCnt = temp.getInt("AllCnt");
                        AtCnt = temp.getInt("AtCnt");
                        RLCnt = temp.getInt("RLCnt");
                        NONECnt = temp.getInt("NONECnt");
                    }
                    tv_Ktime.setText(time);
                    tv_kaoqin.setText("你的孩子本月签到" + AtCnt + "次，请假" + RLCnt + "次，缺勤" + NONECnt + "次");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (apiInt == 80201) {//老师考勤
            if (!StringUtil.isEmpty(result)) {
                String s = StringUtil.removeXML(result);
                try {
                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject temp = (JSONObject) arr.get(i);
                        AllCnt = temp.getInt("AllCnt");
                        AtCnt = temp.getInt("AtCnt");
                        RLCnt = temp.getInt("RLCnt");
                        NONECnt = temp.getInt("NONECnt");
                    }
                    tv_Ktime.setText(time);
                    tv_kaoqin.setText("班级学生" + AllCnt + "人，签到" + AtCnt + "人,请假" + RLCnt + "人，缺勤" + NONECnt + "人");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (apiInt == 80302) {//校长考勤
            if (!StringUtil.isEmpty(result)) {
                String s = StringUtil.removeXML(result);
                try {
                    JSONArray arr = new JSONArray(s);
                    // This branch resets the counters first, so an empty array yields zeros. It
                    // updates no view.
                    AllCnt = 0;
                    AtCnt = 0;
                    RLCnt = 0;
                    NONECnt = 0;
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject temp = (JSONObject) arr.get(i);
                        AllCnt = temp.getInt("AllCnt");
                        AtCnt = temp.getInt("AtCnt");
                        RLCnt = temp.getInt("RLCnt");
                        NONECnt = temp.getInt("NONECnt");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (apiInt == 10011) {//最新通知
            if (!StringUtil.isEmpty(result)) {
                ReturnBean<List<NewsLineTemp>> returnBean = (ReturnBean<List<NewsLineTemp>>) JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.NewsList));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        newsLineTemps = returnBean.getContent();
                        if (newsLineTemps != null && newsLineTemps.size() > 0) {
                            tv_tongzhi.setText(newsLineTemps.get(0).getAuthor() + ":" +  newsLineTemps.get(0).getTitle());
                            // Takes characters 5 to 9 of DateCreated, which for a yyyy-MM-dd
                            // string is the MM-dd part. The value must be at least 10 characters
                            // long.
                            tv_Ttime.setText(newsLineTemps.get(0).getDateCreated().substring(5,10));
                        }
                    }
                }
            }
        } else if (apiInt == 40235) {
            // Stores the family-student alias map for changeStudents and sets alname for the first
            // local student when an entry's StudentID matches that student's id. A null body or
            // null content leaves the previous map in place.
            String s = StringUtil.removeXML(result);
            if (!StringUtil.isEmpty(s)) {
                ReturnBean<List<AlName_Result>> returnBean = (ReturnBean<List<AlName_Result>>) JsonUtil.toBean(s, ApiInt.getApiType(ApiInt.Get_Family_Student_Map));
                if (returnBean == null || returnBean.getContent() == null) {
                    return;
                }
                mFamilyStudentMap = returnBean.getContent();
                for (int i = 0; stuentity != null && stuentity.size() > 0 && i < mFamilyStudentMap.size(); i++) {
                    if (stuentity.get(0).getID() == mFamilyStudentMap.get(i).getStudentID()) {
                        PreferenceUtils.setPrefString(getContext(), "alname",
                                stuentity.get(0).getName() + mFamilyStudentMap.get(i).getAlName());
                    }
                }
            }
        }
    }

    /**
     * Runs for every successful non-empty picture reply, and a new adapter is built each time from
     * the rebuilt picAndWebs.
     */
    private void initHeadImage() {
        initPagerData();
        //设置播放时间间隔
        head_viewpager.setPlayDelay(5000);
        //设置动画时长
        head_viewpager.setAnimationDurtion(500);
        //设置适配器
        head_viewpager.setAdapter(new HeadPagerAdapter(picAndWebs));
        //设置圆点指示器颜色
        head_viewpager.setHintView(new ColorPointHintView(getContext(), ContextCompat.getColor(getContext(), R.color.xlbcolor), ContextCompat.getColor(getContext(), R.color.gray)));

    }

    /**
     * Turns each picture into two links: the image under the upload folder for the current
     * schoolID plus the entry's path, and the article page for the entry's ResponID. The schoolID
     * at reply time is used, so switching student before the reply arrives changes the folder.
     */
    private void initPagerData() {
        picAndWebs = new ArrayList<>();
        for (PitcureEntity pitcureEntity : headimgList) {
            HttpPicAndWeb picAndWeb = new HttpPicAndWeb();
            picAndWeb.setPicUrl("http://wx.school-app.example:88/upload/Photos/" + schoolID + "/" + pitcureEntity.getPath());
            picAndWeb.setWebUrl("http://wx.school-app.example:88/school_article.html?id=" + pitcureEntity.getResponID());
            picAndWebs.add(picAndWeb);
        }
    }


    /**
     * Cancellations and errors of requests made with this callback are ignored, and the views keep
     * their previous content.
     */
    @Override
    public void onCancelled(int apiInt, Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onFinished(int apiInt) {

    }

    /**
     * Nulls the injected views, while the receivers registered in onCreate stay active until
     * onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    /**
     * Acts only during a role switch. State 0 ends the switch with a success message and refreshes
     * the student button, opening the chooser at once when more than one student exists. Any other
     * state logs in again while iLoginTry is 0, 1 or 2, then ends with a failure message. Counting
     * the first login from the receiver, that is at most four attempts.
     */
    @Override
    public void connectionStatusChanged(int connectedState, String reason) {
        if (isChangingRole) {
            if (connectedState == 0) {
                isChangingRole = false;
                mProgress.dismissWithSuccess(getString(R.string.changerolesuccess));
                if (role == 2) {
                    stuentity = DbHelper.getInstance().search(StudentEntity.class);
                    if (stuentity != null && stuentity.size() > 0) {
                        if (stuentity.size() > 1) {
                            mMainSchoolChangeStuIv.setVisibility(View.VISIBLE);
                            changeStudents();
                        } else {
                            mMainSchoolChangeStuIv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mMainSchoolChangeStuIv.setVisibility(View.GONE);
                }
            } else {
                if (iLoginTry < 3) {
                    XMPPLogin();
                    iLoginTry++;
                } else {
                    isChangingRole = false;
                    mProgress.dismissWithFailure(getString(R.string.changerolefailure));
                }
            }
        }
    }

    /**
     * Keeps only the part of the stored account before the first comma and appends the current
     * role: account abc,2 with role 1 gives the login abc,1. mXlbService must be bound before this
     * runs.
     */
    private void XMPPLogin() {
        String loginID = PreferenceUtils.getPrefString(getContext(),
                "account", "");
        String loginPW = PreferenceUtils.getPrefString(getContext(),
                "password", "");
        mXlbService.Login(String.format("%s,%s", loginID.split(",")[0], role), loginPW);
    }


    /**
     * Requests the family-student alias map for the first local family record under code 40235.
     * Without a family record, no request is made.
     */
    public void getAlName() {
        FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
        if (familyInfoEntity != null) {
            int familyInfoID = familyInfoEntity.getID();
            HttpApi.GetFamilyStudentMap(new StringCallback(this, 40235), String.valueOf(familyInfoID));
        }
    }

    @Override
    public void homepageClick(View view, int postion, String jid) {
        childClick(postion);
    }

    /**
     * Positions follow the label order set by changeRole. Roles other than 3 use the 13-entry
     * layout, where positions 2, 3, 6 and 12 depend on whether the role is 1 or 2; role 3 uses the
     * 11-entry layout. The album position (9, or 8 for role 3) sends the cn.sz.xlb.ALBUM broadcast
     * instead of starting an activity.
     */
    private void childClick(int postion) {
        Intent intent = new Intent();
        if (role != 3) {
            switch (postion) {
                case 0:
                    intent.setClass(getActivity(), NotificationActivity.class);
                    break;
                case 1:
                    intent.setClass(getActivity(), NewsLineActivity.class);
                    break;
                case 2:
                    if (role == 2) {
                        intent.putExtra("CreatedBy", "");
                        intent.setClass(getActivity(), AttenActivity.class);
                    } else if (role == 1) {
                        intent.setClass(getActivity(), TeacherAttenActivity.class);
                    }
                    break;
                case 3:
                    if (role == 2) {
                        intent.setClass(getActivity(), ParLeaveListActivity.class);
                    } else if (role == 1) {
                        intent.setClass(getActivity(), TeachLeaveActivity.class);
                    }
                    break;
                case 4:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Dynamic", new DynamicBean());
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), ClassStarActivity.class);
                    break;
                case 5:
                    intent.setClass(getActivity(), Course_Tab.class);
                    break;
                case 6:
                    if (role == 1) {
                        intent.setClass(getActivity(), WorkTeacherActivity.class);
                    } else if (role == 2) {
                        intent.setClass(getActivity(), HomeWorkActivity.class);
                    }
                    break;
                case 7:
                    intent.setClass(getActivity(), ChildrenWorksActivity.class);
                    break;
                case 8:
                    intent.setClass(getActivity(), FoodInfoActivity.class);
                    break;
                case 9:
                    intent.setAction("cn.sz.xlb.ALBUM");
                    getActivity().sendBroadcast(intent);
                    break;
                case 10:
                    intent.setClass(getActivity(), VideoListActivity.class);
                    break;
                case 11:
                    intent.setClass(getActivity(), SchoolBusActivity.class);
                    break;
                case 12:
                    if (role == 1) {
                        intent.setClass(getActivity(), RadioActivity.class);
                    } else if (role == 2) {
                        intent.setClass(getActivity(), TimelineActivity.class);
                    }
                    break;
            }
        } else {
            switch (postion) {
                case 0:
                    intent.setClass(getActivity(), NotificationActivity.class);
                    break;
                case 1:
                    intent.setClass(getActivity(), NewsLineActivity.class);
                    break;
                case 2:
                    intent.setClass(getActivity(), PrincipalActivity.class);
                    break;
                case 3:
                    intent.setClass(getActivity(), XlbTeacherListActivity.class);
                    break;
                case 4:
                    intent.setClass(getActivity(),XlbNewResgisterActivity.class);
                    break;
                case 5:
                    intent.setClass(getActivity(), XlbNewResgisterReportAct.class);
                    break;
                case 6:
                    intent.setClass(getActivity(), ChildrenWorksActivity.class);
                    break;
                case 7:
                    intent.setClass(getActivity(), FoodInfoActivity.class);
                    break;
                case 8:
                    intent.setAction("cn.sz.xlb.ALBUM");
                    getActivity().sendBroadcast(intent);
                    break;
                case 9:
                    intent.setClass(getActivity(), VideoListActivity.class);
                    break;
                case 10:
                    intent.setClass(getActivity(), SchoolBusActivity.class);
                    break;
            }
        }
        // Only intents with a target class start an activity. The album broadcast, and
        // role-specific cases for a role other than 1 or 2, leave the component null and start
        // nothing.
        if (intent.getComponent() != null) {
            startActivity(intent);
        }
    }

    /**
     * Writes the static role and swaps the grid's label and icon arrays. The adapter must already
     * exist, which initGridView ensures.
     */
    public void changeRole(int role) {
        Main_School.role = role;
        if (role == 3) {
            adapter.setAdapterData(fristGenearchStrs, fristGenearchResource, null);
        } else if (role == 1) {
            adapter.setAdapterData(fristNormalStrs, fristNormalRsource, null);
        } else {
            adapter.setAdapterData(genearchFristNormalStrs, genearchFristNormalRsource, null);
        }
    }

}
